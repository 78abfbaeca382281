/*
 * Edits one team member's identity and power flags, and shows or changes the team's fund manager.
 * The member arrives as a Parcelable extra and survives recreation through the saved bundle.
 * setupView marks one of seven identity rows and sets two power check boxes from that member,
 * while initData refetches the fund manager on init and on every resume. The visible check mark is
 * the only record of the chosen identity. The save button reads it back, sends it with a built
 * power string, and on success updates the member, posts it and RefreshEntity(20) over EventBus,
 * and closes.
 */
package com.dalmeno.golf.gui.team;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.TeamMemberListResponse;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.DialogUtil;

/**
 * 权限设置
 * 
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_team_member_power_set)
public class TeamMemberPowerSetActivity extends BasicActivity implements View.OnClickListener {
    /**
     * 前往
     * 
     */
    public static void start(Context context, TeamMember teamMember, long accountUserKey, String accountUserName, String accountUserMobile) {
        // The member is stored as a Parcelable extra named "teamMember", the key that onCreate and
        // onSaveInstanceState also use.
        Intent intent = new Intent(context, TeamMemberPowerSetActivity.class);
        intent.putExtra("teamMember", teamMember);
        intent.putExtra("accountUserKey", accountUserKey);
        intent.putExtra("accountUserName", accountUserName);
        intent.putExtra("accountUserMobile", accountUserMobile);
        context.startActivity(intent);
    }

    // 成员身份
    @InjectView
    private RelativeLayout rl_captain;
    @InjectView
    private RelativeLayout rl_chairman;
    @InjectView
    private RelativeLayout rl_vice_chairman;
    @InjectView
    private RelativeLayout rl_secretary_general;
    @InjectView
    private RelativeLayout rl_secretary;
    @InjectView
    private RelativeLayout rl_officer;
    @InjectView
    private RelativeLayout rl_member;

    // 成员身份勾选
    @InjectView
    private ImageView iv_check_captain;
    @InjectView
    private ImageView iv_check_chairman;
    @InjectView
    private ImageView iv_check_vice_chairman;
    @InjectView
    private ImageView iv_check_secretary_general;
    @InjectView
    private ImageView iv_check_secretary;
    @InjectView
    private ImageView iv_check_officer;
    @InjectView
    private ImageView iv_check_member;

    /**
     * setupView checks these from the member's power string. Tapping the member identity row
     * unchecks and disables both.
     */
    @InjectView
    private CheckBox cb_activity_manage;// 活动管理
    @InjectView
    private CheckBox cb_power_manage;// 权限管理
    @InjectView
    private RelativeLayout rl_money_manage;// 资金管理人
    @InjectView
    private RelativeLayout rl_team_manage;// 球队管理员
    @InjectView
    private RelativeLayout rl_quest_manage;// 问题反馈人
    /**
     * Shown only when a fund manager exists. Tapping it asks before opening the replace flow.
     */
    @InjectView
    private TextView change_money_manage;
    /**
     * Shown instead of the manager's name and the change link when no fund manager is set, which
     * is the only case where tapping rl_money_manage does anything.
     */
    @InjectView
    private ImageView iv_rightarrow;
    @InjectView
    private TextView tv_manager_name;// 资金管理人姓名

    /**
     * Refilled by each successful initData response. An accountUserKey of 0 or less means the team
     * has no fund manager.
     */
    private long accountUserKey;// 资金管理人
    private String accountUserName;// 资金管理人名字
    private String accountUserMobile;// 资金管理人手机号

    // identity(1:队长 2:董事长 3:副董事长 4:秘书长 5:秘书 6:执行官 7:队员) power(1001:活动管理；1002权限管理)
    private TeamMember teamMember;// 球队成员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // After recreation, the saved copy wins over the intent extra, so a member replaced by
            // onEventMainThread is not lost.
            teamMember = savedInstanceState.getParcelable("teamMember");
        } else {
            teamMember = getIntent().getParcelableExtra("teamMember");
        }
        // Registering also delivers the TeamMember that this screen posts itself after a save, as
        // long as it is still registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole current member is saved, including any replacement received through
        // onEventMainThread.
        outState.putParcelable("teamMember", teamMember);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void onEventMainThread(TeamMember teamMember) {// 只信任属于本界面的
        // Events for other members are dropped by comparing userKey. this.teamMember is assigned
        // in onCreate before registration, so it is already set when events arrive.
        if (teamMember != null && teamMember.userKey == this.teamMember.userKey) {
            this.teamMember = teamMember;
            // Redraws the marks and boxes from the new member, and through setupView also
            // refetches the fund manager.
            setupView();
        }
    }

    protected void onEventMainThread() {// nothing
    }

    @InjectInit
    private void init() {
        initTitle("权限设置");
        // The override below ignores the argument and always shows a "保存" text button wired to the
        // save dialog.
        setRightMenu(0);

        rl_captain.setOnClickListener(this);
        rl_chairman.setOnClickListener(this);
        rl_vice_chairman.setOnClickListener(this);
        rl_secretary_general.setOnClickListener(this);
        rl_secretary.setOnClickListener(this);
        rl_officer.setOnClickListener(this);
        rl_member.setOnClickListener(this);
        rl_money_manage.setOnClickListener(this);
        change_money_manage.setOnClickListener(this);

        // Draws the passed member's identity and power, and starts the first fund-manager request.
        setupView();
    }

    /**
     * 初始化界面
     */
    private void setupView() {
        // Every redraw refetches the fund manager, so init, onResume and a matching TeamMember
        // event can each send a request.
        initData();

        int identity = teamMember.identity;// （1.队长 2.董事长 3.副董事长 4.秘书长 5.秘书 6.执行官 7.队员）
        String power = teamMember.power;// 1001:活动管理；1002权限管理
        // contains is a substring test on the comma-joined codes. For example, "1001,1002," checks
        // both boxes, "1004,1005," checks neither, and a null string clears both.
        if (power != null) {
            cb_activity_manage.setChecked(power.contains("1001"));
            cb_power_manage.setChecked(power.contains("1002"));
        } else {
            cb_activity_manage.setChecked(false);
            cb_power_manage.setChecked(false);
        }
        // At most one mark ends up visible. Any identity matching none of the seven constants
        // hides all of them, and a save without tapping a row then sends IDENTITY_UNKNOW.
        // setupView never changes whether the boxes are enabled; only onClick does.
        if (TeamMember.IDENTITY_CAPTAIN == identity) {
            iv_check_captain.setVisibility(View.VISIBLE);
            iv_check_chairman.setVisibility(View.GONE);
            iv_check_vice_chairman.setVisibility(View.GONE);
            iv_check_secretary_general.setVisibility(View.GONE);
            iv_check_secretary.setVisibility(View.GONE);
            iv_check_officer.setVisibility(View.GONE);
            iv_check_member.setVisibility(View.GONE);

        } else if (TeamMember.IDENTITY_PRESIDENT == identity) {
            iv_check_captain.setVisibility(View.GONE);
            iv_check_chairman.setVisibility(View.VISIBLE);
            iv_check_vice_chairman.setVisibility(View.GONE);
            iv_check_secretary_general.setVisibility(View.GONE);
            iv_check_secretary.setVisibility(View.GONE);
            iv_check_officer.setVisibility(View.GONE);
            iv_check_member.setVisibility(View.GONE);
        } else if (TeamMember.IDENTITY_VICEPRESIDENT == identity) {
            iv_check_captain.setVisibility(View.GONE);
            iv_check_chairman.setVisibility(View.GONE);
            iv_check_vice_chairman.setVisibility(View.VISIBLE);
            iv_check_secretary_general.setVisibility(View.GONE);
            iv_check_secretary.setVisibility(View.GONE);
            iv_check_officer.setVisibility(View.GONE);
            iv_check_member.setVisibility(View.GONE);
        } else if (TeamMember.IDENTITY_SECRETARYGENERAL == identity) {
            iv_check_captain.setVisibility(View.GONE);
            iv_check_chairman.setVisibility(View.GONE);
            iv_check_vice_chairman.setVisibility(View.GONE);
            iv_check_secretary_general.setVisibility(View.VISIBLE);
            iv_check_secretary.setVisibility(View.GONE);
            iv_check_officer.setVisibility(View.GONE);
            iv_check_member.setVisibility(View.GONE);
        } else if (TeamMember.IDENTITY_SECRETARY == identity) {
            iv_check_captain.setVisibility(View.GONE);
            iv_check_chairman.setVisibility(View.GONE);
            iv_check_vice_chairman.setVisibility(View.GONE);
            iv_check_secretary_general.setVisibility(View.GONE);
            iv_check_secretary.setVisibility(View.VISIBLE);
            iv_check_officer.setVisibility(View.GONE);
            iv_check_member.setVisibility(View.GONE);
        } else if (TeamMember.IDENTITY_MOHAMED == identity) {
            iv_check_captain.setVisibility(View.GONE);
            iv_check_chairman.setVisibility(View.GONE);
            iv_check_vice_chairman.setVisibility(View.GONE);
            iv_check_secretary_general.setVisibility(View.GONE);
            iv_check_secretary.setVisibility(View.GONE);
            iv_check_officer.setVisibility(View.VISIBLE);
            iv_check_member.setVisibility(View.GONE);
        } else if (TeamMember.IDENTITY_MEMBER == identity) {
            iv_check_captain.setVisibility(View.GONE);
            iv_check_chairman.setVisibility(View.GONE);
            iv_check_vice_chairman.setVisibility(View.GONE);
            iv_check_secretary_general.setVisibility(View.GONE);
            iv_check_secretary.setVisibility(View.GONE);
            iv_check_officer.setVisibility(View.GONE);
            iv_check_member.setVisibility(View.VISIBLE);
        } else {
            iv_check_captain.setVisibility(View.GONE);
            iv_check_chairman.setVisibility(View.GONE);
            iv_check_vice_chairman.setVisibility(View.GONE);
            iv_check_secretary_general.setVisibility(View.GONE);
            iv_check_secretary.setVisibility(View.GONE);
            iv_check_officer.setVisibility(View.GONE);
            iv_check_member.setVisibility(View.GONE);
        }
    }

    /**
     * 设置右上角菜单
     */
    @Override
    protected void setRightMenu(int resId) {
        // 点击右上角菜单的事件
        tv_second_menu_right.setVisibility(View.VISIBLE);
        // tv_second_menu_right belongs to BasicActivity. A tap only opens a confirmation dialog,
        // and the request is sent from its positive button.
        tv_second_menu_right.setText("保存");
        tv_second_menu_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 弹框
                DialogUtil.showAlertDialog(getSupportFragmentManager(), "确定修改吗？", new DialogUtil.TipAlertDialogCallBack() {

                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog, int which) {// 确定按钮
                        // The dialog is closed before the data is gathered, so the request runs
                        // with no dialog showing.
                        dialog.dismiss();
                        // 收集提交的数据
                        int identity = TeamMember.IDENTITY_UNKNOW;
                        // These starting values are kept when no mark is visible: identity stays
                        // IDENTITY_UNKNOW, and power holds only the codes of the checked boxes.
                        String power = "";
                        /** 成员身份 **/
                        if (iv_check_captain.getVisibility() == View.VISIBLE) {
                            // The ifs are independent, so if more than one mark were visible, the
                            // last matching one would win. onClick and setupView show one mark at
                            // a time. Every role except member starts power with the prefix
                            // "1004,1005,".
                            identity = TeamMember.IDENTITY_CAPTAIN;
                            power = "1004,1005,";
                        }
                        if (iv_check_chairman.getVisibility() == View.VISIBLE) {
                            identity = TeamMember.IDENTITY_PRESIDENT;
                            power = "1004,1005,";
                        }
                        if (iv_check_vice_chairman.getVisibility() == View.VISIBLE) {
                            identity = TeamMember.IDENTITY_VICEPRESIDENT;
                            power = "1004,1005,";
                        }
                        if (iv_check_secretary_general.getVisibility() == View.VISIBLE) {
                            identity = TeamMember.IDENTITY_SECRETARYGENERAL;
                            power = "1004,1005,";
                        }
                        if (iv_check_secretary.getVisibility() == View.VISIBLE) {
                            identity = TeamMember.IDENTITY_SECRETARY;
                            power = "1004,1005,";
                        }
                        if (iv_check_officer.getVisibility() == View.VISIBLE) {
                            identity = TeamMember.IDENTITY_MOHAMED;
                            power = "1004,1005,";
                        }
                        if (iv_check_member.getVisibility() == View.VISIBLE) {
                            // The member role sets no prefix, so its power is built from the boxes
                            // alone, and onClick unchecks both of those for this role.
                            identity = TeamMember.IDENTITY_MEMBER;
                        }

                        /** 活动管理 **/
                        if (cb_activity_manage.isChecked()) {
                            // Each code is appended with a trailing comma. For example, chairman
                            // with both boxes checked gives "1004,1005,1001,1002,", and member
                            // with none checked gives an empty string.
                            power = power + "1001" + ",";
                        }
                        /** 权限管理 **/
                        if (cb_power_manage.isChecked()) {
                            power = power + "1002" + ",";
                        }
                        /** 原power为空时置为null **/
                        if (TextUtils.isEmpty(teamMember.power)) {
                            teamMember.power = null;
                        }
                        // These final copies exist because the anonymous callback can only capture
                        // effectively final locals, and power and identity are reassigned above.
                        final String finalPower = power;
                        final int finalIdentity = identity;
                        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
                        // The request carries the member's teamKey and timeKey, the current user's
                        // id, and the freshly built power string and identity.
                        teamAPI.updateMemberBallPower(teamMember.teamKey, App.app.getUserId_2(), teamMember.timeKey, power, identity,
                                new PrintMessageCallback<CommonResponse>(TeamMemberPowerSetActivity.this) {
                                    @Override
                                    public void onSuccess(CommonResponse result) {
                                        if (result.isPackSuccess()) {// 请求成功
                                            Toast.makeText(TeamMemberPowerSetActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                            // finish() only schedules the close. The lines after
                                            // it still run and update the same member object that
                                            // is then posted.
                                            finish();
                                            teamMember.identity = finalIdentity;
                                            teamMember.power = finalPower;
                                            // Posting the updated member lets a registered screen
                                            // showing the same userKey redraw itself. The
                                            // RefreshEntity with key 20 makes
                                            // TeamMemberManageActivity reload its list.
                                            EventBus.getDefault().post(teamMember);
                                            EventBus.getDefault().post(new RefreshEntity(20));

                                        } else {
                                            // On failure the screen stays open, shows the server's
                                            // message, and leaves the local member unchanged.
                                            Toast.makeText(TeamMemberPowerSetActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog, int which) {// 取消按钮
                        dialog.dismiss();
                    }
                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The seven identity rows act like radio buttons by switching mark visibility. Each role
        // except member enables both power boxes, while member unchecks and disables them, so a
        // member saved this way carries an empty power string.
        switch (v.getId()) {
            case R.id.rl_captain:// 球队队长
                iv_check_captain.setVisibility(View.VISIBLE);
                iv_check_chairman.setVisibility(View.GONE);
                iv_check_vice_chairman.setVisibility(View.GONE);
                iv_check_secretary_general.setVisibility(View.GONE);
                iv_check_secretary.setVisibility(View.GONE);
                iv_check_officer.setVisibility(View.GONE);
                iv_check_member.setVisibility(View.GONE);
                cb_activity_manage.setEnabled(true);
                cb_power_manage.setEnabled(true);
                break;
            case R.id.rl_chairman:// 董事长
                iv_check_captain.setVisibility(View.GONE);
                iv_check_chairman.setVisibility(View.VISIBLE);
                iv_check_vice_chairman.setVisibility(View.GONE);
                iv_check_secretary_general.setVisibility(View.GONE);
                iv_check_secretary.setVisibility(View.GONE);
                iv_check_officer.setVisibility(View.GONE);
                iv_check_member.setVisibility(View.GONE);
                cb_activity_manage.setEnabled(true);
                cb_power_manage.setEnabled(true);
                break;
            case R.id.rl_vice_chairman:// 副董事长
                iv_check_captain.setVisibility(View.GONE);
                iv_check_chairman.setVisibility(View.GONE);
                iv_check_vice_chairman.setVisibility(View.VISIBLE);
                iv_check_secretary_general.setVisibility(View.GONE);
                iv_check_secretary.setVisibility(View.GONE);
                iv_check_officer.setVisibility(View.GONE);
                iv_check_member.setVisibility(View.GONE);
                cb_activity_manage.setEnabled(true);
                cb_power_manage.setEnabled(true);
                break;
            case R.id.rl_secretary_general:// 秘书长
                iv_check_captain.setVisibility(View.GONE);
                iv_check_chairman.setVisibility(View.GONE);
                iv_check_vice_chairman.setVisibility(View.GONE);
                iv_check_secretary_general.setVisibility(View.VISIBLE);
                iv_check_secretary.setVisibility(View.GONE);
                iv_check_officer.setVisibility(View.GONE);
                iv_check_member.setVisibility(View.GONE);
                cb_activity_manage.setEnabled(true);
                cb_power_manage.setEnabled(true);
                break;
            case R.id.rl_secretary:// 秘书

                iv_check_captain.setVisibility(View.GONE);
                iv_check_chairman.setVisibility(View.GONE);
                iv_check_vice_chairman.setVisibility(View.GONE);
                iv_check_secretary_general.setVisibility(View.GONE);
                iv_check_secretary.setVisibility(View.VISIBLE);
                iv_check_officer.setVisibility(View.GONE);
                iv_check_member.setVisibility(View.GONE);
                cb_activity_manage.setEnabled(true);
                cb_power_manage.setEnabled(true);
                break;
            case R.id.rl_officer:// 执行官
                iv_check_captain.setVisibility(View.GONE);
                iv_check_chairman.setVisibility(View.GONE);
                iv_check_vice_chairman.setVisibility(View.GONE);
                iv_check_secretary_general.setVisibility(View.GONE);
                iv_check_secretary.setVisibility(View.GONE);
                iv_check_officer.setVisibility(View.VISIBLE);
                iv_check_member.setVisibility(View.GONE);
                cb_activity_manage.setEnabled(true);
                cb_power_manage.setEnabled(true);
                break;
            case R.id.rl_member:// 球队队员
                iv_check_captain.setVisibility(View.GONE);
                iv_check_chairman.setVisibility(View.GONE);
                iv_check_vice_chairman.setVisibility(View.GONE);
                iv_check_secretary_general.setVisibility(View.GONE);
                iv_check_secretary.setVisibility(View.GONE);
                iv_check_officer.setVisibility(View.GONE);
                iv_check_member.setVisibility(View.VISIBLE);
                cb_activity_manage.setChecked(false);
                cb_activity_manage.setEnabled(false);
                cb_power_manage.setChecked(false);
                cb_power_manage.setEnabled(false);

                break;

            case R.id.rl_money_manage:// 资金管理人
                // This row acts only when no fund manager exists. It opens the set flow (type 1)
                // with the edited member's mobile; when a manager exists, the change link is the
                // way in.
                if (accountUserKey <= 0) {
                    // 前往设置界面,type(2：更换 1：设置)
                    TeamMoneyManagerSetActivity.start(TeamMemberPowerSetActivity.this, 1, teamMember.teamKey, teamMember.timeKey,
                            teamMember.mobile);
                }
                break;
            case R.id.change_money_manage:
                // The manager's name comes from the last initData response and is joined into the
                // prompt as is.
                String content = "球队只能设置一个资金管理人，如需更换请先取消" + accountUserName + "的资金管理权限";
                DialogUtil.showAlertDialog(getSupportFragmentManager(), content, "取消", "确定", new DialogUtil.TipAlertDialogCallBack() {

                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog, int which) {
                        // 前往设置界面,type(2：更换 1：设置)
                        TeamMoneyManagerSetActivity.start(TeamMemberPowerSetActivity.this, 2, teamMember.teamKey, teamMember.timeKey,
                                accountUserMobile);
                        // The replace flow passes the current manager's mobile, while the set flow
                        // above passes the edited member's mobile.
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;

            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume means that returning from TeamMoneyManagerSetActivity shows
        // the manager as the server now reports it.
        initData();
    }

    private void initData() {
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        // The team key here comes from the member object, not from a separate extra.
        teamAPI.getBallTeamMemberList(teamMember.teamKey, App.app.getUserId_2(), 0, new PrintMessageCallback<TeamMemberListResponse>(this) {
            @Override
            public void onSuccess(TeamMemberListResponse result) {
                if (result.isPackSuccess()) {// 请求成功
                    accountUserKey = result.getAccountUserKey();
                    accountUserName = result.getAccountUserName();
                    accountUserMobile = result.getAccountUserMobile();
                    // With no manager, the name and change link are hidden and the arrow is shown.
                    // Otherwise the name and change link are shown and the arrow is hidden.
                    if (accountUserKey <= 0) {
                        tv_manager_name.setVisibility(View.GONE);
                        change_money_manage.setVisibility(View.GONE);
                        iv_rightarrow.setVisibility(View.VISIBLE);

                    } else {
                        tv_manager_name.setVisibility(View.VISIBLE);
                        tv_manager_name.setText(accountUserName);
                        change_money_manage.setVisibility(View.VISIBLE);
                        iv_rightarrow.setVisibility(View.GONE);

                    }

                } else {
                    // On failure the views and the fund-manager fields keep whatever the last
                    // successful response set.
                    Toast.makeText(TeamMemberPowerSetActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
