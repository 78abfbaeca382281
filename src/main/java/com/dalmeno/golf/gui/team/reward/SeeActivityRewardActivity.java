/*
 * Shows the prizes set for one team activity, with a header of team avatar, activity name, start
 * date and venue, and lets team members set, award and publish those prizes. The TeamActivity and
 * membership flag come from the extras written by start() or from saved state in onCreate. The
 * injected init() dereferences mTeamActivity, so it depends on onCreate having restored it.
 * initData() loads the prize list from the server into MyAdapter, and it runs again when an
 * event-bus RefreshEntity with key 14 arrives. PublishPrize() sends the adapter's current list
 * back to the server, and on success opens the published list and closes this screen.
 */
package com.dalmeno.golf.gui.team.reward;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityPrize;
import com.dalmeno.golf.bean.TeamActivityPrizeResponse;
import com.dalmeno.golf.common.BaseObjectAdapter;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.text.SimpleDateFormat;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_see_activity_reward)
public class SeeActivityRewardActivity extends BasicActivity implements View.OnClickListener {

    @InjectView
    private ListView lv_reward_list;
    @InjectView
    private TextView tv_activity_name, tv_activity_time, tv_activity_location, tv_no_award, tv_reward_count, tv_click_reward_now, tv_release_rewardlist, tv_click_reward_set;
    @InjectView
    private ImageView iv_team_icon;
    /**
     * The activity being shown; its teamKey, timeKey, name, beginDate and ballName feed the
     * header, the requests and the share link.
     */
    private TeamActivity mTeamActivity;
    @InjectView
    private LinearLayout ll_release;

    private MyAdapter mMyAdapter;
    /**
     * Decides whether the set, award and publish controls are shown and get click listeners.
     */
    private boolean isTeamMember;

    /**
     * The extra keys written here must match the ones onCreate reads.
     */
    public static void start(Context ctx, TeamActivity teamActivity, boolean isTeamMember) {
        Intent intent = new Intent(ctx, SeeActivityRewardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("mTeamActivity", teamActivity);
        intent.putExtras(bundle);
        intent.putExtra("isTeamMember", isTeamMember);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved values take precedence over the launching intent;
        // onSaveInstanceState writes them under the same keys.
        if (savedInstanceState != null) {
            mTeamActivity = savedInstanceState.getParcelable("mTeamActivity");
            isTeamMember = savedInstanceState.getBoolean("isTeamMember");
        } else {
            mTeamActivity = getIntent().getParcelableExtra("mTeamActivity");
            isTeamMember = getIntent().getBooleanExtra("isTeamMember", false);
        }
        // Registration lets onEventMainThread receive refresh events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // When mTeamActivity is null nothing is written, so a later restore reads null for it.
        if (mTeamActivity != null)
            outState.putParcelable("mTeamActivity", mTeamActivity);
        outState.putBoolean("isTeamMember", isTeamMember);
    }

    @InjectInit
    private void init() {
        initTitle("活动奖项");
        initRight("分享");
        // The adapter starts with a null list until initData delivers the server result.
        mMyAdapter = new MyAdapter(null, this);
        lv_reward_list.setAdapter(mMyAdapter);

        // For non-members no listeners are attached, so onClick can only fire for members.
        if (isTeamMember) {
            tv_click_reward_set.setVisibility(View.VISIBLE);
            tv_click_reward_now.setVisibility(View.VISIBLE);
            ll_release.setVisibility(View.VISIBLE);
            tv_click_reward_now.setOnClickListener(this);
            tv_click_reward_set.setOnClickListener(this);
            tv_release_rewardlist.setOnClickListener(this);

        } else {
            tv_click_reward_set.setVisibility(View.GONE);
            tv_click_reward_now.setVisibility(View.GONE);
            ll_release.setVisibility(View.GONE);
        }
        ImageLoadUtils.loadTeamAvatar(iv_team_icon, URLUtils.getTeamImageUrl(mTeamActivity.teamKey));
        tv_activity_name.setText(mTeamActivity.name);
        // For a beginDate of 5 March this yields "03月05日", formatted in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        String startdate = sdf.format(mTeamActivity.beginDate);
        tv_activity_time.setText(startdate);
        tv_activity_location.setText(mTeamActivity.ballName);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event bus calls this on the main thread; any key other than 14 is ignored.
     */
    public void onEventMainThread(RefreshEntity entity) {
        if (entity.getKey() == 14) {
            initData();
        }
    }

    private void initData() {
        // The stored userId is parsed as a long, so a missing or non-numeric value throws
        // NumberFormatException before any request is made.
        TeamFunc.getPublishPrizeList(mTeamActivity.timeKey, Long.parseLong(App.app.getData("userId")), new Callback<TeamActivityPrizeResponse>() {
            @Override
            public void onSuccess(TeamActivityPrizeResponse result) {
                if (result.isPackSuccess()) {
                    // A null or empty list shows the no-award text and is still handed to the
                    // adapter, but the count label is left unchanged in this branch.
                    if (result.getTeamActivityPrizeList() == null || result.getTeamActivityPrizeList().size() == 0) {
                        tv_no_award.setVisibility(View.VISIBLE);
                        mMyAdapter.setDataList(result.getTeamActivityPrizeList());
                    } else {
                        tv_no_award.setVisibility(View.GONE);
                        mMyAdapter.setDataList(result.getTeamActivityPrizeList());
                        // With 3 prizes the label reads "活动奖项（3）".
                        tv_reward_count.setText("活动奖项（" + result.getTeamActivityPrizeList().size() + "）");
                    }
                } else {
                    // The server answered but reported failure, so its own message is shown.
                    Toast.makeText(SeeActivityRewardActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(SeeActivityRewardActivity.this,"获取奖项列表失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Publishes whatever list the adapter currently holds, which is the last list initData loaded.
     */
    private void PublishPrize() {

        TeamFunc.doPublishPrizeInfo(mTeamActivity.timeKey, Long.parseLong(App.app.getData("userId")), mMyAdapter.getDataList(), new Callback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse result) {
                if (result.isPackSuccess()) {
                    Toast.makeText(SeeActivityRewardActivity.this, "颁奖成功", Toast.LENGTH_SHORT).show();
                    // Finishing after opening the published list means back navigation does not
                    // return to this screen.
                    PublishRewardListActivity.start(SeeActivityRewardActivity.this, mTeamActivity);
                    finish();
                } else {
                    Toast.makeText(SeeActivityRewardActivity.this,result.getPackResultMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
                Toast.makeText(SeeActivityRewardActivity.this,"颁奖失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_click_reward_set:
                RewardAddAwardActivity.start(this,mTeamActivity);
                break;
            case R.id.tv_release_rewardlist:
                PublishPrize();
                break;
            case R.id.tv_click_reward_now:
                // The award control only reacts when there are no prizes; with a non-empty list
                // this case does nothing.
                if(mMyAdapter.getDataList()==null||mMyAdapter.getDataList().size()==0){
                    Toast.makeText(this, "奖项空空如也", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Only the view with id tv_second_menu_right is handled; it shares a link built from the
     * activity, team and current user, using the team image as the picture.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_second_menu_right:
                ShareDialog.share(SeeActivityRewardActivity.this, getSupportFragmentManager(),
                        mTeamActivity.name + "奖品目录", mTeamActivity.name + "奖品目录",
                        URLUtils.getTeamActivityPrizeShareUrl(mTeamActivity.timeKey,mTeamActivity.teamKey,App.app.getUserId_2()), URLUtils.getTeamImageUrl(mTeamActivity.teamKey),
                        new ShareUtils.LogListener(this));
                break;
        }
    }


    /**
     * Caches each row's subviews so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        public TextView tv_award_name, tv_prize, tv_prize_num;
        public ImageView iv_cup;
    }

    /**
     * Binds each TeamActivityPrize to a row showing the award name, prize name and prize count.
     */
    private class MyAdapter extends BaseObjectAdapter<TeamActivityPrize> {

        public MyAdapter(List dataList, Context context) {
            super(dataList, context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A recycled row already carries its ViewHolder as its tag, so inflation is skipped.
            if (convertView == null) {
                convertView = SeeActivityRewardActivity.this.getLayoutInflater().inflate(R.layout.list_item_see_activity_reward, null);
                vh = new ViewHolder();
                vh.tv_award_name = (TextView) convertView.findViewById(R.id.tv_award_name);
                vh.tv_prize = (TextView) convertView.findViewById(R.id.tv_prize);
                vh.tv_prize_num = (TextView) convertView.findViewById(R.id.tv_prize_num);
                vh.iv_cup = (ImageView) convertView.findViewById(R.id.iv_cup);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            TeamActivityPrize item = getDataAt(position);
            vh.tv_award_name.setText(item.name);
            vh.tv_prize.setText(item.prizeName);

            // Building a String avoids the TextView.setText(int) overload, which would treat a
            // numeric value as a resource id.
            vh.tv_prize_num.setText(item.prizeSize+"");
            return convertView;
        }
    }


}
