/*
 * Guest sign-up and payment for one team activity. init loads the activity by key, and setupView
 * then fills in its details and a selectable cost list, and prefills name, handicap, mobile and
 * sex from the logged-in user. Picking a cost calls onChooseChange, which writes the price, minus
 * any guest subsidy, into tv_real_price. The pay button reads that text back through
 * getRealPayMoney and opens PayDialog, which calls InnerPayInfoGetter. That getter runs signUp and
 * hands the resulting order to the dialog. Until a load succeeds, mActivity is null, so the pay
 * button does nothing.
 */
package com.dalmeno.golf.gui.team.activity.guest;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.ActivitySignUpResp;
import com.dalmeno.golf.bean.PayInfo;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityResponse;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamActivitySignUpInfo;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.OnChooseChangeListener;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.team.activity.adapter.ChooseCostAdapter;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.RoundImage;
import com.dalmeno.golf.view.dialog.PayDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 嘉宾活动报名
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_guest_join)
public class GuestJoinActivity extends BasicActivity implements View.OnClickListener, OnChooseChangeListener<ActivityCost> {


	/**
	 * -1 when the launching Intent has no key, 0 when restored from a bundle that lacks it.
	 */
	private long activityKey;
	/**
	 * Set only by a successful load; onClick, signUp and onChooseChange all check it for null
	 * before using it.
	 */
	private TeamActivity mActivity;
	private TeamMember myTeamMember;
	private ArrayList<ActivityCost> mCostList;
	/**
	 * Created in setupView, so it stays null until an activity has loaded; signUp refuses to send
	 * while it is null.
	 */
	private ChooseCostAdapter mAdapter;

	@InjectView
	private EditText et_name;
	@InjectView
	private EditText et_almost;
	@InjectView
	private EditText et_mobile;
	@InjectView
	private RadioButton rb_male;
	@InjectView
	private RadioButton rb_female;
	@InjectView
	private TextView tv_activity_name;
	@InjectView
	private TextView tv_team_name;
	@InjectView
	private TextView tv_activity_ball_name;
	@InjectView
	private TextView tv_begin_date;
	@InjectView
	private TextView tv_singn_end_date;
	@InjectView
	private TextView tv_ball_park_loaction;
	@InjectView
	private TextView tv_subsidy;
	@InjectView
	private RoundImage iv_activity_logo;
	@InjectView
	private ListView lv_price;
	@InjectView
	private TextView tv_name_ball;
	@InjectView
	private TextView tv_no_name_ball;
	@InjectView
	private TextView tv_name_ball_price;
	@InjectView
	private TextView tv_no_name_ball_price;
	@InjectView
	private TextView tv_team_member_price;
	@InjectView
	private TextView tv_real_price;
	@InjectView
	private TextView tv_click_pay;

	public static void start(Context ctx, long activityKey) {
		Intent intent = new Intent(ctx, GuestJoinActivity.class);
		intent.putExtra("activityKey", activityKey);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			activityKey = getIntent().getLongExtra("activityKey", -1);
		} else {
			activityKey = savedInstanceState.getLong("activityKey");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("activityKey", activityKey);
	}

	@InjectInit
	private void init() {
		initTitle("嘉宾活动报名");
		tv_click_pay.setOnClickListener(this);
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_click_pay:
				if (mActivity != null) {
					// The amount shown by the dialog comes from the text of tv_real_price, but the
					// amount actually charged is the server total passed on in InnerPayInfoGetter.
					PayDialog.showPay(getRealPayMoney(), GuestJoinActivity.this, getSupportFragmentManager(), null, new InnerPayInfoGetter(), mActivity.name + " 报名");
				}
				break;
		}
	}

	/**
	 * 获取活动信息
	 */
	public void getData() {
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getBallTeamActivity(
				activityKey,
				App.app.getUserId_2(),
				new PrintMessageCallback<TeamActivityResponse>(this) {
					@Override
					public void onSuccess(TeamActivityResponse result) {
							if (!result.isPackSuccess()) {
								Toast.makeText(GuestJoinActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
							} else {
								mCostList = (ArrayList) result.getCostList();
								mActivity = result.getActivity();
								myTeamMember = result.getTeamMember();
								// A successful reply can still have no activity; the form is then
								// left unfilled and paying stays disabled.
								if (mActivity == null) {
									Toast.makeText(GuestJoinActivity.this, "该活动不存在", Toast.LENGTH_SHORT).show();
								} else {
									setupView();
								}
							}
					}
				});
	}

	private void setupView() {
		// The image is requested at 60dp converted to pixels for this screen's density.
		ImageLoadUtils.loadActivityBG(iv_activity_logo, URLUtils.getActivityBackgroundImageUrl(mActivity.timeKey, ViewUtils.dip2px(this, 60), ViewUtils.dip2px(this, 60)));
		tv_activity_name.setText(mActivity.name);
		tv_activity_ball_name.setText(mActivity.ballName);
		tv_begin_date.setText(new SimpleDateFormat("yyyy年MM月dd日 HH时mm分", Locale.CHINA).format(mActivity.beginDate));
		tv_singn_end_date.setText(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(mActivity.signUpEndTime));
		tv_ball_park_loaction.setText(mActivity.ballAddress);
		//设置补贴
		if (AppUtils.canActivitySubsidy(mActivity)) {
			tv_subsidy.setText(mActivity.guestSubsidyPrice == null ? "0" : "" + mActivity.guestSubsidyPrice);
		}
		//设置费用类型
		mAdapter = new ChooseCostAdapter(mCostList, this);
		// The listener is attached before the first entry is selected, so any notice that
		// selection sends already reaches onChooseChange.
		mAdapter.setOnChooseChangeListener(this);
		lv_price.setAdapter(mAdapter);
		mAdapter.setChoosedItem(0);
		lv_price.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapter.setChoosedItem(position);
			}
		});

		et_name.setText(UserProvider.getCurrentLoginUser().userName);
		et_almost.setText(UserProvider.getCurrentLoginUser().almost + "");
		et_mobile.setText(UserProvider.getCurrentLoginUser().mobile);
		// If the stored sex matches neither constant, both buttons stay unchecked and signUp stops
		// at its sex check until the user picks one.
		rb_male.setChecked(UserProvider.getCurrentLoginUser().sex == UserLogin.TYPE_MALE);
		rb_female.setChecked(UserProvider.getCurrentLoginUser().sex == UserLogin.TYPE_FEMALE);
	}

	/**
	 * 报名 获取信息码
	 * Returns false, without calling the callback, when nothing was sent.
	 */
	private boolean signUp(Callback<ActivitySignUpResp> callback) {
		// Guards against a pay request arriving before setupView has run.
		if (mActivity == null || mAdapter == null) return false;
		// Checks run in order: name, handicap, sex, cost type. The first failure shows a toast and
		// returns false without calling the callback. The mobile number may be empty.
		String userName = et_name.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
			return false;
		}
		String almost = et_almost.getText().toString().trim();
		if (TextUtils.isEmpty(almost)) {
			Toast.makeText(this, "请输入差点", Toast.LENGTH_SHORT).show();
			return false;
		}
		BigDecimal almostValue;
		try {
			// BigDecimal accepts forms like "12" or "12.5"; text such as "abc" throws and is
			// reported with the same prompt as an empty field.
			almostValue = new BigDecimal(almost);
		} catch (NumberFormatException e) {
			Toast.makeText(this, "请输入差点", Toast.LENGTH_SHORT).show();
			return false;
		}
		String telPhone = et_mobile.getText().toString().trim();
		if (!(rb_male.isChecked() || rb_female.isChecked())) {
			Toast.makeText(this, "请选择性别", Toast.LENGTH_SHORT).show();
			return false;
		}
		ActivityCost activityCost = mAdapter.getChoosedData();
		if (activityCost == null) {
			Toast.makeText(this, "请选择付费方式类型", Toast.LENGTH_SHORT).show();
			return false;
		}
		List<TeamActivitySignUp> teamSignUpList = new ArrayList<>();//报名的人的个人信息列表
		TeamActivitySignUp teamActivitySignUp = new TeamActivitySignUp();
		teamActivitySignUp.userKey = App.app.getUserId_2();
		teamActivitySignUp.name = userName;
		teamActivitySignUp.mobile = telPhone;
		teamActivitySignUp.isOnlinePay = TeamActivitySignUp.PAY_ONLINE; //1 代表需要线上支付，0代表不需要进行线上支付
		// Sex is sent as 1 for male and 0 otherwise, which means female here, because the check
		// above requires one button to be checked.
		teamActivitySignUp.sex = rb_male.isChecked() ? 1 : 0;
		teamActivitySignUp.almost = almostValue;
		teamActivitySignUp.type = activityCost.costType;
		teamSignUpList.add(teamActivitySignUp);
		TeamActivitySignUpInfo info = new TeamActivitySignUpInfo();
		info.teamKey = mActivity.teamKey;
		// timeKey is sent as 0, while the activity's own timeKey goes into activityKey.
		info.timeKey = 0;
		info.activityKey = mActivity.timeKey;
		info.userKey = App.app.getUserId_2();
		info.userName = et_name.getText().toString().trim();

		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		// The callback receives the server's reply; the sign-up holds a single person, the current
		// user.
		teamAPI.signUpBallActivity(teamSignUpList, info, null, null, 1, null, callback);
		return true;
	}

	@Override
	public void onChooseChange(ActivityCost data) {
		// No selection shows a price of "0".
		if (data == null) {
			tv_real_price.setText("0");
		} else {
			// With no amount or no loaded activity, the previous price text is left unchanged.
			if (data.money != null && mActivity != null) {
				if (mActivity.guestSubsidyPrice != null && AppUtils.canActivitySubsidy(mActivity)) {
					// Example: a cost of 800 with a subsidy of 200 shows "600"; a subsidy larger
					// than the cost, such as 100 − 200, shows "-100".
					tv_real_price.setText((data.money.subtract(mActivity.guestSubsidyPrice) + ""));
				} else {
					tv_real_price.setText(data.money + "");
				}
			}
		}
	}

	/**
	 * Parses the displayed price back into a number, e.g. "600" gives 600; empty or unparsable
	 * text gives 0.
	 */
	public BigDecimal getRealPayMoney() {
		String priceStr = tv_real_price.getText().toString();
		BigDecimal decimal;
		if (TextUtils.isEmpty(priceStr)) {
			decimal = new BigDecimal(0);
		} else {
			try {
				decimal = new BigDecimal(priceStr);
			} catch (NumberFormatException e) {
				decimal = new BigDecimal(0);
			}
		}
		return decimal;
	}

	/**
	 * PayDialog calls getPayInfo when it needs an order. This getter signs up first and passes the
	 * order on only after the server accepts it.
	 */
	private class InnerPayInfoGetter implements PayDialog.PayInfoGetter {

		@Override
		public void getPayInfo(final PayDialog.OnPayInfoGetListener onPayInfoGetListener) {
			// Cancelling the progress dialog stops pending network requests, so a sign-up whose
			// reply comes later would not update the screen.
			showProgressDialog("报名中...", new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					stopNetRequest();
				}
			});
			boolean sent = signUp(new PrintMessageCallback<ActivitySignUpResp>(GuestJoinActivity.this) {
				@Override
				public void onSuccess(ActivitySignUpResp result) {
					dismissProgressDialog();
					if (result.isPackSuccess()) {
						PayInfo payInfo = new PayInfo();
						// The order refers to the sign-up record the server created, through its
						// info key, and the amount passed on is the server's total, not the local
						// price.
						payInfo.orderType = 2;
						payInfo.userKey = App.app.getUserId_2();
						payInfo.srcKey = result.getInfoKey();
						onPayInfoGetListener.onGetPayInfo(payInfo, result.getPayMoneyAll());
						Toast.makeText(GuestJoinActivity.this, "报名成功！", Toast.LENGTH_SHORT).show();
					} else {
						// On a rejected sign-up the dialog listener is not called, so no payment
						// starts.
						Toast.makeText(GuestJoinActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFail(Callback.ERROR error) {
					super.onFail(error);
					// The progress dialog is closed after the base callback has handled the
					// failure.
					dismissProgressDialog();
				}
			});
			// A check that failed sent nothing, so no callback will close the progress dialog.
			if (!sent) dismissProgressDialog();
		}
	}
}
