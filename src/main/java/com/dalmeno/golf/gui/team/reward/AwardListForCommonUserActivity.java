/*
 * Shows a team activity's header details and its list of awards with their winners, and offers a
 * share action. Loading runs as a chain: init calls getActivityInfo_2, and its success stores
 * mTeamActivity and calls loadActivityInfoOnUI, which in turn calls getCommonMemberList. The
 * progress dialog opened in the first step is dismissed by whichever step ends the chain. The
 * award response also supplies teamName, and the share button does nothing until teamName is set.
 * The team and activity keys come from saved state or the intent, with -1 when either is absent.
 */
package com.dalmeno.golf.gui.team.reward;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityPrize;
import com.dalmeno.golf.bean.TeamActivityPrizeResponse;
import com.dalmeno.golf.bean.TeamActivityResponse;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.function.Callback.ERROR;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.util.List;

@InjectLayer(parent=R.id.common,value=R.layout.activity_see_activity_reward)
public class AwardListForCommonUserActivity extends BasicActivity {
	@InjectView
	private TextView tv_activity_name;
	@InjectView
	private TextView tv_activity_time;
	@InjectView
	private TextView tv_activity_location;
	@InjectView
	private ImageView iv_team_icon;
	@InjectView
	private ListView lv_reward_list;
	@InjectView
	private TextView tv_reward_count;
	@InjectView
	private LinearLayout ll_no_reward;
	/**
	 * Null until the activity request succeeds; loadActivityInfoOnUI and the share click both read
	 * it.
	 */
	private TeamActivity mTeamActivity;
	private MyAdapter mAdapter;
	private long mActivityKey;
	private long mTeamKey;
	/**
	 * Set only by a successful award-list response; it gates the share button.
	 */
	private String teamName;
	public static void start(Context context, long teamKey, long activityKey){
		Intent intent = new Intent(context, AwardListForCommonUserActivity.class);
		intent.putExtra("teamKey", teamKey);
		intent.putExtra("activityKey", activityKey);
		context.startActivity(intent);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null){
			// A missing key falls back to -1, which is passed on to the requests without a check.
			mActivityKey = savedInstanceState.getLong("activityKey", -1);
			mTeamKey = savedInstanceState.getLong("teamKey", -1);
		}else{
			mActivityKey = getIntent().getLongExtra("activityKey", -1);
			mTeamKey = getIntent().getLongExtra("teamKey", -1);
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("activityKey", mActivityKey);
		outState.putLong("teamKey", mTeamKey);
	}
	@InjectInit
	private void init(){
		initTitle("颁奖");
		initRight("分享");
		// The adapter starts with no data; getCommonMemberList fills it or clears it.
		mAdapter = new MyAdapter(null, this);
		lv_reward_list.setAdapter(mAdapter);
		getActivityInfo_2();
	}

	/**
	 * 数据加载后加载界面
	 */
	private void loadActivityInfoOnUI(){
		// The background image is requested at 70dp square, converted to pixels for this display.
		ImageLoadUtils.loadActivityBG(iv_team_icon,
				URLUtils.getActivityBackgroundImageUrl(mTeamActivity.timeKey,
						ViewUtils.dip2px(this, 70), ViewUtils.dip2px(this,70)));
		tv_activity_name.setText(mTeamActivity.name);
		tv_activity_time.setText(DateUtils.format("yyyy.MM.dd",mTeamActivity.beginDate));
		tv_activity_location.setText(mTeamActivity.ballName);
		getCommonMemberList();
	}

	/**
	 * 根据球队活动key获取球队活动实体
	 */
	private void getActivityInfo_2(){
		showProgressDialog(null, new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				stopNetRequest();
				finish();
			}
		});
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		// An unsuccessful response, or a successful one with no activity, ends the chain here and
		// only dismisses the dialog.
		teamAPI.getBallTeamActivity(mActivityKey, App.app.getUserId_2(), new PrintMessageCallback<TeamActivityResponse>(){
			@Override
			public void onSuccess(TeamActivityResponse result) {
				if(result.isPackSuccess()){
					mTeamActivity = result.getActivity();
					if(mTeamActivity != null)
						loadActivityInfoOnUI();
					else
						dismissProgressDialog();
				}else{
					dismissProgressDialog();
				}
			}
			@Override
			public void onFail(ERROR error) {
				super.onFail(error);
				dismissProgressDialog();
			}
		});
	}
	/**
	 * 加载得奖者信息
	 */
	private void getCommonMemberList(){
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.getAwardedInfo(mActivityKey, App.app.getUserId_2(), new PrintMessageCallback<TeamActivityPrizeResponse>(this){
			@Override
			public void onSuccess(TeamActivityPrizeResponse result) {
				// The last step of the chain, so it closes the dialog opened in getActivityInfo_2.
				dismissProgressDialog();
				if(result.isPackSuccess()){
					List<TeamActivityPrize> list = result.getTeamActivityPrizeList();
					// Example: 4 prizes set the count to "（4）" and show the list; a null or empty
					// list clears the adapter, shows "（0）" and swaps in the no-award placeholder.
					if(list != null && !list.isEmpty()){
						mAdapter.setDataList(list);
						tv_reward_count.setText("（"+list.size()+"）");
						ll_no_reward.setVisibility(View.GONE);
						lv_reward_list.setVisibility(View.VISIBLE);
					}else{
						mAdapter.removeAll();
						tv_reward_count.setText("（0）");
						ll_no_reward.setVisibility(View.VISIBLE);
						lv_reward_list.setVisibility(View.GONE);
					}
					// teamName is stored even when the list is empty, so sharing still works with
					// no awards.
					teamName = result.getTeamName();
				}else{
					// On a failed response the list and count keep their previous contents.
					Toast.makeText(AwardListForCommonUserActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFail(ERROR error) {
				super.onFail(error);
				dismissProgressDialog();
			}
		});
	}
	private class MyAdapter extends CommonAdapter<TeamActivityPrize>{

		public MyAdapter(List<TeamActivityPrize> dataList, Context context) {
			super(dataList, context, R.layout.item_prize_for_common_user);
		}

		@Override
		public void convert(ViewHolder holder, TeamActivityPrize data) {
			holder.setText(R.id.tv_award_name, data.name);
			holder.setText(R.id.tv_prize, data.prizeName);
			// A count of 0 shows nothing, and 2 shows "2个".
			holder.setText(R.id.tv_award_count, data.prizeSize == 0 ? "":data.prizeSize+"个");
			// The winner row is hidden when userInfo is empty.
			holder.setVisibility(R.id.ll_name_container, TextUtils.isEmpty(data.userInfo) ? View.GONE:View.VISIBLE);
			holder.setText(R.id.tv_award_people, data.userInfo);
		}

	}


	public void click(View view){
		switch(view.getId()){
		case R.id.tv_second_menu_right:{
			// A non-empty teamName also implies mTeamActivity was loaded, because the award list
			// is only requested after the activity succeeds. The share uses a 150-pixel-square
			// team image.
			if(!TextUtils.isEmpty(teamName))
				ShareDialog.share(this,getSupportFragmentManager()
						,mTeamActivity.name+"奖品/获奖名单"
						, teamName+mTeamActivity.name+"奖品/获奖名单"
						, URLUtils.getTeamActivityPrizeShareUrl(mActivityKey,mTeamKey, App.app.getUserId_2())
						,URLUtils.getTeamImageUrl(mTeamKey, 150, 150), new ShareUtils.LogListener(this));
			break;
		}
		}
	}

}
