/*
 * Adds no fields to ActivityCost. Its own CREATOR rebuilds a MatchCost by handing the Parcel to
 * the ActivityCost constructor, which reads it.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;

/**
 * 比赛费用
 *
 */
public class MatchCost extends ActivityCost {

    public MatchCost() {
    }

    protected MatchCost(Parcel in) {
        super(in);
    }

    public static final Creator<MatchCost> CREATOR = new Creator<MatchCost>() {
        @Override
        public MatchCost createFromParcel(Parcel source) {
            return new MatchCost(source);
        }

        @Override
        public MatchCost[] newArray(int size) {
            return new MatchCost[size];
        }
    };
}
