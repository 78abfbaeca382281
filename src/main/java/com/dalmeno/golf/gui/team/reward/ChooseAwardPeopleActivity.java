/*
 * Lets the user pick the winners of one team-activity prize from the activity's sign-up list and
 * returns the picks to the calling screen. The prize and its row position come in through start(),
 * survive recreation through the saved-state bundle, and are sent back unchanged on save. Sign-ups
 * are fetched page by page; pull-to-refresh either reloads page 0 or appends the next page. Picks
 * live in the adapter as two growing strings, keys ending in "," and names ending in " | ", and
 * both are put into the result intent.
 */
package com.dalmeno.golf.gui.team.reward;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.TeamActivityPrize;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamActivitySignUpResponse;
import com.dalmeno.golf.common.BaseObjectAdapter;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_award_people)
public class ChooseAwardPeopleActivity extends BasicActivity {

	/**
	 * The position is only carried through and returned in the result, so the caller can tell
	 * which prize row the picks belong to.
	 */
	public static void start(Activity activity, int requsetCode, TeamActivityPrize prize, int position) {
		Intent intent = new Intent(activity, ChooseAwardPeopleActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("prize", (Parcelable) prize);
		activity.startActivityForResult(intent, requsetCode);
	}

	@InjectView(down = true, pull = true)
	private ListView lv_people_list;

	private MyAdapter mAdapter;

	private TeamActivityPrize prize;

	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved bundle takes precedence over the intent, so picks made before recreation are not
		// lost; without either, position falls back to -1.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("position");
			prize = savedInstanceState.getParcelable("prize");
		} else {
			position = getIntent().getIntExtra("position", -1);
			prize = (TeamActivityPrize) getIntent().getParcelableExtra("prize");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", position);
		outState.putParcelable("prize", prize);
	}

	@InjectInit
	private void init() {
		initTitle("选择获奖人");
		initRight("保存");
		// The adapter is seeded with the prize's existing key and name strings, so earlier picks
		// show as checked; this reads prize, so prize must already be set.
		mAdapter = new MyAdapter(null, this, prize.signupKeyInfo, prize.userInfo);
		lv_people_list.setAdapter(mAdapter);
		initData(false);
	}

	private int currentpage = 0;

	/**
	 * The blocking progress dialog is shown only for the first load; pull gestures use the list's
	 * own refresh indicators, and cancelling the dialog stops the request and closes the screen.
	 */
	private void initData(boolean isPullOrDown) {
		if (!isPullOrDown) {
			showProgressDialog(null, new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					stopNetRequest();
					finish();
				}
			});
		}
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamActivitySignUpList(prize.teamKey, prize.teamActivityKey, currentpage, App.app.getUserId_2(),
				new PrintMessageCallback<TeamActivitySignUpResponse>(this) {
					@Override
					public void onSuccess(TeamActivitySignUpResponse result) {
						dismissProgressDialog();
						PullToRefreshManager.getInstance().onHeaderRefreshComplete();
						PullToRefreshManager.getInstance().onFooterRefreshComplete();
						if (result.isPackSuccess()) {
							List<TeamActivitySignUp> list = result.getTeamSignUpList();
							if (list != null && list.isEmpty() == false) {
								// Page 0 replaces the list and later pages append to it; an empty
								// page 0 clears the list, while an empty later page leaves it as
								// it is.
								if (currentpage == 0) {
									mAdapter.setDataList(list);
								} else {
									mAdapter.addDataListAtLast(list);
								}
							} else {
								if (currentpage == 0) {
									mAdapter.removeAll();
								}
							}
						} else {
							Toast.makeText(ChooseAwardPeopleActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
						}
					}

					// Both refresh indicators are ended here too, otherwise a failed pull would
					// leave the list stuck in its refreshing state.
					@Override
					public void onFail(Callback.ERROR error) {
						super.onFail(error);
						dismissProgressDialog();
						PullToRefreshManager.getInstance().onHeaderRefreshComplete();
						PullToRefreshManager.getInstance().onFooterRefreshComplete();
					}

				});
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.tv_second_menu_right:// 保存
			// The result carries the adapter's name string under "key" and its key string under
			// "name", plus the unchanged row position.
			Intent intent = new Intent();
			intent.putExtra("key", mAdapter.getNameStr());
			intent.putExtra("name", mAdapter.getUserKeyStr());
			intent.putExtra("position", position);
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	@InjectPullRefresh
	public void call(int type) {
		switch (type) {
		case 1:
			currentpage++;
			initData(true);
			break;
		case 2:
			currentpage = 0;
			initData(true);
			break;
		}
	}

	class ViewHolder {
		public TextView tv_phone_number;
		public TextView tv_name;
		public ImageView iv_icon;
		public CheckBox cb_choose;
	}

	private class MyAdapter extends BaseObjectAdapter<TeamActivitySignUp> {

		/**
		 * Comma-terminated keys, for example "12,34,"; empty rather than null so the appends below
		 * always work.
		 */
		private String userKeyStr;

		/**
		 * Names each followed by " | ", for example "Ann | Bob | ".
		 */
		private String nameStr;

		public MyAdapter(List<TeamActivitySignUp> dataList, Context context, String userKeyStr, String nameStr) {
			super(dataList, context);
			this.userKeyStr = TextUtils.isEmpty(userKeyStr) ? "" : userKeyStr;
			this.nameStr = TextUtils.isEmpty(nameStr) ? "" : nameStr;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_item_choose_award_people, null);
				vh = new ViewHolder();
				vh.tv_phone_number = (TextView) convertView.findViewById(R.id.tv_phone_number);
				vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				vh.cb_choose = (CheckBox) convertView.findViewById(R.id.cb_choose);
				vh.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			final TeamActivitySignUp data = getDataAt(position);
			vh.iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoadUtils.loadRoundCornerUserAvatar(vh.iv_icon, URLUtils.getUserHeadUrl(data.userKey));
			vh.tv_name.setText(TextUtils.isEmpty(data.name) ? "" : data.name);
			vh.tv_phone_number.setText(TextUtils.isEmpty(data.mobile) ? "" : data.mobile);
			// The checked state is recomputed on every bind because row views are recycled and
			// would otherwise keep the previous row's state. Selection is keyed by timeKey.
			if (!TextUtils.isEmpty(userKeyStr) && containsKey("" + data.timeKey)) {
				vh.cb_choose.setChecked(true);
			} else {
				vh.cb_choose.setChecked(false);
			}
			final ViewHolder holder = vh;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removal example: keys "12,34," with timeKey 12 become ",12,34,", the ",12,"
					// is replaced by ",", giving ",34,", and substring(1) leaves "34,".
					if (!TextUtils.isEmpty(userKeyStr) && containsKey("" + data.timeKey)) {
						String replaceKeyStr = "," + data.timeKey + ",";
						userKeyStr = ("," + userKeyStr).replace(replaceKeyStr, ",").substring(1);

						// Names that are empty or a single space are never added or removed, so
						// the name string can hold fewer entries than the key string.
						if (!TextUtils.isEmpty(data.name) && !" ".equals(data.name)) {
							String replaceNameStr = " | " + data.name + " | ";
							// Example: " | Ann | Bob | " with Ann removed becomes " | Bob | ", and
							// substring(3) leaves "Bob | ".
							nameStr = (" | " + nameStr).replace(replaceNameStr, " | ").substring(3);
						}

						holder.cb_choose.setChecked(false);
					} else {
						String addKeyStr = data.timeKey + ",";
						userKeyStr += addKeyStr;

						if (!TextUtils.isEmpty(data.name) && !" ".equals(data.name)) {
							String addNameStr = data.name + " | ";
							nameStr += addNameStr;
						}

						holder.cb_choose.setChecked(true);
					}
				}
			});
			return convertView;
		}

		public String getUserKeyStr() {
			return userKeyStr;
		}

		public String getNameStr() {
			return nameStr;
		}

		/**
		 * The leading "," makes every stored key sit between two commas, so "12" matches only the
		 * whole key 12 and not 112 or 123.
		 */
		private boolean containsKey(String key) {
			return ("," + userKeyStr).contains("," + key + ",");
		}
	}

}
