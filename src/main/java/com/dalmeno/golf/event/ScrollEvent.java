/*
 * Carries a scroll position and a message, fixed at construction, plus a tag. The tag is set
 * separately and stays null until setTag is called, so a reader that matches on it must allow for
 * null.
 */
package com.dalmeno.golf.event;

/**
 * 让带有相同tag的列表滚动
 */
public class ScrollEvent {

    private int scrollX;
    private int scrollY;
    private String message;
    private String tag;

    public ScrollEvent(int scrollX, int scrollY, String message) {
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.message = message;
    }

    public int getScrollY() {
        return scrollY;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
