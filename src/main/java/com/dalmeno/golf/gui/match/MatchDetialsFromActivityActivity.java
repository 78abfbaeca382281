/*
 * Shows one team activity linked to a match and lets the user sign up, cancel, sign up again, open
 * the match rules or team results, or call the organizer. onCreate takes matchKey and timeKey from
 * the saved state or the launching Intent. The injection framework then calls init, which links
 * the scroll view to the title bar and runs initData. onRestart runs initData again so the screen
 * is refreshed after returning from a child screen. initData fetches the activity by timeKey,
 * fills the fields that click reads, and chooses which sign-up panel is visible.
 */
package com.dalmeno.golf.gui.match;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityResponse;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.gui.team.activity.ActivityCancleSignUp;
import com.dalmeno.golf.gui.team.activity.ReSignUpActivity;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.StickyScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.match_detials_from_activity)
public class MatchDetialsFromActivityActivity extends BasicActivity {
    @InjectView
    private View titleBar;
    @InjectView
    private StickyScrollView scrollView;
    @InjectView
    private ImageView iv_match_bg;
    @InjectView
    private TextView tv_match_name;
    @InjectView
    private TextView tv_match_count;
    @InjectView
    private TextView tv_match_startdate;
    @InjectView
    private TextView tv_match_sponser;
    @InjectView
    private TextView tv_match_style;
    @InjectView
    private TextView tv_whether_public;
    @InjectView
    private TextView tv_match_enddate;
    @InjectView
    private TextView tv_match_info;
    /**
     * The binder sends taps on these views to click, which dispatches on the view id.
     */
    @InjectView(binders=@InjectBinder(listeners=OnClick.class,method="click"))
    private TextView tv_sign_up, tv_match_phone;
    @InjectView
    private TextView tv_content_mobile, tv_sup;
    @InjectView(binders=@InjectBinder(listeners=OnClick.class,method="click"))
    private RelativeLayout rl_match_counter, rl_match_grade, rl_whether_public;
    @InjectView(binders=@InjectBinder(listeners=OnClick.class,method="click"))
    private Button btn_cancle, btn_resign;
    @InjectView
    private LinearLayout ll_cost;
    @InjectView(binders=@InjectBinder(listeners=OnClick.class,method="click"))
    private LinearLayout ll_cancle;
    @InjectView
    private LinearLayout ll_already_sign, ll_not_sign;
    /**
     * matchKey is only passed on to the rule and team-result screens; timeKey selects the activity
     * that initData fetches and that sign-up uses.
     */
    private long matchKey;
    private long timeKey;
    /**
     * activity, teamMember and the flags below stay null or false until a successful fetch, which
     * is why click checks activity and teamMember before using them.
     */
    private TeamActivity activity;
    private TeamMember teamMember;
    private boolean hasSignUp;
    private boolean hasReleaseScore;
    private boolean canSubsidy;
    private List<ActivityCost> costList;
    private long activitySignUpKey;

    private final static int REQUEST_CODE_INVITE_TEAM= 1;

    /**
     * Both keys travel as long extras under the same names that onCreate and onSaveInstanceState
     * use.
     */
    public static void start(Context context, long matchKey, long timeKey){
        Intent start = new Intent(context, MatchDetialsFromActivityActivity.class);
        start.putExtra("matchKey", matchKey);
        start.putExtra("timeKey", timeKey);
        context.startActivity(start);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the system recreates the screen, the saved bundle takes priority over the Intent.
        if(savedInstanceState != null){
            matchKey = savedInstanceState.getLong("matchKey");
            timeKey = savedInstanceState.getLong("timeKey");
        }else{
            // The fallback is the field's current value, which is 0 on a fresh instance, so a
            // missing extra gives key 0.
            matchKey = getIntent().getLongExtra("matchKey", matchKey);
            timeKey = getIntent().getLongExtra("timeKey", timeKey);
        }
    }

    /**
     * Runs after the views are injected, so the view fields are usable here.
     */
    @InjectInit
    void init(){
        scrollView.attachToTitleBar(titleBar);
        initData();
    }

    /**
     * Refetching here lets a cancel or new sign-up made on a child screen show up when the user
     * comes back.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("matchKey", matchKey);
        outState.putLong("timeKey", timeKey);
    }

    private void initData(){
        // The user id is stored as text, so Long.parseLong throws NumberFormatException if it is
        // absent or not numeric.
        TeamFunc.getTeamActivity(timeKey, Long.parseLong(App.app.getData("userId")), new Callback<TeamActivityResponse>() {
            @Override
            public void onSuccess(TeamActivityResponse result) {
                if(result.isPackSuccess()){
                    // Existing rows are cleared first because initData runs again on every
                    // restart; without this, each return would add the cost rows a second time.
                    ll_cost.removeAllViews();
                    costList = result.getCostList();
                    if(costList != null && costList.size() > 0) {
                        for(int i = 0; i < costList.size(); i++) {
                            // attachToRoot is false so only items with a non-null money value get
                            // added; with three costs where one has null money, two rows appear.
                            // costList itself keeps all three and is passed unchanged to the
                            // re-sign screen.
                            View costItem = LayoutInflater.from(MatchDetialsFromActivityActivity.this).inflate(R.layout.cost_item_for_detials, ll_cost, false);
                            if(costList.get(i).money != null){
                                ll_cost.addView(costItem);
                                TextView tv_cost_name = (TextView) costItem.findViewById(R.id.tv_cost_name);
                                TextView tv_cost_price = (TextView) costItem.findViewById(R.id.tv_cost_price);
                                tv_cost_name.setText(costList.get(i).costName);
                                tv_cost_price.setText(costList.get(i).money+"");
                            }
                        }
                    }
                    if(result.getActivity() != null){
                        activity = result.getActivity();
                        teamMember = result.getTeamMember();
                        activitySignUpKey = result.getTeamActivitySignKey();
                        hasSignUp = result.isHasSignUp();
                        hasReleaseScore = result.isHasReleaseScore();
                        canSubsidy = result.isCanSubsidy();

                        if(activity == null){
                            Toast.makeText(MatchDetialsFromActivityActivity.this, "该活动不存在", Toast.LENGTH_SHORT).show();
                        }else{
                            tv_match_name.setText(activity.name);
                            tv_match_count.setText(activity.ballName);
                            // Both formats use Chinese year, month, day (and hour, minute) markers
                            // and format in the device's default time zone.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
                            SimpleDateFormat sdfs = new SimpleDateFormat("yyyy年MM月dd日");
                            String startDate = sdf.format(activity.beginDate.getTime());
                            String signUpDate = sdfs.format(activity.signUpEndTime);
                            tv_match_startdate.setText(startDate);
                            tv_match_sponser.setText(activity.userName);
                            tv_content_mobile.setText(activity.userMobile);
                            tv_match_style.setText(activity.matchTypeName);
                            // openType 0 means public to everyone and 1 means public to all teams
                            // and their members; any other value falls through to visible only to
                            // participants and invitees.
                            if(activity.openType == 0){
                                tv_whether_public.setText("对所有人公开");
                            }else if(activity.openType == 1){
                                tv_whether_public.setText("对所有球队及其成员公开");
                            }else{
                                tv_whether_public.setText("仅对参与方及被邀请方公开");
                            }
                            tv_match_enddate.setText(signUpDate);

                            // The subsidy is shown as a negative amount in yuan, for example a
                            // subsidyPrice of 50 displays as -50元.
                            tv_sup.setText("-" + activity.subsidyPrice + "元");
                            tv_match_info.setText(activity.info);
                            String teamActivityBGAvator = URLUtils.getActivityBackgroundImageUrl(activity.timeKey);

                            // Removing this URL from both the disk and memory caches forces a
                            // fresh download on each load, so a background replaced under the same
                            // URL is shown instead of the cached one.
                            ImageLoader.getInstance().getDiskCache().remove(teamActivityBGAvator);
                            ImageLoader.getInstance().getMemoryCache().remove(teamActivityBGAvator);

                            ImageLoadUtils.loadGeneralImage(iv_match_bg, teamActivityBGAvator);


                            // Checked in order. If the activity has ended, both panels are hidden.
                            // If only sign-up has closed, a signed-up user sees the signed panel
                            // with cancel greyed out and others see nothing. While sign-up is
                            // open, the panel matches hasSignUp. For example, an unsigned user
                            // before signUpEndTime sees ll_not_sign.
                            if(activity.endDate.compareTo(getTime()) < 0){
									/*活动结束*/
                                ll_already_sign.setVisibility(View.GONE);
                                ll_not_sign.setVisibility(View.GONE);
                            }else if(activity.signUpEndTime.compareTo(getTime()) < 0){
                                if(hasSignUp){
                                    ll_not_sign.setVisibility(View.GONE);
                                    ll_already_sign.setVisibility(View.VISIBLE);
                                    // Only cancel is disabled once sign-up has closed; btn_resign
                                    // inside the same panel is left unchanged.
                                    ll_cancle.setBackgroundResource(R.color.gray);
                                    btn_cancle.setClickable(false);
                                }else{
                                    ll_already_sign.setVisibility(View.GONE);
                                    ll_not_sign.setVisibility(View.GONE);
                                }
                            }else{
                                if(hasSignUp){
                                    ll_not_sign.setVisibility(View.GONE);
                                    ll_already_sign.setVisibility(View.VISIBLE);
                                }else{
                                    ll_not_sign.setVisibility(View.VISIBLE);
                                    ll_already_sign.setVisibility(View.GONE);
                                }
                            }

                        }
                    }
                }else{
                    // A server-side failure shows the server's message, and the views keep
                    // whatever a previous fetch put there.
                    ToastShow(MatchDetialsFromActivityActivity.this, result.getPackResultMsg());
                }
            }
            @Override
            public void onFail() {
                // Transport failure shows a generic network error; the fields keep their earlier
                // values.
                ToastShow(MatchDetialsFromActivityActivity.this, "网络异常");
            }
        });
    }

    /**
     * Every bound view whose id has no case here, such as rl_whether_public or ll_cancle, reaches
     * default and does nothing.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_sign_up:
                // Sign-up needs only timeKey, so it works even before the details have loaded.
                MatchSignUpActivity.start(this, timeKey);
                break;
            case R.id.ask2:
                if(activity != null && !TextUtils.isEmpty(activity.userMobile)){
                    ActivityUtils.deal(this, activity.userMobile);
                }
                break;
            case R.id.btn_cancle:
                ActivityCancleSignUp.start(this, activity);
                break;
            case R.id.btn_resign:
                if(teamMember != null && activity != null){
                    // Passes the current sign-up and subsidy flags plus the full cost list,
                    // including entries whose money was null and so were not displayed.
                    ReSignUpActivity.start(this, teamMember, activity, hasSignUp, canSubsidy,(ArrayList) costList);
                }
                break;
            case R.id.rl_match_counter:
                if(activity != null){
                    // Guarded on activity so these screens open only after a successful fetch,
                    // even though only matchKey is passed.
                    MatchRuleShowActivity.start(this, matchKey);
                }

                break;
            case R.id.rl_match_grade:
                if(activity != null){
                    TeamFightActivity.start(this, matchKey, activity.name, activity.ballName);
                }
                break;
            case R.id.tv_match_phone:
                // Dials only when the organizer's mobile is non-empty; the same dial logic also
                // serves the ask2 id.
                if(activity != null && !TextUtils.isEmpty(activity.userMobile)){
                    ActivityUtils.deal(this, activity.userMobile);
                }
                break;
            default:
                break;
        }
    }
}
