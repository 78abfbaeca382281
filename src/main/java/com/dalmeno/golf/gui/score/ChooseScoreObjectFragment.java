/*
 * Shows a user's recent scoring choices in a list and, when one is tapped, fetches what the next
 * screen needs and opens it. newInstance packs the caddie flag, player key and player name into
 * the fragment arguments, and onCreate reads them back. After onCreateView injects the views, init
 * attaches an adapter, starts the asynchronous load in initData and wires item clicks.
 * Team-activity items fetch the user's sign-up through TeamAPI and hand off to the controllers set
 * through the two setters. Match items fetch the combat group through MatchAPI and start
 * CreateMatchScoreRecordActivity directly.
 */
package com.dalmeno.golf.gui.score;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetCombatGroupResponse;
import com.dalmeno.golf.bean.GetTeamActivitySignUpResponse;
import com.dalmeno.golf.bean.GetUserLatelyChoiceResponse;
import com.dalmeno.golf.bean.MatchCombatGroup;
import com.dalmeno.golf.bean.ScoreRecentChoice;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.fragment.BaseFragment;
import com.dalmeno.golf.gui.score.adapter.ChooseRecordActivityAdapter;
import com.dalmeno.golf.gui.score.caddie.CaddieFragmentController;

public class ChooseScoreObjectFragment extends BaseFragment implements View.OnClickListener{

    @InjectView
    private ListView lv_activity_list;

    private ChooseRecordActivityAdapter mAdapter;
    private ScoreFragmentController controller;
    private CaddieFragmentController caddieFragmentController;
    /**
     * Picks whose recent choices and sign-ups are loaded, and which controller hides this fragment
     * on a background tap.
     */
    private boolean isCaddie;
    /**
     * Used as the user key only when isCaddie is true; otherwise App.app.getUserId_2() is used.
     */
    private long playerKey;
    private String playerName;

    /**
     * Values go into the arguments bundle rather than fields, and onCreate reads them under the
     * same three keys, so the keys must stay in step.
     */
    public static ChooseScoreObjectFragment newInstance(boolean isCaddie,long playerKey,String playerName)
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCaddie",isCaddie);
        bundle.putLong("playerKey",playerKey);
        bundle.putString("playerName",playerName);
        ChooseScoreObjectFragment fragment = new ChooseScoreObjectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState);
        // getArguments() is only populated by newInstance, so creating the fragment any other way
        // leaves it null and these reads fail.
        isCaddie = getArguments().getBoolean("isCaddie");
        playerKey = getArguments().getLong("playerKey");
        playerName = getArguments().getString("playerName");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_choose_record_object, container,false);
        // A tap on the root view dismisses the picker. The two checks exclude each other on
        // isCaddie, and nothing happens if the matching controller was never set.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(isCaddie&&caddieFragmentController!=null)
                {
                    caddieFragmentController.hideChooseScoreObjectFragment();
                }

                if(!isCaddie&&controller!=null)
                {
                    controller.hideChooseScoreObjectFragment();
                }
            }
        });
        // Injection must happen before the view is returned because init reads lv_activity_list,
        // which is filled in here.
        Handler_Inject.injectFragment(this, view);
        return view;
    }

    @InjectInit
    private void init()
    {
        // The adapter starts with no data; initData fills it when the server replies.
        mAdapter = new ChooseRecordActivityAdapter(null,activity);
        lv_activity_list.setAdapter(mAdapter);
        initData();
        lv_activity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                final ScoreRecentChoice scoreRecentChoice = mAdapter.getDataAt(position);
                // srcType 1: team activity, 2: match
                if(scoreRecentChoice.srcType == ScoreRecentChoice.ACTIVITY)
                {

                    // Sign-up is looked up for the player being scored in caddie mode, otherwise
                    // for the logged-in user.
                    long tempUserKey = isCaddie?playerKey:App.app.getUserId_2();
                    TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
                    teamAPI.getUserTeamActivitySignUp(scoreRecentChoice.srcKey, tempUserKey, new PrintMessageCallback<GetTeamActivitySignUpResponse>(activity){
                        @Override
                        public void onSuccess(GetTeamActivitySignUpResponse result)
                        {
                            if(result.isPackSuccess())
                            {
                                TeamActivitySignUp activitySignUp = result.getSignUp();
                                // The score controller is used whenever it is set, whatever
                                // isCaddie says. The caddie controller is used only in caddie
                                // mode, so with both set in caddie mode both receive the hide and
                                // show calls.
                                if (controller != null) {
                                    controller.hideChooseScoreObjectFragment();
                                    controller.showCreateActivityScoreRecordFragment(scoreRecentChoice.srcKey, scoreRecentChoice.ballKey, scoreRecentChoice.ballName, scoreRecentChoice.choiceName, activitySignUp, isCaddie);
                                }
                                if (isCaddie && caddieFragmentController != null) {
                                    caddieFragmentController.hideChooseScoreObjectFragment();
                                    caddieFragmentController.showCreateActivityScoreRecordFragment(scoreRecentChoice.srcKey, scoreRecentChoice.ballKey, scoreRecentChoice.ballName, scoreRecentChoice.choiceName, activitySignUp, isCaddie);
                                }
                            }
                            else
                            {
                                // A failed response leaves the picker open and shows the server's
                                // message.
                                Toast.makeText(activity,result.getPackResultMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }else if(scoreRecentChoice.srcType == ScoreRecentChoice.MATCH)
                {
                    // Match choices bypass both controllers and open an activity. An unsuccessful
                    // response gets no toast from this handler.
                    MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
                    matchAPI.getCombatGroup(scoreRecentChoice.srcKey,new PrintMessageCallback<GetCombatGroupResponse>(activity){
                        @Override
                        public void onSuccess(GetCombatGroupResponse result)
                        {
                            if(result.isPackSuccess())
                            {
                                MatchCombatGroup matchCombatGroup = result.getGroup();
                                CreateMatchScoreRecordActivity.start(activity,scoreRecentChoice.srcKey,scoreRecentChoice.ballKey,scoreRecentChoice.ballName,scoreRecentChoice.choiceName,matchCombatGroup,isCaddie);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads the recent choices for the same user key rule as item clicks and animates the list in
     * once data arrives.
     */
    private void initData()
    {
        long tempUserKey = isCaddie?playerKey:App.app.getUserId_2();
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        scoreAPI.getUserLatelyChoice(tempUserKey,new PrintMessageCallback<GetUserLatelyChoiceResponse>(activity){
            @Override
            public void onSuccess(GetUserLatelyChoiceResponse result)
            {
                if(result.isPackSuccess())
                {
                    // A null list leaves the adapter empty and skips the animation.
                    if(result.getList()!=null)
                    {
                        mAdapter.setDataList(result.getList());
                        // Slides the list down from one full height above its place while fading
                        // in. For example, a height of 600 px starts at -600 and reaches 0 while
                        // alpha goes from 0.3 to 1, both over 300 ms.
                        ObjectAnimator objectanimator1 = ObjectAnimator.ofFloat(lv_activity_list, "translationY", -lv_activity_list.getHeight(), 0).setDuration(300);
                        ObjectAnimator objectanimator2 = ObjectAnimator.ofFloat(lv_activity_list, "alpha", 0.3f, 1).setDuration(300);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(objectanimator1, objectanimator2);
                        animatorSet.start();
                    }
                }
                else
                {
                    // Uses BaseFragment's showToast, whereas the click handlers call
                    // Toast.makeText directly.
                    showToast(result.getPackResultMsg());
                }

            }
        });
    }

    @Override
    public void onClick(View v)
    {
    }

    /**
     * This controller receives the hide call on background taps when isCaddie is false. It also
     * receives the activity-score screen hand-off whenever it is set.
     */
    public void setController(ScoreFragmentController controller)
    {
        this.controller = controller;
    }

    /**
     * This controller is consulted only when isCaddie is true, both for background taps and for
     * team-activity hand-off.
     */
    public void setCaddieFragmentController(CaddieFragmentController caddieFragmentController)
    {
        this.caddieFragmentController = caddieFragmentController;
    }
}
