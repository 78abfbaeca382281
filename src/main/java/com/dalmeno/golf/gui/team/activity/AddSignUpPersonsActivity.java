/*
 * Lets the user build a list of sign-ups for a team activity and returns it to the caller through
 * the activity result. Entries come from three pickers (team members, golf friends, phone
 * contacts) or from the manual form. All of them pass through one ChooseModeController, which
 * holds the chosen list and reports each change to onChooseDataChanged so the visible rows are
 * rebuilt. Callers launch it with start and read the returned list with getData. teamKey,
 * hasSignUpList and the chosen entries are written to the saved state and read back on recreation.
 */
package com.dalmeno.golf.gui.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.UserFriend;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.activity.ChooseBallFriendsActivity;
import com.dalmeno.golf.gui.common.activity.ChoosePhoneContactsActivity;
import com.dalmeno.golf.gui.common.activity.ChooseTeamMemberActivity;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ContactUtils;
import com.dalmeno.golf.utils.MathUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加能打的人员
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_add_sign_up_persons_v2)
public class AddSignUpPersonsActivity extends BasicActivity implements ChooseModeController.OnChooseDataChangeListener<TeamActivitySignUp>, ChooseModeController.onAddEqualDataListener<TeamActivitySignUp> {
    /**
     * Request codes for the three pickers; onActivityResult tells results apart by these values,
     * so each must stay distinct.
     */
    private static final int ACTION_CHOOSE_TEAM_MEMBER = 1;
    private static final int ACTION_CHOOSE_BALL_FRIENDS = 2;
    private static final int ACTION_CHOOSE_TEL_CONTACTS = 3;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onAddByTeamMemberClick"))
    private View add_by_team_memebr;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onAddByBallFriendsClick"))
    private View add_by_ball_friends;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onAddByTelClick"))
    private View add_by_tel;

    @InjectView
    private EditText edit_name;
    @InjectView
    private EditText edit_almost;
    @InjectView
    private EditText edit_phone_number;
    @InjectView
    private CompoundButton male_checkbox;
    @InjectView
    private CompoundButton female_checkbox;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onAddImmediatelyClick"))
    private View add_immediately;

    @InjectView
    private LinearLayout added_sign_up_persons_ll;
    /**
     * Owns the chosen entries; every add and removal goes through it, and its change callback
     * redraws added_sign_up_persons_ll.
     */
    private ChooseModeController<TeamActivitySignUp> chooseModeController;

    /**
     * Team id passed on to the team-member picker; it is -1 when the launching intent lacks it.
     */
    private long teamKey;
    //已报名的人员列表
    private ArrayList<TeamActivitySignUp> hasSignUpList;

    /**
     * @param requestCode
     * @param signUpBean 已经报名的人员列表，可以为空
     */
    public static void start(Activity context, int requestCode, long teamKey, ArrayList<TeamActivitySignUp> signUpBean) {
        // Both extras are read back in onCreate under the same keys; signUpBean may be null, and
        // then hasSignUpList stays null.
        Intent intent = new Intent(context, AddSignUpPersonsActivity.class);
        intent.putExtra("teamKey", teamKey);
        intent.putExtra("hasSignUpList", signUpBean);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the "data" extra that click puts on the result intent, so it is meant for the intent
     * this activity returns with RESULT_OK.
     */
    public static ArrayList<TeamActivitySignUp> getData(Intent data) {
        return data.getParcelableArrayListExtra("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved state takes precedence over the intent so a recreated activity keeps its values;
        // the chosen entries themselves are restored later in onRestoreInstanceState.
        if (savedInstanceState != null) {
            teamKey = savedInstanceState.getLong("teamKey");
            hasSignUpList = savedInstanceState.getParcelableArrayList("hasSignUpList");
        } else {
            teamKey = getIntent().getLongExtra("teamKey", -1);
            hasSignUpList = getIntent().getParcelableArrayListExtra("hasSignUpList");
        }

        chooseModeController = new ChooseModeController<>();
        // Equality test handed to the controller: two entries match only when the existing one has
        // a non-empty mobile equal to the new one's. Entries without a phone number therefore
        // never match, so two people typed in with no phone can both be kept.
        chooseModeController.setComparator(new ChooseModeController.Comparator<TeamActivitySignUp>() {
            @Override
            public boolean compare(TeamActivitySignUp rawData, TeamActivitySignUp addData) {
                return !TextUtils.isEmpty(rawData.mobile) && rawData.mobile.equals(addData.mobile);
            }
        });
        // Registered after the comparator is set, so the first change already triggers a redraw.
        chooseModeController.addOnChooseDataChangeListener(this);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("teamKey", teamKey);
        // Skipped when null, since the list passed to start is optional.
        if (hasSignUpList != null)
            outState.putParcelableArrayList("hasSignUpList", hasSignUpList);
        outState.putParcelableArrayList("chooseDataList", chooseModeController.getChooseDataArrayList());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Re-adds each saved entry through the controller so its comparator and change listener
        // act as they do for a fresh add; this runs after onCreate has built the controller.
        ArrayList<TeamActivitySignUp> chooseDataList = savedInstanceState.getParcelableArrayList("chooseDataList");
        if (chooseDataList != null) {
            for (TeamActivitySignUp signUpBean : chooseDataList) {
                chooseModeController.addChooseData(signUpBean);
            }
        }
    }

    @InjectInit
    private void init() {
        initTitle("添加打球人");
        initRight("完成");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first returned contact is used. It fills the form rather than being added
        // directly, with handicap left empty and male preselected, so the user still confirms it
        // through onAddImmediatelyClick.
        if (requestCode == ACTION_CHOOSE_TEL_CONTACTS) {
            if (resultCode == RESULT_OK) {
                ArrayList<ContactUtils.PhoneContacts> phoneContactses = ChoosePhoneContactsActivity.getResult(data);
                if (phoneContactses != null && phoneContactses.size() > 0) {
                    ContactUtils.PhoneContacts contacts = phoneContactses.get(0);
                    fillInData(contacts.name, contacts.phoneNumber, "", 1);
                }
            }
        } else if (requestCode == ACTION_CHOOSE_BALL_FRIENDS) {
            if (resultCode == RESULT_OK) {
                ArrayList<UserFriend> ballFriendBeanArrayList = ChooseBallFriendsActivity.getResult(data);
                if (ballFriendBeanArrayList != null && ballFriendBeanArrayList.size() > 0) {
                    // Each chosen friend is converted and added one at a time. Repeats are left to
                    // the mobile comparator, and no duplicate toast appears because the equal-data
                    // listener is attached only during a manual add.
                    for (UserFriend ballFriendBean : ballFriendBeanArrayList) {
                        TeamActivitySignUp signUpBean = new TeamActivitySignUp();
                        signUpBean.mobile = ballFriendBean.fMobile;
                        signUpBean.almost = ballFriendBean.almost;
                        signUpBean.name = AppUtils.getDisplayUserName(ballFriendBean);
                        signUpBean.sex = ballFriendBean.sex;
                        // Uses the same type value -1 as the other add paths.
                        signUpBean.type = -1;
                        this.chooseModeController.addChooseData(signUpBean);
                    }
                }
            }
        } else if (requestCode == ACTION_CHOOSE_TEAM_MEMBER) {
            if (resultCode == RESULT_OK) {
                ArrayList<TeamMember> teamMemberList = ChooseTeamMemberActivity.getDataList(data);
                // An empty list is harmless here because the loop simply does nothing.
                if (teamMemberList != null) {
                    for (TeamMember teamMember : teamMemberList) {
                        TeamActivitySignUp signUpBean = new TeamActivitySignUp();
                        signUpBean.mobile = teamMember.mobile;
                        signUpBean.almost = teamMember.almost;
                        signUpBean.name = teamMember.userName;
                        signUpBean.sex = teamMember.sex;
                        signUpBean.type = -1;
                        this.chooseModeController.addChooseData(signUpBean);
                    }
                }
            }
        }
    }

    /**
     * Sends back the chosen list under "data" with RESULT_OK. The result reuses the launching
     * intent, so teamKey and hasSignUpList travel back with it as well.
     */
    protected void click(View view) {
        Intent intent = getIntent();
        intent.putParcelableArrayListExtra("data", chooseModeController.getChooseDataArrayList());
        setResult(RESULT_OK, intent);
        finish();
    }

    protected void onAddByTeamMemberClick(View view) {
        // Converts the current choices into TeamMember objects so the picker receives them
        // together with hasSignUpList; each copy carries only mobile, name, handicap and sex.
        ArrayList<TeamMember> teamMemberList = new ArrayList<>();
        List<TeamActivitySignUp> chooseList = this.chooseModeController.getChooseDataList();
        for (TeamActivitySignUp signUpBean : chooseList) {
            TeamMember teamMember = new TeamMember();
            teamMember.mobile = signUpBean.mobile;
            teamMember.userName = signUpBean.name;
            teamMember.almost = signUpBean.almost;
            teamMember.sex = signUpBean.sex;
            teamMemberList.add(teamMember);
        }
        ChooseTeamMemberActivity.start(this,
                teamKey, ACTION_CHOOSE_TEAM_MEMBER, Integer.MAX_VALUE, teamMemberList, hasSignUpList);
    }

    protected void onAddByBallFriendsClick(View view) {
        // Same conversion as the team-member path, here into UserFriend with the mobile stored in
        // fMobile.
        ArrayList<UserFriend> friendList = new ArrayList<>();
        ArrayList<TeamActivitySignUp> chooseList = this.chooseModeController.getChooseDataArrayList();
        for (TeamActivitySignUp signUpBean : chooseList) {
            UserFriend ballFriendBean = new UserFriend();
            ballFriendBean.fMobile = signUpBean.mobile;
            ballFriendBean.userName = signUpBean.name;
            ballFriendBean.almost = signUpBean.almost;
            ballFriendBean.sex = signUpBean.sex;
            friendList.add(ballFriendBean);
        }

        ChooseBallFriendsActivity.start(this, ACTION_CHOOSE_BALL_FRIENDS, Integer.MAX_VALUE, ChooseBallFriendsActivity.MODE_MULTI, ChooseBallFriendsActivity.DUMP_RULE_MOBILE, friendList, hasSignUpList);
    }

    protected void onAddByTelClick(View view) {
        ChoosePhoneContactsActivity.start(this, ACTION_CHOOSE_TEL_CONTACTS, null);
    }

    protected void onAddImmediatelyClick(View v) {
        // Name and handicap are required and checked in that order, each failing with its own
        // toast; the phone number is optional and may be empty.
        String name = edit_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(AddSignUpPersonsActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
        } else {
            String almost = edit_almost.getText().toString().trim();
            if (TextUtils.isEmpty(almost)) {
                Toast.makeText(AddSignUpPersonsActivity.this, "请输入差点", Toast.LENGTH_SHORT).show();
            } else {
                String phone = edit_phone_number.getText().toString().trim();

                TeamActivitySignUp signUpBean = new TeamActivitySignUp();
                signUpBean.name = name;
                // The text goes through MathUtils.safeParseDouble and then BigDecimal(double),
                // which keeps the double's exact binary value, so "12.5" stays 12.5.
                signUpBean.almost = new BigDecimal(MathUtils.safeParseDouble(almost));
                signUpBean.mobile = phone;
                // Sex is 1 only when the male box is checked; with neither box checked it falls to
                // 0.
                signUpBean.sex = male_checkbox.isChecked() ? 1 : 0;

                signUpBean.type = -1;
                // The equal-data listener is attached only around this add, so only a manual entry
                // whose mobile matches an existing one produces the "already added" toast. It is
                // cleared straight after so picker results stay silent.
                chooseModeController.setOnAddEqualDataListener(AddSignUpPersonsActivity.this);
                boolean isSuccessful = chooseModeController.addChooseData(signUpBean);
                chooseModeController.setOnAddEqualDataListener(null);
                if (isSuccessful) {
                    // Clears the form on success and rechecks male, the same default used after a
                    // contact pick.
                    fillInData(null, null, null, 1);
                }
            }
        }
    }

    /**
     * sex 1 checks male, 0 checks female, and any other value leaves both unchecked; null or empty
     * strings clear the fields.
     */
    private void fillInData(String name, String tel, String almost, int sex) {
        edit_name.setText(name);
        edit_almost.setText(almost);
        edit_phone_number.setText(tel);
        male_checkbox.setChecked(sex == 1);
        female_checkbox.setChecked(sex == 0);
    }

    @Override
    public void onChooseDataChanged(List<TeamActivitySignUp> dataList) {
        // Rebuilds every row from the full list on each change rather than patching it, so row
        // order follows the controller's list.
        added_sign_up_persons_ll.removeAllViews();
        if (dataList != null) {
            for (final TeamActivitySignUp signUpBean : dataList) {
                View view = getLayoutInflater().inflate(R.layout.item_added_sign_up_person, added_sign_up_persons_ll, false);
                TextView tv_guestname = (TextView) view.findViewById(R.id.tv_guestname);
                View deleteIcon = view.findViewById(R.id.iv_guestdetelticon);
                // Each delete icon captures its own entry and removes it through the controller,
                // which then calls back here to redraw.
                deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseModeController.removeChooseData(signUpBean);
                    }
                });
                tv_guestname.setText(signUpBean.name);
                added_sign_up_persons_ll.addView(view);
            }
        }
    }

    @Override
    public boolean onAddEqualData(TeamActivitySignUp rawData, TeamActivitySignUp addData) {
        // Called for a manual add whose mobile matches an existing entry; shows the entry's name
        // followed by "已添加" and returns false to the controller.
        Toast.makeText(AddSignUpPersonsActivity.this, addData.name + "已添加", Toast.LENGTH_SHORT).show();
        return false;
    }
}
