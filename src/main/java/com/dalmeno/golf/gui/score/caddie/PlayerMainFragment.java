/*
 * Fragment version of the player's caddie-scoring home, using the same layout, pull-to-refresh
 * load, buttons, QR-scan flow and EventBus banner. It differs in three ways: it reports to an
 * optional OnShowCaddieAuthorityListener whether the record list is empty, instead of changing a
 * title bar; it uses the host activity held in the activity field for every context; and it
 * receives scan results through onActivityCallResult. The list is bound with
 * PlayerMainActivity.MyAdapter. A successful qcode reply posts NotifyEvent tag 1, which this
 * fragment, registered in onCreate, receives in onEventMainThread to show the reminder banner.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CaddieScoreBean;
import com.dalmeno.golf.bean.CaddieScoreResponse;
import com.dalmeno.golf.bean.QCodeFinishResponse;
import com.dalmeno.golf.bean.UrlInfo;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.event.NotifyEvent;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.fragment.BaseFragment;
import com.dalmeno.golf.gui.common.qrcode.QrCodeScanActivity;
import com.dalmeno.golf.gui.score.ScoreHistoryActivity;
import com.dalmeno.golf.gui.user.UserQrCodeActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class PlayerMainFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Optional; when set, initData reports after each successful load whether the caddie-authority
     * entry should be shown.
     */
    private OnShowCaddieAuthorityListener onShowCaddieAuthorityListener;
    private CaddieFragmentController controller;

    /**
     * Takes no arguments; the listener must be set separately with
     * setOnShowCaddieAuthorityListener.
     */
    public static PlayerMainFragment newInstance (){

        return new PlayerMainFragment();
    }
    /**
     * Request code for the scanner; onActivityCallResult acts only on this code.
     */
    private static final int ACTION_CAPTURE_QRCODE = 1;
    @InjectView
    private LinearLayout ll_no_record;
    @InjectView
    private LinearLayout ll_record_content;
    @InjectView
    private TextView tv_click_look_more;
    @InjectView
    private TextView tv_click_choose_caddie;
    @InjectView
    private TextView tv_click_my_qr_code;
    @InjectView
    private ListView lv_record;
    /**
     * Declared as the activity's adapter type, so rows are drawn by PlayerMainActivity.MyAdapter.
     */
    private PlayerMainActivity.MyAdapter mMyAdapter;
    @InjectView
    private PtrClassicFrameLayout ptr_layout;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflates the activity's layout without attaching it to the container; injectFragment
        // then binds the @InjectView fields against this view, which init relies on.
        View  view = inflater.inflate(R.layout.activity_player_main, container , false);
        Handler_Inject.injectFragment(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needed for onEventMainThread to receive NotifyEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }
    @InjectInit
    private void init (){
        // The adapter gets the host activity as its context, which its row click handlers use to
        // start screens.
        mMyAdapter = new PlayerMainActivity.MyAdapter(null , activity);
        lv_record.setAdapter(mMyAdapter);

        tv_click_look_more.setOnClickListener(this);
        tv_click_my_qr_code.setOnClickListener(this);
        tv_click_choose_caddie.setOnClickListener(this);
        ptr_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                initData();
            }
        });
        // Triggers onRefreshBegin and so initData, giving the first load without a pull.
        ptr_layout.autoRefresh();
        // Tapping the reminder banner hides it until the next tag-1 event.
        set_caddie_succ_remind_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                set_caddie_succ_remind_ll.setVisibility(View.GONE);
            }
        });
    }

    @InjectView
    private TextView tv_caddie_name;
    @InjectView
    private LinearLayout set_caddie_succ_remind_ll;
    @InjectView
    private TextView tv_remind;
    /**
     * Loads the record list for App.app.getUserId_2(), toggles between the list and the empty
     * panel, and notifies the listener.
     */
    private void initData (){
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        scoreAPI.getUserCaddieRecordHome(App.app.getUserId_2(), new PrintMessageCallback<CaddieScoreResponse>(activity){
            @Override public void onSuccess(CaddieScoreResponse result) {
                // Ended first so the indicator stops on every reply; onFail also ends it.
                ptr_layout.refreshComplete();
                if (result.isPackSuccess()){
                    if (result.getList() != null && result.getList().size() > 0){
                        ll_record_content.setVisibility(View.VISIBLE);
                        ll_no_record.setVisibility(View.GONE);
                        mMyAdapter.setDataList(result.getList());
                        // Records exist, so the listener is told to hide the authority entry. With
                        // no listener set, only the panels change.
                        if (onShowCaddieAuthorityListener != null){
                            onShowCaddieAuthorityListener.onShowCaddieAuthority(false);
                        }
                    } else {
                        ll_record_content.setVisibility(View.GONE);
                        ll_no_record.setVisibility(View.VISIBLE);
                        // No records, either a null or an empty list, so the listener is told to
                        // show the authority entry.
                        if (onShowCaddieAuthorityListener != null){
                            onShowCaddieAuthorityListener.onShowCaddieAuthority(true);
                        }
                    }
                } else {
                    // On a server-reported failure neither the panels nor the listener are
                    // touched; only the message is shown.
                    showToast(result.getPackResultMsg());
                }
            }

            @Override
            public void onFail(Callback.ERROR error)
            {
                super.onFail(error);
                ptr_layout.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // The scanner is launched with ACTION_CAPTURE_QRCODE and an extra false flag, and its
        // result arrives in onActivityCallResult.
        switch (v.getId()){
            case R.id.tv_click_my_qr_code:
                UserQrCodeActivity.start(activity , UserQrCodeActivity.ACTION_CADDIE_SCORE ,"我的二维码");
                break;
            case R.id.tv_click_look_more:
                ScoreHistoryActivity.start(activity);
                break;
            case R.id.tv_click_choose_caddie:
                QrCodeScanActivity.start(activity, ACTION_CAPTURE_QRCODE ,   "扫码指定球童" , false);
                break;
        }
    }

    /**
     * Handles only tag 1; other tags pass through unused. The same caddie name fills the banner
     * sentence and tv_caddie_name.
     */
    protected void onEventMainThread(NotifyEvent notifyEvent){
        //有球童同意你的请求
        if (notifyEvent.eventTag == 1){
            set_caddie_succ_remind_ll.setVisibility(View.VISIBLE);
            tv_remind.setText(new StringBuffer("球童").append(notifyEvent.caddieName).append("正在为您做记分准备,稍后下滑屏幕可同步查看记分。"));
            tv_caddie_name.setText(notifyEvent.caddieName);
        }
    }

    private void click (View view){
        view.getId();
    }

    @Override
    public void onActivityCallResult(int requestCode ,int resultCode ,Intent data){
        super.onActivityCallResult(requestCode, resultCode, data);
        if(requestCode == ACTION_CAPTURE_QRCODE) {
            if (resultCode == Activity.RESULT_OK) {
                String result =  QrCodeScanActivity.getScanResult(data);
                if (!TextUtils.isEmpty(result)) {
                    Uri uri = Uri.parse(result);
                    UrlInfo urlInfo = UrlInfo.createFromDaGolfLaProtocol(uri);
                    if(urlInfo != null && urlInfo.getAction() == UrlInfo.ACTION_SCAN_USER_QRCODE  && urlInfo.getQcodeID() > 0)
                    {
                        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
                        // Confirms the scanned qcode for the current user; the reply is split by
                        // success flag and error state, as in the activity.
                        scoreAPI.doQCodeFinish(App.app.getUserId_2(), urlInfo.getQcodeID(), new PrintMessageCallback<QCodeFinishResponse>(activity) {
                            @Override public void onSuccess(QCodeFinishResponse result) {
                                if (result.isPackSuccess()){
                                    // Acceptance leads to onCaddieAgree, which posts the banner
                                    // event.
                                    onCaddieAgree(result.getBean().qcodeUserKey , result.getBean().qcodeUserName);
                                } else {
                                    if (result.getErrorState() == QCodeFinishResponse.ERROR_NOT_FIND){
                                        // The code was not found; state 2 opens the player-result
                                        // screen, state 3 the caddie-result screen, and other
                                        // states show the server message.
                                        Toast.makeText(activity , "二维码已失效" , Toast.LENGTH_SHORT).show();
                                    } else if (result.getErrorState() == 2){
                                        //球员
                                        ScanPlayerResultActivity.start(activity , null , 0 ,true);
                                    } else if (result.getErrorState() == 3){
                                        //球童
                                        String caddieName = null;
                                        // The bean may be missing in this state, and then a null
                                        // name is passed on.
                                        if (result.getBean() != null){
                                            caddieName = result.getBean().qcodeUserName;
                                        }
                                        ScanCaddieResultActivity.start(activity , caddieName , true);
                                    } else {
                                        Toast.makeText(activity , result.getPackResultMsg() , Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    private void onCaddieAgree(long caddieUserKey ,String caddieName){
        // Only tag 1 and the name go into the event; every registered subscriber, this fragment
        // included, receives it.
        NotifyEvent notifyEvent = new NotifyEvent(1);
        notifyEvent.setCaddieName(caddieName);
        EventBus.getDefault().post(notifyEvent);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops event delivery once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * May be called with null, since every use checks for null first. Set it before the first load
     * completes to get that load's callback.
     */
    public void setOnShowCaddieAuthorityListener(OnShowCaddieAuthorityListener onShowCaddieAuthorityListener)
    {
        this.onShowCaddieAuthorityListener = onShowCaddieAuthorityListener;
    }

    public interface OnShowCaddieAuthorityListener{
        /**
         * isShow is true when the loaded record list is empty and false when it has entries.
         */
        void onShowCaddieAuthority (boolean isShow);
    }


    /**
     * Same row rendering as PlayerMainActivity.MyAdapter: in-progress rows show the name, finished
     * rows show a sentence with a history link, and a detail tap opens a screen chosen by srcType.
     */
    public static class MyAdapter extends CommonAdapter<CaddieScoreBean>
    {
        public MyAdapter(List<CaddieScoreBean> dataList,   Context context)
        {
            super(dataList, context, R.layout.list_item_player_main);
        }

        @Override
        public void convert(ViewHolder holder, final CaddieScoreBean data)
        {
            // Values other than 0 and 1 change neither row state.
            if (data.scoreFinish == 0){//1 成功完成 0 录入中
                holder.setVisibility(R.id.score_record_finish , View.GONE);
                holder.setVisibility(R.id.score_recording , View.VISIBLE);
                holder.setText(R.id.tv_name ,data.scoreUserName);
            } else if (data.scoreFinish == 1){
                holder.setVisibility(R.id.score_record_finish , View.VISIBLE);
                holder.setVisibility(R.id.score_recording , View.GONE);

                SpannableStringBuilder ssb = new SpannableStringBuilder();
                ssb.append("球童  ");
                ssb.append(data.getScoreUserName());
                ssb.append("  已完成记分并推送到您的");
                // The link begins after the prefix, the name and the middle text. For example, a
                // three-character name gives 4 + 3 + 13 = 20, so the span runs from 20 to 25.
                int start = ssb.length();
                ssb.append("历史记分卡");
                // This uses the activity's public span class, which keeps the context passed here,
                // rather than the private nested span below.
                ssb.setSpan(new PlayerMainActivity.HistoryScoreCardClickSpan(context) , start , start + 5 , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setMovementMethod(R.id.score_record_finish , LinkMovementMethod.getInstance());
                holder.setText(R.id.score_record_finish , ssb);
            }
            // The detail button's screen follows srcType, and other source types do nothing on
            // tap.
            holder.setOnClickListener(R.id.tv_click_see_detail , new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    //0 球员邀请，1 活动过来的邀请
                    if (data.srcType == CaddieScoreBean.TYPE_USER){
                        ScoreRecordForPlayerActivity.start(context , data.timeKey);
                    } else if (data.srcType == CaddieScoreBean.TYPE_ACTIVITY){
                        ScoreRecordForActivityActivity.start(context , data.timeKey);
                    }
                }
            });
        }

        /**
         * Draws and handles the link using the enclosing adapter's context; like the activity's
         * span, it sets only the link colour.
         */
        private class HistoryScoreCardClickSpan extends ClickableSpan {
            @Override
            public void onClick(View widget)
            {
                ScoreHistoryActivity.start(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.app_green));
            }
        }
    }

}
