/*
 * Shows the user's teams and the activities of those teams in one scrolling list, plus an
 * empty-state panel with a link to the team hall when there are no teams. A refresh from
 * PaginationHelper first loads every team in one request and installs them as header rows of
 * MineActivityAdapter. It then loads activity page 0 as content rows; each load-more fetches a
 * further activity page. Every request reports success or failure back to paginationHelper so it
 * can end its spinner. A scroll listener keeps the floating title bar in step with whichever
 * section is at the top. A bus event with key 21 forces the same full refresh.
 */
package com.dalmeno.golf.gui.team;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.MyTeam;
import com.dalmeno.golf.bean.MyTeamActivityBeen;
import com.dalmeno.golf.bean.MyTeamActivityResponse;
import com.dalmeno.golf.bean.MyTeamListResponse;
import com.dalmeno.golf.bean.Team;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.team.activity.ActivityDetailActivity;
import com.dalmeno.golf.gui.team.activity.guest.GuestInputCodeActivity;
import com.dalmeno.golf.utils.AppStatistics;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.PaginationHelper;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;

import java.util.Date;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_new_my_team)
public class NewMyTeamActivity extends BasicActivity implements PaginationHelper.LoadCallback, OnItemClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, NewMyTeamActivity.class);
        context.startActivity(intent);
    }

    /**
     * Floating bar above the list; the scroll listener switches its visibility and label as the
     * list moves.
     */
    @InjectView
    private View rl_header_container;

    @InjectView
    private TextView tv_navigation_bar_text;

    /**
     * After a successful team load, either this empty-state panel or ll_team_container is shown,
     * never both.
     */
    @InjectView
    private LinearLayout ll_no_team_container;
    @InjectView
    private TextView tv_click_guest_way;
    @InjectView
    private LinearLayout ll_team_container;
    @InjectView
    private TextView tv_go_to_team_hall;
    @InjectView
    private MultiRecyclerView multi_recycler_view;

    /**
     * Team rows act as headers and activity rows as content, so header count and content positions
     * depend on the last team load.
     */
    private MineActivityAdapter mActivityAdapter;
    private PaginationHelper paginationHelper = new PaginationHelper();

    /**
     * Registering here and unregistering in onDestroy keeps the bus from delivering events to a
     * destroyed activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @InjectInit
    private void init() {
        initTitle("球队部落 ");
        initRight("创建球队");

        // The adapter must exist before setAdapter and before the first refresh, because both
        // request callbacks write into mActivityAdapter.
        mActivityAdapter = new MineActivityAdapter(null, this);
        mActivityAdapter.setOnItemClickListener(this);
        
        // Assigned before the scroll listener is attached, since onScrolled reads this field.
        layoutManager = new LinearLayoutManager(this);
        multi_recycler_view.setLayoutManager(layoutManager);
        multi_recycler_view.addOnScrollListener(new MyOnScrollListener());
        multi_recycler_view.setAdapter(mActivityAdapter);
        PaginationHelper.setupWithMultiRecyclerView(paginationHelper, multi_recycler_view, this);
        // Starts the first load; PaginationHelper calls back into onLoadData for it.
        paginationHelper.refresh();
        tv_click_guest_way.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GuestInputCodeActivity.start(NewMyTeamActivity.this, null);
			}
		});
        setNoTeamMessage();
    }
    
    /**
     * Key 21 triggers the full refresh path: the team list again, then activity page 0. Other keys
     * are ignored.
     */
    protected void onEventMainThread(RefreshEntity refershEntity) {
		if (refershEntity.getKey() == 21) {
			paginationHelper.refresh();
		}
	}

    /**
     * Page 0 replaces the activity rows and ends a refresh; any other page appends rows and ends a
     * load-more. This split matters because onLoadData chains into page 0, while onLoadMoreData
     * passes later pages. For example, page 2 failing calls setLoadMoreFail and keeps the rows
     * already shown.
     */
    private void getActivityData(final int mCurrentPage) {
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.getMyTeamActivityList(App.app.getUserId_2(), mCurrentPage,
                new PrintMessageCallback<MyTeamActivityResponse>(this) {

                    @Override
                    public void onSuccess(MyTeamActivityResponse result) {
                    	// The business error is shown before the page-0 check, so a failed result
                    	// is reported to the user whether it was a refresh or a load-more.
                    	showBusinessError(result);
                        if (mCurrentPage == 0) {
                            if (result.isPackSuccess()) {
                                mActivityAdapter.setDataList(result.getActivityList());
                                paginationHelper.setRefreshSuccess();
                            } else {
                                paginationHelper.setRefreshFail();
                            }
                        } else {
                            if (result.isPackSuccess()) {
                                mActivityAdapter.addDataListAtLast(result.getActivityList());
                                paginationHelper.setLoadMoreSuccess();
                            } else {
                                paginationHelper.setLoadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onFail(ERROR error) {
                        super.onFail(error);
                        if (mCurrentPage == 0) {
                            paginationHelper.setRefreshFail();
                        } else {
                            paginationHelper.setLoadMoreFail();
                        }
                    }
                });
    }

    /**
     * Builds the empty-state sentence with its middle phrase styled and clickable, opening the
     * team hall.
     */
    private void setNoTeamMessage() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("您可以点击右上角创建自己的球队，也可以");
        // The span runs from the end of the first sentence over exactly the length of the linked
        // phrase. INCLUSIVE_EXCLUSIVE applies both styles to that range only, not to the closing
        // text appended after it.
        int start = ssb.length();
        ssb.append("搜索球队");
        int len = "搜索球队".length();
        ssb.append("快速加入别人的球队！");
        ssb.setSpan(new TextAppearanceSpan(this, R.style.CustomeMediumTextAppearance), start, start + len,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                TeamHallActivity.start(NewMyTeamActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the color is set, so the link keeps the normal paint and gets no underline.
                ds.setColor(getResources().getColor(R.color.app_green));
            }
        }, start, start + len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and the
        // link would do nothing.
        tv_go_to_team_hall.setMovementMethod(LinkMovementMethod.getInstance());
        tv_go_to_team_hall.setText(ssb);
    }

    /**
     * Shared by init and MyOnScrollListener to find the first visible row.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Picks the floating bar's state from the first visible row. A position below
     * getHeaderItemCount is a team row, and anything at or after it is an activity row. With 3
     * teams, positions 0 to 2 give the team label and position 3 gives the activity label.
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            View view = layoutManager.findViewByPosition(firstVisibleItemPosition);
            // findViewByPosition can return null, for example on an empty list; the bar is then
            // left as it was.
            if (view != null) {
                if (firstVisibleItemPosition < mActivityAdapter.getHeaderItemCount()) {
                    // While row 0 has scrolled up less than 10 pixels, its own group header is on
                    // screen, so the floating copy is hidden. Any further scroll shows it.
                    if (firstVisibleItemPosition == 0 && view.getTop() > -10) {
                        rl_header_container.setVisibility(View.GONE);
                    } else {
                        rl_header_container.setVisibility(View.VISIBLE);
                    }
                    tv_click_guest_way.setVisibility(View.GONE);
                    tv_navigation_bar_text.setText("我的球队");
                } else {
                    rl_header_container.setVisibility(View.VISIBLE);
                    tv_click_guest_way.setVisibility(View.GONE);
                    
                    tv_navigation_bar_text.setText("我的球队活动");
                }
            }
        }

    }

    /**
     * Handles the right-hand title menu; only that id is acted on, and the team-create click is
     * recorded for statistics.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_second_menu_right:
                doCreateTeam();// 创建球队
                AppStatistics.onTeamCreateClick(this);
                break;
        }
    }

    /**
     * Offers to resume a saved team draft before opening the create screen. The positive button
     * keeps the draft, the negative button erases it first, and with no draft the screen opens
     * directly.
     */
    private void doCreateTeam() {
        // The draft is stored per user, with the key made from the user id plus a fixed suffix, so
        // another account never sees it.
        Team team = AppConfigs.getObject(App.app.getUserId_2() + "teamCacheInfo", Team.class);
        if (team != null) {
            DialogUtil.showAlertDialog(getSupportFragmentManager(), "是否继续上次未完成的操作", "取消", "确定",
                    new DialogUtil.TipAlertDialogCallBack() {

                        @Override
                        public void onPositiveButtonClick(DialogInterface dialog, int which) {
                        	CreateTeamActivity.start(NewMyTeamActivity.this);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeButtonClick(DialogInterface dialog, int which) {
                        	AppConfigs.saveObject(App.app.getUserId_2() + "teamCacheInfo", null);//新建球队的时候清楚上次保存的球队数据
                        	CreateTeamActivity.start(NewMyTeamActivity.this);
                            dialog.dismiss();
                        }
                    });
        } else {
            CreateTeamActivity.start(this);
        }
    }

    /**
     * The page number is not used: the full team list is always fetched in one request. It is then
     * chained into activity page 0, and the refresh only counts as successful once that second
     * request succeeds.
     */
    @Override
    public void onLoadData(final int page) {
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.getMyTeamListAll(App.app.getUserId_2(), new PrintMessageCallback<MyTeamListResponse>(this) {

            @Override
            public void onSuccess(MyTeamListResponse result) {
                if (result.isPackSuccess()) {
                    // A null or empty team list shows the empty-state panel and leaves the
                    // adapter's old team rows in place.
                    if (result.getTeamList() == null || result.getTeamList().size() == 0) {
                        ll_no_team_container.setVisibility(View.VISIBLE);
                        ll_team_container.setVisibility(View.GONE);
                    } else {
                        ll_no_team_container.setVisibility(View.GONE);
                        ll_team_container.setVisibility(View.VISIBLE);
                        mActivityAdapter.setMyTeamList(result.getTeamList());
                    }
                    // Activity page 0 is fetched even with no teams, so the refresh state is still
                    // settled through getActivityData.
                    getActivityData(0);
                } else {
                	showBusinessError(result);
                    paginationHelper.setRefreshFail();
                }
            }

            @Override
            public void onFail(ERROR error) {
                super.onFail(error);
                paginationHelper.setRefreshFail();
            }
        });
    }

    @Override
    public void onLoadMoreData(final int page) {
        getActivityData(page);
    }

    /**
     * Static, so it holds no reference to the activity; it uses its own context for inflating and
     * starting screens.
     */
    private static class MineActivityAdapter extends CommonRecyclerAdapter<MyTeamActivityBeen> {
        private List<MyTeam> myTeamList;

        public MineActivityAdapter(List<MyTeamActivityBeen> dataList, Context context) {
            // Row layouts for activity (content) rows and team (header) rows; header rows are
            // switched on just below.
            super(dataList, context, R.layout.list_item_new_my_activity, R.layout.list_item_new_my_team, 0);
            setHeaderEnable(true);
        }

        /**
         * Replaces the team header rows and redraws the list, since the header count and every
         * content position shift.
         */
        public void setMyTeamList(List<MyTeam> myTeamList) {
            this.myTeamList = myTeamList;
            notifyDataSetChanged();
        }

        @Override
        public void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
            // The group header inside an activity row is switched per bind, because recycled rows
            // can arrive with it still visible.
            MyTeamActivityBeen data = getDataAt(position);
            if (getHeaderItemCount() > 0 && position == 0)// 有球队时只在第一个活动上显示分组头
                holder.setVisibility(R.id.rl_header_container, View.VISIBLE);
            else
                holder.setVisibility(R.id.rl_header_container, View.GONE);
            ImageView imageView = (ImageView) holder.getView(R.id.iv_activity_img);
            // The activity image URL asks for a 60dp square, converted to pixels.
            ImageLoadUtils.loadActivityBG(imageView,
                    URLUtils.getActivityBackgroundImageUrl(data.teamActivityKey, ViewUtils.dip2px(context, 60),
                            ViewUtils.dip2px(context, 60)));
            holder.setText(R.id.tv_activity_name, data.name);
            holder.setText(R.id.tv_activity_time, DateUtils.format("yyyy.MM.dd", data.beginDate));
            holder.setText(R.id.tv_sign_count, data.sumCount + "");
            // Sign-ups and capacity go into two views; for example, 12 and 40 show as "12" and
            // "/40（人）".
            holder.setText(R.id.tv_all_count, "/" + data.maxCount + "（人）");
            holder.setText(R.id.tv_activity_location, data.ballName);
            // 报名是否结束
            if (new Date(System.currentTimeMillis()).before(data.signUpEndTime))
                holder.setVisibility(R.id.iv_state, View.VISIBLE);
            else
                holder.setVisibility(R.id.iv_state, View.GONE);
            // In Android a null listener still marks the view clickable, so taps on this header
            // are taken up here and do not reach the row's click handler.
            holder.setOnClickListener(R.id.rl_header_container, null);
            // The guest-entry link inside the activity section header opens the guest code screen
            // with no preset value.
            holder.setOnClickListener(R.id.tv_click_guest_way, new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					GuestInputCodeActivity.start(context, null);
				}
			});
        }

        /**
         * Zero before the first successful team load, so the list then shows activity rows only.
         */
        @Override
        public int getHeaderItemCount() {
            return myTeamList == null ? 0 : myTeamList.size();
        }

        /**
         * Decides the group header and footer for team rows. A single team shows both. With
         * several teams, the first shows only the header, the last only the footer, and the middle
         * rows neither. With 3 teams: position 0 gets the header, position 1 gets neither, and
         * position 2 gets the footer.
         */
        @Override
        public void onBindHeaderViewHolder(RecyclerViewHolder holder, int position) {
            final MyTeam myTeam = myTeamList.get(position);
            if (getHeaderItemCount() == 1) {
                holder.setVisibility(R.id.rl_foot_container, View.VISIBLE);
                holder.setVisibility(R.id.rl_header_container, View.VISIBLE);
                holder.setVisibility(R.id.fl_foot_divider, View.VISIBLE);
                holder.setVisibility(R.id.fl_header_divider, View.VISIBLE);
            } else if (position == 0) {
                holder.setVisibility(R.id.fl_header_divider, View.VISIBLE);
                holder.setVisibility(R.id.rl_header_container, View.VISIBLE);
                holder.setVisibility(R.id.rl_foot_container, View.GONE);
                holder.setVisibility(R.id.fl_foot_divider, View.GONE);
            } else if (position == getHeaderItemCount() - 1) {
                holder.setVisibility(R.id.fl_header_divider, View.GONE);
                holder.setVisibility(R.id.rl_header_container, View.GONE);
                holder.setVisibility(R.id.rl_foot_container, View.VISIBLE);
                holder.setVisibility(R.id.fl_foot_divider, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.fl_header_divider, View.GONE);
                holder.setVisibility(R.id.rl_header_container, View.GONE);
                holder.setVisibility(R.id.rl_foot_container, View.GONE);
                holder.setVisibility(R.id.fl_foot_divider, View.GONE);
            }
            ImageView imageView = (ImageView) holder.getView(R.id.iv_team_item);
            ImageLoadUtils.loadTeamAvatar(imageView,
                    URLUtils.getTeamImageUrl(myTeam.teamKey, ViewUtils.dip2px(context, 50),
                            ViewUtils.dip2px(context, 50)));
            holder.setText(R.id.tv_team_name, myTeam.name);
            holder.setText(R.id.tv_team_count, "（" + myTeam.userSum + "人）");
            if (!TextUtils.isEmpty(myTeam.crtyName))
                holder.setText(R.id.tv_team_city_name, myTeam.crtyName);
            else
                holder.setText(R.id.tv_team_city_name, "");
            if (!TextUtils.isEmpty(myTeam.info))
                holder.setText(R.id.tv_team_desc, myTeam.info);
            else
                holder.setText(R.id.tv_team_desc, "");
            if (myTeam.state == 0) {
                holder.setVisibility(R.id.iv_check_state, View.VISIBLE);
                holder.setBackgroundResource(R.id.iv_check_state, R.drawable.checking);
            } else {
                holder.setVisibility(R.id.iv_check_state, View.GONE);
            }

            // The null listeners make the header and dividers take their own taps, so only the row
            // body opens team detail.
            holder.setOnClickListener(R.id.rl_header_container, null);
            holder.setOnClickListener(R.id.fl_header_divider, null);
            holder.setOnClickListener(R.id.fl_foot_divider, null);
            // The footer under the last team opens the team hall and records that tap for
            // statistics.
            holder.setOnClickListener(R.id.rl_foot_container, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TeamHallActivity.start(context);
                    AppStatistics.onTeamJoinMoreTeamClick(context);
                }
            });
            // The team is captured in a final local, so the row opens the team it was bound with
            // even after the list changes.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TeamDetailActivity.start(context, myTeam.teamKey);
                }
            });
        }
    }

    /**
     * Left empty: requests already sent still finish and report to paginationHelper.
     */
    @Override
    public void stopLoad(int page) {
    }

    /**
     * Tapping an activity row opens that activity's detail, chosen by its teamActivityKey.
     */
    @Override
    public void onItemClick(RecyclerView.ViewHolder itemView, int position) {
        MyTeamActivityBeen item = mActivityAdapter.getDataAt(position);
        ActivityDetailActivity.start(this, item.teamActivityKey);
    }
}
