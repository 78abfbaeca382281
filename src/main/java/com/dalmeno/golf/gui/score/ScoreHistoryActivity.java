/*
 * Shows two switchable tabs in one fragment container: the user's score history list and a
 * statistics web page built from the current user's id. The back button and both tab buttons route
 * through onViewClick, which dispatches on the view id. Choosing a tab hides the other tab's
 * fragment by its tag, shows its own fragment under its own tag, and rebinds the trailing text
 * view to either retrieving scores or sharing the statistics link. init selects the history tab
 * first. The activity stays registered with the EventBus from onCreate to onDestroy so that a
 * score-change event can refresh the statistics page when it exists.
 */
package com.dalmeno.golf.gui.score;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.fragment.FragmentUtils;
import com.dalmeno.golf.gui.common.fragment.TagGetter;
import com.dalmeno.golf.gui.common.fragment.V4FragmentGetter;
import com.dalmeno.golf.gui.common.fragment.WebViewFragment;
import com.dalmeno.golf.utils.ShareUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.dialog.ShareDialog;

@InjectLayer(R.layout.activity_history_score)
public class ScoreHistoryActivity extends BasicActivity {

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onViewClick"))
    private View iv_back;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onViewClick"))
    private TextView btn_left;
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onViewClick"))
    private TextView btn_right;
    /**
     * Its injected click binding is replaced by setOnClickListener each time a tab is chosen, so
     * what this view does depends on the current tab.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "onViewClick"))
    private TextView tv_right;

    public static Intent newIntent(Context context) {
        return new Intent(context, ScoreHistoryActivity.class);
    }

    public static void start(Context context) {
        context.startActivity(newIntent(context));
    }

    /**
     * Asks the two vendor-specific helpers for dark status bar icons; the annotation marks this to
     * run before onCreate.
     */
    @InjectBefore
    private void beforeOnCreate() {

        ViewUtils.setMiuiStatusBarDarkMode(this, true);
        ViewUtils.setMeizuStatusBarDarkIcon(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events are delivered only
        // while the activity exists.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @InjectInit
    private void init() {
        btn_left.setText("历史记分");
        btn_right.setText("数据统计");
        tv_right.setVisibility(View.VISIBLE);
        // Simulating a click sends the initial tab selection through the same hide, show and
        // trailing-button setup that a user tap uses.
        btn_left.performClick();
    }

    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_left:
                // The tag hidden here must equal the tag returned by the statistics getter below,
                // since fragments are found by tag.
                FragmentUtils.hideFragment(getSupportFragmentManager(), new TagGetter() {
                    @Override
                    public String getTag() {
                        return "WebViewFragment";
                    }
                });
                // getFragment builds a new history fragment instance, and the tag lets the
                // statistics branch hide it later.
                FragmentUtils.showFragment(getSupportFragmentManager(), R.id.fragment_container, new V4FragmentGetter() {
                    @Override
                    public Fragment getFragment() {
                        return ScoreHistoryFragment.newInstance();
                    }

                    @Override
                    public String getTag() {
                        return "ScoreHistoryFragment";
                    }
                });
                tv_right.setText("取回记分");
                // On the history tab the trailing view opens score retrieval.
                tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RetrieveScoreActivity.start(ScoreHistoryActivity.this);
                    }
                });
                break;
            case R.id.btn_right:
                FragmentUtils.hideFragment(getSupportFragmentManager(), new TagGetter() {
                    @Override
                    public String getTag() {
                        return "ScoreHistoryFragment";
                    }
                });
                FragmentUtils.showFragment(getSupportFragmentManager(), R.id.fragment_container, new V4FragmentGetter() {
                    @Override
                    public Fragment getFragment() {
                        WebViewFragment webViewFragment = WebViewFragment.newInstance(1);
                        // The statistics page URL is derived from the current user's id, so the
                        // page shows that user's data.
                        webViewFragment.setData(Uri.parse(URLUtils.getScoreStatisticsUrl(App.app.getUserId_2())));
                        return webViewFragment;
                    }

                    @Override
                    public String getTag() {
                        return "WebViewFragment";
                    }
                });
                tv_right.setText("分享");
                tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shared link is the same statistics URL with share=1 added as an
                        // extra query parameter.
                        ShareDialog.share(ScoreHistoryActivity.this
                                , getSupportFragmentManager()
                                , "打球数据统计分析"
                                , "数据很完整，分析的不错，值得一看"
                                , URLUtils.getScoreStatisticsUrl(App.app.getUserId_2()) + "&share=1"
                                , ""
                                , new ShareUtils.LogListener(ScoreHistoryActivity.this));
                    }
                });
                break;
        }
    }


    /**
     * Finds the statistics fragment by the tag it was shown with. It is null until the statistics
     * tab has been opened, and then nothing is refreshed.
     */
    private void onEventMainThread(Event.OnScoreChangeEvent onScoreChangeEvent) {
        WebViewFragment webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag("WebViewFragment");
        if (webViewFragment != null) {
            webViewFragment.refresh();
        }
    }

}
