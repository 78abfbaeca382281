package com.dalmeno.golf.common;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a backing list of T. The caller's list is kept as the backing list (a null list
 * becomes an empty one), so sorting or changing it in place shows after notifyDataSetChanged.
 * Equality for getDataIndex and removeData comes from the comparator if set, otherwise equals().
 */
public abstract class BaseObjectAdapter<T> extends BaseAdapter {
    private List<T> dataList;
    protected Context context;
    private EqualComparator<T> comparator;

    public BaseObjectAdapter(List<T> dataList, Context context) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        this.context = context;
    }

    public interface EqualComparator<T> {
        boolean compare(T data1, T data2);
    }

    public void setComparator(EqualComparator<T> comparator) {
        this.comparator = comparator;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return getDataAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public T getDataAt(int location) {
        return dataList.get(location);
    }

    /**
     * Returns the live backing list; changes made through it need notifyDataSetChanged.
     */
    public List<T> getDataList() {
        return dataList;
    }

    public ArrayList<T> getArrayDataList() {
        return dataList instanceof ArrayList ? (ArrayList<T>) dataList : new ArrayList<>(dataList);
    }

    /**
     * Clears and refills the backing list, so newDataList must not be getDataList() itself.
     */
    public void setDataList(List<T> newDataList) {
        dataList.clear();
        if (newDataList != null) {
            dataList.addAll(newDataList);
        }
        notifyDataSetChanged();
    }

    public void addDataAtLast(T data) {
        dataList.add(data);
        notifyDataSetChanged();
    }

    public void addDataAtFirst(T data) {
        dataList.add(0, data);
        notifyDataSetChanged();
    }

    public void addDataListAtLast(List<T> list) {
        if (list != null && !list.isEmpty()) {
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addDataListAtFirst(List<T> list) {
        if (list != null && !list.isEmpty()) {
            dataList.addAll(0, list);
            notifyDataSetChanged();
        }
    }

    public void removeDataAtIndex(int index) {
        dataList.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Removes the first item equal to data.
     */
    public void removeData(T data) {
        int index = getDataIndex(data);
        if (index >= 0) {
            removeDataAtIndex(index);
        }
    }

    /**
     * Removes every item equal to one in list, then refreshes once.
     */
    public void removeDataList(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (T t : list) {
            int index;
            while ((index = getDataIndex(t)) >= 0) {
                dataList.remove(index);
            }
        }
        notifyDataSetChanged();
    }

    public void removeAll() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns -1 for null or when absent.
     */
    public int getDataIndex(T data) {
        if (data == null) {
            return -1;
        }
        for (int i = 0; i < dataList.size(); i++) {
            T t = dataList.get(i);
            if (comparator != null ? t != null && comparator.compare(t, data) : data.equals(t)) {
                return i;
            }
        }
        return -1;
    }
}
