/*
 * Account screen showing the balance, with entries for withdrawal, bank cards and trade records.
 * setupView sends two separate requests. The balance reply sets `restMoney`, the real-name and
 * pay-password flags, withdrawal visibility and the balance label, and may show a guide dialog.
 * The card-list reply enables withdrawal and stores the cards. A withdrawal tap checks real name,
 * then pay password, then bound cards, and offers the first missing step in a dialog. Otherwise it
 * opens WithDrewActivity with the cards and balance. The screen is registered with EventBus from
 * onCreate to onDestroy so that some RefreshEntity events reload the data.
 */
package com.dalmeno.golf.gui.account;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.BankCard;
import com.dalmeno.golf.bean.GetBalanceResponse;
import com.dalmeno.golf.bean.GetBankCardListResponse;
import com.dalmeno.golf.bean.RealNameResponse;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.DialogUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 个人账户
 */
@InjectLayer(R.layout.activity_person_account)
public class PersonalAccountActivity extends BasicActivity {

	@InjectView
	private TextView account_balance;//账户余额
	@InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "onWidthdrawalsClick")})
	private View widthdrawals;//提现
	@InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "onBankCardClick")})
	private View bank_card;//银行卡
	@InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "onTradeRecordClick")})
	private View trade_record;//交易记录
	/**
	 * Null until a balance reply succeeds or a saved state restores it; passed to
	 * WithDrewActivity.
	 */
	private BigDecimal restMoney;
    /**
     * Null until the card-list request succeeds; null and empty are both treated as having no
     * card.
     */
    ArrayList<BankCard> bindCardArrayList;
    /**
     * Both start false and are set only by a successful balance reply.
     */
    private boolean hasUserRealName,isSetPayPassWord;
	private ImageView iv_guide;
	
	public static void start(Context context) {
		Intent intent = new Intent(context, PersonalAccountActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy so refresh events stop once the screen is gone.
		EventBus.getDefault().register(this);
		if (savedInstanceState !=  null) {
			// The restored balance is replaced when setupView's balance reply succeeds again.
			restMoney = (BigDecimal) savedInstanceState.getSerializable("restMoney");
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("restMoney", restMoney);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@InjectInit
	private void init(){
		initView();
		setupView();
	}
	
	/**
	 * Only keys 12 and 11 rerun both requests; any other key is ignored.
	 */
	private void onEventMainThread(RefreshEntity refreshEntity) {
		if (refreshEntity.getKey() == 12 || refreshEntity.getKey() == 11) {
			setupView();
		}
	}
	
	private void initView() {
		// Withdrawal starts hidden and disabled. The balance reply decides visibility and the
		// card-list reply enables it, so using it needs both replies.
		widthdrawals.setEnabled(false);
		widthdrawals.setVisibility(View.GONE);
	}
	
	private void setupView() {
		UserAPI userAPI = APIFactory.get(UserAPI.class);
		// The two requests are independent, and their callbacks may arrive in either order.
		userAPI.getUserBalance(App.app.getUserId_2(), new PrintMessageCallback<GetBalanceResponse>() {
			@Override
			public void onSuccess(GetBalanceResponse result) {
				if (result.isPackSuccess()) {
					restMoney = result.getMoney();
                    hasUserRealName = result.isHasUserRealName();
					isSetPayPassWord = result.isSetPayPassWord();
					// The guide dialog appears on every successful balance reply with either flag
					// false, including reloads caused by events.
					if (!hasUserRealName || !isSetPayPassWord) {
						isRealName();
					}
					widthdrawals.setVisibility(result.isHasWithDraw() ? View.VISIBLE : View.GONE);
					// A null balance shows "¥0.00". Otherwise BigDecimal's own text is used, so
					// 12.5 shows "¥12.5".
					account_balance.setText("¥" + (restMoney == null ? "0.00" :restMoney));
				}
			}
		});
		userAPI.getUserBankCardList(App.app.getUserId_2(), new PrintMessageCallback<GetBankCardListResponse>() {
			@Override
			public void onSuccess(GetBankCardListResponse result) {
				if (result.isPackSuccess()) {
					// A failed card request leaves the button disabled and keeps any earlier list.
					widthdrawals.setEnabled(true);
                    bindCardArrayList = (ArrayList<BankCard>) result.getUserBankCardList();
				}
			}
		});
	}
	
	private void onWidthdrawalsClick(View v) {
//		1、是否实名认证，2、是否设置密码，3、是否绑定银行卡；
		if (!hasUserRealName) {
			DialogUtil.showAlertDialog(getSupportFragmentManager(), "你还没有实名认证，是否认证？", new DialogUtil.TipAlertDialogCallBack() {

				@Override
				public void onPositiveButtonClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					RealNameAuthenticationActivity.start(PersonalAccountActivity.this);
				}

				@Override
				public void onNegativeButtonClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else if (!isSetPayPassWord) {
			DialogUtil.showAlertDialog(getSupportFragmentManager(), "你还没有设置密码，是否设置？", new DialogUtil.TipAlertDialogCallBack() {

				@Override
				public void onPositiveButtonClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					SetPayPwdActivity.start(PersonalAccountActivity.this);
				}

				@Override
				public void onNegativeButtonClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		} else if (bindCardArrayList == null || bindCardArrayList.isEmpty()) {
			DialogUtil.showAlertDialog(getSupportFragmentManager(), "你还没有绑定银行卡，是否绑定？", new DialogUtil.TipAlertDialogCallBack() {

				@Override
				public void onPositiveButtonClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Asks the server for the real-name record instead of relying on
					// hasUserRealName, because adding a card needs the approved name.
					checkReanNameAddBank();
				}

				@Override
				public void onNegativeButtonClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
        } else {
			WithDrewActivity.start(this, bindCardArrayList, restMoney);
		}
	}
	
	private void checkReanNameAddBank() {
		UserAPI userAPI = APIFactory.get(UserAPI.class);
		userAPI.getUserRealName(App.app.getUserId_2(), new PrintMessageCallback<RealNameResponse>() {
			@Override
			public void onSuccess(RealNameResponse result) {
				if (result.isPackSuccess()) {
					// Only state 1, the state the result screen shows as approved, opens the card
					// screen, passing the returned name. A null record or any other state leads to
					// the prompt.
					if (result.getRealNameAuthentication() != null && result.getRealNameAuthentication().state == 1) {
						String name = result.getRealNameAuthentication().getName();
						AddBankCardActivity.start(PersonalAccountActivity.this, name);
					} else {//如果还没通过实名认证 就提示去认证
						DialogUtil.showAlertDialog(getSupportFragmentManager(), "您还没有实名认证，无法添加银行卡，是否去实名认证？", "取消", "前往",new DialogUtil.TipAlertDialogCallBack() {
							@Override
							public void onPositiveButtonClick(DialogInterface dialog, int which) {
								RealNameAuthenticationActivity.start(PersonalAccountActivity.this);
                                dialog.dismiss();
							}

							@Override
							public void onNegativeButtonClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
							}
						});
					}
				}  else {
					showToast(result.getPackResultMsg());
				}
			}
		});
	}
	/**
	 * Picks the guide image for the missing step. When both flags are false the second assignment
	 * wins, so zhezhao2 is shown. The dialog fills the screen width, and tapping the image or
	 * outside it dismisses it.
	 */
	private void isRealName() {
		View view = getLayoutInflater().inflate(R.layout.whether_real_name, null);
		iv_guide = (ImageView) view.findViewById(R.id.iv_guide);
		if (!hasUserRealName) {
			iv_guide.setBackgroundResource(R.drawable.zhezhao1);
		} 
		if(!isSetPayPassWord) {
			iv_guide.setBackgroundResource(R.drawable.zhezhao2);
		}
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);        
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));  
		Window window = dialog.getWindow();  
		// 设置显示动画  
		window.setWindowAnimations(R.style.main_menu_animstyle);  
		WindowManager.LayoutParams wl = window.getAttributes();  
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT ;  
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Applies the changed width and height to the dialog window.
		dialog.onWindowAttributesChanged(wl);  
		// 设置点击外围解散  
		dialog.setCanceledOnTouchOutside(true); 
		iv_guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show(); 
	}
	
	private void onTradeRecordClick(View v) {
		DealRecordActivity.start(this);
	}
	
	private void onBankCardClick(View v) {
		BankCardListActivity.start(this);
	}
}
