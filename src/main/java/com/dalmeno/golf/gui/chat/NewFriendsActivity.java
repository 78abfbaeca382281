/*
 * Lists the current user's incoming friend requests from UserFriendApi.getUserNewFiendList and
 * clears the new-friend unread count when the screen opens. Each successful load builds a fresh
 * NewFriendAdapter, or shows the empty view when the list is null or empty. Accepting a request
 * sends handle code 1, marks that row accepted and posts an AddFriendEvent. A confirmed long press
 * sends code 2 and removes the row. A new intent cancels any request in flight and reloads.
 */
package com.dalmeno.golf.gui.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.UnReadCountManager;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetUserFriendApplyListResponse;
import com.dalmeno.golf.bean.UserFriendApply;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserFriendApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.chat.adapter.NewFriendAdapter;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.DialogUtil;

@InjectLayer(value = R.layout.activity_recommend_friends, parent = R.id.common)
public class NewFriendsActivity extends BasicActivity implements
		AdapterView.OnItemClickListener, NewFriendAdapter.OnAcceptRequestListener, AdapterView.OnItemLongClickListener {

	/**
	 * Only the pull-down gesture is enabled; results arrive at onPullOrDown.
	 */
	@InjectView(down = true, pull = false)
	private ListView listView;
	@InjectView
	private View empty_view;
	/**
	 * Null until a load returns a non-empty list, and replaced on each such load; callbacks check
	 * it before use.
	 */
	private NewFriendAdapter adapter;

	public static void start(Context context) {
	    Intent intent=new Intent(context,NewFriendsActivity.class);
	    context.startActivity(intent);
    }
	
	@InjectInit
	private void init() {
		initTitle(R.string.new_friends);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		refresh();
		//清除新朋友未读数
		UnReadCountManager.getInstance().clearNewFriendApplyUnReadCount();
	}
	
	@InjectPullRefresh
	private void onPullOrDown(int types) {
		switch(types) {
		case 1 :
			refresh();
			break;
		case 2 :
			adapter = null;
			refresh();
			break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		stopNetRequest();
		refresh();
	}

	private void refresh() {
		// Cancelling the progress dialog stops the request, so neither callback runs to dismiss
		// it.
		showProgressDialog(null, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				stopNetRequest();
			}
		});
		UserFriendApi uf = APIFactory.get(UserFriendApi.class);
		uf.getUserNewFiendList(App.app.getUserId_2(), new PrintMessageCallback<GetUserFriendApplyListResponse>(this){
			@Override
			public void onSuccess(com.dalmeno.golf.bean.GetUserFriendApplyListResponse result) {
				dismissProgressDialog();
				PullToRefreshManager.getInstance().onHeaderRefreshComplete();
				if(result.isPackSuccess()){
					// When the result is empty, only the empty view is shown; the previous adapter
					// is not cleared.
					if(result.getList() == null|| result.getList().isEmpty()){
						empty_view.setVisibility(View.VISIBLE);
					}else{
						empty_view.setVisibility(View.GONE);
						// A new adapter is built for each non-empty result, so the accept listener
						// is attached again every time.
						adapter = new NewFriendAdapter(result.getList(), NewFriendsActivity.this);
						adapter.setOnAcceptRequestListener(NewFriendsActivity.this);
						listView.setAdapter(adapter);
					}
				}else{
					Toast.makeText(NewFriendsActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
				super.onFail(error);
				dismissProgressDialog();
				PullToRefreshManager.getInstance().onHeaderRefreshComplete();
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NewFriendAdapter newFriendAdapter = (NewFriendAdapter) parent.getAdapter();
		final UserFriendApply fa = newFriendAdapter.getDataAt(position);
		// Opens the requester's profile using friendUserKey, not the request's timeKey.
		FriendDetailsActivity.start(this, fa.friendUserKey);
	}

	@Override
	public void onAccept(final long userFriendTimeKey, final int position) {
		showProgressDialog("添加好友中...", new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				stopNetRequest();
			}
		});
		UserFriendApi uf = APIFactory.get(UserFriendApi.class);
		//1表示同意，2表示拒绝
		uf.doApplyHandle(userFriendTimeKey, 1, new PrintMessageCallback<CommonResponse>(this){
			@Override
			public void onSuccess(com.dalmeno.golf.bean.CommonResponse result) {
				dismissProgressDialog();
				if(result.isPackSuccess()){
					if (adapter != null) {
						UserFriendApply dataAt = adapter.getDataAt(position);
						// Updates the row in place instead of reloading, so the list keeps its
						// order and scroll position.
						dataAt.state = UserFriendApply.STATE_YES;
						adapter.notifyDataSetChanged();
					}
					//添加新朋友成功
					EventBus.getDefault().post(Event.AddFriendEvent.obtain(userFriendTimeKey));
					Toast.makeText(NewFriendsActivity.this, "好友添加成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(NewFriendsActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
				super.onFail(error);
				dismissProgressDialog();
			}
		});
	}

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
		// A confirmed long press rejects the request with handle code 2 and, on success, removes
		// the row at the captured position.
		DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示",
				"是否删除此好友请求？", new DialogUtil.TipAlertDialogCallBack() {
			@Override
			public void onPositiveButtonClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showProgressDialog("删除中...", new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						stopNetRequest();
					}
				});

				// The request is read from the list's current adapter at confirm time. Its
				// timeKey, not friendUserKey, identifies the request to the server.
				final UserFriendApply dataAt = ((NewFriendAdapter) parent.getAdapter())
						.getDataAt(position);
				UserFriendApi uf = APIFactory.get(UserFriendApi.class);
				//1表示同意，2表示拒绝
				uf.doApplyHandle(dataAt.timeKey, 2, new PrintMessageCallback<CommonResponse>(NewFriendsActivity.this){
					@Override
					public void onSuccess(com.dalmeno.golf.bean.CommonResponse result) {
						dismissProgressDialog();
						if(result.isPackSuccess()){
							if (adapter != null) {
								adapter.removeDataAtIndex(position);
							}
						}else{
							Toast.makeText(NewFriendsActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
						super.onFail(error);
						dismissProgressDialog();
					}
				});
			}

			@Override
			public void onNegativeButtonClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return true;
    }
}
