package com.dalmeno.golf.function.thirdparty.rongcloud;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.dalmeno.golf.gui.chat.FriendDetailsActivity;
import com.dalmeno.golf.gui.common.activity.ImageDisplayActivity;
import com.dalmeno.golf.utils.MathUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;

import java.util.ArrayList;

public class AppConversationBehaviour implements RongIM.ConversationBehaviorListener{
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        boolean isHandled = false;
        if(userInfo != null && context != null) {
            FriendDetailsActivity.start(context, MathUtils.safeParseLong(userInfo.getUserId()));
            isHandled = true;
        }
        return isHandled;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        boolean isHandled = false;
        MessageContent messageContent = message.getContent();
        if(messageContent != null && (messageContent instanceof  ImageMessage)) {
            ImageMessage image = (ImageMessage)messageContent;
            ArrayList<ImageDisplayActivity.ImageInfo> imageList = new ArrayList<ImageDisplayActivity.ImageInfo>();
            Uri url = image.getLocalUri();
            if(url != null) {
                ImageDisplayActivity.ImageInfo imageInfo = new ImageDisplayActivity.ImageInfo();
                imageInfo.setBigUrl(url.toString());
                imageList.add(imageInfo);
                ImageDisplayActivity.start(context, imageList, 0);
                isHandled = true;
            } else if(image.getRemoteUri() != null) {
                ImageDisplayActivity.ImageInfo imageInfo = new ImageDisplayActivity.ImageInfo();
                imageInfo.setBigUrl(image.getRemoteUri().toString());
                imageList.add(imageInfo);
                ImageDisplayActivity.start(context, imageList, 0);
                isHandled = true;
            }
        }
        return isHandled;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }
}
