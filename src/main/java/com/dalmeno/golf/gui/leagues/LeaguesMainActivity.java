/*
 * Hosts two tabs in one fragment container, switched by a pair of compound buttons. The left
 * button shows LeaguesMemberCardFragment under the tag "cardList", and the right shows
 * LeaguesCardUsingHistoryFragment under "usingHistory". The back view closes the screen and the
 * right title view opens AddLeaguesCardActivity. The status bar styling runs in the @InjectBefore
 * hook.
 */
package com.dalmeno.golf.gui.leagues;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;

import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnCompoundChecked;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.fragment.FragmentUtils;
import com.dalmeno.golf.gui.common.fragment.TagGetter;
import com.dalmeno.golf.gui.common.fragment.V4FragmentGetter;
import com.dalmeno.golf.utils.ViewUtils;

@InjectLayer(R.layout.activity_leagues_main)
public class LeaguesMainActivity extends BasicActivity {

    //设置MIUI和魅族状态栏深色图标
    @InjectBefore
    private void beforeOnCreate() {
        ViewUtils.setMiuiStatusBarDarkMode(this, true);
        ViewUtils.setMeizuStatusBarDarkIcon(this, true);
    }

    //返回
    @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "onViewClick"))
    private View iv_back;
    //添加会员卡
    @InjectView(binders = @InjectBinder(listeners = {OnClick.class}, method = "onViewClick"))
    private View iv_right;
    //第一按钮
    @InjectView(binders = @InjectBinder(listeners = {OnCompoundChecked.class}, method = "onCheckedChange"))
    private CompoundButton btn_left;
    //第二按钮
    @InjectView(binders = @InjectBinder(listeners = {OnCompoundChecked.class}, method = "onCheckedChange"))
    private CompoundButton btn_right;

    public static void start(Context context) {
        Intent intent = new Intent(context, LeaguesMainActivity.class);
        context.startActivity(intent);
    }

    @InjectInit
    private void init() {
        // Checking the left button fires onCheckedChange, which shows the card list as the opening
        // tab.
        btn_left.setChecked(true);
    }

    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                AddLeaguesCardActivity.start(LeaguesMainActivity.this);
                break;
            default:
                break;
        }
    }

    private void onCheckedChange(CompoundButton view, boolean isChecked) {
        // Only the newly checked button acts. The other button's unchecked event has isChecked
        // false and falls through both branches.
        if (view.getId() == R.id.btn_left && isChecked) {//我的会员卡
            // The other tab's fragment is hidden by its tag before this one is shown, so the tags
            // here must match the ones given to showFragment in the other branch.
            FragmentUtils.hideFragment(getSupportFragmentManager(), new TagGetter() {
                @Override
                public String getTag() {
                    return "usingHistory";
                }
            });
            // Both fragments share R.id.fragment_container, and only their tags tell them apart.
            FragmentUtils.showFragment(getSupportFragmentManager(), R.id.fragment_container, new V4FragmentGetter() {
                @Override
                public Fragment getFragment() {
                    return LeaguesMemberCardFragment.newInstance();
                }

                @Override
                public String getTag() {
                    return "cardList";
                }
            });
        } else if (view.getId() == R.id.btn_right && isChecked) {
            FragmentUtils.hideFragment(getSupportFragmentManager(), new TagGetter() {
                @Override
                public String getTag() {
                    return "cardList";
                }

            });
            FragmentUtils.showFragment(getSupportFragmentManager(), R.id.fragment_container, new V4FragmentGetter() {
                @Override
                public android.support.v4.app.Fragment getFragment() {
                    return LeaguesCardUsingHistoryFragment.newInstance();
                }

                @Override
                public String getTag() {
                    return "usingHistory";
                }
            });
        }
    }
}
