/*
 * Shows one team activity and lets the viewer act on it: sign up, change or cancel a sign-up, view
 * members, scores, prizes and the guest code, share it, or call the organiser. The activity key
 * comes from the start intent or from restored state. onCreate binds views and click handlers in
 * Initialize, then getData asks TeamFunc for the activity. The success callback fills the shared
 * fields (activity, teamMember, the three flags, costList) that the handlers read at click time,
 * so clicks made before the first response see null or false values. The screen reloads when
 * EventBus delivers a RefreshEntity whose key is 8 or 9.
 */
package com.dalmeno.golf.gui.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityResponse;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.fragments.scoring.StatisticsDataActivity;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.gui.team.activity.guest.GuestInviteCodeActivity;
import com.dalmeno.golf.gui.team.reward.AwardPrizeActivity;
import com.dalmeno.golf.gui.team.score.ScoreLiveBoradcastActivity;
import com.dalmeno.golf.gui.team.score.TeamScoreRankingActivity;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.RoundImage;
import com.dalmeno.golf.view.StickyScrollView;
import com.dalmeno.golf.view.dialog.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情
 */
public class ActivitiesDetails extends BasicActivity {

    /**
     * Assigned only from a successful response whose activity is non-null, so it stays null until
     * then; several handlers check for null before using it.
     */
    private TeamActivity activity;
    /**
     * Sign-up key copied from the latest response.
     */
    private long activitySignUpKey;
    public static final int FROM_HILL = 0;
    public static final int FROM_MANAGER = 1;
    private StickyScrollView stickyScrollView;
    private ImageView iv_back, activity_bg;
    private ImageView share;
    private Button btn_cancle, btn_resign;
    private TextView tv_checkignuppeople, tv_ball_price, tv_ballname_price, tv_teammember_price, tv_guest_price;
    private TextView tv_activity_ballname, tv_activity_name, tv_activity_address, tv_activity_startdate,
            tv_activityapplyabortdate, tv_activity_info;
    private RoundImage activityicon;
    private TextView tv_sign_up, tv_manage, tv_ask, tv_ask2;
    private TextView tv_sup;
    private TextView tv_info_preview;
    private LinearLayout ll_check_member, ll_check_group, ll_first, ll_second, ll_cancle;
    /**
     * The viewer's membership record from the latest response. Every permission check in the click
     * handlers passes it to AppUtils, and it is still null before the first load completes.
     */
    private TeamMember teamMember;
    private RelativeLayout rl_ballname_price, rl_ball_price, rl_look_grade, rl_look_reward,
            rl_join_code;
    private LinearLayout ll_cost;
    /**
     * Together with the current time, this chooses which bottom bar is shown; it is also handed to
     * ReSignUpActivity.
     */
    private boolean hasSignUp;
    /**
     * Chooses between the ranking screen (true) and the live score screen (false) when scores are
     * opened.
     */
    private boolean hasReleaseScore;
    private boolean canSubsidy;
    /**
     * Replaced on every successful response. It drives the cost rows, the share text and the list
     * passed to ReSignUpActivity.
     */
    private List<ActivityCost> costList;
    /**
     * Key of the activity being shown; -1 when the intent carries no "activityKey" extra.
     */
    private long teamActivityKey;
    /**
     * Carried from the intent into saved state and back without being used to load anything.
     */
    private int key;

    /**
     * Puts both values under the extra names that onCreate reads and onSaveInstanceState writes,
     * so a recreated screen restores the same activity.
     */
    public static void start(Context context, long activityKey,int key) {
        Intent intent = new Intent(context, ActivitiesDetails.class);
        intent.putExtra("activityKey", activityKey);
        intent.putExtra("key",key);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events reach this instance only while it
        // exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activitiesdetails);
        // When the screen is recreated, saved state wins over the original intent; both use the
        // same keys.
        if (null != savedInstanceState) {
            teamActivityKey = savedInstanceState.getLong("activityKey");
            key = savedInstanceState.getInt("key");
        } else {
            teamActivityKey = getIntent().getLongExtra("activityKey", -1l);
            // The fallback is the field's current value, which is 0 on a fresh instance.
            key = getIntent().getIntExtra("key", key);
        }
        // Initialize must run before getData, because the response callback writes into the views
        // that Initialize looks up.
        Initialize();
        getData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("activityKey", teamActivityKey);
        outState.putInt("key", key);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only refresh keys 8 and 9 cause a reload; each reload rebuilds the cost rows and overwrites
     * the shared fields.
     */
    private void onEventMainThread(RefreshEntity refreshEntity) {
        if (refreshEntity.getKey() == 8 || refreshEntity.getKey() == 9)
            getData();
    }

    /**
     * Looks up every view and attaches the click handlers. The handlers read the fields when
     * clicked rather than when attached, so they always act on the latest response.
     */
    private void Initialize() {
        stickyScrollView = (StickyScrollView) findViewById(R.id.stickySrollView);
        ll_check_member = (LinearLayout) findViewById(R.id.ll_check_member);
        ll_first = (LinearLayout) findViewById(R.id.ll_first);
        ll_cancle = (LinearLayout) findViewById(R.id.ll_cancle);
        ll_second = (LinearLayout) findViewById(R.id.ll_second);
        ll_cost = (LinearLayout) findViewById(R.id.ll_cost);
        rl_ballname_price = (RelativeLayout) findViewById(R.id.rl_ballname_price);
        rl_ball_price = (RelativeLayout) findViewById(R.id.rl_ball_price);
        rl_look_grade = (RelativeLayout) findViewById(R.id.rl_look_grade);
        rl_look_reward = (RelativeLayout) findViewById(R.id.rl_look_reward);
        rl_join_code = (RelativeLayout) findViewById(R.id.rl_join_code);
        share = (ImageView) findViewById(R.id.share);
        tv_checkignuppeople = (TextView) findViewById(R.id.tv_checkignuppeople);
        tv_activity_ballname = (TextView) findViewById(R.id.tv_activity_ballname);
        tv_activity_name = (TextView) findViewById(R.id.tv_activity_name);
        tv_activity_address = (TextView) findViewById(R.id.tv_activity_address);
        tv_activity_startdate = (TextView) findViewById(R.id.tv_activity_startdate);
        tv_activityapplyabortdate = (TextView) findViewById(R.id.tv_activityapplyabortdate);
        tv_guest_price = (TextView) findViewById(R.id.tv_guest_price);
        tv_sup = (TextView) findViewById(R.id.tv_sup);
        tv_activity_info = (TextView) findViewById(R.id.tv_activity_info);
        tv_info_preview = (TextView) findViewById(R.id.tv_info_preview);
        activity_bg = (ImageView) findViewById(R.id.activity_bg);
        activityicon = (RoundImage) findViewById(R.id.activityicon);
        tv_ask = (TextView) findViewById(R.id.ask);
        tv_ask2 = (TextView) findViewById(R.id.ask2);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        btn_cancle = (Button) findViewById(R.id.btn_cancle);
        btn_resign = (Button) findViewById(R.id.btn_resign);
        // Links the sticky scroll view to the title bar view.
        stickyScrollView.attachToTitleBar(findViewById(R.id.titleBar));
        btn_cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current activity reference, which is still null if no response has
                // arrived.
                ActivityCancleSignUp.start(ActivitiesDetails.this, activity);
            }
        });
        btn_resign.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the sign-up change screen only once a response has supplied both the
                // member record and the activity.
                if (teamMember!=null&&activity!=null)
                ReSignUpActivity.start(ActivitiesDetails.this, teamMember, activity, hasSignUp, canSubsidy, (ArrayList) costList);
            }
        });
        iv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_info_preview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the activity's detail web page by its timeKey, titled with the activity
                // name.
                if (activity != null)
                    StatisticsDataActivity.start(ActivitiesDetails.this, URLUtils.getTeamActivityDetailURL(activity.timeKey), null, activity.name);
            }
        });
        rl_look_grade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The membership check comes before the null check on activity, so non-members get
                // the toast even before data loads.
                if (!AppUtils.isTeamMember(teamMember)) {
                    ToastShow(ActivitiesDetails.this, "您不是球队成员,无法查看成绩");
                    return;
                }
                if (activity != null) {
                    // Once scores are released the team ranking opens; otherwise the live score
                    // view for this activity opens.
                    if (hasReleaseScore) {
                        TeamScoreRankingActivity.start(ActivitiesDetails.this, activity.teamKey, activity.timeKey);
                    } else {
                        ScoreLiveBoradcastActivity.start(ActivitiesDetails.this, activity.timeKey);
                    }
                }
            }
        });
        rl_look_reward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isTeamMember(teamMember)) {
                    Toast.makeText(ActivitiesDetails.this, "您不是球队成员,无法查看奖项", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Also tells the prize screen whether this member manages team activities.
                AwardPrizeActivity.start(ActivitiesDetails.this, activity, AppUtils.isTeamActivityManager(teamMember));
            }
        });
        tv_sign_up = (TextView) findViewById(R.id.tv_sign_up);
        tv_sign_up.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!AppUtils.isTeamMember(teamMember)) {
                    Toast.makeText(ActivitiesDetails.this, "您不是球队成员，无法报名", Toast.LENGTH_SHORT).show();
                } else {
                    // Members go to the sign-up screen using the activity's timeKey.
                    SignUpActivity.start(ActivitiesDetails.this, activity.timeKey);
                }
            }
        });
        rl_join_code.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!AppUtils.isTeamMember(teamMember)) {
                    Toast.makeText(ActivitiesDetails.this, "您不是球队成员，无法查看参赛码", Toast.LENGTH_SHORT).show();
                } else {
                    GuestInviteCodeActivity.start(ActivitiesDetails.this, activity.timeKey, activity.name);
                }
            }
        });
        tv_ask.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activity != null && !TextUtils.isEmpty(activity.userMobile)) {
                    ActivityUtils.deal(ActivitiesDetails.this, activity.userMobile);
                }
            }
        });
        tv_ask2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activity != null && !TextUtils.isEmpty(activity.userMobile)) {
                    ActivityUtils.deal(ActivitiesDetails.this, activity.userMobile);
                }
            }
        });

        share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activity != null) {
                    // Builds the share summary. For example, ball name "X", subsidy 20 and costs
                    // A=10 and B=null give "活动地址：X。平台补贴：20.0元。A10.0元;B0.0元。".
                    StringBuffer content = new StringBuffer("活动地址：");
                    content.append(activity.ballName);
                    content.append("。");
                    // The subsidy sentence appears only for a non-null subsidy greater than zero.
                    if (activity.subsidyPrice != null && activity.subsidyPrice.doubleValue() > 0) {
                        content.append("平台补贴：");
                        content.append(activity.subsidyPrice.doubleValue() + "元");
                        content.append("。");
                    }
                    if (costList != null) {
                        for (int index = 0; index < costList.size(); index++) {
                            ActivityCost cost = costList.get(index);
                            content.append(cost.costName);
                            // A cost with a null amount is written as 0.0 here, even though the
                            // detail list leaves such costs out.
                            content.append((cost.money == null ? 0.0 : cost.money.doubleValue()) + "元");
                            // Costs are separated by ";" and the last one ends with "。".
                            if (index == costList.size() - 1) {
                                content.append("。");
                            } else {
                                content.append(";");
                            }
                        }
                    }
                    // The title is the activity name followed by "报名". The target URL carries the
                    // team key, the activity key and the current user id, and the image is the
                    // activity background requested at 100 by 100.
                    ShareDialog.share(ActivitiesDetails.this, getSupportFragmentManager(), activity.name
                            + "报名", content.toString(), URLUtils.getTeamActivityShareTargetUrl(activity.teamKey,
                            activity.timeKey, App.app.getUserId_2()),
                            URLUtils.getActivityBackgroundImageUrl(activity.timeKey, 100, 100), new ShareUtils.LogListener(ActivitiesDetails.this));
                }
            }
        });
        ll_check_member.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isTeamMember(teamMember)) {
                    Toast.makeText(ActivitiesDetails.this, "仅球队成员可查看", Toast.LENGTH_SHORT).show();
                } else {
                    // Managers open the member management screen. Other members open the read-only
                    // list, which also receives the current sign-up count.
                    if (AppUtils.isTeamActivityManager(teamMember))
                        ActivityMemberManageActivity.start(ActivitiesDetails.this, activity.teamKey, activity.timeKey, activity.name);
                    else {
                        // Passes teamActivityKey from the intent rather than activity.timeKey.
                        ActivityMemberList.start(ActivitiesDetails.this, activity.teamKey, teamActivityKey, activity.name,activity.sumCount);
                    }
                }
            }
        });


    }

    /**
     * Every reload path, whether from onCreate or a refresh event, goes through here.
     */
    private void getData() {
        initActivityDetail();
    }

    private void initActivityDetail() {
        // The stored userId goes through Long.parseLong, so a non-numeric value throws before any
        // request is sent.
        TeamFunc.getTeamActivity(teamActivityKey, Long.parseLong(App.app.getData("userId")),
                new com.dalmeno.golf.function.Callback<TeamActivityResponse>() {
                    public void onSuccess(TeamActivityResponse result) {
                        if (result.isPackSuccess()) {

                            // Cleared before rebuilding so that repeated loads do not stack
                            // duplicate cost rows.
                            ll_cost.removeAllViews();
                            costList = result.getCostList();
                            if (costList != null && costList.size() > 0) {
                                for (int i = 0; i < costList.size(); i++) {
                                    // Inflated with attachToRoot false, so a row appears only if
                                    // it is added explicitly below.
                                    View costItem = LayoutInflater.from(ActivitiesDetails.this).inflate(R.layout.cost_item_for_detials, ll_cost, false);

                                    // Costs with a null amount are left out of the list, even
                                    // though their row was inflated.
                                    if (costList.get(i).money != null) {
                                        ll_cost.addView(costItem);
                                        TextView tv_cost_name = (TextView) costItem.findViewById(R.id.tv_cost_name);
                                        TextView tv_cost_price = (TextView) costItem.findViewById(R.id.tv_cost_price);
                                        tv_cost_name.setText(costList.get(i).costName);
                                        // The amount is shown through string concatenation with no
                                        // unit or formatting.
                                        tv_cost_price.setText("" + costList.get(i).money);
                                    }
                                }
                            }
                            // When the response has no activity, the cost rows have already been
                            // replaced but every other field keeps its previous value.
                            if (null != result.getActivity()) {
                                activity = result.getActivity();
                                teamMember = result.getTeamMember();
                                activitySignUpKey = result.getTeamActivitySignKey();
                                hasSignUp = result.isHasSignUp();
                                hasReleaseScore = result.isHasReleaseScore();
                                canSubsidy = result.isCanSubsidy();
                                if (activity == null) {
                                    Toast.makeText(ActivitiesDetails.this, "该活动不存在", Toast.LENGTH_SHORT).show();
                                } else {
                                    tv_activity_name.setText(activity.name);
                                    tv_activity_address.setText(activity.ballAddress);
                                    tv_activity_ballname.setText("球场名称：" + activity.ballName);
                                    // The start time is shown to the minute; the sign-up deadline
                                    // is shown to the day only.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
                                    SimpleDateFormat sdfs = new SimpleDateFormat("yyyy年MM月dd日");
                                    String startDate = sdf.format(activity.beginDate.getTime());
                                    String signUpDate = sdfs.format(activity.signUpEndTime);
                                    tv_activity_startdate.setText(startDate);
                                    tv_activityapplyabortdate.setText(signUpDate);
                                    // The subsidy is displayed as a deduction, for example 20
                                    // becomes "-20元".
                                    tv_sup.setText("-" + activity.subsidyPrice + "元");
                                    tv_activity_info.setText(activity.info);
                                    // Shows signed-up over capacity, for example "(12/40)".
                                    tv_checkignuppeople.setText("(" + activity.sumCount + "/" + activity.maxCount + ")");
                                    String teamActivityBGAvator = URLUtils.getActivityBackgroundImageUrl(activity.timeKey);

                                    // The image is evicted from both the disk cache and the memory
                                    // cache before loading, so a changed background appears
                                    // instead of a cached copy.
                                    ImageLoader.getInstance().getDiskCache().remove(teamActivityBGAvator);
                                    ImageLoader.getInstance().getMemoryCache().remove(teamActivityBGAvator);

                                    ImageLoadUtils.loadGeneralImage(activity_bg, teamActivityBGAvator);
                                    String teamAvatorUrl = URLUtils.getTeamImageUrl(activity.teamKey);

                                    // The team avatar is evicted the same way before loading.
                                    ImageLoader.getInstance().getDiskCache().remove(teamAvatorUrl);
                                    ImageLoader.getInstance().getMemoryCache().remove(teamAvatorUrl);

                                    ImageLoadUtils.loadTeamAvatar(activityicon, teamAvatorUrl);
                                    // If the activity has ended, neither bottom bar is shown,
                                    // whatever the sign-up state.
                                    if (activity.endDate.compareTo(getTime()) < 0) {
                                        ll_first.setVisibility(View.GONE);
                                        ll_second.setVisibility(View.GONE);
                                    } else {
                                        // After the sign-up deadline, only an existing sign-up
                                        // still shows the second bar, and its cancel area is
                                        // greyed and made unclickable.
                                        if (activity.signUpEndTime.compareTo(getTime()) < 0) {
                                            if (hasSignUp) {
                                                ll_first.setVisibility(View.GONE);
                                                ll_second.setVisibility(View.VISIBLE);
                                                ll_cancle.setBackgroundResource(R.color.gray);
                                                btn_cancle.setClickable(false);
                                            } else {
                                                ll_first.setVisibility(View.GONE);
                                                ll_second.setVisibility(View.GONE);
                                            }
                                        } else {
                                            // While sign-up is open, signed-up users see the
                                            // second bar with cancel and change, and everyone else
                                            // sees the first bar with sign-up.
                                            if (hasSignUp) {
                                                ll_first.setVisibility(View.GONE);
                                                ll_second.setVisibility(View.VISIBLE);
                                            } else {
                                                ll_first.setVisibility(View.VISIBLE);
                                                ll_second.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // A response that arrives but is not marked successful shows its own
                            // message and changes nothing else.
                            ToastShow(ActivitiesDetails.this, result.getPackResultMsg());
                        }
                    }

                    @Override
                    public void onFail() {
                        // A failed request only shows a network error toast, so the screen keeps
                        // whatever data it already had.
                        ToastShow(ActivitiesDetails.this, "网络异常");
                    }
                });
    }
}
