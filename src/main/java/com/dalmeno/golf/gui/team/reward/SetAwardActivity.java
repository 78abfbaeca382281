/*
 * Shows one team activity's header and its editable prize list, loading the list through TeamAPI
 * on init and uploading it again with a batch save. Rows are edited in place: each row's
 * TextWatchers write the prize name and count straight into the bound TeamActivityPrize, so the
 * adapter's list is exactly what savePrizeList sends. The whole list can be replaced by the
 * selection returned from AddAwardActivity under REQUEST_CODE_ADD_AWARD, or grown by one prize
 * delivered through onNewIntent. setDataList keeps the empty placeholder, the list and the release
 * bar in step with whether there are any items.
 */
package com.dalmeno.golf.gui.team.reward;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.RoundImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：设置奖品
 */

@InjectLayer(parent = R.id.common, value = R.layout.reward_set_award)
public class SetAwardActivity extends BasicActivity implements View.OnClickListener {

    /**
     * Passed to AddAwardActivity.start and matched again in onActivityResult to recognise the
     * returned selection.
     */
    private static final int REQUEST_CODE_ADD_AWARD = 1;
    /**
     * Source of teamKey and timeKey for both API calls and of the header fields; it is restored
     * from saved state so it survives recreation.
     */
    private TeamActivity teamActivity;

    /**
     * Sends both the activity and a single prize; onCreate reads only teamActivity, while the
     * prize extra is consumed by onNewIntent.
     */
    public static void start(Context context, TeamActivity teamActivity,TeamActivityPrize prize) {
        Intent intent = new Intent(context, SetAwardActivity.class);
        intent.putExtra("teamActivity", teamActivity);
        intent.putExtra("prize", (Parcelable) prize);
        context.startActivity(intent);
    }

    @InjectView
    private RoundImage iv_team_icon;

    @InjectView
    private TextView tv_activity_name;

    @InjectView
    private TextView tv_activity_time;

    @InjectView
    private TextView tv_activity_location;

    /**
     * 没有奖品时的容器
     */
    @InjectView
    private LinearLayout ll_no_reward;

    /**
     * 添加奖品
     */
    @InjectView
    private RelativeLayout rl_add_award;

    /**
     * 奖品总数量
     */
    @InjectView
    private TextView tv_reward_count;

    /**
     * 发布奖品
     */
    @InjectView
    private TextView tv_release_reward;

    /**
     * 发布按钮区域
     * */
    @InjectView
    private LinearLayout ll_release;

    /**
     * 奖品列表
     */
    @InjectView
    private ListView lv_reward;

    /**
     * Holds the live, editable prize objects; savePrizeList uploads its data list after the row
     * watchers have written edits into it.
     */
    private MyAwardAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved bundle takes precedence over the launching intent, so the activity is the one
        // stored by onSaveInstanceState.
        if (savedInstanceState!=null){
            this.teamActivity=savedInstanceState.getParcelable("teamActivity");
        }else {
            this.teamActivity = getIntent().getParcelableExtra("teamActivity");
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("teamActivity",teamActivity);
    }

    @InjectInit
    private void init() {
        initTitle("奖项设置");
        // init dereferences teamActivity fields here and below, so a null teamActivity fails at
        // this point; the icon size is 60dp converted to pixels for both width and height.
        ImageLoadUtils.loadActivityBG(iv_team_icon, URLUtils.getActivityBackgroundImageUrl(teamActivity.timeKey, ViewUtils.dip2px(this, 60), ViewUtils.dip2px(this, 60)));
        tv_activity_name.setText(teamActivity.name);
        tv_activity_time.setText(DateUtils.format("yyyy.MM.dd", teamActivity.beginDate));
        tv_activity_location.setText(teamActivity.ballName);
        mAdapter = new MyAwardAdapter(null, this);
        lv_reward.setAdapter(mAdapter);
        rl_add_award.setOnClickListener(this);
        tv_release_reward.setOnClickListener(this);
        // The list starts empty with a null data list and is filled only when this request
        // succeeds.
        getAwardList();

    }

    private void getAwardList() {
        // Cancelling the loading dialog stops the request and closes the screen, unlike the save
        // dialog, which only stops the request.
        showProgressDialog(null, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopNetRequest();
                finish();

            }
        });
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        teamAPI.getTeamActivityPrizeAllList(App.app.getUserId_2(), teamActivity.teamKey, teamActivity.timeKey, new PrintMessageCallback<TeamActivityPrizeResponse>(this) {
            @Override
            public void onSuccess(TeamActivityPrizeResponse result) {
                if (result.isPackSuccess()) {
                    dismissProgressDialog();
                    List<TeamActivityPrize> prizeList = result.getTeamActivityPrizeList();
                    setDataList(prizeList);
                }else {
                    showToast(result.getPackResultMsg());
                }
            }

            @Override
            public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Chooses the visible state from the list: for example a list of 3 prizes shows the list and
     * release bar, while null or an empty list shows the placeholder and clears the adapter.
     */
    private void setDataList(List<TeamActivityPrize> prizeList) {
        // Guards against a call that arrives before init has created the adapter.
        if (mAdapter == null) {
            mAdapter = new MyAwardAdapter(null, this);
        }

        if (prizeList != null && !prizeList.isEmpty()) {
            ll_no_reward.setVisibility(View.GONE);
            lv_reward.setVisibility(View.VISIBLE);
            ll_release.setVisibility(View.VISIBLE);
            mAdapter.setDataList(prizeList);
        } else {
            ll_no_reward.setVisibility(View.VISIBLE);
            lv_reward.setVisibility(View.GONE);
            ll_release.setVisibility(View.GONE);
            mAdapter.removeAll();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ADD_AWARD:
                if (resultCode == Activity.RESULT_OK) {
                    // The returned selection replaces the current list rather than being merged
                    // with it, so an empty selection switches back to the placeholder.
                    ArrayList<TeamActivityPrize> list = AddAwardActivity.getChooseAwardList(data);
                    setDataList(list);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add_award:
                // Hands over the current list, including edits, so the chooser can start from what
                // is already set.
                AddAwardActivity.start(this, REQUEST_CODE_ADD_AWARD, (ArrayList<TeamActivityPrize>) mAdapter.getDataList(),teamActivity);
                break;

            case R.id.tv_release_reward:
                savePrizeList();
                break;
            default:
                break;
        }

    }

    private void savePrizeList() {
        // Cancelling here only stops the network call and keeps the screen open, so edits are
        // kept.
        showProgressDialog("保存中...", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopNetRequest();
            }
        });
        TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
        // Uploads the adapter's list as edited in the rows; the server's pack result decides
        // success.
        teamAPI.doBatchSavePrize(teamActivity.teamKey, teamActivity.timeKey, App.app.getUserId_2(), mAdapter.getDataList(), new PrintMessageCallback<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse result) {
                dismissProgressDialog();
                if (result.isPackSuccess()) {
                    Toast.makeText(SetAwardActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    // Broadcasts the save so subscribers elsewhere can refresh, and only then
                    // closes the screen.
                    EventBus.getDefault().post(Event.OnSavePrizeListEvent.obtain());
                    finish();
                } else {
                    // On a failed pack result the server message is shown and the screen stays
                    // open for another attempt.
                    Toast.makeText(SetAwardActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                super.onFail(error);
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the prize extra written by start; intents without it leave the list unchanged.
        TeamActivityPrize prize = intent.getParcelableExtra("prize");

        if (prize != null) {
            // setDataList is not used here, so the visibility switch from placeholder to list is
            // done by hand when the first item arrives.
            if (mAdapter.getDataList() == null || mAdapter.getDataList().isEmpty()) {
                ll_no_reward.setVisibility(View.GONE);
                lv_reward.setVisibility(View.VISIBLE);
                ll_release.setVisibility(View.VISIBLE);
            }
            // The new prize goes to the top of the list; no check is made for an equal prize
            // already present.
            mAdapter.addDataAtFirst(prize);
        }

    }

    /**
     * Binds one editable row per prize; the EditTexts are tied to their current prize through
     * TextWatchers kept in the view tags.
     */
    private class MyAwardAdapter extends CommonAdapter<TeamActivityPrize> {

        public MyAwardAdapter(List<TeamActivityPrize> dataList, Context context) {
            super(dataList, context, R.layout.item_set_reward);
        }

        @Override
        public void convert(final ViewHolder holder, final TeamActivityPrize data) {
            // drop the watchers bound to the recycled views before refilling them
            holder.removeTextChangedListener(R.id.et_prize, (TextWatcher) holder.getView(R.id.et_prize).getTag());
            holder.removeTextChangedListener(R.id.et_award_count, (TextWatcher)holder.getView(R.id.et_award_count).getTag());

            // Text is set only after the old watchers are gone, otherwise setText would fire them
            // and write this row's values into the prize the recycled view showed before.
            holder.setText(R.id.tv_reward_name, data.name);
            holder.setText(R.id.et_prize, data.prizeName);
            // A count of 0 shows as an empty field, and the count watcher turns an empty field
            // back into 0, so the two agree.
            holder.setText(R.id.et_award_count, data.prizeSize == 0 ? "" : data.prizeSize + "");

            holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes whichever item the holder's position refers to at tap time.
                    removeDataAtIndex(holder.getPosition());
                }
            });

            TextWatcher nameWatcher=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stored trimmed, so "  Gold " is saved as "Gold".
                    data.prizeName = s.toString().trim();
                }
            };
            TextWatcher countWather=new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Input that does not parse, such as a number beyond the int range, is caught
                    // and leaves prizeSize at its previous value.
                    try {
                        if (!TextUtils.isEmpty(s)) {
                            data.prizeSize = Integer.parseInt(s.toString().trim());
                        } else {
                            data.prizeSize = 0;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            };
            holder.addTextChangedListener(R.id.et_prize,nameWatcher);
            // The watcher is stored on the view so the next convert for this recycled view can
            // find and remove it.
            holder.setTag(R.id.et_prize,nameWatcher);


            holder.addTextChangedListener(R.id.et_award_count,countWather);
            holder.setTag(R.id.et_award_count,countWather);
        }
    }

}
