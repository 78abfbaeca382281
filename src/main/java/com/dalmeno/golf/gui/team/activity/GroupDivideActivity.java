/*
 * Shows everyone signed up for one team activity, split into a horizontal waiting list of members
 * with no group and a grid of group cells with four slots each, and lets the user change the
 * grouping. The injected init() calls initView(), which builds both adapters, and then
 * setupView(), which first loads team info to decide isManager and then loads the sign-up list
 * into allMembers and maxGroup. reLoad() splits allMembers by groupIndex and feeds both adapters,
 * using divideGroup() for the grid. Tapping a slot stores its group, slot and occupant in activity
 * fields; a manager then picks a member in ChooseGroupDividePersonActivity, while anyone else
 * places themselves through doPersonalDivide(). After a successful slot update, allMembers is
 * changed in place and redrawn with reLoad(), while auto-grouping reloads everything from the
 * server through setupView().
 */
package com.dalmeno.golf.gui.team.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamActivitySignUpResponse;
import com.dalmeno.golf.bean.TeamInfoResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@InjectLayer(value = R.layout.activity_team_group_divide, parent = R.id.common)
public class GroupDivideActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Members whose groupIndex is negative, shown in two rows that scroll sideways.
     */
    @InjectView
    private RecyclerView wait_for_divide;
    @InjectView
    private TextView add_group;
    @InjectView
    private TextView wait_persons_number;
    /**
     * One cell per group index from 0 to maxGroup - 1, in two columns that scroll vertically.
     */
    @InjectView
    private RecyclerView memeber_groups;
    /**
     * Auto-grouping button, shown only to managers once team info has loaded.
     */
    @InjectView
    private TextView divide_by_almost;

    /**
     * Read from the launching intent, or from the saved Bundle after recreation; both stay 0 if
     * the extras are missing.
     */
    private long teamKey;
    private long activityKey;
    /**
     * Set from the team info response, and decides whether a slot tap opens the member picker or
     * places the current user.
     */
    private boolean isManager;
    /**
     * Filled by the sign-up list response; sharing does nothing while either name is still empty.
     */
    private String teamName;
    private String activityName;

    /**
     * Local list of all sign-ups, which is the source for both adapters; successful slot updates
     * edit its entries directly instead of fetching the list again.
     */
    private ArrayList<TeamActivitySignUp> allMembers;
    /**
     * Occupant of the slot tapped last, taken from the avatar's tag, or null when that slot was
     * empty; its timeKey is sent as the key being replaced.
     */
    private TeamActivitySignUp oldSignUp;
    private StaggeredGridLayoutManager waitLayoutManager;
    private WaitMemberAdapter waitMemberAdapter;

    private StaggeredGridLayoutManager groupedLayoutManager;
    private GroupedMemberAdapter groupedMemberAdapter;
    /**
     * Slot position 0–3 within a group for the pending change; it must outlive the picker
     * activity, so it is saved and restored with the Bundle.
     */
    private int changedSortIndex;
    /**
     * Adapter position of the tapped group cell, which is also the groupIndex sent to the server
     * and written into allMembers.
     */
    private int changedGroupIndex;
    /**
     * Number of group cells to draw; it comes from the sign-up list response and grows by one
     * after each successful add.
     */
    private int maxGroup;
    /**
     * timeKey of the current user's own sign-up, found by matching userKey; it stays 0 until the
     * list contains that user.
     */
    private long mySignUpKey;

    /**
     * The two keys are the only inputs; team names and the member list are fetched after the
     * screen opens.
     */
    public static void start(Context context, long teamKey, long activityKey) {
        Intent intent = new Intent(context, GroupDivideActivity.class);
        intent.putExtra("teamKey", teamKey);
        intent.putExtra("activityKey", activityKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the keys, the role and the pending slot are restored here; the member list, group
        // count and names are filled again only by setupView().
        if (savedInstanceState != null) {
            teamKey = savedInstanceState.getLong("teamKey");
            activityKey = savedInstanceState.getLong("activityKey");
            isManager = savedInstanceState.getBoolean("isManager");
            changedGroupIndex = savedInstanceState.getInt("changedGroupIndex");
            changedSortIndex = savedInstanceState.getInt("changedSortIndex");
            oldSignUp = savedInstanceState.getParcelable("oldSignUp");
        } else {
            teamKey = getIntent().getLongExtra("teamKey", 0);
            activityKey = getIntent().getLongExtra("activityKey", 0);
        }
    }

    /**
     * initView() must run first, because setupView()'s callbacks end in reLoad(), which calls both
     * adapters that initView() creates.
     */
    @InjectInit
    private void init() {
        initView();
        setupView();
    }

    /**
     * Keeps the pending slot change and its occupant so that a picker result arriving after the
     * activity was recreated still targets the right slot.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("teamKey", teamKey);
        outState.putLong("activityKey", activityKey);
        outState.putBoolean("isManager", isManager);
        outState.putInt("changedGroupIndex", changedGroupIndex);
        outState.putInt("changedSortIndex", changedSortIndex);
        outState.putParcelable("oldSignUp", oldSignUp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Share button from the base title bar; it only works after setupView() has loaded
            // both names, and adds "&share=1" to the group detail page URL sent to the share
            // dialog.
            case R.id.tv_second_menu_right: {
                if (!TextUtils.isEmpty(teamName) && !TextUtils.isEmpty(activityName)) {
                    ShareDialog.share(this, getSupportFragmentManager(),
                            activityName + "分组表",
                            "【" + teamName + "】" + activityName + "分组表",
                            URLUtils.getTeamActivityGroupDetailUrl(teamKey, activityKey, App.app.getUserId_2()) + "&share=1",
                            URLUtils.getActivityBackgroundImageUrl(activityKey, 100, 100),
                            new ShareUtils.LogListener(this));
                }
                break;
            }
            // Auto-grouping asks for confirmation first, and adding a group calls the server
            // directly.
            case R.id.divide_by_almost: {
                onDivideByAlmostClick();
                break;
            }
            case R.id.add_group: {
                doAddGroupCount();
                break;
            }
            default:
                break;
        }
    }


    /**
     * The prompt warns that auto-grouping clears every existing group, so the request is sent only
     * from the positive button.
     */
    private void onDivideByAlmostClick() {
        DialogUtil.showAlertDialog(getSupportFragmentManager(),
                "按差点分组会清空现在的所有分组信息并按成员的差点自动分组，是否确定？",
                new DialogUtil.TipAlertDialogCallBack() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        divideByAlmost();
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Cancelling the progress dialog stops the network request. It is dismissed on both success
     * and failure, and a successful reply triggers a full reload through setupView(), because the
     * server has reassigned every member.
     */
    private void divideByAlmost() {
        showProgressDialog(null, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopNetRequest();
            }
        });
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.automaticGroup(activityKey, App.app.getUserId_2(), new PrintMessageCallback<CommonResponse>(this) {
            @Override
            public void onSuccess(CommonResponse result) {
                dismissProgressDialog();
                if (result.isPackSuccess()) {
                    Toast.makeText(GroupDivideActivity.this, "分组成功", Toast.LENGTH_SHORT).show();
                    setupView();
                } else {
                    Toast.makeText(GroupDivideActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // The parent callback still handles the error first, and only then is the dialog
            // closed.
            @Override
            public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Request code 100 matches the value passed to ChooseGroupDividePersonActivity.start() in
     * every slot click handler; any other request code is left to the parent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // ChooseGroupDividePersonActivity parses the result, and a null value (for example
            // after backing out) means no update is sent.
            final TeamActivitySignUp choosedData = ChooseGroupDividePersonActivity.onActivityResult(resultCode, data);
            if (choosedData != null) {
                TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
                // An empty slot sends 0 as the old key, so the server only adds the chosen member.
                final long oldKey = oldSignUp == null ? 0 : oldSignUp.timeKey;
                teamAPI.updateBallTeamActivityGroup(oldKey, choosedData.timeKey,
                        changedGroupIndex, changedSortIndex, App.app.getUserId_2(), new PrintMessageCallback<CommonResponse>(this) {
                            @Override
                            public void onSuccess(CommonResponse result) {
                                if (result.isPackSuccess()) {
                                    // With no local list there is nothing to mirror, so the screen
                                    // keeps its current contents even though the server already
                                    // changed.
                                    if (allMembers == null || allMembers.size() <= 0) {
                                        return;
                                    }

                                    // Copies the server change locally: the replaced occupant
                                    // returns to the waiting list with -1 indices, and the chosen
                                    // member takes the slot. Example: group 1, slot 2 holds A and
                                    // B is chosen, so A becomes -1/-1 and B becomes 1/2. If B
                                    // already held another slot, overwriting B's indices also
                                    // clears that old slot on screen.
                                    for (int i = 0; i < allMembers.size(); i++) {
                                        TeamActivitySignUp signUp = allMembers.get(i);
                                        if (signUp.timeKey == oldKey) {
                                            signUp.sortIndex = -1;
                                            signUp.groupIndex = -1;
                                        } else if (signUp.timeKey == choosedData.timeKey) {
                                            signUp.sortIndex = changedSortIndex;
                                            signUp.groupIndex = changedGroupIndex;
                                        }
                                    }
                                    reLoad();
                                } else {
                                    showToast("修改失败");
                                }

                            }
                        });
            }
        }
    }

    /**
     * Connects the share, add-group and auto-group buttons to onClick() and attaches an empty
     * adapter to each list before any data arrives.
     */
    private void initView() {
        initTitle("活动分组");
        initRight("分享");
        tv_second_menu_right.setOnClickListener(this);

        add_group.setOnClickListener(this);

        divide_by_almost.setOnClickListener(this);

        // Two rows that scroll horizontally, so waiting members wrap into a second row instead of
        // one long line.
        waitLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        wait_for_divide.setLayoutManager(waitLayoutManager);
        waitMemberAdapter = new WaitMemberAdapter();
        wait_for_divide.setAdapter(waitMemberAdapter);


        // Two columns that scroll vertically, so the groups appear two per row.
        groupedLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        memeber_groups.setLayoutManager(groupedLayoutManager);
        groupedMemberAdapter = new GroupedMemberAdapter();
        memeber_groups.setAdapter(groupedMemberAdapter);
    }

    /**
     * Sends two chained requests: the sign-up list is requested only after team info succeeds, so
     * isManager is set before any slot can be tapped on the new data. A failure at either step
     * shows the server message and leaves the previous data in place.
     */
    private void setupView() {
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.getBallTeamInfo(teamKey, App.app.getUserId_2(), new PrintMessageCallback<TeamInfoResponse>(this) {
            @Override
            public void onSuccess(TeamInfoResponse result) {
                if (result.isPackSuccess()) {
                    if (AppUtils.isTeamActivityManager(result.getTeamMember())) {
                        isManager = true;
                    } else {
                        isManager = false;
                    }
                    // INVISIBLE hides the button but keeps its layout space, so the rest of the
                    // screen does not shift when the role changes.
                    divide_by_almost.setVisibility(isManager ? View.VISIBLE : View.INVISIBLE);

                    TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
                    teamAPI.getBallTeamActivitySignUpList(teamKey, activityKey, -1,
                            App.app.getUserId_2(), new PrintMessageCallback<TeamActivitySignUpResponse>(GroupDivideActivity.this) {
                                @Override
                                public void onSuccess(TeamActivitySignUpResponse result) {
                                    if (result.isPackSuccess()) {
                                        // Replaces the whole local list, so any pending local
                                        // edits are dropped in favour of the server's state.
                                        allMembers = (ArrayList) result.getTeamSignUpList();
                                        maxGroup = result.getMaxGroup();
                                        teamName = result.getTeamName();
                                        activityName = result.getActivityName();
                                        if (allMembers != null) {
                                            // The title switches from the fixed screen name to the
                                            // total sign-up count once the list arrives.
                                            initTitle("活动总人数（" + allMembers.size() + "人）");

                                            // Scans the whole list; if the current user has no
                                            // sign-up, mySignUpKey keeps its earlier value, which
                                            // starts as 0.
                                            for (int i = 0; i < allMembers.size(); i++) {
                                                TeamActivitySignUp signUp = allMembers.get(i);
                                                if (signUp.userKey == App.app.getUserId_2()) {
                                                    mySignUpKey = signUp.timeKey;
                                                }
                                            }
                                        }

                                        // Runs even when the list is null; reLoad() then returns
                                        // without touching the adapters.
                                        reLoad();
                                    } else {
                                        Toast.makeText(GroupDivideActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } else {
                    Toast.makeText(GroupDivideActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Path for users who are not managers: the click handler only calls this for empty slots, so 0
     * is sent as the old key and the user's own mySignUpKey as the new member.
     */
    private void doPersonalDivide() {
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.updateBallTeamActivityGroup(0, mySignUpKey, changedGroupIndex, changedSortIndex,
                App.app.getUserId_2(), new PrintMessageCallback<CommonResponse>(GroupDivideActivity.this) {
                    @Override
                    public void onSuccess(CommonResponse result) {
                        if (!result.isPackSuccess()) {
                            showToast("分组失败");
                        } else {
                            // Entries are matched by userKey, not timeKey, so every entry of the
                            // current user moves to the tapped group and slot.
                            if (allMembers != null && allMembers.size() > 0) {
                                for (int i = 0; i < allMembers.size(); i++) {
                                    TeamActivitySignUp signUp = allMembers.get(i);
                                    if (signUp.userKey == App.app.getUserId_2()) {
                                        signUp.groupIndex = changedGroupIndex;
                                        signUp.sortIndex = changedSortIndex;
                                    }
                                }

                                reLoad();
                            }
                        }
                    }
                });
    }

    /**
     * Static, so it keeps its own copy of the rows and reaches no activity state; it only displays
     * members and has no click handling.
     */
    private static class WaitMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<TeamActivitySignUp> dataList = new ArrayList<>();

        /**
         * A null list is ignored and the old rows stay; otherwise the contents are replaced and
         * the whole list is redrawn.
         */
        public void setDataList(List<TeamActivitySignUp> dataList) {
            if (dataList != null) {
                this.dataList.clear();
                this.dataList.addAll(dataList);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WaitViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_wait_for_divide, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            WaitViewHolder viewHolder = (WaitViewHolder) holder;
            TeamActivitySignUp teamActivitySignUp = dataList.get(position);
            // The paid marker shows only when payMoney is present and greater than 0; zero,
            // negative or null hide it.
            viewHolder.isPayedImageView.setVisibility((teamActivitySignUp.payMoney != null && teamActivitySignUp.payMoney.doubleValue() > 0) ? View.VISIBLE : View.GONE);
            viewHolder.userNameTextView.setText(teamActivitySignUp.name);
            viewHolder.userSexTextView.setText(teamActivitySignUp.sex == TeamActivitySignUp.SEX_MALE ? "男" : "女");
            // A null almost value, or exactly -10000, shows the "--" placeholder; any other value
            // is formatted by AppUtils.getMoneyNoDotString.
            if (teamActivitySignUp.almost == null || teamActivitySignUp.almost.doubleValue() == -10000) {
                viewHolder.chadianTextView.setText("差点：--");
            } else {
                viewHolder.chadianTextView.setText("差点：" + AppUtils.getMoneyNoDotString(teamActivitySignUp.almost));
            }

            ImageLoadUtils.loadCircleUserAvatar(viewHolder.userAvatorImageView, URLUtils.getUserHeadUrl(teamActivitySignUp.userKey));
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        private class WaitViewHolder extends RecyclerView.ViewHolder {
            private ImageView userAvatorImageView;
            private TextView userNameTextView;
            private TextView userSexTextView;
            private TextView chadianTextView;
            private ImageView isPayedImageView;

            public WaitViewHolder(View itemView) {
                super(itemView);
                userAvatorImageView = (ImageView) itemView.findViewById(R.id.user_avator);
                userNameTextView = (TextView) itemView.findViewById(R.id.user_name);
                userSexTextView = (TextView) itemView.findViewById(R.id.user_sex);
                chadianTextView = (TextView) itemView.findViewById(R.id.chadian);
                isPayedImageView = (ImageView) itemView.findViewById(R.id.is_payed);
            }
        }
    }

    /**
     * 按groupIndex把成员分到maxGroup个分组中
     */
    private static List<List<TeamActivitySignUp>> divideGroup(List<TeamActivitySignUp> teamActivitySignUps, int maxGroup) {
        // Scans the whole list once for each group index, and keeps empty groups so every index
        // from 0 to maxGroup - 1 gets its own cell. Example: maxGroup 3 and groupIndex values 0,
        // 2, 2, 5 give [[a], [], [b, c]], and the member with 5 appears in no group. A maxGroup of
        // 0 or less gives an empty list.
        List<List<TeamActivitySignUp>> groups = new ArrayList<>();
        for (int groupIndex = 0; groupIndex < maxGroup; groupIndex++) {
            List<TeamActivitySignUp> groupItems = new ArrayList<>();
            if (teamActivitySignUps != null && teamActivitySignUps.size() > 0) {
                for (int j = 0; j < teamActivitySignUps.size(); j++) {
                    TeamActivitySignUp teamActivitySignUp = teamActivitySignUps.get(j);
                    int currGroupIndex = teamActivitySignUp.groupIndex;
                    if (currGroupIndex == groupIndex) {
                        groupItems.add(teamActivitySignUp);
                    }
                }
            }
            groups.add(groupItems);
        }
        return groups;
    }

    /**
     * Members with groupIndex 0 or more go to the grid and negative ones go to the waiting list,
     * each in allMembers order. When allMembers is null or empty, nothing is redrawn and both
     * lists keep their earlier rows.
     */
    private void reLoad() {
        if (allMembers != null && allMembers.size() > 0) {
            // maxGroup is only an initial capacity here; the list grows to hold every grouped
            // member.
            List<TeamActivitySignUp> hasGroupList = new ArrayList<>(maxGroup);
            List<TeamActivitySignUp> noGroupList = new ArrayList<>();
            for (int i = 0; i < allMembers.size(); i++) {
                TeamActivitySignUp teamActivitySignUp = allMembers.get(i);
                if (teamActivitySignUp.groupIndex >= 0) {
                    hasGroupList.add(teamActivitySignUp);
                } else {
                    noGroupList.add(teamActivitySignUp);
                }
            }

            waitMemberAdapter.setDataList(noGroupList);
            // The waiting count comes from this split, so it changes with every local edit without
            // another request.
            wait_persons_number.setText("待分组（" + noGroupList.size() + "人)");
            // Members whose groupIndex is at or above maxGroup are dropped by divideGroup() and
            // appear in neither list.
            groupedMemberAdapter.setDataList(divideGroup(hasGroupList, getGroupNum()));
        }
    }

    /**
     * Linear scan that returns the first member whose sortIndex matches, or null when none does;
     * the list must not be null.
     */
    private static TeamActivitySignUp findTeamActivitySignUpBySortIdex(List<TeamActivitySignUp> dataList, int sortIndex) {
        for (int i = 0; i < dataList.size(); i++) {
            TeamActivitySignUp up = dataList.get(i);
            if (up.sortIndex == sortIndex) {
                return up;
            }
        }

        return null;
    }

    /**
     * Not static, because its click handlers write oldSignUp, changedSortIndex and
     * changedGroupIndex and read isManager and allMembers on the activity.
     */
    private class GroupedMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<List<TeamActivitySignUp>> renderList = new ArrayList<>();

        public void setDataList(List<List<TeamActivitySignUp>> renderList) {
            if (renderList != null) {
                this.renderList.clear();
                this.renderList.addAll(renderList);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroupViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_team_group, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;

            List<TeamActivitySignUp> teamActivitySignUps = renderList.get(position);
            // Every slot is reset to the empty state before filling, because view holders are
            // reused and would otherwise still show members of the group they showed before. A
            // null tag is what later marks a slot as empty.
            groupViewHolder.firstUserNameTextView.setVisibility(View.GONE);
            groupViewHolder.firstUserAvatorImageView.setTag(null);
            groupViewHolder.firstUserPayedImageView.setVisibility(View.GONE);
            groupViewHolder.firstUserAvatorImageView.setImageResource(R.drawable.ic_wait_add);
            groupViewHolder.firstUserAlmostTextView.setText("0");

            groupViewHolder.secondUserNameTextView.setVisibility(View.GONE);
            groupViewHolder.secondUserAvatorImageView.setTag(null);
            groupViewHolder.secondUserPayedImageView.setVisibility(View.GONE);
            groupViewHolder.secondUserAvatorImageView.setImageResource(R.drawable.ic_wait_add);
            groupViewHolder.secondUserAlmostTextView.setText("0");

            groupViewHolder.thirdUserNameTextView.setVisibility(View.GONE);
            groupViewHolder.thirdUserAvatorImageView.setTag(null);
            groupViewHolder.thirdUserPayedImageView.setVisibility(View.GONE);
            groupViewHolder.thirdUserAvatorImageView.setImageResource(R.drawable.ic_wait_add);
            groupViewHolder.thirdUserAlmostTextView.setText("0");

            groupViewHolder.forthUserNameTextView.setVisibility(View.GONE);
            groupViewHolder.forthUserAvatorImageView.setTag(null);
            groupViewHolder.forthUserPayedImageView.setVisibility(View.GONE);
            groupViewHolder.forthUserAvatorImageView.setImageResource(R.drawable.ic_wait_add);
            groupViewHolder.forthUserAlmostTextView.setText("0");

            //show teamActivitySignUp data
            for (int i = 0; i < teamActivitySignUps.size(); i++) {
                TeamActivitySignUp teamActivitySignUp = teamActivitySignUps.get(i);
                // Same paid rule as the waiting list: payMoney must be non-null and greater than
                // 0.
                int isPayFlagShow = (teamActivitySignUp.payMoney != null && teamActivitySignUp.payMoney.doubleValue() > 0) ? View.VISIBLE : View.GONE;
                if (teamActivitySignUp.sortIndex == 0) {
                    ImageLoadUtils.loadCircleUserAvatar(groupViewHolder.firstUserAvatorImageView, URLUtils.getUserHeadUrl(teamActivitySignUp.userKey));
                    groupViewHolder.firstUserNameTextView.setText(teamActivitySignUp.name);
                    groupViewHolder.firstUserAvatorImageView.setTag(teamActivitySignUp);
                    groupViewHolder.firstUserNameTextView.setVisibility(View.VISIBLE);
                    groupViewHolder.firstUserPayedImageView.setVisibility(isPayFlagShow);
                    // An empty almost text here replaces the "0" set during the reset, so only
                    // empty slots show "0".
                    if (teamActivitySignUp.almost == null || teamActivitySignUp.almost.doubleValue() == -10000) {
                        groupViewHolder.firstUserAlmostTextView.setText("");
                    } else {
                        groupViewHolder.firstUserAlmostTextView.setText(
                                AppUtils.getMoneyNoDotString(teamActivitySignUp.almost));
                    }
                } else if (teamActivitySignUp.sortIndex == 1) {
                    ImageLoadUtils.loadCircleUserAvatar(groupViewHolder.secondUserAvatorImageView, URLUtils.getUserHeadUrl(teamActivitySignUp.userKey));
                    groupViewHolder.secondUserNameTextView.setText(teamActivitySignUp.name);
                    groupViewHolder.secondUserAvatorImageView.setTag(teamActivitySignUp);
                    groupViewHolder.secondUserNameTextView.setVisibility(View.VISIBLE);
                    groupViewHolder.secondUserPayedImageView.setVisibility(isPayFlagShow);
                    if (teamActivitySignUp.almost == null || teamActivitySignUp.almost.doubleValue() == -10000) {
                        groupViewHolder.secondUserAlmostTextView.setText("");
                    } else {
                        groupViewHolder.secondUserAlmostTextView.setText(
                                AppUtils.getMoneyNoDotString(teamActivitySignUp.almost));
                    }
                } else if (teamActivitySignUp.sortIndex == 2) {
                    ImageLoadUtils.loadCircleUserAvatar(groupViewHolder.thirdUserAvatorImageView, URLUtils.getUserHeadUrl(teamActivitySignUp.userKey));
                    groupViewHolder.thirdUserNameTextView.setText(teamActivitySignUp.name);
                    groupViewHolder.thirdUserAvatorImageView.setTag(teamActivitySignUp);
                    groupViewHolder.thirdUserNameTextView.setVisibility(View.VISIBLE);
                    groupViewHolder.thirdUserPayedImageView.setVisibility(isPayFlagShow);
                    if (teamActivitySignUp.almost == null || teamActivitySignUp.almost.doubleValue() == -10000) {
                        groupViewHolder.thirdUserAlmostTextView.setText("");
                    } else {
                        groupViewHolder.thirdUserAlmostTextView.setText(
                                AppUtils.getMoneyNoDotString(teamActivitySignUp.almost));
                    }
                } else if (teamActivitySignUp.sortIndex == 3) {
                    ImageLoadUtils.loadCircleUserAvatar(groupViewHolder.forthUserAvatorImageView, URLUtils.getUserHeadUrl(teamActivitySignUp.userKey));
                    groupViewHolder.forthUserNameTextView.setText(teamActivitySignUp.name);
                    groupViewHolder.forthUserAvatorImageView.setTag(teamActivitySignUp);
                    groupViewHolder.forthUserNameTextView.setVisibility(View.VISIBLE);
                    groupViewHolder.forthUserPayedImageView.setVisibility(isPayFlagShow);
                    if (teamActivitySignUp.almost == null || teamActivitySignUp.almost.doubleValue() == -10000) {
                        groupViewHolder.forthUserAlmostTextView.setText("");
                    } else {
                        groupViewHolder.forthUserAlmostTextView.setText(
                                AppUtils.getMoneyNoDotString(teamActivitySignUp.almost));
                    }
                }
            }

            // Groups are numbered from 1 using the number text returned by AppUtils.intToZH, so
            // position 0 is labelled as group one.
            groupViewHolder.groupIndexTextView.setText("第" + AppUtils.intToZH(position + 1) + "组");

            // The tag tells whether the slot is taken. Non-managers may only fill empty slots, and
            // a tap on a taken slot just shows a toast. Managers open the picker with the full
            // member list, and the stored indices are used later in onActivityResult.
            groupViewHolder.firstUserAvatorImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    oldSignUp = (TeamActivitySignUp) v.getTag();
                    changedSortIndex = 0;
                    changedGroupIndex = position;
                    if (!isManager) {
                        if (oldSignUp != null) {
                            showToast("请选择未分组的位置");
                        } else {
                            doPersonalDivide();
                        }
                    } else {
                        ChooseGroupDividePersonActivity.start(GroupDivideActivity.this, 100, allMembers);
                    }
                }
            });

            // Same flow as the first slot, targeting sortIndex 1.
            groupViewHolder.secondUserAvatorImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    oldSignUp = (TeamActivitySignUp) v.getTag();
                    changedSortIndex = 1;
                    changedGroupIndex = position;
                    if (!isManager) {
                        if (oldSignUp != null) {
                            showToast("请选择未分组的位置");
                        } else {
                            doPersonalDivide();
                        }
                    } else {
                        ChooseGroupDividePersonActivity.start(GroupDivideActivity.this, 100, allMembers);
                    }
                }
            });

            // Same flow as the first slot, targeting sortIndex 2.
            groupViewHolder.thirdUserAvatorImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    oldSignUp = (TeamActivitySignUp) v.getTag();
                    changedSortIndex = 2;
                    changedGroupIndex = position;
                    if (!isManager) {
                        if (oldSignUp != null) {
                            showToast("请选择未分组的位置");
                        } else {
                            doPersonalDivide();
                        }
                    } else {
                        ChooseGroupDividePersonActivity.start(GroupDivideActivity.this, 100, allMembers);
                    }
                }
            });

            // Same flow as the first slot, targeting sortIndex 3; all three fields are still set
            // before the role check, so the order of the assignments does not matter.
            groupViewHolder.forthUserAvatorImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changedSortIndex = 3;
                    changedGroupIndex = position;
                    oldSignUp = (TeamActivitySignUp) v.getTag();
                    if (!isManager) {
                        if (oldSignUp != null) {
                            showToast("请选择未分组的位置");
                        } else {
                            doPersonalDivide();
                        }
                    } else {
                        ChooseGroupDividePersonActivity.start(GroupDivideActivity.this, 100, allMembers);
                    }
                }
            });
        }

        /**
         * Holds four fixed slots with avatar, name, paid marker and almost text, matching
         * sortIndex 0 to 3, plus the group label.
         */
        private class GroupViewHolder extends RecyclerView.ViewHolder {
            private ImageView firstUserAvatorImageView;
            private TextView firstUserNameTextView;
            private ImageView firstUserPayedImageView;
            private TextView firstUserAlmostTextView;

            private ImageView secondUserAvatorImageView;
            private TextView secondUserNameTextView;
            private ImageView secondUserPayedImageView;
            private TextView secondUserAlmostTextView;

            private ImageView thirdUserAvatorImageView;
            private TextView thirdUserNameTextView;
            private ImageView thirdUserPayedImageView;
            private TextView thirdUserAlmostTextView;

            private ImageView forthUserAvatorImageView;
            private TextView forthUserNameTextView;
            private ImageView forthUserPayedImageView;
            private TextView forthUserAlmostTextView;

            private TextView groupIndexTextView;

            public GroupViewHolder(View itemView) {
                super(itemView);
                //first
                firstUserAvatorImageView = (ImageView) itemView.findViewById(R.id.first_member);
                firstUserNameTextView = (TextView) itemView.findViewById(R.id.first_member_name);
                firstUserPayedImageView = (ImageView) itemView.findViewById(R.id.is_payed1);
                firstUserAlmostTextView = (TextView) itemView.findViewById(R.id.first_member_almost);

                //second
                secondUserAvatorImageView = (ImageView) itemView.findViewById(R.id.second_member);
                secondUserNameTextView = (TextView) itemView.findViewById(R.id.second_member_name);
                secondUserPayedImageView = (ImageView) itemView.findViewById(R.id.is_payed2);
                secondUserAlmostTextView = (TextView) itemView.findViewById(R.id.second_member_almost);

                //third
                thirdUserAvatorImageView = (ImageView) itemView.findViewById(R.id.third_member);
                thirdUserNameTextView = (TextView) itemView.findViewById(R.id.third_member_name);
                thirdUserPayedImageView = (ImageView) itemView.findViewById(R.id.is_payed3);
                thirdUserAlmostTextView = (TextView) itemView.findViewById(R.id.third_member_almost);

                //forth
                forthUserAvatorImageView = (ImageView) itemView.findViewById(R.id.forth_member);
                forthUserNameTextView = (TextView) itemView.findViewById(R.id.forth_member_name);
                forthUserPayedImageView = (ImageView) itemView.findViewById(R.id.is_payed4);
                forthUserAlmostTextView = (TextView) itemView.findViewById(R.id.forth_member_almost);

                groupIndexTextView = (TextView) itemView.findViewById(R.id.group_index);
            }
        }


        @Override
        public int getItemCount() {
            return renderList.size();
        }
    }

    /**
     * Group cell count passed to divideGroup(); it is currently just maxGroup.
     */
    private int getGroupNum() {
        return maxGroup;
    }

    /**
     * Sorts null entries last and otherwise sorts by ascending groupIndex. It never returns 0: two
     * members with the same groupIndex compare as -1 in either order.
     */
    private static class GroupIndexComparator implements Comparator<TeamActivitySignUp> {
        @Override
        public int compare(TeamActivitySignUp lhs, TeamActivitySignUp rhs) {
            return lhs == null ? 1 : (rhs == null ? -1 : (lhs.groupIndex <= rhs.groupIndex ? -1 : 1));
        }
    }

    /**
     * Sends maxGroup + 1 and raises the local count only after the server accepts it; reLoad()
     * then adds an empty last cell. Example: maxGroup 3 sends 4, and cells 0–3 are drawn. With no
     * members loaded, reLoad() redraws nothing, so the new cell is not shown yet.
     */
    private void doAddGroupCount() {
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.updateTeamActivityMaxGroup(maxGroup + 1, activityKey, new PrintMessageCallback<CommonResponse>(this) {
            @Override
            public void onSuccess(CommonResponse result) {
                if (result.isPackSuccess()) {
                    maxGroup = maxGroup + 1;
                    reLoad();
                } else {
                    Toast.makeText(GroupDivideActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
