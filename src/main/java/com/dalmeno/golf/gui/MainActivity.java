/*
 * Hosts the app's main tabbed screen, where four radio-button tabs swap fragments in one container
 * by adding each fragment on first use and hiding the rest; the community, chat and mine tabs
 * require a logged-in user. At start-up initView does several things: it connects the RongIM chat
 * client, wires the unread badges, starts a location client that stores the first nonzero fix in
 * GlobalValue, checks for an update, uploads the JPush registration ID, syncs the followed-friends
 * list into RemarkDao and processes any data URI in the launching intent. Network replies come
 * back through the @InjectHttp result method, matched by request key. Badge refreshes arrive as
 * EventBus RefreshEntity events. A negative user id marks a logged-out user throughout.
 */
package com.dalmeno.golf.gui;

import com.dalmeno.golf.gui.common.activity.BasicActivity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.Remark;
import com.dalmeno.golf.bean.UrlInfo;
import com.dalmeno.golf.db.dao.RemarkDao;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.fragments.Fragment_Mine;
import com.dalmeno.golf.fragments.community.CommunityFragment;
import com.dalmeno.golf.fragments.scoring.ScoringFragment;
import com.dalmeno.golf.function.ObjectCallback;
import com.dalmeno.golf.function.thirdparty.rongcloud.AppConversationListFragment;
import com.dalmeno.golf.gui.main.home.v3.HomeFragment3;
import com.dalmeno.golf.gui.user.EditUserInfoActivity;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.dalmeno.golf.utils.VersionUpdateHelper;
import com.dalmeno.golf.view.CustomToast;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * @Description: 主页
 */
@InjectLayer(R.layout.activity_main)
public class MainActivity extends BasicActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * The four tab buttons get MainActivity as their check listener in initView, and
     * onCheckedChanged reacts only when one becomes checked.
     */
    @InjectView
    private RadioButton tab_home;
    @InjectView
    private RadioButton tab_community;
    @InjectView
    private RadioButton tab_chat;
    @InjectView
    private RadioButton tab_mine;
    /**
     * Community badge: shown when AppConfigs reports unread community messages for the current
     * user, at start-up and on RefreshEntity events with key 2.
     */
    @InjectView
    private TextView tab_community_red_point;
    /**
     * Chat badge, toggled by MyReceiveUnreadCountChangedListener from the RongIM unread count.
     */
    @InjectView
    private TextView tab_chat_red_point;
    @InjectView
    private TextView tab_home_red_point;
    @InjectView
    private TextView tab_mine_red_point;
    /**
     * Fragment under tag "recordScore"; every show method hides it when it is non-null.
     */
    private Fragment recordScoreFragment;
    /**
     * One cached fragment per tab, null until that tab is first shown. Each show method re-reads
     * its own field from the FragmentManager by tag and hides the non-null others, so among the
     * referenced fragments only the requested one stays visible.
     */
    private Fragment communityFragment // 动态
            , chatFragment // 消息
            , mineFragment// 个人中心
            , homeFragment;// 首页
    /**
     * Started in initView and stopped by MyLocationListenner once a usable fix arrives.
     */
    private LocationClient mLocClient;  //百度地图获取经纬度
    public MyLocationListenner myListener = new MyLocationListenner(); // 百度地图监听
    /**
     * Created in initView; onResume and onSaveInstanceState keep its saved-instance flag current.
     */
    private VersionUpdateHelper versionUpdateHelper;

    /**
     * Conversation types whose unread total drives the chat badge; passed to RongIM when the
     * unread listener is registered.
     */
    private final Conversation.ConversationType[] conversationTypes = {
            Conversation.ConversationType.PRIVATE,
            Conversation.ConversationType.DISCUSSION,
            Conversation.ConversationType.GROUP,
            Conversation.ConversationType.SYSTEM,
            Conversation.ConversationType.PUBLIC_SERVICE,
            Conversation.ConversationType.APP_PUBLIC_SERVICE};

    /**
     * Launches with a fresh intent that carries no data URI, so handlerIntent does nothing and the
     * home tab opens.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Opens the main screen with the action, data and extras of a handed-on intent; handlerIntent()
     * then processes its data.
     */
    public static void start(Context context, Intent intent) {
        Intent it = new Intent(intent);
        // setClass replaces whatever component the copied intent targeted, while its data URI is
        // kept for handlerIntent.
        it.setClass(context, MainActivity.class);
        context.startActivity(it);
    }

    /**
     * Both showToast overloads go through CustomToast with the shared tip title instead of a plain
     * Toast.
     */
    @Override
    public void showToast(String msg) {
        CustomToast.show(this, R.string.tip, msg);
    }

    @Override
    public void showToast(int resId) {
        CustomToast.show(this, R.string.tip, resId);
    }

    /**
     * Runs once the injected layout and views are ready. Every tab listener is attached before
     * showHomeFragment checks the home tab at the end.
     */
    @InjectInit
    public void initView() {

        MainActivity.this.closeAplication();

        // 主页
        tab_home.setOnCheckedChangeListener(this);
        // 球座
        tab_community.setOnCheckedChangeListener(this);
        // 私信
        tab_chat.setOnCheckedChangeListener(this);
        // 我的
        tab_mine.setOnCheckedChangeListener(this);

        // Only warns; start-up goes on without a network.
        if (!isNetworkAvailable(this)){
            showToast("请检查网络连接");
        }
        // 连接融云
        if (!TextUtils.isEmpty(App.app.getData("rongTk"))) {
            // The connection is attempted only when a chat token is stored.
            connect(App.app.getData("rongTk"));
        }
        // Registered whether or not a token exists, for the six types in conversationTypes.
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener(), conversationTypes);

        // 提示完善资料
        if (!TextUtils.isEmpty(App.app.getData("firstRegister"))) {
            // Shown while the firstRegister flag is stored. Either dialog button deletes the flag,
            // so after a button press the prompt does not come back.
            completeMineInfo();
        }
        // 动态消息标志
        tab_community_red_point.setVisibility(AppConfigs.getCommunityMessageUnreadCount(this, App.app.getUserId_2()) > 0 ? View.VISIBLE : View.INVISIBLE);


        // 获得所在地经纬度
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        // Requests a fix every 1000 ms; polling goes on until MyLocationListenner gets a nonzero
        // latitude and longitude and stops the client.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

        addMainActivity(this);
        // Paired with the unregister in onDestroy; without it onEventMainThread would receive no
        // RefreshEntity events.
        EventBus.getDefault().register(this);


        versionUpdateHelper = new VersionUpdateHelper(this, getSupportFragmentManager());
        versionUpdateHelper.checkUpdate();

        // syncBallFriends and sendJpushKey each skip their request when no user is logged in.
        syncBallFriends();
        sendJpushKey();
        handlerIntent();
        showHomeFragment();

    }

    /**
     * 上传极光推送注册ID
     */
    private void sendJpushKey() {
        // A negative id becomes an empty string, which skips the upload; for example, id 57
        // becomes "57".
        String userId = App.app.getUserId_2() < 0 ? "" : String.valueOf(App.app.getUserId_2());
        if (!TextUtils.isEmpty(userId)) {
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("userId", userId);
            map.put("jgpush", JPushInterface.getRegistrationID(MainActivity.this));
            // Both callbacks are empty, so success and failure of the upload are ignored.
            OKHttpUtils.asyncGet(GlobalValue.URL_USER_USERMOOD_tuisong, map, null, new ObjectCallback(CommonBean.class) {

                @Override
                public void onSuccess(Object result) {

                }

                @Override
                protected void onFail() {

                }

            });
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecked events are ignored, including those raised when this method unchecks the other
        // tabs, so unchecking them does not re-enter the switch.
        if (isChecked) {// 选择状态
            switch (buttonView.getId()) {
                case R.id.tab_home:
                    tab_community.setChecked(false);
                    tab_chat.setChecked(false);
                    tab_mine.setChecked(false);
                    showHomeFragment();
                    break;
                case R.id.tab_community:// 动态
                    // A negative id shows the login dialog and unchecks the tapped tab, leaving
                    // the other tabs and the visible fragment as they were. The chat and mine
                    // cases below follow the same rule.
                    if (App.app.getUserId_2() < 0) {// 未登录
                        DialogUtil.createUserLoginDialog(MainActivity.this);
                        tab_community.setChecked(false);// 取消复写状态
                    } else {
                        tab_home.setChecked(false);
                        tab_chat.setChecked(false);
                        tab_mine.setChecked(false);
                        showCommunityFragment();
                    }
                    break;
                case R.id.tab_chat:// 私信
                    if (App.app.getUserId_2() < 0) {
                        DialogUtil.createUserLoginDialog(MainActivity.this);
                        tab_chat.setChecked(false);
                    } else {
                        tab_home.setChecked(false);
                        tab_community.setChecked(false);
                        tab_mine.setChecked(false);
                        showChatFragment();
                    }

                    break;
                case R.id.tab_mine:// 我的
                    if (App.app.getUserId_2() < 0) {// 未登录
                        DialogUtil.createUserLoginDialog(this);
                        tab_mine.setChecked(false);
                    } else {
                        tab_home.setChecked(false);
                        tab_community.setChecked(false);
                        tab_chat.setChecked(false);
                        showMineFragment();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled, and the returned URI is shown as a toast.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            Toast.makeText(this, uri.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back always opens an exit confirmation and the event is reported as handled, because
        // flag stays true, so the activity finishes only through the positive button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtil.createTipAlertDialog(this, R.string.exit_app, new DialogUtil.TipAlertDialogCallBack() {
                @Override
                public void onPositiveButtonClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onNegativeButtonClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

        } else {
            // Other keys keep the default handling and its return value.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 建立连接 融云
     *
     * @param token 连接融云的 授权
     */
    private void connect(String token) {

        // Connects only in the main process, whose name equals the package name; any other process
        // running this code skips the connection.
        if (getApplicationInfo().packageName.equals(AppUtils.getCurProcessName(getApplicationContext()))) {

            // The callbacks only log, except that onSuccess also installs a receive listener that
            // logs each message's object name and returns false.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {
                    Log.d("LoginActivity", "--onTokenIncorrect");
                }

                /**
                 * 连接融云成功
                 */
                @Override
                public void onSuccess(String userid) {
                    Log.d("LoginActivity", "--onSuccess" + userid);
                    RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
                        @Override
                        public boolean onReceived(Message message, int left) {

                            Log.i("Test", "===============" + message.getObjectName());
                            return false;
                        }
                    });
                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d("LoginActivity", "--onError" + errorCode);
                }
            });
        }
    }

    /**
     * @Discription: 首页
     */
    private void showHomeFragment() {
        // Keeps the tab bar in step with the shown fragment. Because this tab has a listener,
        // setChecked notifies onCheckedChanged when the tab was not already checked.
        tab_home.setChecked(true);
        // Looking up by tag reuses a fragment the FragmentManager already holds instead of adding
        // a second one.
        homeFragment = getSupportFragmentManager().findFragmentByTag("home");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The first visit adds the fragment under its tag; later visits only show it, so its state
        // survives tab switches.
        if (homeFragment == null) {
            homeFragment = new HomeFragment3();
            ft.add(R.id.content_frame, homeFragment, "home");
        } else {
            ft.show(homeFragment);
        }
        if (communityFragment != null) {
            ft.hide(communityFragment);
        }
        if (recordScoreFragment != null) {
            ft.hide(recordScoreFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
        if (chatFragment != null) {
            ft.hide(chatFragment);
        }
        // commit is asynchronous, so a newly added fragment can be found by tag only after the
        // transaction has run.
        ft.commit();
    }

    /**
     * @Discription: 动态
     */
    private void showCommunityFragment() {
        // Same add-or-show, hide-the-rest steps as showHomeFragment, for CommunityFragment under
        // tag "community".
        tab_community.setChecked(true);
        communityFragment = getSupportFragmentManager().findFragmentByTag("community");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (communityFragment == null) {
            communityFragment = new CommunityFragment();
            ft.add(R.id.content_frame, communityFragment, "community");
        } else {
            ft.show(communityFragment);
        }
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (recordScoreFragment != null) {
            ft.hide(recordScoreFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
        if (chatFragment != null) {
            ft.hide(chatFragment);
        }
        ft.commit();
    }

    /**
     * @Discription: 记分
     */
    private void showRecordScoreFragment() {
        recordScoreFragment = getSupportFragmentManager().findFragmentByTag("recordScore");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (recordScoreFragment == null) {
            recordScoreFragment = new ScoringFragment();
            ft.add(R.id.content_frame, recordScoreFragment, "recordScore");
        } else {
            ft.show(recordScoreFragment);
        }
        if (communityFragment != null) {
            ft.hide(communityFragment);
        }
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
        if (chatFragment != null) {
            ft.hide(chatFragment);
        }
        ft.commit();
    }

    /**
     * @Discription: 私信
     */
    private void showChatFragment() {
        // Same steps for the conversation list under tag "chat".
        tab_chat.setChecked(true);
        chatFragment = getSupportFragmentManager().findFragmentByTag("chat");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (chatFragment == null) {
            chatFragment = new AppConversationListFragment();
            ft.add(R.id.content_frame, chatFragment, "chat");
        } else {
            ft.show(chatFragment);
        }
        if (communityFragment != null) {
            ft.hide(communityFragment);
        }
        if (recordScoreFragment != null) {
            ft.hide(recordScoreFragment);
        }
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
        ft.commit();
    }

    /**
     * @Discription: 个人中心
     */
    private void showMineFragment() {
        // Same steps for Fragment_Mine under tag "mine".
        tab_mine.setChecked(true);
        mineFragment = getSupportFragmentManager().findFragmentByTag("mine");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mineFragment == null) {
            mineFragment = new Fragment_Mine();
            ft.add(R.id.content_frame, mineFragment, "mine");
        } else {
            ft.show(mineFragment);
        }
        if (communityFragment != null) {
            ft.hide(communityFragment);
        }
        if (recordScoreFragment != null) {
            ft.hide(recordScoreFragment);
        }
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (chatFragment != null) {
            ft.hide(chatFragment);
        }
        ft.commit();
    }


    // 提示进行完善资料
    private Button whether_btn_cancle, whether_btn_confirm;
    private TextView whether_cancle_tv;

    /**
     * Builds a dialog from the whether_cancle_act layout, relabels its two buttons and sizes it to
     * four fifths of the screen width, with the height wrapping the content; for example, a
     * 1080-pixel-wide display gives 864 pixels.
     */
    private void completeMineInfo() {
        View view = LayoutInflater.from(this).inflate(R.layout.whether_cancle_act, null);
        whether_cancle_tv = (TextView) view.findViewById(R.id.whether_cancle_tv);
        whether_btn_cancle = (Button) view.findViewById(R.id.whether_btn_cancle);
        whether_btn_confirm = (Button) view.findViewById(R.id.whether_btn_confirm);
        whether_btn_cancle.setText("暂不");
        whether_btn_confirm.setText("去完善");
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 获取window对象，获取布局参数，设置dialog的位置
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // Touching outside closes the dialog without deleting firstRegister, so the prompt shows
        // again on the next initView.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        int width = getResources().getDisplayMetrics().widthPixels;
        window.setLayout(width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);


        whether_btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                App.app.deleteData("firstRegister");
                dialog.dismiss();
            }
        });

        whether_btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                App.app.deleteData("firstRegister");
                Intent intent = new Intent(MainActivity.this, EditUserInfoActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }


    // 点赞未读数接口
    public void onEventMainThread(RefreshEntity message) {
        // Only key 2 is handled. The badge is recomputed from AppConfigs rather than taken from
        // the event, and is hidden with GONE when the count is zero or less.
        if (message.getKey() == 2) {
            int unReadNum = AppConfigs.getCommunityMessageUnreadCount(this, App.app.getUserId_2());
            if (unReadNum > 0) {
                tab_community_red_point.setVisibility(View.VISIBLE);
            } else {
                tab_community_red_point.setVisibility(View.GONE);
            }
        }
    }

    // 同步球友接口
    private void syncBallFriends() {
        // Converts the id to text and back. A negative id gives an empty string and userId stays
        // 0, and the check below also excludes id 0. For id 57 the request sends userId "57".
        String userIdStr = App.app.getUserId_2() < 0 ? "" : String.valueOf(App.app.getUserId_2());
        int userId = 0;
        if (!TextUtils.isEmpty(userIdStr)) {
            userId = Integer.valueOf(userIdStr);
        }
        if (userId > 0) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("userId", userId + "");
            InternetConfig config = new InternetConfig();
            // Key 0 tags this request so that result() can recognise its response; it must match
            // case 0 there.
            config.setKey(0);
            FastHttpHander.ajaxForm(GlobalValue.URL_USERFOLLOW_LIST, params,
                    null, config, this);
        }
    }

    /**
     * Receives the responses of requests sent with this activity as handler. Only status 0 is
     * parsed; other statuses are ignored.
     */
    @InjectHttp
    private void result(ResponseEntity r) {
        if (r.getStatus() == 0) {
            switch (r.getKey()) {
                case 0: {
                    // Parses the body as a CommonListBean of Remark rows. When success is true the
                    // local remark table is replaced with these rows; otherwise it is left
                    // unchanged.
                    CommonListBean<Remark> cbs = JsonUtils.getBean(
                            r.getContentAsString(), CommonListBean.class,
                            Remark.class);
                    if (cbs.getSuccess()) {
                        List<Remark> remarks = cbs.getRows();
                        RemarkDao.clearAndInsert(remarks);
                    }
                }
                break;
            }
        }
    }

    // 监听百度地图
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // As the local names are assigned, the latitude goes to GlobalValue.jing and the
            // longitude to GlobalValue.wei. A fix with either value at 0 counts as no fix and is
            // ignored.
            double now_wei = location.getLongitude(); // 经度
            double now_jing = location.getLatitude(); // 纬度
            if (now_jing != 0 && now_wei != 0) {
                GlobalValue.jing = now_jing;
                GlobalValue.wei = now_wei;
                // Stopping after the first usable fix means GlobalValue keeps the start-up
                // position only.
                mLocClient.stop();
            }
        }
    }

    /**
     * Called by RongIM with the unread count over the registered conversation types; any count
     * above 0 shows the chat badge.
     */
    private class MyReceiveUnreadCountChangedListener implements RongIM.OnReceiveUnreadCountChangedListener {

        @Override
        public void onMessageIncreased(int count) {
            if (count > 0) {
                tab_chat_red_point.setVisibility(View.VISIBLE);
            } else {
                tab_chat_red_point.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent session tracking is paired across onPause and onResume.
        MobclickAgent.onResume(this);

        // Cleared on resume and set in onSaveInstanceState, so the helper, which holds the support
        // FragmentManager, can tell when state has been saved; after that point the support
        // library throws IllegalStateException on commit.
        versionUpdateHelper.setHasSavedInstance(false);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        versionUpdateHelper.setHasSavedInstance(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so handlerIntent reads its data instead
        // of the data of the intent that first launched the activity.
        setIntent(intent);

        handlerIntent();
    }

    /**
     * 处理application之外界面跳转
     */
    private void handlerIntent() {
        // Only intents with a data URI are processed, and a null result from UrlInfo.create is
        // skipped.
        Uri data = getIntent().getData();
        if (data != null) {
            UrlInfo urlInfo = UrlInfo.create(data.toString());
            if (urlInfo != null) {
                UrlInfo.process(this, getSupportFragmentManager(), urlInfo);
            }
        }
    }
}
