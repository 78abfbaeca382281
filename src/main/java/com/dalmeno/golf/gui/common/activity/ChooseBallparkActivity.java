/*
 * Lets the user pick a ballpark from a paged server list filtered by a keyword, and returns it
 * under the "data" extra. currentpage is the shared state. The search button, the keyboard search
 * action and every text change reset it to 0. A pull with state 1 moves it forward and a pull with
 * state 2 resets it. getDataList requests that page with the trimmed keyword. Its callback
 * replaces the list for page 0, appends pages after that, and steps back one page when a request
 * fails. Tapping a row returns that ballpark.
 */
package com.dalmeno.golf.gui.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.BallparkListResopnse;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.BallParkAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent=R.id.common,value=R.layout.activity_choose_ballpark)
public class ChooseBallparkActivity extends BasicActivity implements View.OnClickListener{
	public static void start(Activity activity,int request){
		Intent intent=new Intent(activity,ChooseBallparkActivity.class);
		activity.startActivityForResult(intent, request);
	}
	/**
	 * The pull and down flags make this list report pull gestures to call.
	 */
	@InjectView(pull=true,down=true)
	private ListView lv_ballpark;
	@InjectView
	private EditText et_key_word;
	@InjectView
	private TextView tv_search;
	private MyAdapter mAdapter;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			currentpage=0;
			getDataList();
			break;

		default:
			break;
		}
	}
	@InjectInit
	private void init(){
		this.initTitle("选择球场");
		mAdapter=new MyAdapter(null, this);
		lv_ballpark.setAdapter(mAdapter);
		// The first load requests page 0 with an empty keyword.
		getDataList();
		lv_ballpark.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row position indexes straight into the adapter's data.
				BallPark bp=mAdapter.getDataAt(position);
				Intent intent=getIntent();
				intent.putExtra("data", bp);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
		tv_search.setOnClickListener(this);
		
		et_key_word.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				 // Only the search action is consumed; other editor actions go on to default
				 // handling.
				 if(actionId==EditorInfo.IME_ACTION_SEARCH){
					 currentpage=0;
					 getDataList();
					 return true;
				 }
				return false;
			}
		});
		et_key_word.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				currentpage=0;
				getDataList();
			}
		});
	}
	/**
	 * Zero-based page index sent to the server.
	 */
	private int currentpage=0;
	private void getDataList() {
		BallParkAPI ballParkApi=APIFactory.get(BallParkAPI.class);
		// The page sent is currentpage as it stands when this call is made.
		ballParkApi.getBallSearchList(null, null, et_key_word.getText().toString().trim(), 0, 0,currentpage, new PrintMessageCallback<BallparkListResopnse>(
				ChooseBallparkActivity.this) {
			@Override
			public void onSuccess(BallparkListResopnse result) {
				// Both refresh indicators are stopped, whichever pull started the request.
				PullToRefreshManager.getInstance().onHeaderRefreshComplete();
				PullToRefreshManager.getInstance().onFooterRefreshComplete();
				if(result.isPackSuccess()){
					// An empty or null first page clears the list; an empty later page leaves it as it is.
					// currentpage is read when the reply arrives, not when the request was
					// sent.
					if(currentpage==0){
						mAdapter.setDataList(result.getList()!=null?result.getList():new ArrayList<BallPark>());
					}else if(result.getList()!=null&&result.getList().size()>0){
						// A non-empty later page is appended after the rows already shown.
						mAdapter.addDataListAtLast(result.getList());
					}
				}else{
					Toast.makeText(ChooseBallparkActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
				}
				
			}
			@Override
			public void onFail(com.dalmeno.golf.function.Callback.ERROR err) {
				super.onFail(err);
				// Undoes the step forward made by pull state 1, so the next pull asks for the same
				// page again. For example, at page 2 a failed load of page 3 sets it back to 2,
				// while page 0 stays 0.
				if(currentpage>0){
					currentpage=currentpage-1;
				}
				PullToRefreshManager.getInstance().onHeaderRefreshComplete();
				PullToRefreshManager.getInstance().onFooterRefreshComplete();
			}
		});

	}
	@InjectPullRefresh
	public void call(int pullState){
		// 1: load the next page, 2: reload from the first page
		switch (pullState) {
		case 1:
			// For example, after page 0, a pull with state 1 requests page 1 and appends it.
			currentpage=currentpage+1;
			getDataList();
			break;
		case 2:
			currentpage=0;
			getDataList();
			break;
		}
	}
	/**
	 * Each row shows only the ballpark's name.
	 */
	private static class MyAdapter extends CommonAdapter<BallPark>{

		public MyAdapter(List<BallPark> dataList, Context context) {
			super(dataList, context, R.layout.list_item_choose_ballpark);
		}

		@Override
		public void convert(ViewHolder holder, final BallPark data) {
			holder.setText(R.id.tv_ballpark_name, data.ballName);
		}
		
	}
}
