/*
 * Gathers intended members for one activity of a team and submits them in one batch call. People
 * are typed in by hand, prefilled from a phone contact, or picked from team members. All of them
 * end up as TeamActivitySignUp rows in MyAdapter, which backs lv_play_people. The right title
 * action asks for confirmation, then sends the adapter's list with teamKey and activityKey to
 * TeamAPI, and closes the screen only when the server reports success. Only the two keys are
 * written to the saved state.
 */
package com.dalmeno.golf.gui.team.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.AddTeamMemberActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ContactUtils;
import com.dalmeno.golf.utils.DialogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 添加意向成员
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_add_willing_member)
public class AddWillingMemberActivity extends BasicActivity implements View.OnClickListener {
    @InjectView
    private EditText et_name;
    @InjectView
    private EditText et_mobile;
    @InjectView
    private EditText et_almost;
    @InjectView
    private TextView tv_click_add;
    @InjectView
    private TextView tv_add_member;
    @InjectView
    private TextView tv_add_contacts;
    @InjectView
    private RadioButton rb_male;
    @InjectView
    private RadioButton rb_female;
    @InjectView
    private RadioGroup rb_group;
    @InjectView
    private ListView lv_play_people;
    /**
     * Keys copied onto every entry and sent with the batch; both fall back to -1 when absent from
     * the intent or saved state.
     */
    private long activityKey;
    private long teamKey;
    /**
     * Holds every entry on the screen; it is created with a null list in init, and callers check
     * getDataList for null before using it.
     */
    private MyAdapter mAdapter;

    /**
     * 启动添加意向成员
     *
     * @param context     上下文
     * @param activityKey 活动主键
     * @param team_key    球队主键
     */
    public static void start(Context context, long activityKey, long team_key) {
        Intent intent = new Intent(context, AddWillingMemberActivity.class);
        intent.putExtra("activityKey", activityKey);
        intent.putExtra("teamKey", team_key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state takes precedence over the intent so a recreated screen keeps its keys.
        if (savedInstanceState != null) {
            activityKey = savedInstanceState.getLong("activityKey", -1);
            teamKey = savedInstanceState.getLong("teamKey", -1);
        } else {
            activityKey = getIntent().getLongExtra("activityKey", -1);
            teamKey = getIntent().getLongExtra("teamKey", -1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("activityKey", activityKey);
        outState.putLong("teamKey", teamKey);
    }

    @InjectInit
    private void init() {
        // Wires the three click targets to onClick and attaches the adapter; runs through the
        // injection framework's init hook.
        initRight(R.string.finish);
        initTitle("添加意向成员");
        tv_add_member.setOnClickListener(this);
        tv_add_contacts.setOnClickListener(this);
        tv_click_add.setOnClickListener(this);
        mAdapter = new MyAdapter(null, this);
        lv_play_people.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click_add://点击添加
                //判断输入框（姓名，性别，差点）
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    Toast.makeText(AddWillingMemberActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else {
                    //判断单选按钮（性别）
                    if (!rb_male.isChecked() && !rb_female.isChecked()) {
                        Toast.makeText(AddWillingMemberActivity.this, "请选择性别", Toast.LENGTH_SHORT).show();
                    } else {
                        //差点输入不完整
                        if (!et_almost.getText().toString().trim().matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)")) {
                            Toast.makeText(AddWillingMemberActivity.this, "请输入差点", Toast.LENGTH_SHORT).show();
                        } else {
                            //判断电话号码
                            String mobile = et_mobile.getText().toString().trim();
                            if (TextUtils.isEmpty(mobile)) {
                                Toast.makeText(AddWillingMemberActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                            } else {
                                TeamActivitySignUp mData = new TeamActivitySignUp();
                                mData.name = et_name.getText().toString().trim();
                                // The earlier check guarantees one button is checked, so any id
                                // other than rb_female means male (1).
                                mData.sex = rb_group.getCheckedRadioButtonId() == R.id.rb_female ? 0 : 1;
                                mData.almost = new BigDecimal(et_almost.getText().toString().trim());
                                mData.mobile = et_mobile.getText().toString().trim();
                                // Each manual entry gets the current time and the screen's keys.
                                // No userKey is set, which keeps it apart from picked team members
                                // in the result handling below.
                                mData.createTime = new Date(System.currentTimeMillis());
                                mData.activityKey = activityKey;
                                mData.teamKey = teamKey;
                                mAdapter.addDataAtFirst(mData);
                                // Resets the form, including the sex selection, ready for the next
                                // person.
                                clearInput();
                            }
                        }
                    }
                }
                break;
            case R.id.tv_add_member://添加成员
                // Request code 22 must match its case in onActivityResult; the picker receives the
                // current list.
                AddTeamMemberActivity.start(AddWillingMemberActivity.this, 22, teamKey, (ArrayList) mAdapter.getDataList(), Integer.MAX_VALUE);

                break;
            case R.id.tv_add_contacts://从通讯录添加
                // Request code 11 must match the contacts case in onActivityResult.
                ChooseContactsActivity.start(this, 11);
                break;
        }
    }

    private void clearInput() {
        rb_group.clearCheck();
        et_name.setText("");
        et_almost.setText("");
        et_mobile.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11://添加联系人
                if (resultCode == RESULT_OK) {
                    // The contact only prefills name and mobile after clearing the form; sex and
                    // handicap still have to be entered before tapping add.
                    ContactUtils.PhoneContacts contacts = data.getParcelableExtra("data");
                    clearInput();
                    et_name.setText(contacts.name);
                    // Strips dashes and spaces, so "123-456 789" becomes "123456789".
                    String phone = contacts.phoneNumber.replaceAll("-", "").replaceAll(" ", "");
                    et_mobile.setText(phone);
                }
                break;
            case 22://添加成员
                if (resultCode == RESULT_OK) {
                    // If the list is still null, nothing from the picker is added.
                    if (mAdapter.getDataList() != null) {
                        // Entries with a positive userKey came from an earlier member pick. They
                        // are removed first so the new picker result replaces them while
                        // hand-entered people stay. The loop walks a copy so removals do not alter
                        // the list being iterated.
                        ArrayList<TeamActivitySignUp> tempList = new ArrayList<>(mAdapter.getDataList());
                        for (TeamActivitySignUp mData : tempList) {
                            if (mData.userKey > 0) {
                                mAdapter.removeData(mData);
                            }
                        }
                        ArrayList<TeamMember> resultList = AddTeamMemberActivity.getResult(data);

                        if (resultList != null) {
                            for (TeamMember info : resultList) {
                                // Copies the member's details and userKey, plus this screen's keys
                                // and the current time, into a new entry.
                                TeamActivitySignUp mData = new TeamActivitySignUp();
                                mData.name = info.userName;
                                mData.sex = info.sex;
                                mData.almost = info.almost;
                                mData.mobile = info.mobile;
                                mData.teamKey = teamKey;
                                mData.activityKey = activityKey;
                                mData.createTime = new Date(System.currentTimeMillis());
                                mData.userKey = info.userKey;
                                mAdapter.addDataAtFirst(mData);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Handles the right title button; an empty or missing list gets a toast instead of the dialog.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_second_menu_right:
                if (mAdapter.getDataList() == null || mAdapter.getDataList().size() == 0) {
                    Toast.makeText(AddWillingMemberActivity.this, "您还没添加任何人", Toast.LENGTH_SHORT).show();
                } else {
                    DialogUtil.showAlertDialog(getSupportFragmentManager(), "确定添加意向成员吗？", new DialogUtil.TipAlertDialogCallBack() {
                        @Override
                        public void onPositiveButtonClick(DialogInterface dialog, int which) {
                            // Sends the adapter's whole list with both keys. When the response
                            // reports success the screen shows "添加成功" and finishes; otherwise it
                            // shows the server's message and stays open.
                            TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
                            teamAPI.batchAddLineTeamActivitySignUp(teamKey, activityKey, mAdapter.getDataList(), new PrintMessageCallback<CommonResponse>(AddWillingMemberActivity.this) {
                                @Override
                                public void onSuccess(CommonResponse result) {
                                    if (result.isPackSuccess()) {
                                        showToast("添加成功");
                                        finish();
                                    } else {
                                        showToast(result.getPackResultMsg());
                                    }
                                }
                            });
                            // The dialog closes right after the request is issued, without waiting
                            // for the reply.
                            dialog.dismiss();

                        }

                        @Override
                        public void onNegativeButtonClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Rows show only the name; the delete icon removes that row's own entry from the adapter's
     * list.
     */
    private static class MyAdapter extends CommonAdapter<TeamActivitySignUp> {

        public MyAdapter(List<TeamActivitySignUp> dataList, Context context) {
            super(dataList, context, R.layout.list_item_choosed_play_people);
        }

        @Override
        public void convert(ViewHolder holder, final TeamActivitySignUp data) {
            holder.setText(R.id.tv_name, data.name);
            holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeData(data);
                }
            });
        }
    }

}
