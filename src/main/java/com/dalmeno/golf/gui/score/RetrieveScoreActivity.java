/*
 * Recovers a score card from a secret key. The user types the key, or start supplies it, and
 * confirm looks up the card and shows its summary. Tapping the summary opens a detail screen, and
 * the add button claims the card for the current user. code and entrance come from the intent or
 * the saved state, and each confirm overwrites code from the text field before takeScore sends it.
 * After a successful claim, a refresh event is posted and entrance decides how the screen closes.
 */
package com.dalmeno.golf.gui.score;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.ScoreByInvitationCodeResponse;
import com.dalmeno.golf.bean.UserHistoryScore;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.view.dialog.CustomerAlertDialog;

import java.text.SimpleDateFormat;

@InjectLayer(parent = R.id.common, value = R.layout.retrieve_score)
public class RetrieveScoreActivity extends BasicActivity {

	/**
	 * These values pick what takeScore does after a successful claim.
	 */
	public final static int ENTRANCE_HISTORY_LIST = 0;
	public final static int ENTRANCE_PERSONAL_SCORE = 1;
	
	@InjectAll
	Views v;
	
	/**
	 * Updated only on confirm, so takeScore sends the last confirmed or preset key, not whatever
	 * the field holds now.
	 */
	private String code;// 密钥码
	private int entrance;// 入口

	public static void start(Context context) {
		// Opens with no preset key and the history-list ending.
		start(context, null, ENTRANCE_HISTORY_LIST);
	}

	public static void start(Context context, String code, int entrance) {
		Intent intent = new Intent(context, RetrieveScoreActivity.class);
		intent.putExtra("code", code);
		intent.putExtra("entrance", entrance);

		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			code = savedInstanceState.getString("code");
			entrance = savedInstanceState.getInt("entrance");
		} else {
			code = this.getIntent().getStringExtra("code");
			entrance = this.getIntent().getIntExtra("entrance", ENTRANCE_HISTORY_LIST);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("code", code);
		outState.putInt("entrance", entrance);
	}

	@InjectInit
	private void init() {
		initTitle("取回记分");
		
		// A preset key fills the field and enables confirm; otherwise confirm stays disabled until
		// text is typed.
		if(!TextUtils.isEmpty(code)) {
			v.et_secret_key.setText(code);
			v.tv_confirm.setEnabled(true);
		}else {
			v.tv_confirm.setEnabled(false);
		}
		
		Clickable();
	}
	
	// 获取记分卡
	private void getScoreCard() {
		ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
		scoreAPI.getUserScoreByInvitationCode(code, new PrintMessageCallback<ScoreByInvitationCodeResponse>() {
			
			@Override
			public void onSuccess(final ScoreByInvitationCodeResponse result) {
				// A success with no score and a failed lookup both hide the summary and show the
				// state text; only the failure toasts the server message.
				if(result.isPackSuccess()) {
					if(result.getScore() != null) {
						v.ll_score_info.setVisibility(View.VISIBLE);
						v.ll_score_info.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								UserHistoryScore userHistoryScore = result.getScore();
								int srcType = userHistoryScore.srcType;
								// srcType 1 or 2 versus 0, crossed with scoreModel 0 versus any
								// other value, picks one of four detail screens. For example,
								// srcType 2 with scoreModel 1 opens
								// HistoryCardActivityDetialsNetActivity. Any other srcType does
								// nothing.
								if(srcType == 1 || srcType == 2) {
									if(userHistoryScore.scoreModel == 0) {
										HistoryCardActivityDetails.start(RetrieveScoreActivity.this, userHistoryScore.timeKey);
									}else {
										HistoryCardActivityDetialsNetActivity.start(RetrieveScoreActivity.this, userHistoryScore.timeKey);
									}
								}else if(srcType == 0) {
									if(userHistoryScore.scoreModel == 0) {
										HistoryCardPersonalDetials.start(RetrieveScoreActivity.this, userHistoryScore.timeKey);
									}else {
										HistoryCardNetPersonalDetials.start(RetrieveScoreActivity.this, userHistoryScore.timeKey);
									}
								}
								
							}
						});
						v.tv_state_noreason.setVisibility(View.GONE);
						
						v.tv_competition_name.setText(result.getScore().title);
						v.tv_user_name.setText(result.getScore().userName);
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						// createtime is formatted as year-month-day.
						v.tv_score_date.setText(sdf.format(result.getScore().createtime));
						v.tv_score_count.setText(result.getScore().ballName);
					}else {
						v.ll_score_info.setVisibility(View.GONE);
						v.tv_state_noreason.setVisibility(View.VISIBLE);
					}
					
				}else {
					v.ll_score_info.setVisibility(View.GONE);
					v.tv_state_noreason.setVisibility(View.VISIBLE);
					showToast(result.getPackResultMsg());
				}
			}
		});
	}

	/**
	 * Before each edit, confirm is disabled and turned back on only if the field is non-empty, so
	 * clearing the field leaves it disabled.
	 */
	private void Clickable() {
		
		v.et_secret_key.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!TextUtils.isEmpty(v.et_secret_key.getText().toString())) {
					v.tv_confirm.setEnabled(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				v.tv_confirm.setEnabled(false);
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(!TextUtils.isEmpty(v.et_secret_key.getText().toString())) {
					v.tv_confirm.setEnabled(true);
				}
			}
		});
	}	

	// 获取用户分数
	private void takeScore() {
		ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
		scoreAPI.takeScore(App.app.getUserId_2(), code, new PrintMessageCallback<CommonResponse>() {

			@Override
			public void onSuccess(CommonResponse result) {
				if(result.isPackSuccess()) {
					
					// RefreshEntity(15) is posted before the entrance check, so it goes out for
					// every successful claim.
					EventBus.getDefault().post(new RefreshEntity(15));
					
					// For any other entrance value, the event is still posted but the screen stays
					// open.
					if(entrance == ENTRANCE_HISTORY_LIST) {
						Toast.makeText(RetrieveScoreActivity.this, "取回记分成功", Toast.LENGTH_SHORT).show();
						finish();
					}
					else if(entrance == ENTRANCE_PERSONAL_SCORE) {
						DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示", "取回记分成功，您可进入历史记分卡查看详情。", new CustomerAlertDialog.OnConfirmListener() {
							
							@Override
							public void onConfirm(DialogInterface dialog) {
								dialog.dismiss();
								finish();
							}
						});
					}
					
					
				}else {
					showBusinessError(result);
				}
			}
		});
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:// 点击确定
			// The parameter v shadows the Views field, so this.v is needed here.
			code = this.v.et_secret_key.getText().toString();
			if(TextUtils.isEmpty(code)) {
				showToast("请输入密钥");
			}else {
				getScoreCard();
				hideInput(v);	
			}
			
			break;

		case R.id.tv_addto_scorecard:// 取回记分
			takeScore();
			break;
		}
	}

	class Views {
		@InjectView
		private EditText et_secret_key;// 密钥

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		private View tv_confirm;// 点击确定

		@InjectView
		private LinearLayout ll_score_info;// 分数信息

		@InjectView
		private TextView tv_state_noreason;// 状态

		@InjectView
		private TextView tv_competition_name;// 赛事名称

		@InjectView
		private TextView tv_user_name;// 用户名

		@InjectView
		private TextView tv_score_date;// 记分日期

		@InjectView
		private TextView tv_score_count;// 球场名称

		@InjectBinder(listeners = { OnClick.class }, method = "click")
		private View tv_addto_scorecard;// 取回记分

	}

}
