/*
 * Binds message rows. Each TMess fills in the title, time, content and the sender's round-corner
 * avatar, and shows an unread flag while isSee is 0. The title opens the sender's page.
 * setMsgReaded changes the flag in the shared data and triggers a rebind.
 */
package com.dalmeno.golf.adapter.community;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TMess;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.fragments.community.MineAttentionActivity;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.util.List;

/**
 * 消息适配器
 */
public class CommunityMessageAdapter extends CommonAdapter<TMess> {

    public CommunityMessageAdapter(List<TMess> dataList, Context context) {
        super(dataList, context, R.layout.list_item_community_message);
    }

    @Override
    public void convert(ViewHolder holder, final TMess data) {
        holder.setText(R.id.iv_community_title, data.getTitle());
        // The listener captures this row's data, so on a recycled view each bind replaces it with
        // the current message's sender.
        holder.setOnClickListener(R.id.iv_community_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineAttentionActivity.start(context, data.getSender(), false);
            }
        });
        holder.setText(R.id.iv_community_times, data.getCreateTime());
        holder.setText(R.id.iv_community_context, data.getContent());
        //未读信息标记
        holder.setVisibility(R.id.iv_community_msg_flag, data.getIsSee() == 0 ? View.VISIBLE : View.INVISIBLE);
        ImageView uIv = (ImageView) holder.getView(R.id.iv_community_img);
        // The avatar URL is derived from the sender id, the same id the title click opens.
        ImageLoadUtils.loadRoundCornerUserAvatar(uIv, URLUtils.getUserHeadUrl(data.getSender()));
    }

    /**
     * Sets isSee to 1 on every item whose mId matches, so duplicates are all marked, then
     * refreshes once. An unknown id changes nothing but still refreshes.
     */
    public void setMsgReaded(int msgId) {
        List<TMess> data = getDataList();
        for (int i = 0; i < data.size(); i++) {
            TMess item = data.get(i);
            if (item.getmId() == msgId) {
                item.setIsSee(1);
            }
        }
        notifyDataSetChanged();

    }
}
