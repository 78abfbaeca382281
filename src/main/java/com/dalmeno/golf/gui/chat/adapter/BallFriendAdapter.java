/*
 * Lists friends in a RecyclerView sorted by the pinyin of their display names, under one header
 * row that opens the recommended-friends and new-friends screens. The base adapter sorts using
 * getSortString and passes per-item SortData into convert. Binding the header stores the unread
 * badge view, so setNewFriendCount can update it later. Before the header has been bound once,
 * setNewFriendCount does nothing.
 */
package com.dalmeno.golf.gui.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.UserFriend;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.chat.NewFriendsActivity;
import com.dalmeno.golf.gui.chat.RecommendFriendsActivity;
import com.dalmeno.golf.gui.common.recyclerview.PinyinSortRecyclerViewAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.util.List;

public class BallFriendAdapter extends PinyinSortRecyclerViewAdapter<UserFriend>{

    /**
     * Badge view from the header row; assigned in onBindHeaderViewHolder and null before that.
     */
    private TextView tv_new_friend_count;

    public BallFriendAdapter(List<UserFriend> dataList, Context context) {
        super(dataList, context, R.layout.item_ball_friend, R.layout.header_ball_friends, 0);
        setHeaderEnable(true);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, UserFriend data, SortData sortData) {
        ImageLoadUtils.loadCircleUserAvatar((ImageView) holder.getView(R.id.ball_friend_img), URLUtils.getUserHeadUrl(data.friendUserKey));
        holder.setText(R.id.ball_friend_name, AppUtils.getDisplayUserName(data));
        // The letter column shows the first character of the pinyin string, for example "z" for
        // "zhang". An empty or null pinyin shows nothing instead of reaching substring.
        if(TextUtils.isEmpty(sortData.pinyinString)){
            holder.setText(R.id.ball_friend_word, "");
        }else{
            holder.setText(R.id.ball_friend_word, sortData.pinyinString.substring(0, 1));
        }
        // Only the first item of each letter group shows its letter, so it works as a section
        // label.
        holder.setVisibility(R.id.ball_friend_word, sortData.isFirstGroupItem ? View.VISIBLE : View.GONE);
        // Any sex value other than TYPE_MALE gets the second icon.
        holder.setImageResource(R.id.user_sex, data.sex == UserLogin.TYPE_MALE ? R.drawable.xb_nn : R.drawable.xb_n);
    }

    @Override
    protected String getSortString(UserFriend data) {
        return AppUtils.getDisplayUserName(data);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerViewHolder holder, int position){
        holder.setOnClickListener(R.id.rl_ball_friend_recommend, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendFriendsActivity.start(context);
            }
        });
        holder.setOnClickListener(R.id.rl_new_friends, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewFriendsActivity.start(context);
            }
        });
        // Captured again on every header bind, so the reference follows the currently bound header
        // view.
        tv_new_friend_count = (TextView) holder.getView(R.id.tv_new_friend_count);
    }

    @Override
    public int getHeaderItemCount() {
        return 1;
    }

    public void setNewFriendCount(int count){
        // Counts of zero or below hide the badge; the text comes from AppUtils formatting.
        if(tv_new_friend_count != null){
            tv_new_friend_count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            tv_new_friend_count.setText(AppUtils.getUnReadMessageCountString(count));
        }
    }
}
