/*
 * Base pager adapter for score entry, with one page per hole, shared by subclasses that draw rows.
 * The page count comes from the first person's standardlever list, so each person's lists are read
 * at that same length. onBindViewHolder calls the subclass fillData once for each row reported by
 * getTotalRowCount. notifyDataSetChanged, which setMode also triggers, tells the listener that the
 * data changed, and also reports onAllHoleChanged when isAllHoleChanged holds. notifyScoreChange
 * sends only the first of those two signals.
 */
package com.dalmeno.golf.gui.score.record.adapter;

import android.support.annotation.NonNull;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.dalmeno.golf.bean.UserScoreBean;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseScoreRecordAdapter<VH extends RecyclePagerAdapter.ViewHolder> extends RecyclePagerAdapter<VH> {

    /**
     * The constructor replaces this empty list with the caller's list without copying it, so later
     * edits made through either reference are seen here.
     */
    private List<UserScoreBean> dataList = new ArrayList<>();
    private int mode;
    private OnScoreRecordListener onScoreRecordListener;

    public BaseScoreRecordAdapter(List<UserScoreBean> dataList, int mode) {
        this.dataList = dataList;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // With no people, or with an empty or null standardlever, count stays 0 and no pages are
        // shown. For example, 18 par values give 18 pages.
        int count = 0;
        if (dataList != null && dataList.size() > 0) {
            List<Integer> holes = dataList.get(0).standardlever;
            if (holes != null && holes.size() > 0) {
                count = holes.size();
            }
        }
        return count;
    }

    protected abstract int getTotalRowCount();

    /**
     * 每一个row的数据填充
     *
     * @param holder        viewholder
     * @param totalRowIndex row的index
     * @param totalRowCount 总的row的数量
     * @param personCount   人数
     * @param position      当前页的位置
     */
    protected abstract void fillData(VH holder, int totalRowIndex, int totalRowCount, int personCount, int position);

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {

        // This method is final, so subclasses only fill rows. For example, with 3 rows fillData is
        // called for indices 0, 1 and 2, each time with the same person count and page position.
        int personCount = dataList.size();
        int totalRowCount = getTotalRowCount();
        for (int i = 0; i < totalRowCount; i++) {
            fillData(holder, i, totalRowCount, personCount, position);
        }

    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager treat every page as removed on each
        // notifyDataSetChanged, so the visible pages are rebuilt from the current data.
        int pos = POSITION_NONE;
        return pos;
    }

    /**
     * For each person, checks poleNumber up to the length of that person's standardlever and
     * returns false at the first negative value. A null or empty list also returns false.
     */
    public boolean isAllHoleChanged(){
        if (dataList != null && dataList.size() > 0) {
            for (int i =0; i< dataList.size(); i++){
                UserScoreBean scoreBean = dataList.get(i);
                int count = scoreBean.standardlever.size();
                for (int j = 0 ; j< count; j++){
                    if(scoreBean.poleNumber.get(j) < 0){
                        return false;
                    }
                }
            }
            return true;
        }else {
            return false;
        }
    }

    /**
     * Setting the same mode again does nothing. A new mode is copied into each person's scoreModel
     * before the refresh, so the beans and the adapter hold the same mode.
     */
    public void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            if (dataList != null) {
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).scoreModel = mode;
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Par and hole name are taken from the first person only. With no data these methods return -1
     * and null.
     */
    public int getStandardLevelOfHole(int position) {
        return (dataList != null && !dataList.isEmpty()) ? dataList.get(0).standardlever.get(position) : -1;
    }

    public String getHoleNameAt(int position) {
        return (dataList != null && !dataList.isEmpty()) ? dataList.get(0).poleNameList.get(position) : null;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (onScoreRecordListener != null) {
            onScoreRecordListener.onDataChanged();
            if (isAllHoleChanged()) {
                onScoreRecordListener.onAllHoleChanged();
            }
        }
    }

    public UserScoreBean getDataAt(int position) {
        return dataList.get(position);
    }

    /**
     * Tells the listener only that data changed. It neither rebinds pages nor runs the
     * completeness check.
     */
    protected void notifyScoreChange() {
        if (onScoreRecordListener != null) {
            onScoreRecordListener.onDataChanged();
        }
    }

    public int getMode() {
        return mode;
    }

    public List<UserScoreBean> getDataList() {
        return dataList;
    }


    /**
     * Sums the positive pole numbers of the first person whose userKey matches, skipping null and
     * non-positive entries. For example, [4, -1, 5, null] gives 9. If no person matches, the
     * result is 0.
     */
    public int getUserCurrentPoles(long userKey) {
        int poleTotal = 0;
        List<UserScoreBean> scoreBeanList = getDataList();
        loop:
        for (UserScoreBean userScoreBean : scoreBeanList) {
            if(userScoreBean.userKey == userKey && userScoreBean.poleNumber != null){
                for(Integer poleNum : userScoreBean.poleNumber){
                    if(poleNum != null && poleNum > 0){
                        poleTotal += poleNum;
                    }
                }
                break loop;
            }
        }
        return poleTotal;
    }


    /**
     * Only one listener is held. A new call replaces the previous one, and null turns off both
     * signals.
     */
    public void setOnScoreRecordListener(OnScoreRecordListener onScoreRecordListener) {
        this.onScoreRecordListener = onScoreRecordListener;
    }

    public interface OnScoreRecordListener {
        void onDataChanged();

        void onAllHoleChanged();
    }

}
