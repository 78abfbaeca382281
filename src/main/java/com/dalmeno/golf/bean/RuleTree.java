/*
 * Parcelable wrapper for a single int, scene, so it can be passed between Android components.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 杆数排行榜 的查询条件 筛选
 */
public class RuleTree implements Parcelable {
	public int scene;
	
	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// scene is the only value written; the Parcel constructor reads exactly this one int back,
		// so any added field must be written and read at the same position on both sides.
		dest.writeInt(scene);	
	}
	
	public static final Creator<RuleTree> CREATOR = new Creator<RuleTree>() {
		
		@Override
		public RuleTree[] newArray(int size) {
			return new RuleTree[size];
		}
		
		@Override
		public RuleTree createFromParcel(Parcel source) {
			
			return new RuleTree(source);
		}
	};
	
	public RuleTree () {
		
	}
	
	protected RuleTree (Parcel in) {
		scene = in.readInt();
	}
}
