/*
 * Carries a caddie-to-player notification as an integer tag plus a caddie name that is set
 * separately after construction.
 */
package com.dalmeno.golf.event;

/**
 * 球童和球员之间的通知，eventTag为1表示球童扫码
 */
public class NotifyEvent {

    public int eventTag;
    public String caddieName;

    public NotifyEvent(int eventTag) {
        this.eventTag = eventTag;
    }

    public void setCaddieName(String caddieName) {
        this.caddieName = caddieName;
    }
}
