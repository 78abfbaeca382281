package com.dalmeno.golf.function.thirdparty.rongcloud;

import io.rong.imkit.fragment.ConversationListFragment;

public class AppConversationListFragment extends ConversationListFragment{
}
