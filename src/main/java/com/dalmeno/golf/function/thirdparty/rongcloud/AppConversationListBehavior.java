package com.dalmeno.golf.function.thirdparty.rongcloud;

import io.rong.imkit.RongIM;

/**
 * 会话列表中的点击处理。会话列表的点击都交给融云的默认处理（打开会话）。
 */
public class AppConversationListBehavior implements RongIM.ConversationListBehaviorListener {
}
