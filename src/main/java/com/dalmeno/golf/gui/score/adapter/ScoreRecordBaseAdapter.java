/*
 * Pager adapter base with one page per hole, all pages drawing on one shared list of player score
 * lists. Each page is a vertical LinearLayout whose content the subclass builds in fillData.
 * instantiateItem registers a per-page DataSetObserver, kept as the page's tag, so
 * notifyDataSetChanged refills every live page; destroyItem unregisters it. Subclasses read the
 * mode, listener callbacks, completion test and hole queries while filling or handling taps.
 */
package com.dalmeno.golf.gui.score.adapter;

import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.UserScoreBean;

import java.util.List;

/**
 * @描述:计分录入adapter基类.实现全局同步的逻辑
 */
public abstract class ScoreRecordBaseAdapter extends PagerAdapter {
    /**
     * Display mode read by subclasses while filling; it starts at 0 until setMode changes it.
     */
    private int mode;
    private List<UserScoreBean> dataList;
    private OnScoreRecordListener onScoreRecordListener;

    public ScoreRecordBaseAdapter(List<UserScoreBean> dataList) {
        this.dataList = dataList;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem.
        return view == object;
    }

    @Override
    public int getCount() {
        int count = 0;
        if(dataList!=null && dataList.size()>0){
            // The hole count comes from the first player's standardlever, so all players are
            // expected to share those holes. A null or empty list gives 0 pages.
            List<Integer> standardList = dataList.get(0).standardlever;
            if(standardList!=null && standardList.size()>0){
               count = standardList.size();
            }
        }
        return count;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout verticalLinearLayout = new LinearLayout(container.getContext());
        verticalLinearLayout.setOrientation(LinearLayout.VERTICAL);
        container.addView(verticalLinearLayout);
        ScoreRecordBaseAdapter.MyDataObserve myDataObserve = new ScoreRecordBaseAdapter.MyDataObserve(verticalLinearLayout,position);
        // The tag holds the observer so that destroyItem can cast it back and unregister it;
        // anything else stored in this tag would break that cast.
        verticalLinearLayout.setTag(myDataObserve);
        //设置观察者。。。
        registerDataSetObserver(myDataObserve);
        // The observer is registered before the first fill, so later notifications refill this
        // page with the same hole index.
        fillData(verticalLinearLayout,position);
        return verticalLinearLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        View itemView = (View)object;
        container.removeView(itemView);
        unregisterDataSetObserver((DataSetObserver)itemView.getTag());
    }


    /**
     *所有队员都完成了所有球洞
     */
    public boolean isAllHoleChanged(){
        // Completion needs at least one player and no negative stroke value in any hole of any
        // player. A null or empty list gives false.
        if(dataList !=null && dataList.size()>0){
            for(int i=0;i<dataList.size();i++){
                UserScoreBean userScoreBean= dataList.get(i);
                int holeNum = userScoreBean.standardlever.size();
                for(int j=0;j<holeNum;j++){
                    if(userScoreBean.poleNumber.get(j)<0){
                        return false;
                    }
                }
            }
            return true;
        }

        return false;

    }

    protected void checkAllHoleChanged(){
        if(isAllHoleChanged() && onScoreRecordListener!=null){
            onScoreRecordListener.onAllHoleChanged();
        }
    }

    protected void notifyDataChanged(){
        if(onScoreRecordListener!=null){
            onScoreRecordListener.onDataChanged();
        }
    }

    public void setMode(int mode){
        // Only a real change of mode refills the live pages.
        if(this.mode != mode){
            this.mode = mode;
            notifyDataSetChanged();
        }
    }
    public int getMode(){
        return mode;
    }

    public List<UserScoreBean> getDataList() {
        return dataList;
    }

    public void setOnScoreRecordListener(OnScoreRecordListener onScoreRecordListener) {
        this.onScoreRecordListener = onScoreRecordListener;
    }

    /**
     * 获取球洞的标准杆
     * @param position 第几洞
     */
    public int getStandardLevelOfHole(int position){
        // Returns -1 when there is no data; otherwise position must be a valid hole index of the
        // first player.
        return dataList==null || dataList.size()<=0?-1:dataList.get(0).standardlever.get(position);
    }
    public String getHoleNameAt(int position){
        return dataList==null || dataList.size()<=0?null:dataList.get(0).poleNameList.get(position);
    }

    public int getMinePoleNumber() {
        List<UserScoreBean> scoreBeanList = getDataList();
        int minePoleSum = 0;
        for(UserScoreBean userScoreBean : scoreBeanList){
            // Sums only the positive stroke values of the first player whose key matches the
            // current user, so unset holes add nothing. Returns 0 when no player matches.
            if(userScoreBean.userKey == App.app.getUserId_2()){
                for(int i=0;i<userScoreBean.poleNumber.size();i++){
                    int poleNum = userScoreBean.poleNumber.get(i);
                    if(poleNum>0) {
                        minePoleSum += poleNum;
                    }
                }
                break;
            }
        }
        return minePoleSum;
    }

    /**
     * 填充数据
     * @param verticalLinearLayout 装载view的linearLayout
     * @param lineLayoutIndex 页位置
     */
    protected abstract void fillData(LinearLayout verticalLinearLayout, int lineLayoutIndex);


    private class MyDataObserve extends DataSetObserver {

        private LinearLayout verticalLinearLayout;
        private int position;

        public MyDataObserve(LinearLayout verticalLinearLayout,int position) {
            this.verticalLinearLayout = verticalLinearLayout;
            this.position=position;
        }

        @Override
        public void onChanged() {
            // Both callbacks rebuild the same page for the same hole.
            fillData(verticalLinearLayout,position);
        }

        @Override
        public void onInvalidated() {
            fillData(verticalLinearLayout,position);
        }
    }

    public interface OnScoreRecordListener {
        /**
         * 数据发生变化了
         */
        public void onDataChanged();

        /**
         *所有队员都完成了所有球洞
         */
        public void onAllHoleChanged();
    }
}
