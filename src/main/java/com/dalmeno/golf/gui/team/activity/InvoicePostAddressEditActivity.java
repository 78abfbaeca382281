/*
 * Edits an invoice mailing address (name, mobile, city and street detail) and returns it to the
 * caller. start passes an optional existing address, and onCreate takes it from saved state or the
 * intent. init prefills the fields from that address or starts a blank one, and the city is picked
 * through ChooseAddressDialog. The finish button checks all four fields in order, copies them into
 * the address and returns it under "address", which the static onActivityResult reads.
 */
package com.dalmeno.golf.gui.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.InvoiceAddress;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.view.dialog.ChooseAddressDialog;
import com.dalmeno.golf.view.dialog.ChooseAddressDialog.OnAddressChooseListener;

@InjectLayer(parent=R.id.common,value=R.layout.activity_invoice_post_address_edit)
public class InvoicePostAddressEditActivity extends BasicActivity {

	private long myUserKey;
	private InvoiceAddress address;
	@InjectView private EditText input_name;
	@InjectView private EditText input_telphone;
	@InjectView private EditText input_address_detail;
	@InjectView private LinearLayout choose_address;
	@InjectView private TextView btn_finish;
	@InjectView private TextView address_textview;
	
	public static void start(Activity context,int requestCode,InvoiceAddress address) {
		Intent intent = new Intent(context, InvoicePostAddressEditActivity.class);
		if(address!=null)intent.putExtra("address", address);
		context.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Returns the edited address only on RESULT_OK; a cancel or back press gives null.
	 */
	public static InvoiceAddress onActivityResult(int resultCode,Intent data){
		if(resultCode==Activity.RESULT_OK){
			//加载选中的邮寄地址
			InvoiceAddress invoiceAddress=data.getParcelableExtra("address");
			return invoiceAddress;
		}else{
			return null;
		}
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myUserKey=App.app.getUserId_2();
		// Saved state takes priority, so a partly edited address survives recreation.
		if(savedInstanceState!=null){	
			address=savedInstanceState.getParcelable("address");
		}else{	
			address=getIntent().getParcelableExtra("address");
		}
	}

	@InjectInit
	private void init(){
		initTitle("发票邮寄地址");
		// With no address passed, a blank one is created so the listeners below have an object to
		// write into.
		if(address==null){
			address=new InvoiceAddress();
		}else{
			input_name.setText(address.userName);
			input_telphone.setText(address.mobile);
			input_address_detail.setText(address.address);
			address_textview.setText(address.city);
		}
		choose_address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ChooseAddressDialog.chooseAddress(InvoicePostAddressEditActivity.this, new OnAddressChooseListener() {
					@Override
					public void onAddressChoose(String cityId, String cityName) {
						// Sets both the object and the label, but finish reads the label text, so
						// the label decides which city is saved.
						address.city=cityName;
						address_textview.setText(cityName);
					}
				});
			}
		});
		btn_finish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String userName=input_name.getText().toString().trim();
				String mobile=input_telphone.getText().toString().trim();
				String address_ed=input_address_detail.getText().toString().trim();
				String address_choose_ch=address_textview.getText().toString().trim();
				// Checks run in field order and only the first empty field is reported; trim makes
				// an entry of only spaces count as empty.
				if(TextUtils.isEmpty(userName)){
					showToast("请输入姓名");
				}else if(TextUtils.isEmpty(mobile)){
					showToast("请输入手机号");
				}else if(TextUtils.isEmpty(address_ed)){
					showToast("请输入详细地址");
				}else if(TextUtils.isEmpty(address_choose_ch)){
					showToast("请选择城市");
				}else{				
					address.userName=userName;
					address.city=address_choose_ch;
					address.address=address_ed;
					address.mobile=mobile;
					address.name="地址";	
					// The result reuses the launching intent and replaces its "address" extra with
					// the edited object.
					Intent intent=getIntent();
					intent.putExtra("address", address);
			        setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(address!=null){
			// Stored under the same key that onCreate reads back after recreation.
			outState.putParcelable("address", address);
		}
	}

}
