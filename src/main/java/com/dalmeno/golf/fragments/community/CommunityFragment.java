/*
 * Hosts the community home screen: a TabLayout linked to a ViewPager with four
 * CommunityItemFragment pages, plus buttons for a new post and for messages. Views are injected
 * into the Views holder in onCreateView, and onViewCreated wires the pager and tabs. The third
 * tab, and both buttons, go through the login check. An unread-message badge is set from the
 * stored unread count when the view is created, and again on each RefreshEntity event with key 2.
 * The fragment stays registered on the EventBus from onCreate to onDestroy.
 */
package com.dalmeno.golf.fragments.community;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.app.GOLF;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.gui.common.fragment.BaseFragment;
import com.dalmeno.golf.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
* 社区首页
*/
public class CommunityFragment extends BaseFragment {
	
	@InjectAll
	Views v;
	
	
	/**
	 * Fields are filled by Handler_Inject.injectFragment, and clicks on the two annotated views
	 * are routed to click(View). The tablayout field is assigned by hand in onViewCreated.
	 */
	class Views{
		private TabLayout tablayout;
		@InjectBinder(listeners = {OnClick.class},method="click")
		private View iv_community_new;
        private ViewPager viewpager;
		@InjectBinder(listeners = {OnClick.class},method="click")
		private  View iv_community_msg;
         private   View hd_comunity_msg;      
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_community, container, false);
		Handler_Inject.injectFragment(this, v);
		return v;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		//处理Fragment中的布局为了防止布局和导航条遮盖
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View color = view.findViewById(R.id.title);
			color.setPadding(0, ViewUtils.getStatusBarHeight(getActivity()),
					0, 0);		
		 }
		// A limit of 3 keeps all four pages alive, so switching tabs does not recreate them.
		v.viewpager.setOffscreenPageLimit(3);
		v.viewpager.setAdapter(new CommunityPagerAdapter(getChildFragmentManager()));
		
		v.tablayout=(TabLayout) view.findViewById(R.id.tablayout);		
		v.tablayout.setupWithViewPager(v.viewpager);
		// Removes the listeners that setupWithViewPager added and installs a replacement that
		// still moves the pager through super.onTabSelected.
		v.tablayout.clearOnTabSelectedListeners();
		v.tablayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(v.viewpager){

			private TabLayout.Tab lastSelectTab;

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Position 2 is the tab that needs login. When doLoginIfNeeded returns true, the
				// pager is not moved and the tab bar switches back to the previous tab.
				if(tab.getPosition()==2){
					//球友选项需要登入
					if(GOLF.loginRequest.doLoginIfNeeded(activity)){
						//未登入的情况下
						if(lastSelectTab==null){
							// If no tab has been accepted yet, the fallback is the first tab.
							lastSelectTab=v.tablayout.getTabAt(0);
						}
						ViewUtils.tabLayoutSelectTab(v.tablayout, lastSelectTab);
						return;
					}
				}
				super.onTabSelected(tab);
				lastSelectTab=tab;
			}
			
		});
		// Badge rule: any unread count above 0 shows the badge, and 0 or less hides it.
		// onEventMainThread repeats the same rule.
		if(AppConfigs.getCommunityMessageUnreadCount(App.app.getUserId_2())>0){
			
				v.hd_comunity_msg.setVisibility(View.VISIBLE);
		   }else{
			   
				v.hd_comunity_msg.setVisibility(View.GONE);
		   }
	}
	
	public void click(View view){
		
		switch (view.getId()) {
		case R.id.iv_community_new:
			// doLoginIfNeeded returning false means the user can go ahead; when it returns true
			// the action is dropped.
			if(!GOLF.loginRequest.doLoginIfNeeded(activity)){
				PublishTalkActivity.start(activity);
			}
			break;
         case R.id.iv_community_msg:
			
        	 if(!GOLF.loginRequest.doLoginIfNeeded(activity)){
     			Intent intent= new Intent(getActivity(), CommunityMessageActivity.class);
     			startActivity(intent);
     			}
				break;
		default:
			break;
		}
		
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 监听消息列表界面点击事件
	 * @param refreshEntity
	 */
	public void onEventMainThread(RefreshEntity refreshEntity){
		int key= refreshEntity.getKey();
		// Only key 2 updates the badge; RefreshEntity events with any other key are ignored.
		if(key==2){
			if(AppConfigs.getCommunityMessageUnreadCount(App.app.getUserId_2())>0){
				
					v.hd_comunity_msg.setVisibility(View.VISIBLE);
			   }else{
				   
					v.hd_comunity_msg.setVisibility(View.GONE);
			   	}
					
		}
		
	}
	/**
	 * All four page fragments are created up front, and position i returns fragments[i] under
	 * titles[i]. getCount reads the titles array, so both lists must stay the same length and in
	 * the same order.
	 */
	private class CommunityPagerAdapter extends FragmentPagerAdapter{

		private final String titles[] = {"最新","热门","球友","附近"};
	    private List<Fragment> fragments = new ArrayList<Fragment>();
		public CommunityPagerAdapter(FragmentManager fm) {
			super(fm);
			fragments.add(CommunityItemFragment.newInstance(-1,0));
			fragments.add(CommunityItemFragment.newInstance(2,0));
			fragments.add(CommunityItemFragment.newInstance(0,0));
			fragments.add(CommunityItemFragment.newInstance(1,0));
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			
			return fragments.get(position);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
	}
}
