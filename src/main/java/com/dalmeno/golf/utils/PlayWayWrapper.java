/*
 * Turns one JSON object, whose keys are time keys written as strings, into a three-level tree of
 * play-way objects, and makes each level Parcelable. parse reads the top list from key "-1". For
 * every PlayWay it then looks up that item's own timeKey to get its rules, and for every rule it
 * looks up the rule's timeKey to get its details, so each node's timeKey doubles as the JSON key
 * of its children. getByTimeKey reads a single level by key as plain PlayBase items. PlayBase
 * holds the shared fields and their parcel layout; each subclass's Parcel constructor must read
 * back in exactly the order its writeToParcel writes.
 */
package com.dalmeno.golf.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：玩法类型 数据包装类
 */
public class PlayWayWrapper {




    /**
     * Returns null for empty input or when any lookup fails, because JSONObject.get throws
     * JSONException for a missing key and the catch drops the whole partly built list. Example:
     * key "-1" holds one item with timeKey 10, key "10" holds one item with timeKey 20, and key
     * "20" holds details. The result is one PlayWay with one rule, and that rule carries the
     * details from key "20".
     */
    public static List<PlayWay> parse(String jsonValue) {
        List<PlayWay> list = null;
        if (TextUtils.isEmpty(jsonValue)) return null;
        try {
            JSONObject ruleList = new JSONObject(jsonValue);
            // The top-level play ways always come from the fixed key "-1". get returns the raw
            // JSON value, and toString passes its text to JsonUtils.getBean for mapping into
            // PlayWay items.
            list = JsonUtils.getBean(ruleList.get("-1").toString(), ArrayList.class, PlayWay.class);
            if (list != null && !list.isEmpty()) {
                PlayWay pw = null;
                List<PlayWayRule> rules = null;
                for (int i = 0; i < list.size(); i++) {
                    pw = list.get(i);
                    // The rule list is attached whatever it holds; a null or empty list just skips
                    // the detail pass below.
                    rules = JsonUtils.getBean(ruleList.get("" + pw.timeKey).toString(), ArrayList.class, PlayWayRule.class);
                    pw.ruleList = rules;
                    if (rules != null && !rules.isEmpty()) {
                        PlayWayRule rl = null;
                        List<PlayWayRuleDetail> ruleDetails = null;
                        for (int j = 0; j < rules.size(); j++) {
                            rl = rules.get(j);
                            // Details are keyed by the rule's own timeKey, just as rules are keyed
                            // by the play way's timeKey.
                            ruleDetails = JsonUtils.getBean(ruleList.get("" + rl.timeKey).toString(), ArrayList.class, PlayWayRuleDetail.class);
                            rl.ruleDetailList = ruleDetails;
                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Discards any levels already filled in, so callers get either the whole tree or null.
            list = null;
        }
        return list;
    }


    /**
     * Reads just one level of the same keyed JSON, as base items with no child lists; for example,
     * timeKey 10 reads key "10". An empty string returns null, and a missing key returns null
     * through the JSONException catch.
     */
    public static List<PlayBase> getByTimeKey(long timeKey, String jsonValue) {
        List<PlayBase> list = null;
        if (TextUtils.isEmpty(jsonValue)) return null;
        try {
            JSONObject jsonObject = new JSONObject(jsonValue);
            list = JsonUtils.getBean(jsonObject.get("" + timeKey).toString(), ArrayList.class, PlayBase.class);
        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }


    /**
     * Fields shared by every level of the tree; in parse, timeKey also names the JSON key under
     * which a node's children are stored.
     */
    public static class PlayBase implements Parcelable {
        public long timeKey;
        public long parentKey;
        public String jsonValue;
        public String name;
        public String parentName;
        public int nodeId;
        public int rsyncFlag;
        public int showNodes;
        public int syncFlag;
        public Date ts;

        /**
         * Assigns every field declared in this class from src to desc, so desc keeps its own
         * subclass lists. The Date and the strings are shared references, not cloned. If either
         * argument is null, nothing is copied.
         */
        public static <T extends PlayBase> void copy(T src, T desc) {
            if (src == null || desc == null) {
                return;
            }
            desc.timeKey = src.timeKey;
            desc.parentKey = src.parentKey;
            desc.jsonValue = src.jsonValue;
            desc.name = src.name;
            desc.nodeId = src.nodeId;
            desc.rsyncFlag = src.rsyncFlag;
            desc.showNodes = src.showNodes;
            desc.syncFlag = src.syncFlag;
            desc.ts = src.ts;
            desc.parentName = src.parentName;
        }

        public PlayBase() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeInt(this.nodeId);
            dest.writeLong(this.parentKey);
            dest.writeInt(this.rsyncFlag);
            dest.writeInt(this.showNodes);
            dest.writeInt(this.syncFlag);
            dest.writeLong(this.timeKey);
            dest.writeString(this.parentName);
            // A null ts is written as -1 so the reader can restore it as null.
            dest.writeLong(ts != null ? ts.getTime() : -1);
            dest.writeString(this.jsonValue);
        }

        /**
         * Must read in the same order writeToParcel writes; reading one value out of place would
         * misplace every value after it.
         */
        protected PlayBase(Parcel in) {
            this.name = in.readString();
            this.nodeId = in.readInt();
            this.parentKey = in.readLong();
            this.rsyncFlag = in.readInt();
            this.showNodes = in.readInt();
            this.syncFlag = in.readInt();
            this.timeKey = in.readLong();
            this.parentName = in.readString();

            long tmpTs = in.readLong();
            this.ts = tmpTs == -1 ? null : new Date(tmpTs);
            this.jsonValue = in.readString();
        }

        /**
         * Lets Android rebuild a PlayBase from a Parcel or allocate a typed array of them.
         */
        public static final Creator<PlayBase> CREATOR = new Creator<PlayBase>() {
            @Override
            public PlayBase createFromParcel(Parcel source) {
                return new PlayBase(source);
            }

            @Override
            public PlayBase[] newArray(int size) {
                return new PlayBase[size];
            }
        };
    }


    /**
     * 玩法子项
     */
    public static class PlayWayRuleDetail extends PlayBase implements Parcelable {
        public PlayWayRuleDetail() {
            super();
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The base write comes first and the constructor starts with super(in), so both sides
            // consume the base block before the values written after it.
            super.writeToParcel(dest, flags);
            dest.writeString(this.name);
            dest.writeInt(this.nodeId);
            dest.writeLong(this.parentKey);
            dest.writeInt(this.rsyncFlag);
            dest.writeInt(this.showNodes);
            dest.writeInt(this.syncFlag);
            dest.writeLong(this.timeKey);
            dest.writeString(this.parentName);
            dest.writeLong(ts != null ? ts.getTime() : -1);
            dest.writeString(this.jsonValue);
        }

        protected PlayWayRuleDetail(Parcel in) {
            super(in);
            this.name = in.readString();
            this.nodeId = in.readInt();
            this.parentKey = in.readLong();
            this.rsyncFlag = in.readInt();
            this.showNodes = in.readInt();
            this.syncFlag = in.readInt();
            this.timeKey = in.readLong();
            this.parentName = in.readString();

            long tmpTs = in.readLong();
            this.ts = tmpTs == -1 ? null : new Date(tmpTs);
            this.jsonValue = in.readString();
        }

        public static final Creator<PlayWayRuleDetail> CREATOR = new Creator<PlayWayRuleDetail>() {
            @Override
            public PlayWayRuleDetail createFromParcel(Parcel source) {
                return new PlayWayRuleDetail(source);
            }

            @Override
            public PlayWayRuleDetail[] newArray(int size) {
                return new PlayWayRuleDetail[size];
            }
        };
    }

    /**
     * 玩法版本
     */
    public static class PlayWayRule extends PlayBase implements Parcelable {
        /**
         * Filled by parse from the JSON key equal to this rule's timeKey.
         */
        public List<PlayWayRuleDetail> ruleDetailList;//规则明细

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // writeTypedList records the list length and then each PlayWayRuleDetail in turn; a
            // null list is written as a marker that createTypedArrayList reads back as null.
            dest.writeTypedList(this.ruleDetailList);
            dest.writeString(this.name);
            dest.writeInt(this.nodeId);
            dest.writeLong(this.parentKey);
            dest.writeInt(this.rsyncFlag);
            dest.writeInt(this.showNodes);
            dest.writeInt(this.syncFlag);
            dest.writeLong(this.timeKey);
            dest.writeString(this.parentName);
            dest.writeLong(ts != null ? ts.getTime() : -1);
            dest.writeString(this.jsonValue);
        }

        public PlayWayRule() {
        }

        protected PlayWayRule(Parcel in) {
            super(in);
            // Reads the detail list right after the base block, where writeToParcel put it;
            // PlayWayRuleDetail.CREATOR builds each element.
            this.ruleDetailList = in.createTypedArrayList(PlayWayRuleDetail.CREATOR);
            this.name = in.readString();
            this.nodeId = in.readInt();
            this.parentKey = in.readLong();
            this.rsyncFlag = in.readInt();
            this.showNodes = in.readInt();
            this.syncFlag = in.readInt();
            this.timeKey = in.readLong();
            this.parentName = in.readString();

            long tmpTs = in.readLong();
            this.ts = tmpTs == -1 ? null : new Date(tmpTs);
            this.jsonValue = in.readString();
        }

        public static final Creator<PlayWayRule> CREATOR = new Creator<PlayWayRule>() {
            @Override
            public PlayWayRule createFromParcel(Parcel source) {
                return new PlayWayRule(source);
            }

            @Override
            public PlayWayRule[] newArray(int size) {
                return new PlayWayRule[size];
            }
        };
    }

    /**
     * 玩法类型
     */
    public static class PlayWay extends PlayBase implements Parcelable {
        /**
         * Filled by parse from the JSON key equal to this play way's timeKey.
         */
        public List<PlayWayRule> ruleList;   //玩法版本

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Each PlayWayRule in turn writes its own detail list, so the whole tree travels in
            // one Parcel.
            dest.writeTypedList(this.ruleList);
            dest.writeString(this.name);
            dest.writeInt(this.nodeId);
            dest.writeLong(this.parentKey);
            dest.writeInt(this.rsyncFlag);
            dest.writeInt(this.showNodes);
            dest.writeInt(this.syncFlag);
            dest.writeLong(this.timeKey);
            dest.writeString(this.parentName);
            dest.writeLong(ts != null ? ts.getTime() : -1);
            dest.writeString(this.jsonValue);
        }

        public PlayWay() {
        }

        protected PlayWay(Parcel in) {
            super(in);
            // Rebuilds the nested rules through PlayWayRule.CREATOR, which in turn rebuilds their
            // details.
            this.ruleList = in.createTypedArrayList(PlayWayRule.CREATOR);
            this.name = in.readString();
            this.nodeId = in.readInt();
            this.parentKey = in.readLong();
            this.rsyncFlag = in.readInt();
            this.showNodes = in.readInt();
            this.syncFlag = in.readInt();
            this.timeKey = in.readLong();
            this.parentName = in.readString();

            long tmpTs = in.readLong();
            this.ts = tmpTs == -1 ? null : new Date(tmpTs);
            this.jsonValue = in.readString();
        }

        public static final Creator<PlayWay> CREATOR = new Creator<PlayWay>() {
            @Override
            public PlayWay createFromParcel(Parcel source) {
                return new PlayWay(source);
            }

            @Override
            public PlayWay[] newArray(int size) {
                return new PlayWay[size];
            }
        };
    }

}
