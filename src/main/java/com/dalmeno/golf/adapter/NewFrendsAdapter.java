/*
 * Lists suggested new friends with name, age, sex icon, signature and avatar, and lets the user
 * follow one straight from the row. Tapping the follow control shows a progress dialog and posts
 * userId and otherUserId through FastHttpHander with key 0. The @InjectHttp method onHttpResult
 * then dismisses the dialog and, on success, marks the matching friend as followed in the
 * adapter's own list and redraws. The single dialog field is shared by every row.
 */
package com.dalmeno.golf.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.bean.NewFriend;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * @功能介绍：新的朋友列表
 */
public class NewFrendsAdapter extends CommonAdapter<NewFriend> {
    /**
     * Shown when a follow request starts and dismissed in onHttpResult whenever any response
     * arrives.
     */
    private ProgressDialog dialog;
    /**
     * 用户头像
     */
    private DisplayImageOptions avatorOptions;

    public NewFrendsAdapter(List<NewFriend> dataList, Context context) {
        super(dataList, context, R.layout.list_item_new_friends);
        // Avatars get corners rounded by 4 dp converted to pixels, for example 12 px at a density
        // of 3.0.
        avatorOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.tu11111)
                .showImageForEmptyUri(R.drawable.tu11111)
                .showImageOnFail(R.drawable.tu11111)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer((int) (4 * context.getResources().getDisplayMetrics().density)))
                .build();
        // Lets the injection library find this adapter's annotated members, such as onHttpResult,
        // which ajaxForm is given this adapter to call back.
        Handler_Inject.injectFragment(this, null);
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getResources().getString(R.string.caring));
    }

    @Override
    public void convert(ViewHolder holder, final NewFriend data) {
        holder.setText(R.id.user_name, data.getUserName());
        // The numeric age is concatenated with "" to become text.
        holder.setText(R.id.user_age, data.getAge() + "");
        Drawable drawable;
        // Sex 0 gets the xb_n icon and any other value gets xb_nn; the icon is drawn to the left
        // of the age text.
        if (data.getSex() == 0) {
            drawable = context.getResources().getDrawable(R.drawable.xb_n);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.xb_nn);
        }

        holder.setCompoundDrawablesWithIntrinsicBounds(R.id.user_age, drawable, null, null, null);
        // An 8 dp gap between icon and age, for example 16 px at a density of 2.0.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        holder.setCompoundDrawablePadding(R.id.user_age, padding);

        holder.setOnClickListener(R.id.add_care, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                // The follower id comes from App's stored data, while the target is this row's
                // friend, captured through the final data parameter.
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                map.put("userId", App.app.getData("userId"));
                map.put("otherUserId", "" + data.getUserId());

                InternetConfig config = new InternetConfig();
                // Key 0 tags this request so onHttpResult can recognise its response.
                config.setKey(0);
                FastHttpHander.ajaxForm(GlobalValue.URL_USER_SAVEFOLLOW, map, null, config, NewFrendsAdapter.this);
            }
        });

        holder.setText(R.id.user_qm, data.getUserSign());
        // isFollow 1 means already followed: the button reads 已关注 and the flag is hidden; any
        // other value shows 关注 and the flag.
        holder.setText(R.id.add_care_tv, data.getIsFollow() == 1 ? "已关注" : "关注");
        holder.setVisibility(R.id.flag, data.getIsFollow() == 1 ? View.GONE : View.VISIBLE);
        // 用户头像
        ImageLoader.getInstance().displayImage(URLUtils.getImageUrl(data.getPic()),
                (ImageView) holder.getView(R.id.user_avator), avatorOptions);
    }

    @InjectHttp
    private void onHttpResult(ResponseEntity response) {
        // Dismissed before the key check, so the dialog closes for every response, whatever its
        // key.
        dialog.dismiss();
        if (response.getKey() == 0) {
            CommonBean<String> bean = JsonUtils.getBean(response.getContentAsString(), CommonBean.class, String.class);
            if (bean.isSuccess()) {
                // The target id is read back from the request's own parameters; Integer.valueOf
                // below throws on non-numeric text.
                String otherUserId = response.getParams().get("otherUserId");
                if (!TextUtils.isEmpty(otherUserId)) {
                    // 修改关注状态
                    ChangeNewFriendStateById(Integer.valueOf(otherUserId));
                }
            }
            // The server's message is toasted whether or not the response reports success.
            Toast.makeText(context, bean.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scans the adapter's list in order; the first friend whose id matches gets isFollow set to 1
     * and the list is redrawn, so convert shows the followed state. Returns that friend, or null
     * without redrawing when no id matches.
     */
    private NewFriend ChangeNewFriendStateById(int userId) {
        List<NewFriend> newFriends = getDataList();

        for (int i = 0; i < newFriends.size(); i++) {
            NewFriend newFriend = newFriends.get(i);
            if (newFriend.getUserId() == userId) {
                newFriend.setIsFollow(1);
                notifyDataSetChanged();
                return newFriend;
            }
        }

        return null;
    }
}
