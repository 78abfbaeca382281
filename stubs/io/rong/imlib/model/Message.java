// Stand-in for the RongCloud IM SDK (an IM service; not served by any registry): one message (none is ever delivered).
package io.rong.imlib.model;

public class Message {
    private String objectName;
    private MessageContent content;

    public String getObjectName() {
        return objectName;
    }

    public MessageContent getContent() {
        return content;
    }
}
