/*
 * Binds contact-list rows: each friend's avatar is loaded through the shared image loader, the
 * name comes from AppUtils.getDisplayUserName, and the PinyinSortAdapter base sorts and groups
 * rows by the string getSortString returns. For each row the base hands convert a SortData, whose
 * pinyin string supplies the index letter and whose first-in-group flag decides whether that
 * letter is shown.
 */
package com.dalmeno.golf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.MyBallFriendBean;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.fragments.Mine_AttentionFragment;
import com.dalmeno.golf.gui.common.adapter.PinyinSortAdapter;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * @功能介绍：通讯录列表
 */
public class MyBallFriendAdapter2 extends PinyinSortAdapter<MyBallFriendBean> {
    // 图片优化
    private DisplayImageOptions options;

    public MyBallFriendAdapter2(List<MyBallFriendBean> dataList, Context context) {
        super(dataList, context, R.layout.ball_friend_item);
        // One placeholder drawable covers loading, an empty URL and a failed load; images are
        // cached on disk and fade in over 300 ms.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.tu11111)
                .showImageForEmptyUri(R.drawable.tu11111)
                .showImageOnFail(R.drawable.tu11111)
                .cacheOnDisk(true)
                // 设置下载的图片是否缓存在SD卡中
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }


    @Override
    protected void convert(ViewHolder holder, final MyBallFriendBean data, PinyinSortAdapter.SortData sortData) {
        ImageLoader.getInstance().displayImage(URLUtils.getImageUrl(data.getPic()),
                (ImageView) holder.getView(R.id.ball_friend_img), options);
        holder.setText(R.id.ball_friend_name, AppUtils.getDisplayUserName(App.app.getUserId_2(), data.getOtherUserId(), data.getUserName()));

        // An empty pinyin string gets a blank letter, because substring(0, 1) on an empty string
        // would throw.
        if (TextUtils.isEmpty(sortData.pinyinString)) {
            holder.setText(R.id.ball_friend_word, "");
        } else {
            holder.setText(R.id.ball_friend_word, sortData.pinyinString.substring(0, 1));
        }
        // The letter header shows only on the first row of each group, so consecutive rows sharing
        // a letter display it once.
        holder.setVisibility(R.id.ball_friend_word, sortData.isFirstGroupItem ? View.VISIBLE : View.GONE);

        holder.setOnClickListener(R.id.ball_friend_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other user's numeric id is turned into a string with + "" before being
                // passed to start.
                Mine_AttentionFragment.start(context, data.getOtherUserId() + "");
            }
        });
    }

    @Override
    protected String getSortString(MyBallFriendBean data) {
        // Sorting uses the same display name shown in the row, so the order and the index letters
        // match what the user reads.
        return AppUtils.getDisplayUserName(App.app.getUserId_2(), data.getOtherUserId(), data.getUserName());
    }
}
