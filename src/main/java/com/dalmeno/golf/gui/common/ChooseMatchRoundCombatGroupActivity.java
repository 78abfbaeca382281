/*
 * Lets the user pick match combat groups for a round and returns the picks to the caller. A caller
 * launches it through start, which packs a group key, a choose limit, a second key and any
 * preselected groups into the intent. onCreate reads these back from the intent or, after
 * recreation, from the saved state. init builds the adapter with those values, seeds it with the
 * preselected groups and fetches the group list from MatchAPI. The adapter reports selection
 * changes to onChooseChange, which fills up to three slots, and the commit view returns the
 * adapter's chosen list in the "data" extra that getResult reads.
 */
package com.dalmeno.golf.gui.common;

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
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.bean.GetScoreRoundGroupListResponse;
import com.dalmeno.golf.bean.MatchCombatGroup;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.adapter.ChooseMatchRoundCombatGroupAdapter;
import com.dalmeno.golf.view.SideBar;
import com.dalmeno.golf.view.SideBar.OnTouchingLetterChangedListener;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_team_activity_signup_persons)
public class ChooseMatchRoundCombatGroupActivity extends BasicActivity implements OnChooseChangeListener<List<MatchCombatGroup>>, OnTouchingLetterChangedListener {

	@InjectView
	private ListView listView;

	@InjectView
	private SideBar sideBar;

	/**
	 * Holds the chosen groups that the slot delete buttons and the commit handler both act on;
	 * init registers this activity as its choose-change listener.
	 */
	private ChooseMatchRoundCombatGroupAdapter chooseMatchRoundCombatGroupAdapter;

	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "onCommitClick") })
	private View commit;

	@InjectView
	private RelativeLayout first_rl;

	@InjectView
	private ImageView first_delete;

	@InjectView
	private TextView first_user_name;

	@InjectView
	private RelativeLayout second_rl;

	@InjectView
	private ImageView second_delete;

	@InjectView
	private TextView second_user_name;

	@InjectView
	private RelativeLayout third_rl;

	@InjectView
	private ImageView third_delete;

	@InjectView
	private TextView third_user_name;

	/**
	 * Read from the "maxChoose" extra, or -1 when the extra is absent, and passed to the adapter's
	 * constructor.
	 */
	private int maxChoose;

	/**
	 * Both keys default to -1 when the extra is missing; groupKey picks which group list is
	 * fetched, while unChangeableGroupKey is only handed to the adapter.
	 */
	private long unChangeableGroupKey;
	private long groupKey;

	/**
	 * May be null when the caller passes none; onSaveInstanceState then skips it, so a restored
	 * instance also gets null.
	 */
	private ArrayList<MatchCombatGroup> defaultChooseList;

	/**
	 * Starts for a result; the intent that comes back can be passed to getResult to read the
	 * committed selection.
	 */
	public static void start(Activity activity, int requestCode, long groupKey, int maxChoose, long unChangeableGroupKey, ArrayList<MatchCombatGroup> defaultChooseList) {
		Intent intent = new Intent(activity, ChooseMatchRoundCombatGroupActivity.class);
		intent.putExtra("groupKey", groupKey);
		intent.putExtra("maxChoose", maxChoose);
		intent.putExtra("unChangeableGroupKey", unChangeableGroupKey);
		intent.putExtra("defaultChooseList", defaultChooseList);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Expects the intent produced by a commit, since only onCommitClick adds the "data" extra.
	 */
	public static ArrayList<MatchCombatGroup> getResult(Intent data) {
		return data.getParcelableArrayListExtra("data");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null bundle means the activity is being recreated, so the values stored by
		// onSaveInstanceState are used instead of the launch intent.
		if (savedInstanceState != null) {
			groupKey = savedInstanceState.getLong("groupKey");
			maxChoose = savedInstanceState.getInt("maxChoose");
			unChangeableGroupKey = savedInstanceState.getLong("unChangeableGroupKey");
			defaultChooseList = savedInstanceState.getParcelableArrayList("defaultChooseList");
		} else {
			defaultChooseList = getIntent().getParcelableArrayListExtra("defaultChooseList");
			maxChoose = getIntent().getIntExtra("maxChoose", -1);
			unChangeableGroupKey = getIntent().getLongExtra("unChangeableGroupKey", -1);
			groupKey = getIntent().getLongExtra("groupKey", -1);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("maxChoose", this.maxChoose);
		if (defaultChooseList != null) {
			outState.putParcelableArrayList("defaultChooseList", defaultChooseList);
		}
		outState.putLong("unChangeableGroupKey", this.unChangeableGroupKey);
		outState.putLong("groupKey", this.groupKey);
	}

	@InjectInit
	private void init() {
		initTitle("选择打球人");
		sideBar.setOnTouchingLetterChangedListener(this);
		// The adapter starts with a null data list and only the default choices; rows appear once
		// the network callback delivers the list.
		chooseMatchRoundCombatGroupAdapter = new ChooseMatchRoundCombatGroupAdapter(null, this, maxChoose, unChangeableGroupKey);
		listView.setAdapter(chooseMatchRoundCombatGroupAdapter);
		chooseMatchRoundCombatGroupAdapter.setOnChooseChangeListener(this);
		chooseMatchRoundCombatGroupAdapter.setDefaultChoosedDataList(defaultChooseList);
		MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
		matchAPI.getScoreRoundGroupList(groupKey, new Callback<GetScoreRoundGroupListResponse>() {

			@Override
			public void onSuccess(GetScoreRoundGroupListResponse result) {
				// If the response reports a failure, its message is toasted and the list stays as
				// it was; a success with a null list is ignored rather than clearing the adapter.
				if (result.isPackSuccess()) {
					if (result.getList() != null) {
						chooseMatchRoundCombatGroupAdapter.setDataList(result.getList());
					}
				} else {
					Toast.makeText(ChooseMatchRoundCombatGroupActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail() {
				Toast.makeText(ChooseMatchRoundCombatGroupActivity.this, "获取赛事成员失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void onCommitClick(View v) {
		ArrayList<MatchCombatGroup> chooseDataList = chooseMatchRoundCombatGroupAdapter.getChoosedDataList();
		// Reuses the launching intent, so the caller gets back its original extras alongside
		// "data".
		Intent intent = getIntent();
		intent.putParcelableArrayListExtra("data", chooseDataList);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onChooseChange(List<MatchCombatGroup> currChoosedList) {
		// Each selection size shows that many slots from the left and hides the rest with
		// INVISIBLE, which keeps their layout space. A list longer than three matches no branch
		// and leaves the slots as they were.
		if (currChoosedList != null && currChoosedList.size() > 0) {// 有选中
			if (currChoosedList.size() == 1) {
				first_rl.setVisibility(View.VISIBLE);
				second_rl.setVisibility(View.INVISIBLE);
				third_rl.setVisibility(View.INVISIBLE);
				final MatchCombatGroup firstSignUp = currChoosedList.get(0);
				first_user_name.setText(firstSignUp.userName);
				// The delete listener is replaced on every change and captures the group now shown
				// in this slot, so a tap removes that exact group. For example, with choices [A,
				// B] the first delete removes A and the second removes B.
				first_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseMatchRoundCombatGroupAdapter.removeChoosedData(firstSignUp);
					}
				});
			} else if (currChoosedList.size() == 2) {
				first_rl.setVisibility(View.VISIBLE);
				second_rl.setVisibility(View.VISIBLE);
				third_rl.setVisibility(View.INVISIBLE);
				final MatchCombatGroup firstSignUp = currChoosedList.get(0);
				first_user_name.setText(firstSignUp.userName);
				first_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseMatchRoundCombatGroupAdapter.removeChoosedData(firstSignUp);
					}
				});
				final MatchCombatGroup secondSignUp = currChoosedList.get(1);
				second_user_name.setText(secondSignUp.userName);
				second_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseMatchRoundCombatGroupAdapter.removeChoosedData(secondSignUp);
					}
				});
			} else if (currChoosedList.size() == 3) {
				first_rl.setVisibility(View.VISIBLE);
				second_rl.setVisibility(View.VISIBLE);
				third_rl.setVisibility(View.VISIBLE);
				final MatchCombatGroup firstSignUp = currChoosedList.get(0);
				first_user_name.setText(firstSignUp.userName);
				first_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseMatchRoundCombatGroupAdapter.removeChoosedData(firstSignUp);
					}
				});
				final MatchCombatGroup secondSignUp = currChoosedList.get(1);
				second_user_name.setText(secondSignUp.userName);
				second_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseMatchRoundCombatGroupAdapter.removeChoosedData(secondSignUp);
					}
				});
				final MatchCombatGroup thirdSignUp = currChoosedList.get(2);
				third_user_name.setText(thirdSignUp.userName);
				third_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						chooseMatchRoundCombatGroupAdapter.removeChoosedData(thirdSignUp);
					}
				});
			}
		} else {// 无选中
			first_rl.setVisibility(View.INVISIBLE);
			second_rl.setVisibility(View.INVISIBLE);
			third_rl.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		int index = chooseMatchRoundCombatGroupAdapter.getIndexByFirstChar(s);
		// A negative index is treated as no match, and the list is not scrolled.
		if (index >= 0) {
			listView.smoothScrollToPosition(index);
		}
	}

	@Override
	public void onTouchUp() {
		// do nothing
	}

}
