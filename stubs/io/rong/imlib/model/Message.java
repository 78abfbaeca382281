// Stand-in for the RongCloud IM SDK (an IM service; not served by any registry): one message (a test makes one and may
// deliver it through RongIM).
package io.rong.imlib.model;

public class Message {
    private String objectName;
    private MessageContent content;
    private String targetId;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.content = content;
        message.targetId = targetId;
        return message;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getContent() {
        return content;
    }
}
