/*
 * Shows one team activity, chosen by the key passed to start, with its details as a list header,
 * the paginated sign-up list under them, and buttons to sign up, cancel, view scores, share or
 * call. Each page request comes through PaginationHelper into onLoadData or onLoadMoreData.
 * loadData fetches the activity and fills the shared fields (activity, teamMember, costList,
 * signUp and the score and sign-up flags) that onClick, doSignUp, doCancelSignUp and doShare read
 * later. After that, loadData sets the buttons and fetches page 0 of sign-ups. Sign-up and cancel
 * requests post EventBus events, and this activity receives them itself and refreshes when the key
 * matches.
 */
package com.dalmeno.golf.gui.main.finder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.ActivitySignUpResp;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityResponse;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamActivitySignUpResponse;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.function.statesave.InstanceState;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.main.finder.adapter.ActivityDetailAdapter;
import com.dalmeno.golf.gui.team.score.ScoreLiveBoradcastActivity;
import com.dalmeno.golf.gui.team.score.TeamScoreRankingActivity;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.AppStatistics;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.PaginationHelper;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.InputSignUpInfoDialog;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@InjectLayer(value = R.layout.activity_team_activity_find_detail)
public class FindActivityDetailActivity extends BasicActivity implements PaginationHelper.LoadCallback {
    /**
     * Key of the displayed activity. It is read from the intent only on a fresh create and
     * otherwise restored from saved state. It is -1 when the extra is missing.
     */
    @InstanceState
    private long teamActivityKey;

    /**
     * Every view bound with an OnClick binder is routed to onClick, which switches on the view id.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private View iv_back;

    @InjectView
    private TextView tv_activity_name;

    @InjectView
    private MultiRecyclerView multi_recycler_view;

    @InjectView
    private View titleBar;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private View share;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private View ll_click_quest;

    @InjectView
    private TextView tv_sign_up_state;
    /**
     * These three labels hold the bracketed state text that updateStateView writes for the
     * pending, approved and rejected cases.
     */
    @InjectView
    private TextView tv_sign_up_result_state;
    @InjectView
    private TextView tv_sign_up_result_state2;
    @InjectView
    private TextView tv_sign_up_result_state3;
    @InjectView
    private TextView tv_sign_up_state2;
    @InjectView
    private TextView tv_sign_up_state3;

    /**
     * Visibility of these five action views is recalculated by updateStateView after every
     * successful detail load.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private View tv_sign_up;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private View tv_look_up_grade;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private View ll_sign_up_again;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private View ll_cancel_sign_up;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onClick"))
    private View ll_exit_sign_up;

    /**
     * Drives refresh and load-more. It is wired to the recycler view in init, with this activity
     * as its LoadCallback.
     */
    private PaginationHelper paginationHelper = new PaginationHelper();
    private ActivityDetailAdapter activityDetailAdapter;
    /**
     * Null until the first successful loadData. onClick and doShare check it before use.
     */
    private TeamActivity activity;
    private List<ActivityCost> costList;
    private TeamMember teamMember;
    private boolean hasSignUp;
    /**
     * The current user's sign-up record from the last load. Null means not signed up, and
     * doCancelSignUp then does nothing.
     */
    private TeamActivitySignUp signUp;
    /**
     * Chooses which screen tv_look_up_grade opens: the ranking when true, the live broadcast when
     * false.
     */
    private boolean hasReleaseScore;
    /**
     * Server flags that make the final choice of score and sign-up button visibility at the end of
     * updateStateView.
     */
    private boolean showScore;
    private boolean showSignUp;
    private final static String KEY_ACTIVITY = "activityKey";

    /**
     * Entry point for other screens. The key travels as a long extra under KEY_ACTIVITY.
     */
    public static void start(Context context, long activityKey){
        Intent intent = new Intent(context, FindActivityDetailActivity.class);
        intent.putExtra(KEY_ACTIVITY, activityKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the key has already been restored into the InstanceState field, so the
        // intent is only read the first time.
        if (savedInstanceState == null) {
            teamActivityKey = getIntent().getLongExtra(KEY_ACTIVITY, -1);
        }
        // Registration makes the onEventMainThread handlers live. It is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @InjectInit
    void init() {
        setMenuVisible(false);//不显示右上角菜单键
        // Drops any cached background image for this activity so the header shows the current one.
        ImageLoadUtils.removeCache(URLUtils.getActivityBackgroundImageUrl(teamActivityKey));
        EventBus.getDefault().post(Event.OnEnterActivityDetailEvent.obtain(teamActivityKey));
        multi_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Connects the helper's scroll and refresh handling to the list, calling back into this
        // activity for data.
        PaginationHelper.setupWithMultiRecyclerView(paginationHelper, multi_recycler_view, this);

        // The adapter starts with no data. Its header is filled by loadData and its rows by
        // getSignUpList.
        activityDetailAdapter = new ActivityDetailAdapter(null,this);
        multi_recycler_view.setAdapter(activityDetailAdapter);

        // Starts the first load through the pagination helper.
        paginationHelper.refresh();
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Dialing only happens once details are loaded and a contact mobile is present.
            case R.id.ll_click_quest://拨打咨询电话
                if(activity != null && !TextUtils.isEmpty(activity.userMobile)) {
                    ActivityUtils.deal(this, activity.userMobile);
                }
                break;
            case R.id.share://分享
                doShare();
                break;
            case R.id.tv_sign_up://报名
                doSignUp();
                break;
            case R.id.ll_cancel_sign_up://活动取消报名
                doCancelSignUp();
                break;
            // Leaving an approved sign-up uses the same request as cancelling a pending one.
            case R.id.ll_exit_sign_up://活动取消报名
                doCancelSignUp();
                break;
            // Re-applying after a rejection uses the normal sign-up flow.
            case R.id.ll_sign_up_again:
                doSignUp();
                break;
            case R.id.tv_look_up_grade:
                if(hasReleaseScore){
                    TeamScoreRankingActivity.start(this, activity.teamKey, activity.timeKey);
                } else {
                    ScoreLiveBoradcastActivity.start(this, activity.timeKey);
                }
                break;
        }
    }

    /** 活动删除报名 */
    void onEventMainThread(Event.OnTeamActivitySignUpCancelEvent event) {
        if (event.getActivityKey() == teamActivityKey) {
            paginationHelper.refresh();
        }
    }

    void onEventMainThread(Event.OnTeamActivitySignUpEvent event) {
        if (event.getActivityKey() == teamActivityKey) {
            paginationHelper.refresh();
        }
    }

    void onEventMainThread(Event.OnTeamActivityInfoChangeEvent event) {
        if (event.getActivityKey() == teamActivityKey) {
            paginationHelper.refresh();
        }
    }
    /**
     * 取消活动报名
     */
    private void doCancelSignUp(){
        // Without a loaded sign-up record there is nothing to withdraw, so the click is ignored.
        if (signUp != null) {
            DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示", "是否确认退出活动？",
                    new DialogUtil.TipAlertDialogCallBack() {
                        @Override
                        public void onPositiveButtonClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            showProgressDialog("退出活动...", new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    // Cancelling the progress dialog aborts the pending request
                                    // instead of waiting for it.
                                    stopNetRequest();
                                }
                            });
                            final List<Long> keyList = new ArrayList<Long>();
                            // The unsign request takes a list of sign-up keys. Here it holds only
                            // the current user's own record key.
                            keyList.add(signUp.timeKey);
                            TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
                            teamAPI.doTeamActivityUnsignUp(keyList, teamActivityKey, new PrintMessageCallback<CommonResponse>() {
                                @Override
                                public void onSuccess(CommonResponse result) {
                                    dismissProgressDialog();
                                    if (result.isPackSuccess()) {
                                        showToast("成功退出");
                                        // The cancel event carries the same key list. Matching
                                        // listeners, including this screen, refresh on it.
                                        EventBus.getDefault().post(Event.OnTeamActivitySignUpCancelEvent.obtain(activity.timeKey, keyList));
                                    } else {
                                        showToast(result.getPackResultMsg());
                                    }
                                }

                                @Override
                                public void onFail(ERROR error) {
                                    super.onFail(error);
                                    dismissProgressDialog();
                                }
                            });
                        }

                        @Override
                        public void onNegativeButtonClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }

                    });
        }
    }

    /**
     * 报名
     */
    private void doSignUp(){
        AppStatistics.onFindActivitySignUpClick(this);
        // Two routes follow. A team member signs up directly, while anyone else fills in a dialog
        // first.
        if (teamMember != null) {//是球队成员报名参加活动
            final List<TeamActivitySignUp> signUpList = new ArrayList<TeamActivitySignUp>();
            // The list holds one entry built from the member's own data.
            signUpList.add(AppUtils.makeMineSignUpInfo(teamMember));
            // Passing false keeps this progress dialog from being cancelled by the user.
            showProgressDialog("报名中...", false);
            TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
            // The member route passes 0 in this position where the guest route passes 1.
            teamAPI.signUpBallActivity(signUpList,AppUtils.makeTeamActivitySignUpInfo(teamActivityKey,teamMember.teamKey,teamMember), null, null, 0, null,
                    new PrintMessageCallback<ActivitySignUpResp>(this) {
                        @Override
                        public void onSuccess(ActivitySignUpResp result) {
                            dismissProgressDialog();
                            if (result.isPackSuccess()) {
                                // The event carries the new info key from the response and
                                // triggers the refresh that updates the buttons.
                                EventBus.getDefault().post(Event.OnTeamActivitySignUpEvent.obtain(teamActivityKey, result.getInfoKey()));
                                showToast("报名成功");
                            } else {
                                showBusinessError(result);
                            }
                        }

                        @Override
                        public void onFail(ERROR error) {
                            super.onFail(error);
                            dismissProgressDialog();
                        }
                    });
        } else {
            // With no logged-in user no dialog is shown, so the click has no effect.
            final UserLogin userLogin = UserProvider.getCurrentLoginUser();
            if (userLogin != null) {
                // The dialog is prefilled from the login record: sex, a BigDecimal built from
                // almost, and mobile.
                InputSignUpInfoDialog.newInstance(null, userLogin.sex, new BigDecimal(userLogin.almost), userLogin.mobile).setOnCommitListener(new InputSignUpInfoDialog.OnCommitListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        AppStatistics.onFindActivitySignUpCancelClick(FindActivityDetailActivity.this);
                    }

                    @Override
                    public void onCommit(final InputSignUpInfoDialog dialog, String userName, int sex, BigDecimal almost, final String mobile, final int identify) {
                        dialog.dismiss();
                        AppStatistics.onFindActivitySignUpCommitClick(FindActivityDetailActivity.this);
                        // identify 0 sends a join-team request together with a member sign-up.
                        // identify 1 submits a guest sign-up. Any other value only closes the
                        // dialog.
                        if (identify == 0) {//申请加入球队并报名
                            showProgressDialog("报名中...", new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    stopNetRequest();
                                }
                            });
                            TeamActivitySignUp signUp = new TeamActivitySignUp();
                            signUp.name = userName;
                            signUp.sex = sex;
                            signUp.almost = almost;
                            signUp.type = -1;
                            signUp.userType = TeamActivitySignUp.USER_TYPE_MEMBER;
                            signUp.userKey = App.app.getUserId_2();
                            signUp.mobile = mobile;
                            // This member record is tied to the activity's team, which the join
                            // request needs.
                            signUp.teamKey = activity.teamKey;
                            TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
                            teamAPI.doTeamActivitySignupRequestJoinTeam(App.app.getUserId_2(), signUp,
                                    activity.timeKey, new PrintMessageCallback<CommonResponse>() {
                                        @Override
                                        public void onSuccess(CommonResponse result) {
                                            dismissProgressDialog();
                                            showBusinessError(result);
                                            if (result.isPackSuccess()) {
                                                showToast("报名已成功。您是球队成员，移步“球队部落”享受更多权限。");
                                                // The response carries no info key, so -1 is posted.
                                                EventBus.getDefault().post(Event.OnTeamActivitySignUpEvent.obtain(teamActivityKey, -1));
                                            }
                                        }

                                        @Override
                                        public void onFail(ERROR error) {
                                            super.onFail(error);
                                            dismissProgressDialog();
                                        }
                                    });
                        } else if (identify == 1) {
                            showProgressDialog("报名中...", new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    stopNetRequest();
                                }
                            });
                            TeamActivitySignUp signUp = new TeamActivitySignUp();
                            signUp.name = userName;
                            signUp.sex = sex;
                            signUp.userKey = App.app.getUserId_2();
                            signUp.type = -1;
                            // Guest sign-ups have no team key set, unlike the member record above.
                            signUp.userType = TeamActivitySignUp.USER_TYPE_GUEST;
                            signUp.almost = almost;
                            signUp.mobile = mobile;
                            List<TeamActivitySignUp> signUpList = new ArrayList<TeamActivitySignUp>();
                            signUpList.add(signUp);
                            APIFactory.get(TeamAPI.class).signUpBallActivity(signUpList,
                                    AppUtils.makeTeamActivitySignUpInfo(activity.timeKey,activity.teamKey,teamMember), null, null, 1, null,
                                    new PrintMessageCallback<ActivitySignUpResp>() {
                                        @Override
                                        public void onSuccess(ActivitySignUpResp result) {
                                            dismissProgressDialog();
                                            showBusinessError(result);
                                            if (result.isPackSuccess()) {
                                                showToast("资料已提交，等待球队审核");
                                                EventBus.getDefault().post(Event.OnTeamActivitySignUpEvent.obtain(teamActivityKey, -1));
                                            }
                                        }

                                        @Override
                                        public void onFail(ERROR error) {
                                            super.onFail(error);
                                            dismissProgressDialog();
                                        }
                                    });
                        }
                    }
                }).show(getSupportFragmentManager(), "input_sign_up_info");
            }
        }
    }

    /**
     * 从服务端加载数据
     */
    private void loadData() {
        // Cancelling the initial progress dialog closes the screen, because there is nothing to
        // show without details.
        showProgressDialog(null, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.getBallTeamActivity(teamActivityKey, App.app.getUserId_2(), new PrintMessageCallback<TeamActivityResponse>(this) {
            @Override
            public void onSuccess(TeamActivityResponse result) {
                dismissProgressDialog();
                if (result.isPackSuccess()) {
                    activity = result.getActivity();
                    teamMember = result.getTeamMember();
                    costList = result.getCostList();
                    hasSignUp = result.isHasSignUp();
                    signUp = result.getSignup();
                    hasReleaseScore = result.isHasReleaseScore();
                    showScore = result.isShowScore();
                    showSignUp = result.isShowSignUp();
                    // The header is set even when activity is null, with the cost list alongside
                    // it.
                    activityDetailAdapter.setHeaderData(activity, costList);
                    if (activity != null) {
                        tv_activity_name.setText(activity.name);
                        // The refresh is completed later, when getSignUpList(0, false) reports
                        // success or failure to the helper.
                        updateStateView(activity, result.getSignup());
                        getSignUpList(0, false);
                    }
                } else {
                    // A failed detail load ends the refresh as failed and leaves the earlier
                    // fields unchanged.
                    paginationHelper.setRefreshFail();
                    showBusinessError(result);
                }
            }

            @Override
            public void onFail(ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
                paginationHelper.setRefreshFail();
            }
        });
    }

    /**
     * All five buttons are hidden first so a previous load's state cannot linger, then the rules
     * below show at most one action. With no sign-up, sign-up shows until signUpEndTime. With a
     * sign-up, before beginDate the state string picks the action. For example, "已通过" shows the
     * exit button with "(审核通过)", and "已拒绝" before signUpEndTime shows sign-up-again.
     */
    private void updateStateView(TeamActivity activity, TeamActivitySignUp signUp) {
        tv_sign_up.setVisibility(View.GONE);
        ll_cancel_sign_up.setVisibility(View.GONE);
        ll_exit_sign_up.setVisibility(View.GONE);
        ll_sign_up_again.setVisibility(View.GONE);
        tv_look_up_grade.setVisibility(View.GONE);
        Date currentDate = new Date(System.currentTimeMillis());

        if (signUp == null) {
            if (currentDate.before(activity.signUpEndTime)) {
                tv_sign_up.setVisibility(View.VISIBLE);
            }
        } else {
            if (currentDate.before(activity.beginDate)) {
                // The pending and rejected labels show the server's stateShowString in brackets.
                if ("报名中".equals(signUp.stateButtonString)) {
                    tv_sign_up_result_state.setText("("+signUp.stateShowString+")");
                    ll_cancel_sign_up.setVisibility(View.VISIBLE);
                } else if("已通过".equals(signUp.stateButtonString)) {
                    tv_sign_up_result_state2.setText("(审核通过)");
                    ll_exit_sign_up.setVisibility(View.VISIBLE);
                } else if("已拒绝".equals(signUp.stateButtonString)
                    &&currentDate.before(activity.signUpEndTime)) {
                    tv_sign_up_result_state3.setText("("+signUp.stateShowString+")");
                    ll_sign_up_again.setVisibility(View.VISIBLE);
                }
            }
        }

        // This date-based choice is overwritten two lines below by showScore.
        if (currentDate.after(activity.beginDate)) {
            tv_look_up_grade.setVisibility(View.VISIBLE);
        }
        // The server flags decide these two buttons last. For example, showSignUp false hides
        // tv_sign_up even when signUp is null and the sign-up deadline has not passed.
        tv_look_up_grade.setVisibility(showScore ? View.VISIBLE : View.GONE);
        tv_sign_up.setVisibility(showSignUp ? View.VISIBLE : View.GONE);
    }

    /**
     * page is passed straight to the API. isLoadMore decides whether rows are appended or replaced
     * and which helper status is reported. Callers run this only after activity has been loaded,
     * since its teamKey is read here.
     */
    private void getSignUpList(final int page, final boolean isLoadMore) {
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.getBallTeamActivitySignUpList(activity.teamKey, teamActivityKey, page, App.app.getUserId_2(), new PrintMessageCallback<TeamActivitySignUpResponse>(this) {
            @Override
            public void onSuccess(TeamActivitySignUpResponse result) {
                if (result.isPackSuccess()) {
                    if (isLoadMore) {
                        paginationHelper.setLoadMoreSuccess();
                        // Appending keeps earlier pages, while a refresh replaces the whole list
                        // with page 0.
                        activityDetailAdapter.addDataListAtLast(result.getTeamSignUpList());
                    } else {
                        paginationHelper.setRefreshSuccess();
                        activityDetailAdapter.setDataList(result.getTeamSignUpList());
                    }
                } else {
                    showBusinessError(result);

                    // Both failure paths report to the helper by mode so its loading indicator is
                    // cleared.
                    if (isLoadMore) {
                        paginationHelper.setLoadMoreFail();
                    } else {
                        paginationHelper.setRefreshFail();
                    }
                }
            }

            @Override
            public void onFail(ERROR error) {
                super.onFail(error);
                if (isLoadMore) {
                    paginationHelper.setLoadMoreFail();
                } else {
                    paginationHelper.setRefreshFail();
                }
            }
        });
    }

    /**
     * Builds the share text from venue, time, a positive subsidy and each cost. For example, costs
     * X with 300 and Y with null money append "X300.0元;Y0元。", because a null money appends the int
     * 0 and the last item ends with "。".
     */
    private void doShare() {
        if (activity != null) {
            StringBuilder shareContent = new StringBuilder();
            shareContent.append("活动场地：");
            shareContent.append(activity.ballName);
            shareContent.append("，");
            // Time is only included when set, formatted to minutes.
            if (activity.beginDate != null) {
                shareContent.append("活动时间：");
                shareContent.append(DateUtils.format("yyyy-MM-dd HH:mm", activity.beginDate));
                shareContent.append("，");
            }
            // A null or zero subsidy is left out.
            if (activity.subsidyPrice != null && activity.subsidyPrice.doubleValue() > 0) {
                shareContent.append("平台补贴：").append(activity.subsidyPrice.doubleValue()).append("元");
                shareContent.append("。");
            }
            if (costList != null) {
                for (int i = 0; i < costList.size(); i++) {
                    ActivityCost activityCost = costList.get(i);
                    shareContent.append(activityCost.costName).append(activityCost.money == null ? 0 : activityCost.money.doubleValue()).append("元");
                    if (i == costList.size() - 1) {
                        shareContent.append("。");
                    } else {
                        shareContent.append(";");
                    }
                }
            }
            // The title is the activity name plus "报名". The link and a 100 by 100 background image
            // are built from the activity's team and time keys.
            ShareDialog.share(this, getSupportFragmentManager(), activity.name + "报名", shareContent.toString(),
                    URLUtils.getTeamActivityShareTargetUrl(activity.teamKey, activity.timeKey,App.app.getUserId_2()),
                    URLUtils.getActivityBackgroundImageUrl(activity.timeKey, 100, 100),
                    new ShareUtils.LogListener(this));
        }
    }

    /**
     * Nothing needs stopping here. Requests are only aborted through stopNetRequest when a
     * progress dialog is cancelled.
     */
    @Override
    public void stopLoad(int page) {

    }

    /**
     * The page number is ignored. A refresh always reloads the details and then page 0 of
     * sign-ups.
     */
    @Override
    public void onLoadData(int page) {
        loadData();
    }

    /**
     * Load-more fetches only the next sign-up page. The activity details are not reloaded.
     */
    @Override
    public void onLoadMoreData(int page) {
        getSignUpList(page, true);
    }
}
