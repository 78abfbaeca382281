/*
 * Binds friend-request rows for a list: avatar, name, sex icon, the formatted almost value and the
 * request reason. The accept button appears only for requests in STATE_PROCCESS, and the accepted
 * label only for STATE_YES. A tap on accept is handed to a listener that the screen registers,
 * together with the request's timeKey and the row position, so the adapter itself makes no
 * request.
 */
package com.dalmeno.golf.gui.chat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.UserFriendApply;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.math.BigDecimal;
import java.util.List;

public class NewFriendAdapter extends CommonAdapter<UserFriendApply> {
    /**
     * Null until set; taps are ignored while it is null.
     */
    private OnAcceptRequestListener onAcceptRequestListener;

    public NewFriendAdapter(List<UserFriendApply> dataList, Context context) {
        super(dataList, context, R.layout.item_new_friend);
    }

    @Override
    public void convert(final ViewHolder holder, final UserFriendApply data) {
        ImageLoadUtils.loadCircleUserAvatar((ImageView) holder.getView(R.id.user_avator), URLUtils.getUserHeadUrl(data.friendUserKey));
        holder.setText(R.id.user_name, data.userName);
        holder.setImageResource(R.id.user_sex, data.sex == UserLogin.TYPE_MALE ? R.drawable.xb_nn : R.drawable.xb_n);
        // Only the exact value -10000 gets the dash. Every other value, negatives included, goes
        // through BigDecimal formatting.
        if(data.almost == -10000) {
            holder.setText(R.id.user_age, "--");
        }else{
            holder.setText(R.id.user_age, AppUtils.getMoneyNoDotString(new BigDecimal(data.almost)));
        }
        holder.setText(R.id.tv_reason,data.reason);

        /// 状态 0为待验证，1为已验证
        holder.setVisibility(R.id.tv_accept, data.state == UserFriendApply.STATE_PROCCESS ? View.VISIBLE : View.GONE);
        // A state matching neither constant hides both views.
        holder.setVisibility(R.id.tv_accepted, data.state == UserFriendApply.STATE_YES ? View.VISIBLE : View.GONE);
        // Rebuilt on each bind so it captures this row's data. The position is read from the
        // holder at click time, not at bind time.
        holder.setOnClickListener(R.id.tv_accept, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onAcceptRequestListener != null){
                    onAcceptRequestListener.onAccept(data.timeKey, holder.getPosition());
                }
            }
        });
    }

    /**
     * 添加回调函数
     */
    public void setOnAcceptRequestListener(OnAcceptRequestListener onAcceptRequestListener){
        this.onAcceptRequestListener = onAcceptRequestListener;
    }

    public interface OnAcceptRequestListener{
        /**
         * friendTimeKey is the request's timeKey; position is the clicked row.
         */
        void onAccept(long friendTimeKey, int position);
    }
}
