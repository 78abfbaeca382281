/*
 * Shows the caddie's scoring home: a pull-to-refresh list of the caddie's score records from
 * ScoreAPI, with an empty-state panel when there are none. The injected init wires the adapter and
 * buttons and starts an automatic refresh, whose handler calls initData; a RefreshEntity with key
 * 19 posted on the EventBus repeats that refresh. The add-player button opens the QR scanner, and
 * its result returns through onActivityResult. There it is parsed as a UrlInfo and confirmed with
 * doQCodeFinish; on success, onPlayerAgree asks getTodayScore whether to pick a record type or
 * create a new scorecard. The nested MyAdapter draws each record and routes its button by finish
 * state and source type, and CaddieMainFragment reuses it.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.dalmeno.golf.bean.GetSamedayScoreResponse;
import com.dalmeno.golf.bean.QCodeFinishResponse;
import com.dalmeno.golf.bean.UrlInfo;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.qrcode.QrCodeScanActivity;
import com.dalmeno.golf.gui.score.ChooseRecordObjectActivity;
import com.dalmeno.golf.gui.score.ScoreHistoryCard;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.gui.user.UserQrCodeActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 球童记分首页
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_caddie_main)
public class CaddieMainActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Only one of the empty-state panel and the record panel is made visible by initData after a
     * successful load; a failed load leaves both as they were.
     */
    @InjectView
    private LinearLayout ll_no_record;
    @InjectView
    private LinearLayout ll_record_content;
    @InjectView
    private TextView tv_click_add_player;
    @InjectView
    private TextView tv_click_my_qr_code;
    @InjectView
    private TextView tv_click_look_more;
    @InjectView
    private ListView lv_record;
    @InjectView
    private PtrClassicFrameLayout ptr_layout;

    /**
     * Created in init with no data; initData swaps in the server list on each successful,
     * non-empty load.
     */
    private MyAdapter mMyAdapter;

    /**
     * Request code passed to the scanner; onActivityResult acts only on results carrying this
     * code.
     */
    private final static int ACTION_CAPTURE_QRCODE = 1;

    /**
     * Starts the screen with no extras; all setup happens in init.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CaddieMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits the subscription to the
        // activity's lifetime, so onEventMainThread stops receiving events once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by the EventBus on the main thread for each RefreshEntity; only key 19 acts, and
     * autoRefresh shows the header and reaches initData through the handler set in init, while
     * other keys are ignored.
     */
    protected void onEventMainThread(RefreshEntity refreshEntity) {
        if (refreshEntity.getKey() == 19) {
            ptr_layout.autoRefresh();
        }
    }

    /**
     * Runs after the views are injected; the adapter starts with a null list, so the list stays
     * empty until the first response arrives.
     */
    @InjectInit
    private void init() {
        initTitle("球童记分");
        setRightImageSrc(R.drawable.money_bag);
        mMyAdapter = new MyAdapter(null, this);
        lv_record.setAdapter(mMyAdapter);

        tv_click_add_player.setOnClickListener(this);
        tv_click_my_qr_code.setOnClickListener(this);
        tv_click_look_more.setOnClickListener(this);

        // Only onRefreshBegin is overridden, so both a manual pull and autoRefresh reload through
        // initData while the default handler decides when a pull may start.
        ptr_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData();
            }
        });

        // Starts the first load as if the user had pulled, so the spinner shows during the initial
        // request.
        ptr_layout.autoRefresh();
    }

    /**
     * Loads the records for the current user id; both onSuccess and onFail call refreshComplete so
     * the header never stays spinning, and a null or empty list switches to the empty panel
     * without clearing the adapter's old rows.
     */
    private void initData() {
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        scoreAPI.getCaddieRecordHome(App.app.getUserId_2(), new PrintMessageCallback<CaddieScoreResponse>() {
            @Override
            public void onSuccess(CaddieScoreResponse result) {
                ptr_layout.refreshComplete();
                if (result.isPackSuccess()) {
                    if (result.getList() != null && result.getList().size() > 0) {
                        ll_record_content.setVisibility(View.VISIBLE);
                        ll_no_record.setVisibility(View.GONE);
                        mMyAdapter.setDataList(result.getList());
                    } else {
                        ll_record_content.setVisibility(View.GONE);
                        ll_no_record.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(result.getPackResultMsg());
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                ptr_layout.refreshComplete();
            }
        });
    }

    /**
     * The scan is started with ACTION_CAPTURE_QRCODE so that its result comes back to
     * onActivityResult; the other two buttons only open screens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click_add_player:
                QrCodeScanActivity.start(this, ACTION_CAPTURE_QRCODE, "扫码添加打球人");
                break;
            case R.id.tv_click_my_qr_code:
                UserQrCodeActivity.start(this, UserQrCodeActivity.ACTION_CADDIE_SCORE, "我的二维码");
                break;
            case R.id.tv_click_look_more:
                ScoreHistoryCard.start(this);
                break;
        }
    }

    /**
     * Handles the view with id iv_second_menu_right by opening CaddieRewardListActivity; any other
     * id does nothing.
     */
    private void click(View view) {
        switch (view.getId()) {
            case R.id.iv_second_menu_right:
                CaddieRewardListActivity.start(this);
                break;
        }
    }

    /**
     * A cancelled scan, an empty result, a URI that yields no UrlInfo, a different action or a
     * non-positive code id all end here without any message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTION_CAPTURE_QRCODE && resultCode == RESULT_OK) {
            String result = QrCodeScanActivity.getScanResult(data);
            if (!TextUtils.isEmpty(result)) {
                //调服务端
                //客户二维码
                UrlInfo urlInfo = UrlInfo.createFromDaGolfLaProtocol(Uri.parse(result));
                if (urlInfo != null && urlInfo.getAction() == UrlInfo.ACTION_SCAN_USER_QRCODE && urlInfo.getQcodeID() > 0) {
                    ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
                    // On success with a bean, the scanned user's key and name go to onPlayerAgree,
                    // while a success with no bean does nothing. On failure, a not-found state
                    // shows a toast; state 2 opens ScanPlayerResultActivity with no player, and
                    // state 3 opens ScanCaddieResultActivity with the scanned name, or null if no
                    // bean came back. Any other state shows the server's message.
                    scoreAPI.doQCodeFinish(App.app.getUserId_2(), urlInfo.getQcodeID(), new PrintMessageCallback<QCodeFinishResponse>() {
                        @Override
                        public void onSuccess(QCodeFinishResponse result) {
                            if (result.isPackSuccess()) {
                                if (result.getBean() != null) {
                                    onPlayerAgree(result.getBean().qcodeUserKey, result.getBean().qcodeUserName);
                                }
                            } else {
                                if (result.getErrorState() == QCodeFinishResponse.ERROR_NOT_FIND) {
                                    //显示 二维码已失效
                                    Toast.makeText(CaddieMainActivity.this, "二维码已失效", Toast.LENGTH_SHORT).show();
                                } else if (result.getErrorState() == 2) {
                                    //显示 扫码添加打球人展示个人信息页面
                                    ScanPlayerResultActivity.start(CaddieMainActivity.this, null, 0, true);
                                } else if (result.getErrorState() == 3) {
                                    //显示 扫码添加球童
                                    String str = result.getBean() != null ? result.getBean().qcodeUserName : null;
                                    ScanCaddieResultActivity.start(CaddieMainActivity.this, str, true);
                                } else {
                                    Toast.makeText(CaddieMainActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Checks the player's same-day score: when isacBoolean is true the caddie picks a record type
     * in ChooseRecordObjectActivity, otherwise CreateScoreRecordForPlayerActivity opens a new
     * scorecard; both get the id and name from the QR confirmation, and a failure flag only shows
     * the server message.
     */
    private void onPlayerAgree(final long playerId, final String playerName) {
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        scoreAPI.getTodayScore(playerId, new PrintMessageCallback<GetSamedayScoreResponse>() {
            @Override
            public void onSuccess(GetSamedayScoreResponse result) {
                if (result.isPackSuccess()) {
                    if (result.isacBoolean()) {
                        //选择记分类型
                        ChooseRecordObjectActivity.start(CaddieMainActivity.this, true, playerId, playerName);
                    } else {
                        //创建记分卡
                        CreateScoreRecordForPlayerActivity.start(CaddieMainActivity.this, playerId, playerName);
                    }
                } else {
                    Toast.makeText(CaddieMainActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Public and static so CaddieMainFragment can use it too; each CaddieScoreBean becomes one row
     * of list_item_caddie_main.
     */
    public static class MyAdapter extends CommonAdapter<CaddieScoreBean> {

        public MyAdapter(List<CaddieScoreBean> dataList, Context context) {
            super(dataList, context, R.layout.list_item_caddie_main);
        }

        @Override
        public void convert(ViewHolder holder, final CaddieScoreBean data) {
            // Formats as two-digit month and day joined by a dot, then 24-hour time; the time is
            // not set when createTime is null.
            if (data.createTime != null)
                holder.setText(R.id.tv_time, new SimpleDateFormat("MM.dd HH:mm").format(data.createTime));
            // A scoreFinish of 0 picks the in-progress text and the continue label; any other
            // value picks the finished wording.
            holder.setText(R.id.tv_desc_text, data.scoreFinish == 0 ? "正在给客户 " + data.userName + " 记分" : "客户" + data.userName + "的记分已经完成");
            holder.setText(R.id.tv_click_go_on_or_look, data.scoreFinish == 0 ? "继续记分" : "查看记分");
            holder.setOnClickListener(R.id.tv_click_go_on_or_look, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State 0 resumes scoring in ScoreRecordActivity for the record's timeKey;
                    // state 1 opens the player or activity record screen by srcType; any other
                    // state or source type does nothing, whatever the label says.
                    if (data.scoreFinish == 0)
                        ScoreRecordActivity.start(context, data.timeKey, true, data.userName, false, -1, false);
                    else if (data.scoreFinish == 1) {
                        if (data.srcType == CaddieScoreBean.TYPE_USER) {
                            ScoreRecordForPlayerActivity.start(context, data.timeKey);
                        } else if (data.srcType == CaddieScoreBean.TYPE_ACTIVITY) {
                            ScoreRecordForActivityActivity.start(context, data.timeKey);
                        }
                    }
                }
            });
        }
    }
}
