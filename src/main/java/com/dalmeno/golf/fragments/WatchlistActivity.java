/*
 * Shows two pages in a ViewPager, MineWatchFragment at index 0 and WatchMineFragment at index 1,
 * each with a text tab and an indicator image. init builds the fragment, text and image lists in
 * that same order, so one page index selects the matching tab in every list. Swiping updates the
 * tabs through changeListener, and tapping a tab runs click, which moves the pager and recolours
 * both tabs.
 */
package com.dalmeno.golf.fragments;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Ui;
import com.dalmeno.golf.R;
import com.dalmeno.golf.adapter.MainPagerAdapter;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent=R.id.common,value=R.layout.mine_watch_list)
public class WatchlistActivity extends BasicActivity{
	class Views{
		
		@InjectBinder(listeners = OnClick.class,method = "click")
		private TextView tv_mine_watch;
		@InjectBinder(listeners = OnClick.class,method = "click")
		private TextView tv_watch_mine;
		private ViewPager vp_watchlist;
		private ImageView image5;
		private ImageView image6;
		/**
		 * Filled in init; entries 0 and 1 must follow the fragment order.
		 */
		private List<ImageView> listimage;
		private List<TextView> text; 
		public int position;
	};
	
	@InjectAll
	Views v;
	private ArrayList<Fragment> fragments;
	@InjectInit
	private void init(){
		initTitle(R.string.mine_watchlists);
		
		// This order sets the page indexes that the tab lists and click's 0 and 1 rely on.
		fragments=new ArrayList<>();
		fragments.add(new MineWatchFragment());
		fragments.add(new WatchMineFragment());
		v.text = new ArrayList<TextView>();
		v.listimage = new ArrayList<ImageView>();
		v.listimage.add(v.image5);
		v.listimage.add(v.image6);
		v.text.add(v.tv_mine_watch);
		v.text.add(v.tv_watch_mine);
		Handler_Ui.resetLL(v.vp_watchlist);
		MainPagerAdapter adapter=new MainPagerAdapter(getSupportFragmentManager(), fragments);
		v.vp_watchlist.setAdapter(adapter);
		v.vp_watchlist.setOnPageChangeListener(changeListener);
	}
	ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Every tab is first reset to black with its image hidden, then the selected one is
			// coloured green (the same value as 0xFF32B14C) and its image shown.
			for (int j = 0; j < v.listimage.size(); j++) {
				(v.listimage.get(j)).setVisibility(View.GONE);
			    (v.text.get(j)).setTextColor(Color.BLACK);
			}
		    (v.text.get(position)).setTextColor(Color.rgb(0x32, 0xB1, 0x4C));
			(v.listimage.get(position)).setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		};

	/**
	 * setCurrentItem runs first, so when the page changes, the listener's colours are applied and
	 * then overwritten here. The other tab is left grey (0xFF999999) rather than black.
	 */
	public void click(View view){
		switch (view.getId()){
		
		case R.id.tv_mine_watch:
			v.vp_watchlist.setCurrentItem(0);
			v.tv_mine_watch.setTextColor(0xFF32B14C);
			v.tv_watch_mine.setTextColor(0xFF999999);
			break;
		case R.id.tv_watch_mine:
			v.vp_watchlist.setCurrentItem(1);
			v.tv_watch_mine.setTextColor(0xFF32B14C);
			v.tv_mine_watch.setTextColor(0xFF999999);
			break;
		default:
			break;
		}
	}
}
