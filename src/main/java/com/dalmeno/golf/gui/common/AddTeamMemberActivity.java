/*
 * Lets the user pick team members for a sign-up and hands the picks back to the calling screen.
 * start() puts the team key, the earlier sign-ups and a maximum count into the intent. onCreate
 * reads them back, from saved state when there is one, and the injected init loads the team's
 * members through TeamAPI. Each successful load builds a pinyin-sorted adapter whose selection is
 * seeded from the earlier sign-ups, and row taps toggle members within the maximum. The right
 * title button returns the adapter's selection under "data", which getResult reads.
 */
package com.dalmeno.golf.gui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.TeamMemberListResponse;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.adapter.PinyinSortAdapter;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.SideBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@InjectLayer(value = R.layout.activity_add_team_member, parent = R.id.common)
public class AddTeamMemberActivity extends BasicActivity implements SideBar.OnTouchingLetterChangedListener{

	@InjectView
	private ListView list_team_member_manage;
	@InjectView
	private SideBar sideBar;

	private long teamKey;

	private MyAdapter teamMemberAdapter;
	private long accountUserKey;
	private String accountUserName;
	private String accountUserMobile;
	/**
	 * Sign-ups chosen before this screen opened. It may be null when the caller passed none, and
	 * then nothing starts checked.
	 */
	private ArrayList<TeamActivitySignUp> defaultList;
	/**
	 * Upper bound on selected members. It is Integer.MAX_VALUE when the extra is absent, so no
	 * limit applies.
	 */
	private int maxChooseCount;

	/**
	 * These extra keys must match the ones read in onCreate and saved in onSaveInstanceState. The
	 * caller gets the picks in onActivityResult for reqestCode and reads them with getResult.
	 */
	public static void start(Activity ctx, int reqestCode, long teamKey, ArrayList<TeamActivitySignUp> selectedList, int maxCount){
		Intent intent = new Intent(ctx, AddTeamMemberActivity.class);
		intent.putExtra("teamKey", teamKey);
		intent.putParcelableArrayListExtra("list",selectedList);
		intent.putExtra("maxChooseCount",maxCount);
		ctx.startActivityForResult(intent, reqestCode);
	}

	/**
	 * Reads the list that click stores under "data". It returns null when the extra is missing,
	 * for example after a cancelled pick.
	 */
	public static ArrayList<TeamMember> getResult(Intent data) {
		return data.getParcelableArrayListExtra("data");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes precedence over the launch intent, so a recreated screen keeps its
		// values; teamKey defaults to 0 when missing.
		if(savedInstanceState != null) {
			teamKey = savedInstanceState.getLong("teamKey");
			maxChooseCount = savedInstanceState.getInt("maxChooseCount");
			defaultList = savedInstanceState.getParcelableArrayList("list");
		} else {
			teamKey = getIntent().getLongExtra("teamKey", 0);
			maxChooseCount = getIntent().getIntExtra("maxChooseCount", Integer.MAX_VALUE);
			defaultList = getIntent().getParcelableArrayListExtra("list");
		}
		// Registered here and unregistered in onDestroy, so the bus stops delivering to this
		// screen once it is destroyed.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("teamKey", teamKey);
		outState.putInt("maxChooseCount", maxChooseCount);
		// A null list is not stored, so after recreation getParcelableArrayList returns null and
		// defaultList stays null.
		if(defaultList != null) {
			outState.putParcelableArrayList("list", defaultList);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	protected void onEventMainThread(RefreshEntity refreshEntity) {
		// Only RefreshEntity posts with key 20 reload the list; all others are ignored.
		if (refreshEntity.getKey() == 20) {
			initData();
		}
	}


	@InjectInit
	private void init() {
		initTitle("添加打球人");
		initRight("完成");
		sideBar.setOnTouchingLetterChangedListener(this);
		initData();
	}

	private void initData() {
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);

		// Every call, including reloads from onEventMainThread, replaces the adapter, so the
		// checked set is rebuilt from defaultList instead of being carried over from the previous
		// adapter.
		teamAPI.getBallTeamMemberList(teamKey, App.app.getUserId_2(), -1, new PrintMessageCallback<TeamMemberListResponse>(this){
			@Override
			public void onSuccess(TeamMemberListResponse result) {
				if (result.isPackSuccess()){
					accountUserKey = result.getAccountUserKey();
					accountUserName = result.getAccountUserName();
					accountUserMobile = result.getAccountUserMobile();
					// If the response has no member list, no adapter is set and the right button
					// does nothing.
					if( result.getTeamMember() != null){
						// Maps the earlier sign-ups onto this response's TeamMember objects by
						// userKey, so the selection holds the same instances the adapter shows and
						// its contains checks match them. Example: members 5, 8 and 9 with
						// sign-ups 8 and 12 give a selection of member 8 only; 12 is dropped
						// because it is not in the team list.
						ArrayList<TeamMember> convertList = new ArrayList<>();
						if(defaultList != null){
							for (TeamMember teamMember : result.getTeamMember()) {
								for (TeamActivitySignUp teamMember1 : defaultList) {
									if (teamMember.userKey == teamMember1.userKey){
										convertList.add(teamMember);
										break;
									}
								}
							}
						}
						teamMemberAdapter = new MyAdapter(result.getTeamMember(), AddTeamMemberActivity.this, maxChooseCount, convertList);
						list_team_member_manage.setAdapter(teamMemberAdapter);
					}
				}
				else
					Toast.makeText(AddTeamMemberActivity.this, result.getPackResultMsg(),Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		if (teamMemberAdapter != null){
			// A negative index means no entry starts with that letter, so the list does not
			// scroll.
			int scrollIndex = teamMemberAdapter.getIndexByFirstChar(s);
			if (scrollIndex >= 0)
				list_team_member_manage.smoothScrollToPosition(scrollIndex);
		}
	}

	@Override
	public void onTouchUp() {

	}


	/**
	 * Receives clicks from the title bar views that BasicActivity binds to a method named click.
	 */
	private void click(View view){
		switch(view.getId()){
			case R.id.tv_second_menu_right: // 选择
				// Before the first successful load there is nothing to return, so the tap is
				// ignored.
				if (teamMemberAdapter == null) break;
				ArrayList<TeamMember> chooseDataList = teamMemberAdapter.getDefaultList();
				// Reuses the launch intent as the result, so the launch extras go back together
				// with "data".
				Intent intent = getIntent();
				intent.putParcelableArrayListExtra("data", chooseDataList);
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}
	
	/**
	 * Pinyin-sorted member list with a check mark per row. Its defaultList field is the live
	 * selection, which the activity returns as the result.
	 */
	private static class MyAdapter extends PinyinSortAdapter<TeamMember> {
		private ArrayList<TeamMember> defaultList;
		private int max;

		public ArrayList<TeamMember> getDefaultList() {
			return defaultList;
		}

		public void setDefaultList(ArrayList<TeamMember> defaultList) {
			this.defaultList = defaultList;
		}

		public MyAdapter(List<TeamMember> dataList, Context context, int max, ArrayList<TeamMember> choosedDataList) {
			super(dataList, context, R.layout.list_item_choose_team_member);
			defaultList = choosedDataList;
			this.max = max;
		}

		@Override
		protected String getSortString(TeamMember data) {
			return data.userName;
		}

		@Override
		protected void convert(final ViewHolder holder, final TeamMember data, SortData sortData) {
			// The group header shows the first letter of the pinyin sort string and appears only
			// on the first row of each group. An empty pinyin string gives a blank header.
			holder.setText(R.id.group_name, TextUtils.isEmpty(sortData.pinyinString) ? "" : sortData.pinyinString.substring(0, 1));
			holder.setVisibility(R.id.group_name, sortData.isFirstGroupItem ? View.VISIBLE : View.GONE);
			ImageLoadUtils.loadCircleUserAvatar(holder.<ImageView>getView(R.id.iv_member_icon), URLUtils.getUserHeadUrl(data.userKey));
			holder.setText(R.id.tv_member_name, data.userName);
			holder.setImageResource(R.id.iv_member_sex, data.sex == TeamMember.SEX_FEMALE ? R.drawable.xb_n : R.drawable.xb_nn);

			// A null value, or one equal to -10000, shows "--". compareTo ignores scale, so
			// -10000.00 is also treated as -10000.
			if (data.almost != null && data.almost.compareTo(new BigDecimal(-10000)) != 0) {
				holder.setText(R.id.tv_member_almost, AppUtils.getMoneyNoDotString(data.almost));
			} else {
				holder.setText(R.id.tv_member_almost, "--");
			}

			holder.setText(R.id.tv_phone_number, data.mobile);
			// The check mark follows membership in the selection, so toggling followed by
			// notifyDataSetChanged redraws it.
			holder.setVisibility(R.id.iv_check, (defaultList.contains(data) ? View.VISIBLE : View.GONE));
			// The listener is set on every bind because row views are reused, and each bind must
			// capture the member now shown.
			holder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 不在数据集中, 要添加
					if (!defaultList.contains(data)) {
						// At the cap the tap is refused with a toast. Example: with max 4 and four
						// members chosen, a fifth is not added.
						if (defaultList.size() >= max) {
							Toast.makeText(context, "最多只能选择" + max + "位球友", Toast.LENGTH_SHORT).show();
							holder.setChecked(R.id.is_checked, false);
						} else {
							defaultList.add(data);
							notifyDataSetChanged();
						}
					} else { // 在数据集中要移除
						defaultList.remove(data);
						notifyDataSetChanged();
					}
				}
			});
		}
	}

}
