/*
 * Shows one match's details and routes taps to related match screens. The match key comes from the
 * launching intent or from saved state, and initData needs it when it fetches the match info. The
 * result fills the cost rows, the text fields and the background image. It also decides whether
 * the publisher or the participant action bar is shown. The fetch runs on init and again on every
 * restart, so returning here reloads the page. Actions that read match fields do nothing until a
 * fetch has stored a match.
 */
package com.dalmeno.golf.gui.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.GetMatchInfoResponse;
import com.dalmeno.golf.bean.Match;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.StickyScrollView;
import com.dalmeno.golf.view.dialog.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

@InjectLayer(R.layout.match_detials)
public class MatchDetialsFromMatchActivity extends BasicActivity {
	/**
	 * Identifies the match for the fetch, the background URL and every screen opened from here;
	 * saved in onSaveInstanceState so it survives recreation.
	 */
	private long matchKey;

	/**
	 * Team keys from the last successful fetch, handed to the invite screen; null until a fetch
	 * succeeds.
	 */
	private ArrayList<Long> inviteTeamKeyList;
	
	/**
	 * Null until a fetch succeeds and returns a match; the click branches that read its fields
	 * check this first.
	 */
	private Match match;
	private ArrayList<ActivityCost> costList;
	@InjectView
	private TextView tv_match_startdate;
	@InjectView
	private TextView tv_match_enddate;
	@InjectView
	private TextView tv_match_name;
	@InjectView
	private TextView tv_match_count;
	@InjectView
	private TextView tv_match_sponser;
	@InjectView
	private TextView tv_match_info;
	@InjectView
	private ImageView iv_match_bg;
	
	/**
	 * Each view bound with method "click" routes its taps to click(View), which switches on the
	 * view id.
	 */
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	private ImageView share;

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	private TextView tv_match_edit;

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	private RelativeLayout rl_whether_public;
	@InjectView
	private TextView tv_sup;
	@InjectView
	private TextView tv_content_mobile;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	private RelativeLayout rl_match_counter;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	private RelativeLayout rl_match_group;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	private RelativeLayout rl_match_grade;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	private TextView tv_sign_up;

	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "click") })
	private TextView tv_invite_team;
	
	@InjectView(binders = {@InjectBinder(listeners = { OnClick.class }, method = "click") })
	private TextView tv_invite_team_user;
	
	@InjectView(binders = {@InjectBinder(listeners = { OnClick.class }, method = "click") })
	private TextView tv_sign_up_user;
	
	@InjectView
	private LinearLayout ll_match_user;
	
	@InjectView
	private LinearLayout ll_match_publisher;
	
	@InjectView
	private LinearLayout ll_cost;
	
	@InjectView
	private TextView tv_whether_public;
	
	@InjectView
	private StickyScrollView scrollView;

	@InjectView
	private View titleBar;

	/**
	 * Request code passed to InviteTeamActivity.start by both invite buttons.
	 */
	private static final int REQUEST_CODE_INVITE_TEAM = 1;

	/**
	 * Callers should open this screen through here so the "matchKey" extra matches the key that
	 * onCreate reads.
	 */
	public static void start(Context context, long matchKey) {
		Intent intent = new Intent(context, MatchDetialsFromMatchActivity.class);
		intent.putExtra("matchKey", matchKey);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority over the intent when the activity is recreated.
		if (savedInstanceState != null) {
			matchKey = savedInstanceState.getLong("matchKey");
		} else {
			// With no extra, the field's current value, 0, is kept.
			matchKey = getIntent().getLongExtra("matchKey", matchKey);
		}
	}
	
	@InjectInit
	 void init(){
		 // Ties the scroll view to the title bar before data loads.
		 scrollView.attachToTitleBar(titleBar);
		 initData();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads on return from another screen, for example after editing, so the shown details
		// are current.
		initData();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("matchKey", matchKey);
	}

	private void initData() {
		MatchAPI mapi = APIFactory.get(MatchAPI.class);
		// The current user's id is sent with the key; the same id later decides the publisher
		// layout.
		mapi.getMatchInfo(matchKey, App.app.getUserId_2(), new Callback<GetMatchInfoResponse>() {

			@Override
			public void onSuccess(GetMatchInfoResponse result) {
				if(result.isPackSuccess()){
					match = result.getMatch();
					inviteTeamKeyList=result.getTeamKeyList();
					// The cast requires the response to hold an ArrayList, or a null.
					costList=(ArrayList<ActivityCost>) result.getCostList();
					// Clearing first keeps repeated loads from stacking duplicate cost rows.
					ll_cost.removeAllViews();
					if(costList!=null&&costList.size()>0){
						for(int i=0;i<costList.size();i++){
							// Inflated without attaching, so a row is only added when it has a
							// price.
							View view =LayoutInflater.from(MatchDetialsFromMatchActivity.this).inflate(R.layout.cost_item_for_detials, ll_cost, false);
							// Costs with a null money are skipped; three costs with one null money
							// give two rows.
							if(costList.get(i).money!=null){
								ll_cost.addView(view);
								TextView tv_cost_name = (TextView) view.findViewById(R.id.tv_cost_name);
								TextView tv_cost_price = (TextView) view.findViewById(R.id.tv_cost_price);
								tv_cost_name.setText(costList.get(i).costName);
								tv_cost_price.setText(costList.get(i).money+"");
							}
						}
					}
					if (match != null) {
						// The publisher sees the publisher bar; everyone else sees the participant
						// bar.
						if(match.userKey==App.app.getUserId_2()){
							ll_match_publisher.setVisibility(View.VISIBLE);
							ll_match_user.setVisibility(View.GONE);
						}else{
							ll_match_publisher.setVisibility(View.GONE);
							ll_match_user.setVisibility(View.VISIBLE);
						}
						// Start time shows date and minutes; the sign-up deadline shows only the
						// date.
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm");
						SimpleDateFormat sdfs = new SimpleDateFormat(
								"yyyy-MM-dd");
						tv_match_startdate.setText(sdf.format(match.beginDate));
						tv_match_enddate
								.setText(sdfs.format(match.signUpEndTime));
						tv_match_count.setText(match.ballName);
						tv_match_name.setText(match.matchName);
						tv_match_sponser.setText(match.ballAddress);
						tv_content_mobile.setText(match.userMobile);
						tv_match_sponser.setText(match.userName);
						tv_match_info.setText(match.info);
						// A subsidyPrice of 50 is shown as "-50元".
						tv_sup.setText("-"+match.subsidyPrice+"元");
						// Any openType other than OPEN_ALL or OPEN_TEAM gets the
						// participants-and-invitees text.
						if(match.openType==Match.OPEN_ALL){
							tv_whether_public.setText("对所有人公开");
						}else if(match.openType==Match.OPEN_TEAM){
							tv_whether_public.setText("对所有球队及其成员公开");
						}else {
							tv_whether_public.setText("仅对参与方及被邀请方公开");
						}
						// Drop cached copies so an updated background is fetched again
						String matchBGAvator = URLUtils.getMatchBackground(matchKey);
						ImageLoader.getInstance().getDiskCache().remove(matchBGAvator);
						ImageLoader.getInstance().getMemoryCache().remove(matchBGAvator);
						// Loads the background only after both cache entries for its URL are
						// removed.
						ImageLoadUtils.loadGeneralImage(iv_match_bg, matchBGAvator);
					}
				}else{
					// The server's own message is shown when the packet reports failure.
					ToastShow(MatchDetialsFromMatchActivity.this, result.getPackResultMsg());
				}
				
			}
			@Override
			public void onFail() {
				// Network or call failure shows a fixed message and leaves the views as they were.
				ToastShow(MatchDetialsFromMatchActivity.this, "获取详情失败");
			}
		});
	}

	/**
	 * Shared tap handler; branches that need match fields are skipped until match is loaded.
	 */
	public void click(View v) {
		switch (v.getId()) {
			case R.id.share:
				if (match != null) {
					// The share link is built from the match's timeKey and the key, which is why a
					// loaded match is needed.
					ShareDialog.share(this, getSupportFragmentManager(), "赛事详情" , "赛事详情分享", URLUtils.matchDetialsShare(match.timeKey,matchKey) , null, new ShareUtils.LogListener(this));
				}
				break;
			case R.id.tv_sign_up:
				// Sign-up needs only the key, so it works before the fetch finishes.
				TeamSignUpMatchActivity.start(this, matchKey);
				break;
			case R.id.rl_match_counter:
				if (match != null) {
					MatchRuleShowActivity.start(this, matchKey);
				}
				break;
			case R.id.rl_match_group:
				if (match != null) {
					// The last argument tells the members screen whether the viewer published the
					// match.
					MatchSignUpMembersActivity.start(this, matchKey,match.userKey==App.app.getUserId_2());
				}
				break;
			case R.id.rl_match_grade:
				if (match != null) {
					TeamFightActivity.start(this, matchKey, match.matchName, match.ballName);
				}
				break;
			case R.id.tv_match_edit:
				MatchEditActivity.start(this, matchKey);
				break;
			case R.id.tv_invite_team:
				// Before a successful fetch the key list passed here is null.
				InviteTeamActivity.start(this, REQUEST_CODE_INVITE_TEAM, inviteTeamKeyList);
				break;
			case R.id.tv_invite_team_user:
				InviteTeamActivity.start(this, REQUEST_CODE_INVITE_TEAM, inviteTeamKeyList);
				break;
			case R.id.tv_sign_up_user:
				// The participant bar's sign-up opens the same screen as tv_sign_up.
				TeamSignUpMatchActivity.start(this, matchKey);
		}
	}

}
