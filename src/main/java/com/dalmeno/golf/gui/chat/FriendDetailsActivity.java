/*
 * Shows another user's profile, picked by a long user key, and offers a friendship or chat action
 * for that user. onCreate reads the key from the intent or the saved state and registers for
 * EventBus events. init sets the title and calls getUserInfo, which loads the profile behind a
 * progress dialog the user can cancel. A successful response goes to refushUI, which fills the
 * views and wires the action button by friendship state; a failed one disables the clickable rows.
 * A remark-change event for the same key loads the profile again, and click routes row taps,
 * letting friend-only screens open only for friends or for the user's own profile.
 */
package com.dalmeno.golf.gui.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetUserMainInfoResponse;
import com.dalmeno.golf.bean.MomentsPicBean;
import com.dalmeno.golf.bean.SearchUserBean;
import com.dalmeno.golf.bean.UserFriend;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.fragments.community.MineAttentionActivity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.api.UserFriendApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.thirdparty.rongcloud.AppUserInfoProvider;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.RongIMUtils;

import java.math.BigDecimal;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_friend_details)
public class FriendDetailsActivity extends BasicActivity
{
    /**
     * Builds the launch intent. The key goes under "userKey", the same name that onCreate and the
     * saved bundle use, so all three must change together.
     */
    public static Intent newIntent(Context ctx, long userKey)
    {
        Intent intent = new Intent(ctx, FriendDetailsActivity.class);
        intent.putExtra("userKey", userKey);
        return intent;
    }

    public static void start(Context ctx, long userKey)
    {
        ctx.startActivity(newIntent(ctx, userKey));
    }

    @InjectView
    private ImageView iv_avatar, iv_sex;

    @InjectView
    private TextView tv_nick_name, tv_remark_name, tv_almost;

    @InjectView
    private ImageView imageView1, imageView2, imageView3, imageView4;

    /**
     * Taps on these rows reach click(View) through the injection binder, which finds the method by
     * its name.
     */
    @InjectView (binders = @InjectBinder (listeners = OnClick.class, method = "click"))
    private RelativeLayout rl_set_remark;

    @InjectView
    private TextView tv_click_send_msg;

    @InjectView (binders = @InjectBinder (listeners = OnClick.class, method = "click"))
    private RelativeLayout rl_foot_mark, rl_dynamic;

    /**
     * Key of the profile on screen, or -1 when the intent had no "userKey" extra. It is compared
     * with App.app.getUserId_2() to tell whether the profile is the user's own.
     */
    private long mFriendUserKey;

    /**
     * Friendship record from the last response. A null value is treated as "not a friend" by
     * refushUI and by click.
     */
    private UserFriend mUserFriend;
    private UserLogin user;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // On a first launch the key comes from the intent. After a recreation it comes from the
        // bundle that onSaveInstanceState wrote, so the same profile is loaded again.
        if (savedInstanceState == null)
        {
            mFriendUserKey = this.getIntent().getLongExtra("userKey", -1);
        }
        else
        {
            mFriendUserKey = savedInstanceState.getLong("userKey");
        }

        // Matched by unregister in onDestroy. Registration lets onEventMainThread receive
        // remark-change events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putLong("userKey", mFriendUserKey);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @InjectInit
    private void init()
    {
        initTitle("个人信息");
        getUserInfo();

    }

    /**
     * Called from init and again from onEventMainThread. Each successful call rebuilds every view
     * through refushUI.
     */
    private void getUserInfo()
    {
        // Cancelling this dialog stops the request and closes the screen, because nothing useful
        // can be shown without the profile data.
        showProgressDialog(null, new DialogInterface.OnCancelListener()
        {

            @Override
            public void onCancel(DialogInterface dialog)
            {
                stopNetRequest();
                finish();
            }
        });
        UserAPI userAPI = APIFactory.get(UserAPI.class);
        userAPI.getUserMainInfo(App.app.getUserId_2(), mFriendUserKey, new PrintMessageCallback<GetUserMainInfoResponse>(this)
        {
            @Override public void onSuccess(GetUserMainInfoResponse result)
            {
                dismissProgressDialog();
                // A response that arrives but reports failure shows the server message and
                // disables the rows, the same as a network failure.
                if (result.isPackSuccess())
                {
                    refushUI(result);

                    // Passes the response to the chat user-info provider, keyed by the decimal
                    // string of the key, for example 1024 becomes "1024".
                    AppUserInfoProvider.ProcessGetUserMainInfoResponse(mFriendUserKey + "", result);
                }
                else
                {
                    Toast.makeText(FriendDetailsActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                    setUIUnclickable();
                }
            }

            @Override
            public void onFail(com.dalmeno.golf.function.Callback.ERROR error)
            {
                super.onFail(error);
                dismissProgressDialog();
                // The parent callback handles the error message first; then the dialog is closed
                // and the rows and button are disabled.
                setUIUnclickable();

            }
        });
    }

    private void refushUI(GetUserMainInfoResponse result)
    {
        // Both fields are overwritten on every refresh, so click and the button listeners always
        // see the latest response.
        user = result.getUser();
        this.mUserFriend = result.getUserFriend();
        String imgUrl = result.getHandImgUrl();
        List<MomentsPicBean> momentsPicList = result.getMomentsPicList();

        // With an empty URL no avatar is loaded, and the image view keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(imgUrl))
        {
            ImageLoadUtils.loadRoundCornerUserAvatar(iv_avatar,imgUrl);
        }

        if (user != null)
        {
            // The remark slot starts with the plain user name. The friend branch below replaces it
            // when a remark exists.
            tv_nick_name.setText(TextUtils.isEmpty(user.userName) ? "" : "昵称："+user.userName);
            tv_remark_name.setText(user.userName);
            // A value of exactly -10000f is shown as dashes; any other value is formatted through
            // a BigDecimal built from the float.
            if(user.almost == -10000f){
                tv_almost.setText("差点：--");
            }else {
                tv_almost.setText("差点："+AppUtils.getMoneyNoDotString(new BigDecimal(user.almost)));
            }
            // Only SearchUserBean.TYPE_FEMALE selects xb_n; every other sex value selects xb_nn.
            if (user.sex == SearchUserBean.TYPE_FEMALE)
            {
                iv_sex.setImageResource(R.drawable.xb_n);
            }
            else
            {
                iv_sex.setImageResource(R.drawable.xb_nn);
            }
        }
        // The nickname line is shown only when a remark exists, because then the remark fills the
        // main name slot.
        if (this.mUserFriend != null)
        {
            if (!TextUtils.isEmpty(this.mUserFriend.remark))
            {
                tv_remark_name.setText(mUserFriend.remark);
                tv_nick_name.setVisibility(View.VISIBLE);
            }
            else
            {
                tv_nick_name.setVisibility(View.GONE);
            }

            // A state that matches none of the three branches leaves the button text as it was.
            if (this.mUserFriend.state == UserFriend.STATE_NO)
            {
                tv_click_send_msg.setText("加球友");
            }
            else if (this.mUserFriend.state == UserFriend.STATE_PROCCESS)
            {
                tv_click_send_msg.setText("通过验证");
            }
            else if (this.mUserFriend.state == UserFriend.STATE_YES)
            {
                tv_click_send_msg.setText("发消息");
            }
            tv_click_send_msg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The state is read when the button is tapped, not when the listener is set,
                    // so after an accept has set it to STATE_YES the next tap opens the chat.
                    if (mUserFriend.state == UserFriend.STATE_YES)
                    {
                        RongIMUtils.startPrivateChat(FriendDetailsActivity.this, mFriendUserKey,
                                AppUtils.getDisplayUserName(mUserFriend));
                    }
                    else if (mUserFriend.state == UserFriend.STATE_PROCCESS)
                    {
                        // Unlike the first load, cancelling here stops only the request and keeps
                        // the screen open.
                        showProgressDialog(null, new DialogInterface.OnCancelListener()
                        {

                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                stopNetRequest();
                            }
                        });
                        UserFriendApi userFriendApi = APIFactory.get(UserFriendApi.class);
                        // Handles the pending request identified by timeKey, passing 1 as the
                        // handling choice.
                        userFriendApi.doApplyHandle(mUserFriend.timeKey, 1, new PrintMessageCallback<CommonResponse>(FriendDetailsActivity.this)
                        {
                            @Override public void onSuccess(CommonResponse result)
                            {
                                dismissProgressDialog();
                                if (result.isPackSuccess())
                                {
                                    // Changes the local state and label directly instead of
                                    // reloading the profile.
                                    mUserFriend.state = UserFriend.STATE_YES;
                                    tv_click_send_msg.setText("发消息");
                                }
                                else
                                {
                                    Toast.makeText(FriendDetailsActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();

                                }
                            }

                            @Override
                            public void onFail(com.dalmeno.golf.function.Callback.ERROR error)
                            {
                                dismissProgressDialog();
                                super.onFail(error);
                            }
                        });
                    }
                    else
                    {
                        // Every other state, STATE_NO included, opens the screen for sending a
                        // friend request.
                        SendApplyAddFriendActivity.start(FriendDetailsActivity.this, mFriendUserKey);
                    }
                }
            });
        }
        else
        {
            // With no friendship record the user is treated as a stranger: the nickname line is
            // hidden and the button sends a friend request.
            tv_nick_name.setVisibility(View.GONE);
            tv_click_send_msg.setText("加球友");
            tv_click_send_msg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SendApplyAddFriendActivity.start(FriendDetailsActivity.this, mFriendUserKey);
                }
            });
        }

        // Picture i goes to image view i+1. Entries after the fourth are skipped, and views
        // without a picture keep their old image; for example, two pictures fill imageView1 and
        // imageView2 only.
        if(momentsPicList != null && momentsPicList.size() > 0){
            for (int i = 0; i < momentsPicList.size(); i++) {
                if(i == 0){
                    ImageLoadUtils.loadGeneralImage(imageView1,momentsPicList.get(0).picUrl);
                }
                if(i == 1){
                    ImageLoadUtils.loadGeneralImage(imageView2,momentsPicList.get(1).picUrl);
                }
                if(i == 2){
                    ImageLoadUtils.loadGeneralImage(imageView3,momentsPicList.get(2).picUrl);
                }
                if(i == 3){
                    ImageLoadUtils.loadGeneralImage(imageView4,momentsPicList.get(3).picUrl);
                }
            }
        }

        // This runs last, so on the user's own profile it replaces whatever label and listener the
        // friendship branches set.
        if (mFriendUserKey == App.app.getUserId_2())
        {
            tv_click_send_msg.setText("发消息");
            tv_click_send_msg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // user can be null when the response had no user, and then the tap does
                    // nothing.
                    if (user != null)
                    {
                        RongIMUtils.startPrivateChat(FriendDetailsActivity.this, mFriendUserKey, user.userName);
                    }
                }
            });
        }
    }

    /**
     * Events for other keys are ignored. A match reloads the whole profile, so the new remark
     * appears in the name slots.
     */
    private void onEventMainThread(Event.OnRemarkChangeEvent event)
    {
        if (event.getFiendUserKey() == this.mFriendUserKey)
        {
            getUserInfo();
        }
    }

    /**
     * Disables the three rows and the action button after a failed load, so nothing can be opened
     * for a profile that never loaded.
     */
    private void setUIUnclickable()
    {
        rl_set_remark.setClickable(false);
        rl_foot_mark.setClickable(false);
        rl_dynamic.setClickable(false);
        tv_click_send_msg.setClickable(false);

    }

    private void setDynamicFootUnclickable()
    {
        rl_foot_mark.setClickable(false);
        rl_dynamic.setClickable(false);
    }

    public void click(View view)
    {
        switch (view.getId())
        {
            case R.id.rl_set_remark:
                // The name currently shown, remark or user name, is passed as the starting text
                // for the remark editor.
                String remarkName = tv_remark_name.getText().toString().trim();
                EditFriendRemarkActivity.start(this, remarkName, mFriendUserKey);
                break;
            case R.id.rl_dynamic:
                // The user's own profile skips the friendship check. The boolean passed to
                // MineAttentionActivity is false here and true for rl_foot_mark, which picks the
                // list that screen shows.
                if (mFriendUserKey == App.app.getUserId_2())
                {
                    MineAttentionActivity.start(this, mFriendUserKey, false);
                }
                else
                {
                    // A null record, STATE_NO and STATE_PROCCESS all block with a toast; any other
                    // state opens the screen.
                    if (mUserFriend == null || mUserFriend.state == UserFriend.STATE_NO || mUserFriend.state == UserFriend.STATE_PROCCESS)//如果不是好友查看不了朋友的动态
                    {
                        Toast.makeText(this, "请先添加球友", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        MineAttentionActivity.start(this, mFriendUserKey, false);
                    }
                }
                break;
            case R.id.rl_foot_mark:
                // Same gating as rl_dynamic; only the flag passed to MineAttentionActivity
                // differs.
                if (mFriendUserKey == App.app.getUserId_2())
                {
                    MineAttentionActivity.start(this, mFriendUserKey, true);
                }
                else
                {
                    if (mUserFriend == null || mUserFriend.state == UserFriend.STATE_NO || mUserFriend.state == UserFriend.STATE_PROCCESS)//如果不是好友查看不了朋友的动态
                    {
                        Toast.makeText(this, "请先添加球友", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        MineAttentionActivity.start(this, mFriendUserKey, true);
                    }
                }
                break;
        }
    }
}
