/*
 * Lets the user sign up one or more players for a team activity. On start it fetches the activity
 * by its key and fills in the name, course and start time. It seeds the chosen-players list from
 * the list the caller passed in, or from the user's own entry when no list was passed. The add
 * button opens a picker with the current list and replaces the list with what the picker returns.
 * Confirm submits the list and, on success, posts a sign-up event and closes. teamKey and
 * myTeamMember are set only by that fetch, so both buttons do nothing until it has returned them.
 */
package com.dalmeno.golf.gui.team.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ActivitySignUpResp;
import com.dalmeno.golf.bean.TeamActivityResponse;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.statesave.InstanceState;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.team.activity.adapter.SignUpPersonsHaveChosenAdapter;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 球队活动报名
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_team_activity_signup_v2)
public class SignUpActivity extends BasicActivity {
	@InjectView
	private ListView added_sign_up_persons_list;
	@InjectView
	private TextView tv_activity_address;
	@InjectView
	private TextView tv_activity_date;
	@InjectView
	private TextView tv_activity_name;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onViewClick"))
	private TextView add_palyers;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onViewClick"))
	private TextView confirm;
	/**
	 * Request code that onActivityResult matches to recognise the picker's result.
	 */
	private static final int ACTION_ADD_PLAYERS = 1;
	private SignUpPersonsHaveChosenAdapter signUpPersonsHaveChosenAdapterV2;
	/**
	 * onCreate fills this from the intent only on a fresh start, when savedInstanceState is null.
	 */
	@InstanceState
	private long activityKey;
	// 默认报名列表
	@InstanceState
	private ArrayList<TeamActivitySignUp> defaultSignUpList;
	/**
	 * Stays 0 until the activity fetch succeeds, and add-players is ignored while it is not
	 * positive.
	 */
	private long teamKey;//活动的teamKey
	private TeamMember myTeamMember;
	
	/**
	 * defaultSignup may be null, as the two-argument overload passes. The screen then falls back
	 * to seeding the user's own entry.
	 */
	public static void start(Context context, long activityKey, ArrayList<TeamActivitySignUp> defaultSignup) {
		Intent intent = new Intent(context, SignUpActivity.class);
		intent.putExtra("activityKey", activityKey);
		intent.putParcelableArrayListExtra("defaultSignUpList", defaultSignup);
		context.startActivity(intent);
	}

	public static void start(Context context, long activityKey) {
		start(context, activityKey, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// Falls back to -1 when the extra is missing, and that key is then sent to the fetch
			// unchanged.
			activityKey = getIntent().getLongExtra("activityKey", -1);
            defaultSignUpList = getIntent().getParcelableArrayListExtra("defaultSignUpList");
		}
	}

	@InjectInit
	private void init() {
		initTitle("报名详情");
		signUpPersonsHaveChosenAdapterV2 = new SignUpPersonsHaveChosenAdapter(this);
		added_sign_up_persons_list.setAdapter(signUpPersonsHaveChosenAdapterV2);
		fillActivityInfo();
	}
	
	private void fillActivityInfo() {
		// Cancelling the progress dialog closes the screen, because neither button does anything
		// without the fetched data.
		showProgressDialog(null, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamActivity(activityKey, App.app.getUserId_2(), new PrintMessageCallback<TeamActivityResponse>(this) {
			@Override
			public void onSuccess(TeamActivityResponse result) {
				dismissProgressDialog();
				if (!result.isPackSuccess()) {
					showBusinessError(result);
				} else {
					if (result.getActivity() != null) {
						teamKey = result.getActivity().teamKey;//活动的teamKey存起来
						tv_activity_name.setText(result.getActivity().name);
						tv_activity_address.setText(result.getActivity().ballName);
						tv_activity_date.setText(DateUtils.format("yyyy年MM月dd日HH时mm分", result.getActivity().beginDate));
						// A non-null list from the caller always wins. Otherwise the user's own
						// entry is added only when the server says they have not signed up yet and
						// it returned a member.
						if (defaultSignUpList == null) {
							if (!result.isHasSignUp()) {
								if (result.getTeamMember() != null) {
									signUpPersonsHaveChosenAdapterV2.addDataAtLast(AppUtils.makeMineSignUpInfo(result.getTeamMember()));
								}
							}
						} else {
							signUpPersonsHaveChosenAdapterV2.addDataListAtLast(defaultSignUpList);
						}
						// Stored even when null. In that case confirm returns without doing
						// anything.
						myTeamMember = result.getTeamMember();//存下当前用户的TeamMember，方便批量报名时使用
					}
				}
			}
			
			public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
				super.onFail(error);
				dismissProgressDialog();
			}
		});
	}

	public void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.add_palyers:
			if (teamKey > 0) {
				// Passes the current list so the picker starts from what is already chosen.
				AddSignUpPersonActivity2.start(this, ACTION_ADD_PLAYERS, teamKey, signUpPersonsHaveChosenAdapterV2.getArrayDataList());
			}
			break;
		case R.id.confirm:
			doActivitySignUp();
			break;
		}
	}
	
	private void doActivitySignUp() {
		// Guards against confirming before the fetch has supplied the user's member record.
		if (myTeamMember == null) {
			return;
		}
		List<TeamActivitySignUp> teamSignUpList = signUpPersonsHaveChosenAdapterV2.getDataList();
		if (teamSignUpList == null || teamSignUpList.isEmpty()) {
			Toast.makeText(this, "请添加打球人", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressDialog("报名中...", false);
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		// Sends the player list together with a sign-up record built from activityKey, teamKey and
		// the user's member. The remaining arguments are left null or 0.
		teamAPI.signUpBallActivity(teamSignUpList, AppUtils.makeTeamActivitySignUpInfo(activityKey, teamKey, myTeamMember) , null, null, 0, null, new PrintMessageCallback<ActivitySignUpResp>(this) {
			@Override
			public void onSuccess(ActivitySignUpResp result) {
				dismissProgressDialog();
				if (result.isPackSuccess()) {
					// Tells EventBus subscribers the activity key and the info key the server
					// returned, before the screen closes.
					EventBus.getDefault().post(Event.OnTeamActivitySignUpEvent.obtain(activityKey, result.getInfoKey()));
					showToast("报名成功");
					finish();
				} else {
					showBusinessError(result);
				}
			}
			
			public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
				super.onFail(error);
				dismissProgressDialog();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ACTION_ADD_PLAYERS && resultCode == RESULT_OK) {
			ArrayList<TeamActivitySignUp> teamActivitySignUps = AddSignUpPersonActivity2.getData(data);
			if (teamActivitySignUps == null || teamActivitySignUps.isEmpty()) {
				return;
			}
			// Replaces the whole list instead of appending to it. An empty or missing result keeps
			// the current list.
			signUpPersonsHaveChosenAdapterV2.setDataList(teamActivitySignUps);
		}
	}
}
