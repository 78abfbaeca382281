/*
 * Hosts the score screen, where two tab buttons swap two fragments in one container. The left tab
 * shows the self-help scoring fragment and the right tab shows the caddie score record fragment,
 * each hiding the other by its tag. The header's right text opens caddie authentication and its
 * right icon opens the reward list. Their visibility is set when a tab is chosen and later through
 * listeners the caddie fragment calls. On startup init clicks the left tab, so the screen opens on
 * self-help scoring.
 */
package com.dalmeno.golf.gui.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.fragment.FragmentUtils;
import com.dalmeno.golf.gui.common.fragment.TagGetter;
import com.dalmeno.golf.gui.common.fragment.V4FragmentGetter;
import com.dalmeno.golf.gui.score.caddie.CaddieAuthenticationActivity;
import com.dalmeno.golf.gui.score.caddie.CaddieRewardListActivity;
import com.dalmeno.golf.gui.score.caddie.CaddieScoreRecordFragment;
import com.dalmeno.golf.gui.score.caddie.PlayerMainFragment;
import com.dalmeno.golf.utils.ViewUtils;

@InjectLayer(R.layout.activity_score_main)
public class ScoreMainActivity extends BasicActivity {
    /**
     * All five views send their clicks to onViewClick, which switches on the view id.
     */
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "onViewClick")})
    private View iv_back;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "onViewClick")})
    private TextView tv_right;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "onViewClick")})
    private View btn_left;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "onViewClick")})
    private View btn_right;

    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "onViewClick")})
    private View iv_right;

    /**
     * Starts the screen with no extras; it opens on the left tab.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ScoreMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Requests dark status-bar icons through the vendor-specific helpers before the injected
     * layout is set up.
     */
    @InjectBefore
    void beforeOnCreate() {
        ViewUtils.setMiuiStatusBarDarkMode(this, true);
        ViewUtils.setMeizuStatusBarDarkIcon(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @InjectInit
    void init() {
        // performClick takes the same path as a user tap, and the left-tab branch hides tv_right
        // again, so the text set here shows only once the caddie fragment reports it.
        tv_right.setText("我是球童");
        btn_left.performClick();
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right://进入球童认证
                CaddieAuthenticationActivity.start(this);
                break;
            case R.id.iv_right://进入球童奖励列表
                CaddieRewardListActivity.start(this);
                break;
            case R.id.btn_left:
                // The self-help tab shows neither header action.
                tv_right.setVisibility(View.GONE);
                iv_right.setVisibility(View.GONE);

                // Hiding by tag before showing keeps only one fragment visible in the container.
                // The tags must match the ones returned by the getters passed to showFragment.
                FragmentUtils.hideFragment(getSupportFragmentManager(), new TagGetter() {
                    @Override
                    public String getTag() {
                        return "CaddieScoreRecordFragment";
                    }
                });

                // 选中自助记分，展示SelfHelpScoreFragment
                FragmentUtils.showFragment(getSupportFragmentManager(), R.id.fragment_container, new V4FragmentGetter() {
                    @Override
                    public Fragment getFragment() {
                        return SelfHelpScoreFragment.newInstance();
                    }

                    @Override
                    public String getTag() {
                        return "SelfHelpScoreFragment";
                    }
                });
                break;

            case R.id.btn_right:
                FragmentUtils.hideFragment(getSupportFragmentManager(), new TagGetter() {
                    @Override
                    public String getTag() {
                        return "SelfHelpScoreFragment";
                    }
                });

                // 根据当前展示的子页面设置tv_right和iv_right的状态
                final CaddieScoreRecordFragment caddieScoreRecordFragment = (CaddieScoreRecordFragment) getSupportFragmentManager()
                        .findFragmentByTag("CaddieScoreRecordFragment");

                if (caddieScoreRecordFragment != null && caddieScoreRecordFragment.isPlayerFragmentShow()) {
                    tv_right.setVisibility(View.VISIBLE);
                    iv_right.setVisibility(View.GONE);
                } else {
                    tv_right.setVisibility(View.GONE);
                }

                // This check runs after the player check, so it wins when both report true. For
                // example, player true and caddie true leaves tv_right hidden and iv_right
                // visible, while player true and caddie false leaves tv_right visible and iv_right
                // hidden.
                if(caddieScoreRecordFragment != null && caddieScoreRecordFragment.isCaddieFragmentShow()) {
                    tv_right.setVisibility(View.GONE);
                    iv_right.setVisibility(View.VISIBLE);
                }else{
                    iv_right.setVisibility(View.GONE);
                }



                // 展示CaddieScoreRecordFragment
                FragmentUtils.showFragment(getSupportFragmentManager(), R.id.fragment_container, new V4FragmentGetter() {
                    @Override
                    public Fragment getFragment() {
                        CaddieScoreRecordFragment fragment =  CaddieScoreRecordFragment.newInstance();
                        // The listeners are attached only to the instance created in this getter.
                        // Each shows its own header control as reported and hides the other, so at
                        // most one of tv_right and iv_right is visible after a callback.
                        fragment.setOnShowCaddieAuthorityListener(new PlayerMainFragment.OnShowCaddieAuthorityListener() {
                            @Override
                            public void onShowCaddieAuthority(boolean isShow) {
                                tv_right.setVisibility(isShow ? View.VISIBLE : View.GONE);
                                iv_right.setVisibility(View.GONE);
                            }
                        });

                        fragment.setOnShowCaddieRewardListener(new CaddieScoreRecordFragment.OnShowCaddieRewardListener() {
                            @Override
                            public void onShowCaddieReward(boolean isShow) {
                                iv_right.setVisibility(isShow ? View.VISIBLE : View.GONE);
                                tv_right.setVisibility(View.GONE);
                            }
                        });

                        return fragment;
                    }

                    @Override
                    public String getTag() {
                        return "CaddieScoreRecordFragment";
                    }
                });

                break;

        }
    }

}
