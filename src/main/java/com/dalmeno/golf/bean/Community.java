package com.dalmeno.golf.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 社区话题 (older web API): the post, its author, counts and the caller's praise and follow state,
 * with its images, video, praisers, comments and forwards. videoMessage is "width,height" in dp.
 * Serializable so a loaded list can be handed to another screen.
 */
public class Community implements Serializable {
    private int userMoodId;
    private int uId;
    private String userName;
    private String uPic;
    private String moodContent;
    private int moodType;
    private String createTime;
    private String golfName;
    private double distance;
    private String playTime;
    private String playTimes;
    private int poleNum;
    private double xIndex;
    private double yIndex;
    private int followState;
    private int assistState;
    private int assistCount;
    private int commentCount;
    private int forwardNum;
    private List<ImageInfo> images;
    private String videoPath;
    private String videosmall_img;
    private String videoMessage;
    private List<AssistUser> tUserAssists;
    private List<CommentBeen> userComments;
    private List<ForwardBeen> userForwards;

    public int getUserMoodId() {
        return userMoodId;
    }

    public int getuId() {
        return uId;
    }

    public String getUserName() {
        return userName;
    }

    public String getuPic() {
        return uPic;
    }

    public String getMoodContent() {
        return moodContent;
    }

    public int getMoodType() {
        return moodType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGolfName() {
        return golfName;
    }

    public double getDistance() {
        return distance;
    }

    public String getPlayTime() {
        return playTime;
    }

    public String getPlayTimes() {
        return playTimes;
    }

    public int getPoleNum() {
        return poleNum;
    }

    public double getxIndex() {
        return xIndex;
    }

    public double getyIndex() {
        return yIndex;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public int getAssistState() {
        return assistState;
    }

    public void setAssistState(int assistState) {
        this.assistState = assistState;
    }

    public int getAssistCount() {
        return assistCount;
    }

    public void setAssistCount(int assistCount) {
        this.assistCount = assistCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideosmall_img() {
        return videosmall_img;
    }

    public String getVideoMessage() {
        return videoMessage;
    }

    public List<AssistUser> gettUserAssists() {
        return tUserAssists;
    }

    public List<CommentBeen> getUserComments() {
        return userComments;
    }

    public List<ForwardBeen> getUserForwards() {
        return userForwards;
    }

    public void settUserAssists(List<AssistUser> tUserAssists) {
        this.tUserAssists = tUserAssists;
    }

    public void setUserComments(List<CommentBeen> userComments) {
        this.userComments = userComments;
    }

    public void setUserForwards(List<ForwardBeen> userForwards) {
        this.userForwards = userForwards;
    }

    /**
     * 一条评论; replyUid and replyUserName name the user it answers, if any.
     */
    public static class CommentBeen implements Serializable {
        private int userCommentId;
        private int mId;
        private int uId;
        private String userName;
        private int replyUid;
        private String replyUserName;
        private String commentContent;

        public int getUserCommentId() {
            return userCommentId;
        }

        public int getmId() {
            return mId;
        }

        public int getuId() {
            return uId;
        }

        public String getUserName() {
            return userName;
        }

        public int getReplyUid() {
            return replyUid;
        }

        public String getReplyUserName() {
            return replyUserName;
        }

        public String getCommentContent() {
            return commentContent;
        }
    }

    /**
     * 点赞的用户.
     */
    public static class AssistUser implements Serializable {
        private int uId;
        private String userName;

        public int getuId() {
            return uId;
        }

        public void setuId(int uId) {
            this.uId = uId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * 转发的用户.
     */
    public static class ForwardBeen implements Serializable {
        private int uId;
        private String userName;
        private String userPic;
        private String birthday;
        private String almost;
        private int sex;

        public int getuId() {
            return uId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPic() {
            return userPic;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getAlmost() {
            return almost;
        }

        public int getSex() {
            return sex;
        }
    }

    /**
     * 话题图片: its path and the thumbnail size in dp.
     */
    public static class ImageInfo implements Serializable {
        private String path;
        private int small_imageWidth;
        private int small_imageHeight;

        public String getPath() {
            return path;
        }

        public int getSmall_imageWidth() {
            return small_imageWidth;
        }

        public int getSmall_imageHeight() {
            return small_imageHeight;
        }
    }
}
