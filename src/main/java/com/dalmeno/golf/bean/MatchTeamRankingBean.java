/*
 * Holds one team's row in a match ranking and parcels it. poles and score are boxed types so they
 * can be absent. writeValue and readValue carry that null through the Parcel, and the constructor
 * reads in the order written.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 赛事球队排名
 *
 */
public class MatchTeamRankingBean implements Parcelable {
    public String teamName;
    public String teamKey;
    /** 极点数 */
    public Integer poles;
    /** 积点数 */
    public Double score ;
    
    // 以下支持序列化

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.teamName);
        dest.writeString(this.teamKey);
        // writeValue stores a type tag with the value, so a null poles survives the round trip
        // without needing a sentinel number.
        dest.writeValue(this.poles);
        dest.writeValue(this.score);
    }

    public MatchTeamRankingBean() {
    }

    protected MatchTeamRankingBean(Parcel in) {
        this.teamName = in.readString();
        this.teamKey = in.readString();
        // readValue returns Object, so each cast must match the type that writeValue stored at the
        // same position.
        this.poles = (Integer) in.readValue(Integer.class.getClassLoader());
        this.score = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Parcelable.Creator<MatchTeamRankingBean> CREATOR = new Parcelable.Creator<MatchTeamRankingBean>() {
        @Override
        public MatchTeamRankingBean createFromParcel(Parcel source) {
            return new MatchTeamRankingBean(source);
        }

        @Override
        public MatchTeamRankingBean[] newArray(int size) {
            return new MatchTeamRankingBean[size];
        }
    };
}
