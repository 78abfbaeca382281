/*
 * Shows the signed-in player's caddie-scoring home: a pull-to-refresh list of score records loaded
 * from ScoreAPI.getUserCaddieRecordHome, or an empty panel when none exist. Three text buttons
 * open the player's own QR code, the score history card, or a QR scanner for choosing a caddie. A
 * scan result comes back through onActivityResult, is parsed into a UrlInfo and sent to
 * doQCodeFinish. On success a NotifyEvent with tag 1 is posted on the EventBus. This activity is
 * registered on that bus, so it gets its own event in onEventMainThread and shows the reminder
 * banner naming the caddie.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CaddieScoreBean;
import com.dalmeno.golf.bean.CaddieScoreResponse;
import com.dalmeno.golf.bean.QCodeFinishResponse;
import com.dalmeno.golf.bean.UrlInfo;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.event.NotifyEvent;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.qrcode.QrCodeScanActivity;
import com.dalmeno.golf.gui.score.ScoreHistoryActivity;
import com.dalmeno.golf.gui.score.ScoreHistoryCard;
import com.dalmeno.golf.gui.user.UserQrCodeActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

@InjectLayer(value = R.layout.activity_player_main,parent = R.id.common)
public class PlayerMainActivity extends BasicActivity implements View.OnClickListener
{
    /**
     * Request code passed to QrCodeScanActivity; onActivityResult handles a result only when it
     * carries this code.
     */
    private static final int ACTION_CAPTURE_QRCODE = 1;
    @InjectView private LinearLayout ll_no_record;
    @InjectView private LinearLayout ll_record_content;
    @InjectView private TextView tv_click_look_more;
    @InjectView private TextView tv_click_choose_caddie;
    @InjectView private TextView tv_click_my_qr_code;
    @InjectView private ListView lv_record;
    private MyAdapter mMyAdapter;
    @InjectView private PtrClassicFrameLayout ptr_layout;

    public static void start(Context context){
        Intent intent = new Intent(context , PlayerMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registration is what lets onEventMainThread receive NotifyEvent posts, including the one
        // onCaddieAgree sends; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }
    @InjectInit
    private void init (){
        initTitle("球童记分");
        // The adapter starts with no data; initData fills it through setDataList after each
        // successful refresh.
        mMyAdapter = new MyAdapter(null ,this);
        lv_record.setAdapter(mMyAdapter);

        tv_click_look_more.setOnClickListener(this);
        tv_click_my_qr_code.setOnClickListener(this);
        tv_click_choose_caddie.setOnClickListener(this);
        ptr_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                initData();
            }
        });
        // Starting the refresh here calls onRefreshBegin, and so initData, which makes the first
        // load happen without a user pull.
        ptr_layout.autoRefresh();
        // The reminder banner shown by onEventMainThread stays until the user taps it, which hides
        // it again.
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
     * Fetches the record list for App.app.getUserId_2() and switches between the list and the
     * empty panel; every pull-to-refresh runs it again.
     */
    private void initData (){
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        scoreAPI.getUserCaddieRecordHome(App.app.getUserId_2(), new PrintMessageCallback<CaddieScoreResponse>(this){
            @Override public void onSuccess(CaddieScoreResponse result) {
                // The refresh indicator is ended first so it stops whatever the response holds;
                // onFail ends it too, so no outcome leaves it spinning.
                ptr_layout.refreshComplete();
                if (result.isPackSuccess()){
                    // A null list and an empty list are both treated as having no records.
                    if (result.getList() != null && result.getList().size() > 0){
                        ll_record_content.setVisibility(View.VISIBLE);
                        ll_no_record.setVisibility(View.GONE);
                        mMyAdapter.setDataList(result.getList());
                    } else {
                        ll_record_content.setVisibility(View.GONE);
                        ll_no_record.setVisibility(View.VISIBLE);
                        // With no records the title bar gets a right-hand entry; click below
                        // handles the id tv_second_menu_right.
                        initRight("我是球童");
                    }
                } else {
                    // The request arrived but the server reported failure; its message is shown,
                    // and the visible panel is left as it was.
                    showToast(result.getPackResultMsg());
                }
            }

            @Override
            public void onFail(ERROR error)
            {
                super.onFail(error);
                ptr_layout.refreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        // Each of the three buttons opens another screen; the scanner is started with
        // ACTION_CAPTURE_QRCODE so its result returns to onActivityResult.
        switch (v.getId()){
            case R.id.tv_click_my_qr_code:
                UserQrCodeActivity.start(this , UserQrCodeActivity.ACTION_CADDIE_SCORE ,"我的二维码");
                break;
            case R.id.tv_click_look_more:
                ScoreHistoryCard.start(this);
                break;
            case R.id.tv_click_choose_caddie:
                QrCodeScanActivity.start(this,  ACTION_CAPTURE_QRCODE,   "扫码指定球童");
                break;
        }
    }

    /**
     * Only events with tag 1 are handled and all others are ignored; the same caddie name fills
     * both the banner sentence and tv_caddie_name.
     */
    protected void onEventMainThread(NotifyEvent notifyEvent){
        //有球童同意你的请求
        if (notifyEvent.eventTag == 1){
            set_caddie_succ_remind_ll.setVisibility(View.VISIBLE);
            tv_remind.setText(new StringBuffer("球童").append(notifyEvent.caddieName).append("正在为您做记分准备,稍后下滑屏幕可同步查看记分。"));
            tv_caddie_name.setText(notifyEvent.caddieName);
        }
    }

    /**
     * Opens CaddieAuthenticationActivity for the view id tv_second_menu_right; any other id does
     * nothing.
     */
    private void click (View view){
        switch (view.getId()){
            case R.id.tv_second_menu_right:
                CaddieAuthenticationActivity.start(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when all of these hold: the request code matches, the scan returned RESULT_OK,
        // the text is non-empty, and it parses to a user-QR-code action with a positive qcode id.
        // Otherwise the result is silently dropped.
        if(requestCode == ACTION_CAPTURE_QRCODE) {
            if (resultCode == RESULT_OK) {
                String result =  QrCodeScanActivity.getScanResult(data);
                if (!TextUtils.isEmpty(result)) {
                    Uri uri = Uri.parse(result);
                    UrlInfo urlInfo = UrlInfo.createFromDaGolfLaProtocol(uri);
                    if(urlInfo != null && urlInfo.getAction() == UrlInfo.ACTION_SCAN_USER_QRCODE  && urlInfo.getQcodeID() > 0)
                    {
                        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
                        // Sends the scanned qcode id with the current user id; the reply picks
                        // among four outcomes by success flag and error state.
                        scoreAPI.doQCodeFinish(App.app.getUserId_2(), urlInfo.getQcodeID(), new PrintMessageCallback<QCodeFinishResponse>(this) {
                            @Override public void onSuccess(QCodeFinishResponse result) {
                                if (result.isPackSuccess()){
                                    // Success means the caddie accepted; the returned name is
                                    // passed on so the banner can show it.
                                    onCaddieAgree(result.getBean().qcodeUserKey , result.getBean().qcodeUserName);
                                } else {
                                    // The code expired or was not found; 2 opens the player-result
                                    // screen and 3 the caddie-result screen, and any other state
                                    // shows the server's message.
                                    if (result.getErrorState() == QCodeFinishResponse.ERROR_NOT_FIND){
                                        Toast.makeText(PlayerMainActivity.this , "二维码已失效" , Toast.LENGTH_SHORT).show();
                                    } else if (result.getErrorState() == 2){
                                        //球员
                                        ScanPlayerResultActivity.start(PlayerMainActivity.this , null , 0 ,true);
                                    } else if (result.getErrorState() == 3){
                                        //球童
                                        String caddieName = null;
                                        // In the error-state-3 case the bean may be absent; the
                                        // caddie screen then gets a null name.
                                        if (result.getBean() != null){
                                            caddieName = result.getBean().qcodeUserName;
                                        }
                                        ScanCaddieResultActivity.start(PlayerMainActivity.this , caddieName , true);
                                    } else {
                                        Toast.makeText(PlayerMainActivity.this , result.getPackResultMsg() , Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }
    //有球童同意请求了
    private void onCaddieAgree(long caddieUserKey ,String caddieName){
        // The event carries only tag 1 and the caddie name; onEventMainThread, here or in any
        // other registered subscriber, reacts to it.
        NotifyEvent notifyEvent = new NotifyEvent(1);
        notifyEvent.setCaddieName(caddieName);
        EventBus.getDefault().post(notifyEvent);
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering keeps the bus from delivering events to this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Renders one CaddieScoreBean per row; PlayerMainFragment also uses it for its list.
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
            // Only 0 (in progress) and 1 (finished) are handled; any other value leaves the row's
            // visibility and text as they were.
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
                // The link starts right after the fixed prefix, the name and the fixed middle
                // text. For example, a two-character name gives 4 + 2 + 13 = 19, so the link
                // covers 19 to 24.
                int start = ssb.length();
                ssb.append("历史记分卡");
                // The span end is the start plus 5, the length of the appended link text, so only
                // those five characters are clickable.
                ssb.setSpan(new HistoryScoreCardClickSpan(context) , start , start + 5 , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan.
                holder.setMovementMethod(R.id.score_record_finish , LinkMovementMethod.getInstance());
                holder.setText(R.id.score_record_finish , ssb);
            }
            // The final data parameter lets the listener read this row's srcType and timeKey; a
            // srcType other than the two known types makes the tap do nothing.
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
    }

    /**
     * Link span inside the finished-record text; a tap opens ScoreHistoryActivity with the context
     * it was built with.
     */
    public static class HistoryScoreCardClickSpan extends ClickableSpan {
        private Context context;
        public HistoryScoreCardClickSpan(Context context){
            this.context = context;
        }
        @Override
        public void onClick(View widget)
        {
            ScoreHistoryActivity.start(context);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the text colour is set; the superclass draw-state update, which would also
            // underline the link, is not called.
            ds.setColor(context.getResources().getColor(R.color.app_green));
        }
    }

}
