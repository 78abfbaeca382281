/*
 * Lets the user set an invoice title and type and pick a mailing address, then returns both to the
 * caller as an activity result. start launches it with optional current values, and onCreate
 * restores them from saved state or the launch intent. The injected init fills the views and
 * fetches the first saved invoice and address from the server when none were passed. Tapping the
 * address row opens InvoicePostAddressEditActivity with request code 1, and its result replaces
 * the shown address. Confirm checks the title, writes it into currInvoice and returns the invoice
 * under "Invoice" and the address under "InvoceAddress", which the static onActivityResult helpers
 * read back.
 */
package com.dalmeno.golf.gui.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.Invoice;
import com.dalmeno.golf.bean.InvoiceAddress;
import com.dalmeno.golf.bean.InvoiceAddressListResponse;
import com.dalmeno.golf.bean.InvoiceListResponse;
import com.dalmeno.golf.common.BaseObjectAdapter;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.InvoiceAPI;
import com.dalmeno.golf.function.api.InvoiceAddressAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent=R.id.common,value=R.layout.activity_invoice)
public class InvoiceEditActivity extends BasicActivity implements OnClickListener {
	/**
	 * Null values are left out of the intent, so onCreate reads null and setupView then loads
	 * defaults from the server; the caller's onActivityResult receives requestCode.
	 */
	public static void start(Activity context,Invoice currInvoice,InvoiceAddress invoceAddress,int requestCode){
		Intent intent=new Intent(context,InvoiceEditActivity.class);
		if(currInvoice!=null)intent.putExtra("currInvoice", currInvoice);
		if(invoceAddress!=null)intent.putExtra("invoceAddress", invoceAddress);
		context.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Caller-side helper that returns the invoice the confirm button put under "Invoice", or null
	 * for any result other than RESULT_OK, including a back press.
	 */
	public static Invoice onActivityResult(int resultCode,Intent data){
		if(resultCode==Activity.RESULT_OK){
			Invoice data_invoice=data.getParcelableExtra("Invoice");
			return data_invoice;
		}else{
			return null;
		}
		
	}
	
	/**
	 * Works like onActivityResult but for the address, read under the key "InvoceAddress" exactly
	 * as onClick writes it, so both spellings must stay the same.
	 */
	public static InvoiceAddress onActivityResult2(int resultCode,Intent data){
		if(resultCode==Activity.RESULT_OK){
			InvoiceAddress data_invoiceadress=data.getParcelableExtra("InvoceAddress");
			return data_invoiceadress;
		}else{
			return null;
		}
		
	}
	
	
	@InjectView private RelativeLayout item_click;
	@InjectView private TextView tv_address_address;
	@InjectView private TextView tv_address_name;
	@InjectView private TextView tv_address_mobile;
	@InjectView private Button confirm_btn;
	@InjectView private EditText input_title;
	@InjectView private ListView lv_nvoicetype;
	/**
	 * Once setupView has run, currInvoice and currAddress are never null, because a blank object
	 * is made when none was passed; confirm edits and returns these two objects.
	 */
	private InvoiceTypeAdapter invoiceTypeAdapter;
	private Invoice currInvoice;
	private InvoiceAddress currAddress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority over the intent, so edits survive recreation; the keys match
		// onSaveInstanceState and start.
		if(savedInstanceState!=null){
			currInvoice=savedInstanceState.getParcelable("currInvoice");
			currAddress=savedInstanceState.getParcelable("invoceAddress");	
		}else{
			currInvoice=getIntent().getParcelableExtra("currInvoice");
			currAddress=getIntent().getParcelableExtra("invoceAddress");	
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("currInvoice", currInvoice);
		outState.putParcelable("invoceAddress", currAddress);
	}
	
	/**
	 * Runs after the views are injected; initView must come first because setupView and initInvoce
	 * use the adapter it creates.
	 */
	@InjectInit
	private void init(){
		initView();
		setupView();
	}

	private void initView() {
		initTitle("发票信息");
		item_click.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);
		invoiceTypeAdapter=new InvoiceTypeAdapter(this);
		lv_nvoicetype.setAdapter(invoiceTypeAdapter);
	}
	
	private void setupView() {
		// With no invoice passed in, a blank one tied to the current user is used until the first
		// invoice from page 0 of the user's list arrives; if that list is empty the blank one
		// stays.
		if(currInvoice==null){
			// Disables the address row; the address branch below enables it again, at once when an
			// address was passed, otherwise when its request succeeds.
			item_click.setEnabled(false);
			currInvoice=new Invoice();
			currInvoice.userKey=App.app.getUserId_2();
			InvoiceAPI invoiceAPI=APIFactory.get(InvoiceAPI.class);
			invoiceAPI.getInvoiceList(App.app.getUserId_2(), 0, new PrintMessageCallback<InvoiceListResponse>(this){
				@Override
				public void onSuccess(InvoiceListResponse result) {
					if(result.isPackSuccess()){
						List<Invoice> invoiceList=result.invoiceList;
						if(invoiceList!=null&&invoiceList.size()>0){
							Invoice firstData=invoiceList.get(0);
							initInvoce(firstData);
						}
					}
				}
			});
		}else{
			initInvoce(currInvoice);
		}
		if(currAddress==null){
			item_click.setEnabled(false);
			currAddress=new InvoiceAddress();
			currAddress.userKey=App.app.getUserId_2();	
			InvoiceAddressAPI invoiceAddressAPI=APIFactory.get(InvoiceAddressAPI.class);
			invoiceAddressAPI.getInvoiceAddressList(App.app.getUserId_2(), 0,new PrintMessageCallback<InvoiceAddressListResponse>(this){
				@Override
				public void onSuccess(InvoiceAddressListResponse result) {
					if(result.isPackSuccess()){
						List<InvoiceAddress> addrList=result.addrList;
						if(addrList!=null && addrList.size()>0){
							InvoiceAddress invoceAddress=addrList.get(0);
							initInvoceAddress(invoceAddress);
						}
					}
					// Enabled whether or not the list had an entry, so the user can still fill in
					// the blank address.
					item_click.setEnabled(true);
				}
			});	
		}else{
			initInvoceAddress(currAddress);
			item_click.setEnabled(true);
		}
	}

	/**
	 * Shows the invoice's title, marks its type in the list and adopts the object as currInvoice,
	 * so confirm edits this object.
	 */
	private void initInvoce(Invoice firstData) {
		input_title.setText(firstData.title);
		invoiceTypeAdapter.setSelectedData(firstData.type);
		currInvoice=firstData;
	}

	private void initInvoceAddress(InvoiceAddress invoceAddress) {
		tv_address_address.setText(invoceAddress.address);
		tv_address_name.setText(invoceAddress.userName);
		tv_address_mobile.setText(invoceAddress.mobile);
		currAddress=invoceAddress;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_click:
			// Request code 1 is the one onActivityResult checks; the current address is passed so
			// the editor opens prefilled.
			InvoicePostAddressEditActivity.start(this, 1, currAddress);
			break;
		case R.id.confirm_btn:
			String title=input_title.getText().toString();
			int type=invoiceTypeAdapter.getSelectedData();
			// An empty title shows a toast and keeps the activity open; the type comes from the
			// adapter, which defaults to its first code once a row is drawn.
			if(TextUtils.isEmpty(title)){
				showToast("请输入发票抬头");
				break;
			}else{
				currInvoice.name="发票";
				currInvoice.title=title;
				currInvoice.type=type;
				// Reuses the launching intent, so the result still carries the currInvoice and
				// invoceAddress extras it was started with, next to the new ones.
				Intent intent=getIntent();
		        intent.putExtra("Invoice", currInvoice);
		        intent.putExtra("InvoceAddress", currAddress);
		        setResult(Activity.RESULT_OK, intent);		      
				finish();
			}
			break;
		default:
			
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled editor yields null, and the shown address is kept.
		if(requestCode==1){
			//选中地址
			InvoiceAddress invoceAddress=InvoicePostAddressEditActivity.onActivityResult(resultCode, data);
			if(invoceAddress!=null){
				currAddress=invoceAddress;
				tv_address_address.setText(currAddress.address);
				tv_address_name.setText(currAddress.userName);
				tv_address_mobile.setText(currAddress.mobile);
			}
		}
	}

	/**
	 * Lists the four fixed invoice type codes 1 to 4 with their labels and tracks one selected
	 * code; tapping a row selects it and redraws the list to move the flag.
	 */
	class InvoiceTypeAdapter extends BaseObjectAdapter<Integer>{
		private Integer selectedData;
		private SparseArray<String> invoiceTypes=new SparseArray<String>();
		public InvoiceTypeAdapter(Context context) {
			super(null, context);
			invoiceTypes.put(1, "体育用品");
			invoiceTypes.put(2, "办公用品");
			invoiceTypes.put(3, "技术咨询");
			invoiceTypes.put(4, "展会服务");
			List<Integer> dataList=new ArrayList<Integer>();
			dataList.add(1);
			dataList.add(2);
			dataList.add(3);
			dataList.add(4);
			setDataList(dataList);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(selectedData==null)selectedData=getDataAt(0);//默认选中第一项
			ViewHolder holder=null;
			if(convertView==null){
				convertView=View.inflate(com.dalmeno.golf.gui.team.activity.InvoiceEditActivity.this, R.layout.item_invoicetype,null);
				holder=new ViewHolder();
				holder.tv_invoicetype=(TextView) convertView.findViewById(R.id.tv_invoicetype);
				holder.flag=(ImageView) convertView.findViewById(R.id.flag);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			final Integer currentData=getDataAt(position);
			// Only the row whose code matches selectedData shows the flag; INVISIBLE keeps the
			// flag's space in the row layout.
			holder.flag.setVisibility(currentData==selectedData?View.VISIBLE:View.INVISIBLE);
			String type=invoiceTypes.get(currentData);
			holder.tv_invoicetype.setText(type==null?"未知类型":type);
			// A new listener is set on every bind and captures this row's code, so a recycled view
			// selects its current value, not an old one.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedData=currentData;
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
		public Integer getSelectedData() {
			return selectedData;
		}
		
		/**
		 * Called from initInvoce with the server's type; a code outside 1 to 4 marks no row.
		 */
		public void setSelectedData(Integer selectedData) {
			this.selectedData = selectedData;
			notifyDataSetChanged();
		}
		class ViewHolder{
			TextView tv_invoicetype;
			ImageView flag;
		}
	}
}
