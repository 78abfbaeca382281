/*
 * Screen for starting a score record: the user picks a course, exactly two of its areas, a play
 * date and the players, each with a tee. The course comes back from another screen under request
 * code 0, then loads its areas and tee list over the network. The players come back under request
 * code 1. Every change to areas or tees re-runs isInfoComplete, which enables the start button.
 * Pressing start sends all choices to ScoreFunc.createScore and, on success, closes this screen
 * and opens the score record for the returned key.
 */
package com.dalmeno.golf.gui.score;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_System;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.BallParkInfoResponse;
import com.dalmeno.golf.bean.CreateScoreResponse;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.function.BallParkFun;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.ScoreFunc;
import com.dalmeno.golf.gui.score.adapter.BallparkAreaAdapter;
import com.dalmeno.golf.gui.score.adapter.PeopleWithTeeAdapter;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ChooseDateDialog;
import com.dalmeno.golf.view.dialog.ChooseTPlatformPopuwindow;
import com.dalmeno.golf.view.dialog.OnDataChooseListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_common_record)
public class ChooseCommonRecordActivity extends BasicActivity implements View.OnClickListener {

	@InjectView
	private TextView tv_choose_people, // 参与人
			tv_click_common_record, // 点击开始记分
			tv_play_date, // 游玩日期
			tv_ball_name; // 球场名称
	@InjectView
	private RelativeLayout rl_choose_ball_park, // 选择球场
			rl_play_date; // 游玩日期

	// 球场图标
	@InjectView
	private ImageView iv_ball_logo;
	@InjectView
	private ListView lv_area, // 球场区域
			lv_people;

	/**
	 * Warning popup shown when a third area is tapped; dismissPopupWindow nulls it after closing
	 * so a fresh one is built each time.
	 */
	private PopupWindow mPopWindow;

	/***
	 * 已经选中的人
	 */
	private PeopleWithTeeAdapter mPeopleWithTeeAdapter;
	/***
	 * 球场地点列表适配器
	 */
	private BallparkAreaAdapter mAreaAdapter;

	/**
	 * 选中的地区
	 */
	private Map<String, Integer> mChoosedMap = new HashMap<String, Integer>();

	/**
	 * 当前ball key
	 */
	private long mBallKey = -1;

	/**
	 * Play date sent with the new record; starts as now and is replaced only by a picked date that
	 * is not after the current time.
	 */
	private Date createTime = new Date(System.currentTimeMillis());

	/**
	 * Tee names offered in the tee chooser, taken from the course info; reset to null whenever a
	 * new course is chosen.
	 */
	private List<String> mTTaiDataList;

	/**
	 * Kept so an open tee chooser can be closed before another opens and from inside its own click
	 * callback.
	 */
	private ChooseTPlatformPopuwindow chooseTPlatformPopuwindow;

	public static void start(Context ctx) {
		Intent intent = new Intent(ctx, ChooseCommonRecordActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * Runs on injection: binds click handlers, creates both adapters empty, adds the current user
	 * as the first player and shows today's date.
	 */
	@InjectInit
	private void init() {
		initTitle("记分");
		tv_play_date.setText(new SimpleDateFormat("yyyy年MM月dd日").format(createTime));

		tv_choose_people.setOnClickListener(this);
		rl_choose_ball_park.setOnClickListener(this);
		rl_play_date.setOnClickListener(this);
		tv_click_common_record.setOnClickListener(this);
		mAreaAdapter = new BallparkAreaAdapter(null, this);
		lv_area.setAdapter(mAreaAdapter);
		lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 取消
				if (mAreaAdapter.getChooseList().contains(mAreaAdapter.getDataAt(position))) {
					// A tapped area that is already selected is unselected, and its position entry
					// is dropped so ordering at start uses only current picks.
					mAreaAdapter.getChooseList().remove(mAreaAdapter.getDataAt(position));
					mChoosedMap.remove(mAreaAdapter.getDataAt(position));
					mAreaAdapter.notifyDataSetChanged();
				} else { // 选中
					// With two areas already selected, a new tap is refused: the warning is
					// anchored to that row's checkbox and the method returns before
					// checkInfoComplete.
					if (mAreaAdapter.getCheckCount() == 2) {
						CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);

						dismissPopupWindow();
						showPopupWindow(cb);
						return;
					}

					mAreaAdapter.addChooseData(mAreaAdapter.getDataAt(position));
					// Records the area's list position, used later to send the two areas in list
					// order rather than tap order.
					mChoosedMap.put(mAreaAdapter.getDataAt(position), position);
				}

				checkInfoComplete();
			}
		});

		mPeopleWithTeeAdapter = new PeopleWithTeeAdapter(null, this);
		lv_people.setAdapter(mPeopleWithTeeAdapter);

		// 默认选中自己
		UserScoreBean username = new UserScoreBean();
		// The default player is built from stored login data; sex "0" gives the red tee, any other
		// number the blue tee.
		username.userName = App.app.getData("userName");
		username.userKey = App.app.getUserId_2();
		username.userMobile = App.app.getData("mobile");
		if (Integer.parseInt(App.app.getData("sex")) == 0)
			username.tTaiwan = "红T";
		else
			username.tTaiwan = "蓝T";
		mPeopleWithTeeAdapter.addDataAtFirst(username);

		lv_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int parentPosition, long id) {

				// Tee names come from the course info, so picking a tee is blocked until a course
				// key is set.
				if (mBallKey == -1) {
					showToast("请先选择球场");
					return;
				} else {
					if (chooseTPlatformPopuwindow != null) {
						chooseTPlatformPopuwindow.dismiss();
					}

					chooseTPlatformPopuwindow = new ChooseTPlatformPopuwindow(view.getContext(),
							mTTaiDataList, new ChooseTPlatformPopuwindow.OnTPlatformClickListener() {

								@Override
								public void onTplatformItemClick(String tPlatformName) {
									chooseTPlatformPopuwindow.dismiss();

									// parentPosition is final so the callback writes the tee into
									// the player row that was tapped.
									mPeopleWithTeeAdapter.getDataAt(parentPosition).tTaiwan = tPlatformName;

									mPeopleWithTeeAdapter.notifyDataSetChanged();

									checkInfoComplete();

								}
							});

					// The chooser is anchored to the row's tee label rather than the whole row.
					View ancherView = view.findViewById(R.id.tv_choose_t);
					// 设置好参数之后再show popuwindow
					chooseTPlatformPopuwindow.showAtTop(ancherView);
				}

			}

		});
	}

	/**
	 * 显示选中地区数量超过两个的提示
	 * 
	 * @param view
	 */
	private void showPopupWindow(View view) {
		View inflate = LayoutInflater.from(this).inflate(R.layout.toast_show_alert, null);
		// Measuring with zero specs gives the layout's natural size, which is then used as the
		// popup's fixed width and height.
		inflate.measure(0, 0);

		mPopWindow = new PopupWindow(inflate);
		mPopWindow.setWidth(inflate.getMeasuredWidth());
		mPopWindow.setHeight(inflate.getMeasuredHeight());
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());

		WindowManager wm = this.getWindowManager();

		int winWidth = wm.getDefaultDisplay().getWidth();
		// right is the horizontal gap from the view's x position to the window's right edge, less
		// a fixed dip amount; right2 is how far the popup's width exceeds that gap, and the x
		// offset shifts the popup left by right2 plus half the anchor's width.
		float right = winWidth - view.getX() - Handler_System.dip2px(63.0F);

		int right2 = (int) (mPopWindow.getWidth() - right);

		mPopWindow.showAsDropDown(view, -right2 - view.getWidth() / 2 + 10, 0);
	}

	/**
	 * 隐藏球场地区超过两个的提示
	 */
	private void dismissPopupWindow() {
		if (mPopWindow != null && mPopWindow.isShowing()) {
			mPopWindow.dismiss();
			mPopWindow = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rechecked on every return to the screen, since other screens may have changed the
		// selections.
		checkInfoComplete();
	}

	/**
	 * 判断是否填写完整资料
	 */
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
		case R.id.rl_choose_ball_park: // 选择球场
			Count_ChoiseActivity.start(this, 0);
			break;
		case R.id.rl_play_date: // 比赛时间
			selectDate();
			break;
		case R.id.tv_choose_people: // 选择球员
			// Passes the current player list, own entry included, so the picker starts from what
			// is already chosen.
			AddPlayPeopleActivity.start(this, (ArrayList<UserScoreBean>) mPeopleWithTeeAdapter.getDataList());

			break;
		case R.id.tv_click_common_record: // 开始记分
			// 创建常用记分牌
			if (mBallKey == -1) {
				// The start button can only be enabled once areas are loaded, but the course key
				// is checked again because a failed course load resets it to -1.
				showToast("请选择球场");
				return;
			} else if (mAreaAdapter.getCheckCount() == 2) {
				// 必须填写所有人的T台
				for (UserScoreBean bean : mPeopleWithTeeAdapter.getDataList()) {
					// Repeats the tee check from isInfoComplete and names the first player without
					// a tee.
					if (TextUtils.isEmpty(bean.tTaiwan)) {

						showToast("请选择" + bean.userName + "的T台");
						return;
					}
				}

				String firstArea;
				String secondArea;

				if (mAreaAdapter.getChooseList().size() >= 2) {
					// Orders the two areas by list position: if the picks were made at positions 3
					// then 1, the area at position 1 is sent first.
					if (mChoosedMap.get(mAreaAdapter.getChooseList().get(0)) < mChoosedMap.get(mAreaAdapter
							.getChooseList().get(1))) {
						firstArea = mAreaAdapter.getChooseList().get(0);
						secondArea = mAreaAdapter.getChooseList().get(1);
					} else {
						firstArea = mAreaAdapter.getChooseList().get(1);
						secondArea = mAreaAdapter.getChooseList().get(0);
					}
				} else {
					firstArea = "";
					secondArea = "";
				}

				// The current user id is passed in two argument slots; the list passed is every
				// player row with its tee.
				ScoreFunc.createScore(App.app.getUserId_2(), mBallKey, App.app.getUserId_2(), 0, firstArea,
						secondArea, createTime, mPeopleWithTeeAdapter.getDataList(), new Callback<CreateScoreResponse>() {
							@Override
							public void onSuccess(CreateScoreResponse result) {
								// A reply can arrive without a transport failure yet still be
								// rejected; its message is then shown and the screen stays open.
								if (result.isPackSuccess()) {
									finish();
									// 跳转到记分牌
									ScoreRecordActivity.start(ChooseCommonRecordActivity.this, result.getScorekey(),
											false, null, false, -1, false);
								} else {
									showToast(result.getPackResultMsg());
								}

							}

							@Override
							public void onFail() {
								showToast("创建记分失败");
							}
						});
			}

			break;
		}
	}

	/**
	 * 只有选中两个球区且所有人都选了T台才能点击开始记分按钮
	 * 
	 * @return
	 */
	public boolean isInfoComplete() {
		if (mAreaAdapter.getCheckCount() == 2) { // 必须选中两个球区

			for (UserScoreBean bean : mPeopleWithTeeAdapter.getDataList()) {
				if (TextUtils.isEmpty(bean.tTaiwan)) {
					return false;
				}
			}

			return true;
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0: // 选择球场
			if (data != null && resultCode == Activity.RESULT_OK) {
				// Clears the old course's tee list, areas and key before reading the new one.
				mTTaiDataList = null;
				mAreaAdapter.removeAll();
				mBallKey = -1;

				String count = data.getStringExtra("count");
				String id = data.getStringExtra("id");
				// The course id comes back as a string extra; Long.parseLong throws if it is
				// absent or not numeric.
				mBallKey = Long.parseLong(id);
				tv_ball_name.setText(count);
				// 请求球场信息
				getBallParkInfo(mBallKey);
				// 清除已经设置的球场信息
				clearTHoleInfo();
			}
			break;
		case 1: // 选择记分选手
			if (data != null && resultCode == Activity.RESULT_OK) {
				ArrayList<UserScoreBean> mUserList = data.getParcelableArrayListExtra("mUserList");
				if (mUserList != null) {
					// Replaces the whole player list, so the default self entry stays only if the
					// picker returned it.
					mPeopleWithTeeAdapter.setDataList(mUserList);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 清除已经设置的球洞信息
	 */
	private void clearTHoleInfo() {
		// Areas and tees both depend on the course, so a course change wipes them; the course
		// request was already sent, and its reply sets the default areas.
		mAreaAdapter.clearChooseData();
		// 清除所有选中用户的Tee台信息
		for (int i = 0; i < mPeopleWithTeeAdapter.getDataList().size(); i++) {
			// Setting every tee to null disables the start button until each player picks a tee
			// from the new course.
			mPeopleWithTeeAdapter.getDataList().get(i).tTaiwan = null;
		}

		mPeopleWithTeeAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取球场信息
	 * 
	 * @param ballKey
	 */
	private void getBallParkInfo(final long ballKey) {

		BallParkFun.getBallParkInfo(ballKey, new Callback<BallParkInfoResponse>() {
			@Override
			public void onSuccess(BallParkInfoResponse result) {
				if (result.isPackSuccess()) {
					// An empty or missing area list leaves the area list cleared and nothing
					// selected.
					if (null != result.getBallAreas() && result.getBallAreas().size() > 0) {
						mAreaAdapter.setDataList(result.getBallAreas());
						// With two or more areas the first two are preselected at positions 0 and
						// 1; with only one, that area is selected with no position entry, and the
						// start button stays disabled.
						if (result.getBallAreas().size() >= 2) {
							mAreaAdapter.addChooseData(result.getBallAreas().get(0));// 默认选中前两项
							mChoosedMap.put(result.getBallAreas().get(0), 0);

							mAreaAdapter.addChooseData(result.getBallAreas().get(1));
							mChoosedMap.put(result.getBallAreas().get(1), 1);
						} else {
							mAreaAdapter.addChooseData(result.getBallAreas().get(0));// 默认选中项为零
						}
					}

					mTTaiDataList = result.gettAll();

					// The logo URL is built from the course key alone; the returned picture field
					// only decides whether to load it.
					if (!TextUtils.isEmpty(result.getLoginpic())) {
						// 加载球场图标
						ImageLoadUtils.loadRoundCornerUserAvatar(iv_ball_logo, URLUtils.getBallParkAvatorUrl(ballKey));
					}
				} else {
					showToast(result.getPackResultMsg());
					// A failed course load clears the key, which blocks tee picking and starting.
					mBallKey = -1;
				}
			}

			@Override
			public void onFail() {
				mBallKey = -1;
				showToast("获取球场信息失败");
			}
		});
	}

	/***
	 * 选择时间
	 */
	public void selectDate() {
		// The dialog returns the date as year-month-day without zero padding, so the parts are
		// rebuilt before parsing.
		ChooseDateDialog.newInstance(0).setOnDataChooseListener(
				new OnDataChooseListener<String, ChooseDateDialog>() {
					@Override
					public void onDataChoose(String choosedData, ChooseDateDialog mChooseDateDialog) {
						mChooseDateDialog.dismiss();
						// 选择的日期格式为 年-月-日
						String[] split = choosedData.split("-");
						int year = Integer.valueOf(split[0]);
						int month = Integer.valueOf(split[1]);
						int day = Integer.valueOf(split[2]);

						// Single-digit month and day get a leading zero to match the yyyy-MM-dd
						// pattern, so a month of 3 becomes "03".
						StringBuffer sb = new StringBuffer();
						sb.append(year);
						sb.append("-");
						if (month < 10)
							sb.append("0");

						sb.append(month);
						sb.append("-");
						if (day < 10)
							sb.append("0");
						sb.append(day);
						try {
							Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(sb.toString());
							// 比较日期是否晚于当前时间
							if (date.after(new Date(System.currentTimeMillis()))) {
								// A date later than now is refused and both createTime and the
								// shown date stay unchanged.
								showToast("打球时间只能在今天之前");
								return;
							} else {
								// The parsed date is midnight of the chosen day, so choosing today
								// passes the after-now check.
								createTime = date;
								tv_play_date.setText(year + "年" + month + "月" + day + "日");
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}).show(getSupportFragmentManager(), "choose_date");
	}
}
