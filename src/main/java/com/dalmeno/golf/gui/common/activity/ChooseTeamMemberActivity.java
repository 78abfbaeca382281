/*
 * Lets the user pick one or more team members from a list sorted by name, with a letter bar for
 * jumping between groups, and returns the picks to the calling activity. Callers launch it with
 * start and read the result with getDataList. The team key, maximum count, preselected members and
 * already signed-up members travel in the Intent, and are restored from saved state when the
 * activity is recreated. init, run through @InjectInit, builds the adapter, seeds its choose
 * controller, adds a listener and a sign-up interceptor, then fetches members from TeamAPI. With a
 * maximum of 1 the screen returns as soon as one member is chosen; otherwise the right title
 * button returns the selection.
 */
package com.dalmeno.golf.gui.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.TeamMemberListResponse;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.adapter.PinyinSortAdapter;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.SideBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@InjectLayer(value = R.layout.activity_team_member_manage, parent = R.id.common)
public class ChooseTeamMemberActivity extends BasicActivity implements SideBar.OnTouchingLetterChangedListener, ChooseModeController.OnChooseDataChangeListener<TeamMember> {

    @InjectView
    private SideBar                sideBar;

    /**
     * Members marked as chosen when the list opens; may be null and is passed unchanged to
     * addChooseDataList.
     */
    private ArrayList<TeamMember> defaultChooseList;

    /**
     * Members already signed up, handed to HasSignUpInterceptor so they cannot be chosen; null or
     * empty means no restriction.
     */
    private ArrayList<TeamActivitySignUp> hasSignUpList;

    /**
     * Passed to setMaxChoose; the value 1 selects single-pick mode, where choosing closes the
     * screen, and values above 1 show the done button instead.
     */
    private int maxChooseCount;
    @InjectView
    private ListView               list_team_member_manage;

    private ChooseTeamMemberAdapter teamMemberAdapter;

    /**
     * Team whose members are requested; 0 when the launching intent lacks it.
     */
    private long                   teamKey;

    /**
     * Single-choice shortcut: maximum 1, no preselection and no signed-up filter.
     */
    public static void start(Activity activity, long teamKey, int requestCode) {
        start(activity, teamKey, requestCode, 1, null, null);
    }

    /**
     * The extra keys written here must match the ones read in onCreate.
     */
    public static void start(Activity activity, long teamKey, int requestCode, int maxChooseCount, ArrayList<TeamMember> defaultChooseList,
                             ArrayList<TeamActivitySignUp> hasSignUpList) {
        Intent intent = new Intent(activity, ChooseTeamMemberActivity.class);
        intent.putExtra("teamKey", teamKey);
        intent.putExtra("maxChooseCount", maxChooseCount);
        intent.putParcelableArrayListExtra("defaultChooseList", defaultChooseList);
        intent.putParcelableArrayListExtra("hasSignUpList", hasSignUpList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only intents returned with RESULT_OK get the dataList extra, so call this with the data of
     * such a result.
     */
    public static ArrayList<TeamMember> getDataList(Intent data) {
        return data.getParcelableArrayListExtra("dataList");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority so a recreated activity keeps its arguments; either list can
        // still be null, since onSaveInstanceState skips null lists.
        if (null != savedInstanceState) {
            teamKey = savedInstanceState.getLong("teamKey");
            defaultChooseList = savedInstanceState.getParcelableArrayList("defaultChooseList");
            maxChooseCount = savedInstanceState.getInt("maxChooseCount");
            hasSignUpList = savedInstanceState.getParcelableArrayList("hasSignUpList");
        } else {
            teamKey = getIntent().getLongExtra("teamKey", 0);
            defaultChooseList = getIntent().getParcelableArrayListExtra("defaultChooseList");
            // A missing extra falls back to 1, which means single choice.
            maxChooseCount = getIntent().getIntExtra("maxChooseCount", 1);
            hasSignUpList = getIntent().getParcelableArrayListExtra("hasSignUpList");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("teamKey", teamKey);
        if (defaultChooseList != null) {
            outState.putParcelableArrayList("defaultChooseList", defaultChooseList);
        }
        outState.putInt("maxChooseCount", maxChooseCount);
        if (hasSignUpList != null) {
            outState.putParcelableArrayList("hasSignUpList", hasSignUpList);
        }
    }

    @InjectInit
    private void init() {
        initTitle("选择球队成员");
        // Only multi-choice needs a done button; single choice finishes from onChooseDataChanged.
        if (maxChooseCount > 1) {
            initRight("完成");
            tv_second_menu_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ArrayList<TeamMember> teamMemberList = teamMemberAdapter.getChooseModeController().getChooseDataArrayList();
                    // The launching Intent is reused as result data, so the result still carries
                    // the original extras alongside dataList.
                    Intent intent = getIntent();
                    intent.putExtra("dataList", teamMemberList);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }
        sideBar.setOnTouchingLetterChangedListener(this);

        // Starts with no data; loadData fills it later. The adapter's constructor has already
        // registered its own redraw listener on the controller.
        teamMemberAdapter = new ChooseTeamMemberAdapter(null, this, maxChooseCount);
        // Preselected members go in before this activity listens, so they cannot trigger the
        // single-choice auto-finish.
        teamMemberAdapter.getChooseModeController().addChooseDataList(defaultChooseList);
        teamMemberAdapter.getChooseModeController().addOnChooseDataChangeListener(this);
        // Added after the preselection, so preselected members are not checked against the
        // signed-up list.
        teamMemberAdapter.getChooseModeController().addChooseInterceptor(new HasSignUpInterceptor(this, hasSignUpList));
        list_team_member_manage.setAdapter(teamMemberAdapter);
        loadData();
    }

    private void loadData() {
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.getBallTeamMemberList(teamKey, App.app.getUserId_2(), 0, new PrintMessageCallback<TeamMemberListResponse>(this) {
            @Override
            public void onSuccess(TeamMemberListResponse result) {
                // A successful reply with a null member list leaves the adapter as it is; a failed
                // reply shows the server's message.
                if (result.isPackSuccess()) {
                    if (result.getTeamMember() != null)
                        teamMemberAdapter.setDataList(result.getTeamMember());
                } else {
                    Toast.makeText(ChooseTeamMemberActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onTouchingLetterChanged(String key) {
        // Guards against letter touches arriving before init has built the adapter.
        if (teamMemberAdapter != null) {
            // A negative index means no group starts with that letter, so the list stays where it
            // is.
            int scrollIndex = teamMemberAdapter.getIndexByFirstChar(key);
            if (scrollIndex >= 0) {
                list_team_member_manage.smoothScrollToPosition(scrollIndex);
            }
        }
    }

    @Override
    public void onTouchUp() {
    }

    /**
     * Groups members by the pinyin of userName and draws check marks from the shared choose
     * controller.
     */
    private class ChooseTeamMemberAdapter extends PinyinSortAdapter<TeamMember> {

        public ChooseTeamMemberAdapter(List<TeamMember> dataList, Context context, int maxChooseCount) {
            super(dataList, context, R.layout.list_item_choose_team_member);
            getChooseModeController().setComparator(new ChooseModeController.Comparator<TeamMember>() {
                @Override
                public boolean compare(TeamMember chooseData, TeamMember addData) {
                    // Two members count as the same choice when their mobile numbers are equal; a
                    // chosen entry with no mobile number never matches anything.
                    return (chooseData.mobile != null && chooseData.mobile.equals(addData.mobile));
                }
            });
            getChooseModeController().addOnChooseDataChangeListener(new ChooseModeController.OnChooseDataChangeListener<TeamMember>() {
                @Override
                public void onChooseDataChanged(List<TeamMember> dataList) {
                    // Redraws the rows so check marks follow every change in the selection.
                    notifyDataSetChanged();
                }
            });
            getChooseModeController().setMaxChoose(maxChooseCount);
        }

        @Override
        protected void convert(ViewHolder holder, final TeamMember data, SortData sortData) {
            // The group header shows the first letter of the pinyin string and appears only on the
            // first row of each group.
            holder.setText(R.id.group_name, TextUtils.isEmpty(sortData.pinyinString) ? "" : sortData.pinyinString.substring(0, 1));
            holder.setVisibility(R.id.group_name, sortData.isFirstGroupItem ? View.VISIBLE : View.GONE);
            ImageLoadUtils.loadCircleUserAvatar((ImageView) holder.getView(R.id.iv_member_icon), URLUtils.getUserHeadUrl(data.userKey));
            holder.setText(R.id.tv_member_name, data.userName);
            holder.setImageResource(R.id.iv_member_sex, data.sex == TeamMember.SEX_FEMALE ? R.drawable.xb_n : R.drawable.xb_nn);
            // compareTo ignores scale, so a value stored as -10000.00 also shows "--", which
            // equals() would miss.
            if (data.almost == null || data.almost.compareTo(new BigDecimal(-10000)) == 0) {
                holder.setText(R.id.tv_member_almost, "--");
            } else {
                holder.setText(R.id.tv_member_almost, AppUtils.getMoneyNoDotString(data.almost));
            }
            holder.setText(R.id.tv_phone_number, data.mobile);
            holder.setVisibility(R.id.iv_check, getChooseModeController().isChoose(data) ? View.VISIBLE : View.GONE);
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row toggles it; an add goes through the controller, where
                    // HasSignUpInterceptor can block it.
                    if (getChooseModeController().isChoose(data)) {
                        getChooseModeController().removeChooseData(data);
                    } else {
                        getChooseModeController().addChooseData(data);
                    }
                }
            });
        }

        @Override
        protected String getSortString(TeamMember data) {
            return data.userName;
        }
    }

    /**
     * Returns true and shows a toast when the member's userKey is in the signed-up list; otherwise
     * returns false.
     */
    private static class HasSignUpInterceptor implements ChooseModeController.ChooseInterceptor<TeamMember> {

        private List<TeamActivitySignUp> hasSignUpList;
        private Context context;

        public HasSignUpInterceptor(Context context, List<TeamActivitySignUp> hasSignUpList) {
            this.hasSignUpList = hasSignUpList;
            this.context = context;
        }

        @Override
        public boolean onInterceptChoose(TeamMember data) {
            if (hasSignUpList == null || hasSignUpList.isEmpty()) {
                return false;
            }
            for (TeamActivitySignUp member : hasSignUpList) {
                // Matching uses userKey only, not the mobile number the adapter's comparator uses.
                if (member.userKey == data.userKey) {
                    Toast.makeText(context, "该队员已报名", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * In single-choice mode this closes the screen once exactly one member is selected; with a
     * higher maximum it does nothing, and the done button returns the selection instead.
     */
    @Override
    public void onChooseDataChanged(List<TeamMember> dataList) {
        // 如果是单选就选择后关闭
        if (maxChooseCount == 1 && maxChooseCount == dataList.size()) {
            ArrayList<TeamMember> teamMemberList = teamMemberAdapter.getChooseModeController().getChooseDataArrayList();
            Intent intent = getIntent();
            intent.putExtra("dataList", teamMemberList);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
