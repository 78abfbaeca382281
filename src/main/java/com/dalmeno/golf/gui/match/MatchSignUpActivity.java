/*
 * A screen where a team member signs people up for a team activity and can then pay online. init
 * loads the activity, its cost list and the user's membership through TeamFunc.getTeamActivity.
 * Only if that succeeds does initView fill the header, the cost list and a sign-up person adapter
 * that starts with the user. From there, picker screens and dialogs change the person list, the
 * invoice and each person's cost type. Signing up alone or signing up and then paying both go
 * through TeamFunc.signUpActivity, and paying then asks for a WeChat or Alipay order; chosen data
 * survives recreation through the saved-state bundle.
 */
package com.dalmeno.golf.gui.match;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.ActivitySignUpResp;
import com.dalmeno.golf.bean.AlipayRequestPayResponse;
import com.dalmeno.golf.bean.Invoice;
import com.dalmeno.golf.bean.InvoiceAddress;
import com.dalmeno.golf.bean.PayInfo;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityResponse;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamActivitySignUpInfo;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.WXPrepayidPay;
import com.dalmeno.golf.bean.WXPrepayidPayResponse;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.function.alipay.AliPay;
import com.dalmeno.golf.function.api.PayAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.wxpay.WXPay;
import com.dalmeno.golf.gui.team.TeamGroupDivideActivity;
import com.dalmeno.golf.gui.team.activity.ActivityInvoice;
import com.dalmeno.golf.gui.team.activity.AddSignUpPersonsActivity;
import com.dalmeno.golf.gui.team.activity.adapter.ChoosedSignUpPersonsAdapter;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.view.dialog.ChooseCostTypeDialog;
import com.dalmeno.golf.view.dialog.ChooseDialog;
import com.dalmeno.golf.view.dialog.OnDataChooseListener;
import com.dalmeno.golf.view.dialog.ShowTeamActivitySignUpDialog;
import com.dalmeno.golf.view.dialog.ShowTeamActivitySignUpPayDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 赛事报名
 */
@InjectLayer(parent = R.id.common, value = R.layout.match_sign_up)
public class MatchSignUpActivity extends BasicActivity implements ChoosedSignUpPersonsAdapter.ChangeSignUpPersonListener {
	/**
	 * Request codes passed to the invoice and person-picking screens and matched in
	 * onActivityResult, so the two values must stay distinct.
	 */
	private static final int ACTION_GET_INVOICE = 1;
	private static final int ACTION_CHOOSE_SIGN_UP_PERSON = 2;
	@InjectView
	private ListView charge_info_container;
	@InjectView
	private TextView invoice_info;
	@InjectView
	private TextView pay_account;
	@InjectView
	private TextView tv_match_date;
	@InjectView
	private TextView tv_match_count;
	@InjectView
	private TextView tv_match_name;
	@InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "onPayRightAwayClick")})
	private View tv_pay;
	//只是报名
	@InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "onOnlySignUpClick")})
	private View tv_sign_up;
	@InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "onChooseInvoiceClick")})
	private View choose_invoice;
	@InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "onAddPlayerClick")})
	private View add_palyers;
	@InjectView
	private ListView signup_persons;

	/**
	 * Chosen in ActivityInvoice and kept across recreation; its timeKey goes into both the sign-up
	 * info and the pay info, or 0 when nothing is chosen.
	 */
	private Invoice invoice;
	private InvoiceAddress invoiceAddress;
	/**
	 * Null until the activity query succeeds, which is why the click handlers check it before
	 * building dialogs.
	 */
	private TeamActivity teamActivity;
	/**
	 * Server-supplied costs; the first entry gives the default cost type for the user's own row,
	 * and the whole list is offered when a person's cost type is changed.
	 */
	private ArrayList<ActivityCost> costList;
	/**
	 * Read from the launching intent, or -1 when the extra is missing.
	 */
	private long activityKey;
	private TeamMember mineTeamMember;
	/**
	 * When true, the user is not added automatically as the first sign-up person.
	 */
	private boolean hasSignup;
	//活动的补贴设置
	private boolean canSubsidy;
	//是否可以查看成绩
	private boolean hasReleaseScore;
	//报名队伍的行唯一标识
	private long teamActivitySignKey;
	/**
	 * Created only in initView, so it stays null until the activity has loaded; its list feeds the
	 * confirmation dialogs, the saved state and the person picker.
	 */
	private ChoosedSignUpPersonsAdapter signUpPersonAdapter;
	//保存的报名列表
	private ArrayList<TeamActivitySignUp> savedSignUpList;

	/**
	 * Static launcher; the key put here is read back in onCreate only when there is no saved
	 * state.
	 */
	public static void start(Context context, long activityKey) {
		Intent intent = new Intent(context, MatchSignUpActivity.class);
		intent.putExtra("activityKey", activityKey);
		context.startActivity(intent);
	}

	private String teamName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the values come from the bundle instead of the intent, so the chosen
		// invoice and the edited person list are kept; the list is handed to the adapter once init
		// reloads the activity.
		if (savedInstanceState != null) {
			activityKey = savedInstanceState.getLong("activityKey");
			invoice = savedInstanceState.getParcelable("invoice");
			invoiceAddress = savedInstanceState.getParcelable("invoiceAddress");
			teamActivitySignKey = savedInstanceState.getLong("teamActivitySignKey");
			savedSignUpList = savedInstanceState.getParcelableArrayList("signUps");
		} else {
			activityKey = getIntent().getLongExtra("activityKey", -1);
		}
		// Registration lets onEventMainThread receive RefreshEntity events until onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("activityKey", activityKey);
		if (invoice != null) {
			outState.putParcelable("invoice", invoice);
		}
		if (invoiceAddress != null) {
			outState.putParcelable("invoiceAddress", invoiceAddress);
		}
		outState.putLong("teamActivitySignKey", teamActivitySignKey);
		// Saved only after the adapter exists; the cast succeeds only while the adapter holds an
		// ArrayList.
		if (signUpPersonAdapter != null && signUpPersonAdapter.getDataList() != null) {
			outState.putParcelableArrayList("signUps", (ArrayList<? extends Parcelable>) signUpPersonAdapter.getDataList());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Runs after view injection and queries the activity with the current user id. A failed pack,
	 * a missing activity or a user who is not a team member each end in a toast, and initView is
	 * reached only when all three checks pass.
	 */
	@InjectInit
	private void init() {
		//初始化标题
		initTitle("报名缴费");
		//查询活动
		TeamFunc.getTeamActivity(activityKey, App.app.getUserId_2(), new Callback<TeamActivityResponse>() {

			@Override
			public void onSuccess(TeamActivityResponse result) {
				if (!result.isPackSuccess()) {
					Toast.makeText(MatchSignUpActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
				} else {
					// The cast requires the response to return an ArrayList, because the field
					// keeps that type.
					costList = (ArrayList<ActivityCost>) result.getCostList();
					//查询活动
					teamActivity = result.getActivity();
					hasSignup = result.isHasSignUp();
					canSubsidy = result.isCanSubsidy();
					hasReleaseScore = result.isHasReleaseScore();
					teamName = result.getTeamName();
					teamActivitySignKey = result.getTeamActivitySignKey();
					mineTeamMember = result.getTeamMember();
					if (teamActivity == null) {
						Toast.makeText(MatchSignUpActivity.this, "该活动不存在", Toast.LENGTH_SHORT).show();
					} else if (!AppUtils.isTeamMember(mineTeamMember)) {
						Toast.makeText(MatchSignUpActivity.this, "您还不是球队成员", Toast.LENGTH_SHORT).show();
					} else {
						initView();
					}
				}
			}

			@Override
			public void onFail() {
				Toast.makeText(MatchSignUpActivity.this, "获取活动信息失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Fills the header with the name, ball name and a begin/end range shown as two yyyy-MM-dd
	 * dates joined by a slash, then builds both lists.
	 */
	private void initView() {
		tv_match_name.setText(teamActivity.name);
		tv_match_count.setText(teamActivity.ballName);
		tv_match_date.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(teamActivity.beginDate) + "/" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(teamActivity.endDate));
		charge_info_container.setAdapter(new CostInfoAdapter(costList, this));
		if (invoice != null) {
			invoice_info.setText(invoice.name);
		}
		// Maps each cost type to its cost for the person adapter; if two costs share a type, the
		// later one replaces the earlier. The adapter also gets the subsidy flag, which is set
		// only when the activity allows subsidies and the server's canSubsidy is true.
		SparseArray<ActivityCost> sparseArray = new SparseArray<ActivityCost>();
		if (costList != null) {
			for (int i = 0; i < costList.size(); i++) {
				ActivityCost cost = costList.get(i);
				sparseArray.put(cost.costType, cost);
			}
		}
		signUpPersonAdapter = new ChoosedSignUpPersonsAdapter(savedSignUpList, this, AppUtils.canActivitySubsidy(teamActivity) && canSubsidy, sparseArray, teamActivity.subsidyPrice);
		signUpPersonAdapter.setChangeSignUpPersonListener(this);
		signup_persons.setAdapter(signUpPersonAdapter);
		//设置自己为第一个报名参赛人
		if (!hasSignup && savedSignUpList == null) {
			TeamActivitySignUp teamMineSignUp = new TeamActivitySignUp();
			teamMineSignUp.name = mineTeamMember.userName;
			teamMineSignUp.userKey = App.app.getUserId_2();
			teamMineSignUp.mobile = mineTeamMember.mobile;
			if (costList != null && costList.size() > 0) {
				teamMineSignUp.type = costList.get(0).costType;
			}
			teamMineSignUp.isOnlinePay = TeamActivitySignUp.PAY_ONLINE;
			teamMineSignUp.sex = mineTeamMember.sex;
			signUpPersonAdapter.addDataAtLast(teamMineSignUp);
		}
	}

	/**
	 * Passes the current list so the picker starts from it; the result replaces the whole list in
	 * onActivityResult.
	 */
	protected void onAddPlayerClick(View view) {
		if (teamActivity != null && signUpPersonAdapter != null) {
			AddSignUpPersonsActivity.start(this, ACTION_CHOOSE_SIGN_UP_PERSON, teamActivity.teamKey, (ArrayList<TeamActivitySignUp>) signUpPersonAdapter.getDataList());
		}
	}

	protected void onOnlySignUpClick(View view) {
		if (teamActivity != null) {
			signUpOnly();
		}
	}

	protected void onChooseInvoiceClick(View view) {
		ActivityInvoice.start(this, invoice, invoiceAddress, ACTION_GET_INVOICE);
	}

	/**
	 * Keys 3, 4 and 5 close this screen and open group division with the stored
	 * teamActivitySignKey. Key 8, which this screen posts after a sign-up, is not handled here.
	 * The handler reads teamActivity, so it expects the activity to be loaded.
	 */
	private void onEventMainThread(RefreshEntity refreshEntity) {
		if (refreshEntity.getKey() == 4 || refreshEntity.getKey() == 5 || refreshEntity.getKey() == 3) {
			finish();
			TeamGroupDivideActivity.start(MatchSignUpActivity.this, teamActivity.teamKey, teamActivity.timeKey, teamActivitySignKey);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The invoice address and the invoice are both read from the same result intent; a null
		// invoice clears the label.
		if (requestCode == ACTION_GET_INVOICE && resultCode == RESULT_OK) {
			invoiceAddress = ActivityInvoice.onActivityResult2(resultCode, data);
			invoice = ActivityInvoice.onActivityResult(resultCode, data);
			invoice_info.setText(invoice == null ? "" : invoice.title);
		} else if (requestCode == ACTION_CHOOSE_SIGN_UP_PERSON && resultCode == RESULT_OK) {
			// Replaces the adapter's entire list with the picker's selection rather than merging
			// the two.
			ArrayList<TeamActivitySignUp> teamActivitySignUps = AddSignUpPersonsActivity.getData(data);
			signUpPersonAdapter.setDataList(teamActivitySignUps);
		}
	}

	/**
	 * A confirmation dialog gets a copy of the list plus the subsidy data. Confirming opens the
	 * payment chooser, and picking an item first submits the sign-up. On success its infoKey
	 * becomes the order's srcKey with orderType 2, and a WeChat or Alipay order is then requested.
	 */
	protected void onPayRightAwayClick(View view) {
		if (teamActivity != null) {
			ShowTeamActivitySignUpPayDialog.newInstance(new ArrayList<TeamActivitySignUp>(signUpPersonAdapter.getDataList()), AppUtils.canActivitySubsidy(teamActivity) && canSubsidy, costList, teamActivity.subsidyPrice).setCallBack(new DialogUtil.TipAlertDialogCallBack() {
				@Override
				public void onPositiveButtonClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					//弹出支付方式
					final ShowTeamActivitySignUpPayDialog payDialog = (ShowTeamActivitySignUpPayDialog) dialog;
					ChooseDialog.showPay(getSupportFragmentManager(), new ChooseDialog.OnDialogItemClicklistener() {
						@Override
						public void onItemClick(String name, final int index, DialogFragment dialog) {
							dialog.dismiss();
							//点击支付按钮
							List<TeamActivitySignUp> teamActivitySignUps = payDialog.getDataList();
							TeamFunc.signUpActivity(teamActivitySignUps, createTeamActivitySignUpInfo(), invoice, invoiceAddress, 0, JPushInterface.getRegistrationID(MatchSignUpActivity.this), new Callback<ActivitySignUpResp>() {
								@Override
								public void onSuccess(ActivitySignUpResp result) {
									if (result.isPackSuccess()) {
										// Other screens are told to refresh before payment starts,
										// so the sign-up counts as done even if payment is
										// abandoned.
										EventBus.getDefault().post(new RefreshEntity(8));
										teamActivitySignKey = result.getInfoKey();
										//报名成功后进行支付
										PayInfo payInfo = new PayInfo();
										payInfo.orderType = 2;
										payInfo.srcKey = result.getInfoKey();
										if (invoiceAddress != null) {
											payInfo.addressKey = invoiceAddress.timeKey;
										}
										if (invoice != null) {
											payInfo.invoiceKey = invoice.timeKey;
										}
										// Item 0 asks for a WeChat order and item 1 for an Alipay
										// order; any other index submits the sign-up but requests
										// no order.
										if (index == 0) {
											PayAPI payAPI = APIFactory.get(PayAPI.class);
											payAPI.getWXOrder(payInfo, new Callback<WXPrepayidPayResponse>() {
												@Override
												public void onSuccess(WXPrepayidPayResponse response) {
													if (response.isPackSuccess()) {
														WXPrepayidPay wxPrepayidPay = response.getPay();
														// A successful response without pay data ends
														// silently, with no toast.
														if (wxPrepayidPay != null) {
															WXPay.requestPay(wxPrepayidPay.partnerid, wxPrepayidPay.prepayid, wxPrepayidPay.noncestr, wxPrepayidPay.timestamp, wxPrepayidPay.sign);
														}
													} else {
														Toast.makeText(MatchSignUpActivity.this, response.getPackResultMsg(), Toast.LENGTH_SHORT).show();
													}
												}

												@Override
												public void onFail() {
													Toast.makeText(MatchSignUpActivity.this, "获取订单失败", Toast.LENGTH_SHORT).show();
												}
											});
										} else if (index == 1) {
											PayAPI payAPI = APIFactory.get(PayAPI.class);
											payAPI.getAliOrder(payInfo, new Callback<AlipayRequestPayResponse>() {

												@Override
												public void onSuccess(AlipayRequestPayResponse alipayRequestPayResponse) {
													if (alipayRequestPayResponse.isPackSuccess()) {
														// The query string from the server is passed
														// unchanged to AliPay.requestPay.
														String payInfo = alipayRequestPayResponse.getQuery();
														if (payInfo != null) {
															AliPay.requestPay(MatchSignUpActivity.this, payInfo);
														}
													} else {
														Toast.makeText(MatchSignUpActivity.this, alipayRequestPayResponse.getPackResultMsg(), Toast.LENGTH_SHORT).show();
													}
												}

												@Override
												public void onFail() {
													Toast.makeText(MatchSignUpActivity.this, "获取订单失败", Toast.LENGTH_SHORT).show();
												}
											});
										}
									} else {
										// A rejected sign-up shows the server's message and skips
										// payment.
										ToastShow(MatchSignUpActivity.this, result.getPackResultMsg());
									}
								}

								@Override
								public void onFail() {
									ToastShow(MatchSignUpActivity.this, "报名失败");
								}
							});
						}

						@Override
						public void onLastItemClick(DialogFragment dialog) {
							dialog.dismiss();
						}
					});
				}

				@Override
				public void onNegativeButtonClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show(getSupportFragmentManager(), "signup");
		}
	}

	/**
	 * 只是报名
	 */
	private void signUpOnly() {
		// Shows the confirmation dialog without the subsidy price. On confirm it submits the
		// adapter's current list, not the dialog's copy.
		ShowTeamActivitySignUpDialog.newInstance(new ArrayList<TeamActivitySignUp>(signUpPersonAdapter.getDataList()), AppUtils.canActivitySubsidy(teamActivity) && canSubsidy, costList).setCallBack(new DialogUtil.TipAlertDialogCallBack() {
			@Override
			public void onPositiveButtonClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				List<TeamActivitySignUp> teamSignUpList = signUpPersonAdapter.getDataList();
				TeamActivitySignUpInfo info = createTeamActivitySignUpInfo();
				TeamFunc.signUpActivity(teamSignUpList, info, invoice, invoiceAddress, 0, JPushInterface.getRegistrationID(MatchSignUpActivity.this), new Callback<ActivitySignUpResp>() {
					@Override
					public void onSuccess(ActivitySignUpResp result) {
						if (result.isPackSuccess()) {
							teamActivitySignKey = result.getInfoKey();
							EventBus.getDefault().post(new RefreshEntity(8));
							ToastShow(MatchSignUpActivity.this, "报名成功");
							// After success this screen closes and group division opens with the
							// returned infoKey.
							finish();
							TeamGroupDivideActivity.start(MatchSignUpActivity.this, teamActivity.teamKey, teamActivity.timeKey, result.getInfoKey());
						} else {
							ToastShow(MatchSignUpActivity.this, result.getPackResultMsg());
						}
					}

					@Override
					public void onFail() {
						ToastShow(MatchSignUpActivity.this, "报名失败");
					}
				});
			}

			@Override
			public void onNegativeButtonClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show(getSupportFragmentManager(), "signup");
	}

	/**
	 * Builds the header sent with every sign-up. timeKey is always 0, and the invoice and address
	 * keys fall back to 0 when none is chosen. It needs teamActivity and mineTeamMember, both set
	 * once initView has run.
	 */
	private TeamActivitySignUpInfo createTeamActivitySignUpInfo() {
		TeamActivitySignUpInfo info = new TeamActivitySignUpInfo();
		info.teamKey = teamActivity.teamKey;
		info.activityKey = teamActivity.timeKey;
		info.userName = mineTeamMember.userName;
		info.userKey = App.app.getUserId_2();
		info.timeKey = 0;
		info.invoiceKey = (invoice == null ? 0 : invoice.timeKey);
		info.addressKey = invoiceAddress == null ? 0 : invoiceAddress.timeKey;
		return info;
	}

	@Override
	public void onCallChangeCostDialog(final TeamActivitySignUp signUp) {
		if (teamActivity != null) {
			ChooseCostTypeDialog.newInstance(costList).setOnDataChooseListener(new OnDataChooseListener<ActivityCost, ChooseCostTypeDialog>() {

				@Override
				public void onDataChoose(ActivityCost choosedData, ChooseCostTypeDialog dialog) {
					dialog.dismiss();
					signUp.type = choosedData.costType;
					signUpPersonAdapter.notifyDataSetChanged();
				}
			}).show(getSupportFragmentManager(), "chooseCostType");
		}
	}

	/**
	 * Shows each cost's name and money, or "0" when money is null. Because doubleValue is used, a
	 * cost of 100 shows as "100.0".
	 */
	private static class CostInfoAdapter extends CommonAdapter<ActivityCost> {

		public CostInfoAdapter(List<ActivityCost> dataList, Context context) {
			super(dataList, context, R.layout.item_activity_cost_detail);
		}

		@Override
		public void convert(ViewHolder holder, ActivityCost data) {
			holder.setText(R.id.tv_cost_name, data.costName);
			holder.setText(R.id.tv_cost, data.money == null ? "0" : data.money.doubleValue() + "");
		}
	}

	@Override
	public void onSignUpPersonChanged() {
		if (signUpPersonAdapter != null) {
			BigDecimal money = signUpPersonAdapter.getTotalPayMoney();
			pay_account.setText(money + "");
		}
	}
}
