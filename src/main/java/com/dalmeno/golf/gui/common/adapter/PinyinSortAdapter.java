/*
 * Base adapter that sorts its data by the pinyin of a string each subclass supplies, and marks the
 * first row of each initial letter as a group header. convertToSortMap builds a SortData for every
 * item and sorts the data list in place. It then flags the headers and collects the letters. It
 * runs in the constructor and again on every notifyDataSetChanged, so the three-argument convert
 * always receives current SortData. The collected letters go to an optional listener, for example
 * to build a letter index.
 */
package com.dalmeno.golf.gui.common.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.PinYinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包含字母排序的adapter。 一般是在View的顶部显示分组字母，起到结构化的效果。 如联系人列表
 * 
 */

public abstract class PinyinSortAdapter<T> extends CommonAdapter<T> {

	/**
	 * Keyed by item, so it relies on T's equals and hashCode; equal items share one SortData.
	 */
	private Map<T, SortData> sortDataMap;
	/** 存放按照字母排序的字母列表 */
	private List<String> characters;

	/**
	 * 分组字母变化的监听
	 */
	private OnFirstPinyinCharChangeListener onFirstPinyinCharChangeListener;

	public PinyinSortAdapter(List<T> dataList, Context context, int layoutId) {
		super(dataList, context, layoutId);
		// No listener can be set yet at this point, so the setter delivers the letters later.
		sortDataMap = convertToSortMap(dataList);
	}

	@Override
	public void convert(ViewHolder holder, T data) {
		// Subclasses receive null if the item is missing from the map.
		convert(holder, data, sortDataMap.get(data));
	}

	/**
	 * 刷新
	 */
	@Override
	public void notifyDataSetChanged() {
		// The map is rebuilt before the redraw so rows see the new order and header flags.
		sortDataMap = convertToSortMap(getDataList());
		super.notifyDataSetChanged();
	}

	/**
	 * 内部的抽象方法，子类实现数据绑定
	 * 
	 * @param holder
	 *            ViewHolder
	 * @param data
	 *            单条数据
	 * @param sortData
	 *            根据数据获取出来的字母排序实体
	 */
	protected abstract void convert(ViewHolder holder, T data, SortData sortData);

	/**
	 * 初始化字母排序的数据,并且会执行排序。 同时也会通过{@link OnFirstPinyinCharChangeListener}返回分组字母的变化
	 * 
	 * @param dataList
	 *            需要进行排序的数据
	 * 
	 * @return 数据与字母排序实体的映射
	 * 
	 */
	private Map<T, SortData> convertToSortMap(List<T> dataList) {
		// For a null list, characters keeps its previous value.
		if (dataList == null)
			return null;
		Map<T, SortData> newSortDataMap = new HashMap<T, PinyinSortAdapter.SortData>();

		for (int i = 0; i < dataList.size(); i++) {
			T itemData = dataList.get(i);
			SortData sortData = new SortData();
			sortData.sortString = getSortString(itemData);
			// The pinyin is upper-cased so ordering and header letters do not split by letter
			// case.
			sortData.pinyinString = PinYinUtils.getPingYin(sortData.sortString).toUpperCase();
			newSortDataMap.put(itemData, sortData);
		}
		final Map<T, SortData> map = newSortDataMap;
		// The sort is a plain String comparison of pinyin, so items with an empty pinyin come
		// first.
		Collections.sort(dataList, new Comparator<T>() {
			@Override
			public int compare(T lhs, T rhs) {
				SortData lsd = map.get(lhs);
				SortData rsd = map.get(rhs);
				return lsd.pinyinString.compareTo(rsd.pinyinString);
			}
		});
		
		characters = new ArrayList<String>();
		String lastPinYinChar = null;
		// For sorted pinyin "AN", "AO", "BAI", the first and third items become headers and
		// characters becomes [A, B].
		for (int i = 0; i < dataList.size(); i++) {
			SortData sortData = newSortDataMap.get(dataList.get(i));
			// Items with an empty pinyin are never headers and add no letter.
			if (TextUtils.isEmpty(sortData.pinyinString)) {
				sortData.isFirstGroupItem = false;
			} else {
				String currentPinYinChar = sortData.pinyinString.substring(0, 1);
				if (!TextUtils.isEmpty(lastPinYinChar) && lastPinYinChar.equals(currentPinYinChar)) {// 本次和上一次一样
					sortData.isFirstGroupItem = false;
				} else {// 不一样
					characters.add(currentPinYinChar);
					sortData.isFirstGroupItem = true;
					lastPinYinChar = currentPinYinChar;
				}
			}
		}
		// The listener is called on every rebuild, including every notifyDataSetChanged.
		if (onFirstPinyinCharChangeListener != null)
			onFirstPinyinCharChangeListener.onFirstPinyinCharChange(characters);
		return newSortDataMap;
	}

	/**
	 * 通过分组的字母在已经排序的数据中寻找到第一个包含的索引
	 * 
	 * @param info
	 *            需要定位的目标，即分组的字母
	 * @return
	 */
	public int getIndexByFirstChar(String info) {
		// A linear scan over the sorted data, so the first match is the start of that letter's
		// group. It returns -1 when nothing matches.
		for (int i = 0; i < getCount(); i++)
			if (sortDataMap.get(getDataAt(i)).pinyinString.startsWith(info))
				return i;
		return -1;
	}

	/**
	 * 通过数据获取需要按照字母进行排序的字符串,子类必须提供返回值
	 * 
	 * @param data
	 * @return
	 */
	protected abstract String getSortString(T data);

	public void setOnFirstPinyinCharChangeListener(OnFirstPinyinCharChangeListener onFirstPinyinCharChangeListener) {
		this.onFirstPinyinCharChangeListener = onFirstPinyinCharChangeListener;
		// A listener set late still gets the current letters at once.
		if (characters != null && this.onFirstPinyinCharChangeListener != null)
			this.onFirstPinyinCharChangeListener.onFirstPinyinCharChange(characters);
	}
	/**
	 * 某一个排序字母发生变化的监听
	 * 
	 */
	public interface OnFirstPinyinCharChangeListener {

		/**
		 * 排序字母改变的回调
		 * 
		 * @param characters
		 *            排序之后的字母列表，即按照大A-Z进行罗列
		 */
		void onFirstPinyinCharChange(List<String> characters);
	}

	/**
	 * 排序需要用到的数据 1. 第一个字符串是参与排序的字符串 2. 第二个字符串是其转化的拼音
	 * 
	 */
	public static class SortData {
		public String sortString;// 参与排序的字符串
		public String pinyinString;// 转化为拼音的字符串
		public boolean isFirstGroupItem;//是否是首个分组索引的列表项
	}
}
