/*
 * Holds one paged list response: a message, a success flag, a total, two integer codes (flg and
 * state) and a list of row records. Each row is a RowsEntity that carries one post's text,
 * pictures, place, coordinates, counts and author details. Both classes only store and return
 * values: no setter checks, converts or copies its input, and no getter computes anything. Only
 * RowsEntity implements Serializable, so a single row can be passed on its own while the wrapper
 * cannot.
 */
package com.dalmeno.golf.bean;

import java.io.Serializable;
import java.util.List;

public class ZuJiBean {

    private String message;
    private boolean success;
    /**
     * Stored as given and never compared with the size of rows, so it can differ from rows.size().
     */
    private int total;
    private int flg;
    private int state;
    /**
     * Null until setRows is called; the setter keeps the caller's list and getRows hands back that
     * same object.
     */
    private List<RowsEntity> rows;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setFlg(int flg) {
        this.flg = flg;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getTotal() {
        return total;
    }

    public int getFlg() {
        return flg;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<RowsEntity> getRows() {
        return rows;
    }

    /**
     * One row of the response, Serializable so it can be written out on its own; its field set is
     * larger than its accessor set only in naming, since every field has one getter and one
     * setter.
     */
    public static class RowsEntity implements Serializable{
        private int isdelete;
        private int rank;
        private String backPic;
        private int assistCount;
        /**
         * Plain double with no unit conversion; the value is returned exactly as it was set.
         */
        private double distance;
        /**
         * xIndex and yIndex are kept as a pair of doubles and are only ever set and read
         * separately, with no check that both are present.
         */
        private double xIndex;
        private double yIndex;
        private String userName;
        private int isSync;
        private int poleNum;
        private int assistState;
        private String uPic;
        private String golfName;
        private int uId;
        private int commentCount;
        private int placeId;
        /**
         * Time values are kept as strings, so no parsing or time-zone handling happens here and
         * any format set is returned unchanged.
         */
        private String createTime;
        /**
         * Like rows, the list passed to setPics is kept by reference, not copied.
         */
        private List<String> pics;
        /**
         * Element type is left open, so readers must cast each element themselves.
         */
        private List<?> tUserAssists;
        private String pic;
        private int userMoodId;
        private String moodContent;
        private int moodType;
        private String playTime;
        /**
         * Separate from playTime: each has its own setter and getter and neither is derived from
         * the other.
         */
        private String playTimes;
        private int searchState;
        private String ballPic;
        private int followState;

        public void setUserMoodId(int userMoodId) {
            this.userMoodId = userMoodId;
        }

        public void setMoodContent(String moodContent) {
            this.moodContent = moodContent;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        /**
         * The accessor name capitalizes the letter after the u, so it reads setUId for the field
         * uId; xIndex, yIndex, uPic and tUserAssists follow the same pattern.
         */
        public void setUId(int uId) {
            this.uId = uId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setXIndex(double xIndex) {
            this.xIndex = xIndex;
        }

        public void setYIndex(double yIndex) {
            this.yIndex = yIndex;
        }

        public void setPlaceId(int placeId) {
            this.placeId = placeId;
        }

        public void setMoodType(int moodType) {
            this.moodType = moodType;
        }

        public void setPoleNum(int poleNum) {
            this.poleNum = poleNum;
        }

        public void setPlayTime(String playTime) {
            this.playTime = playTime;
        }

        public void setIsSync(int isSync) {
            this.isSync = isSync;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setIsdelete(int isdelete) {
            this.isdelete = isdelete;
        }

        public void setSearchState(int searchState) {
            this.searchState = searchState;
        }

        public void setUPic(String uPic) {
            this.uPic = uPic;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setBackPic(String backPic) {
            this.backPic = backPic;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setGolfName(String golfName) {
            this.golfName = golfName;
        }

        public void setBallPic(String ballPic) {
            this.ballPic = ballPic;
        }

        /**
         * Counts are plain ints, stored as given with no lower bound, so a negative value would be
         * kept.
         */
        public void setAssistCount(int assistCount) {
            this.assistCount = assistCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public void setFollowState(int followState) {
            this.followState = followState;
        }

        public void setAssistState(int assistState) {
            this.assistState = assistState;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }

        public void setTUserAssists(List<?> tUserAssists) {
            this.tUserAssists = tUserAssists;
        }

        public int getUserMoodId() {
            return userMoodId;
        }

        public String getMoodContent() {
            return moodContent;
        }

        public String getPic() {
            return pic;
        }

        public int getUId() {
            return uId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public double getXIndex() {
            return xIndex;
        }

        public double getYIndex() {
            return yIndex;
        }

        public int getPlaceId() {
            return placeId;
        }

        public int getMoodType() {
            return moodType;
        }

        public int getPoleNum() {
            return poleNum;
        }

        public String getPlayTime() {
            return playTime;
        }

        public String getPlayTimes() {
            return playTimes;
        }

        public void setPlayTimes(String playTimes) {
            this.playTimes = playTimes;
        }

        public int getIsSync() {
            return isSync;
        }

        public int getRank() {
            return rank;
        }

        public int getIsdelete() {
            return isdelete;
        }

        public int getSearchState() {
            return searchState;
        }

        public String getUPic() {
            return uPic;
        }

        public String getUserName() {
            return userName;
        }

        public String getBackPic() {
            return backPic;
        }

        public double getDistance() {
            return distance;
        }

        public String getGolfName() {
            return golfName;
        }

        public String getBallPic() {
            return ballPic;
        }

        public int getAssistCount() {
            return assistCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public int getFollowState() {
            return followState;
        }

        public int getAssistState() {
            return assistState;
        }

        public List<String> getPics() {
            return pics;
        }

        /**
         * Returns the stored list reference, or null if setTUserAssists was never called.
         */
        public List<?> getTUserAssists() {
            return tUserAssists;
        }
    }
}
