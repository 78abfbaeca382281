/*
 * Lists the users the current user follows, ten rows per page, and lets the user open a chat or an
 * information page from the list. init() sets up the list listeners and the side bar and requests
 * page 1. result() creates the adapter from the first non-empty page and appends later pages.
 * call() either moves to the next page or resets the page and adapter for a fresh load. A long
 * press stores the row in index and opens a dialog whose entry opens InfomationPage for that row.
 */
package com.dalmeno.golf.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.activity.NewFriendsActivity;
import com.dalmeno.golf.adapter.MyBallFriendAdapter2;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.MyBallFriendBean;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.view.SideBar;

import io.rong.imkit.RongIM;

import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.common, value = R.layout.ball_friend_activity)
public class MyBallFriendActivity extends BasicActivity implements
		SideBar.OnTouchingLetterChangedListener {
	@InjectAll
	Views v;
	@InjectView(down = true, pull = true, binders = @InjectBinder(listeners = OnItemClick.class, method = "itemClick"))
	private ListView ball_friend_lv;
	private MyBallFriendAdapter2 myAdapter;
	
	private LinearLayout ll_set_remark;
	private Dialog dialog;
	/**
	 * Page number for the next request. It starts at 1 and goes up before each load-more request.
	 */
	private int page = 1;
	/**
	 * Row chosen by the last long press, read later by the dialog's click listener.
	 */
	private int index;
	
	@InjectInit
	private void init() {
		initTitle(R.string.ball_friend_list);
		v.sideBar.setOnTouchingLetterChangedListener(this);
		// A row tap opens a RongIM private chat using that row's otherUserId (as a string) and its
		// userName. Nothing happens while myAdapter is null or RongIM has no instance.
		ball_friend_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击进入聊天界面
				if (RongIM.getInstance() != null && myAdapter != null) {
					RongIM.getInstance().startPrivateChat(
							MyBallFriendActivity.this,
							""
									+ myAdapter.getDataAt(position)
											.getOtherUserId(),
							myAdapter.getDataAt(
									position).getUserName());
				}
			}
		});
		ball_friend_lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Before any data arrives, the long press is still consumed but no dialog is
				// shown.
				if (myAdapter == null) {
					return true;
				}
				index = position;
				setDialog();
				return true;
			}
		});
		getMyFriendList();
	}
	private void setDialog(){
		View view = getLayoutInflater().inflate(R.layout.set_remarksname, null);
		ll_set_remark = (LinearLayout) view.findViewById(R.id.ll_set_remark);
		dialog = new Dialog(this,R.style.transparentFrameWindowStyle);
		dialog.setContentView(view,new ViewGroup.LayoutParams(
		   ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		int screenW = getResources().getDisplayMetrics().widthPixels;
        // The size is set after show(): the dialog takes 4/5 of the screen width, e.g. 864 px on a
        // 1080 px screen, and its height fits the content.
        window.setLayout(screenW * 4 / 5,ViewGroup.LayoutParams.WRAP_CONTENT);
        
        ll_set_remark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (myAdapter != null) {
					InfomationPage.start(MyBallFriendActivity.this, myAdapter.getDataAt(index).getOtherUserId()+"", "0");
				}
				dialog.dismiss();
			}
		});
	}
	/**
	 * Uses request key 0, the case result() handles. otherUserId is sent as "0", and rows is fixed
	 * at 10 to go with page.
	 */
	private void getMyFriendList() {
		refreshParams = new LinkedHashMap<String, String>();
		refreshParams.put("userId", App.app.getData("userId"));
		refreshParams.put("otherUserId", "0");
		refreshParams.put("page", "" + page);
		refreshParams.put("rows", "10");
		refreshCurrentList(GlobalValue.URL_USER_QUERYBYFOLLOWLIST, refreshParams,
				0);
	}

	@InjectHttp
	private void result(ResponseEntity r) {
		if (r.getStatus() == 0) {
			CommonListBean<MyBallFriendBean> bean;
			switch (r.getKey()) {
			case 0:
				bean = JsonUtils.getBeans(r.getContentAsString(),
						CommonListBean.class, MyBallFriendBean.class);
				// Null or empty rows leave the adapter unchanged. Both refresh indicators are
				// still closed below, so pull gestures finish either way.
				if (bean.getRows() != null && bean.getRows().size() != 0) {
					if (myAdapter == null) {
						myAdapter = new MyBallFriendAdapter2(bean.getRows(),this);
						ball_friend_lv.setAdapter(myAdapter);
					} else {
						myAdapter.addDataListAtLast(bean
								.getRows());
					}
				}
				PullToRefreshManager.getInstance().onHeaderRefreshComplete();
				PullToRefreshManager.getInstance().onFooterRefreshComplete();
				break;
			}
		}
	}

	private void click(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ball_friend_new_layout:
			intent = new Intent(this, NewFriendsActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@InjectPullRefresh
	public void call(int type) {
		switch (type) {
		case 1:// 加载下一页
			page++;
			getMyFriendList();
			break;
		case 2:// 从第一页重新刷新
			// Clearing myAdapter makes result() build a new adapter and set it on the list, so the
			// old rows are replaced instead of appended to.
			myAdapter = null;
			page = 1;
			getMyFriendList(); 
			break;
		}
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		if (myAdapter != null) {
			// A negative position means no row matches that letter, so the list stays where it is.
			int position = myAdapter.getIndexByFirstChar(s);
			if (position >= 0) {
				ball_friend_lv.smoothScrollToPosition(position);
			}
		}
	}

	@Override
	public void onTouchUp() {

	}

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout ball_friend_new_layout;
		private SideBar sideBar;
	}

}
