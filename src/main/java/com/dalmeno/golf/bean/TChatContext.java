/*
 * Read-only message-list row that pairs a sender's id, name and picture with a title, content,
 * time and view count. Its fields are set only through reflection.
 */
package com.dalmeno.golf.bean;

/**
 * 消息列表项 (old web API).
 */
public class TChatContext {
    private int userId;
    private String uName;
    private String uPic;
    private String title;
    private String content;
    private String createTime;
    /**
     * seeCount is returned as received; nothing here increments it.
     */
    private int seeCount;

    public int getUserId() {
        return userId;
    }

    public String getuName() {
        return uName;
    }

    public String getuPic() {
        return uPic;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getSeeCount() {
        return seeCount;
    }
}
