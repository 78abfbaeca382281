/*
 * Shows the user's transaction history page by page in a pull-to-refresh list. getData requests
 * the current page, and the reply either builds a fresh MyAdapter, when none exists or a refresh
 * is flagged, or appends its rows to the existing one. The injected call handler moves page
 * forward for one pull type and back to 0 for the other. page, refreshing and myAdapter form the
 * state shared between that handler and the reply. Tapping a row opens WithDrewDetails with that
 * record.
 */
package com.dalmeno.golf.gui.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.TransDetails;
import com.dalmeno.golf.bean.TransDetailsResponse;
import com.dalmeno.golf.common.BaseObjectAdapter;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.deal_record)
public class DealRecordActivity extends BasicActivity {

	@InjectView(pull = true, down = true, binders = { @InjectBinder(listeners = OnItemClick.class, method = "itemClick") })
	private ListView lv_deal_record;

	@InjectInit
	private void init() {
		initTitle("交易记录");
		getData();
	}

	/**
	 * Zero-based page index sent to the server; each load-more adds one to it and a refresh resets
	 * it to 0.
	 */
	private int page = 0;
	private MyAdapter myAdapter;
	/**
	 * Set by a refresh and cleared by the next reply with a non-null list, which then replaces the
	 * adapter.
	 */
	private boolean refreshing;



	public static void start(Context ctx) {
		Intent intent = new Intent(ctx, DealRecordActivity.class);
		ctx.startActivity(intent);
	}

	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		
		WithDrewDetails.start(this ,myAdapter.getDataAt(position));
	}

	private void getData() {
		UserAPI userAPI = APIFactory.get(UserAPI.class);
		userAPI.getUserTransDetailList(App.app.getUserId_2(), page, new PrintMessageCallback<TransDetailsResponse>() {

			@Override
			public void onSuccess(TransDetailsResponse result) {
				// A reply with a list gives a new adapter on first load or refresh, and an append
				// otherwise. A null list shows a toast, and a reply that is not a pack success
				// changes no data.
				if (result.isPackSuccess()) {
					if (result.getTransDetailList()!=null) {
						if (myAdapter==null || refreshing) {
							refreshing = false;
							myAdapter = new MyAdapter(result.getTransDetailList() ,DealRecordActivity.this);
							lv_deal_record.setAdapter(myAdapter);
						}else {
							myAdapter.addDataListAtLast(result.getTransDetailList());
						}
					} else {
						showToast("暂无交易记录");
					}
					
				}
				
				// Both indicators are stopped after every reply, success or not, because the code
				// does not track which pull direction started the load.
				PullToRefreshManager.getInstance().onHeaderRefreshComplete();// 告诉布局下拉刷新完了
				PullToRefreshManager.getInstance().onFooterRefreshComplete();// 告诉布局上拉刷新完了

			}
		});
	}

	@InjectPullRefresh
	private void call(int type) {
		switch (type) {
		// Example: after the first load page is 0; a type 1 pull asks for page 1 and appends its
		// rows below the first page.
		case 1:
			page++;
			getData();
			break;
		case 2:
            // Flagging the refresh makes the next result build a new adapter, replacing the old rows
            // instead of appending to them.
            refreshing = true;
			// page goes back to 0 so the refreshed list starts again from the first page.
			page = 0;
			getData();
			break;

		default:
			break;
		}
	}
	
	private class MyAdapter extends BaseObjectAdapter<TransDetails> {

		public MyAdapter(List<TransDetails> dataList, Context context) {
			super(dataList, context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(DealRecordActivity.this, R.layout.deal_record_item, null);
				viewHolder.tv_bankname=(TextView) convertView.findViewById(R.id.tv_bankname);
				viewHolder.tv_date=(TextView) convertView.findViewById(R.id.tv_date);
				viewHolder.tv_money =(TextView) convertView.findViewById(R.id.tv_money);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			TransDetails transDetails=getDataAt(position);
			viewHolder.tv_bankname.setText(transDetails.name);
			// Any transType other than TYPE_OUT is shown as incoming with a plus sign.
			if (transDetails.transType==TransDetails.TYPE_OUT) {
				viewHolder.tv_money.setText("-"+transDetails.amount);
			} else {				
				viewHolder.tv_money.setText("+"+transDetails.amount);
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
			// Yesterday is the device's current time minus one calendar day, and it is compared
			// with the record only by its yyyy-MM-dd text.
			Date date=new Date();
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			calendar.add(Calendar.DAY_OF_MONTH,-1);
			date = calendar.getTime(); 
			
			// Example: a record at 09:05 on the same day as the activity's getTime() shows the
			// today label with 09:05, a record on the previous day shows the yesterday label, and
			// older records show the full date and time.
			if (sdfDate.format(DealRecordActivity.this.getTime()).equals(sdfDate.format(transDetails.exchangeTime))) {
				viewHolder.tv_date.setText("今天 "+sdfTime.format(transDetails.exchangeTime));
			}else if (sdfDate.format(date).equals(sdfDate.format(transDetails.exchangeTime))) {
				viewHolder.tv_date.setText("昨天 "+sdfTime.format(transDetails.exchangeTime));
			} else {				
				viewHolder.tv_date.setText(sdf.format(transDetails.exchangeTime));
			}
			return convertView;
		}
	}
	
	/**
	 * Stored in each row's tag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView tv_date, tv_bankname, tv_money;
	}

	@InjectAll
	Views v;

	class Views {
		
	}
}
