/*
 * Lets the user pick a limited number of players from the combat groups of a round and returns
 * them to the caller as a parcelable list. A caller launches it through start with a group key,
 * the limit, a key that is passed on to the adapter, and any preselected entries. onCreate takes
 * these from the saved state or the intent, and init hands them to the adapter and loads the list
 * for groupKey from the match API. The adapter reports each selection change to onChooseChange,
 * which fills up to three header slots whose delete buttons call back into the adapter. The commit
 * button returns the adapter's chosen list under the key that getResult reads.
 */
package com.dalmeno.golf.gui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.GetScoreRoundGroupListResponse;
import com.dalmeno.golf.bean.MatchCombatGroup;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.OnChooseChangeListener;
import com.dalmeno.golf.gui.common.adapter.ChooseMatchRoundCombatGroupAdapter;
import com.dalmeno.golf.view.SideBar;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_team_activity_signup_persons)
public class ChooseMatchRoundCombatGroupActivity extends BasicActivity implements OnChooseChangeListener<List<MatchCombatGroup>>, SideBar.OnTouchingLetterChangedListener {

    @InjectView
    private ListView listView;
    @InjectView
    private SideBar sideBar;

    /**
     * Three fixed header slots, so the header can show at most three picks whatever maxChoose
     * allows.
     */
    @InjectView
    private RelativeLayout first_rl, second_rl, third_rl;
    @InjectView
    private TextView first_user_name, second_user_name, third_user_name;
    @InjectView
    private ImageView first_delete, second_delete, third_delete;

    @InjectView(binders = @InjectBinder(method = "onCommitClick", listeners = OnClick.class))
    private View commit;

    /**
     * Holds the selection state; the activity reads it back only in onCommitClick.
     */
    private ChooseMatchRoundCombatGroupAdapter chooseMatchRoundCombatGroupAdapter;

    /**
     * Each of these four is set in onCreate, either from the launching intent or from the saved
     * state.
     */
    private long groupKey;
    private int maxChoose;
    private long unChangeableGroupKey;
    private ArrayList<MatchCombatGroup> defaultChooseList;

    /**
     * Uses startActivityForResult, so the caller receives the picks in onActivityResult and should
     * read them with getResult.
     */
    public static void start(Activity activity, int requestCode, long groupKey, int maxChoose, long unChangeableGroupKey, ArrayList<MatchCombatGroup> defaultChooseList){
        Intent intent = new Intent(activity, ChooseMatchRoundCombatGroupActivity.class);
        intent.putExtra("groupKey", groupKey);
        intent.putExtra("maxChoose", maxChoose);
        intent.putExtra("unChangeableGroupKey", unChangeableGroupKey);
        intent.putExtra("defaultChooseList", defaultChooseList);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * Reads the "data" extra that onCommitClick writes; a result intent without it yields null.
     */
    public static ArrayList<MatchCombatGroup> getResult(Intent data){
        return data.getParcelableArrayListExtra("data");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state takes precedence, so a recreated activity keeps the values it saved in
        // onSaveInstanceState.
        if(savedInstanceState!=null){
            groupKey = savedInstanceState.getLong("groupKey");
            maxChoose = savedInstanceState.getInt("maxChoose");
            unChangeableGroupKey = savedInstanceState.getLong("unChangeableGroupKey");
            // This key is absent when the list was null at save time, so a null default list comes
            // back as null.
            defaultChooseList = savedInstanceState.getParcelableArrayList("defaultChooseList");
        }else{
            defaultChooseList = getIntent().getParcelableArrayListExtra("defaultChooseList");
            // Missing extras fall back to -1.
            maxChoose = getIntent().getIntExtra("maxChoose", -1);
            unChangeableGroupKey = getIntent().getLongExtra("unChangeableGroupKey",-1);
            groupKey = getIntent().getLongExtra("groupKey", -1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("maxChoose",maxChoose);
        // A null list is not written at all, and restoring then reads null again.
        if(defaultChooseList!=null){
            outState.putParcelableArrayList("defaultChooseList",defaultChooseList);
        }
        outState.putLong("unChangeableGroupKey", unChangeableGroupKey);
        outState.putLong("groupKey", groupKey);
    }

    @InjectInit
    private void init() {
        initTitle("选择打球人");
        sideBar.setOnTouchingLetterChangedListener(this);
        // The adapter starts with no data; the server list arrives later in the callback below.
        chooseMatchRoundCombatGroupAdapter = new ChooseMatchRoundCombatGroupAdapter(null, this, maxChoose, unChangeableGroupKey);
        listView.setAdapter(chooseMatchRoundCombatGroupAdapter);
        chooseMatchRoundCombatGroupAdapter.setOnChooseChangeListener(this);
        // Preselections are set before the request is sent, so they are already in place when
        // setDataList fills the rows.
        chooseMatchRoundCombatGroupAdapter.setDefaultChoosedDataList(defaultChooseList);

        MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
        matchAPI.getScoreRoundGroupList(groupKey, new PrintMessageCallback<GetScoreRoundGroupListResponse>(this){
            @Override
            public void onSuccess(GetScoreRoundGroupListResponse getScoreRoundGroupListResponse) {
                // isPackSuccess tells a server-side failure apart from a successful reply carrying
                // data.
                if(getScoreRoundGroupListResponse.isPackSuccess()){
                    // A null list leaves the adapter as it was, which on first load is still
                    // empty.
                    if(getScoreRoundGroupListResponse.getList()!=null){
                        chooseMatchRoundCombatGroupAdapter.setDataList(getScoreRoundGroupListResponse.getList());
                    }
                }else{
                    // On failure the server's own message is shown and the list stays unchanged.
                    Toast.makeText(ChooseMatchRoundCombatGroupActivity.this, getScoreRoundGroupListResponse.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // A negative index means no entry starts with that letter, so the list does not move.
        int position = chooseMatchRoundCombatGroupAdapter.getIndexByFirstChar(s);
        if (position >= 0) {
            listView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onTouchUp() {

    }

    private void onCommitClick(View v){
        ArrayList<MatchCombatGroup> chooseDataList = chooseMatchRoundCombatGroupAdapter.getChoosedDataList();
        // Reuses the launching intent, so the result also carries the extras it was started with,
        // such as groupKey.
        Intent intent = getIntent();
        intent.putParcelableArrayListExtra("data", chooseDataList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onChooseChange(List<MatchCombatGroup> currChoosedList) {
        // A null or empty list falls through to the else branch and hides every slot.
        if (currChoosedList != null && currChoosedList.size() > 0) {
            // Each branch sets visibility for all three slots and rebinds the delete listeners to
            // the current items; for example, with two picks slots one and two show their names
            // and slot three is hidden.
            if (currChoosedList.size() == 1) {
                first_rl.setVisibility(View.VISIBLE);
                second_rl.setVisibility(View.INVISIBLE);
                third_rl.setVisibility(View.INVISIBLE);
                // Declared final so the click listener below can capture this exact entry.
                final MatchCombatGroup firstSignUp = currChoosedList.get(0);
                first_user_name.setText(firstSignUp.userName);
                first_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removal goes through the adapter, which owns the selection.
                        chooseMatchRoundCombatGroupAdapter.removeChoosedData(firstSignUp);
                    }
                });
            } else if (currChoosedList.size() == 2) {
                first_rl.setVisibility(View.VISIBLE);
                second_rl.setVisibility(View.VISIBLE);
                third_rl.setVisibility(View.INVISIBLE);
                final MatchCombatGroup firstSignUp = currChoosedList.get(0);
                first_user_name.setText(firstSignUp.userName);
                first_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        chooseMatchRoundCombatGroupAdapter.removeChoosedData(firstSignUp);
                    }
                });
                final MatchCombatGroup secondSignUp = currChoosedList.get(1);
                second_user_name.setText(secondSignUp.userName);
                second_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        chooseMatchRoundCombatGroupAdapter.removeChoosedData(secondSignUp);
                    }
                });
            } else if (currChoosedList.size() == 3) {
                first_rl.setVisibility(View.VISIBLE);
                second_rl.setVisibility(View.VISIBLE);
                third_rl.setVisibility(View.VISIBLE);
                final MatchCombatGroup firstSignUp = currChoosedList.get(0);
                first_user_name.setText(firstSignUp.userName);
                first_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        chooseMatchRoundCombatGroupAdapter.removeChoosedData(firstSignUp);
                    }
                });
                final MatchCombatGroup secondSignUp = currChoosedList.get(1);
                second_user_name.setText(secondSignUp.userName);
                second_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        chooseMatchRoundCombatGroupAdapter.removeChoosedData(secondSignUp);
                    }
                });

                final MatchCombatGroup thirdSignUp = currChoosedList.get(2);
                third_user_name.setText(thirdSignUp.userName);
                third_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        chooseMatchRoundCombatGroupAdapter.removeChoosedData(thirdSignUp);
                    }
                });
            }
        } else {
            // INVISIBLE rather than GONE, so the header keeps its space when nothing is chosen.
            first_rl.setVisibility(View.INVISIBLE);
            second_rl.setVisibility(View.INVISIBLE);
            third_rl.setVisibility(View.INVISIBLE);
        }
    }
}
