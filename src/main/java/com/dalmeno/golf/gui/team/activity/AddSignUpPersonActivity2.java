/*
 * Collects a list of people to sign up for a team activity, in one of two modes chosen by the
 * launch flag. People are added by filling a form, either by hand or prefilled from a team-member,
 * ball-friend or phone-contact picker. Each person then goes into a ChooseModeController, which
 * treats entries as duplicates by mobile number. Every change to the controller's list redraws the
 * rows shown under the form. The right-hand button either returns the list to the caller or opens
 * SignUpActivity with it, depending on the flag.
 */
package com.dalmeno.golf.gui.team.activity;

import android.app.Activity;
import android.content.Context;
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
import com.dalmeno.golf.function.statesave.InstanceState;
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

@InjectLayer(parent = R.id.common, value = R.layout.activity_add_sign_up_persons)
public class AddSignUpPersonActivity2 extends BasicActivity implements ChooseModeController.OnChooseDataChangeListener<TeamActivitySignUp>, ChooseModeController.onAddEqualDataListener<TeamActivitySignUp> {


	/**
	 * Request codes for the three pickers, matched in onActivityResult.
	 */
	private static final int ACTION_CHOOSE_TEAM_MEMBER = 1;
    private static final int ACTION_CHOOSE_BALL_FRIENDS = 2;
    private static final int ACTION_CHOOSE_TEL_CONTACTS = 3;

    @InjectView
    private LinearLayout added_sign_up_persons_ll;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onAddImmediatelyClick"))
    private View add_immediately;
    @InjectView
    private EditText edit_almost;
    @InjectView
    private EditText edit_name;
    @InjectView
    private EditText edit_phone_number;
    @InjectView
    private CompoundButton male_checkbox;
    @InjectView
    private CompoundButton female_checkbox;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onAddByTeamMemberClick"))
    private View add_by_team_memebr;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onAddByBallFriendsClick"))
    private View add_by_ball_friends;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onAddByTelClick"))
    private View add_by_tel;

    @InstanceState
    private long teamKey;
    @InstanceState
    private ArrayList<TeamActivitySignUp> chooseList;
    private ChooseModeController<TeamActivitySignUp> chooseModeController;
    @InstanceState
    private int flag;
    /**
     * FLAG_SIGN_UP returns the list as an activity result; FLAG_SIGN_UP_FOR_FRIENDS forwards it to
     * SignUpActivity.
     */
    private static final int FLAG_SIGN_UP = 0;
    private static final int FLAG_SIGN_UP_FOR_FRIENDS = 1;

    @InstanceState
    private long activityKey;
    /**
     * Entry being built from a picker choice: ball friends and team members set it to carry their
     * userKey, while contacts and manual input leave it null.
     */
    private TeamActivitySignUp currentActivitySignUp;


    /**
     * Started for a result, with the already chosen entries passed in to seed the controller.
     */
    public static void start(Activity activity, int requestCode, long teamKey, ArrayList<TeamActivitySignUp> choosedList) {
        Intent intent = new Intent(activity, AddSignUpPersonActivity2.class);
        intent.putExtra("teamKey", teamKey);
        intent.putExtra("flag", FLAG_SIGN_UP);
        intent.putParcelableArrayListExtra("choosedList", choosedList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Started without a result and without a preselected list; the activity key is forwarded to
     * SignUpActivity.
     */
    public static void startForSignUpForFriends(Context context, long teamKey, long activityKey) {
        Intent intent = new Intent(context, AddSignUpPersonActivity2.class);
        intent.putExtra("teamKey", teamKey);
        intent.putExtra("activityKey", activityKey);
        intent.putExtra("flag", FLAG_SIGN_UP_FOR_FRIENDS);
        context.startActivity(intent);
    }

    /**
     * Reads the list that click() stores under the "data" extra; a null intent gives null.
     */
    public static ArrayList<TeamActivitySignUp> getData(Intent data) {
        return data == null ? null : data.<TeamActivitySignUp>getParcelableArrayListExtra("data");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            teamKey = getIntent().getLongExtra("teamKey", 0L);
            chooseList = getIntent().getParcelableArrayListExtra("choosedList");
            flag = getIntent().getIntExtra("flag", FLAG_SIGN_UP);
            activityKey = getIntent().getLongExtra("activityKey", 0L);
        }
    }

    @InjectInit
    private void init() {
        initTitle("添加报名人");
        initRight("完成");
        // The comparator makes two entries equal only when the chosen one has a non-empty mobile
        // equal to the new one's. So people without a phone number are never rejected as
        // duplicates.
        chooseModeController = new ChooseModeController<>();
        chooseModeController.setComparator(new ChooseModeController.Comparator<TeamActivitySignUp>() {
            @Override
            public boolean compare(TeamActivitySignUp chooseData, TeamActivitySignUp addData) {
                //只比较手机号码是否相同
                return !TextUtils.isEmpty(chooseData.mobile) && chooseData.mobile.equals(addData.mobile);
            }
        });
        chooseModeController.setOnAddEqualDataListener(this);
        chooseModeController.addOnChooseDataChangeListener(this);
        // Seeds the controller with the list passed in by start(), if any.
        chooseModeController.addChooseDataList(chooseList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == ACTION_CHOOSE_TEL_CONTACTS) {
            if (resultCode == Activity.RESULT_OK) {
                List<ContactUtils.PhoneContacts> dataList = ChoosePhoneContactsActivity.getResult(data);
                if (dataList != null && dataList.size() > 0) {
                    // Only the first picked contact is used; contacts carry no handicap or sex, so
                    // the form shows male and an empty handicap.
                    ContactUtils.PhoneContacts bean = dataList.get(0);
                    fillInData(bean.name, bean.phoneNumber, "", 1);
                    // Clearing the pending entry means a contact added this way has no userKey.
                    currentActivitySignUp = null;
                }
            }
        } else if (requestCode == ACTION_CHOOSE_BALL_FRIENDS) {
            if (resultCode == Activity.RESULT_OK) {
                List<UserFriend> dataList = ChooseBallFriendsActivity.getResult(data);
                if (dataList != null && dataList.size() > 0) {
                    UserFriend ballFriendBean = dataList.get(0);
                    // A null handicap or the value -10000.0 leaves the field empty; otherwise it
                    // is formatted without a decimal point.
                    String almoust = ballFriendBean.almost == null || ballFriendBean.almost.doubleValue() == -10000.0 ? "" : AppUtils.getMoneyNoDotString(ballFriendBean.almost);
                    fillInData(AppUtils.getDisplayUserName(ballFriendBean), ballFriendBean.fMobile, almoust, ballFriendBean.sex);
                    // A fresh entry holds the friend's userKey, so the later manual add links the
                    // person to that user.
                    currentActivitySignUp = new TeamActivitySignUp();
                    currentActivitySignUp.userKey = ballFriendBean.friendUserKey;
                }
            }

        } else if (requestCode == ACTION_CHOOSE_TEAM_MEMBER) {
            if (resultCode == Activity.RESULT_OK) {
                List<TeamMember> dataList = ChooseTeamMemberActivity.getDataList(data);
                if (dataList != null && dataList.size() > 0) {
                    TeamMember bean = dataList.get(0);
                    String almants = bean.almost == null || bean.almost.doubleValue() == -10000.0 ? "" : AppUtils.getMoneyNoDotString(bean.almost);
                    fillInData(bean.userName, bean.mobile, almants, bean.sex);
                    currentActivitySignUp = new TeamActivitySignUp();
                    currentActivitySignUp.userKey = bean.userKey;
                }
            }
        }

    }

    /**
     * Handles the right-hand "完成" button; in sign-up mode even an empty list is returned.
     */
    protected void click(View view) {

        if (flag == FLAG_SIGN_UP) {
            Intent intent = getIntent();
            // The launch intent is reused as the result, so its original extras go back alongside
            // "data".
            intent.putParcelableArrayListExtra("data", chooseModeController.getChooseDataArrayList());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (flag == FLAG_SIGN_UP_FOR_FRIENDS) {
            ArrayList<TeamActivitySignUp> arrayList = chooseModeController.getChooseDataArrayList();
            // In the friends mode an empty list shows a prompt and the screen stays open.
            if (arrayList != null && !arrayList.isEmpty()) {
                SignUpActivity.start(this, activityKey, arrayList);
                finish();
            } else {
                showToast("请添加报名人");
            }
        }
    }

    /**
     * 从球队成员中添加
     *
     * @param view 点击的view
     */

    protected void onAddByTeamMemberClick(View view) {
        ChooseTeamMemberActivity.start(this, teamKey, ACTION_CHOOSE_TEAM_MEMBER);
    }

    /**
     * 从球友中添加
     *
     * @param view 点击的view
     */

    protected void onAddByBallFriendsClick(View view) {
        ChooseBallFriendsActivity.start(this, ACTION_CHOOSE_BALL_FRIENDS, null);

    }

    /**
     * 从电话联系人中添加
     *
     * @param view 点击的view
     */

    protected void onAddByTelClick(View view) {
        ChoosePhoneContactsActivity.start(this, ACTION_CHOOSE_TEL_CONTACTS, null);
    }

    /**
     * 即时添加
     *
     * @param view 点击的view
     */

    protected void onAddImmediatelyClick(View view) {
        // Reuses the entry prepared by a picker so its userKey is kept; otherwise a blank entry is
        // created.
        if (currentActivitySignUp == null) {
            currentActivitySignUp = new TeamActivitySignUp();
        }
        String name = edit_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        // Name and handicap are required, while the phone number may be empty.
        String almost = edit_almost.getText().toString().trim();
        if (TextUtils.isEmpty(almost)) {
            Toast.makeText(this, "请输入差点", Toast.LENGTH_SHORT).show();
            return;
        }
        String  mobile = edit_phone_number.getText().toString().trim();
        currentActivitySignUp.name = name;
        // The text is parsed to a double before becoming a BigDecimal; for example "12.5" is
        // stored as 12.5.
        currentActivitySignUp.almost = new BigDecimal(MathUtils.safeParseDouble(almost).doubleValue());
        currentActivitySignUp.mobile = mobile;
        // Sex is 1 only when the male box is checked; anything else stores 0.
        currentActivitySignUp.sex = male_checkbox.isChecked() ? 1 : 0;
        currentActivitySignUp.type = -1;
        chooseModeController.addChooseData(currentActivitySignUp);
        // After adding, the pending entry is dropped and the form reset to empty fields with male
        // checked, so the next add starts clean.
        currentActivitySignUp = null;
        fillInData(null, null, null, 1);
    }

    private void fillInData(String name, String telPhone, String almost, int sex) {
        edit_name.setText(name);
        edit_almost.setText(almost);
        edit_phone_number.setText(telPhone);
        // Only sex values 1 and 0 check a box; any other value leaves both unchecked.
        male_checkbox.setChecked(sex == 1);
        female_checkbox.setChecked(sex == 0);
    }


    @Override
    public void onChooseDataChanged(List<TeamActivitySignUp> dataList) {
        // The whole row list is rebuilt from the controller's current data on every change.
        added_sign_up_persons_ll.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            final TeamActivitySignUp teamActivitySignUp = dataList.get(i);
            View childView = getLayoutInflater().inflate(R.layout.item_added_sign_up_person, added_sign_up_persons_ll, false);
            TextView tvGuestname = (TextView) childView.findViewById(R.id.tv_guestname);
            View ivGuestdetelticon = childView.findViewById(R.id.iv_guestdetelticon);
            ivGuestdetelticon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion goes through the controller rather than the layout, so its list
                    // stays the source the rows and the result are built from.
                    chooseModeController.removeChooseData(teamActivitySignUp);

                }
            });
            tvGuestname.setText(teamActivitySignUp.name);
            added_sign_up_persons_ll.addView(childView);

        }
    }

    /**
     * Called for an entry that matches an existing one by mobile; it shows a toast naming the
     * person and returns false.
     */
    @Override
    public boolean onAddEqualData(TeamActivitySignUp rawData, TeamActivitySignUp addData) {
        Toast.makeText(this, addData.name + "已添加", Toast.LENGTH_SHORT).show();
        return false;
    }
}
