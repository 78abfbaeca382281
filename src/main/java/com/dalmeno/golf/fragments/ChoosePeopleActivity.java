/*
 * Lets the user pick friends across three pager tabs and sends one invitation for the item named
 * by the launching intent. init reads the intent extras "id", "title" and "type", builds the three
 * fragments and attaches the page listener. On the right title button, click merges the selections
 * held in the static lists GlobalValue.globeFriend and globeNearFriend into an id list and posts
 * it under key 0, which result handles. Because those lists are static they outlive this screen,
 * so onDestroy clears them, but only when type was set to 1 by a sent request.
 */
package com.dalmeno.golf.fragments;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Ui;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.adapter.MainPagerAdapter;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.utils.GlobalValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(parent=R.id.common,value=R.layout.choose_people)
public class ChoosePeopleActivity extends BasicActivity {
	@InjectAll
	Views v;
	private ArrayList<Fragment> fragments;
	/**
	 * ARGB text colours for the tab labels: BLACK marks an unselected tab, GREEN the selected one.
	 */
	private final static int BLACK = 0xff999999;
	private final static int GREEN = 0xff32b14c;
	/**
	 * Intent extra "id", sent as messObjid; when it is empty, the right button only leaves the
	 * screen.
	 */
	private String watchId;
	private String title;
	/**
	 * Intent extra "type"; it picks the message text and the messType code in click.
	 */
	private String sign;
	/**
	 *0:返回，1：已发送邀请
	 */
	private int type;

	class Views{
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView tv_mine_friends,tv_nearby_friends,tv_address_book,tv_second_menu_right;
		private ViewPager vp_choose_people;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private ImageView ll_second_menu_left;
		/**
		 * Underline indicators, indexed like the pager pages; init builds the list.
		 */
		private List<ImageView> listimage;
		public int arg0;
		private ImageView image_line1,image_line2,image_line3;
	}
	/**
	 * Each tab label moves the pager to its page (0, 1 or 2), turns its own text GREEN and the
	 * other two BLACK; the underline follows through onPageSelected.
	 */
	public void click(View v){
		switch (v.getId()) {
		case R.id.tv_mine_friends:
			this.v.vp_choose_people.setCurrentItem(0);
			this.v.tv_mine_friends.setTextColor(GREEN);
			this.v.tv_nearby_friends.setTextColor(BLACK);
			this.v.tv_address_book.setTextColor(BLACK);
			break;
		case R.id.tv_nearby_friends:
			this.v.vp_choose_people.setCurrentItem(1);
			this.v.tv_nearby_friends.setTextColor(GREEN);
			this.v.tv_mine_friends.setTextColor(BLACK);
			this.v.tv_address_book.setTextColor(BLACK);
			break;
		case R.id.tv_address_book:
			this.v.vp_choose_people.setCurrentItem(2);
			this.v.tv_address_book.setTextColor(GREEN);
			this.v.tv_mine_friends.setTextColor(BLACK);
			this.v.tv_nearby_friends.setTextColor(BLACK);
			break;
		case R.id.tv_second_menu_right:
			String ids="";
			// With no target id there is nothing to invite to, so the screen closes with type 0
			// and nothing is cleared on destroy.
			if (TextUtils.isEmpty(watchId)) {
				type=0;
				back();
				return;
			}
			// Friends come first, then nearby friends; address-book numbers are not part of this
			// list.
			ArrayList<HashMap<String, Object>>list=new ArrayList<HashMap<String,Object>>();
			list.addAll(GlobalValue.globeFriend);
			list.addAll(GlobalValue.globeNearFriend);
			if (list.size()>0) {
				// Every id but the last is prepended with a comma and the last is appended. For
				// ids a, b, c: i=0 gives "a,", i=1 gives "b,a,", i=2 gives "b,a,c".
				for (int i = 0; i <list.size() ; i++) {
					if (i<list.size()-1) {
						ids=list.get(i).get("id").toString()+","+ids;
					}else {
						ids=ids+list.get(i).get("id").toString();
					}
				}
			}else {
				// With an empty selection it shows a toast and sends nothing; type keeps its old
				// value.
				showToast("请选择要邀请的好友");
				break;
			}
			if (isNetworkAvailable(this)) {
				refreshParams=new LinkedHashMap<String, Object>();
				refreshParams.put("sender", App.app.getData("userId"));
				refreshParams.put("messObjid", watchId);
				// watch sends messType 12, offer 14, reward 15, team 10 and activity 11; any other
				// sign leaves content and messType unset.
				if("watch".equals(sign)){
					refreshParams.put("content", App.app.getData("userName") +"邀请您加入"+title+"赛事!");
					refreshParams.put("messType", "12");
				}else if("offer".equals(sign)){
					refreshParams.put("content", App.app.getData("userName") +"邀请您参加"+title+"约球!");
					refreshParams.put("messType", "14");
				}else if ("reward".equals(sign)) {
					refreshParams.put("content", App.app.getData("userName") +"邀请您参加"+title+"悬赏!");
					refreshParams.put("messType", "15");
				}else if (("team").equals(sign)) {
					refreshParams.put("content", App.app.getData("userName") +"邀请您加入"+title+"球队!");
					refreshParams.put("messType", "10");
				}else if (("activity").equals(sign)) {
					refreshParams.put("content", App.app.getData("userName") +"邀请您参加"+title+"活动!");
					refreshParams.put("messType", "11");
				}
				refreshParams.put("title", title);
				refreshParams.put("idlist", ids);
				// Key 0 tags the response so that case 0 in result handles it.
				refreshCurrentList(GlobalValue.URL_INVITE_FRIENDS, refreshParams, 0);
				// Set when the request is sent, not when it succeeds, so onDestroy clears the
				// selections after either outcome.
				type=1;
			}else {
				showToast("请检查网络连接");
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Shows only the underline at the selected index; listimage needs an entry for every page
	 * (three).
	 */
	ViewPager.OnPageChangeListener changeListener=new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			int len=v.listimage.size();
			for(int i=0;i<len;i++){
				v.listimage.get(i).setVisibility(View.GONE);
			}
			v.listimage.get(position).setVisibility(View.VISIBLE);
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
	};
	@InjectHttp
	private void result(ResponseEntity r){
		switch (r.getKey()) {
		case 0:
			if (r.getStatus()==0) {
				try {
					JSONObject obj=new JSONObject(r.getContentAsString());
					boolean re=obj.getBoolean("success");
					if (re) {
						showToast("邀请成功");
						if (GlobalValue.globeBookNum.size()>0) {
							switchActivity(SendPhoneMsg.class);
							this.finish();
							//清除缓存号码
							if (GlobalValue.globeFriend.size()>0) {
								GlobalValue.globeFriend.clear();
							}
							if (GlobalValue.globeNearFriend.size()>0) {
								GlobalValue.globeNearFriend.clear();
							}
						}else {
							back();
						}
					}else {
						showToast("邀请失败");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//清除缓存号码
		if (type==1) {
			if (GlobalValue.globeBookNum.size()>0) {
				GlobalValue.globeBookNum.clear();
			}
			//清除缓存号码
			if (GlobalValue.globeFriend.size()>0) {
				GlobalValue.globeFriend.clear();
			}
			if (GlobalValue.globeNearFriend.size()>0) {
				GlobalValue.globeNearFriend.clear();
			}
			
		}
	}
	@SuppressLint("NewApi")
	@InjectInit
	private void init() {
		initTitle(R.string.choose_people);
		initRight(R.string.finish);
		if (getIntent()!=null) {
			watchId=getIntent().getStringExtra("id");
			title=getIntent().getStringExtra("title");
			sign=getIntent().getStringExtra("type");
		}
		fragments = new ArrayList<Fragment>();
		fragments.add(new MineFriendsFragment());
		fragments.add(new NearbyFriendFragment());
		fragments.add(new AddressFriendsFragment());
		v.listimage=new ArrayList<ImageView>();
		v.listimage.add(v.image_line1);
		v.listimage.add(v.image_line2);
		v.listimage.add(v.image_line3);
		Handler_Ui.resetLL(v.vp_choose_people);
		MainPagerAdapter adapter=new MainPagerAdapter(getSupportFragmentManager(), fragments);
		v.vp_choose_people.setAdapter(adapter);
		//添加切换事件监听
		v.vp_choose_people.setOnPageChangeListener(changeListener);
		addActivity(this);
	}


}
