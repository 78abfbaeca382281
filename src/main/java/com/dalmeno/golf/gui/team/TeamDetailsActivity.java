/*
 * Shows one golf team's page and adapts it to the team's review state and to the current user's
 * relationship with that team. The team key comes from the launching intent or from saved state.
 * init() starts one TeamFunc.getTeamInfo request, and its success callback stores the Team and
 * TeamMember records that initView() uses to choose a layout. initView() sets visibility,
 * clickability and listeners for each case. onClick() sends every tap to a screen or share action.
 * The teamInfo and memberInfo fields are shared by all of these and stay null until the first
 * successful response.
 */
package com.dalmeno.golf.gui.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.Team;
import com.dalmeno.golf.bean.TeamInfoResponse;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.fragments.scoring.StatisticsDataActivity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.gui.team.album.TeamAlbumMainActivity;
import com.dalmeno.golf.gui.team.score.TeamScoreHistoryCardActivity;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.StickyScrollView;
import com.dalmeno.golf.view.dialog.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

/**
 * @Description:球队介绍
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_team_details)
public class TeamDetailsActivity extends BasicActivity implements View.OnClickListener {
    @InjectView
    private ImageView iv_back;

    @InjectView
    private TextView tv_team_name;

    @InjectView
    private ImageView iv_share;

    @InjectView
    private ImageView iv_arraw_activity;

    @InjectView
    private ImageView iv_activity_divide;

    @InjectView
    private LinearLayout ll_container_team_desc_or_activity;

    @InjectView
    private LinearLayout ll_container_team_activity_info;

    @InjectView
    private LinearLayout ll_container_team_location_time;

    @InjectView
    private RelativeLayout rl_team_captain;

    @InjectView
    private RelativeLayout rl_team_desc_or_activity;

    @InjectView
    private RelativeLayout rl_team_info;

    @InjectView
    private RelativeLayout rl_team_activity;

    @InjectView
    private RelativeLayout rl_team_member;

    @InjectView
    private RelativeLayout rl_team_manage;

    @InjectView
    private RelativeLayout rl_team_album;

    @InjectView
    private RelativeLayout rl_team_score;

    @InjectView
    private RelativeLayout rl_team_self_setting;

    @InjectView
    private TextView tv_captain_name;

    @InjectView
    private TextView tv_team_location;

    @InjectView
    private TextView tv_team_create_time;

    @InjectView
    private TextView tv_team_size;

    @InjectView
    private TextView tv_team_desc_or_activity;

    @InjectView
    private TextView tv_team_activity_info;

    /**
     * Used as the invite action for full members. While the team or the membership is under review
     * it becomes a grey, non-clickable status label instead.
     */
    @InjectView
    private TextView btn_invite;
    @InjectView
    private TextView btn_join;

    /**
     * Holds the join button and the contact-captain control. It is made visible only for
     * non-members and rejected members.
     */
    @InjectView
    private LinearLayout ll_apply_btn_container;

    @InjectView
    private LinearLayout ll_click_quest;
    @InjectView
    private ImageView iv_team_logo;

    @InjectView
    private ImageView iv_team_img;

    /**
     * The title bar that the sticky scroll view is attached to in init().
     */
    @InjectView
    private View titleBar;
    @InjectView
    private StickyScrollView stickySrollView;

    @InjectView
    private ImageView iv_rightarrow;

    @InjectView
    private ImageView iv_border_activity;

    @InjectView
    private ImageView iv_border_desc;

    /**
     * Null until the first successful response. Tap handlers check it because share and back are
     * wired before the data arrives.
     */
    private Team teamInfo;
    /**
     * Null when the response carries no membership record. initView() uses that to choose the
     * non-member layout.
     */
    private TeamMember memberInfo;
    /**
     * Read from saved state or from the launch intent. It is 0 if the intent has no "teamKey"
     * extra, and that 0 is sent to the request unchanged.
     */
    private long teamKey;


    /**
     * The only launch path shown here. The key is stored under "teamKey", the same name onCreate
     * and onSaveInstanceState use.
     */
    public static void start(Context context, long teamKey) {
        Intent intent = new Intent(context, TeamDetailsActivity.class);
        intent.putExtra("teamKey", teamKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved bundle takes precedence, so a recreated activity reloads the same team even if
        // the intent were different.
        if (savedInstanceState != null) {
            teamKey = savedInstanceState.getLong("teamKey");
        } else {
            teamKey = getIntent().getLongExtra("teamKey", 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the key so that onCreate can restore it after the process or the activity is
        // recreated.
        outState.putLong("teamKey", teamKey);
    }

    /**
     * Wires back and share, attaches the sticky header, then starts the load. Share is wired
     * before any data exists, and its handler skips the dialog while teamInfo is null.
     */
    @InjectInit
    private void init() {
        setMenuVisible(false);
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        stickySrollView.attachToTitleBar(titleBar);
        setupView();
    }

    /**
     * Asks for the team together with the current user's membership, keyed by
     * App.app.getUserId_2(). On a packed success it stores both records and builds the page. On a
     * packed error it shows the server message. On a transport failure it shows a fixed message.
     * In both failure cases initView() is not called, so the page keeps its layout defaults.
     */
    private void setupView() {
        TeamFunc.getTeamInfo(teamKey, App.app.getUserId_2(), new Callback<TeamInfoResponse>() {
            @Override
            public void onSuccess(TeamInfoResponse result) {
                if (result.isPackSuccess()) {
                    teamInfo = result.getTeam();
                    memberInfo = result.getTeamMember();
                    initView();
                } else {
                    Toast.makeText(TeamDetailsActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(TeamDetailsActivity.this, "获取球队信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Picks one layout. A team still under review or a rejected team makes every section inert.
     * Otherwise the choice depends on the membership: pending approval, rejected, full member with
     * or without the power code, or no membership at all. Each branch sets every view it cares
     * about explicitly, so the result does not depend on the layout's initial visibility.
     */
    private void initView() {
        String teamAvatorUrl = URLUtils.getTeamImageUrl(teamInfo.timeKey);
        // The avatar URL depends only on timeKey, so it stays the same when the image changes.
        // Clearing it from Universal Image Loader's memory and disk caches forces a fresh
        // download.
        ImageLoader.getInstance().getMemoryCache().remove(teamAvatorUrl);
        ImageLoader.getInstance().getDiskCache().remove(teamAvatorUrl);
        ImageLoadUtils.loadTeamAvatar(iv_team_logo, teamAvatorUrl);
        tv_team_name.setText(teamInfo.name);
        String teamBGUrl = URLUtils.getTeamBackgroundImageUrl(teamInfo.timeKey);
        // The background URL gets the same cache eviction, so a replaced background image is
        // shown.
        ImageLoader.getInstance().getMemoryCache().remove(teamBGUrl);
        ImageLoader.getInstance().getDiskCache().remove(teamBGUrl);
        ImageLoadUtils.loadGeneralImage(iv_team_img, teamBGUrl);
        // The team itself is awaiting review. The rows stay visible but are made non-clickable and
        // get no listeners, so only back responds.
        if (teamInfo.state == Team.STATE_PROCCESS) {//等待人工审核
            ll_container_team_location_time.setVisibility(View.GONE);
            ll_container_team_desc_or_activity.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);
            rl_team_captain.setVisibility(View.GONE);
            rl_team_manage.setVisibility(View.VISIBLE);
            rl_team_manage.setClickable(false);
            rl_team_member.setVisibility(View.VISIBLE);
            rl_team_member.setClickable(false);

            rl_team_activity.setVisibility(View.VISIBLE);
            rl_team_activity.setClickable(false);
            rl_team_album.setVisibility(View.VISIBLE);
            rl_team_album.setClickable(false);
            rl_team_score.setVisibility(View.VISIBLE);
            rl_team_self_setting.setVisibility(View.GONE);
            rl_team_self_setting.setClickable(false);

            btn_invite.setVisibility(View.VISIBLE);
            btn_invite.setClickable(false);
            ll_apply_btn_container.setVisibility(View.GONE);
            iv_rightarrow.setVisibility(View.VISIBLE);
            iv_rightarrow.setClickable(false);
            iv_arraw_activity.setVisibility(View.VISIBLE);
            iv_arraw_activity.setClickable(false);
            // The invite button is repurposed as a grey status label showing the review state.
            btn_invite.setText("等待人工审核");

            btn_invite.setBackgroundResource(R.drawable.style_gray);


        } else if (teamInfo.state == Team.STATE_NO) {//人工审核未通过
            // Same inert layout as the pending-review branch; only the label text differs.
            ll_container_team_location_time.setVisibility(View.GONE);
            ll_container_team_desc_or_activity.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);
            rl_team_captain.setVisibility(View.GONE);
            rl_team_manage.setVisibility(View.VISIBLE);
            rl_team_manage.setClickable(false);
            rl_team_member.setVisibility(View.VISIBLE);
            rl_team_member.setClickable(false);

            rl_team_activity.setVisibility(View.VISIBLE);
            rl_team_activity.setClickable(false);
            rl_team_album.setVisibility(View.VISIBLE);
            rl_team_album.setClickable(false);
            rl_team_score.setVisibility(View.VISIBLE);
            rl_team_self_setting.setVisibility(View.GONE);
            rl_team_self_setting.setClickable(false);

            btn_invite.setVisibility(View.VISIBLE);
            btn_invite.setClickable(false);
            ll_apply_btn_container.setVisibility(View.GONE);
            iv_rightarrow.setVisibility(View.VISIBLE);
            iv_rightarrow.setClickable(false);
            iv_arraw_activity.setVisibility(View.VISIBLE);
            iv_arraw_activity.setClickable(false);
            btn_invite.setText("人工审核未通过");

            btn_invite.setBackgroundResource(R.drawable.style_gray);
        } else {
            // A non-null record means the user has some membership relationship with the team,
            // whether pending, rejected or active.
            if (memberInfo != null) {
                // Membership awaiting approval. The user sees the public description, captain,
                // location, date and size rows, plus a grey status label in place of invite.
                if (memberInfo.state == TeamMember.STATE_PROCCESS) {//等待管理员审批
                    iv_activity_divide.setVisibility(View.VISIBLE);
                    tv_team_name.setText(teamInfo.name);
                    ll_container_team_desc_or_activity.setVisibility(View.VISIBLE);
                    ll_container_team_activity_info.setVisibility(View.GONE);
                    rl_team_info.setVisibility(View.GONE);
                    //显示球队简介
                    if (teamInfo.info != null && !"".equals(teamInfo.info)) {
                        // Both outcomes show the text view. A null or empty info string is
                        // replaced by a padded placeholder.
                        tv_team_desc_or_activity.setVisibility(View.VISIBLE);
                        tv_team_desc_or_activity.setText(teamInfo.info);
                    } else {
                        tv_team_desc_or_activity.setVisibility(View.VISIBLE);
                        tv_team_desc_or_activity.setText("         暂无简介");
                    }
                    rl_team_info.setVisibility(View.GONE);
                    ll_container_team_location_time.setVisibility(View.VISIBLE);
                    rl_team_captain.setVisibility(View.VISIBLE);
                    rl_team_manage.setVisibility(View.GONE);
                    rl_team_member.setVisibility(View.GONE);
                    rl_team_activity.setVisibility(View.VISIBLE);
                    // Activity, album and share get listeners in this branch. The score row is
                    // shown but gets no listener here.
                    rl_team_activity.setClickable(true);
                    rl_team_album.setVisibility(View.VISIBLE);
                    rl_team_score.setVisibility(View.VISIBLE);
                    rl_team_self_setting.setVisibility(View.GONE);
                    btn_invite.setVisibility(View.VISIBLE);
                    btn_invite.setClickable(false);
                    ll_apply_btn_container.setVisibility(View.GONE);
                    iv_rightarrow.setVisibility(View.GONE);
                    iv_arraw_activity.setVisibility(View.GONE);
                    btn_invite.setText("等待管理员审批");

                    btn_invite.setBackgroundResource(R.drawable.style_gray);

                    // TextUtils.isEmpty covers both null and "", so a missing captain name shows
                    // the placeholder.
                    if (!TextUtils.isEmpty(teamInfo.captainName)) {
                        tv_captain_name.setText(teamInfo.captainName);
                    } else {
                        tv_captain_name.setText("暂无");
                    }
                    tv_team_location.setText(teamInfo.crtyName);
                    // Builds a new SimpleDateFormat on each call with the default locale. The
                    // pattern gives a four-digit year and two-digit month and day, joined by
                    // Chinese unit characters.
                    tv_team_create_time.setText(new SimpleDateFormat("yyyy年MM月dd日").format(teamInfo.establishTime));
                    // Appends a unit suffix to the count. For example, userSum 12 is shown as 12
                    // followed by that suffix.
                    tv_team_size.setText(teamInfo.userSum + "人");

                    iv_share.setOnClickListener(this);
                    rl_team_activity.setOnClickListener(this);
                    rl_team_album.setOnClickListener(this);

                } else if (memberInfo.state == TeamMember.STATE_NO) {
                    // A rejected member gets the non-member layout, with the join and
                    // contact-captain controls, so they can apply again. Invite is hidden here.
                    iv_activity_divide.setVisibility(View.GONE);
                    tv_team_name.setText(teamInfo.name);
                    ll_container_team_desc_or_activity.setVisibility(View.VISIBLE);
                    ll_container_team_activity_info.setVisibility(View.GONE);
                    rl_team_info.setVisibility(View.GONE);
                    //显示球队简介
                    if (teamInfo.info != null && !"".equals(teamInfo.info)) {
                        tv_team_desc_or_activity.setVisibility(View.VISIBLE);
                        tv_team_desc_or_activity.setText(teamInfo.info);
                    } else {
                        tv_team_desc_or_activity.setVisibility(View.VISIBLE);
                        tv_team_desc_or_activity.setText("         暂无简介");
                    }
                    rl_team_info.setVisibility(View.GONE);
                    ll_container_team_location_time.setVisibility(View.VISIBLE);
                    rl_team_captain.setVisibility(View.VISIBLE);
                    rl_team_manage.setVisibility(View.GONE);
                    rl_team_member.setVisibility(View.GONE);
                    rl_team_activity.setVisibility(View.VISIBLE);
                    rl_team_album.setVisibility(View.VISIBLE);
                    rl_team_score.setVisibility(View.VISIBLE);
                    rl_team_self_setting.setVisibility(View.GONE);
                    btn_invite.setVisibility(View.GONE);
                    ll_apply_btn_container.setVisibility(View.VISIBLE);
                    ll_apply_btn_container.setClickable(true);
                    btn_join.setClickable(true);
                    ll_click_quest.setClickable(true);
                    iv_rightarrow.setVisibility(View.GONE);
                    iv_arraw_activity.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(teamInfo.captainName)) {
                        tv_captain_name.setText(teamInfo.captainName);
                    } else {
                        tv_captain_name.setText("暂无");
                    }
                    tv_team_location.setText(teamInfo.crtyName);
                    tv_team_create_time.setText(new SimpleDateFormat("yyyy年MM月dd日").format(teamInfo.establishTime));
                    tv_team_size.setText(teamInfo.userSum + "人");

                    btn_join.setOnClickListener(this);
                    ll_click_quest.setOnClickListener(this);
                    rl_team_album.setOnClickListener(this);
                    iv_share.setOnClickListener(this);
                    rl_team_activity.setOnClickListener(this);
                } else {
                    // Active member. The team notice replaces the description block. If the notice
                    // is null or empty, the notice text view keeps whatever text it already had.
                    iv_activity_divide.setVisibility(View.VISIBLE);
                    ll_container_team_desc_or_activity.setVisibility(View.GONE);
                    ll_container_team_activity_info.setVisibility(View.VISIBLE);

                    if (teamInfo.notice != null && !"".equals(teamInfo.notice)) {
                        tv_team_activity_info.setText(teamInfo.notice);
                    }

                    // Album, score, info and activity listeners are attached here, before the
                    // power split, so both member kinds get them.
                    rl_team_album.setVisibility(View.VISIBLE);
                    rl_team_album.setOnClickListener(this);
                    rl_team_score.setVisibility(View.VISIBLE);
                    rl_team_score.setOnClickListener(this);
                    rl_team_info.setVisibility(View.VISIBLE);
                    rl_team_info.setOnClickListener(this);
                    rl_team_activity.setOnClickListener(this);

                    iv_share.setOnClickListener(this);
                    //有管理权限
                    if (!TextUtils.isEmpty(memberInfo.power) && memberInfo.power.contains("1005")) {
                        // This branch runs when the power string contains the substring "1005". It
                        // is a plain contains() match, so "1001,1005" qualifies and so does any
                        // longer string with those four characters inside it. It adds the manage
                        // row and the visible arrows.
                        ll_container_team_location_time.setVisibility(View.GONE);
                        rl_team_captain.setVisibility(View.GONE);
                        rl_team_manage.setVisibility(View.VISIBLE);
                        rl_team_manage.setFocusable(true);
                        rl_team_manage.setClickable(true);
                        rl_team_member.setVisibility(View.VISIBLE);
                        rl_team_member.setFocusable(true);
                        rl_team_member.setClickable(true);
                        rl_team_activity.setVisibility(View.VISIBLE);
                        rl_team_activity.setFocusable(true);
                        rl_team_activity.setClickable(true);
                        rl_team_self_setting.setVisibility(View.VISIBLE);
                        rl_team_self_setting.setFocusable(true);
                        rl_team_self_setting.setClickable(true);
                        btn_invite.setVisibility(View.VISIBLE);
                        btn_invite.setFocusable(true);
                        btn_invite.setClickable(true);

                        ll_apply_btn_container.setVisibility(View.GONE);
                        iv_rightarrow.setVisibility(View.VISIBLE);
                        iv_rightarrow.setFocusable(true);
                        iv_rightarrow.setClickable(true);
                        iv_arraw_activity.setVisibility(View.VISIBLE);
                        iv_arraw_activity.setFocusable(true);
                        iv_arraw_activity.setClickable(true);

                        // Listeners are attached only to rows made clickable above. rl_team_manage
                        // gets a listener only in this branch.
                        rl_team_member.setOnClickListener(this);
                        rl_team_self_setting.setOnClickListener(this);
                        rl_team_manage.setOnClickListener(this);
                        btn_invite.setOnClickListener(this);
                        iv_share.setOnClickListener(this);
                    } else {//普通队员
                        // Ordinary member: like the branch above but without the manage row and
                        // without the arrows.
                        ll_container_team_location_time.setVisibility(View.GONE);
                        rl_team_captain.setVisibility(View.GONE);
                        rl_team_manage.setVisibility(View.GONE);
                        rl_team_member.setVisibility(View.VISIBLE);
                        rl_team_member.setFocusable(true);
                        rl_team_member.setClickable(true);
                        rl_team_activity.setVisibility(View.VISIBLE);
                        rl_team_activity.setFocusable(true);
                        rl_team_activity.setClickable(true);
                        rl_team_self_setting.setVisibility(View.VISIBLE);
                        rl_team_self_setting.setFocusable(true);
                        rl_team_self_setting.setClickable(true);
                        btn_invite.setVisibility(View.VISIBLE);
                        btn_invite.setFocusable(true);
                        btn_invite.setClickable(true);

                        ll_apply_btn_container.setVisibility(View.GONE);
                        iv_rightarrow.setVisibility(View.GONE);
                        iv_arraw_activity.setVisibility(View.GONE);
                        rl_team_member.setOnClickListener(this);
                        rl_team_activity.setOnClickListener(this);
                        rl_team_self_setting.setOnClickListener(this);
                        btn_invite.setOnClickListener(this);
                        iv_share.setOnClickListener(this);
                    }
                }
            } else {//不是球队成员
                // No membership record. This mirrors the rejected-member layout and additionally
                // wires the score row.
                iv_activity_divide.setVisibility(View.VISIBLE);
                tv_team_name.setText(teamInfo.name);
                ll_container_team_desc_or_activity.setVisibility(View.VISIBLE);
                ll_container_team_activity_info.setVisibility(View.GONE);
                rl_team_info.setVisibility(View.GONE);
                //显示球队简介
                if (teamInfo.info != null && !"".equals(teamInfo.info)) {
                    tv_team_desc_or_activity.setVisibility(View.VISIBLE);
                    tv_team_desc_or_activity.setText(teamInfo.info);
                } else {
                    tv_team_desc_or_activity.setVisibility(View.VISIBLE);
                    tv_team_desc_or_activity.setText("         暂无简介");
                }
                rl_team_info.setVisibility(View.GONE);
                ll_container_team_location_time.setVisibility(View.VISIBLE);
                rl_team_captain.setVisibility(View.VISIBLE);
                rl_team_manage.setVisibility(View.GONE);
                rl_team_member.setVisibility(View.GONE);
                rl_team_activity.setVisibility(View.VISIBLE);
                rl_team_album.setVisibility(View.VISIBLE);
                rl_team_score.setVisibility(View.VISIBLE);
                rl_team_self_setting.setVisibility(View.GONE);
                btn_invite.setVisibility(View.GONE);
                ll_apply_btn_container.setVisibility(View.VISIBLE);
                ll_apply_btn_container.setClickable(true);
                btn_join.setClickable(true);
                ll_click_quest.setClickable(true);
                iv_rightarrow.setVisibility(View.GONE);
                iv_arraw_activity.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(teamInfo.captainName)) {
                    tv_captain_name.setText(teamInfo.captainName);
                } else {
                    tv_captain_name.setText("暂无");
                }
                tv_team_location.setText(teamInfo.crtyName);
                // The same year-month-day formatting as in the member branches.
                tv_team_create_time.setText(new SimpleDateFormat("yyyy年MM月dd日").format(teamInfo.establishTime));
                tv_team_size.setText(teamInfo.userSum + "人");

                btn_join.setOnClickListener(this);
                ll_click_quest.setOnClickListener(this);
                rl_team_album.setOnClickListener(this);
                rl_team_score.setOnClickListener(this);
                iv_share.setOnClickListener(this);
                rl_team_activity.setOnClickListener(this);
            }
        }
    }


    /**
     * Every listener registered in this activity points here, and each case is chosen by the
     * view's resource id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_click_quest://信息咨询队长
                // Without a number a toast is shown. Otherwise the number is handed to
                // ActivityUtils.deal.
                if (teamInfo != null && !TextUtils.isEmpty(teamInfo.answerMobile)) {
                    ActivityUtils.deal(TeamDetailsActivity.this, teamInfo.answerMobile);
                } else {
                    Toast.makeText(TeamDetailsActivity.this, "没有找到号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_team_activity://球队动态
                // The timeKey > 0 check skips navigation until a real team is loaded. The key is
                // passed as a string, and the power is passed as "" when the user has no
                // membership.
                if (teamInfo != null && teamInfo.timeKey > 0) {
                    TeamActivities.start(TeamDetailsActivity.this, "1", teamInfo.timeKey + "", memberInfo == null ? "" : memberInfo.power);
                }
                break;
            case R.id.rl_team_member://球队成员
                // Uses the key from the intent rather than teamInfo.timeKey.
                TeamMembersActivity.start(TeamDetailsActivity.this, teamKey);
                break;
            case R.id.rl_team_album://球队相册
                if (teamInfo != null && teamInfo.timeKey > 0) {
                    TeamAlbumMainActivity.start(TeamDetailsActivity.this, teamInfo.timeKey, teamInfo.name, false);
                }
                break;
            case R.id.rl_team_info://球队统计
                if (teamInfo != null) {
                    // Opens the statistics screen on the team details URL built from timeKey, with
                    // null as the second argument and the team name as the last.
                    StatisticsDataActivity.start(TeamDetailsActivity.this, URLUtils.getTeamDetailsUrl(teamInfo.timeKey), null, teamInfo.name);
                }
                break;
            case R.id.rl_team_score:// 历史战况
                // The last argument is 0 when AppUtils.isTeamMember reports no membership and 1
                // otherwise. That is the only difference between the two calls.
                if (!AppUtils.isTeamMember(memberInfo)) {
                    TeamScoreHistoryCardActivity.start(TeamDetailsActivity.this, teamKey, teamInfo.name, 0);
                } else {
                    if (teamInfo != null) {
                        TeamScoreHistoryCardActivity.start(TeamDetailsActivity.this, teamKey, teamInfo.name, 1);
                    }
                }
                break;
            case R.id.rl_team_self_setting://我的球队设置
                // Reloads both records before opening the settings screen, so that screen receives
                // fresh data.
                getTeamInfoMemberInfo();
                break;
            case R.id.rl_team_manage://球队管理
                // The manage screen receives both records as parcelables under the keys "teamInfo"
                // and "memberInfo".
                Intent intent = new Intent(TeamDetailsActivity.this, TeamManageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("teamInfo", teamInfo);
                bundle.putParcelable("memberInfo", memberInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_invite://邀请好友
                if (teamInfo != null && teamInfo.timeKey > 0) {
                    // Java string concatenation turns a null info into the text "null" in the
                    // share description.
                    ShareUtils.shareToWX(TeamDetailsActivity.this, "欢迎加入球队" + teamInfo.name, "球队简介：" + teamInfo.info, URLUtils.wxInvitePeople(teamKey), null, new ShareUtils.LogListener(TeamDetailsActivity.this));
                }
                break;
            case R.id.btn_join://申请加入球队
                // The join screen receives only the team record. No membership exists at this
                // point.
                Intent intent1 = new Intent(TeamDetailsActivity.this, TeamApplyJoinActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putParcelable("teamInfo", teamInfo);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.iv_share://分享球队
                if (teamInfo != null) {
                    // The dialog shares the team target URL and uses the team avatar URL as the
                    // image. The title and description follow the same pattern as the invite
                    // share.
                    ShareDialog.share(this, getSupportFragmentManager(), "欢迎加入" + teamInfo.name,
                            "球队简介：" + teamInfo.info, URLUtils.getTeamShareTargetUrl(teamInfo.timeKey), URLUtils.getTeamImageUrl(teamInfo.timeKey),
                            new ShareUtils.LogListener(TeamDetailsActivity.this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called only from the self-setting row, which gets a listener only in the active-member
     * branches, so teamInfo and memberInfo are non-null here. It queries with the member's own
     * userKey instead of the app user id. On success it overwrites both fields and opens the
     * settings screen. initView() is not re-run, so this page still shows the earlier data.
     */
    private void getTeamInfoMemberInfo() {
        TeamFunc.getTeamInfo(teamInfo.timeKey, memberInfo.userKey, new Callback<TeamInfoResponse>() {
            @Override
            public void onSuccess(TeamInfoResponse result) {
                if (result.isPackSuccess()) {
                    teamInfo = result.getTeam();
                    memberInfo = result.getTeamMember();
                    Intent intent = new Intent(TeamDetailsActivity.this, TeamSelfSettingsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("memberInfo", memberInfo);
                    bundle.putParcelable("teamInfo", teamInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(TeamDetailsActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
                // A transport failure shows a network hint and leaves the current fields
                // unchanged.
                Toast.makeText(TeamDetailsActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
