/*
 * Lists golf team activities in one of three modes taken from the "key" extra. Modes "1" and "2"
 * load a team's activities through refresh(), and mode "0" loads the user's joined activities
 * through RefreshMine(). Each mode shows its rows in its own adapter. The adapter field, the page
 * index and the key mode are shared by the load methods, the pull-to-refresh handler call(), the
 * EventBus handler and itemClick(). A null adapter field makes the next successful load build and
 * attach a new list, while a non-null one makes it append the page. A tap opens details, a match
 * view or the editor, depending on the mode and on matchKey.
 */
package com.dalmeno.golf.gui.team;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.MyTeamActivityBeen;
import com.dalmeno.golf.bean.MyTeamActivityResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityResponse;
import com.dalmeno.golf.common.BaseObjectAdapter;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.gui.match.MatchDetialsFromActivityActivity;
import com.dalmeno.golf.gui.team.activity.ActivitiesDetails;
import com.dalmeno.golf.gui.team.activity.ActivityEdit;
import com.dalmeno.golf.gui.team.activity.ActivityRelease;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.RoundImage;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Function:球队活动按钮进入界面（父）
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_team_activities)
public class TeamActivities extends BasicActivity
{
    /**
     * Pull-down and pull-up are both enabled, and their results arrive in call(). Item taps are
     * bound by method name to itemClick().
     */
    @InjectView(binders = { @InjectBinder(listeners = OnItemClick.class, method = "itemClick"), }, down = true, pull = true)
    private ListView lv_team_Activities_list;

    /**
     * Mode "1" and mode "2" fill only this adapter; mode "0" fills only myAdapter.
     */
    private TeamActivityAdapter teamActivityAdapter;
    private MyAdapter myAdapter;
    @InjectAll
    Views v;
    /**
     * The team key as a string. refresh() parses it with Long.parseLong, so a missing or
     * non-numeric value throws there.
     */
    private String tKey;
    private String teamPower;
    /**
     * The zero-based page index sent to the server. Pull-up raises it, and pull-down or refresh
     * event 7 resets it to 0.
     */
    private int page = 0;
    /**
     * The mode value, compared only with "0", "1" and "2". Any other value loads nothing.
     */
    private String key;

    /**
     * The extra names written here must match the ones init() reads back.
     */
    public static void start(Context context, String key, String teamKey, String power)
    {
        Intent intent = new Intent(context, TeamActivities.class);
        intent.putExtra("key", key);
        intent.putExtra("teamKey", teamKey);
        intent.putExtra("teamPower", power);
        context.startActivity(intent);
    }

    @InjectInit
    private void init()
    {
        // key must not be null, because every later key.equals call would throw.
        key = getIntent().getStringExtra("key");
        EventBus.getDefault().register(this);
        // Modes "1" and "2" load the same list; they differ only in what a tapped row opens.
        if (key.equals("1") || key.equals("2")) {
            // 球队活动
            initTitle("球队活动");
            tKey = getIntent().getStringExtra("teamKey");
            // 当前用户在球队中的权限
            teamPower = getIntent().getStringExtra("teamPower");
            // 拥有1001权限时可以发布活动
            if (teamPower != null && teamPower.contains("1001")) {
                // The right menu button created here is handled by click() as
                // tv_second_menu_right.
                initRight(R.string.team_release);
            }
            refresh();
        } else if (key.equals("0")) {
            // 我参加的活动
            initTitle(R.string.team_activitys);
            RefreshMine();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering balances the register call in init(), so refresh events stop reaching a
        // destroyed screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads one page of team activities for tKey and the stored userId. Both callbacks close the
     * header and footer refresh so the spinner stops either way.
     */
    private void refresh()
    {
        TeamFunc.getTeamActivityList(Long.parseLong(tKey),
                                     Long.parseLong(App.app.getData("userId")),
                                     page,
                                     new Callback<TeamActivityResponse>() {
                                         @Override
                                         public void onSuccess(TeamActivityResponse result)
                                         {
                                             PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                                             PullToRefreshManager.getInstance().onFooterRefreshComplete();
                                             // If the pack did not succeed, the list is left
                                             // exactly as it was.
                                             if (result.isPackSuccess()) {

                                                 if (result.getActivityList() != null) {
                                                     // A null adapter means a first load or a reset. A
                                                     // new adapter is attached and replaces the old rows;
                                                     // otherwise the page is appended to the end of the
                                                     // current rows.
                                                     if (teamActivityAdapter == null) {
                                                         teamActivityAdapter = new TeamActivityAdapter(result.getActivityList(), TeamActivities.this);
                                                         lv_team_Activities_list.setAdapter(teamActivityAdapter);

                                                     } else {
                                                         teamActivityAdapter.addDataListAtLast(result.getActivityList());
                                                     }
                                                 } else {
                                                     // A successful reply with no list shows a toast and
                                                     // keeps the rows already shown.
                                                     ToastShow(TeamActivities.this, "暂无球队活动");
                                                 }
                                             }
                                         }

                                         @Override
                                         public void onFail()
                                         {
                                             PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                                             PullToRefreshManager.getInstance().onFooterRefreshComplete();
                                         }
                                     });
    }

    /**
     * Does the same as refresh() for the user's joined activities, filtering only by userId. The
     * refresh indicators are closed after the rows are handled.
     */
    private void RefreshMine()
    {
        // userId comes from App storage as a string; Long.parseLong throws if it is missing or not
        // numeric.
        TeamFunc.getMyJoinedActivityAll(Long.parseLong(App.app.getData("userId")),
                                        page,
                                        new Callback<MyTeamActivityResponse>() {

                                            @Override
                                            public void onSuccess(MyTeamActivityResponse result)
                                            {
                                                if (result.isPackSuccess()) {
                                                    if (result.getActivityList() != null) {
                                                        if (myAdapter == null) {
                                                            myAdapter = new MyAdapter(result.getActivityList(), TeamActivities.this);
                                                            lv_team_Activities_list.setAdapter(myAdapter);
                                                        } else {
                                                            myAdapter.addDataListAtLast(result.getActivityList());
                                                        }
                                                    } else {
                                                        ToastShow(TeamActivities.this, "暂无球队活动");
                                                    }
                                                }
                                                PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                                                PullToRefreshManager.getInstance().onFooterRefreshComplete();
                                            }

                                            @Override
                                            public void onFail()
                                            {
                                                PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                                                PullToRefreshManager.getInstance().onFooterRefreshComplete();

                                            }
                                        });
    }

    public void onEventMainThread(RefreshEntity entity)
    {
        // Only key 7 is handled. Dropping both adapters (and their rows, so no tap reaches a null
        // adapter) and resetting page makes the next success rebuild the list instead of appending.
        if (entity.getKey() == 7) {
            myAdapter = null;
            teamActivityAdapter = null;
            lv_team_Activities_list.setAdapter(null);
            page = 0;
            if (key.equals("1") || key.equals("2")) {
                refresh();
            } else if (key.equals("0")) {
                RefreshMine();
            }
        }
    }

    /**
     * which is 1 for pull-up and 2 for pull-down. Any other value is ignored.
     */
    @InjectPullRefresh
    public void call(int which)
    {
        switch (which) {
            // page is raised before the request, so the reply is appended as the next page. For
            // example, page 0 becomes 1 and rows from page 1 follow the first load.
            case 1:
                // 上拉
                page++;
                if (key.equals("0")) {
                    RefreshMine();
                } else if (key.equals("1") || key.equals("2")) {
                    refresh();
                }
                break;
            // Clearing the adapters and the page makes the next successful reply build a fresh
            // list from page 0. The list adapter is not detached, so old rows stay visible until
            // that reply arrives.
            case 2:
                // 下拉
                myAdapter = null;
                teamActivityAdapter = null;
                page = 0;
                if (key.equals("0")) {
                    RefreshMine();
                } else if (key.equals("1") || key.equals("2")) {
                    refresh();
                }
                break;
            default:
                break;
        }
    }

    // 点击事件
    public void click(View v)
    {
        // Only tv_second_menu_right is handled, and it starts creating an activity for tKey.
        switch (v.getId()) {
        // 创建活动
            case R.id.tv_second_menu_right:
                TeamActivity teamActivity;
                // A non-null object here is an unfinished draft stored under "activityCacheInfo",
                // so the user is asked whether to resume it.
                teamActivity = AppConfigs.getObject(TeamActivities.this, "activityCacheInfo", TeamActivity.class);
                if (teamActivity != null) {
                    DialogUtil.createTipAlertDialogs(TeamActivities.this, "您可以继续上一次的未完成操作，是否继续", new DialogUtil.TipAlertDialogCallBack() {

                        @Override
                        public void onPositiveButtonClick(DialogInterface dialog, int which)
                        {
                            // "继续上次" opens the editor prefilled with the stored draft.
                            ActivityRelease.start(TeamActivities.this, tKey, teamActivity);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeButtonClick(DialogInterface dialog, int which)
                        {
                            // "重新创建" opens an empty editor and overwrites the stored draft with
                            // null, so the next tap skips the dialog.
                            ActivityRelease.start(TeamActivities.this, tKey, null);
                            AppConfigs.saveObject(TeamActivities.this, "activityCacheInfo", null);
                            dialog.dismiss();
                        }
                    }, "继续上次", "重新创建");
                } else {
                    // With no stored draft the editor opens empty straight away.
                    ActivityRelease.start(TeamActivities.this, tKey, null);
                }

                break;
        }
    }

    /**
     * pos indexes the adapter that belongs to the current mode. In modes "1" and "2",
     * teamActivityAdapter must already be built for a tap to resolve.
     */
    public void itemClick(AdapterView<?> adapterView, View view, int pos, long position)
    {
        // 我参加的活动
        if (key.equals("0")) {
            // A matchKey above 0 links the activity to a match. Those rows open match details
            // using matchKey and timeKey. Mode 0 has no teamActivityAdapter, and its rows
            // (MyTeamActivityBeen) carry no matchKey, so they always open the plain details.
            if (teamActivityAdapter != null && teamActivityAdapter.getDataAt(pos).matchKey > 0) {
                MatchDetialsFromActivityActivity.start(this, teamActivityAdapter.getDataAt(pos).matchKey, teamActivityAdapter.getDataAt(pos).timeKey);
                return;
            }
            ActivitiesDetails.start(TeamActivities.this, myAdapter.getDataAt(pos).teamActivityKey, 0);
        } else if (key.equals("1")) {
            if (teamActivityAdapter.getDataAt(pos).matchKey > 0) {
                MatchDetialsFromActivityActivity.start(this, teamActivityAdapter.getDataAt(pos).matchKey, teamActivityAdapter.getDataAt(pos).timeKey);
                return;
            }
            // Mode "1" opens read-only details by timeKey and passes 1. Mode "0" passes 0 with
            // teamActivityKey instead.
            ActivitiesDetails.start(TeamActivities.this, teamActivityAdapter.getDataAt(pos).timeKey, 1);
        } else if (key.equals("2")) {
            if (teamActivityAdapter.getDataAt(pos).matchKey > 0) {
                MatchDetialsFromActivityActivity.start(this, teamActivityAdapter.getDataAt(pos).matchKey, teamActivityAdapter.getDataAt(pos).timeKey);
                return;
            }
            // Mode "2" opens the activity editor using the row's timeKey, teamKey and ballKey.
            TeamActivity teamActivity = teamActivityAdapter.getDataAt(pos);
            ActivityEdit.start(this, teamActivity.timeKey, teamActivity.teamKey, teamActivity.ballKey);
        }

    }

    /**
     * Holds the child views of item_teamactivities for a row, so a recycled row skips the
     * findViewById lookups.
     */
    class ActivityViewHolder
    {
        // 活动图片
        private RoundImage iv_team_icons;
        // 活动名称
        public TextView team_name;
        // 活动开始日期
        public TextView tv_startendtime;
        // 报名人数
        public TextView tv_apply_people;
        // 球场名字
        public TextView tv_ball_parkname;
        // 报名状态
        public ImageView iv_state;
    }

    /**
     * Builds the rows for mode "0" by hand with ActivityViewHolder. TeamActivityAdapter fills the
     * same layout through CommonAdapter.
     */
    private class MyAdapter extends BaseObjectAdapter<MyTeamActivityBeen>
    {

        public MyAdapter(List<MyTeamActivityBeen> list, Context client)
        {
            super(list, client);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ActivityViewHolder holder;
            // A null convertView means no row can be recycled. The layout is inflated and its
            // holder is stored as the tag; otherwise the tag is reused.
            if (convertView == null) {
                convertView = View.inflate(TeamActivities.this, R.layout.item_teamactivities, null);
                holder = new ActivityViewHolder();
                holder.iv_team_icons = (RoundImage) convertView.findViewById(R.id.iv_team_icons);
                holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
                holder.team_name = (TextView) convertView.findViewById(R.id.team_name);
                holder.tv_startendtime = (TextView) convertView.findViewById(R.id.tv_startendtime);
                holder.tv_apply_people = (TextView) convertView.findViewById(R.id.tv_apply_people);
                holder.tv_ball_parkname = (TextView) convertView.findViewById(R.id.tv_ball_parkname);
                convertView.setTag(holder);
            } else {
                holder = (ActivityViewHolder) convertView.getTag();
            }
            MyTeamActivityBeen sc = getDataAt(position);

            // The sign-up badge shows only when signUpEndTime is set and later than getTime(). A
            // null end time hides it.
            if (sc.signUpEndTime != null && sc.signUpEndTime.after(getTime())) {
                holder.iv_state.setVisibility(View.VISIBLE);
            } else {
                holder.iv_state.setVisibility(View.GONE);
            }

            holder.team_name.setText(sc.name);
            // 活动开始日期
            holder.tv_startendtime.setText(new SimpleDateFormat("MM月dd日").format(sc.beginDate));
            // 活动报名人数
            holder.tv_apply_people.setText(sc.sumCount + "/" + sc.maxCount);
            // 球场名称
            holder.tv_ball_parkname.setText(sc.ballName);

            // In modes "1" and "2" the image is chosen by timeKey. In mode "0" it is chosen by
            // teamActivityKey, which is the key itemClick also uses for this mode.
            if (key.equals("1") || key.equals("2")) {
                ImageLoadUtils.loadGeneralImageWithDefaultResource(holder.iv_team_icons,
                                                             URLUtils.getActivityBackgroundImageUrl(sc.timeKey),
                                                             R.drawable.tu11111);
            } else if (key.equals("0")) {
                ImageLoadUtils.loadGeneralImageWithDefaultResource(holder.iv_team_icons,
                                                             URLUtils.getActivityBackgroundImageUrl(sc.teamActivityKey),
                                                             R.drawable.tu11111);
            }

            return convertView;
        }

    }

    class Views
    {

    }

    /**
     * CommonAdapter inflates item_teamactivities and supplies the ViewHolder; convert only fills
     * one row from its TeamActivity.
     */
    private class TeamActivityAdapter extends CommonAdapter<TeamActivity>
    {

        public TeamActivityAdapter(List<TeamActivity> list, Context client)
        {
            super(list, client, R.layout.item_teamactivities);

        }

        @Override
        public void convert(ViewHolder holder, TeamActivity model)
        {
            // The badge is shown while getTime() is still before signUpEndTime, and hidden from
            // that moment on.
            if (getTime().before(model.signUpEndTime)) {
                holder.setVisibility(R.id.iv_state, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.iv_state, View.GONE);
            }

            holder.setText(R.id.team_name, model.name);
            // The date shows as a zero-padded month and day with 月 and 日, such as 03月05日. Sign-ups
            // show as sumCount/maxCount, so 12 of 20 reads "12/20".
            holder.setText(R.id.tv_startendtime, new SimpleDateFormat("MM月dd日").format(model.beginDate));
            holder.setText(R.id.tv_apply_people, model.sumCount+ "/" + model.maxCount);
            holder.setText(R.id.tv_ball_parkname, model.ballName);
            // The background image URL is built from timeKey, the same key that mode "1" taps pass
            // to ActivitiesDetails.
            ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView) holder.getView(R.id.iv_team_icons),
                                                         URLUtils.getActivityBackgroundImageUrl(model.timeKey),
                                                         R.drawable.tu11111);
        }

    }

}
