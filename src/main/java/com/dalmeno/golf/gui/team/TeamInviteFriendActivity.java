/*
 * Lets the user pick friends to invite to a match, game offer, reward, team or activity, then
 * sends one invitation request covering all of them. init reads the target id, title and kind from
 * the Intent and sets up a three-page pager (own friends, nearby, address book). The tab labels
 * are recoloured by click, and the indicator lines follow onPageSelected. The picked users sit in
 * shared GlobalValue lists. click merges them into a comma-separated id list and posts it, result
 * handles the reply, and onDestroy empties the shared lists once a request has been sent.
 */
package com.dalmeno.golf.gui.team;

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
import com.dalmeno.golf.fragments.AddressFriendsFragment;
import com.dalmeno.golf.fragments.MineFriendsFragment;
import com.dalmeno.golf.fragments.NearbyFriendFragment;
import com.dalmeno.golf.fragments.SendPhoneMsg;
import com.dalmeno.golf.utils.GlobalValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@InjectLayer(parent = R.id.common, value = R.layout.choose_people)
public class TeamInviteFriendActivity extends BasicActivity {

	@InjectAll
	Views v;
	/**
	 * Text colours for the selected tab and the unselected tabs, as ARGB with full alpha.
	 */
	private static final int GREEN = 0xFF32B14C;
	private static final int BLACK = 0xFF999999;
	private ArrayList<Fragment> fragments;
	/**
	 * Invitation kind from the type extra; click maps it to the message text and messType.
	 */
	private String sign;
	private String title;
	/**
	 * Id of the object being invited to, sent as messObjid; when it is empty the finish button
	 * goes back without sending anything.
	 */
	private String watchId;

	@SuppressLint("NewApi")
	@InjectInit
	private void init() {
		initTitle("选择邀请人");
		initRight(R.string.finish);
		if(null != getIntent()){
			watchId = getIntent().getStringExtra("id");
			title = getIntent().getStringExtra("title");
		    sign = getIntent().getStringExtra("type");
		}
		
		// The fragment order fixes the page indexes used by click (0 own friends, 1 nearby, 2
		// address book). It must match the order of the indicator images below, because
		// onPageSelected uses the page position as the image index.
		fragments = new ArrayList<Fragment>();
		fragments.add(new MineFriendsFragment());
		fragments.add(new NearbyFriendFragment());
		fragments.add(new AddressFriendsFragment());
		v.listimage = new ArrayList<ImageView>();
		v.listimage.add(v.image_line1);
		v.listimage.add(v.image_line2);
		v.listimage.add(v.image_line3);
		Handler_Ui.resetLL(v.vp_choose_people);
		MainPagerAdapter adapter = new MainPagerAdapter(
				getSupportFragmentManager(), fragments);
		v.vp_choose_people.setAdapter(adapter);
		v.vp_choose_people.setOnPageChangeListener(changeListener);
        addActivity(this);
	}

	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView tv_mine_friends;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView tv_nearby_friends;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView tv_address_book;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private ImageView ll_second_menu_left;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private TextView tv_second_menu_right;
		private ViewPager vp_choose_people;
		private List<ImageView> listimage;
		public int arg0;
		private ImageView image_line1,image_line2,image_line3;
	}
	
	ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		// Hides every indicator line, then shows the one under the selected page. position indexes
		// listimage, so there must be one image per fragment.
		public void onPageSelected(int position) {
			for (int i = 0; i < v.listimage.size(); i++) {
				v.listimage.get(i).setVisibility(View.GONE);
			}
			v.listimage.get(position).setVisibility(View.VISIBLE);
		}

	};
	/**
	 * 1 once an invite request has been sent, 0 when leaving without one; onDestroy empties the
	 * shared selection lists only for 1.
	 */
	private int type;
	/**
	 * Tab clicks move the pager and recolour all three tab labels, because a swipe only moves the
	 * indicator lines. The finish button builds and sends the invitation.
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
			//获取globefriend,globenearfriend
			String ids = "";
			if(!TextUtils.isEmpty(watchId)){
		    ArrayList<HashMap<String, Object>> allUser = new ArrayList<>();
		    allUser.addAll(GlobalValue.globeFriend);
		    allUser.addAll(GlobalValue.globeNearFriend);
		    if(allUser.size() > 0){
		    	int i = 0;
		    	// Each id except the last goes in front of the string, and the last is appended:
		    	// ids a, b, c give "a,", then "b,a,", then "b,a,c". Users present in both lists
		    	// are not merged.
		    	for(i = 0; i < allUser.size(); i++){
		    		if(i < allUser.size() - 1){
		    			ids = allUser.get(i).get("id").toString()+","+ids;
		    		}
		    		else{
		    			ids += allUser.get(i).get("id").toString();
		    		}
		    		
		    	}
		    	if (isNetworkAvailable(this)) {
					refreshParams = new LinkedHashMap<String, Object>();
					refreshParams.put("sender", App.app.getData("userId"));
					refreshParams.put("messObjid", watchId);
					// Only these five kinds set content and messType; any other type value sends
					// the request without them.
					if("watch".equals(sign)) {
						refreshParams.put("content", App.app.getData("userName") + "邀请您加入"+ title +"赛事!");
						refreshParams.put("messType", "12");
					} else if("offer".equals(sign)) {
						refreshParams.put("content", App.app.getData("userName") + "邀请您参加"+ title +"约球!");
						refreshParams.put("messType", "14");
					} else if("reward".equals(sign)) {
						refreshParams.put("content", App.app.getData("userName") + "邀请您参加"+ title +"悬赏!");
						refreshParams.put("messType", "15");
					}  else if("team".equals(sign)) {
						refreshParams.put("content", App.app.getData("userName") + "邀请您加入"+ title +"球队!");
						refreshParams.put("messType", "10");
					} else if("activity".equals(sign)) {
						refreshParams.put("content", App.app.getData("userName") + "邀请您参加"+ title +"活动!");
						refreshParams.put("messType", "11");
					}
					refreshParams.put("title", title);
					refreshParams.put("idlist", ids);
					refreshCurrentList(GlobalValue.URL_INVITE_FRIENDS,
							refreshParams, 0);				
					// Set right after the request is queued, so onDestroy empties the selections
					// whether or not a reply arrives.
					type = 1;
				} else {
					showToast("请检查网络连接");
				}
		    }
		    else{
		    	showToast("请选择要邀请的好友");
		    }
			}
			else{
				type = 0;
				back();
			}
			
			break;
		}
		
	}
	/**
	 * Handles the reply to the invite request (key 0). On success with address-book entries
	 * picked, it opens SendPhoneMsg and finishes, clearing both friend lists but keeping
	 * globeBookNum for that screen. On success without them it goes back. A reply without a
	 * boolean success field is only logged.
	 */
	@InjectHttp
	private void result(ResponseEntity r) {
		switch (r.getStatus()) {
		case 0:
			switch (r.getKey()) {
			case 0:
					try {
						JSONObject jo = new JSONObject(r.getContentAsString());
						boolean success =jo.getBoolean("success");
						if(success) {
							showToast("邀请成功");
							if(GlobalValue.globeBookNum.size() > 0){
								switchActivity(SendPhoneMsg.class);
								finish();
								if(GlobalValue.globeFriend.size() > 0){
									GlobalValue.globeFriend.clear();
								}
						        if(GlobalValue.globeNearFriend.size() > 0){
						        	GlobalValue.globeNearFriend.clear();
						        }
								break;
							}
							else{
								back();
							}
						    
						} else {
							showToast("邀请失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
				break;
			
			}
		}
	}
	/**
	 * After super, and only when type is 1, empties the address-book, friend and nearby selection
	 * lists.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(type == 1){
			if(GlobalValue.globeBookNum.size() > 0){
				GlobalValue.globeBookNum.clear();
			}
			if(GlobalValue.globeFriend.size() > 0){
				GlobalValue.globeFriend.clear();
			}
	        if(GlobalValue.globeNearFriend.size() > 0){
	        	GlobalValue.globeNearFriend.clear();
	        }
		}
		
	}
}
