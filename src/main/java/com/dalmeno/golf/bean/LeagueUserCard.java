/*
 * Holds one league membership card: owner and builder keys, its club, an audit or activation
 * state, a separate renewal state, six timestamps, usage counters, and picture and attachment
 * links. writeToParcel flattens the fields in one fixed sequence, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in the same sequence. The int constants
 * name values for state (0 to 6) and renewState (0 to 3); nothing in this class checks that a
 * field holds one of them.
 */
package com.dalmeno.golf.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class LeagueUserCard implements Parcelable {
    public Date ts, sellTime, activateTime, startTime, expireTime, renewTime;
    public long timeKey, lUserKey, buildUserKey, ballKey, cardNumber, backUserKey;
    public String name, lUserName, buildMobile, ballName, schemeName, bigPicURL, smallPicURL, remark, stateString,
            contractAttach, otherAttach, enjoyService;
    public int isActiveCard, expiry, giveLocalCount, localMaxCount, localCount,
            remoteMaxCount, remoteCount, guestCount;
    /**
     * Compared against the STATE_ constants; a new card object starts at 0, which is
     * STATE_WAIT_AUDITING.
     */
    public int state;
    /**
     * Stored separately from state, so a card carries a renewal state and a card state at the same
     * time. Its default 0 equals RSTATE_NO_RENEW.
     */
    public int renewState;
    public static final int RSTATE_NO_RENEW = 0;

    public static final int STATE_WAIT_AUDITING = 0;
    public static final int STATE_AUDITING = 1;
    public static final int STATE_AUDIT_ERROR = 2;
    public static final int STATE_ACTIVATED = 3;
    public static final int STATE_AVAILABLE = 4;//可以使用
    public static final int STATE_DISABLE = 5;
    public static final int STATE_EXPIRED = 6;
    /**
     * These continue RSTATE_NO_RENEW (0) declared above, giving renewState the range 0 to 3.
     */
    public static final int RSTATE_WAIT_RENEW = 1;
    public static final int RSTATE_RENEW_AUDITING = 2;
    public static final int RSTATE_RENEW_ERROR = 3;

    public LeagueUserCard() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeKey);
        // Each nullable Date is written as its millisecond time, or as -1 when null; the
        // constructor turns -1 back into null.
        dest.writeLong(ts != null ? ts.getTime() : -1);
        dest.writeString(this.name);
        dest.writeLong(this.lUserKey);
        dest.writeString(this.lUserName);
        dest.writeLong(this.buildUserKey);
        dest.writeString(this.buildMobile);
        dest.writeInt(this.isActiveCard);
        dest.writeLong(this.ballKey);
        dest.writeString(this.ballName);
        dest.writeInt(this.state);
        dest.writeInt(this.renewState);
        // The five later dates follow the same -1 rule. Their position among the int and long
        // writes fixes where the constructor must read them.
        dest.writeLong(sellTime != null ? sellTime.getTime() : -1);
        dest.writeLong(activateTime != null ? activateTime.getTime() : -1);
        dest.writeInt(this.expiry);
        dest.writeLong(startTime != null ? startTime.getTime() : -1);
        dest.writeLong(expireTime != null ? expireTime.getTime() : -1);
        dest.writeLong(renewTime != null ? renewTime.getTime() : -1);
        dest.writeLong(this.backUserKey);
        dest.writeString(this.schemeName);
        dest.writeInt(this.giveLocalCount);
        dest.writeInt(this.localMaxCount);
        dest.writeInt(this.localCount);
        dest.writeInt(this.remoteMaxCount);
        dest.writeInt(this.remoteCount);
        dest.writeInt(this.guestCount);
        dest.writeString(this.bigPicURL);
        dest.writeString(this.smallPicURL);
        dest.writeString(this.contractAttach);
        dest.writeString(this.otherAttach);
        dest.writeString(this.remark);
        dest.writeString(this.enjoyService);
        // cardNumber and stateString are written last, so they must also be the last two reads in
        // the constructor.
        dest.writeLong(this.cardNumber);
        dest.writeString(this.stateString);
    }

    /**
     * Reads each value in the sequence writeToParcel wrote it. A Parcel carries no field names, so
     * one misplaced read shifts every later value into the wrong field.
     */
    protected LeagueUserCard(Parcel in) {
        this.timeKey = in.readLong();
        long tmpTs = in.readLong();
        this.ts = tmpTs == -1 ? null : new Date(tmpTs);
        this.name = in.readString();
        this.lUserKey = in.readLong();
        this.lUserName = in.readString();
        this.buildUserKey = in.readLong();
        this.buildMobile = in.readString();
        this.isActiveCard = in.readInt();
        this.ballKey = in.readLong();
        this.ballName = in.readString();
        this.state = in.readInt();
        this.renewState = in.readInt();
        long tmpSellTime = in.readLong();
        // Example: a null sellTime was written as -1 and is rebuilt as null, while 1500 is rebuilt
        // as new Date(1500).
        this.sellTime = tmpSellTime == -1 ? null : new Date(tmpSellTime);
        long tmpActivateTime = in.readLong();
        this.activateTime = tmpActivateTime == -1 ? null : new Date(tmpActivateTime);
        this.expiry = in.readInt();
        long tmpStartTime = in.readLong();
        this.startTime = tmpStartTime == -1 ? null : new Date(tmpStartTime);
        long tmpExpireTime = in.readLong();
        this.expireTime = tmpExpireTime == -1 ? null : new Date(tmpExpireTime);
        long tmpRenewTime = in.readLong();
        this.renewTime = tmpRenewTime == -1 ? null : new Date(tmpRenewTime);
        this.backUserKey = in.readLong();
        this.schemeName = in.readString();
        this.giveLocalCount = in.readInt();
        this.localMaxCount = in.readInt();
        this.localCount = in.readInt();
        this.remoteMaxCount = in.readInt();
        this.remoteCount = in.readInt();
        this.guestCount = in.readInt();
        this.bigPicURL = in.readString();
        this.smallPicURL = in.readString();
        this.contractAttach = in.readString();
        this.otherAttach = in.readString();
        this.remark = in.readString();
        this.enjoyService = in.readString();
        this.cardNumber = in.readLong();
        this.stateString = in.readString();
    }

    /**
     * The platform looks up this field by name when unparcelling. createFromParcel delegates to
     * the protected constructor, and newArray allocates typed arrays.
     */
    public static final Creator<LeagueUserCard> CREATOR = new Creator<LeagueUserCard>() {
        @Override
        public LeagueUserCard createFromParcel(Parcel source) {
            return new LeagueUserCard(source);
        }

        @Override
        public LeagueUserCard[] newArray(int size) {
            return new LeagueUserCard[size];
        }
    };
}
