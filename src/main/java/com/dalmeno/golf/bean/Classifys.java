/*
 * Holder for eight category lists, classify0 to classify7, each with its own getter and setter and
 * no link between them.
 */
package com.dalmeno.golf.bean;

import java.util.ArrayList;

/**
 * Each getter returns the stored ArrayList itself, not a copy, so adding to or clearing the result
 * changes this object; a list never set reads as null.
 */
public class Classifys {

	/**
	 * 随使用
	 */
	private ArrayList<Classify> classify0;

	/**
	 * 高尔夫运动
	 */
	private ArrayList<Classify> classify1;

	/**
	 * 团队活动
	 */
	private ArrayList<Classify> classify2;

	/**
	 * 约球攻略
	 */
	private ArrayList<Classify> classify3;

	/**
	 * 会员联盟
	 */
	private ArrayList<Classify> classify4;

	/**
	 * 精彩视频
	 */
	private ArrayList<Classify> classify5;

	/**
	 * 健康
	 */
	private ArrayList<Classify> classify6;

	/**
	 * 高尔夫球友会
	 */
	private ArrayList<Classify> classify7;

	public ArrayList<Classify> getClassify0() {
		return classify0;
	}

	/**
	 * Setters store the passed reference as is, so later changes by the caller show through the
	 * getters as well.
	 */
	public void setClassify0(ArrayList<Classify> classify0) {
		this.classify0 = classify0;
	}

	public ArrayList<Classify> getClassify1() {
		return classify1;
	}

	public void setClassify1(ArrayList<Classify> classify1) {
		this.classify1 = classify1;
	}

	public ArrayList<Classify> getClassify2() {
		return classify2;
	}

	public void setClassify2(ArrayList<Classify> classify2) {
		this.classify2 = classify2;
	}

	public ArrayList<Classify> getClassify3() {
		return classify3;
	}

	public void setClassify3(ArrayList<Classify> classify3) {
		this.classify3 = classify3;
	}

	public ArrayList<Classify> getClassify4() {
		return classify4;
	}

	public void setClassify4(ArrayList<Classify> classify4) {
		this.classify4 = classify4;
	}

	public ArrayList<Classify> getClassify5() {
		return classify5;
	}

	public void setClassify5(ArrayList<Classify> classify5) {
		this.classify5 = classify5;
	}

	public ArrayList<Classify> getClassify6() {
		return classify6;
	}

	public void setClassify6(ArrayList<Classify> classify6) {
		this.classify6 = classify6;
	}

	public ArrayList<Classify> getClassify7() {
		return classify7;
	}

	/**
	 * Last of the eight pairs; adding a category means another field with its own getter and
	 * setter.
	 */
	public void setClassify7(ArrayList<Classify> classify7) {
		this.classify7 = classify7;
	}

}
