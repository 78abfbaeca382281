/*
 * Lets the user pick sign-up entries for one team activity from a letter-indexed list and hands
 * the picks back to the calling activity. A caller launches it through start with the keys, a
 * choose limit, a locked entry key and a preselected list. onCreate restores those values from the
 * saved state or the launch intent, and init, which reads them, builds the adapter, seeds its
 * choose controller with the preselection and fetches the full sign-up list from TeamAPI. The
 * controller owns the selection: each change returns through onChooseDataChanged, which redraws
 * four slots whose delete buttons call back into the controller, and going past the limit shows a
 * toast. Commit writes the controller's current selection into the result intent, which getResult
 * reads back.
 */
package com.dalmeno.golf.gui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamActivitySignUpResponse;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.adapter.ChooseTeamActivitySignupPersonAdapter;
import com.dalmeno.golf.view.SideBar;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_team_activity_signup_persons)
public class ChooseTeamActivitySignUpActivity extends BasicActivity implements ChooseModeController.OnChooseDataChangeListener<TeamActivitySignUp>,
		SideBar.OnTouchingLetterChangedListener, ChooseModeController.OnOverMaxChooseListener<TeamActivitySignUp> {
	@InjectView
	private ListView listView;
	/**
	 * Holds the list rows and the ChooseModeController that owns the selection. Commit reads the
	 * selection from that controller, and the slot delete buttons change it there.
	 */
	private ChooseTeamActivitySignupPersonAdapter chooseTeamActivitySignupPersonAdapter;
	@InjectView
	private SideBar sideBar;
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onCommitClick") })
	private View commit;
	@InjectView
	private RelativeLayout first_rl;
	@InjectView
	private TextView first_user_name;
	@InjectView
	private ImageView first_delete;
	@InjectView
	private RelativeLayout second_rl;
	@InjectView
	private TextView second_user_name;
	@InjectView
	private ImageView second_delete;
	@InjectView
	private RelativeLayout third_rl;
	@InjectView
	private TextView third_user_name;
	@InjectView
	private ImageView third_delete;
	@InjectView
	private RelativeLayout fourth_rl;
	@InjectView
	private TextView fourth_user_name;
	@InjectView
	private ImageView fourth_delete;
	/**
	 * These values come from start's extras or from the saved state. A missing long or int extra
	 * becomes -1, and defaultChooseList may be null.
	 */
	private long teamKey;
	private long activityKey;
	private ArrayList<TeamActivitySignUp> defaultChooseList;
	private int maxChoose;
	private long userKey;
	/**
	 * Passed to the adapter and compared with each first-slot entry's timeKey. A match hides that
	 * slot's delete button.
	 */
	private long unChangeableSignupKey;

	/**
	 * The extra keys written here must match those read in onCreate. The selection returns to the
	 * caller's onActivityResult under requestCode, and getResult reads it from there.
	 */
	public static void start(Activity activity, int requestCode, long teamKey, long userKey, long activityKey,
			int maxChoose, long unChangeableSignupKey, ArrayList<TeamActivitySignUp> chooseTeamActivitySignupList) {
		Intent intent = new Intent(activity, ChooseTeamActivitySignUpActivity.class);
		intent.putExtra("teamKey", teamKey);
		intent.putExtra("activityKey", activityKey);
		intent.putExtra("maxChoose", maxChoose);
		intent.putExtra("userKey", userKey);
		intent.putExtra("unChangeableSignupKey", unChangeableSignupKey);
		intent.putExtra("defaultChooseList", chooseTeamActivitySignupList);
		activity.startActivityForResult(intent, requestCode);
	}

	public static ArrayList<TeamActivitySignUp> getResult(Intent intent) {
		// Reads the "data" key written by onCommitClick. It returns null when that extra is
		// absent.
		return intent.getParcelableArrayListExtra("data");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation, values come from the bundle written by onSaveInstanceState, so the key
		// names here must stay in step with those there.
		if (savedInstanceState != null) {
			teamKey = savedInstanceState.getLong("teamKey");
			activityKey = savedInstanceState.getLong("activityKey");
			maxChoose = savedInstanceState.getInt("maxChoose");
			userKey = savedInstanceState.getLong("userKey");
			unChangeableSignupKey = savedInstanceState.getLong("unChangeableSignupKey");
			// Null when defaultChooseList was null at save time, since onSaveInstanceState skips
			// that key.
			defaultChooseList = savedInstanceState.getParcelableArrayList("defaultChooseList");
		} else {
			// First launch: each key that start did not supply falls back to -1.
			teamKey = getIntent().getLongExtra("teamKey", -1);
			activityKey = getIntent().getLongExtra("activityKey", -1);
			defaultChooseList = getIntent().getParcelableArrayListExtra("defaultChooseList");
			maxChoose = getIntent().getIntExtra("maxChoose", -1);
			userKey = getIntent().getLongExtra("userKey", -1);
			unChangeableSignupKey = getIntent().getLongExtra("unChangeableSignupKey", -1);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("activityKey", activityKey);
		outState.putLong("teamKey", teamKey);
		outState.putInt("maxChoose", maxChoose);
		outState.putLong("userKey", userKey);
		// A null list is left out of the bundle rather than stored.
		if (defaultChooseList != null) {
			outState.putParcelableArrayList("defaultChooseList", defaultChooseList);
		}
		outState.putLong("unChangeableSignupKey", unChangeableSignupKey);
	}

	@InjectInit
	private void init() {
		initTitle("选择打球人");
		sideBar.setOnTouchingLetterChangedListener(this);

		// The adapter starts with no rows. The network callback below fills it, so the list stays
		// empty until that call succeeds.
		chooseTeamActivitySignupPersonAdapter = new ChooseTeamActivitySignupPersonAdapter(null, this, unChangeableSignupKey);
		// The limit is set before the preselection is added, so it is already in place when the
		// defaults go into the controller.
		chooseTeamActivitySignupPersonAdapter.getChooseModeController().setMaxChoose(maxChoose);
		chooseTeamActivitySignupPersonAdapter.getChooseModeController().setOnOverMaxChooseListener(this);
		// Listeners are registered before addChooseDataList, so any change or over-max callback
		// raised by adding the preselection reaches this activity and the slots reflect it.
		chooseTeamActivitySignupPersonAdapter.getChooseModeController().addOnChooseDataChangeListener(this);
		chooseTeamActivitySignupPersonAdapter.getChooseModeController().addChooseDataList(defaultChooseList);

		listView.setAdapter(chooseTeamActivitySignupPersonAdapter);

		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamActivitySignUpList(teamKey, activityKey, 0, userKey,
				new PrintMessageCallback<TeamActivitySignUpResponse>(this) {

					@Override
					public void onSuccess(TeamActivitySignUpResponse result) {
						// On a failed pack, a toast shows the server message and the adapter is
						// left alone. On success with a null list, the adapter also keeps its
						// current rows.
						if (result.isPackSuccess()) {
							if (result.getTeamSignUpList() != null) {
								chooseTeamActivitySignupPersonAdapter.setDataList(result.getTeamSignUpList());
							}
						} else {
							Toast.makeText(ChooseTeamActivitySignUpActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void onCommitClick(View btn) {
		ArrayList<TeamActivitySignUp> teamActivitySignUpList = chooseTeamActivitySignupPersonAdapter.getChooseModeController()
				.getChooseDataArrayList();
		// Reusing the launch intent means the result carries the original launch extras alongside
		// "data".
		Intent intent = getIntent();
		intent.putParcelableArrayListExtra("data", teamActivitySignUpList);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// A negative index means no row starts with that letter, so the list does not scroll.
		int select = chooseTeamActivitySignupPersonAdapter.getIndexByFirstChar(s);
		if (select >= 0) {
			listView.smoothScrollToPosition(select);
		}
	}

	/**
	 * Nothing happens when the finger leaves the side bar.
	 */
	@Override
	public void onTouchUp() {

	}

	/**
	 * Fills up to four fixed slots in list order. A filled slot shows the name in black, and an
	 * empty slot shows gray placeholder text with its delete button hidden. An empty list resets
	 * the first slot (the others were reset when one was left); a list of more than 4 matches no
	 * branch, so all slots keep what they showed last. Each delete listener
	 * is replaced on every call, so it removes the entry that currently sits in that slot.
	 */
	@Override
	public void onChooseDataChanged(List<TeamActivitySignUp> currChoosedList) {
		// Reached after deleting the only entry. The size-1 branch had already reset slots two to
		// four, so only slot one needs its placeholder here.
		if (currChoosedList.isEmpty()) {
			first_user_name.setText("打球人一");
			first_user_name.setTextColor(getResources().getColor(R.color.gray));
			first_delete.setVisibility(View.GONE);
		} else if (currChoosedList.size() == 1) {
			final TeamActivitySignUp firstSignUp = currChoosedList.get(0);
			first_user_name.setText(firstSignUp.name);
			first_user_name.setTextColor(getResources().getColor(R.color.text_black));
			// Only slot one checks for the locked entry. When it matches, the button is hidden,
			// but any listener from an earlier call stays attached to it.
			if (firstSignUp.timeKey == unChangeableSignupKey) {
				first_delete.setVisibility(View.GONE);
			} else {
				first_delete.setVisibility(View.VISIBLE);
				first_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseTeamActivitySignupPersonAdapter.getChooseModeController().removeChooseData(firstSignUp);
					}
				});
			}

			// Example with one entry: slot one shows its name, and slots two to four get gray
			// placeholders with hidden delete buttons.
			second_user_name.setTextColor(getResources().getColor(R.color.gray));
			third_user_name.setTextColor(getResources().getColor(R.color.gray));
			fourth_user_name.setTextColor(getResources().getColor(R.color.gray));
			second_user_name.setText("打球人二");
			third_user_name.setText("打球人三");
			fourth_user_name.setText("打球人四");

			second_delete.setVisibility(View.GONE);
			third_delete.setVisibility(View.GONE);
			fourth_delete.setVisibility(View.GONE);
		} else if (currChoosedList.size() == 2) {
			// Example with two entries: slots one and two show names, and slots three and four are
			// reset. Slot two's delete button is shown unconditionally, since the lock check
			// covers slot one only.
			final TeamActivitySignUp firstSignUp = currChoosedList.get(0);
			first_user_name.setText(firstSignUp.name);
			first_user_name.setTextColor(getResources().getColor(R.color.text_black));
			if (firstSignUp.timeKey == unChangeableSignupKey) {
				first_delete.setVisibility(View.GONE);
			} else {
				first_delete.setVisibility(View.VISIBLE);
				first_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseTeamActivitySignupPersonAdapter.getChooseModeController().removeChooseData(firstSignUp);
					}
				});
			}
			final TeamActivitySignUp secondSignUp = currChoosedList.get(1);
			second_user_name.setText(secondSignUp.name);
			second_user_name.setTextColor(getResources().getColor(R.color.text_black));
			// The final local is captured, so a tap removes this exact object even if the list
			// changes before the tap.
			second_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					chooseTeamActivitySignupPersonAdapter.getChooseModeController().removeChooseData(secondSignUp);
				}
			});
			third_user_name.setTextColor(getResources().getColor(R.color.gray));
			fourth_user_name.setTextColor(getResources().getColor(R.color.gray));
			third_user_name.setText("打球人三");
			fourth_user_name.setText("打球人四");

			// Visibility is set after every slot's listener is in place.
			second_delete.setVisibility(View.VISIBLE);
			third_delete.setVisibility(View.GONE);
			fourth_delete.setVisibility(View.GONE);
		} else if (currChoosedList.size() == 3) {
			// Three entries: slots one to three filled, slot four reset to its placeholder.
			final TeamActivitySignUp firstSignUp = currChoosedList.get(0);
			first_user_name.setText(firstSignUp.name);
			first_user_name.setTextColor(getResources().getColor(R.color.text_black));
			if (firstSignUp.timeKey == unChangeableSignupKey) {
				first_delete.setVisibility(View.GONE);
			} else {
				first_delete.setVisibility(View.VISIBLE);
				first_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseTeamActivitySignupPersonAdapter.getChooseModeController().removeChooseData(firstSignUp);
					}
				});
			}
			final TeamActivitySignUp secondSignUp = currChoosedList.get(1);
			second_user_name.setText(secondSignUp.name);
			second_user_name.setTextColor(getResources().getColor(R.color.text_black));
			second_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					chooseTeamActivitySignupPersonAdapter.getChooseModeController().removeChooseData(secondSignUp);
				}
			});
			final TeamActivitySignUp thirdSignUp = currChoosedList.get(2);
			third_user_name.setText(thirdSignUp.name);
			third_user_name.setTextColor(getResources().getColor(R.color.text_black));
			third_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					chooseTeamActivitySignupPersonAdapter.getChooseModeController().removeChooseData(thirdSignUp);
				}
			});
			fourth_user_name.setTextColor(getResources().getColor(R.color.gray));
			fourth_user_name.setText("打球人四");

			second_delete.setVisibility(View.VISIBLE);
			third_delete.setVisibility(View.VISIBLE);
			fourth_delete.setVisibility(View.GONE);
		} else if (currChoosedList.size() == 4) {
			// Four entries fill every slot. Slots two to four always show delete, and slot one
			// does unless it holds the locked entry.
			final TeamActivitySignUp firstSignUp = currChoosedList.get(0);
			first_user_name.setText(firstSignUp.name);
			first_user_name.setTextColor(getResources().getColor(R.color.text_black));
			if (firstSignUp.timeKey == unChangeableSignupKey) {
				first_delete.setVisibility(View.GONE);
			} else {
				first_delete.setVisibility(View.VISIBLE);
				first_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseTeamActivitySignupPersonAdapter.getChooseModeController().removeChooseData(firstSignUp);
					}
				});
			}
			final TeamActivitySignUp secondSignUp = currChoosedList.get(1);
			second_user_name.setText(secondSignUp.name);
			second_user_name.setTextColor(getResources().getColor(R.color.text_black));
			second_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					chooseTeamActivitySignupPersonAdapter.getChooseModeController().removeChooseData(secondSignUp);
				}
			});
			final TeamActivitySignUp thirdSignUp = currChoosedList.get(2);
			third_user_name.setText(thirdSignUp.name);
			third_user_name.setTextColor(getResources().getColor(R.color.text_black));
			third_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					chooseTeamActivitySignupPersonAdapter.getChooseModeController().removeChooseData(thirdSignUp);
				}
			});
			final TeamActivitySignUp fourthSignUp = currChoosedList.get(3);
			fourth_user_name.setText(fourthSignUp.name);
			fourth_user_name.setTextColor(getResources().getColor(R.color.text_black));
			fourth_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					chooseTeamActivitySignupPersonAdapter.getChooseModeController().removeChooseData(fourthSignUp);
				}
			});
			second_delete.setVisibility(View.VISIBLE);
			third_delete.setVisibility(View.VISIBLE);
			fourth_delete.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onOverMaxWhenAddData(TeamActivitySignUp dataWillAdd, int maxChoose) {
		Toast.makeText(this, "最多只能选择" + maxChoose + "个报名人", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onOverMaxWhenAddDataList(List<TeamActivitySignUp> dataListWillAdd, int maxChoose) {
		Toast.makeText(this, "最多只能选择" + maxChoose + "个报名人", Toast.LENGTH_SHORT).show();
	}
}
