/*
 * Keeps an ordered list of chosen items and tells listeners whenever it may have changed. Items
 * are matched by an optional Comparator, or by equals when none is set, and ChooseInterceptors can
 * veto an item before it is added or set. When an item equal to one already chosen arrives, the
 * onAddEqualDataListener decides whether it is added as well, and maxChoose caps the list size,
 * with -1 meaning no cap. The enable flag has its own listeners and is not checked by any add or
 * remove method.
 */
package com.dalmeno.golf.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ChooseModeController<T> {

    /**
     * Keeps insertion order and may hold equal items side by side when the equal-data listener
     * allows a duplicate.
     */
    private List<T> chooseDataList = new LinkedList<>();
    private Comparator<T> comparator;
    private boolean isEnable;
    private onAddEqualDataListener<T> onAddEqualDataListener;
    /**
     * Example: with maxChoose 3 and three items chosen, adding a fourth gives 3 + 1 <= 3, which is
     * false, so the item is rejected and the over-max listener is called.
     */
    private int maxChoose = -1;
    private LinkedList<OnEnableChangeListener> onEnableChangeListeners = new LinkedList<>();
    private LinkedList<OnChooseDataChangeListener<T>> onChooseChangeListeners = new LinkedList<>();
    private OnOverMaxChooseListener<T> onOverMaxChooseListener;
    private LinkedList<ChooseInterceptor<T>> chooseInterceptors = new LinkedList<>();

    public boolean isEnable() {
        return isEnable;
    }

    /**
     * Listeners are notified even when the new value equals the old one.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
        notifyEnableChange();
    }

    /**
     * 从选择的列表删除这些数据
     *
     * @param dataList
     * @return 删除的数量
     */
    public int removeChooseDataList(List<T> dataList) {
        // Each item is removed without its own notification, and one notification follows if
        // anything was removed; for example [a, b] with only a chosen once returns 1 and notifies
        // once.
        int deleteCount = 0;
        if (dataList != null && !dataList.isEmpty()) {
            for (T t : dataList) {
                deleteCount += removeChooseData(t, false);
            }
            if (deleteCount > 0) {
                notifyChooseChange();
            }
        }
        return deleteCount;
    }

    public boolean isEmpty() {
        return chooseDataList == null || chooseDataList.isEmpty();
    }

    public boolean clearAndAddChooseData(T data) {
        // This clear is not notified by itself. Listeners hear about it through
        // addChooseData, or directly when the item is intercepted.
        chooseDataList.clear();
        if (data != null && isIntercepted(data)) {
            notifyChooseChange();
            return false;
        }
        return addChooseData(data);
    }

    /**
     * Returns true only when data was appended. Every path notifies listeners except the one where
     * an interceptor vetoes data, which returns false silently.
     */
    public boolean addChooseData(T data) {
        boolean isAdd = false;
        if (data == null) {
            notifyChooseChange();
        } else if (!isIntercepted(data)) {
            T equalT = getEqualData(data);
            if (equalT != null) {//有相等
                // With no listener set, an equal item is always rejected; when the listener
                // returns true the new item is added next to the old one, which stays in the list.
                boolean override = onAddEqualDataListener != null && onAddEqualDataListener.onAddEqualData(equalT, data);
                if (!override) {
                    notifyChooseChange();
                } else {//允许添加
                    // The cap is checked only after duplicates are resolved, so an accepted
                    // duplicate still counts toward maxChoose.
                    if (maxChoose < 0 || (getChooseCount() + 1 <= maxChoose)) {
                        chooseDataList.add(data);
                        notifyChooseChange();
                        isAdd = true;
                    } else {
                        if (onOverMaxChooseListener != null) {
                            onOverMaxChooseListener.onOverMaxWhenAddData(data, maxChoose);
                        }
                        notifyChooseChange();
                    }
                }
            } else {//没有相等
                if (maxChoose < 0 || (getChooseCount() + 1 <= maxChoose)) {
                    chooseDataList.add(data);
                    notifyChooseChange();
                    isAdd = true;
                } else {
                    if (onOverMaxChooseListener != null) {
                        onOverMaxChooseListener.onOverMaxWhenAddData(data, maxChoose);
                    }
                    notifyChooseChange();
                }
            }
        }
        return isAdd;
    }


    public boolean isChoose(T data) {
        return getEqualData(data) != null;
    }

    /**
     * get Object at choose equal rawData from chooseData
     *
     * @param rawData
     */
    public T getEqualData(T rawData) {
        // Linear scan that returns the first match; a null rawData never matches because isEqual
        // returns false for null.
        for (T checkData : chooseDataList) {
            if (isEqual(checkData, rawData)) {
                return checkData;
            }
        }
        return null;
    }


    public int getChooseCount() {
        return chooseDataList.size();
    }

    /**
     * Returns a copy, so edits to it do not change the chosen list; getChooseDataArrayList does
     * the same as an ArrayList.
     */
    public List<T> getChooseDataList() {
        return new LinkedList<>(chooseDataList);
    }

    public ArrayList<T> getChooseDataArrayList() {
        return new ArrayList<T>(chooseDataList);
    }

    public void setComparator(Comparator<T> comparator) {
        this.comparator = comparator;
    }

    public void addOnChooseDataChangeListener(OnChooseDataChangeListener<T> onChooseDataChangeListener) {
        this.onChooseChangeListeners.add(onChooseDataChangeListener);
    }

    public void addOnEnableChangeListener(OnEnableChangeListener onEnableChangeListener) {
        this.onEnableChangeListeners.add(onEnableChangeListener);
    }

    /**
     * 取反
     */
    public void changeEnable() {
        setEnable(!isEnable());
    }

    private void notifyEnableChange() {
        for (OnEnableChangeListener onEnableChangeListener : onEnableChangeListeners) {
            onEnableChangeListener.onEnableChange(isEnable());
        }
    }

    public void notifyChooseChange() {
        for (OnChooseDataChangeListener<T> chooseChangeListener : onChooseChangeListeners) {
            // Listeners get the internal list itself, not a copy, so a listener that edits it
            // changes the controller's state.
            chooseChangeListener.onChooseDataChanged(chooseDataList);
        }
    }

    /**
     * 从选择的列表删除这个数据
     *
     * @param data
     * @return 删除的数量
     */
    public int removeChooseData(T data) {
        return removeChooseData(data, true);
    }

    /**
     * Removes the most recently appended item, at index count - 1, and does nothing when the list
     * is empty.
     */
    public void removeChooseDataAtLast() {
        int count = getChooseCount();
        if (count > 0) {
            removeChooseDataAtIndex(count - 1);
        }
    }

    public T getChooseDataAt(int index) {
        return chooseDataList.get(index);
    }

    public void removeChooseDataAtIndex(int index) {
        // Out-of-range indices are ignored without any notification.
        if (index <= chooseDataList.size() - 1 && index >= 0) {
            chooseDataList.remove(index);
            notifyChooseChange();
        }
    }

    /**
     * Only interceptors are consulted here: no duplicate check, no equal-data listener and no cap,
     * since the list size does not change.
     */
    public boolean setChooseDataAtIndex(int index, T data) {//替换index位置的数据为data
        if (index <= chooseDataList.size() - 1 && index >= 0) {
            if (!isIntercepted(data)) {
                chooseDataList.set(index, data);
                notifyChooseChange();
                return true;
            }
        }
        return false;
    }

    /**
     * 从选择的列表删除这个数据
     *
     * @param data
     * @param notifyChooseChangeManual
     * @return 删除的数量
     */
    public int removeChooseData(T data, boolean notifyChooseChangeManual) {
        // Every equal entry is removed, not just the first; for example [a, a, b] with data a
        // returns 2 and leaves [b]. The flag lets batch callers delay the notification.
        int deleteCount = 0;
        int chooseCount = getChooseCount();
        if (chooseCount > 0 && data != null) {
            Iterator<T> iterator = chooseDataList.iterator();
            while (iterator.hasNext()) {
                T t = iterator.next();
                if (isEqual(t, data)) {
                    iterator.remove();
                    deleteCount++;
                }
            }
            if (deleteCount > 0) {
                if (notifyChooseChangeManual) {
                    notifyChooseChange();
                }
            }
        }
        return deleteCount;
    }

    /**
     * Applies the rule to each chosen item and notifies once if at least one was removed; a null
     * rule removes nothing.
     */
    public int removeChooseData(DeleteRule<T> deleteRule) {
        int deleteCount = 0;
        if (deleteRule != null) {
            int chooseCount = getChooseCount();
            if (chooseCount > 0) {
                Iterator<T> iterator = chooseDataList.iterator();
                while (iterator.hasNext()) {
                    T t = iterator.next();
                    if (deleteRule.shouldDelete(t)) {
                        iterator.remove();
                        deleteCount++;
                    }
                }
                if (deleteCount > 0) {
                    notifyChooseChange();
                }
            }
        }
        return deleteCount;
    }

    /**
     * A set Comparator fully replaces equals; either side being null counts as not equal.
     */
    public boolean isEqual(T data1, T data2) {
        if (data1 == null || data2 == null) {
            return false;
        }
        if (comparator != null) {
            return comparator.compare(data1, data2);
        } else {
            return data1.equals(data2);
        }
    }

    public boolean isAllChoose(List<T> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return false;
        }
        // Each entry of dataList is counted on its own, so [a, a] with a chosen gives 2 == 2 and
        // returns true; an empty or null list returns false.
        return getEqualCount(dataList) == dataList.size();
    }

    public int getEqualCount(List<T> dataList) {
        int equalCount = 0;
        if (dataList != null && !dataList.isEmpty()) {
            for (T t : dataList) {
                T equalData = getEqualData(t);
                if (equalData != null) {
                    equalCount++;
                }
            }
        }
        return equalCount;
    }

    /**
     * Adds all accepted items at once or none of them. Items are checked for equality only against
     * the current choice, not against each other, so two equal items in the same batch are both
     * accepted.
     */
    public boolean addChooseDataList(List<T> dataList) {
        boolean isAdd = false;
        if (dataList != null && !dataList.isEmpty()) {
            int addCount = 0;
            LinkedList<T> addDataList = new LinkedList<>();
            for (T data : dataList) {
                if (!isIntercepted(data)) {
                    T equalT = getEqualData(data);
                    if (equalT != null) {//有相等
                        boolean override = onAddEqualDataListener != null && onAddEqualDataListener.onAddEqualData(equalT, data);
                        if (override) {
                            addCount++;
                            addDataList.add(data);
                        }
                    } else {
                        addCount++;
                        addDataList.add(data);
                    }
                }
            }
            if (addCount <= 0) {
                notifyChooseChange();
            } else {
                // Example: maxChoose 5, three items chosen and three accepted gives 6 > 5, so
                // nothing is added and the over-max listener gets the whole original dataList, not
                // only the accepted items.
                if (maxChoose < 0 || (getChooseCount() + addCount <= maxChoose)) {
                    chooseDataList.addAll(addDataList);
                    notifyChooseChange();
                    isAdd = true;
                } else {
                    if (onOverMaxChooseListener != null) {
                        onOverMaxChooseListener.onOverMaxWhenAddDataList(dataList, maxChoose);
                    }
                    notifyChooseChange();
                }
            }
        } else {
            // A null or empty list still notifies listeners and returns false.
            notifyChooseChange();
        }
        return isAdd;
    }

    public void clear() {
        chooseDataList.clear();
        notifyChooseChange();
    }


    public void setOnAddEqualDataListener(onAddEqualDataListener<T> onAddEqualDataListener) {
        this.onAddEqualDataListener = onAddEqualDataListener;
    }


    public int getMaxChoose() {
        return maxChoose;
    }

    public void setMaxChoose(int maxChoose) {
        // A negative value means no limit and is always accepted.
        if (maxChoose >= 0 && getChooseCount() > maxChoose) {
            // Example: with four items chosen, setMaxChoose(3) throws and the old cap is kept,
            // while setMaxChoose(4) is accepted.
            throw new IllegalArgumentException("useless maxChoose :" + maxChoose + " because chooseCount " + getChooseCount() + " is larger");
        }
        this.maxChoose = maxChoose;
    }


    public void setOnOverMaxChooseListener(OnOverMaxChooseListener<T> onOverMaxChooseListener) {
        this.onOverMaxChooseListener = onOverMaxChooseListener;
    }

    public void addChooseInterceptor(ChooseInterceptor<T> chooseInterceptor) {
        chooseInterceptors.add(chooseInterceptor);
    }

    /**
     * Interceptors are asked in the order they were added and the first true result stops the
     * loop; with none registered nothing is vetoed.
     */
    public boolean isIntercepted(T data) {
        for (ChooseInterceptor<T> interceptor : chooseInterceptors) {
            if (interceptor.onInterceptChoose(data)) {
                return true;
            }
        }
        return false;
    }

    public interface OnEnableChangeListener {
        void onEnableChange(boolean enable);
    }

    public interface OnChooseDataChangeListener<T> {
        void onChooseDataChanged(List<T> chooseDataList);
    }

    public interface onAddEqualDataListener<T> {
        /**
         * 添加相等数据的回调,当有相等的数据添加时会回调
         *
         * @param old
         * @param newData
         * @return true 添加newData false 不添加,这样newData就不会添加
         */
        boolean onAddEqualData(T old, T newData);
    }

    /**
     * Returns a boolean match rather than an ordering, unlike java.util.Comparator, and is used
     * only to decide equality.
     */
    public interface Comparator<T> {
        boolean compare(T data1, T data2);
    }

    public interface DeleteRule<T> {
        boolean shouldDelete(T item);
    }

    public interface OnOverMaxChooseListener<T> {
        void onOverMaxWhenAddData(T data, int maxChoose);

        void onOverMaxWhenAddDataList(List<T> dataList, int maxChoose);
    }


    public interface ChooseInterceptor<T> {
        boolean onInterceptChoose(T data);
    }
}
