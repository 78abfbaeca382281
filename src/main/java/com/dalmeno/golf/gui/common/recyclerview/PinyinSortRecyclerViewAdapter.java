/*
 * Keeps content items sorted by the pinyin of a string each subclass supplies, and flags the first
 * item of each initial-letter group for convert. convertToSortMap builds a SortData per item,
 * sorts the list in place and collects the distinct initials for a listener. While the adapter is
 * attached, its observer turns every change notice into a full refresh whose onChanged rebuilds
 * and re-sorts. Binding then looks the item up in that map and passes its SortData to convert.
 */
package com.dalmeno.golf.gui.common.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.dalmeno.golf.utils.PinYinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PinyinSortRecyclerViewAdapter<T> extends CommonRecyclerAdapter<T> {
    /**
     * Per-item result of a rebuild: sortString as the subclass returned it, pinyinString its
     * upper-cased pinyin used for ordering, and isFirstGroupItem true only on the first item of a
     * run sharing an initial.
     */
    public static class SortData{
        public String pinyinString;
        public String sortString;
        public boolean isFirstGroupItem;
    }
    /**
     * Keyed by the items themselves, so lookups rely on their equals and hashCode, and equal items
     * share one entry.
     */
    private Map<T,SortData> sortDataMap;
    public interface OnFirstPinyinCharChangeListener {
        public void onFirstPinyinCharChange(List<String> chars);
    }


    public PinyinSortRecyclerViewAdapter(List<T> dataList,Context context, int layoutId) {
        this(dataList, context, layoutId,0,0);
    }

    public PinyinSortRecyclerViewAdapter(List<T> dataList,Context context, int layoutID, int headerLayoutID, int footerLayoutID) {
        super(dataList,context, layoutID, headerLayoutID, footerLayoutID);
        // Runs during construction, when subclass fields used by getSortString are still unset. A
        // null list leaves the map null until the adapter is attached.
        sortDataMap = convertToSortMap(dataList);
    }

    @Override
    public void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
        T obj = getDataAt(position);
        // Reads the map from the last rebuild, so an item added while detached has no entry until
        // the next attach rebuilds it.
        convert(holder, obj,sortDataMap.get(obj));
    }

    protected abstract void convert(RecyclerViewHolder holder, T dataObj, SortData sortData);

    protected abstract String getSortString(T obj);

    private Map<T,SortData> convertToSortMap(List<T> list) {
        if(list==null){
            return null;
        }
        Map<T,SortData> map = new HashMap<>();
        for (int i=0;i<list.size();i++) {
            T obj  = list.get(i);
            SortData sortData = new SortData();
            sortData.sortString = getSortString(obj);
            // Upper-casing puts 'a' and 'A' in one group under the same initial.
            sortData.pinyinString = PinYinUtils.getPingYin(sortData.sortString).toUpperCase();
            map.put(obj,sortData);
        }
        // sort the items by their pinyin
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                SortData lsd = map.get(lhs);
                SortData rsd = map.get(rhs);
                return lsd.pinyinString.compareTo(rsd.pinyinString);
            }
        });


        // A new list on each rebuild, so lists handed to the listener earlier are not changed.
        characters = new ArrayList<>();
        String currentStartChar = null;
        for (int i=0;i<list.size();i++) {
            SortData sd = map.get(list.get(i));
            // Items with empty pinyin sort ahead of all others, never open a group and add no
            // initial.
            if(TextUtils.isEmpty(sd.pinyinString)){
                sd.isFirstGroupItem = false;
                continue;
            }
            String startChar = sd.pinyinString.substring(0, 1);
            // For sorted pinyin BEI, BO, CHEN: BEI and CHEN open groups, BO does not, and
            // characters becomes [B, C].
            if (!TextUtils.isEmpty(currentStartChar) && currentStartChar.equals(startChar)) {
                sd.isFirstGroupItem = false;
            } else {
                characters.add(startChar);
                sd.isFirstGroupItem = true;
                currentStartChar = startChar;
            }
        }
        // Null during construction, since no setter can have run yet; the setter replays the
        // current initials.
        if(onFirstPinyinCharChangeListener!=null){
            onFirstPinyinCharChangeListener.onFirstPinyinCharChange(characters);
        }
        return map;
    }

    /**
     * Returns a content index, not an adapter position, or -1; startsWith is case-sensitive, so
     * firstChar must be upper case to match.
     */
    public int getIndexByFirstChar(String firstChar){
        for (int i=0;i<getContentItemCount();i++) {
            T dataObj = getDataAt(i);
            if(sortDataMap.get(dataObj).pinyinString.startsWith(firstChar)){
                return i;
            }
        }
        return -1;
    }

    private OnFirstPinyinCharChangeListener onFirstPinyinCharChangeListener;
    private List<String> characters;

    public void setOnFirstPinyinCharChangeListener(OnFirstPinyinCharChangeListener onFirstPinyinCharChangeListener) {
        this.onFirstPinyinCharChangeListener = onFirstPinyinCharChangeListener;
        // Sends the current initials at once, so a listener set after a rebuild does not wait for
        // the next one.
        if(characters!=null && this.onFirstPinyinCharChangeListener!=null){
            this.onFirstPinyinCharChangeListener.onFirstPinyinCharChange(characters);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The observer runs only while attached, so the map is rebuilt here for changes made while
        // detached.
        sortDataMap = convertToSortMap(getDataList());
        // Registered on every attach and removed on detach; registering the same observer twice
        // throws, so the two must stay paired.
        registerAdapterDataObserver(adapterDataObserver);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(adapterDataObserver);
    }
    /**
     * Every notification rebuilds and re-sorts the whole list. This runs after the list was
     * changed, since the base adapter mutates before it notifies. A positional notice no longer
     * holds after the re-sort, so it is turned into a full refresh, whose onChanged rebuilds.
     */
    RecyclerView.AdapterDataObserver adapterDataObserver =  new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            sortDataMap = convertToSortMap(getDataList());
            super.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // A base insert that also sends a range-change notice causes two full rebuilds.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A drag swap from onItemMove arrives here too, so the swapped items are re-sorted by
            // pinyin on the next rebuild.
            notifyDataSetChanged();
        }
    };
}
