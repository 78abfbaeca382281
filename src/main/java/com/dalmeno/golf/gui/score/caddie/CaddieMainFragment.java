/*
 * A fragment form of the caddie scoring home that inflates the same layout and reuses
 * CaddieMainActivity.MyAdapter. onCreateView inflates and injects the views; init then wires the
 * list, buttons and pull-to-refresh and starts the first load through initData. Scan results
 * arrive in onActivityCallResult. There, a confirmed player goes to a CaddieFragmentController
 * that the host must set, rather than to a new activity; an OnPlayerScanCaddieEvent from the
 * EventBus takes the same route. A RefreshEntity with key 19 reloads the list.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.dalmeno.golf.bean.CaddieScoreResponse;
import com.dalmeno.golf.bean.QCodeFinishResponse;
import com.dalmeno.golf.bean.UrlInfo;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.event.RefreshEntity;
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

public class CaddieMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled by the injection in onCreateView, so they can be used only once the view exists.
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
     * The activity's adapter, reused here so rows look and behave the same in both screens.
     */
    private CaddieMainActivity.MyAdapter mMyAdapter;

    /**
     * Request code handed to the scanner; onActivityCallResult acts only on results carrying it.
     */
    private final static int ACTION_CAPTURE_QRCODE = 1;

    /**
     * Sets no arguments; the host supplies the controller afterwards through
     * setCaddieFragmentController.
     */
    public static CaddieMainFragment newInstance() {

        final CaddieMainFragment fragment = new CaddieMainFragment();

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_caddie_main, container, false);
        // Binds the annotated fields to this freshly inflated root; code that reads those fields
        // needs this step done first.
        Handler_Inject.injectFragment(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One registration serves both event handlers below, and it lasts until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only key 19 triggers a reload; other keys are ignored.
     */
    protected void onEventMainThread(RefreshEntity refreshEntity) {
        if (refreshEntity.getKey() == 19) {
            ptr_layout.autoRefresh();
        }
    }

    /**
     * Passes the scanning player's key, name and sex on so the controller shows the fragment for a
     * new common scorecard; the event is dropped if no controller has been set.
     */
    protected void onEventMainThread(Event.OnPlayerScanCaddieEvent event) {
        if (caddieFragmentController != null) {
            caddieFragmentController.showCreateCommonScoreRecordFragment(
                    event.getPlayerKey(), event.getPlayerName(), event.getPlayerSex()
            );
        }
    }

    /**
     * Null until the host sets it; the event handler and the scan-result path both check it and
     * skip their work while it is null.
     */
    private CaddieFragmentController caddieFragmentController;

    public void setCaddieFragmentController(CaddieFragmentController caddieFragmentController) {
        this.caddieFragmentController = caddieFragmentController;
    }

    /**
     * Same wiring as the activity's init but without title setup; the adapter gets the host
     * activity as the context it uses to open record screens from row clicks.
     */
    @InjectInit
    private void init() {

        mMyAdapter = new CaddieMainActivity.MyAdapter(null, activity);
        lv_record.setAdapter(mMyAdapter);

        tv_click_add_player.setOnClickListener(this);
        tv_click_my_qr_code.setOnClickListener(this);
        tv_click_look_more.setOnClickListener(this);

        ptr_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData();
            }
        });

        ptr_layout.autoRefresh();
    }

    /**
     * Same loading as the activity: refreshComplete runs on both outcomes, a null or empty list
     * shows the empty panel and leaves the old rows in the adapter, and a failure flag shows the
     * server message.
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
     * The scan is started from the host activity with an extra false argument, and the history
     * button opens ScoreHistoryActivity instead of the activity's ScoreHistoryCard.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click_add_player:
                QrCodeScanActivity.start(activity, ACTION_CAPTURE_QRCODE, "扫码添加打球人", false);
                break;
            case R.id.tv_click_my_qr_code:
                UserQrCodeActivity.start(activity, UserQrCodeActivity.ACTION_CADDIE_SCORE, "我的二维码");
                break;
            case R.id.tv_click_look_more:
                ScoreHistoryActivity.start(activity);
                break;
        }
    }

    /**
     * Checks the scan the same way as the activity. A confirmed player whose bean is present goes
     * straight to showCreateCommonScoreRecordFragment with key, name and sex, with no same-day
     * score check. The failure states are handled as in the activity.
     */
    @Override
    public void onActivityCallResult(int requestCode, int resultCode, Intent data) {
        super.onActivityCallResult(requestCode, resultCode, data);
        if (requestCode == ACTION_CAPTURE_QRCODE && resultCode == Activity.RESULT_OK) {
            String result = QrCodeScanActivity.getScanResult(data);
            if (!TextUtils.isEmpty(result)) {
                //调服务端
                //客户二维码
                UrlInfo urlInfo = UrlInfo.createFromDaGolfLaProtocol(Uri.parse(result));
                if (urlInfo != null && urlInfo.getAction() == UrlInfo.ACTION_SCAN_USER_QRCODE && urlInfo.getQcodeID() > 0) {
                    ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
                    scoreAPI.doQCodeFinish(App.app.getUserId_2(), urlInfo.getQcodeID(), new PrintMessageCallback<QCodeFinishResponse>() {
                        @Override
                        public void onSuccess(QCodeFinishResponse result) {
                            if (result.isPackSuccess()) {
                                if (result.getBean() != null && caddieFragmentController != null) {
                                    caddieFragmentController.showCreateCommonScoreRecordFragment(
                                            result.getBean().qcodeUserKey,
                                            result.getBean().qcodeUserName,
                                            result.getBean().sex
                                    );
                                }
                            } else {
                                if (result.getErrorState() == QCodeFinishResponse.ERROR_NOT_FIND) {
                                    //显示 二维码已失效
                                    Toast.makeText(activity, "二维码已失效", Toast.LENGTH_SHORT).show();
                                } else if (result.getErrorState() == 2) {
                                    //显示 扫码添加打球人展示个人信息页面
                                    ScanPlayerResultActivity.start(activity, null, 0, true);
                                } else if (result.getErrorState() == 3) {
                                    //显示 扫码添加球童
                                    String str = result.getBean() != null ? result.getBean().qcodeUserName : null;
                                    ScanCaddieResultActivity.start(activity, str, true);
                                } else {
                                    Toast.makeText(activity, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                }
            }
        }
    }
}
