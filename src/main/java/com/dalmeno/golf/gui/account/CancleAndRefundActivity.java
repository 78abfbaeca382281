/*
 * Shows the TeamActivitySignUp records passed in, the sum of their paid amounts and a reminder
 * text with part of it coloured. start passes the records as a parcelable list, recreation
 * restores them from saved state, and init hands them to CancleAndRefundAdapter. The injected
 * Views holder binds three text views to click. Only btn_check_account acts there, opening
 * PersonalAccountActivity.
 */
package com.dalmeno.golf.gui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.gui.account.adapter.CancleAndRefundAdapter;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

@InjectLayer(parent = R.id.common, value = R.layout.cancle_and_refund)
public class CancleAndRefundActivity extends BasicActivity {

	@InjectView
	private ListView lv_cancle_refund;
	private CancleAndRefundAdapter cancleAndRefundAdapter;
	private BigDecimal totle;
	private ArrayList<TeamActivitySignUp> dataList;

	public static void start(Context ctx , ArrayList<TeamActivitySignUp> dataList) {
		Intent intent = new Intent(ctx, CancleAndRefundActivity.class);
		intent.putParcelableArrayListExtra("dataList" ,dataList);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes precedence over the intent, so a recreated activity keeps the list it
		// stored in onSaveInstanceState.
		if(savedInstanceState != null){
			dataList = savedInstanceState.getParcelableArrayList("dataList");
		}else{
			dataList = getIntent().getParcelableArrayListExtra("dataList");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("dataList", dataList);
	}

	@InjectInit
	private void init() {
		initTitle("取消/退款");

		cancleAndRefundAdapter=new CancleAndRefundAdapter(dataList, this);
		lv_cancle_refund.setAdapter(cancleAndRefundAdapter);
		// Example: records paying 100 and 50.5, plus one with a null payMoney, sum to 150.5 and
		// show as ¥150.5; an empty list shows ¥0.
		totle = new BigDecimal(0);
		for (int i = 0; i < cancleAndRefundAdapter.getDataList().size(); i++) {
			if (cancleAndRefundAdapter.getDataAt(i).payMoney!=null) {
				totle = totle.add(cancleAndRefundAdapter.getDataAt(i).payMoney);				
			}
		}
		v.tv_money.setText("¥" + totle);

		SpannableStringBuilder builder = new SpannableStringBuilder(v.tv_remind.getText().toString());
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue2));
		// Colours characters 24 up to, but not including, 52 of the reminder text; setSpan throws
		// if that text is shorter than 52 characters, so wording changes in the layout must keep
		// that range valid.
		builder.setSpan(blueSpan, 24, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		v.tv_remind.setText(builder);

	}


	/**
	 * Receives clicks from all three Views fields; tv_remind and tv_money fall through to the
	 * default branch and do nothing.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.btn_check_account:

			PersonalAccountActivity.start(this);
			
			break;

		default:
			break;
		}
	}

	@InjectAll
	Views v;

	/**
	 * Every field carries a click binder, so a tap on any of these views reaches click.
	 */
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView tv_remind;
		
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView tv_money;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView btn_check_account;
	}

}
