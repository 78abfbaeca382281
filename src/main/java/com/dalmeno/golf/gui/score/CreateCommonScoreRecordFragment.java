/*
 * Builds a new score record from a chosen ball park, one or two of its areas, a play date and a
 * tee for each player. Picking a park starts another activity, and its result comes back through
 * onActivityCallResult, which loads the park's areas and tee names. Area and tee picks change
 * adapter state and the shared maps, and each change calls checkInfoComplete to enable or disable
 * the submit button. On submit, onClick checks the inputs, orders the areas by their list position
 * and sends createScore. mBallKey set to -1 blocks the tee popup and submit until park info has
 * loaded.
 */
package com.dalmeno.golf.gui.score;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.android.pc.util.Handler_System;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.BallParkInfoResponse;
import com.dalmeno.golf.bean.CreateScoreResponse;
import com.dalmeno.golf.bean.SourcedUserScoreBean;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BallParkAPI;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.fragment.BaseFragment;
import com.dalmeno.golf.gui.common.fragment.OnActivityResultCallback;
import com.dalmeno.golf.gui.score.adapter.BallparkAreaAdapter;
import com.dalmeno.golf.gui.score.adapter.PeopleWithTeeAdapter;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ChooseDateDialog;
import com.dalmeno.golf.view.dialog.ChooseTPlatformPopupWindow;
import com.dalmeno.golf.view.dialog.ChooseWheelDateDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateCommonScoreRecordFragment extends BaseFragment implements View.OnClickListener, OnActivityResultCallback {

	/**
	 * The two request codes must differ because onActivityCallResult tells the two started
	 * activities apart only by this value.
	 */
	private static final int REQUEST_CHOOSE_BALL_PARK = 0;

	private static final int REQUEST_ADD_PLAY_PEOPLE = 1;

	@InjectView
	private RelativeLayout rl_choose_ball_park;

	@InjectView
	private TextView tv_play_date;

	@InjectView
	private TextView tv_ball_name;

	@InjectView
	private ImageView iv_ball_logo;

	@InjectView
	private ListView lv_area;

	@InjectView
	private ListView lv_people;

	@InjectView
	private TextView tv_choose_people;

	@InjectView
	private TextView tv_click_common_record;

	@InjectView
	private RelativeLayout rl_play_date;

	private ChooseTPlatformPopupWindow chooseTPlatformPopuwindow;

	private BallparkAreaAdapter mAreaAdapter;

	private PeopleWithTeeAdapter mPeopleWithTeeAdapter;

	private PopupWindow mPopWindow;

	/**
	 * Maps each picked area name to its row position in lv_area, so that submit can order two
	 * areas by list position rather than by the order they were tapped.
	 */
	private Map<String, Integer> mChoosedMap = new HashMap<String, Integer>();

	/**
	 * Maps a player key from getTeeMapKey to the tee the user picked in the popup, so
	 * fillTeeInfoCache can put those picks back when the player list is replaced.
	 */
	private Map<String, String> chooseTeeMap = new HashMap<String, String>();

	/**
	 * -1 means no park is chosen or its info failed to load, and both the tee popup and submit
	 * refuse to run while it holds that value.
	 */
	private long mBallKey = -1;

	/**
	 * Tee names for the current park, null until getBallParkInfo succeeds and reset when a new
	 * park is chosen.
	 */
	private List<String> mTTaiDataList;

	/**
	 * Play date sent with createScore; it starts as now and selectDate only replaces it with a
	 * date that is not in the future.
	 */
	private Date createTime = new Date(System.currentTimeMillis());

	public static CreateCommonScoreRecordFragment newInstance() {
		CreateCommonScoreRecordFragment fragment = new CreateCommonScoreRecordFragment();
		return fragment;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(com.dalmeno.golf.R.layout.activity_choose_common_record, container, false);
		Handler_Inject.injectFragment(this, view);
		return view;
	}

	@InjectInit
	private void init() {
		tv_play_date.setText(DateUtils.format("yyyy年MM月dd日", createTime));
		tv_choose_people.setOnClickListener(this);
		rl_choose_ball_park.setOnClickListener(this);
		rl_play_date.setOnClickListener(this);
		tv_click_common_record.setOnClickListener(this);
		mAreaAdapter = new BallparkAreaAdapter(null, activity);
		lv_area.setAdapter(mAreaAdapter);
		lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping an already picked area removes it from the adapter's picks and from
				// mChoosedMap. Tapping a new area when two are already checked only shows the hint
				// popup on that row's checkbox and returns, which caps the picks at two.
				if (mAreaAdapter.getChooseList().contains(mAreaAdapter.getDataAt(position))) {
					mAreaAdapter.getChooseList().remove(mAreaAdapter.getDataAt(position));
					mChoosedMap.remove(mAreaAdapter.getDataAt(position));
					mAreaAdapter.notifyDataSetChanged();
				} else {
					if (mAreaAdapter.getCheckCount() == 2) {
						CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
						dismissPopupWindow();
						showPopupWindow(checkBox);
						return;
					}
					mAreaAdapter.addChooseData(mAreaAdapter.getDataAt(position));
					mChoosedMap.put(mAreaAdapter.getDataAt(position), position);
				}
				checkInfoComplete();
			}
		});
		mPeopleWithTeeAdapter = new PeopleWithTeeAdapter(null, activity);
		lv_people.setAdapter(mPeopleWithTeeAdapter);
		// The logged-in user is always seeded as the first player, with the red tee if female and
		// the blue tee otherwise.
		SourcedUserScoreBean me = new SourcedUserScoreBean();
		me.userName = UserProvider.getCurrentLoginUser().userName;
		me.userKey = App.app.getUserId_2();
		me.userMobile = UserProvider.getCurrentLoginUser().mobile;
		me.sex = UserProvider.getCurrentLoginUser().sex;
		me.source = SourcedUserScoreBean.SOURCE_EXTRA;
		if (UserProvider.getCurrentLoginUser().sex == UserLogin.TYPE_FEMALE) {
			me.tTaiwan = "红T";
		} else {
			me.tTaiwan = "蓝T";
		}
		mPeopleWithTeeAdapter.addDataAtFirst(me);
		lv_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int parentPosition, long id) {
				// Tee names come from the park info, so a tee cannot be picked before a park is
				// set.
				if (mBallKey == -1) {
					showToast("请先选择球场");
					return;
				}
				if (chooseTPlatformPopuwindow != null) {
					chooseTPlatformPopuwindow.dismiss();
				}
				// Any earlier tee popup is dismissed and replaced. A pick is stored both on the
				// row's bean and in chooseTeeMap under the player's key, and then completeness is
				// checked again.
				chooseTPlatformPopuwindow = new ChooseTPlatformPopupWindow(view.getContext(), mTTaiDataList,
						new ChooseTPlatformPopupWindow.OnTPlatformClickListener() {
							@Override
							public void onTplatformItemClick(String tPlatformName) {
								chooseTPlatformPopuwindow.dismiss();
								UserScoreBean itemData = mPeopleWithTeeAdapter.getDataAt(parentPosition);
								chooseTeeMap.put(getTeeMapKey(itemData), tPlatformName);
								itemData.tTaiwan = tPlatformName;
								mPeopleWithTeeAdapter.notifyDataSetChanged();
								checkInfoComplete();

							}
						});
				View ancherView = view.findViewById(R.id.ll_choose_t);
				chooseTPlatformPopuwindow.showAtTop(ancherView);

			}
		});
	}

	/**
	 * 弹出提示框
	 * 
	 * @param v 提示框的锚点视图
	 */
	private void showPopupWindow(View v) {
		// 获取提示布局的视图
		View contentView = inflater.inflate(R.layout.toast_show_alert, null);
		// Measuring with unspecified specs (0, 0) makes the measured width and height available
		// before the window is shown, so the popup can be sized from them.
		contentView.measure(0, 0);
		// 创建PopupWindow实例,宽高取布局测量值
		mPopWindow = new PopupWindow(contentView);
		mPopWindow.setWidth(contentView.getMeasuredWidth());
		mPopWindow.setHeight(contentView.getMeasuredHeight());
		mPopWindow.setOutsideTouchable(true);
		// On older platform versions an outside-touchable PopupWindow needs a background before
		// outside touches dismiss it.
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());
		int width = getResources().getDisplayMetrics().widthPixels;
		// xOffset is the popup width minus the space from the anchor's x to the screen's right
		// edge, less 63dp. For example, with a popup 300px wide, a screen 1080px wide, x at 900
		// and 63dp equal to 189px: 1080-900-189 = -9, so xOffset = 309. The popup is then shifted
		// left by 309 plus half the anchor width, minus 10.
		int xOffset = (int) (mPopWindow.getWidth() - (width - v.getX() - Handler_System.dip2px(63)));
		mPopWindow.showAsDropDown(v, -xOffset - v.getWidth() / 2 + 10, 0);
	}

	/**
	 * 销毁PopupWindow
	 */
	private void dismissPopupWindow() {
		// The field is cleared only when the window was showing, so a hidden window keeps its
		// reference until it is replaced.
		if (mPopWindow != null) {
			if (mPopWindow.isShowing()) {
				mPopWindow.dismiss();
				mPopWindow = null;
			}
		}
	}

	private void checkInfoComplete() {
		if (isInfoComplete()) {
			tv_click_common_record.setEnabled(true);
		} else {
			tv_click_common_record.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.dalmeno.golf.R.id.rl_choose_ball_park:// 选择球场
			Count_ChoiseActivity.start(activity, REQUEST_CHOOSE_BALL_PARK);
			break;
		case com.dalmeno.golf.R.id.rl_play_date:// 选择日期
			selectDate();
			break;
		case com.dalmeno.golf.R.id.tv_choose_people:// 添加球友
			AddPlayPeopleActivity.start(activity, REQUEST_ADD_PLAY_PEOPLE, mPeopleWithTeeAdapter.getArrayDataList());
			break;
		case com.dalmeno.golf.R.id.tv_click_common_record:
			// Checks run in order: park first, then each player's tee. The toast names the first
			// player who has no tee.
			if (mBallKey == -1) {
				showToast("请选择球场");
				break;
			}
			for (UserScoreBean user : mPeopleWithTeeAdapter.getDataList()) {
				if (TextUtils.isEmpty(user.tTaiwan)) {
					showToast("请选择" + user.userName + "的T台");
					return;
				}
			}
			// With two areas picked, the one with the lower row position comes first. For example,
			// picking row 3 and then row 1 gives first = row 1, second = row 3. One area is sent
			// as both halves, and no area sends null for both.
			String fistArea = null, secondArea = null;
			if (mAreaAdapter.getChooseList().size() >= 2) {
				if (mChoosedMap.get(mAreaAdapter.getChooseList().get(0)) < mChoosedMap.get(mAreaAdapter.getChooseList().get(1))) {
					fistArea = mAreaAdapter.getChooseList().get(0);
					secondArea = mAreaAdapter.getChooseList().get(1);
				} else {
					fistArea = mAreaAdapter.getChooseList().get(1);
					secondArea = mAreaAdapter.getChooseList().get(0);
				}
			} else if (mAreaAdapter.getChooseList().size() == 1) {
				fistArea = mAreaAdapter.getChooseList().get(0);
				secondArea = fistArea;

			}
			ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
			scoreAPI.createScore(App.app.getUserId_2(), mBallKey, App.app.getUserId_2(), 0, fistArea, secondArea, createTime,
					mPeopleWithTeeAdapter.getDataList(), new PrintMessageCallback<CreateScoreResponse>(activity) {
						@Override
						public void onSuccess(CreateScoreResponse result) {
							if (result.isPackSuccess()) {
								// The activity is finished first and is still used as the Context
								// to open the new record with the returned score key.
								activity.finish();
								ScoreRecordActivity.start(activity, result.getScorekey(), false, null, false, -1, false);
							} else {
								showToast(result.getPackResultMsg());
							}
						}
					});
			break;
		}
	}

	/**
	 * 已选区域与所有球员的T台都齐全时返回true
	 */
	public boolean isInfoComplete() {
		// Complete when the park has exactly one area and it is checked, or when exactly two areas
		// are checked and every player has a non-empty tee. The one-area branch does not look at
		// tees.
		if (mAreaAdapter.getCheckCount() == 1 && mAreaAdapter.getDataList().size() == 1) {
			return true;
		} else if (mAreaAdapter.getCheckCount() == 2) {
			for (UserScoreBean user : mPeopleWithTeeAdapter.getDataList()) {
				if (TextUtils.isEmpty(user.tTaiwan)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 清空选洞信息
	 */
	private void clearTHoleInfo() {
		// Every player's tee is reset to the default for their sex. chooseTeeMap is left as it is,
		// so later player-list results can bring back earlier picks.
		mAreaAdapter.clearChooseData();
		for (int i = 0; i < mPeopleWithTeeAdapter.getDataList().size(); i++) {
			if (mPeopleWithTeeAdapter.getDataList().get(i).sex == UserLogin.TYPE_FEMALE) {
				mPeopleWithTeeAdapter.getDataList().get(i).tTaiwan = "红T";
			} else {
				mPeopleWithTeeAdapter.getDataList().get(i).tTaiwan = "蓝T";
			}
		}
		mPeopleWithTeeAdapter.notifyDataSetChanged();
	}

	private String getTeeMapKey(UserScoreBean userScoreBean) {
		// Builds the key from userKey, userName and userMobile, so userKey 42, name Li and mobile
		// 555 give "42_Li_555". Replacement beans for the same player produce the same key.
		return userScoreBean.userKey + "_" + userScoreBean.userName + "_" + userScoreBean.userMobile;
	}

	private void getBallParkInfo(final long ballKey) {
		BallParkAPI ballParkAPI = APIFactory.get(BallParkAPI.class);
		ballParkAPI.getBallParkInfo(ballKey, new PrintMessageCallback<BallParkInfoResponse>(activity) {
			@Override
			public void onSuccess(BallParkInfoResponse result) {
				if (result.isPackSuccess()) {
					// A park with exactly two areas gets both preselected at positions 0 and 1. A
					// park with one area gets it preselected, without an mChoosedMap entry, which
					// submit does not need for a single area. A park with more areas is left for
					// the user to pick.
					if (result.getBallAreas() != null && result.getBallAreas().size() > 0) {
						mAreaAdapter.setDataList(result.getBallAreas());
						if (result.getBallAreas().size() == 2) {
							mAreaAdapter.addChooseData(result.getBallAreas().get(0));
							mChoosedMap.put(result.getBallAreas().get(0), 0);
							mAreaAdapter.addChooseData(result.getBallAreas().get(1));
							mChoosedMap.put(result.getBallAreas().get(1), 1);
						} else if (result.getBallAreas().size() == 1) {
							mAreaAdapter.addChooseData(result.getBallAreas().get(0));
						} else if (result.getBallAreas().size() > 2) {
						}
					}
					mTTaiDataList = result.gettAll();
					// The logo URL is built from the park key, and it is loaded only when the
					// response reports a non-empty picture.
					if (!TextUtils.isEmpty(result.getLoginpic())) {
						ImageLoadUtils.loadRoundCornerUserAvatar(iv_ball_logo, URLUtils.getBallParkAvatorUrl(ballKey));
					}
				} else {
					showToast(result.getPackResultMsg());
					// A rejected response clears the key, so the tee popup and submit stay blocked
					// until another park loads.
					mBallKey = -1;
				}
				checkInfoComplete();
			}

			@Override
			public void onFail(Callback.ERROR error) {
				super.onFail(error);
				// A failed request also clears the key and updates the submit button.
				mBallKey = -1;
				checkInfoComplete();

			}
		});
	}

	public void selectDate() {
		ChooseWheelDateDialog.newInstance(null).setOnDateChooseListener(new ChooseDateDialog.OnDateChooseListener() {

			@Override
			public void onDateChoose(String dateStr, int year, int month, int day, Date date, DialogInterface dialog) {
				dialog.dismiss();
				// A date after the current moment is refused with a toast. Otherwise the stored
				// date and the label are updated from the dialog's year, month and day.
				if (date.after(new Date(System.currentTimeMillis()))) {
					showToast("打球时间只能在今天之前");
				} else {
					createTime = date;
					tv_play_date.setText(year + "年" + month + "月" + day + "日");
				}
			}
		}).show(getChildFragmentManager(), "choose_date");
	}

	/**
	 * create记分时，获取T台的信息放在缓存里，当选择完球员信息之后，便填充
	 */
	private void fillTeeInfoCache(List<SourcedUserScoreBean> scoreBeenList) {
		// A null list is ignored. A cached tee replaces the bean's tee only when it is non-empty,
		// so players without a cached pick keep the tee they arrived with.
		if (scoreBeenList == null) {
			return;
		}
		for (UserScoreBean scoreBean : scoreBeenList) {
			String key = getTeeMapKey(scoreBean);
			String tee = chooseTeeMap.get(key);
			if (!TextUtils.isEmpty(tee)) {
				scoreBean.tTaiwan = tee;
			}
		}
	}

	@Override
	public void onActivityCallResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CHOOSE_BALL_PARK:
			if (data == null || resultCode != Activity.RESULT_OK) {
				return;
			}
			// The old park's tee list, areas and key are cleared before the new key is read.
			// Long.parseLong throws NumberFormatException when the "id" extra is missing or not
			// numeric.
			mTTaiDataList = null;
			mAreaAdapter.removeAll();
			mBallKey = -1;
			String name = data.getStringExtra("count");
			String id = data.getStringExtra("id");
			mBallKey = Long.parseLong(id);
			tv_ball_name.setText(name);
			getBallParkInfo(mBallKey);
			clearTHoleInfo();
			break;
		case REQUEST_ADD_PLAY_PEOPLE:
			if (data == null || resultCode != Activity.RESULT_OK) {
				return;
			}
			// Cached tees are filled in before the list is handed to the adapter, so the rows show
			// the restored picks. A null list leaves the current players unchanged.
			ArrayList<SourcedUserScoreBean> userList = AddPlayPeopleActivity.getResult(data);
			if (userList != null) {
				fillTeeInfoCache(userList);
				mPeopleWithTeeAdapter.setDataList(userList);
			}
			break;

		default:
			break;
		}

	}
}
