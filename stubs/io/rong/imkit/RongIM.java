// Stand-in for the RongCloud IM SDK (an IM service; not served by any registry): never connected; holds the messages a test
// hands to deliver() as arriving from the IM server, unread per conversation until the conversation is opened, and reports
// the total to the unread count listener. connect() answers RC_NET_UNAVAILABLE on the next main-loop turn; a chat is asked
// for, as the SDK does, with a rong://<package>/conversation/private view intent, which no screen here answers. logout()
// forgets the conversations.
package io.rong.imkit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.LinkedHashMap;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    /** Unread messages by conversation (target id), in the order the conversations began. */
    final LinkedHashMap<String, Integer> unread = new LinkedHashMap<>();
    private OnReceiveUnreadCountChangedListener unreadListener;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
    }

    public static RongIM connect(String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
            }
        });
        return INSTANCE;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
    }

    /** A message arrives from the IM server (a test's call). */
    public void deliver(Message message) {
        Integer count = unread.get(message.getTargetId());
        unread.put(message.getTargetId(), count == null ? 1 : count + 1);
        reportUnread();
    }

    /** The target ids of the conversations held, for the conversation list. */
    public java.util.Set<String> conversationTargetIds() {
        return unread.keySet();
    }

    private void reportUnread() {
        int total = 0;
        for (int count : unread.values()) total += count;
        if (unreadListener != null) unreadListener.onMessageIncreased(total);
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        if (unread.containsKey(targetUserId)) {
            unread.put(targetUserId, 0);
            reportUnread();
        }
        Uri uri = Uri.parse("rong://" + context.getPackageName() + "/conversation/private").buildUpon()
                .appendQueryParameter("targetId", targetUserId).appendQueryParameter("title", title).build();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // no conversation screen in this build
        }
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Integer> callback) {
        Integer count = unread.get(targetId);
        callback.onSuccess(count == null ? 0 : count);
    }

    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener, Conversation.ConversationType... types) {
        unreadListener = listener;
    }

    public void disconnect() {
    }

    /** The user logs out: his conversations stay with his account, so the next user to log in starts with none. */
    public void logout() {
        unread.clear();
        reportUnread();
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    /** Reactions to taps in the conversation list; the stand-in list is always empty, so none is called. */
    public interface ConversationListBehaviorListener {
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }
}
