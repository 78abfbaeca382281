/*
 * Builds the list of players for a round, seeded from the caller's list and shown in a
 * ChoosedPeopleAdapter. Players are added by typing a name or by scanning a user QR code, which is
 * resolved to a user through UserAPI. start() asks for a result with request code 1; tapping the
 * right-hand menu text returns the adapter's list under "mUserList" with RESULT_OK. Scans go out
 * through QrCodeScanActivity and come back to onActivityResult under REQUEST_ADD_BY_SCAN_QRCODE.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.SourcedUserScoreBean;
import com.dalmeno.golf.bean.TUser;
import com.dalmeno.golf.bean.UrlInfo;
import com.dalmeno.golf.bean.UserResponse;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.qrcode.QrCodeScanActivity;
import com.dalmeno.golf.gui.score.adapter.ChoosedPeopleAdapter;

import java.util.ArrayList;

@InjectLayer(value = R.layout.activity_add_player,parent = R.id.common)
public class ChoosePlayerActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Request code for the scan screen, matched in onActivityResult; it is separate from the 1
     * that start() uses towards its caller.
     */
    private static final int REQUEST_ADD_BY_SCAN_QRCODE = 1000;

    @InjectView
    private EditText et_input_name;
    @InjectView
    private TextView tv_click_add;
    @InjectView
    private TextView tv_click_scan;

    @InjectView
    private ListView lv_play_people;
    private ChoosedPeopleAdapter mAdapter;

    /**
     * The caller must handle request code 1 and read the reply under "mUserList", a different key
     * from the "userList" sent here.
     */
    public static void start(Activity activity, ArrayList<? extends UserScoreBean> userList) {
        Intent intent = new Intent(activity, ChoosePlayerActivity.class);
        intent.putParcelableArrayListExtra("userList", userList);
        activity.startActivityForResult(intent, 1);
    }

    @InjectInit
    private void init() {
        initTitle("添加打球人");
        initRight("完成");
        setRightMenu(0);

        mAdapter = new ChoosedPeopleAdapter(null, this);
        lv_play_people.setAdapter(mAdapter);

        // Without the extra, the adapter keeps the null list it was built with.
        if (getIntent().getParcelableArrayListExtra("userList") != null) {
            ArrayList<SourcedUserScoreBean> userList = getIntent().getParcelableArrayListExtra("userList");
            mAdapter.setDataList(userList);
        }
        tv_click_scan.setOnClickListener(this);
        tv_click_add.setOnClickListener(this);
    }

    /**
     * resId is ignored; the override only routes the base class's right-hand text to onClick, and
     * init() calls it with 0.
     */
    @Override
    protected void setRightMenu(int resId) {
        tv_second_menu_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click_scan:
                QrCodeScanActivity.start(this, ChoosePlayerActivity.REQUEST_ADD_BY_SCAN_QRCODE, "扫码添加球友");
                break;
            case R.id.tv_click_add:
                if (TextUtils.isEmpty(et_input_name.getText().toString())) {
                    showToast("请输入打球人姓名");
                } else {
                    // Typed entries stop at four: with three in the list a fourth is added, with
                    // four the toast is shown.
                    if (mAdapter.getDataList().size() >= 4) {
                        showToast("最多添加四个打球人");
                    } else {
                        // Typed players get userKey 0, userType 1, sex 1 and the "蓝T" tee, so
                        // several typed players can share key 0.
                        SourcedUserScoreBean user = new SourcedUserScoreBean();
                        user.userName = et_input_name.getText().toString().trim();
                        user.userKey = 0;
                        user.userType = 1;
                        user.sex = 1;
                        user.tTaiwan = "蓝T";
                        mAdapter.addDataAtLast(user);
                        et_input_name.setText("");
                    }
                }
                break;
            case R.id.tv_second_menu_right:
                // The scan path adds without a size check, so a list of five after scanning is
                // refused here and the screen stays open until one is removed.
                if (mAdapter.getDataList().size() > 4) {
                    showToast("最多只能添加四个打球人");
                    return;
                }
                Intent intent = new Intent();
                // The raw cast passes the adapter's own list, whatever the element types.
                intent.putParcelableArrayListExtra("mUserList", (ArrayList) mAdapter.getDataList());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_ADD_BY_SCAN_QRCODE:
                // 从二维码扫描界面接收扫码结果
                if (resultCode == Activity.RESULT_OK) {
                    String result = QrCodeScanActivity.getScanResult(data);
                    if (!TextUtils.isEmpty(result)) {
                        // Only a result that parses into a UrlInfo with ACTION_SCAN_USER_QRCODE
                        // starts a lookup; any other code is dropped with no message.
                        UrlInfo urlInfo = UrlInfo.createFromDaGolfLaProtocol(Uri.parse(result));
                        if (urlInfo != null && urlInfo.getAction() == UrlInfo.ACTION_SCAN_USER_QRCODE) {
                            long userKey = urlInfo.getUserKey();

                            // The dialog is dismissed in both onSuccess and onFail.
                            showProgressDialog("处理中...");
                            UserAPI userAPI = APIFactory.get(UserAPI.class);
                            userAPI.getUserInfo(userKey, new PrintMessageCallback<UserResponse>() {
                                @Override
                                public void onSuccess(UserResponse result) {
                                    dismissProgressDialog();
                                    TUser user = result.getUser();
                                    // A user already in the list, matched by id against userKey,
                                    // is skipped with no toast: scanning id 42 twice adds one
                                    // entry. A typed player has key 0, so a user whose id is 0
                                    // counts as already present.
                                    for (UserScoreBean userScoreBean : mAdapter.getDataList()) {
                                        if (user.getUserId() == userScoreBean.userKey) {
                                            return;
                                        }
                                    }
                                    SourcedUserScoreBean userScoreBean = new SourcedUserScoreBean();
                                    userScoreBean.userName = user.getUserName();
                                    userScoreBean.userKey = user.getUserId();
                                    userScoreBean.userMobile = user.getMobile();
                                    userScoreBean.sex = user.getSex();
                                    userScoreBean.userType = 1;
                                    // The tee follows sex: 0 gets "红T", any other value gets "蓝T".
                                    if (user.getSex() == 0) {
                                        userScoreBean.tTaiwan = "红T";
                                    } else {
                                        userScoreBean.tTaiwan = "蓝T";
                                    }
                                    mAdapter.addDataAtLast(userScoreBean);
                                    showToast("添加成功");
                                }

                                @Override
                                public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                                    // The inherited handling runs first, then the dialog closes;
                                    // the list is unchanged.
                                    super.onFail(error);
                                    dismissProgressDialog();
                                }
                            });
                        }
                    }
                }
                break;

        }
    }
}
