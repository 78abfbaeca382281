/*
 * Shows one team activity with the current member's existing sign-ups for it, split into paid and
 * unpaid lists, and lets the member pay for chosen unpaid entries, start a new sign-up or pick
 * invoice details. start() packs the activity, member, flags and cost list into the intent, and
 * onCreate reads them back from the intent or from saved state. The injected init then wires the
 * clicks and loads the sign-up list from TeamAPI. On the pay path, RePay shows a confirm dialog
 * and then PayDialog, which uses getRealPayMoney for the amount and InnerPayInfoGetter to submit
 * the request and return a PayInfo. A PayResultEvent with result 0 closes this screen and opens
 * GroupDivideActivity.
 */
package com.dalmeno.golf.gui.team.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.ActivitySignUpResp;
import com.dalmeno.golf.bean.Invoice;
import com.dalmeno.golf.bean.InvoiceAddress;
import com.dalmeno.golf.bean.PayInfo;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamActivitySignUpInfo;
import com.dalmeno.golf.bean.TeamActivitySignUpResponse;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.team.activity.adapter.SignUpPersonAdapter;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.PayDialog;
import com.dalmeno.golf.view.dialog.ShowTeamActivitySignUpPayDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@InjectLayer(parent = R.id.common, value = R.layout.activity_team_activity_resignup)
public class ReSignUpActivity extends BasicActivity implements
		View.OnClickListener {
	@InjectView
	private ImageView avator;
	@InjectView
	private TextView name;
	@InjectView
	private TextView date;
	@InjectView
	private TextView location;
	@InjectView
	private TextView state;

	@InjectView
	private TextView signup_count;

	@InjectView
	private TextView signup_count_already;

	@InjectView
	private ImageView user_avator;

	@InjectView
	private TextView user_name;
	@InjectView
	private TextView user_tel;

	/**
	 * Member whose sign-ups are listed: its userKey drives the list query and the avatar, and its
	 * name and userKey go into the pay request.
	 */
	private TeamMember teamMemer;
	@InjectView
	private LinearLayout unPay_ll;
	@InjectView
	private ListView nopay_list;

	@InjectView
	private LinearLayout payed_ll;
	@InjectView
	private ListView payed_list;

	@InjectView
	private TextView pay;

	@InjectView
	private TextView continue_signup;

	private TeamActivity teamActivity;

	/**
	 * Stays null until the list loads with at least one unpaid entry; getRealPayMoney does not
	 * check for null, so it is only reached through RePay's dialog after RePay's own checks.
	 */
	private SignUpPersonAdapter unPayedAdapter;

	private SignUpPersonAdapter payedAdapter;

	private boolean hasSignUp;

	/**
	 * When true, subsidy prices on the current user's own chosen entries are taken off the total
	 * in getRealPayMoney.
	 */
	private boolean canSubsidy;

	/**
	 * Price per cost type, matched against each chosen sign-up's type when the total is built.
	 */
	private ArrayList<ActivityCost> costArrayList;

	/**
	 * Info key returned by a successful pay request; kept across state saves, though the launch
	 * intent never carries it.
	 */
	private long newSignupKey;

	@InjectView
	private RelativeLayout rl_invoice;
	@InjectView
	private TextView invoice_name;

	/**
	 * Set from InvoiceEditActivity's result; this and invoiceAddress may stay null, and then 0
	 * keys are sent in the pay request.
	 */
	private Invoice invoice;

	private InvoiceAddress invoiceAddress;

	/**
	 * The extra keys written here must match the ones onCreate reads on a fresh launch.
	 */
	public static void start(Context context, TeamMember teamMemer,
			TeamActivity teamActivity, boolean hasSignUp, boolean canSubsidy,
			ArrayList<ActivityCost> costArrayList) {
		Intent intent = new Intent(context, ReSignUpActivity.class);
		intent.putExtra("teamActivity", teamActivity);
		intent.putExtra("teamMemer", teamMemer);
		intent.putExtra("hasSignUp", hasSignUp);
		intent.putExtra("canSubsidy", canSubsidy);
		intent.putParcelableArrayListExtra("costArrayList", costArrayList);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// Saved state wins over the intent, so values survive recreation, including newSignupKey,
		// which only lives in saved state.
		if (savedInstanceState != null) {
			teamActivity = savedInstanceState.getParcelable("teamActivity");
			teamMemer = savedInstanceState.getParcelable("teamMemer");
			newSignupKey = savedInstanceState.getLong("newSignupKey");
			hasSignUp = savedInstanceState.getBoolean("hasSignUp");
			canSubsidy = savedInstanceState.getBoolean("canSubsidy");
			costArrayList = savedInstanceState
					.getParcelableArrayList("costArrayList");
		} else {
			teamActivity = getIntent().getParcelableExtra("teamActivity");
			teamMemer = getIntent().getParcelableExtra("teamMemer");
			// The default is the field's current value, which is false on a new instance.
			hasSignUp = getIntent().getBooleanExtra("hasSignUp", hasSignUp);
			canSubsidy = getIntent().getBooleanExtra("canSubsidy", canSubsidy);
			costArrayList = getIntent().getParcelableArrayListExtra(
					"costArrayList");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("newSignupKey", newSignupKey);
		outState.putParcelable("teamActivity", teamActivity);
		outState.putParcelable("teamMemer", teamMemer);
		outState.putBoolean("hasSignUp", hasSignUp);
		outState.putBoolean("canSubsidy", canSubsidy);
		outState.putParcelableArrayList("costArrayList", costArrayList);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@InjectInit
	private void init() {
		initView();
		setUpView();
	}

	private void setUpView() {
		long myUserKey = teamMemer.userKey;
		ImageLoadUtils.loadActivityBG(avator,
				URLUtils.getActivityBackgroundImageUrl(teamActivity.timeKey, 200, 200));
		name.setText(teamActivity.name);
		// A null begin date falls back to epoch 0 instead of failing in format().
		date.setText(new SimpleDateFormat("MM月dd号", Locale.CHINA)
				.format(teamActivity.beginDate == null ? 0
						: teamActivity.beginDate));
		location.setText(teamActivity.ballName);
		state.setText(AppUtils.getTeamActivityState(teamActivity));
		// Builds text like "已报名人数（12/20人）", with the span placed over the "sumCount/maxCount" part
		// only.
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		String head = "已报名人数（";
		ssb.append(head);
		String body = teamActivity.sumCount + "/" + teamActivity.maxCount;
		ssb.append(body);
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
			}
		}, head.length(), head.length() + body.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ssb.append("人）");
		signup_count_already.setText(ssb.toString());

		ImageLoadUtils.loadRoundCornerUserAvatar(user_avator, URLUtils.getUserHeadUrl(myUserKey));
		user_name.setText(teamMemer.userName);
		user_tel.setText(teamMemer.mobile);
		// Continuing to sign up is disabled only when the sign-up end time sorts before getTime();
		// an equal value keeps it enabled.
		if(teamActivity.signUpEndTime.compareTo(getTime())<0){
			continue_signup.setEnabled(false);
		}else{
			continue_signup.setEnabled(true);
		}

		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		// The list arrives asynchronously, so the adapters stay null until onSuccess runs.
		teamAPI.getUserActivitySignUpList(
				teamActivity.timeKey,
				myUserKey,
				new PrintMessageCallback<TeamActivitySignUpResponse>(this) {
					@Override
					public void onSuccess(TeamActivitySignUpResponse result) {
						if (result.isPackSuccess()) {
							List<TeamActivitySignUp> teamActivitySignUps = result
									.getTeamSignUpList();
							// On a failed, null or empty result the header count and both sections
							// keep their layout defaults.
							if (teamActivitySignUps != null
									&& teamActivitySignUps.size() > 0) {
								signup_count
										.setText(new StringBuffer("打球人名单（")
												.append(teamActivitySignUps
														.size()).append("）")
												.toString());
								TeamActivitySignUp teamActivitySignUp = null;
								List<TeamActivitySignUp> unPayList = new ArrayList<TeamActivitySignUp>();
								List<TeamActivitySignUp> haspayed_list = new ArrayList<TeamActivitySignUp>();
								for (int i = 0; i < teamActivitySignUps.size(); i++) {
									teamActivitySignUp = teamActivitySignUps
											.get(i);
									// a positive payMoney counts as paid
									if (teamActivitySignUp.payMoney != null
											&& teamActivitySignUp.payMoney
													.doubleValue() > 0) {
										// A null or zero payMoney, such as 0.00, sends the entry
										// to the unpaid list below.
										haspayed_list.add(teamActivitySignUp);
									} else {
										unPayList.add(teamActivitySignUp);
									}
								}
								// A section with no entries is hidden rather than shown empty.
								if (haspayed_list.size() > 0) {
									payedAdapter = new SignUpPersonAdapter(
											haspayed_list, ReSignUpActivity.this, true, false);
									payed_list.setAdapter(payedAdapter);
								} else {
									payed_ll.setVisibility(View.GONE);
								}

								if (unPayList.size() > 0) {
									unPayedAdapter = new SignUpPersonAdapter(
											unPayList, ReSignUpActivity.this, false, false);
									// Every unpaid entry starts out chosen, so paying without
									// changing the selection covers all of them.
									unPayedAdapter.addChoosedData(unPayList);
									nopay_list.setAdapter(unPayedAdapter);
								} else {
									unPay_ll.setVisibility(View.GONE);
								}
							}
						}
					}
				});

	}

	/**
	 * Delivered through the EventBus registration made in onCreate; any result other than 0 leaves
	 * this screen open.
	 */
	private void onEventMainThread(Event.PayResultEvent result) {
		if (result.getResult() == 0) {
			ReSignUpActivity.this.finish();
			GroupDivideActivity.start(ReSignUpActivity.this, teamActivity.teamKey,
					teamActivity.timeKey);
		}
	}

	private void initView() {
		initTitle("报名/支付");
		continue_signup.setOnClickListener(this);
		pay.setOnClickListener(this);
		rl_invoice.setOnClickListener(this);
	}

	/**
	 * Sums the cost-table price for each chosen entry's type and subtracts eligible subsidies. For
	 * example, chosen entries of types 1 and 2 with costs 300 and 200, where the user's own entry
	 * has subsidyPrice 50 and canSubsidy is true, give 500 − 50 = 450. Every cost row matching a
	 * type is added, and a null cost list leaves only the negative subsidy part. An empty choice
	 * returns 0.00.
	 */
	private BigDecimal getRealPayMoney() {
		BigDecimal payMoney = new BigDecimal("0.00");
		BigDecimal subsidyMoney = new BigDecimal("0.00");
		List<TeamActivitySignUp> choosePayList = unPayedAdapter
				.getChoosedList();
		if (choosePayList != null && !choosePayList.isEmpty()) {
			TeamActivitySignUp teamActivitySignUp = null;
			for (int i = 0; i < choosePayList.size(); i++) {
				teamActivitySignUp = choosePayList.get(i);
				if (teamActivitySignUp.subsidyPrice != null && canSubsidy) {
					// Only the current user's own entries, where the userKey equals
					// App.app.getUserId_2(), earn a subsidy.
					if (App.app.getUserId_2() == teamActivitySignUp.userKey) {
						subsidyMoney = subsidyMoney
								.add(teamActivitySignUp.subsidyPrice);
					}
				}
				if (costArrayList != null) {
					ActivityCost cost = null;
					for (int j = 0; j < costArrayList.size(); j++) {
						cost = costArrayList.get(j);
						if (teamActivitySignUp.type == cost.costType) {
							payMoney = payMoney.add(cost.money);
						}
					}
				}
			}
		}
		return 	payMoney.subtract(subsidyMoney);
	}

	/**
	 * Requires the unpaid adapter to exist with a non-empty chosen list; otherwise it only shows a
	 * toast asking to add sign-up people first.
	 */
	public void RePay() {
		if (unPayedAdapter != null
				&& unPayedAdapter.getDataList() != null
				&& unPayedAdapter.getDataList().size() > 0
				&& unPayedAdapter.getChoosedList() != null
				&& unPayedAdapter.getChoosedList().size() > 0) {
			// The dialog gets its own list copied from the chosen entries, together with the cost
			// table and the activity's subsidy price for display.
			ShowTeamActivitySignUpPayDialog.newInstance(
					new ArrayList<TeamActivitySignUp>(
							unPayedAdapter.getChoosedList()), canSubsidy,
					costArrayList, teamActivity.subsidyPrice)
					.setCallBack(new DialogUtil.TipAlertDialogCallBack() {
						@Override
						public void onPositiveButtonClick(
								DialogInterface dialog, int which) {
							dialog.dismiss();
							ShowTeamActivitySignUpPayDialog signUpPayDialog =
									((ShowTeamActivitySignUpPayDialog) dialog);
							List<TeamActivitySignUp> choosedList =
									signUpPayDialog.getDataList();
							// The amount comes from getRealPayMoney over the adapter's chosen
							// list, while the keys that are paid for come from the dialog's list.
							PayDialog
									.showPay(getRealPayMoney(),
											ReSignUpActivity.this,
											getSupportFragmentManager(), null,
											new InnerPayInfoGetter(choosedList),
											teamActivity.name + " 付款");
						}

						@Override
						public void onNegativeButtonClick(
								DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show(getSupportFragmentManager(), "reSignup");
		} else {
			showToast("请先添加报名人");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay:
			RePay();
			break;
		case R.id.rl_invoice:
			// Request code 100 is the one onActivityResult handles.
			InvoiceEditActivity.start(this, invoice, invoiceAddress, 100);
			break;
		// 重新报名
		case R.id.continue_signup:
			// Starting a fresh sign-up replaces this screen instead of stacking on top of it.
			SignUpActivity.start(this, teamActivity.timeKey);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			// The address and invoice are both read from the same result; a null invoice leaves
			// the shown title unchanged.
			invoiceAddress = InvoiceEditActivity.onActivityResult2(resultCode,
					data);
			invoice = InvoiceEditActivity.onActivityResult(resultCode, data);
			if (invoice != null) {
				invoice_name.setText(invoice.title);
			}
			break;
		}
	}

	/**
	 * Supplies PayDialog with order info only after the server accepts the sign-up payment request
	 * for the chosen entries.
	 */
	private class InnerPayInfoGetter implements PayDialog.PayInfoGetter {

		List<TeamActivitySignUp> chooseSignUpList;

		public InnerPayInfoGetter(List<TeamActivitySignUp> chooseSignUpList) {
			this.chooseSignUpList = chooseSignUpList;
		}

		@Override
		public void getPayInfo(final PayDialog.OnPayInfoGetListener onPayInfoGetListener) {
			// A null list becomes empty, so the request is sent with no keys and an empty
			// otherInfo.
			if (chooseSignUpList == null) {
				chooseSignUpList = new ArrayList<TeamActivitySignUp>();
			}
			final StringBuffer otherInfoSB = new StringBuffer();
			List<Long> keyLsit = new ArrayList<Long>();
			long timekey = 0L;
			// Collects each entry's timeKey and joins them with commas, for example keys 11, 12
			// and 13 give "11,12,13".
			for (int i = 0; i < chooseSignUpList.size(); i++) {
				timekey = chooseSignUpList.get(i).timeKey;
				keyLsit.add(timekey);
				otherInfoSB.append(timekey);
				if (i != chooseSignUpList.size() - 1) {
					otherInfoSB.append(",");
				}
			}

			// Describes the paying member and the activity; timeKey 0 is sent for the info itself,
			// and invoice or address keys fall back to 0 when none was picked.
			TeamActivitySignUpInfo info = new TeamActivitySignUpInfo();
			info.teamKey = teamActivity.teamKey;
			info.activityKey = teamActivity.timeKey;
			info.userName = teamMemer.userName;
			info.userKey = teamMemer.userKey;
			info.timeKey = 0L;
			info.invoiceKey = invoice == null ? 0 : invoice.timeKey;
			info.addressKey = invoiceAddress == null ? 0
					: invoiceAddress.timeKey;

			TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
			teamAPI.doTeamActivitySignUpPay(keyLsit, info, invoice,
					invoiceAddress,
					new PrintMessageCallback<ActivitySignUpResp>(
							ReSignUpActivity.this) {

						@Override
						public void onSuccess(ActivitySignUpResp result) {
							if (result.isPackSuccess()) {
								// The server's info key is kept in newSignupKey and also becomes
								// the PayInfo source key.
								newSignupKey = result.getInfoKey();
								PayInfo payInfo = new PayInfo();
								payInfo.orderType = 4;
								payInfo.userKey = App.app.getUserId_2();
								payInfo.otherInfo = otherInfoSB.toString();
								payInfo.srcKey = result.getInfoKey();
								if (invoiceAddress != null) {
									payInfo.addressKey = invoiceAddress.timeKey;
								}
								if (invoice != null) {
									payInfo.invoiceKey = invoice.timeKey;
								}
								// The total passed on is the server's getPayMoneyAll value, not
								// the local getRealPayMoney figure.
								onPayInfoGetListener.onGetPayInfo(payInfo,
										result.getPayMoneyAll());
							} else {
								// On a failed response only the server message is shown, and the
								// listener is never called.
								Toast.makeText(ReSignUpActivity.this,
										result.getPackResultMsg(),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		}
	}
}
