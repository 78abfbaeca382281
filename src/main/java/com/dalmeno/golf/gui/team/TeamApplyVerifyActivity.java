/*
 * Shows a team's join applications for review and lets the user accept or reject those still
 * pending. initData fetches the list with getAuditBallTeamMemberList, merges the response's two
 * lists, orders them with changeDataList (newest first, pending before handled) and installs a
 * fresh NewMyAdapter. A pull-down refresh of type 2 runs the same load again. Each pending row's
 * buttons call auditBallTeamMember with 1 or 2. On success the row's state is changed locally, and
 * the adapter's overridden notifyDataSetChanged re-sorts, so the row moves into the handled group
 * without a refetch. teamKey comes from the start intent and is kept through saved state.
 */
package com.dalmeno.golf.gui.team;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.TeamMemberListResponse;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_team_member_examine)
public class TeamApplyVerifyActivity extends BasicActivity {

    @InjectView(down = true)
    private ListView lv_member_examine;
    /**
     * Replaced by a new adapter on every load; the accept callback goes through this field, so it
     * always targets the adapter currently shown.
     */
    private NewMyAdapter mMyAdapter;
    private long teamKey;

    public static void start(Context context, long teamKey) {
        Intent intent = new Intent(context, TeamApplyVerifyActivity.class);
        intent.putExtra("teamKey", teamKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            teamKey = savedInstanceState.getLong("teamKey");
        } else {
            teamKey = getIntent().getLongExtra("teamKey", -1L);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("teamKey", teamKey);
    }

    @InjectInit
    private void init() {
        initTitle("申请审批");
        initData();
    }

    private void initData() {
        final TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        // Header refresh completion is signalled in both onSuccess and onFail so the
        // pull-to-refresh indicator stops whatever the outcome, including on the first load.
        teamAPI.getAuditBallTeamMemberList(teamKey, App.app.getUserId_2(), -1, new PrintMessageCallback<TeamMemberListResponse>(this) {
            @Override
            public void onSuccess(TeamMemberListResponse result) {
                PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                if (result.isPackSuccess()) {
                    // Either list in the response may be null; the two are merged into one list
                    // before ordering.
                    List<TeamMember> teamMembers = new ArrayList<>();
                    if (result.getTeamMember() != null) {
                        teamMembers.addAll(result.getTeamMember());
                    }
                    if (result.getUpdateTeamMemeberList() != null) {
                        teamMembers.addAll(result.getUpdateTeamMemeberList());
                    }
                    mMyAdapter = new NewMyAdapter(changeDataList(teamMembers), TeamApplyVerifyActivity.this);
                    lv_member_examine.setAdapter(mMyAdapter);
                } else {
                    Toast.makeText(TeamApplyVerifyActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                super.onFail(error);
                PullToRefreshManager.getInstance().onHeaderRefreshComplete();
            }
        });
    }

    /**
     * Orders by createTime descending, because rhs is compared to lhs, so the newest application
     * comes first.
     */
    private static class DateComparator implements Comparator<TeamMember> {

        @Override
        public int compare(TeamMember lhs, TeamMember rhs) {
            return rhs.createTime.compareTo(lhs.createTime);
        }
    }

    /**
     * 每次改变后的界面数据都要经过这里的处理，来达到界面的规格
     * 这里就负责对服务器返回回来的数据进行转型处理
     * 既对时间进行排序，又对未操作的记录放在最前面显示
     */
    private static List<TeamMember> changeDataList(List<TeamMember> dataList){
        // Returns null only when the input is null; otherwise it returns a new list. Because
        // Collections.sort is stable and the split keeps order, each group stays newest-first.
        // Example: A(pending, day 1), B(handled, day 3), C(pending, day 2) sorts to B, C, A, and
        // the result is C, A, B.
        List<TeamMember> unExamineList = null; // 没有处理的
        if ( dataList != null ) {
            // Sorts the caller's list in place before splitting it.
            Collections.sort(dataList, new DateComparator());
            unExamineList = new ArrayList<TeamMember>();
            List<TeamMember> examinList = new ArrayList<TeamMember>();
            for ( int i = 0 ; i < dataList.size() ; i ++) {
                TeamMember teamMember = dataList.get(i);
                // Every state other than STATE_PROCCESS, whether accepted or rejected, goes to the
                // handled group after the pending ones.
                if ( teamMember.state == TeamMember.STATE_PROCCESS ){
                    unExamineList.add(teamMember);
                }else{
                    examinList.add(teamMember);
                }
            }
            unExamineList.addAll(examinList);
        }
        return unExamineList;
    }

    /**
     * @param type
     * 2为下拉刷新
     */
    @InjectPullRefresh
    public void call(int type) {
        // Only type 2 (pull-down) reloads; other types are ignored.
        switch (type) {
            case 2:
                initData();
                break;
        }
    }

    private class NewMyAdapter extends CommonAdapter<TeamMember> {
        public NewMyAdapter(List<TeamMember> dataList, Context context) {
            super(dataList, context, R.layout.list_item_team_member_examine);
        }

        @Override
        public void convert(final ViewHolder holder, final TeamMember data) {
            holder.setText(R.id.tv_member_name, data.userName);
            // A null almost value or -10000 is shown as "--".
            if (data.almost != null && data.almost.doubleValue() != -10000) {
                holder.setText(R.id.tv_member_almost, AppUtils.getMoneyNoDotString(data.almost));
            } else {
                holder.setText(R.id.tv_member_almost, "--");
            }
            holder.setText(R.id.tv_member_phone, data.mobile);
            holder.setImageResource(R.id.iv_member_sex, data.sex == TeamMember.SEX_MALE ?
                    R.drawable.xb_nn : R.drawable.xb_n);
            holder.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(data.createTime));
            // The divider appears only on a handled row whose previous row is pending, which is
            // the boundary between the two groups. This depends on the list already being ordered
            // by changeDataList.
            int currentPosition = holder.getPosition();
            if ( data.state != TeamMember.STATE_PROCCESS && currentPosition > 0 ) {
                TeamMember lastData = getDataAt(currentPosition -1);
                if ( lastData.state == TeamMember.STATE_PROCCESS) {
                    holder.setVisibility(R.id.ll_divider, View.VISIBLE);
                }else{
                    holder.setVisibility(R.id.ll_divider, View.GONE);
                }
            } else{
                holder.setVisibility(R.id.ll_divider, View.GONE);
            }
            // Pending rows get the two action buttons; accepted and rejected rows get a coloured
            // status label instead.
            if (data.state == TeamMember.STATE_PROCCESS) {
                holder.setVisibility(R.id.btn_refuse, View.VISIBLE);
                holder.setVisibility(R.id.btn_accept, View.VISIBLE);
                holder.setVisibility(R.id.ll_record_content, View.GONE);
                holder.setOnClickListener(R.id.btn_refuse, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
                        // 2 means reject. On success the row becomes STATE_NO, and the unqualified
                        // notifyDataSetChanged resolves to this adapter's override, which re-sorts
                        // the row into the handled group.
                        teamAPI.auditBallTeamMember(teamKey, App.app.getUserId_2(), data.timeKey, 2, new PrintMessageCallback<CommonResponse>(TeamApplyVerifyActivity.this) {
                            @Override
                            public void onSuccess(CommonResponse result) {
                                if (result.isPackSuccess()) {
                                    data.state = TeamMember.STATE_NO;
                                    notifyDataSetChanged();
                                    Toast.makeText(TeamApplyVerifyActivity.this, "拒绝入队成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(TeamApplyVerifyActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
                holder.setOnClickListener(R.id.btn_accept, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
                        // 1 means accept. On success the row becomes STATE_YES and is re-sorted in
                        // the same way through mMyAdapter.
                        teamAPI.auditBallTeamMember(teamKey, App.app.getUserId_2(), data.timeKey, 1, new PrintMessageCallback<CommonResponse>(TeamApplyVerifyActivity.this) {
                            @Override
                            public void onSuccess(CommonResponse result) {
                                if (result.isPackSuccess()) {
                                    data.state = TeamMember.STATE_YES;
                                    mMyAdapter.notifyDataSetChanged();
                                    Toast.makeText(TeamApplyVerifyActivity.this, "通过成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(TeamApplyVerifyActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            } else if (data.state == TeamMember.STATE_YES) {
                holder.setVisibility(R.id.btn_refuse, View.GONE);
                holder.setVisibility(R.id.btn_accept, View.GONE);
                holder.setVisibility(R.id.ll_record_content, View.VISIBLE);
                holder.setText(R.id.tv_record, "已通过");
                holder.setTextColor(R.id.tv_record, context.getResources().getColor(R.color.app_green));
            } else {
                holder.setVisibility(R.id.btn_refuse, View.GONE);
                holder.setVisibility(R.id.btn_accept, View.GONE);
                holder.setVisibility(R.id.ll_record_content, View.VISIBLE);
                holder.setText(R.id.tv_record, "已拒绝");
                holder.setTextColor(R.id.tv_record, context.getResources().getColor(R.color.red));
            }
            // The avatar URL is built from the applicant's userKey.
            ImageLoadUtils.loadCircleUserAvatar((ImageView) holder.getView(R.id.iv_member_icon), URLUtils.getUserHeadUrl(data.userKey));
        }

        /**
         * Reorders before redrawing so that local state changes keep the pending-first order.
         * changeDataList returns a separate list, so clearing the backing list does not empty
         * newList, and the adapter keeps the same list object.
         */
        @Override
        public void notifyDataSetChanged() {
            List<TeamMember> newList = changeDataList(getDataList());
            getDataList().clear();
            getDataList().addAll(newList);
            super.notifyDataSetChanged();
        }
    }
}
