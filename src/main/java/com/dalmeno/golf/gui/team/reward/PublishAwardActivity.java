/*
 * Shows a team activity's award screen: a header with the activity image, name, date and venue,
 * then a prize list whose layout depends on whether the current user manages the activity. The
 * team and activity keys come from the launching intent or from saved state. init loads the
 * activity, and loadActivityInfoOnUI then pairs either ManagerAdapter with the full prize list or
 * CommonMemberAdapter with the awarded list. Managers pick winners per prize through
 * ChooseAwardPeopleActivity; each result is written into its adapter row and re-checked by
 * checkInfoComplete before a confirmed publish. An Event.OnSavePrizeListEvent reloads the whole
 * screen.
 */
package com.dalmeno.golf.gui.team.reward;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityPrize;
import com.dalmeno.golf.bean.TeamActivityPrizeResponse;
import com.dalmeno.golf.bean.TeamActivityResponse;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.util.List;

/**
 * 奖品行为
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_award_prize)
public class PublishAwardActivity extends BasicActivity implements View.OnClickListener{

    @InjectView
    private LinearLayout         ll_no_reward,ll_release;
    @InjectView
    private TextView             tv_activity_name, tv_activity_time, tv_activity_location,tv_reward_count, tv_click_reward_set, tv_release_rewardlist;
    @InjectView
    private RelativeLayout       rl_activity_reward;
    /**
     * Request code that onActivityResult matches to route winner-picking results back into
     * managerAdapter.
     */
    private static final int     REQUEST_CODE_CHOOSE_PEOPLE = 1;
    @InjectView
    private ImageView            iv_team_icon;
    @InjectView
    private ListView             lv_reward_list;
    /**
     * Null until a prize list response sets it; click(View) opens sharing only when this is
     * non-empty.
     */
    private String               teamName;
    /**
     * Each load creates only one of these two adapters, chosen by the manager flag; publishing,
     * checkInfoComplete and onActivityResult all read managerAdapter.
     */
    private ManagerAdapter       managerAdapter;
    private CommonMemberAdapter  commonMemberAdapter;
    /**
     * Set by a successful activity response; the header, the share texts and SetAwardActivity all
     * read it.
     */
    private TeamActivity         mTeamActivity;

    /**
     * Both keys are -1 when neither saved state nor the intent carries them.
     */
    private long                 mActivityKey;
    private long                 mTeamKey;

    /**
     * The extra names written here must match the ones read back in onCreate.
     */
    public static void start(Context context, long teamKey, long activityKey) {
        Intent intent = new Intent(context, PublishAwardActivity.class);
        intent.putExtra("teamKey", teamKey);
        intent.putExtra("activityKey", activityKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority, so a recreated screen keeps the keys that
        // onSaveInstanceState stored rather than rereading the intent.
        if (savedInstanceState != null) {
            mActivityKey = savedInstanceState.getLong("activityKey", -1l);
            mTeamKey = savedInstanceState.getLong("teamKey", -1l);
        } else {
            mActivityKey = getIntent().getLongExtra("activityKey", -1l);
            mTeamKey = getIntent().getLongExtra("teamKey", -1l);
        }
        // Registration is paired with the unregister in onDestroy; without it the save-prize event
        // would never arrive.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, so it can touch views; it refetches the activity and rebuilds
     * the adapter and list from scratch.
     */
    public void onEventMainThread(Event.OnSavePrizeListEvent event) {
        getActivityInfo_2();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("activityKey", mActivityKey);
        outState.putLong("teamKey", mTeamKey);
    }

    @InjectInit
    private void init() {
        initTitle("颁奖");
        initRight("分享");
        tv_release_rewardlist.setOnClickListener(this);
        tv_click_reward_set.setOnClickListener(this);
        getActivityInfo_2();
    }

    /**
     * The image is requested at 70dp square in pixels. The release row and the set-award link are
     * visible only to managers, and the flag also decides which adapter and which list request are
     * used.
     */
    private void loadActivityInfoOnUI(boolean isActivityManager) {
        ImageLoadUtils.loadActivityBG(iv_team_icon, URLUtils.getActivityBackgroundImageUrl(mTeamActivity.timeKey, ViewUtils.dip2px(this, 70), ViewUtils.dip2px(this, 70)));
        tv_activity_name.setText(mTeamActivity.name);
        tv_activity_time.setText(DateUtils.format("yyyy.MM.dd", mTeamActivity.beginDate));
        tv_activity_location.setText(mTeamActivity.ballName);
        ll_release.setVisibility(isActivityManager ? View.VISIBLE : View.GONE);
        tv_click_reward_set.setVisibility(isActivityManager ? View.VISIBLE : View.GONE);
        if (isActivityManager) {
            // The adapter starts with no data; getManageList fills it when its response arrives.
            managerAdapter = new ManagerAdapter(null, this);
            lv_reward_list.setAdapter(managerAdapter);
            getManageList();
        } else {
            getCommonMemberList();
            commonMemberAdapter = new CommonMemberAdapter(null, this);
            lv_reward_list.setAdapter(commonMemberAdapter);
        }
    }

    private void getActivityInfo_2() {
        // Cancelling this first load stops requests and closes the screen, since nothing can be
        // shown without the activity.
        showProgressDialog(null, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopNetRequest();
                finish();
            }
        });
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.getBallTeamActivity(mActivityKey, App.app.getUserId_2(), new PrintMessageCallback<TeamActivityResponse>() {
            @Override
            public void onSuccess(TeamActivityResponse result) {
                // The success path leaves the progress dialog open; the list request started from
                // loadActivityInfoOnUI dismisses it in its own callback.
                if (result.isPackSuccess()) {
                    mTeamActivity = result.getActivity();
                    if (mTeamActivity != null) {
                        loadActivityInfoOnUI(AppUtils.isTeamActivityManager(result.getTeamMember()));
                    }
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Sends the manager adapter's whole list, including winners set through onActivityResult.
     * Cancelling stops the request but keeps the screen open.
     */
    private void PublishPrize() {
        showProgressDialog("发布中...", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopNetRequest();
            }
        });
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.doPublishPrizeInfo(mActivityKey, App.app.getUserId_2(),managerAdapter.getDataList(),new PrintMessageCallback<CommonResponse>(this){
            @Override
            public void onSuccess(CommonResponse result) {
                dismissProgressDialog();
                if (result.isPackSuccess()){
                    Toast.makeText(PublishAwardActivity.this,"发布成功",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(PublishAwardActivity.this,result.getPackResultMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Fetches the awarded results for ordinary members. An empty or null list clears the adapter,
     * shows the no-reward placeholder and sets the count to zero.
     */
    private void getCommonMemberList() {
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.getAwardedInfo(mActivityKey, App.app.getUserId_2(), new PrintMessageCallback<TeamActivityPrizeResponse>(this) {
            @Override
            public void onSuccess(TeamActivityPrizeResponse result) {
                dismissProgressDialog();
                if (result.isPackSuccess()) {
                    List<TeamActivityPrize> list = result.getTeamActivityPrizeList();
                    if (list != null && !list.isEmpty()) {
                        commonMemberAdapter.setDataList(list);
                        // The count is wrapped in full-width parentheses, e.g. 3 prizes gives
                        // "（3）".
                        tv_reward_count.setText("（" + list.size() + "）");
                        ll_no_reward.setVisibility(View.GONE);
                        lv_reward_list.setVisibility(View.VISIBLE);
                    } else {
                        commonMemberAdapter.removeAll();
                        tv_reward_count.setText("（0）");
                        ll_no_reward.setVisibility(View.VISIBLE);
                        lv_reward_list.setVisibility(View.GONE);
                    }
                    teamName = result.getTeamName();
                } else {
                    Toast.makeText(PublishAwardActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
            }

        });
    }

    /**
     * Enables release as soon as any prize has a non-empty userInfo; each empty row met before
     * that disables it. For example [empty, "a"] ends enabled and [empty, empty] ends disabled. A
     * null or empty list returns early and leaves the button unchanged.
     */
    private void checkInfoComplete(){
        List<TeamActivityPrize> dataList = managerAdapter.getDataList();
        if(dataList==null || dataList.isEmpty()){
            return;
        }
        for(TeamActivityPrize prize:dataList){
            if(!TextUtils.isEmpty(prize.userInfo)){
                tv_release_rewardlist.setEnabled(true);
                return;
            }
            tv_release_rewardlist.setEnabled(false);
        }
    }

    /**
     * Unlike the member list, this request also passes the team key. The release row is shown only
     * when prizes exist, and checkInfoComplete then sets whether release is enabled.
     */
    private void getManageList() {
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.getTeamActivityPrizeAllList(App.app.getUserId_2(), mTeamKey, mActivityKey, new PrintMessageCallback<TeamActivityPrizeResponse>(this) {
            @Override
            public void onSuccess(TeamActivityPrizeResponse result) {
                dismissProgressDialog();
                if (result.isPackSuccess()) {
                    List<TeamActivityPrize> prizeList = result.getTeamActivityPrizeList();
                    if (prizeList != null && !prizeList.isEmpty()) {
                        managerAdapter.setDataList(prizeList);
                        tv_reward_count.setText("（" + prizeList.size() + "）");
                        ll_no_reward.setVisibility(View.GONE);
                        lv_reward_list.setVisibility(View.VISIBLE);
                        ll_release.setVisibility(View.VISIBLE);
                    } else {
                        ll_release.setVisibility(View.GONE);
                        managerAdapter.removeAll();
                        tv_reward_count.setText("（0）");
                        ll_no_reward.setVisibility(View.VISIBLE);
                        lv_reward_list.setVisibility(View.GONE);
                    }
                    teamName = result.getTeamName();
                    checkInfoComplete();
                } else {
                    Toast.makeText(PublishAwardActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Handles the title's right menu. Sharing waits until a list response has set teamName; the
     * title is the activity name plus a suffix, the description adds the team name in front, and
     * the image is the team picture at 150 by 150.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_second_menu_right:
                if(!TextUtils.isEmpty(teamName)){
                    ShareDialog.share(this, getSupportFragmentManager(), mTeamActivity.name + "奖品/获奖名单", teamName + mTeamActivity.name + "奖品/获奖名单", URLUtils.getTeamActivityPrizeShareUrl(mActivityKey, mTeamKey, App.app.getUserId_2()), URLUtils.getTeamImageUrl(mTeamKey, 150, 150), new ShareUtils.LogListener(this));
                }

                break;
        }
    }

    private class CommonMemberAdapter extends CommonAdapter<TeamActivityPrize> {

        public CommonMemberAdapter(List<TeamActivityPrize> dataList, Context mContext) {
            super(dataList, mContext, R.layout.item_prize_for_common_user);
        }

        @Override
        public void convert(ViewHolder holder, TeamActivityPrize data) {
            holder.setText(R.id.tv_award_name, data.name);
            holder.setText(R.id.tv_prize, data.prizeName);
            // A prize count of 0 shows a blank; 2 shows "2个".
            holder.setText(R.id.tv_award_count, data.prizeSize == 0 ? "" : data.prizeSize + "个");
            // The winner row is hidden until the prize has userInfo.
            holder.setVisibility(R.id.ll_name_container, TextUtils.isEmpty(data.userInfo) ? View.GONE : View.VISIBLE);
            holder.setText(R.id.tv_award_people, data.userInfo);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_click_reward_set:
                // Opens the award setup with the loaded activity and a null second argument; a
                // save there can come back through the EventBus handler.
                SetAwardActivity.start(this,mTeamActivity,null);
                break;
            case R.id.tv_release_rewardlist:
                // Publishing happens only after the user confirms; the negative button just closes
                // the dialog.
                DialogUtil.showAlertDialog(getSupportFragmentManager(), "确定发布？", new DialogUtil.TipAlertDialogCallBack(){
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PublishPrize();
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }


    private class ManagerAdapter extends CommonAdapter<TeamActivityPrize> {

        public ManagerAdapter(List<TeamActivityPrize> dataList, Context mContext) {
            super(dataList, mContext, R.layout.list_item_award_prize);
        }

        @Override
        public void convert(final ViewHolder holder, final TeamActivityPrize data) {
            holder.setText(R.id.tv_award_name, data.name);
            holder.setText(R.id.tv_prize, data.prizeName);
            holder.setText(R.id.tv_award_count, data.prizeSize==0?"":data.prizeSize + "个");
            // Removes a trailing three-character " | " separator before display, e.g. "A | B | "
            // becomes "A | B".
            if(TextUtils.isEmpty(data.userInfo)==false && data.userInfo.endsWith(" | ")){
                String name = data.userInfo.substring(0, data.userInfo.length() - 3);
                holder.setText(R.id.tv_award_people, name);
            } else {
                holder.setText(R.id.tv_award_people, data.userInfo);
            }
            holder.setText(R.id.tv_award_name, data.name);
            // The choose-winner prompt shows only while the prize has no userInfo.
            holder.setVisibility(R.id.tv_choose_reward_person, TextUtils.isEmpty(data.userInfo)? View.VISIBLE : View.GONE);
            holder.setOnClickListener(R.id.ll_click_choose_people, new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Passes the row's prize and its position so the result can be written back to
                    // the same row.
                    ChooseAwardPeopleActivity.start(PublishAwardActivity.this, REQUEST_CODE_CHOOSE_PEOPLE, data, holder.getPosition());
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, leaving the rows unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_PEOPLE:
                    data.getParcelableArrayListExtra("userList");
                    int position = data.getIntExtra("position", -1);
                    String key = data.getStringExtra("key");
                    String name = data.getStringExtra("name");
                    // The returned key goes into userInfo and the name into signupKeyInfo. A
                    // non-empty userInfo hides that row's choose prompt and, through
                    // checkInfoComplete, enables release.
                    managerAdapter.getDataAt(position).userInfo = key;
                    managerAdapter.getDataAt(position).signupKeyInfo = name;
                    managerAdapter.notifyDataSetChanged();
                    checkInfoComplete();
                    return;
            }
        }
        return;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the destroyed screen no longer receives save
        // events.
        EventBus.getDefault().unregister(this);
    }
}
