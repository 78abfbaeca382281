/*
 * Shows and edits the group layout of one team activity: members whose groupIndex is negative sit
 * in a horizontal waiting strip, and the rest fill a vertical grid of groups with four seats each,
 * placed by sortIndex. setupView first fetches team info to set isManager, then fetches the
 * sign-up list into allMembers, maxGroup and the names, and reLoad splits allMembers between the
 * two adapters. Tapping a seat records changedGroupIndex, changedSortIndex and oldSignUp. A
 * non-manager then fills an empty seat with themselves through doPersionalDivide, while a manager
 * picks anyone in a chooser whose result arrives in onActivityResult. Both paths patch allMembers
 * in place after the server accepts, then call reLoad.
 */
package com.dalmeno.golf.gui.team;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamActivitySignUpResponse;
import com.dalmeno.golf.bean.TeamInfoResponse;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.team.activity.TeamActivitySignUpPersonChooserActivity;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 分组页面
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_team_group_divide)
public class TeamGroupDivideActivity extends BasicActivity implements View.OnClickListener{

    /**
     * wait_for_divide holds the members still waiting for a group; memeber_groups holds one item
     * per group, each drawn by GroupedMemberAdapter with four seats.
     */
    @InjectView
    private RecyclerView wait_for_divide,memeber_groups;

    /**
     * Both managers use two spans: the waiting strip scrolls sideways in two rows, and the group
     * grid scrolls down in two columns.
     */
    private StaggeredGridLayoutManager waitLayoutManager,groupedLayoutManager;

    private WaitMemberAdapter waitMemberAdapter;
    private GroupedMemberAdapter groupedMemberAdapter;

    /**
     * Comes from the start intent or the saved state, and is sent with the team info and sign-up
     * list requests in setupView.
     */
    private long teamKey;
    private long activityKey;
    /**
     * timeKey of the current user's own sign-up, found by setupView, and sent by doPersionalDivide
     * as the key to move.
     */
    private long mySignUpKey;
    /**
     * Carried from the intent and through the saved state, but no other code in this class reads
     * it.
     */
    private  long  newSignUpKey;
    /**
     * Set by setupView from the team info, and decides what a seat tap does and whether the
     * auto-divide button is visible.
     */
    private boolean isManager;

    /**
     * Puts the three keys as extras under the same names onCreate reads back. An extra that is
     * missing is read as 0.
     */
    public static void start(Context context,long teamKey,long activityKey,long newSignUpKey){
        Intent intent = new Intent(context,TeamGroupDivideActivity.class);
        intent.putExtra("teamKey",teamKey);
        intent.putExtra("activityKey",activityKey);
        intent.putExtra("newSignUpKey",newSignUpKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent. It also restores the pending seat selection, so a
        // chooser result that arrives after the activity is recreated still knows the target seat.
        // allMembers, maxGroup and mySignUpKey are not saved and come back only from setupView's
        // fetch.
        if (savedInstanceState!=null)
        {
            teamKey = savedInstanceState.getLong("teamKey");
            activityKey = savedInstanceState.getLong("activityKey");
            isManager = savedInstanceState.getBoolean("isManager");
            newSignUpKey = savedInstanceState.getLong("newSignUpKey");
            changedGroupIndex = savedInstanceState.getInt("changedGroupIndex");
            changedSortIndex = savedInstanceState.getInt("changedSortIndex");
            oldSignUp = savedInstanceState.getParcelable("oldSignUp");
        }else{
            teamKey = getIntent().getLongExtra("teamKey",0);
            activityKey = getIntent().getLongExtra("activityKey",0);
            newSignUpKey = getIntent().getLongExtra("newSignUpKey",0);
        }

    }


    /**
     * initView must run before setupView, because setupView's callbacks end in reLoad, which calls
     * the adapters that initView creates.
     */
    @InjectInit
    private void init(){
        initView();
        setupView();

    }

    /**
     * Writes the same keys that onCreate reads. Putting oldSignUp as a Parcelable requires
     * TeamActivitySignUp to implement Parcelable. oldSignUp may be null when the chosen seat was
     * empty.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("teamKey",teamKey);
        outState.putLong("activityKey",activityKey);
        outState.putBoolean("isManager",isManager);
        outState.putLong("newSignUpKey",newSignUpKey);
        outState.putInt("changedGroupIndex",changedGroupIndex);
        outState.putInt("changedSortIndex",changedSortIndex);
        outState.putParcelable("oldSignUp",oldSignUp);
    }

    /**
     * Handles the share button in the title bar, the auto-divide button and the add-group button.
     * initView registers this listener on all three.
     */
    @Override
    public void onClick(View v) {
        TeamAPI teamAPI;
        switch (v.getId()) {
            case R.id.tv_second_menu_right:
                // Team and activity names are set only by setupView's sign-up fetch, so tapping
                // share before that request succeeds does nothing.
                if (!TextUtils.isEmpty(teamName)&&!TextUtils.isEmpty(activityName))
                {
                    ShareDialog.share(TeamGroupDivideActivity.this, getSupportFragmentManager(),
                            activityName + "分组表",
                            "【" + teamName + "】" + activityName + "分组表",
                            URLUtils.getTeamActivityGroupDetailUrl(teamKey, activityKey, App.app.getUserId_2()) + "&share=1",
                            URLUtils.getActivityBackgroundImageUrl(activityKey),
                            new ShareUtils.LogListener(TeamGroupDivideActivity.this));

                }
                break;
            case R.id.divide_by_almost:
               // The server decides every placement here. On success setupView fetches everything
               // again instead of patching allMembers, so the waiting strip and the groups both
               // show the server's result.
               teamAPI = APIFactory.get(TeamAPI.class);
                teamAPI.automaticGroup(activityKey, App.app.getUserId_2(), new Callback<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse data) {
                        if (data.isPackSuccess())
                        {
                            //分组成功
                            Toast.makeText(TeamGroupDivideActivity.this, "分组成功", Toast.LENGTH_SHORT).show();
                            setupView();

                        }else {
                            Toast.makeText(TeamGroupDivideActivity.this,data.getPackResultMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail() {
                        Toast.makeText(TeamGroupDivideActivity.this,"分组失败",Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.add_group:
                // Raises the group count on the server first; the local count changes only in the
                // success callback.
                doAddGroupCount();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the request code that every manager seat listener passes to the chooser, so
        // only chooser results reach this branch.
        if (requestCode == 100) {//选择人员后的回调
                // A null choice leaves the seat and the server untouched.
                final TeamActivitySignUp choosedData =TeamActivitySignUpPersonChooserActivity.onActivityResult(resultCode, data);
                if (choosedData!=null)
                {
                    // An empty seat has no tagged occupant, so 0 is sent as the old key, the same
                    // value doPersionalDivide always sends.
                    final long oldKey = oldSignUp ==null?0:oldSignUp.timeKey;
                    // Sends the old occupant key, the chosen member's key and the seat that was
                    // recorded by the tap that opened the chooser.
                    TeamFunc.updateTeamActivityGroup(oldKey, choosedData.timeKey, changedGroupIndex, changedSortIndex, new Callback<CommonResponse>() {
                        @Override
                        public void onSuccess(CommonResponse data) {
                            if (data.isPackSuccess())
                            {
                                //替换
                                if (allMembers!=null&&allMembers.size()>0)
                                {
                                    // The old occupant goes back to waiting with both indices set
                                    // to -1, and the chosen member takes the seat. Example: seat
                                    // (group 2, sort 1) is held by timeKey 50 and timeKey 70 is
                                    // chosen; 50 becomes (-1, -1) and 70 becomes (2, 1). When
                                    // oldKey is 0, only the chosen member changes, unless some
                                    // entry has timeKey 0. The chosen member's previous seat
                                    // empties because its indices are overwritten.
                                    for (int i = 0; i <allMembers.size() ; i++) {
                                        TeamActivitySignUp signUp = allMembers.get(i);
                                        if (signUp.timeKey ==oldKey)
                                        {
                                            signUp.sortIndex = -1;//重置为-1
                                            signUp.groupIndex = -1;
                                        }else if (signUp.timeKey == choosedData.timeKey)
                                        {
                                            signUp.sortIndex = changedSortIndex;//用新的键值替换掉旧键值
                                            signUp.groupIndex = changedGroupIndex;
                                        }
                                    }

                                    // Runs only when allMembers has entries, so an empty list
                                    // leaves the screen as it was after a successful update.
                                    reLoad();
                                }
                            }else  showToast("修改失败");
                        }

                        // A failed request shows nothing and leaves the local list unchanged.
                        @Override
                        public void onFail() {

                        }
                    });

                }
        }
    }

    /**
     * Sets up the title bar, hooks the three buttons to onClick, and attaches a layout manager and
     * an adapter to each list. Both adapters start empty until reLoad fills them.
     */
    private void initView(){
        initTitle("活动分组");
        initRight("分享");
        tv_second_menu_right.setOnClickListener(this);
        add_group.setOnClickListener(this);
        divide_by_almost.setOnClickListener(this);
        // Two horizontal rows let the waiting members scroll sideways below or above the group
        // grid.
        waitLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        wait_for_divide.setLayoutManager(waitLayoutManager);
        waitMemberAdapter = new WaitMemberAdapter();
        wait_for_divide.setAdapter(waitMemberAdapter);

        // Two vertical columns place the group cards side by side, two per row.
        groupedLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        memeber_groups.setLayoutManager(groupedLayoutManager);
        groupedMemberAdapter = new GroupedMemberAdapter();
        memeber_groups.setAdapter(groupedMemberAdapter);
    }

    /**
     * Shows the waiting count, which reLoad rewrites on each refresh.
     */
    @InjectView
    private TextView wait_persons_number;
    @InjectView
    private TextView add_group;
    @InjectView
    private TextView divide_by_almost;

    /**
     * Makes two chained requests: the sign-up list is asked for only after the team info succeeds.
     * On the first load, seats therefore appear only once isManager is known. A failed team-info
     * reply shows its message, and the sign-up list is not fetched.
     */
    private void setupView()
    {
        // getData("userId") must hold a decimal number, or parseLong throws before any request is
        // sent.
        TeamFunc.getTeamInfo(teamKey, Long.parseLong(App.app.getData("userId")), new Callback<TeamInfoResponse>() {
            @Override
            public void onSuccess(TeamInfoResponse teamInfoResponse) {
                if (teamInfoResponse.isPackSuccess())
                {
                    //查询是否是活动管理员
                    if (AppUtils.isTeamActivityManager(teamInfoResponse.getTeamMember())) {
                        isManager = true;
                    }else {
                        isManager = false;
                    }
                    // INVISIBLE rather than GONE keeps the button's space in the layout for
                    // non-managers.
                    divide_by_almost.setVisibility(isManager ? View.VISIBLE : View.INVISIBLE);
                    //获取所有人
                    TeamFunc.getTeamActivitySignUpList(teamKey, activityKey, -1, Long.parseLong(App.app.getData("userId")), new Callback<TeamActivitySignUpResponse>() {
                        @Override
                        public void onSuccess(TeamActivitySignUpResponse teamActivitySignUpResponse) {
                            if (teamActivitySignUpResponse.isPackSuccess())
                            {
                                // The cast requires the response to return an ArrayList; any other
                                // List type throws ClassCastException here.
                                allMembers = (ArrayList<TeamActivitySignUp>)teamActivitySignUpResponse.getTeamSignUpList();
                                maxGroup = teamActivitySignUpResponse.getMaxGroup();
                                teamName = teamActivitySignUpResponse.getTeamName();
                                activityName = teamActivitySignUpResponse.getActivityName();
                                if (allMembers!=null)
                                {
                                    // If several entries belong to the user, the last one wins. If
                                    // none does, mySignUpKey keeps its earlier value, which is 0
                                    // on first load.
                                    for (int i = 0; i <allMembers.size() ; i++) {
                                        TeamActivitySignUp signUp = allMembers.get(i);
                                        if (signUp.userKey == App.app.getUserId_2())
                                        {
                                            mySignUpKey =signUp.timeKey;
                                        }
                                    }
                                }
                                // Redraws both lists from the new data. It does nothing when the
                                // server returns no sign-ups.
                                reLoad();
                            }else {
                                Toast.makeText(TeamGroupDivideActivity.this, teamActivitySignUpResponse.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    });
                }else {
                    Toast.makeText(TeamGroupDivideActivity.this, teamInfoResponse.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {

            }
        });
    }


    /**
     * 个人分组,本地的分组需要和服务器同步
     */
    private void doPersionalDivide()
    {
        // Reached only from a non-manager tapping an empty seat. It sends 0 as the old key and the
        // user's own sign-up key with the recorded seat. On success, each entry whose userKey
        // matches the stored userId moves to that seat and nobody else changes. The user's
        // previous seat empties because its indices are overwritten.
        TeamFunc.updateTeamActivityGroup(0, mySignUpKey, changedGroupIndex, changedSortIndex, new Callback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse data) {
                if (!data.isPackSuccess())
                {
                    showToast("分组失败");
                }else {
                     //替换自己保存分组表
                    if (allMembers!=null&&allMembers.size()>0)
                    {
                        for (int i = 0; i <allMembers.size() ; i++) {
                            TeamActivitySignUp signUp = allMembers.get(i);
                            // Finds the user through getData("userId"), while setupView matched
                            // the user through getUserId_2 when it found mySignUpKey.
                            if (signUp.userKey == Long.parseLong(App.app.getData("userId")))
                            {
                                signUp.groupIndex =changedGroupIndex;//用新的键值替换掉旧键值
                                signUp.sortIndex = changedSortIndex;//用新的键值替换掉旧键值
                            }

                        }

                        reLoad();
                    }
                }
            }

            @Override
            public void onFail() {
                showToast("分组失败");
            }
        });
    }



    /**
     * Builds exactly maxGroup lists; list i holds, in input order, the members whose groupIndex
     * equals i. Example: with maxGroup 3 and members a, b, c, d in groups 0, 2, 2 and 5, the
     * result is [[a], [], [b, c]], and d is not placed. A maxGroup of 0 or less gives an empty
     * result. Each group scans the whole input, so the cost is maxGroup times the member count.
     */
    private static List<List<TeamActivitySignUp>> divideGroup(List<TeamActivitySignUp> teamActivitySignUps,int maxGroup)
    {
        List<List<TeamActivitySignUp>> groups = new ArrayList<List<TeamActivitySignUp>>();
        for (int groupIndex = 0; groupIndex < maxGroup; groupIndex++) {
            List<TeamActivitySignUp> tmp = new ArrayList<TeamActivitySignUp>();
            if (teamActivitySignUps!=null&&teamActivitySignUps.size()>0)
            {
                for (int j = 0; j <teamActivitySignUps.size() ; j++) {
                    TeamActivitySignUp teamActivitySignUp = teamActivitySignUps.get(j);
                    int currGroupIndex = teamActivitySignUp.groupIndex;
                    if (currGroupIndex==groupIndex)
                    {
                        tmp.add(teamActivitySignUp);
                    }
                }
            }
            groups.add(tmp);
        }

        return groups;
    }
    /**
     * Rebuilds both lists from allMembers: groupIndex 0 or higher means grouped, and any negative
     * value means waiting. When allMembers is null or empty, both adapters keep whatever they last
     * showed.
     */
    private void reLoad()
    {
        if (allMembers!=null&&allMembers.size()>0)
        {
            // maxGroup is only an initial capacity; the list grows past it as members are added.
            List<TeamActivitySignUp> hasGroudList = new ArrayList<TeamActivitySignUp>(maxGroup);
            List<TeamActivitySignUp> noGrouplist = new ArrayList<TeamActivitySignUp>();
            for (int i = 0; i < allMembers.size(); i++) {
                TeamActivitySignUp teamActivitySignUp = allMembers.get(i);
                if (teamActivitySignUp.groupIndex>=0)
                {
                    hasGroudList.add(teamActivitySignUp);
                }else {
                    noGrouplist.add(teamActivitySignUp);
                }
            }

            waitMemberAdapter.setDataList(noGrouplist);
            // Example: three waiting members give the label 待分组（3人).
            wait_persons_number.setText("待分组（" +noGrouplist.size()+"人)");
            // getGroupNum decides how many group cards appear, including empty ones. Members whose
            // groupIndex is at or above that count are left out of both lists.
            groupedMemberAdapter.setDataList(divideGroup(hasGroudList, getGroupNum()));
        }
    }

    /**
     * Scans in order and returns the first entry with the given sortIndex, or null if none
     * matches. dataList must not be null.
     */
    private static TeamActivitySignUp findTeamActivitySignUpBySortIdex(List<TeamActivitySignUp> dataList,int sortIndex)
    {
        for (int i = 0; i <dataList.size() ; i++) {
            TeamActivitySignUp up =  dataList.get(i);
            if (up.sortIndex == sortIndex)
            {
                return up;
            }
        }

        return null;
    }

    /**
     * Master list shared by the fetch, reLoad, both update callbacks and the chooser. Seat changes
     * edit its entries in place, and reLoad then derives both adapters from it again.
     */
    private ArrayList<TeamActivitySignUp> allMembers;
    /**
     * Number of group cards to draw. It comes from the sign-up response, and doAddGroupCount
     * raises it by one after the server agrees.
     */
    private int maxGroup;
    private String teamName;
    private String activityName;
    /**
     * Together with changedSortIndex and oldSignUp, this records the seat last tapped. The update
     * calls read all three after the tap, possibly after the chooser returns.
     */
    private int changedGroupIndex;//改变的分组
    private int changedSortIndex;//改变的分组下标
    /**
     * Whoever sat in the tapped seat, read from the avatar's tag; null when the seat was empty.
     */
    private TeamActivitySignUp oldSignUp;

    /**
     * Static because it reads nothing from the activity; it only shows the list it is given.
     */
    private static class WaitMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private ArrayList<TeamActivitySignUp> dataList = new ArrayList<TeamActivitySignUp>();
        /**
         * Avatars are cropped to circles, decoded as RGB_565, and fall back to the same drawable
         * when loading fails or the URL is empty.
         */
        private final DisplayImageOptions roundOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.about).showImageForEmptyUri(R.drawable.about).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new CircleBitmapDisplayer()).build();

        /**
         * Copies the given entries into its own list. A null argument is ignored, and the previous
         * rows stay on screen.
         */
        public void setDataList(List<TeamActivitySignUp> dataList) {
            if (dataList!=null)
            {
                this.dataList.clear();
                this.dataList.addAll(dataList);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WaitViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wait_for_divide,parent,false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            WaitViewHolder viewHolder = (WaitViewHolder)holder;
            TeamActivitySignUp teamActivitySignUp = dataList.get(position);
            // The paid badge shows only for a positive payMoney; a null payMoney hides it.
            viewHolder.isPayedImageView.setVisibility(teamActivitySignUp.payMoney!=null&&teamActivitySignUp.payMoney.doubleValue()>0?View.VISIBLE:View.GONE);
            viewHolder.userNameTextView.setText(teamActivitySignUp.name);
            // Any value other than SEX_MALE is shown as female.
            viewHolder.userSexTextView.setText(teamActivitySignUp.sex == TeamActivitySignUp.SEX_MALE ? "男" : "女");
            viewHolder.chadianTextView.setText("差点：" + teamActivitySignUp.almost);
            ImageLoader.getInstance().displayImage(URLUtils.getUserHeadUrl(teamActivitySignUp.userKey), viewHolder.userAvatorImageView, roundOptions);
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        private class WaitViewHolder extends RecyclerView.ViewHolder
        {
            private ImageView userAvatorImageView;
            private TextView userNameTextView,userSexTextView,chadianTextView;
            private ImageView isPayedImageView;
            public WaitViewHolder(View itemView) {
                super(itemView);
                userAvatorImageView = (ImageView)itemView.findViewById(R.id.user_avator);
                userNameTextView = (TextView)itemView.findViewById(R.id.user_name);
                userSexTextView = (TextView)itemView.findViewById(R.id.user_sex);
                chadianTextView = (TextView)itemView.findViewById(R.id.chadian);
                isPayedImageView = (ImageView)itemView.findViewById(R.id.is_payed);
            }
        }
    }

    /**
     * Not static, because its seat listeners write the activity's pending-seat fields and call
     * doPersionalDivide and the chooser.
     */
    private class GroupedMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private List<List<TeamActivitySignUp>> renderList = new ArrayList<List<TeamActivitySignUp>>();//全部数据划分开
        private final DisplayImageOptions roundOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.about).showImageForEmptyUri(R.drawable.about).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new CircleBitmapDisplayer()).build();
        /**
         * Copies the group lists into its own list. null is ignored, so a null argument leaves the
         * previous groups on screen.
         */
        public void setDataList(List<List<TeamActivitySignUp>> renderList) {
            if (renderList!=null)
            {
                this.renderList.clear();
                this.renderList.addAll(renderList);
                notifyDataSetChanged();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_group,parent,false));
        }

        /**
         * Every seat is first reset to the empty placeholder with no tag. Holders are recycled, so
         * a seat filled for another group would otherwise keep its occupant and its click target.
         * Members are then placed by sortIndex 0 to 3. Other sortIndex values are not drawn, and
         * if two members share one, the later one overwrites the earlier.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            GroupViewHolder groupViewHolder = (GroupViewHolder)holder;
            final List<TeamActivitySignUp> teamActivitySignUps = renderList.get(position);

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

            for (int i = 0; i < teamActivitySignUps.size(); i++) {
                TeamActivitySignUp teamActivitySignUp = teamActivitySignUps.get(i);
                // Same rule as the waiting list: the paid badge shows only for a positive
                // payMoney.
                int isPayFlagShow = teamActivitySignUp.payMoney!=null&&teamActivitySignUp.payMoney.doubleValue()>0?View.VISIBLE:View.GONE;
                if (teamActivitySignUp.sortIndex ==0)
                {
                    //第一个人
                    ImageLoader.getInstance().displayImage(URLUtils.getUserHeadUrl(teamActivitySignUp.userKey), groupViewHolder.firstUserAvatorImageView, roundOptions);
                    groupViewHolder.firstUserNameTextView.setText(teamActivitySignUp.name);
                    // The tag is how the seat listeners learn who, if anyone, holds the seat; null
                    // means the seat is empty.
                    groupViewHolder.firstUserAvatorImageView.setTag(teamActivitySignUp);//记录tag，
                    groupViewHolder.firstUserNameTextView.setVisibility(View.VISIBLE);
                    groupViewHolder.firstUserPayedImageView.setVisibility(isPayFlagShow);
                    groupViewHolder.firstUserAlmostTextView.setText("" + teamActivitySignUp.almost);
                }else if (teamActivitySignUp.sortIndex ==1)
                {
                    ImageLoader.getInstance().displayImage(URLUtils.getUserHeadUrl(teamActivitySignUp.userKey), groupViewHolder.secondUserAvatorImageView, roundOptions);
                    groupViewHolder.secondUserNameTextView.setText(teamActivitySignUp.name);
                    groupViewHolder.secondUserAvatorImageView.setTag(teamActivitySignUp);//记录tag
                    groupViewHolder.secondUserNameTextView.setVisibility(View.VISIBLE);
                    groupViewHolder.secondUserPayedImageView.setVisibility(isPayFlagShow);
                    groupViewHolder.secondUserAlmostTextView.setText("" + teamActivitySignUp.almost);
                }else if (teamActivitySignUp.sortIndex ==2)
                {
                    ImageLoader.getInstance().displayImage(URLUtils.getUserHeadUrl(teamActivitySignUp.userKey), groupViewHolder.thirdUserAvatorImageView, roundOptions);
                    groupViewHolder.thirdUserNameTextView.setText(teamActivitySignUp.name);
                    groupViewHolder.thirdUserAvatorImageView.setTag(teamActivitySignUp);//记录tag
                    groupViewHolder.thirdUserNameTextView.setVisibility(View.VISIBLE);
                    groupViewHolder.thirdUserPayedImageView.setVisibility(isPayFlagShow);
                    groupViewHolder.thirdUserAlmostTextView.setText("" + teamActivitySignUp.almost);
                }else if (teamActivitySignUp.sortIndex ==3)
                {
                    ImageLoader.getInstance().displayImage(URLUtils.getUserHeadUrl(teamActivitySignUp.userKey), groupViewHolder.forthUserAvatorImageView, roundOptions);
                    groupViewHolder.forthUserNameTextView.setText(teamActivitySignUp.name);
                    groupViewHolder.forthUserAvatorImageView.setTag(teamActivitySignUp);//记录tag
                    groupViewHolder.forthUserNameTextView.setVisibility(View.VISIBLE);
                    groupViewHolder.forthUserPayedImageView.setVisibility(isPayFlagShow);
                    groupViewHolder.forthUserAlmostTextView.setText("" + teamActivitySignUp.almost);
                }
            }

            // position is 0-based, so the first card shows 第 + intToZH(1) + 组.
            groupViewHolder.groupIndexTextView.setText("第"+AppUtils.intToZH(position+1)+"组");
            //分组点击逻辑
            groupViewHolder.firstUserAvatorImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   oldSignUp = (TeamActivitySignUp)v.getTag();
                   changedSortIndex = 0;
                   changedGroupIndex = position;
                   if (!isManager)//如果自己是管理员就可以选择人操作，否则只能修改自己
                   {
                       if (oldSignUp!=null)
                       {
                            //提示已经分组
                           showToast("请选择未分组的位置");
                       }else{
                               //修改自己的分组
                               doPersionalDivide();
                       }

                   }else {
                       //管理员，显示修改人列表，选择后强制修改
                       TeamActivitySignUpPersonChooserActivity.start(TeamGroupDivideActivity.this, 100,allMembers);
                   }

                }
            });
            // Seat 1 works the same as seat 0; only changedSortIndex differs.
            groupViewHolder.secondUserAvatorImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    oldSignUp = (TeamActivitySignUp)v.getTag();
                    changedSortIndex = 1;
                    changedGroupIndex = position;
                    if (!isManager)//如果自己是管理员就可以选择人操作，否则只能修改自己
                    {
                        if (oldSignUp!=null)
                        {
                                //提示已经分组
                                showToast("请选择未分组的位置");
                        }else{
                                //修改自己的分组
                            doPersionalDivide();
                        }

                    }else {
                            //管理员，显示修改人列表，选择后强制修改
                        TeamActivitySignUpPersonChooserActivity.start(TeamGroupDivideActivity.this, 100,allMembers);
                    }
                }
            });
            // Seat 2 works the same as seat 0, with changedSortIndex 2.
            groupViewHolder.thirdUserAvatorImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    oldSignUp  = (TeamActivitySignUp)v.getTag();
                    changedSortIndex = 2;
                    changedGroupIndex = position;
                    if (!isManager)//如果自己是管理员就可以选择人操作，否则只能修改自己
                    {
                        if (oldSignUp!=null)
                        {
                                //提示已经分组
                                showToast("请选择未分组的位置");
                        }else{
                                //修改自己的分组
                            doPersionalDivide();
                        }

                    }else {
                            //管理员，显示修改人列表，选择后强制修改
                        TeamActivitySignUpPersonChooserActivity.start(TeamGroupDivideActivity.this, 100,allMembers);
                    }
                }
            });
            // Seat 3 works the same as seat 0. The fields are set in a different order here, but
            // all three are set before the branch reads them.
            groupViewHolder.forthUserAvatorImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changedSortIndex = 3;
                    changedGroupIndex = position;
                    oldSignUp  = (TeamActivitySignUp)v.getTag();
                    if (!isManager)//如果自己是管理员就可以选择人操作，否则只能修改自己
                    {
                        if (oldSignUp!=null)
                        {
                                //提示已经分组
                                showToast("请选择未分组的位置");
                        }else{
                            //修改自己的分组
                            doPersionalDivide();
                        }

                    }else {
                        //管理员，显示修改人列表，选择后强制修改
                        TeamActivitySignUpPersonChooserActivity.start(TeamGroupDivideActivity.this, 100,allMembers);
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            return renderList.size();
        }

        /**
         * Finds each seat's four views once, when the holder is created, so binding only updates
         * them.
         */
        private class GroupViewHolder extends RecyclerView.ViewHolder
        {
            private ImageView firstUserAvatorImageView,secondUserAvatorImageView,thirdUserAvatorImageView,forthUserAvatorImageView;
            private TextView groupIndexTextView,firstUserNameTextView,secondUserNameTextView,thirdUserNameTextView,forthUserNameTextView;
            private ImageView firstUserPayedImageView,secondUserPayedImageView,thirdUserPayedImageView,forthUserPayedImageView;
            private TextView firstUserAlmostTextView,secondUserAlmostTextView,thirdUserAlmostTextView,forthUserAlmostTextView;
            public GroupViewHolder(View itemView) {
                super(itemView);
                firstUserAvatorImageView = (ImageView)itemView.findViewById(R.id.first_member);
                firstUserNameTextView = (TextView)itemView.findViewById(R.id.first_member_name);
                firstUserPayedImageView = (ImageView)itemView.findViewById(R.id.is_payed1);
                firstUserAlmostTextView = (TextView) itemView.findViewById(R.id.first_member_almost);

                secondUserAvatorImageView = (ImageView)itemView.findViewById(R.id.second_member);
                secondUserNameTextView = (TextView)itemView.findViewById(R.id.second_member_name);
                secondUserPayedImageView = (ImageView)itemView.findViewById(R.id.is_payed2);
                secondUserAlmostTextView = (TextView)itemView.findViewById(R.id.second_member_almost);

                thirdUserAvatorImageView = (ImageView)itemView.findViewById(R.id.third_member);
                thirdUserNameTextView = (TextView)itemView.findViewById(R.id.third_member_name);
                thirdUserPayedImageView = (ImageView)itemView.findViewById(R.id.is_payed3);
                thirdUserAlmostTextView = (TextView)itemView.findViewById(R.id.third_member_almost);

                forthUserAvatorImageView = (ImageView)itemView.findViewById(R.id.forth_member);
                forthUserNameTextView = (TextView)itemView.findViewById(R.id.forth_member_name);
                forthUserPayedImageView = (ImageView)itemView.findViewById(R.id.is_payed4);
                forthUserAlmostTextView = (TextView)itemView.findViewById(R.id.forth_member_almost);

                groupIndexTextView = (TextView)itemView.findViewById(R.id.group_index);
            }
        }
    }


    /**
     * Count passed to divideGroup by reLoad, so it fixes how many group cards exist.
     */
    private int getGroupNum(){
        return maxGroup;
    }

    /**
     * Sorts by ascending groupIndex and puts null entries after all others. It never returns 0, so
     * two entries with equal groupIndex each compare as smaller than the other.
     */
    private static class GroupIndexComparator implements Comparator<TeamActivitySignUp>
    {

        @Override
        public int compare(TeamActivitySignUp lhs, TeamActivitySignUp rhs) {
            if (lhs==null)
            {
                return 1;
            }
            if (rhs==null)
            {
                return -1;
            }
            return lhs.groupIndex>rhs.groupIndex?1:-1;
        }
    }
    /**
     * 实现 添加组
     */
    private void doAddGroupCount() {
        // Asks the server for maxGroup + 1 and changes the local count only on success. Example:
        // with 4 groups, the request sends 5, and on success reLoad adds a fifth, empty card. Two
        // taps before the first reply both send the same value, and each success still adds one
        // locally.
        TeamFunc.updateTeamActivityMaxGroup(maxGroup + 1, activityKey, new Callback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse data) {
                if (data.isPackSuccess())
                {
                    maxGroup =maxGroup+1;
                    // Draws the new empty group only when allMembers has entries, since reLoad
                    // returns early otherwise.
                    reLoad();
                } else {
                    Toast.makeText(TeamGroupDivideActivity.this,data.getPackResultMsg(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFail() {
                Toast.makeText(TeamGroupDivideActivity.this, "添加失败",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
