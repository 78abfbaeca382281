/*
 * Shows the logged-in user's QR code, downloaded as an image, with their name, avatar and sex
 * icon, and in caddie-score mode registers that code and watches for someone to scan it. onCreate
 * fills the action and title fields from the intent or the saved bundle, and init and handleAction
 * read them. When the code image arrives, handleAction decodes it to a URI, takes the code id from
 * it and passes that to startWaitingScan. Once registration succeeds, a SingleExcuteThread runs
 * GetScanStateRunnable, which queries the scan state off the UI thread and handles the answer on
 * it. A scan posts an EventBus event and closes the screen, a failed query registers the code
 * again, and onDestroy quits the thread.
 */
package com.dalmeno.golf.gui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CaddieQCodeBean;
import com.dalmeno.golf.bean.CaddieQCodeBeanResponse;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetSamedayScoreResponse;
import com.dalmeno.golf.bean.UrlInfo;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.event.NotifyEvent;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.excutor.SingleExcuteThread;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.score.ChooseRecordObjectActivity;
import com.dalmeno.golf.gui.score.caddie.CreateScoreRecordForPlayerActivity;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.zbar.lib.bitmap.BitmapDecoder;

@InjectLayer(parent = R.id.common, value = R.layout.activity_user_qrcode)
public class UserQrCodeActivity extends BasicActivity {

    @InjectView
    private ImageView user_sex, user_avator;
    @InjectView
    private TextView user_name;

    @InjectView
    private ImageView qrcode_image;

    /**
     * Optional screen title; when it is null or empty, init falls back to a generic QR-code title.
     */
    private String title;

    /**
     * Starts without extras, so action falls back to ACTION_ADD_BALL_PLAYER and title stays null.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserQrCodeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Values of the action extra that choose the branch in handleAction; ACTION_ADD_BALL_PLAYER
     * only shows the code.
     */
    public static final int ACTION_ADD_BALL_PLAYER = 1;
    public static final int ACTION_CADDIE_SCORE = 2;

    private int action;

    public static void start(Context context, int action, String title) {
        Intent intent = new Intent(context, UserQrCodeActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A first launch reads the intent extras, and a recreation reads the bundle written by
        // onSaveInstanceState. The key names "action" and "title" must match in both places.
        if (savedInstanceState == null) {
            // 创建
            action = this.getIntent().getIntExtra("action", ACTION_ADD_BALL_PLAYER);
            title = this.getIntent().getStringExtra("title");
        } else {
            action = savedInstanceState.getInt("action", ACTION_ADD_BALL_PLAYER);
            title = savedInstanceState.getString("title");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("action", action);
        outState.putString("title",title);
    }

    @InjectInit
    private void init() {
        if (TextUtils.isEmpty(title)) {
            initTitle("二维码");
        } else {
            initTitle(title);
        }
        // Name and sex come from the current login user, while the avatar and the QR image are
        // fetched by App.app.getUserId_2().
        user_name.setText(UserProvider.getCurrentLoginUser().userName);
        ImageLoadUtils.loadRoundCornerUserAvatar(user_avator,URLUtils.getUserHeadUrl(App.app.getUserId_2()));

        user_sex.setImageResource(UserProvider.getCurrentLoginUser().sex == UserLogin.TYPE_FEMALE ? R.drawable.xb_n
                : R.drawable.xb_nn);

        UserAPI api = APIFactory.get(UserAPI.class);
        // handleAction runs only after the bitmap has been set on the view, so scan handling never
        // starts without a visible code.
        api.getUserQCodeImage(App.app.getUserId_2(), new PrintMessageCallback<Bitmap>(this) {
            @Override
            public void onSuccess(Bitmap result) {
                qrcode_image.setImageBitmap(result);
                handleAction(result);
            }
        });
    }

    private void handleAction(Bitmap result) {
        switch (action) {
            case ACTION_ADD_BALL_PLAYER:
                break;
            case ACTION_CADDIE_SCORE:
                // The code's content is recovered by decoding the downloaded bitmap. An empty
                // result skips registration, and the screen just shows the image.
                String qCodeStr = BitmapDecoder.decode(result);
                Log.i("Test", "二维码内容：" + qCodeStr);
                if (!TextUtils.isEmpty(qCodeStr)) {
                    Uri uri = Uri.parse(qCodeStr);
                    UrlInfo urlInfo = UrlInfo.createFromDaGolfLaProtocol(uri);
                    // 13: 注册球童二维码
                    if (urlInfo != null && urlInfo.getAction() == UrlInfo.ACTION_SCAN_USER_QRCODE) {
                        long qCodeID = urlInfo.getQcodeID();
                        if(qCodeID>0){
                            startWaitingScan(qCodeID);
                        }
                    }
                }
                break;
        }
    }

    private SingleExcuteThread getScanStateThread;

    /**
     * Set in onDestroy so that a registration response arriving after the screen is gone does not
     * start a new thread.
     */
    private boolean destroyed;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Quitting here stops any thread still checking the scan state for a screen that no longer
        // exists.
        if (getScanStateThread != null) {
            getScanStateThread.quit();
        }
    }

    /**
     * Checks whether the player has a score today. If so, it opens the record-object chooser; if
     * not, it opens record creation. Either way it closes this screen, and a failed response only
     * shows the server message.
     */
    private void startRecord(long userKey, String userName) {

        ScoreAPI api = APIFactory.get(ScoreAPI.class);
        api.getTodayScore(userKey, new PrintMessageCallback<GetSamedayScoreResponse>(this) {
            @Override
            public void onSuccess(GetSamedayScoreResponse result) {
                if (result.isPackSuccess()) {
                    if (result.isacBoolean()) {
                        ChooseRecordObjectActivity.start(UserQrCodeActivity.this, true, userKey, userName);
                        finish();
                    } else {
                        CreateScoreRecordForPlayerActivity.start(UserQrCodeActivity.this, userKey, userName);
                        finish();
                    }
                } else {
                    Toast.makeText(UserQrCodeActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    private void startWaitingScan(long qCodeID) {
        Log.i("Test","==========注册二维码=============");
        ScoreAPI api = APIFactory.get(ScoreAPI.class);
        // Registers qCodeID for the current user. On a failed response it shows the message and
        // does not retry.
        api.doRegCaddieQCode(App.app.getUserId_2(), qCodeID, new PrintMessageCallback<CommonResponse>(this) {
            @Override
            public void onSuccess(CommonResponse result) {
                if (!result.isPackSuccess()) {
                    Toast.makeText(UserQrCodeActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    if (destroyed) {
                        return;
                    }
                    //启动一个线程
                    if (getScanStateThread != null) {
                        getScanStateThread.quit();  //关闭旧的线程
                    }
                    // Any earlier thread was quit just above, so this path keeps a single thread
                    // at a time for the current code id.
                    getScanStateThread = new SingleExcuteThread(new GetScanStateRunnable(qCodeID), 3000);
                    getScanStateThread.start();
                }
            }
        });

    }

    /**
     * run executes on the worker thread, where the state query returns its result directly. It
     * hands that result to runOnUiThread because finishing, posting events and touching
     * getScanStateThread happen on the main thread.
     */
    private class GetScanStateRunnable implements Runnable {
        private long qCodeID;

        public GetScanStateRunnable(long qCodeID) {
            this.qCodeID = qCodeID;
        }

        @Override
        public void run() {
            ScoreAPI api = APIFactory.get(ScoreAPI.class);

            final CaddieQCodeBeanResponse result = api.queryLoopCaddieQCodeState(qCodeID);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null response, a failed one or one without a bean stops the current thread
                    // and registers the code again, which starts a fresh thread.
                    if (result == null || !result.isPackSuccess() || result.getBean() == null) {
                        getScanStateThread.quit();
                        startWaitingScan(qCodeID); //重新注册二维码并继续轮询
                    } else {
                        CaddieQCodeBean bean = result.getBean();
                        // While the state is still waiting for a scan, nothing happens here and
                        // the thread is left running.
                        if (bean.state != CaddieQCodeBean.STATE_WAIT_QCODE_SCAN) {
                            //非等待，说明已经扫码了
                            if (bean.isQCodeCaddie) {
                                // 二维码属于球童，扫码的是球员
                                //创建事件，扫码人的信息，并销毁当前二维码界面
                                EventBus.getDefault().post(Event.OnPlayerScanCaddieEvent.obtain(
                                        bean.scanUserKey, bean.scanUserName,bean.sex));
                                finish();
                            } else {
                                //球童扫码了，通知球童的信息
                                NotifyEvent event = new NotifyEvent(1);
                                event.setCaddieName(bean.scanUserName);
                                EventBus.getDefault().post(event);
                                finish();
                            }
                            // Stops the thread once a scan has been seen; onDestroy quits it as
                            // well when the finished activity is destroyed.
                            getScanStateThread.quit();
                        }
                    }
                }
            });

        }
    }
}
