/*
 * Lets the user set an invoice title, choose one of four invoice types and pick a postal address,
 * then hands both objects back to the screen that launched it. start launches the screen for a
 * result, and onCreate restores the current invoice and address from saved state or from the
 * intent. The injected init then runs initView and setupView, which show the values passed in or
 * fetch the user's lists and show the first entry of each. Tapping the address row opens the
 * address editor, whose result replaces currAddress. The confirm button returns both objects, and
 * the static onActivityResult helpers read them back.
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
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.Invoice;
import com.dalmeno.golf.bean.InvoiceAddress;
import com.dalmeno.golf.bean.InvoiceAddressListResponse;
import com.dalmeno.golf.bean.InvoiceListResponse;
import com.dalmeno.golf.common.BaseObjectAdapter;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.InvoiceAddressFunc;
import com.dalmeno.golf.function.InvoiceFunc;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(value = R.layout.activity_invoice, parent = R.id.common)
public class ActivityInvoice extends BasicActivity implements OnClickListener {

	@InjectView
	private EditText input_title;
	@InjectView
	private ListView lv_nvoicetype;

	@InjectView
	private TextView tv_address_address;
	@InjectView
	private TextView tv_address_name;
	@InjectView
	private TextView tv_address_mobile;

	@InjectView
	private RelativeLayout item_click;

	@InjectView
	private Button confirm_btn;

	private InvoiceTypeAdapter invoiceTypeAdapter;

	/**
	 * Extras are added only when non-null, so a missing invoice or address reaches setupView as
	 * null and triggers a server fetch. The last argument is used as the request code of
	 * startActivityForResult.
	 */
	public static void start(Activity activity, Invoice currInvoice, InvoiceAddress invoceAddress, int resultCode) {
		Intent intent = new Intent(activity, ActivityInvoice.class);
		if (currInvoice != null) {
			intent.putExtra("currInvoice", currInvoice);
		}
		if (invoceAddress != null) {
			intent.putExtra("invoceAddress", invoceAddress);
		}

		activity.startActivityForResult(intent, resultCode);
	}

	/**
	 * Reads the invoice stored under "Invoice" by the confirm button, and only for RESULT_OK. Any
	 * other result code, such as a cancelled screen, yields null.
	 */
	public static Invoice onActivityResult(int resultCode, Intent data) {
		if (resultCode == android.app.Activity.RESULT_OK) {
			Invoice invoice = (Invoice) data.getParcelableExtra("Invoice");
			return invoice;
		}
		return null;
	}

	/**
	 * Reads the address from the result key "InvoceAddress", which is spelled differently from the
	 * "invoceAddress" key used to pass it in. Returns null unless the result is RESULT_OK.
	 */
	public static InvoiceAddress onActivityResult2(int resultCode, Intent data) {
		if (resultCode == android.app.Activity.RESULT_OK) {
			InvoiceAddress invoice = (InvoiceAddress) data.getParcelableExtra("InvoceAddress");
			return invoice;
		}
		return null;
	}

	/**
	 * The objects being edited. They are saved under the same keys as the launch extras, so
	 * onCreate reads either source the same way.
	 */
	private Invoice currInvoice;
	private InvoiceAddress currAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority over the intent. An address picked in the editor, or an entry
		// fetched from the server, therefore survives recreation instead of reverting to the
		// original extras.
		if (savedInstanceState != null) {
			currInvoice = savedInstanceState.getParcelable("currInvoice");
			currAddress = savedInstanceState.getParcelable("invoceAddress");
		} else {
			currInvoice = getIntent().getParcelableExtra("currInvoice");
			currAddress = getIntent().getParcelableExtra("invoceAddress");
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("currInvoice", currInvoice);
		outState.putParcelable("invoceAddress", currAddress);
	}

	/**
	 * initView must run before setupView, because setupView calls initInvoce, which uses
	 * invoiceTypeAdapter through setSelectedData.
	 */
	@InjectInit
	private void init() {
		initView();
		setupView();
	}

	private void initView() {
		initTitle("发票信息");
		item_click.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);

		invoiceTypeAdapter = new InvoiceTypeAdapter(this);
		lv_nvoicetype.setAdapter(invoiceTypeAdapter);
	}

	private void setupView() {
		// A placeholder invoice carrying the user's key gives confirm an object to fill even if
		// the fetch fails or returns no invoices. The first fetched invoice replaces it.
		if (currInvoice == null) {
			// Disables the address row. Only the address branch below enables it again.
			item_click.setEnabled(false);
			currInvoice = new Invoice();
			currInvoice.userKey = Long.parseLong(App.app.getData("userId"));
			InvoiceFunc
					.getInvoiceList(Long.parseLong(App.app.getData("userId")), new Callback<InvoiceListResponse>() {

						@Override
						public void onSuccess(InvoiceListResponse result) {
							// Only the first invoice is used. A failed or empty response leaves
							// the placeholder in place, and the type list falls back to its
							// default selection.
							if (result.isPackSuccess()) {
								List<Invoice> invoiceList = result.invoiceList;
								if (invoiceList != null && invoiceList.size() > 0) {
									Invoice firstData = invoiceList.get(0);
									initInvoce(firstData);
								}
							}

						}

						@Override
						public void onFail() {

						}
					});
		} else {
			initInvoce(currInvoice);
		}

		// Same pattern for the address. The row stays disabled until the list request answers, so
		// the editor cannot open with the placeholder while the fetch is pending.
		if (currAddress == null) {
			item_click.setEnabled(false);
			currAddress = new InvoiceAddress();
			currAddress.userKey = Long.parseLong(App.app.getData("userId"));
			InvoiceAddressFunc.getInvoiceAddressList(Long.parseLong(App.app.getData("userId")),
					new Callback<InvoiceAddressListResponse>() {

						@Override
						public void onSuccess(InvoiceAddressListResponse result) {
							if (result.isPackSuccess()) {
								List<InvoiceAddress> addrList = result.addrList;
								if (addrList != null && addrList.size() > 0) {
									InvoiceAddress invoceAddress = addrList.get(0);
									initInvoceAddress(invoceAddress);
								}
							}
							// Re-enabled whether or not an address was found, so the user can
							// still enter one by hand.
							item_click.setEnabled(true);
						}

						@Override
						public void onFail() {
							item_click.setEnabled(true);
						}
					});
		} else {
			item_click.setEnabled(true);
			initInvoceAddress(currAddress);
		}

	}

	/**
	 * Replaces currInvoice with the shown object, so a later confirm writes title and type into
	 * that same object.
	 */
	private void initInvoce(Invoice firstData) {
		input_title.setText(firstData.title);
		// Marks the row whose code equals the invoice's type and redraws the list.
		invoiceTypeAdapter.setSelectedData(firstData.type);
		currInvoice = firstData;
	}

	private void initInvoceAddress(InvoiceAddress invoceAddress) {
		tv_address_address.setText(invoceAddress.address);
		tv_address_name.setText(invoceAddress.userName);
		tv_address_mobile.setText(invoceAddress.mobile);

		currAddress = invoceAddress;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_click:
			// Request code 1 is what onActivityResult checks to recognise the editor's answer.
			InvoicePostAddressEditeActivity.start(this, 1, currAddress);
			break;
		case R.id.confirm_btn:
			String title = input_title.getText().toString();
			// getView sets a default selection of the first code on first draw, so a type is
			// chosen even if the user never taps a row.
			int type = invoiceTypeAdapter.getSelectedData();

			// An empty title blocks the return and shows a toast. Nothing is written into
			// currInvoice in that case.
			if (TextUtils.isEmpty(title)) {
				ToastShow(this, "请输入发票抬头");
				return;
			}

			currInvoice.name = "发票";
			currInvoice.title = title;
			currInvoice.type = type;

			// The launching intent is reused as the result, so its original extras travel back
			// alongside the new keys.
			Intent intent = getIntent();
			intent.putExtra("Invoice", currInvoice);

			intent.putExtra("InvoceAddress", currAddress);

			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result from the editor (for example, a cancel) keeps the current address
		// unchanged.
		if(requestCode == 1) {
			InvoiceAddress invoceAddress = InvoicePostAddressEditeActivity.onActivityResult(resultCode, data);
			if(invoceAddress != null) {
				currAddress = invoceAddress;
				
				tv_address_address.setText(currAddress.address);
				tv_address_name.setText(currAddress.userName);
				tv_address_mobile.setText(currAddress.mobile);
			}
		}
	}

	/**
	 * Lists the fixed type codes 1 to 4 and maps each code to its label through a SparseArray.
	 * selectedData holds the chosen code, and each row click stores its code and redraws, so only
	 * the matching row shows its flag.
	 */
	class InvoiceTypeAdapter extends BaseObjectAdapter<Integer> {
		private SparseArray<String> invoiceTypes = new SparseArray<>();

		public InvoiceTypeAdapter(Context context) {
			super(null, context);
			invoiceTypes.put(1, "体育用品");
			invoiceTypes.put(2, "办公用品");
			invoiceTypes.put(3, "技术咨询");
			invoiceTypes.put(4, "展会服务");

			List<Integer> dataList = new ArrayList<>();
			dataList.add(1);
			dataList.add(2);
			dataList.add(3);
			dataList.add(4);
			setDataList(dataList);

		}

		private Integer selectedData;

		public Integer getSelectedData() {
			return selectedData;
		}

		public void setSelectedData(Integer selectedData) {
			this.selectedData = selectedData;
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Defaults to the first code before any row compares against the selection.
			if (selectedData == null) {
				selectedData = getDataAt(0);
			}

			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(ActivityInvoice.this, R.layout.item_invoicetype, null);
				holder = new ViewHolder();
				holder.tv_invoicetype = (TextView) convertView.findViewById(R.id.tv_invoicetype);
				holder.flag = (ImageView) convertView.findViewById(R.id.flag);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final Integer currentData = getDataAt(position);

			// Integer objects are compared by reference here. Autoboxed values from -128 to 127
			// share cached instances, which covers codes 1 to 4.
			holder.flag.setVisibility(currentData == selectedData ? View.VISIBLE : View.INVISIBLE);

			// A code with no entry in invoiceTypes shows the fallback label instead of blank text.
			String type = invoiceTypes.get(currentData);
			holder.tv_invoicetype.setText(type == null ? "未知类型" : type);

			// The listener is set again on every bind. A recycled row then selects the code of its
			// current position, captured in currentData, rather than the code of the row it was
			// first made for.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectedData = currentData;

					notifyDataSetChanged();
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView tv_invoicetype;
			ImageView flag;
		}
	}

}
