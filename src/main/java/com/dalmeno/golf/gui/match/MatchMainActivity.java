/*
 * Shows two tabs of match lists: hot matches first and the user's own matches second.
 * MatchViewPagerAdapter builds each tab as a RecyclerView when the pager asks for it. Each list
 * sits in a RecyclerViewLoadMoreWrapper whose load-more callback asks MatchAPI for the next page,
 * appends the rows to that tab's adapter and then marks loading finished. Page counters, adapters
 * and wrappers are fields of the pager adapter, so each tab keeps its own paging state for as long
 * as that adapter lives. Tapping a row opens either the edit screen or the detail screen,
 * depending on the match state.
 */
package com.dalmeno.golf.gui.match;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetHotMatchListResponse;
import com.dalmeno.golf.bean.GetMyMatchListResponse;
import com.dalmeno.golf.bean.MatchHotBean;
import com.dalmeno.golf.bean.MyMatch;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewDivider;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewLoadMoreWrapper;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewLoadMoreWrapper.OnLoadMoreListener;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewLoadMoreWrapper.RecyclerLoadMoreAdapter;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

@InjectLayer(R.layout.activity_match_main)
public class MatchMainActivity extends BasicActivity {

	@InjectView(binders=@InjectBinder(method="onBackClick", listeners=OnClick.class))
	private ImageView iv_back;
	
	@InjectView(binders=@InjectBinder(method="onCreateMatchClick", listeners=OnClick.class))
	private TextView tv_create_match;
	
	@InjectView
	private TextView tv_title;
	@InjectView
	private TabLayout tabLayout;
	@InjectView
	private ViewPager viewPager;
	
	/**
	 * Starts with no extras, because both lists are keyed only by the current user id, which the
	 * pager adapter reads itself.
	 */
	public static void start(Context context){
		Intent intent = new Intent(context, MatchMainActivity.class);
		context.startActivity(intent);
	}
	
	@InjectInit
	void init(){
		
		// The tabs take their labels from getPageTitle of whatever adapter the pager holds, so the
		// adapter set on the next line supplies both titles.
		tabLayout.setupWithViewPager(viewPager);
		viewPager.setAdapter(new MatchViewPagerAdapter());
	}
	
	void onBackClick(View v){
		finish();
	}
	
	/**
	 * The creation flow is started without a request code, so no result comes back to this screen
	 * and the lists are not refreshed from it.
	 */
	void onCreateMatchClick(View view){
		
		CreateMatchStepOneActivity.start(this);
	}
	
	/**
	 * Static, so it keeps no reference to the activity; every view, resource and toast uses the
	 * container's context instead.
	 */
	private static class MatchViewPagerAdapter extends PagerAdapter{
		
		/**
		 * Read once when the adapter is created; both list requests send this same user id.
		 */
		private long userKey = App.app.getUserId_2();
		/**
		 * Next page number for the hot list. It starts at 0 and is raised as soon as a request is
		 * sent, before its response arrives.
		 */
		private int hotPageIndex;
		/**
		 * Next page number for the user's own list, kept the same way as hotPageIndex.
		 */
		private int myPageIndex;
		
		/**
		 * Replaced each time instantiateItem builds page 0; the load-more callback reaches the
		 * current wrapper through this field.
		 */
		private RecyclerViewLoadMoreWrapper hotLoadMoreWrapper;
		
		private RecyclerViewLoadMoreWrapper myLoadMoreWrapper;
		
		/**
		 * Also replaced on each rebuild of page 0; the click and load-more callbacks read the
		 * current instance from this field.
		 */
		private HotMatchAdapter hotMatchAdapter;
		
		private MyMatchAdapter myMatchAdapter;
		
		@Override
		public CharSequence getPageTitle(int position) {

			// Any position other than 0 gets the second title.
			return position==0 ? "热门对抗赛" : "我的对抗赛";
		}
		@Override
		public int getCount() {
			
			// Fixed at two pages, matching the two branches in instantiateItem.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			
			// instantiateItem returns the RecyclerView itself as the page key, so an identity
			// check is enough.
			return view==object;
		}
		
		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			
			// Stays null, and is returned as null, for any position other than 0 or 1.
			RecyclerView recyclerView = null;
			if(position==0){
				
				recyclerView = new RecyclerView(container.getContext());
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(container.getContext(), LinearLayoutManager.VERTICAL, false);
				recyclerView.setLayoutManager(linearLayoutManager);
				recyclerView.addItemDecoration(new RecyclerViewDivider(container.getContext(), 0, 1, container.getResources().getColor(R.color.common_divide)));
				// Starts with a null list; rows arrive only through addDataListAtLast in the
				// load-more callback below.
				hotMatchAdapter = new HotMatchAdapter(null, container.getContext());
				
				// Added to the container before it is returned; destroyItem removes it again.
				container.addView(recyclerView);
				hotMatchAdapter.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(ViewHolder holder, int position) {
						
						// The position from the listener indexes the adapter's data, and the row's
						// timeKey is passed to the detail screen as its key.
						MatchHotBean match = hotMatchAdapter.getDataAt(position);
						MatchDetialsFromMatchActivity.start(container.getContext(), match.timeKey);
					}
				});
				
				hotLoadMoreWrapper = new RecyclerViewLoadMoreWrapper(recyclerView, hotMatchAdapter);
				hotLoadMoreWrapper.setOnLoadMoreListener(new OnLoadMoreListener() {
					
					@Override
					public void onLoadMore() {
						
						MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
						// Sends the current hotPageIndex. The first call sends 0, and because the
						// increment below runs right away, the next load asks for page 1 even if
						// this request fails.
						matchAPI.getHotMatchList(hotPageIndex, userKey, new Callback<GetHotMatchListResponse>() {
							
							@Override
							public void onSuccess(GetHotMatchListResponse result) {
								
								if(result.isPackSuccess()){
									
									// Appends, so rows from earlier pages stay in place.
									hotMatchAdapter.addDataListAtLast(result.getList());
								}else{
									
									Toast.makeText(container.getContext(), result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
								}
								
								// Reached whether the server reports success or an error, so the
								// wrapper always leaves its loading state after a response.
								hotLoadMoreWrapper.setLoadMoreFinished();
							}
							
							@Override
							public void onFail() {
								
								hotLoadMoreWrapper.setLoadMoreFinished();
								Toast.makeText(container.getContext(), "获取热门赛事失败", Toast.LENGTH_SHORT).show();
							}
						});
						// Runs synchronously, right after the request is issued, not inside the
						// callback.
						hotPageIndex++;
					}
				});
				// Loads the first page as soon as the page is built. hotPageIndex is never reset,
				// so a rebuilt page with a fresh, empty adapter continues from the page number the
				// old one reached.
				hotLoadMoreWrapper.invokeLoadMore(false);
			}else if(position==1){
				
				recyclerView = new RecyclerView(container.getContext());
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(container.getContext(), LinearLayoutManager.VERTICAL, false);
				recyclerView.setLayoutManager(linearLayoutManager);
				recyclerView.addItemDecoration(new RecyclerViewDivider(container.getContext(), 0, 1, container.getResources().getColor(R.color.common_divide)));
				
				myMatchAdapter = new MyMatchAdapter(null, container.getContext());
				
				container.addView(recyclerView);
				myMatchAdapter.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(ViewHolder holder, int position) {
						
						MyMatch myMatch = myMatchAdapter.getDataAt(position);
						
						// Only STATE_NEW matches open the edit screen; every other state opens
						// details. Both screens are keyed by matchKey.
						if(myMatch.state==MyMatch.STATE_NEW){
							
							MatchEditActivity.start(container.getContext(), myMatch.matchKey);
						}else{

							MatchDetialsFromMatchActivity.start(container.getContext(), myMatch.matchKey);
						}
					}
				});
				
				myLoadMoreWrapper = new RecyclerViewLoadMoreWrapper(recyclerView, myMatchAdapter);
				myLoadMoreWrapper.setOnLoadMoreListener(new OnLoadMoreListener() {
					
					@Override
					public void onLoadMore() {
						
						MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
						
						matchAPI.getMyMatchList(myPageIndex, userKey, new Callback<GetMyMatchListResponse>() {
							
							@Override
							public void onSuccess(GetMyMatchListResponse result) {
								
								if(result.isPackSuccess()){
									
									myMatchAdapter.addDataListAtLast(result.getList());
								}else{
									
									Toast.makeText(container.getContext(), result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
								}
								myLoadMoreWrapper.setLoadMoreFinished();
							}
							
							@Override
							public void onFail() {
								
								Toast.makeText(container.getContext(), "获取我的赛事失败", Toast.LENGTH_SHORT).show();
								myLoadMoreWrapper.setLoadMoreFinished();
							}
						});
						// Increased right away, as hotPageIndex is, so a failed request still
						// moves the counter forward.
						myPageIndex++;
					}
				});
				// Loads the first page of the user's matches when the page is built; myPageIndex
				// is not reset here either.
				myLoadMoreWrapper.invokeLoadMore(false);
			}
			return recyclerView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			
			// Removes the RecyclerView that instantiateItem added, since that view is the page
			// object.
			container.removeView((View)object);
		}
	}
	
	/**
	 * Binds hot-match rows. Rows are recycled, so every view in the row is set on each bind.
	 */
	private static class HotMatchAdapter extends RecyclerLoadMoreAdapter<MatchHotBean>{

		public HotMatchAdapter(List<MatchHotBean> dataList, Context context) {
			super(dataList, context, R.layout.item_hot_match);
		}

		@Override
		protected void onBindContentViewHolder(RecyclerViewHolder holder,
				int position) {
			
			MatchHotBean match = getDataAt(position);
			
			// The background image URL is built from the match's timeKey, with a default image
			// resource.
			ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView)holder.getView(R.id.avator), URLUtils.getMatchBackground(match.timeKey));
			
			// The badge covers the signup and in-progress states. Any other state clears it, so a
			// recycled row never keeps an earlier row's badge.
			if(match.state==MatchHotBean.STATE_SIGNUP){
				
				holder.setImageResource(R.id.iv_state, R.drawable.bmz);
			}else if(match.state==MatchHotBean.STATE_COMPETITION){
				
				holder.setImageResource(R.id.iv_state, R.drawable.ic_match_going);
			}else{
				
				holder.setImageDrawable(R.id.iv_state, null);
			}
			
			holder.setText(R.id.name, match.matchName);
			// Creates a new formatter on each bind; the pattern prints only the month and the day.
			holder.setText(R.id.date, new SimpleDateFormat("MM月dd号", Locale.CHINA).format(match.beginDate));
			holder.setText(R.id.location, match.ballName);
			holder.setText(R.id.type, match.matchTypeName);
			// The count is concatenated with an empty string so it is passed as text.
			holder.setText(R.id.person_number, match.sumCount+"");
		}
	}
	
	/**
	 * Uses the same row layout as the hot list, plus a third badge for STATE_NEW matches.
	 */
	private static class MyMatchAdapter extends RecyclerLoadMoreAdapter<MyMatch>{

		public MyMatchAdapter(List<MyMatch> dataList, Context context) {
			super(dataList, context, R.layout.item_hot_match);
		}

		@Override
		protected void onBindContentViewHolder(RecyclerViewHolder holder,
				int position) {
			
			MyMatch match = getDataAt(position);
			
			// The image is keyed by timeKey, while taps on these rows pass matchKey.
			ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView)holder.getView(R.id.avator), URLUtils.getMatchBackground(match.timeKey));
			
			if(match.state==MyMatch.STATE_SIGNUP){
				
				holder.setImageResource(R.id.iv_state, R.drawable.bmz);
			}else if(match.state==MyMatch.STATE_COMPETITION){
				
				holder.setImageResource(R.id.iv_state, R.drawable.ic_match_going);
			}else if(match.state==MyMatch.STATE_NEW){
				
				holder.setImageResource(R.id.iv_state, R.drawable.ic_match_not_publish);
			}else{
				
				// Clears the badge for unlisted states so recycled rows stay accurate.
				holder.setImageDrawable(R.id.iv_state, null);
			}
			
			holder.setText(R.id.name, match.matchName);
			holder.setText(R.id.date, new SimpleDateFormat("MM月dd号", Locale.CHINA).format(match.beginDate));
			holder.setText(R.id.location, match.ballName);
			holder.setText(R.id.type, match.matchTypeName);
			holder.setText(R.id.person_number, match.sumCount+"");
		}
	}
}
