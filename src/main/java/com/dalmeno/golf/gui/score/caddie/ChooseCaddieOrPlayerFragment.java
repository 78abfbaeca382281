/*
 * Fragment form of the caddie-or-player choice, reusing the activity's layout. Picking player does
 * not open a new screen: it asks the CaddieFragmentController set through setController to show
 * the player fragment. Picking caddie still launches CaddieAuthenticationActivity from the
 * fragment's activity. The view is inflated in onCreateView and then injected; init() attaches the
 * listeners and makes the same AppConfigs call as the activity.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.gui.common.fragment.BaseFragment;

public class ChooseCaddieOrPlayerFragment extends BaseFragment implements View.OnClickListener{
    @InjectView
    private TextView tv_click_caddie;
    @InjectView
    private TextView tv_click_player;
    private CaddieFragmentController controller;

    public static ChooseCaddieOrPlayerFragment newInstance(){
        return new ChooseCaddieOrPlayerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_choose_caddie_or_player, container, false);
        // The layout is the activity's, whose back button does nothing here: the hub has its own.
        view.findViewById(R.id.iv_back).setVisibility(View.GONE);
        // Injection runs on the inflated view, so it must come after inflate; the back button is
        // already hidden and stays in the hierarchy.
        Handler_Inject.injectFragment(this,view);
        return view;
    }

    @InjectInit
    private void init() {
        tv_click_caddie.setOnClickListener(this);
        tv_click_player.setOnClickListener(this);
        //设置用户弹窗
        AppConfigs.setShowedPlayerOrCaddie(App.app.getUserId_2());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_click_player:
                // If setController was never called, tapping player does nothing and shows no
                // message.
                if(controller != null){
                    controller.showPlayerMainFragment();
                }
                break;

            case R.id.tv_click_caddie:
                // activity is inherited from BaseFragment.
                CaddieAuthenticationActivity.start(activity);
                break;
        }
    }

    /**
     * The host should call this before the user can tap player; the reference is kept until
     * replaced.
     */
    public void setController(CaddieFragmentController controller){
        this.controller = controller;
    }
}
