/*
 * Shows a searchable, paged list of ballparks and returns the tapped one to the caller. start()
 * opens it for a result, init sets up the adapter and loads page 0, and a tap puts the BallPark
 * under "data" in the result intent. The search button, the keyboard search action and refresh
 * type 2 all reset currentpage to 0 and reload. Refresh type 1 advances currentpage and appends.
 * getDataList always queries with the current keyword and currentpage, so currentpage decides
 * whether a response replaces the list or extends it.
 */
package com.dalmeno.golf.gui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.BallparkListResopnse;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.function.BallParkFun;
import com.dalmeno.golf.function.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择球场类
 *
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_ballpark)
public class ChooseBallparkActivity extends BasicActivity implements OnClickListener {

	@InjectView(down = true, pull = true)
	private ListView lv_ballpark;
	@InjectView
	private TextView tv_search;
	@InjectView
	private EditText et_key_word;
	/**
	 * Zero-based index of the last requested page; onFail steps it back so a retry asks for the
	 * same page again.
	 */
	private int currentpage = 0;
	private MyAdapter mAdapter;

	public static void start(Activity context, int requestCode) {
		Intent intent = new Intent(context, ChooseBallparkActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	@InjectInit
	private void init() {
		initTitle("选择球场");
		mAdapter = new MyAdapter(null, this);
		lv_ballpark.setAdapter(mAdapter);

		getDataList();

		lv_ballpark.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BallPark ballPark = mAdapter.getDataAt(position);
				Intent intent = getIntent();
				intent.putExtra("data", ballPark);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});

		tv_search.setOnClickListener(this);
		et_key_word.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				boolean flag = false;

				// Only the IME search action is consumed; returning false for other actions lets
				// the editor handle them as usual.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					currentpage = 0;
					getDataList();
					flag = true;
				}

				return flag;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			currentpage = 0;
			getDataList();
			break;

		default:
			break;
		}

	}

	private void getDataList() {
		// The keyword is trimmed. The two nulls and the 0.0, 0.0 pair are passed as fixed
		// arguments to BallParkFun.getBallSearchList.
		BallParkFun.getBallSearchList(null, null, et_key_word.getText().toString().trim(), 0.0, 0.0, currentpage,
				new Callback<BallparkListResopnse>() {

					@Override
					public void onSuccess(BallparkListResopnse result) {
						// Both refresh indicators are closed whichever direction started the load,
						// since the callback does not know which one it was.
						PullToRefreshManager.getInstance().onHeaderRefreshComplete();
						PullToRefreshManager.getInstance().onFooterRefreshComplete();
						if (result.isPackSuccess()) {

							// Page 0 replaces the list, using an empty list if none came back.
							// Later pages append only when non-empty, so a page 3 that returns
							// nothing leaves the list as it was.
							if (currentpage == 0) {
								mAdapter.setDataList(result.getList() != null ? result.getList() : new ArrayList<BallPark>());
							} else if (result.getList() != null && result.getList().size() > 0) {
								mAdapter.addDataListAtLast(result.getList());
							}

						} else {
							Toast.makeText(ChooseBallparkActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFail() {
						// Rolling back keeps currentpage on the last page that loaded. For
						// example, a failed page 2 leaves it at 1, so the next type 1 refresh asks
						// for page 2 again.
						if (currentpage > 0) {
							currentpage = currentpage - 1;
						}
						PullToRefreshManager.getInstance().onHeaderRefreshComplete();
						PullToRefreshManager.getInstance().onFooterRefreshComplete();
						Toast.makeText(ChooseBallparkActivity.this, "获取球场列表失败", Toast.LENGTH_SHORT).show();
					}
				});

	}

	@InjectPullRefresh
	public void call(int type) {
		// Type 1 loads the next page and type 2 reloads from page 0; any other value is ignored.
		switch (type) {
		case 1:
			currentpage++;
			getDataList();
			break;
		case 2:
			currentpage = 0;
			getDataList();
			break;

		default:
			break;
		}
	}

	private static class MyAdapter extends CommonAdapter<BallPark> {

		public MyAdapter(List<BallPark> dataList, Context context) {
			super(dataList, context, R.layout.list_item_choose_ballpark);
		}

		@Override
		public void convert(ViewHolder holder, BallPark data) {
			holder.setText(R.id.tv_ballpark_name, data.ballName);

		}

	}
}
