package com.dalmeno.golf.bean;

/**
 * 推送消息: type 2 carries a community post as JSON in body; url is the link to open.
 */
public class PushMessage {
    private String url;
    private int type;
    private String body;

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getBody() {
        return body;
    }
}
