/*
 * Shows one community post by its ID in a ScrollView and handles comment submission and keyboard
 * scrolling for it. The ID comes from start's Intent extra or, after recreation, from the saved
 * Bundle. The injected init registers with the EventBus and fires an async GET, and a successful
 * reply is rendered by fillView. fillView creates a fresh CommunityAdapter around the single post,
 * binds one view holder by hand into the container and rebuilds itself whenever the adapter
 * reports a change. Comment and scroll events are handled only when their tag equals the current
 * adapter's toString().
 */
package com.dalmeno.golf.fragments.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.dalmeno.golf.R;
import com.dalmeno.golf.adapter.community.CommunityAdapter;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.bean.Community;
import com.dalmeno.golf.event.ScrollEvent;
import com.dalmeno.golf.function.ObjectCallback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.gui.common.recyclerview.SimpleAdapterDataObserver;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.OKHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@InjectLayer(parent=R.id.common,value=R.layout.activity_community_detail)
public class CommunityDetailActivity extends BasicActivity {

	private long moodId;
	private LinearLayout contianer_layout;
	private CommunityAdapter adapter;
	private ScrollView scrollView;
	
	/**
	 * moodID 跳转以打开发表详情界面
	 * @param activity
	 * @param moodId
	 */
	public static void start(Context activity,long moodId) {
		Intent intent = new Intent(activity, CommunityDetailActivity.class);
		intent.putExtra("moodId", moodId);
		// Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a Context that
		// is not an Activity.
		if (!(activity instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // opened from a push
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A saved Bundle takes priority over the Intent; a missing Intent extra gives 0.
		if (savedInstanceState != null) {
			moodId = savedInstanceState.getLong("moodId");
		} else {
			moodId = getIntent().getLongExtra("moodId", 0);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("moodId", moodId);
	}

	@InjectInit
	private void init() {		
		//注册事件
		EventBus.getDefault().register(this);
		
		//初始化标题栏
		initTitle(R.string.community_detail);
		contianer_layout = (LinearLayout) findViewById(R.id.container);
		scrollView = (ScrollView) findViewById(R.id.srcollview);
		setUpView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in init, so that a destroyed screen no longer receives
		// events.
		EventBus.getDefault().unregister(this);
	}

	private void setUpView() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", moodId);
		// The user ID is sent as a string by appending an empty string.
		params.put("userId", App.app.getUserId_2()+"");
		
		OKHttpUtils.asyncGet(GlobalValue.URL_COMMUNITY_QUERY_BY_ID, params, this, 
				new ObjectCallback(CommonBean.class, Community.class, 
						new PrintMessageCallback<CommonBean<Community>>(this) {
							
							@Override
							public void onSuccess(CommonBean<Community> result) {
								// On failure the server's message is shown and the container is
								// left unchanged.
								if(result.isSuccess()){
									fillView(result.getRows());
								}else{
									Toast.makeText(CommunityDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
								}
							}
						}));
	}
	
	private void fillView(Community community){
		// Clearing first keeps each rebuild to exactly one item view.
		contianer_layout.removeAllViews();
		List<Community> list = new ArrayList<Community>();
		list.add(community);
		// Each call replaces the adapter, so the tag that incoming events must match changes to
		// the new adapter's toString().
		adapter = new CommunityAdapter(list, this,getSupportFragmentManager());
		//添加适配器监听，当点赞或者评论成功后重新填充界面显示
		adapter.registerAdapterDataObserver(new SimpleAdapterDataObserver() {
			
			@Override
			public void onAnyChange() {
				super.onAnyChange();
				// Any data change, such as a like or a comment, rebuilds the whole view from the
				// adapter's first item.
				fillView(adapter.getDataAt(0));
			}
		});
		// The adapter's create and bind methods are called directly on position 0, so the post is
		// drawn as one item inside the LinearLayout instead of in a list.
		RecyclerViewHolder holder = adapter.onCreateContentViewHolder(contianer_layout,adapter.getContentItemViewType(0));
		adapter.onBindContentViewHolder(holder, 0);
		View view = holder.getConvertView();
		contianer_layout.addView(view,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// The scroll is posted so that it runs after the new view has been laid out; this keeps
		// the top of the post in view after each rebuild.
		scrollView.post(new Runnable() {
			
			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		});
	}

	

	/**
	 * 事件定义以接收评论窗体提交事件
	 * @param commentEvent
	 */
	protected void onEventMainThread(CommentActivity.CommentEvent commentEvent) {
		
		// The tag check drops CommentEvents posted for other lists. A null adapter means the post
		// has not loaded yet, and the event is ignored.
		if (adapter != null && adapter.toString().equals(commentEvent.getTag())) {
			adapter.doComment(commentEvent.getMoodID(), commentEvent.getContent(),
					commentEvent.getFromUserID(),commentEvent.getFromUserName(),
					commentEvent.getDestuserID(),commentEvent.getDestUserName());
		}
	}
	
	/**
	 * 事件定义以实现输入法弹出与隐藏时的滚动效果
	 * @param scrollEvent
	 */
	protected void onEventMainThread(ScrollEvent scrollEvent) {
		if (adapter != null && adapter.toString().equals(scrollEvent.getTag())) {
			// The offset is negated and shifted by 10px before the smooth scroll, and it applies
			// only when the tag matches the current adapter.
			scrollView.smoothScrollBy(0, -scrollEvent.getScrollY()+10);
		}
	}

	public long getMoodId() {
		return moodId;
	}
}
