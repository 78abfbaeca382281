// Stand-in for the RongCloud IM SDK (an IM service; not served by any registry): one message (none is ever delivered;
// a test may make one).
package io.rong.imlib.model;

public class Message {
    private String objectName;
    private MessageContent content;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.content = content;
        return message;
    }

    public String getObjectName() {
        return objectName;
    }

    public MessageContent getContent() {
        return content;
    }
}
