/*
 * Shows recommended users, each with an add button, and tracks which of them already have a
 * pending request through the base adapter's ChooseModeController. The controller compares entries
 * by friendKey, and any change to its chosen list refreshes every row. A row therefore switches to
 * the disabled waiting state once the screen adds that user's data to the controller. Add taps
 * only report the friendKey to the registered listener, and findDataByFriendKey turns that key
 * back into the list item.
 */
package com.dalmeno.golf.gui.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.RecommendFriendBean;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.math.BigDecimal;
import java.util.List;

public class RecommendFriendAdapter extends CommonAdapter<RecommendFriendBean> implements ChooseModeController.OnChooseDataChangeListener<RecommendFriendBean> {
    private OnAddFriendListener onAddFriendListener;

    public RecommendFriendAdapter(List<RecommendFriendBean> dataList, Context context) {
        super(dataList, context, R.layout.item_recommend_friend);
        // Registers for chosen-list changes so rows redraw when a user is marked.
        getChooseModeController().addOnChooseDataChangeListener(this);
        getChooseModeController().setComparator(new ChooseModeController.Comparator<RecommendFriendBean>() {
            @Override
            public boolean compare(RecommendFriendBean chooseData, RecommendFriendBean addData) {
                // Equality by friendKey, so a different object for the same user still counts as
                // chosen.
                return chooseData.friendKey == addData.friendKey;
            }
        });
    }

    @Override
    public void convert(ViewHolder holder, final RecommendFriendBean data) {
        ImageLoadUtils.loadCircleUserAvatar((ImageView) holder.getView(R.id.user_avator), URLUtils.getUserHeadUrl(data.friendKey));
        holder.setText(R.id.user_name, data.userName);
        holder.setImageResource(R.id.user_sex, data.sex == UserLogin.TYPE_MALE ? R.drawable.xb_nn : R.drawable.xb_n);
        // Only the exact value -10000 shows the dash; any other value is formatted through
        // BigDecimal after the label.
        if(data.almost == -10000) {
            holder.setText(R.id.user_almost, "差点：--");
        }else{
            holder.setText(R.id.user_almost, "差点：" + AppUtils.getMoneyNoDotString(new BigDecimal(data.almost)));
        }
        holder.setText(R.id.tv_reason,data.reason);
        // The profession text and its flag are shown or hidden together; an empty or null workName
        // hides both.
        if(!TextUtils.isEmpty(data.workName)) {
            holder.setVisibility(R.id.tv_profession,View.VISIBLE);
            holder.setVisibility(R.id.flag,View.VISIBLE);
            holder.setText(R.id.tv_profession,data.workName);
        }else{
            holder.setVisibility(R.id.tv_profession,View.GONE);
            holder.setVisibility(R.id.flag,View.GONE);
        }

        // Chosen rows show waiting text with no background and a disabled button. Other rows get
        // the add label, the primary background and an enabled button. Both branches set all three
        // properties, so a recycled row view never keeps the previous row's button state.
        if(getChooseModeController().isChoose(data)){
            holder.setText(R.id.tv_accept, "等待验证");
            holder.setBackgroundDrawable(R.id.tv_accept, null);
            holder.setEnable(R.id.tv_accept, false);
        }else{
            holder.setText(R.id.tv_accept, "添加");
            holder.setBackgroundResource(R.id.tv_accept, R.drawable.bg_round3_solid_primary_color);
            holder.setEnable(R.id.tv_accept, true);
        }

        // Only the friendKey is passed on; the listener, when set, decides what adding means.
        holder.setOnClickListener(R.id.tv_accept, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onAddFriendListener != null){
                    onAddFriendListener.onAddFriend(data.friendKey);
                }
            }
        });
    }

    public void setOnAddFriendListener(OnAddFriendListener onAddFriendListener){
        this.onAddFriendListener = onAddFriendListener;
    }

    public interface OnAddFriendListener{
        void onAddFriend(long friendKey);
    }

    @Override
    public void onChooseDataChanged(List<RecommendFriendBean> dataList) {
        // Redraws every row, since any row's chosen state may have changed.
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first item with the given key, or null when none matches. For
     * example, with keys [5, 9, 5] and key 5, the item at index 0 is returned.
     */
    public RecommendFriendBean findDataByFriendKey(long friendKey){
        int count = getDataList().size();
        RecommendFriendBean dataAt;
        for(int i = 0; i < count; i++){
            dataAt = getDataAt(i);
            if(dataAt.friendKey == friendKey){
                return dataAt;
            }
        }
        return null;
    }
}
