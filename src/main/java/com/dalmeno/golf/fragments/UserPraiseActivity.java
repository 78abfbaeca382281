/*
 * Shows the users who praised one mood, loaded page by page using the mood id taken from the
 * intent. start puts the id in the intent, init sets the title and sends the first request, and
 * call either moves to the next page and appends or reloads from page 1. result turns each
 * returned row into a map in dataList. The list adapter displays those maps, and itemClick reads
 * them by position.
 */
package com.dalmeno.golf.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.adapter.UserPraiseAdapter;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.Community;
import com.dalmeno.golf.fragments.community.MineAttentionActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.common,value = R.layout.userpraise)
public class UserPraiseActivity extends BasicActivity{
	/**
	 * Row taps go to itemClick. Both pull directions are enabled and reported to call.
	 */
	@InjectView(binders = @InjectBinder(listeners=OnItemClick.class, method="itemClick"), down =true,pull = true)
	private ListView lv_user_prise;

	/**
	 * Null marks a fresh load: the next successful reply clears dataList and sets a new adapter
	 * instead of appending.
	 */
	private UserPraiseAdapter adapter;
	private Intent intent;
	
	@SuppressWarnings("rawtypes")
	private CommonListBean<Community.ForwardBeen> beans;
	/**
	 * One-based page number sent with each request; each page asks for 10 rows.
	 */
	private int page=1;
	
	/**
	 * 点赞用户列表的数据
	 */
	private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	/**
	 * refresh reads this int extra with a default of -1, so open the screen through here or supply
	 * "moodId" yourself.
	 */
	public static void start(Context context,int moodId){
		Intent intent =new Intent(context, UserPraiseActivity.class);
		intent.putExtra("moodId", moodId);
		context.startActivity(intent);
	}
	@InjectInit
	private void init(){
		initTitle(R.string.assist_list);
		refresh();
	}	
	
	/*
	 * 点击点赞用户列表
	 */
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		  // Position indexes dataList directly; userId was stored as text in result, so it is
		  // parsed back to a long here.
		  MineAttentionActivity.start(this, Long.parseLong(dataList.get(position).get("userId").toString()), false);
	}
	/**
	 * 刷新
	 */
	private void refresh() {
		int moodId = getIntent().getIntExtra("moodId",-1);
		showProgressDialog("加载中...");
		refreshParams = new LinkedHashMap<String, Object>();
		refreshParams.put("page", "" + page);
		refreshParams.put("rows", "10");
		refreshParams.put("mId", moodId + "");
		  // Key 0 tags this request; result handles only that key.
		  refreshCurrentList(GlobalValue.URL_USER_ASSISTLIST,refreshParams, 0);
	}
	@InjectPullRefresh
	public void call(int t) {
		// 1 loads the next page, whose rows are appended. 2 sets adapter to null and page to 1, so
		// the reply clears dataList and rebuilds the list. Other values do nothing.
		switch (t) {
		case 1:
			page++;
			refresh();
			break;
		case 2:
			adapter=null;
			page=1;
			refresh();
			break;
		}
	}
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@InjectHttp
	private void result(ResponseEntity r) {
	     dismissProgressDialog();
		if (r.getStatus() == 0) {
			switch (r.getKey()) {
			case 0:
				beans = (CommonListBean<com.dalmeno.golf.bean.Community.ForwardBeen>) JsonUtils.getBean(r.getContentAsString(),CommonListBean.class,Community.ForwardBeen.class);
				// The message is shown, but any rows in the reply are still listed.
				if (!beans.getSuccess()) {
					showToast(beans.getMessage());
				}	
				if (beans.getRows()!=null) {
						// Existing rows are kept while an adapter exists, which is how page 2
						// follows page 1's ten rows on screen.
						if (adapter==null) {
							dataList.clear();
						}
					for (Community.ForwardBeen data : beans.getRows()) {
							HashMap<String, Object> map=new HashMap<String, Object>();
							if (data.getUserPic()!=null) {
								map.put("ci_prise_head", "http://www.app-server.example:8081/"+data.getUserPic());
							}
							if (data.getUserName()!=null) {
								map.put("tv_prise_title", data.getUserName());
							}
							if (data.getBirthday()!=null) {
								map.put("tv_prise_old", data.getBirthday()+"");
							}
							map.put("tv_prise_inch", data.getAlmost());
							map.put("sex", data.getSex());
							map.put("userId", data.getuId()+"");
							dataList.add(map);
					}
					if (adapter==null) {
						adapter=new UserPraiseAdapter(lv_user_prise, dataList,R.layout.praise_item);
						lv_user_prise.setAdapter(adapter);
					}else {
						adapter.notifyDataSetChanged();
					}
				}
				// Both indicators are stopped whichever pull started the load; a non-zero status
				// does the same below.
				PullToRefreshManager.getInstance().onHeaderRefreshComplete();
				PullToRefreshManager.getInstance().onFooterRefreshComplete();
				break;
			}
		} else {
			PullToRefreshManager.getInstance().onHeaderRefreshComplete();
			PullToRefreshManager.getInstance().onFooterRefreshComplete();
		}
	}
}
