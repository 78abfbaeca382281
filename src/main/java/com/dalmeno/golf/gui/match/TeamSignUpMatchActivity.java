/*
 * Lets the user sign a team up for a match. The match key arrives through start's intent extra and
 * survives recreation through the saved-state bundle. Tapping the choose icon fetches the user's
 * teams and shows them in a drop-down under the team name, and the team picked there is stored in
 * mChooseTeam. Tapping submit checks team, name and phone in that order, then calls joinMatch; on
 * success it opens the success screen and closes this one.
 */
package com.dalmeno.golf.gui.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.JoinMatchResponse;
import com.dalmeno.golf.bean.MyTeam;
import com.dalmeno.golf.bean.MyTeamListResponse;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;

import java.util.List;

/*
 * 球队报名
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_team_sign_up_match)
public class TeamSignUpMatchActivity extends BasicActivity implements View.OnClickListener {

	// 隐藏 ListView
	private ListPopupWindow listPopupWindow;
	@InjectView
	private TextView tv_click_submit, tv_team_name;

	@InjectView
	private EditText et_name, et_phone;
	@InjectView
	private ImageView iv_click_choose_team;
	// 用户选择的球队
	private MyTeam mChooseTeam;
	/**
	 * Holds -1 when the activity was launched without the "matchKey" extra.
	 */
	private long mMatchKey;

	public static void start(Context context, long matchKey) {
		Intent starter = new Intent(context, TeamSignUpMatchActivity.class);
		starter.putExtra("matchKey", matchKey);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh launch reads the key from the intent, while a recreated activity reads the copy
		// onSaveInstanceState wrote under the same name.
		if (savedInstanceState == null) {

			mMatchKey = getIntent().getLongExtra("matchKey", -1);
		} else {
			mMatchKey = savedInstanceState.getLong("matchKey");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("matchKey", mMatchKey);

	}

	@InjectInit
	private void init() {

		initTitle("球队报名");
		// Sizes the team-name text to the icon's height once the icon has been measured.
		iv_click_choose_team.post(new Runnable() {
			@Override
			public void run() {
				tv_team_name.setHeight(iv_click_choose_team.getMeasuredHeight());
			}
		});
		iv_click_choose_team.setOnClickListener(this);
		tv_click_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_click_choose_team:

			// Each tap fetches the list again, so the drop-down reflects the user's teams at the
			// time of the tap.
			initData();
			break;
		case R.id.tv_click_submit:
			// Only the first failing check shows a toast; name and phone are trimmed, so input
			// made only of spaces counts as empty.
			if (mChooseTeam == null) {
				Toast.makeText(TeamSignUpMatchActivity.this, "请选择报名的球队", Toast.LENGTH_SHORT).show();

			} else if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
				Toast.makeText(TeamSignUpMatchActivity.this, "请输入报名人姓名", Toast.LENGTH_SHORT).show();

			} else if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
				Toast.makeText(TeamSignUpMatchActivity.this, "请输入报名人手机号码", Toast.LENGTH_SHORT).show();

			} else {
				MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
				// Sends the same trimmed name and phone that passed validation, together with the
				// chosen team's key and this activity's match key.
				matchAPI.joinMatch(App.app.getUserId_2(), mChooseTeam.teamKey, mMatchKey, et_name.getText().toString().trim(), et_phone.getText()
						.toString().trim(), new Callback<JoinMatchResponse>() {

					@Override
					public void onSuccess(JoinMatchResponse result) {
						if (result.isPackSuccess()) {
							// The success screen gets the activity key from the response plus the
							// match key; finishing here means Back from it does not return to this
							// filled-in form.
							TeamSignUpSuccessActivity.start(TeamSignUpMatchActivity.this, result.getActivityKey(), mMatchKey);
							finish();
						} else {
							Toast.makeText(TeamSignUpMatchActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();

						}
					}

					@Override
					public void onFail() {
					}
				});

			}

			break;
		}

	}

	private void initData() {
		// Long.parseLong throws NumberFormatException if the stored "userId" is null or not a
		// decimal number.
		TeamFunc.getMyTeamList(Long.parseLong(App.app.getData("userId")), 0, new Callback<MyTeamListResponse>() {

			@Override
			public void onSuccess(MyTeamListResponse result) {
				if (result.isPackSuccess()) {
					// A successful response with no team list shows nothing and leaves any earlier
					// choice untouched.
					if (result.getTeamList() != null) {

						if (listPopupWindow == null) {
							listPopupWindow = createListPopuWindow(tv_team_name);
						}
						// Each fetch makes a new adapter; the click listener closes over this
						// adapter, so the tapped position indexes the freshly fetched list.
						final MyAdapter adapter = new MyAdapter(result.getTeamList(), TeamSignUpMatchActivity.this);
						listPopupWindow.setAdapter(adapter);
						listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								MyTeam team = (MyTeam) parent.getAdapter().getItem(position);
								// The shown name and mChooseTeam are both set here, then the
								// drop-down closes.
								tv_team_name.setText(team.name);
								mChooseTeam = adapter.getDataAt(position);
								listPopupWindow.dismiss();
							}
						});
						showPopupWindow();

					}
				} else {
					Toast.makeText(TeamSignUpMatchActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail() {
				Toast.makeText(TeamSignUpMatchActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Anchors the list under the given view and opens it downward, aligned to the left edge.
	 */
	private ListPopupWindow createListPopuWindow(View popuwindowView) {
		ListPopupWindow listPopupWindow = new ListPopupWindow(this);
		listPopupWindow.setAnchorView(popuwindowView);
		listPopupWindow.setDropDownGravity(Gravity.BOTTOM | Gravity.LEFT);
		return listPopupWindow;
	}

	private void showPopupWindow() {

		// The width follows the team-name view, whose height init matched to the icon.
		listPopupWindow.setWidth(tv_team_name.getMeasuredWidth());
		listPopupWindow.show();
		// The divider and selector are set after show() because ListPopupWindow builds its
		// ListView only when shown; before that, getListView returns null.
		listPopupWindow.getListView().setDivider(getResources().getDrawable(R.color.transparent));
		listPopupWindow.getListView().setDividerHeight(0);
		listPopupWindow.getListView().setSelector(R.color.transparent);

	}

	private void dismissPopupWindow() {
		// Clearing the field makes the next team fetch build a new popup.
		if (listPopupWindow != null && listPopupWindow.isShowing()) {
			listPopupWindow.dismiss();
			listPopupWindow = null;
		}
	}

	/**
	 * Binds each team's name into the single text view of item_simple_text.
	 */
	private static class MyAdapter extends CommonAdapter<MyTeam> {

		public MyAdapter(List<MyTeam> dataList, Context context) {
			super(dataList, context, R.layout.item_simple_text);
		}

		@Override
		public void convert(ViewHolder holder, MyTeam data) {
			holder.setText(R.id.textView, data.name);

		}
	}

}
