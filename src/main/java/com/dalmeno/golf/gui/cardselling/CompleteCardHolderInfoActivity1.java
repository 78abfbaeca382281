/*
 * Collects a card holder's name, sex, ID number, mobile number and SMS code and saves them as
 * league user info. The LeagueUInfo comes from the Intent, or from saved state after recreation,
 * and pre-fills the form; a blank one is used when none is given. Every text change re-checks that
 * the four text fields are non-blank to enable the next button. Asking for a code checks the
 * number's length and sends an SMS with country code "0086"; on success a 60-second countdown
 * locks the code button, and onDestroy shuts it down. Submitting copies the form into leagueUser
 * and posts it with the phone, code and user id, closing the screen on success.
 */
package com.dalmeno.golf.gui.cardselling;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.LeagueUInfo;
import com.dalmeno.golf.bean.SaveLeagueUserResponse;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.LeaguesAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.view.dialog.ChooseWheelSexDialog;

@InjectLayer(parent = R.id.common, value = R.layout.activity_complete_card_holder_info1)
public class CompleteCardHolderInfoActivity1 extends BasicActivity implements View.OnClickListener,TextWatcher
{
	/**
	 * The record being edited is non-null after onCreate; commitInfo changes it in place before
	 * uploading it.
	 */
	private LeagueUInfo leagueUser;
	
	@InjectView
	private TextView tv_click_get_code,tv_sex,tv_click_next;
	/**
	 * 姓名
	 */
	@InjectView
	private EditText et_name;
	/**
	 * 证件
	 */
	@InjectView
	private EditText et_id_card_number;
	/**
	 * 手机号
	 */
	@InjectView
	private EditText et_phone;
	
	@InjectView
	private EditText et_input_code;
	
	public static void start(Context context,LeagueUInfo leagueUser)
	{
		Intent intent = new Intent(context, CompleteCardHolderInfoActivity1.class);
		intent.putExtra("leagueUser", leagueUser);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null)
		{
			leagueUser = savedInstanceState.getParcelable("leagueUser");
		}else{
			leagueUser = getIntent().getParcelableExtra("leagueUser");
		}
		
		// A blank record is used as a fallback so refushUI and commitInfo can read and write its
		// fields without null checks.
		if(leagueUser == null)
		{
			leagueUser = new LeagueUInfo();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if(leagueUser != null)
		{
			outState.putParcelable("leagueUser", leagueUser);
		}
	} 
	
	@InjectInit
	private void init()
	{
		initTitle("会员信息");
		setBackButtonVisibility(View.GONE);
		setLeftMenuText("取消");
		tv_click_get_code.setOnClickListener(this);
		tv_click_next.setOnClickListener(this);
		tv_sex.setOnClickListener(this);
		et_name.addTextChangedListener(this);
		et_id_card_number.addTextChangedListener(this);
		et_phone.addTextChangedListener(this);
		et_input_code.addTextChangedListener(this);
		refushUI();
	}

	private void refushUI()
	{
		et_name.setText(leagueUser.userName);
		// Sex is shown only when a name exists, so a blank record leaves it empty instead of
		// defaulting; sex 0 shows "女" and any other value shows "男".
		if(!TextUtils.isEmpty(leagueUser.userName))
		{
			tv_sex.setText(leagueUser.sex == 0 ? "女":"男");
		}
		et_id_card_number.setText(leagueUser.certNumber);
		et_phone.setText(leagueUser.mobile);
	}
	
	public void click(View view)
	{
		switch (view.getId())
		{
			case R.id.tv_second_menu_left://取消
				finish();
				break;
				
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_click_get_code://获取验证码
			getCheckCode();
			break;
		case R.id.tv_sex://选择性别
			// Picks the wheel's starting choice from the current text: any text containing "女"
			// gives TYPE_FEMALE, and anything else, empty included, gives TYPE_MALE.
			int sexPos = tv_sex.getText().toString().trim().contains("女")?UserLogin.TYPE_FEMALE:UserLogin.TYPE_MALE;
			ChooseWheelSexDialog.newInstance(sexPos).setOnSexChooseListener(new ChooseWheelSexDialog.OnSexChooseListener()
			{
				
				@Override
				public void onSexChoose(int position, DialogInterface dialogInterface)
				{
					// Wheel position 0 is female, the same mapping refushUI uses for sex 0.
					tv_sex.setText(position == 0?"女":"男");
					dialogInterface.dismiss();
				}
			}).show(getSupportFragmentManager(), "choose_sex");
			break;
		case R.id.tv_click_next://下一步
			commitInfo();
			break;
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void getCheckCode()
	{
		String mobilePhone = et_phone.getText().toString().trim();
		if(TextUtils.isEmpty(mobilePhone))
		{
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		}else if(mobilePhone.length() != 11)
		{
			Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
		}else{
			showProgressDialog("发送中...", new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					stopNetRequest();
				}
			});
			LeaguesAPI leaguesAPI = APIFactory.get(LeaguesAPI.class);
			leaguesAPI.doSendCreateSystemLeagueUserSms("0086", mobilePhone, new PrintMessageCallback<CommonResponse>(this)
			{
				@Override
				public void onSuccess(CommonResponse result)
				{
					dismissProgressDialog();
					if(result.isPackSuccess())
					{
						// The countdown starts only after the server confirms the SMS; a failure
						// leaves the button enabled for another try.
						countDownTask.start();
					}else{
						Toast.makeText(CompleteCardHolderInfoActivity1.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFail(com.dalmeno.golf.function.Callback.ERROR error)
				{
					super.onFail(error);
					dismissProgressDialog();
				}
			});
		}
	}

	/**
	 * One shared instance; start() resets the counter, so each new send counts down from 60 again.
	 */
	private CountDownTask countDownTask = new CountDownTask();
	
	private class CountDownTask implements Runnable
	{
		Handler handler = new Handler();
		private int i = 60;
		private boolean isStop;
		public void start()
		{
			// Clearing the stop flag and resetting to 60 before posting lets a task that was shut
			// down be started again.
			isStop = false;
			i = 60;
			handler.post(this);
		}
		
		public void shutDown()
		{
			isStop = true;
			// Removing pending callbacks as well as setting the flag keeps the task from touching
			// the views after the activity is destroyed.
			handler.removeCallbacks(this);
		}
		
		@Override
		public void run()
		{
			if(!isStop)
			{
				tv_click_get_code.setEnabled(false);
				// Trace: the first run shows "(59s)"; each run 1000 ms later lowers it by one, and
				// the run that reaches 0 re-enables the button and restores "获取验证码", about 59
				// seconds after the start.
				i--;
				tv_click_get_code.setText("("+i+"s)后重新发送");
				if(i > 0)
				{
					handler.postDelayed(this,1000);
				}else{
					tv_click_get_code.setEnabled(true);
					tv_click_get_code.setText("获取验证码");
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Each edit to any of the four fields re-evaluates whether the next button may be pressed.
		setButtonState();
	}
	
	private void setButtonState()
	{
		if(checkInfoComplete())
		{
			tv_click_next.setEnabled(true);
		}else{
			tv_click_next.setEnabled(false);
		}
	}
	
	/**
	 * @Description:检测信息是否完整
	 */
	private boolean checkInfoComplete()
	{
		// Sex is not part of this check; commitInfo validates it separately before submitting.
		return !TextUtils.isEmpty(et_name.getText().toString().trim()) && !TextUtils.isEmpty(et_id_card_number.getText().toString().trim()) && !TextUtils.isEmpty(et_phone.getText().toString().trim()) && !TextUtils.isEmpty(et_input_code.getText().toString().trim());
	}

	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		countDownTask.shutDown();
	}
	
	/**
	 * 提交信息
	 */
	private void commitInfo()
	{
		String name = et_name.getText().toString().trim();
		// Fields are checked in form order, and only the first missing one gets a toast, so the
		// user fixes them one at a time.
		if(TextUtils.isEmpty(name))
		{
			Toast.makeText(this, "请输入会员姓名", Toast.LENGTH_SHORT).show();
		}else{
			String sex = tv_sex.getText().toString().trim();
			if(TextUtils.isEmpty(sex))
			{
				Toast.makeText(this, "请选择会员性别", Toast.LENGTH_SHORT).show();
			}else{
				String certNum = et_id_card_number.getText().toString().trim();
				if(TextUtils.isEmpty(certNum))
				{
					Toast.makeText(this, "请输入证件号", Toast.LENGTH_SHORT).show();
				}else{
					String phone = et_phone.getText().toString().trim();
					if(TextUtils.isEmpty(phone))
					{
						Toast.makeText(this, "请输入会员手机号", Toast.LENGTH_SHORT).show();
					}else{
						String input_code = et_input_code.getText().toString().trim();
						if(TextUtils.isEmpty(input_code))
						{
							Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
						}else{
							showProgressDialog(null, new DialogInterface.OnCancelListener()
							{
								@Override
								public void onCancel(DialogInterface dialog)
								{
									stopNetRequest();
								}
							});
							leagueUser.userName = name;
							// Only the exact text "女" is stored as female; any other non-empty sex
							// text is saved as male.
							if("女".equals(sex))
							{
								leagueUser.sex = UserLogin.TYPE_FEMALE;
							}else{
								leagueUser.sex = UserLogin.TYPE_MALE;
							}
							// The certificate type is always set to ID card, whatever number was
							// entered.
							leagueUser.certType = LeagueUInfo.TYPE_ID_CARD;
							leagueUser.certNumber = certNum;
							leagueUser.mobile = phone;
							LeaguesAPI leaguesAPI = APIFactory.get(LeaguesAPI.class);
							// On success the screen closes; on a failed pack the server message is
							// shown and the form stays filled for another try.
							leaguesAPI.doSaveSystemLeagueUInfo(phone,input_code, App.app.getUserId_2(), leagueUser, new PrintMessageCallback<SaveLeagueUserResponse>(CompleteCardHolderInfoActivity1.this)
									{
										@Override
										public void onSuccess(SaveLeagueUserResponse result)
										{
											dismissProgressDialog();
											if(result.isPackSuccess())
											{
												showToast("保存成功");
												finish();
											}else{
												showToast(result.getPackResultMsg());
											}
											
										}

										@Override
										public void onFail(com.dalmeno.golf.function.Callback.ERROR error)
										{
											super.onFail(error);
											dismissProgressDialog();
										}
									});
						}
					}
				}
			}
		}
	}
	
}
