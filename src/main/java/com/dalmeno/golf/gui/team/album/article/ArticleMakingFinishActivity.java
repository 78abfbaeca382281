/*
 * Shows the finished article in a WebView and offers edit, delete and share actions. Its URLs,
 * share texts and team key come from start's extras, or from saved state after recreation. Edit
 * only closes this page, which returns to the making page underneath with its items intact. Delete
 * and one share-dialog choice post an OnFinishActivityEvent tagged "articleMaking" before
 * finishing, so the making page closes as well. Sharing goes through ShareDialog, and after a
 * completed share a dialog offers to open the team detail page or close both pages.
 */
package com.dalmeno.golf.gui.team.album.article;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.team.TeamDetailActivity;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.dialog.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Function: 制作完成页
 */
@InjectLayer(R.layout.activity_article_making_finish)
public class ArticleMakingFinishActivity extends BasicActivity {
    @InjectView
    private WebView webView;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "onClick")})
    private TextView tv_edit, tv_delete, tv_share;
    /**
     * url is the page shown here; shareTargetUrl is the link sent when sharing, and shareImageURL
     * its thumbnail.
     */
    private String url;
    private String shareTitle;
    private String shareDescribe;
    private long teamKey;
    private String shareImageURL;
    private String shareTargetUrl;

    public static void start(Context context, long teamKey, String url, String shareTitle, String shareDescribe, String shareImageURL, String shareTargetUrl) {
        Intent intent = new Intent(context, ArticleMakingFinishActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareDescribe", shareDescribe);
        intent.putExtra("shareImageURL", shareImageURL);
        intent.putExtra("teamKey", teamKey);
        intent.putExtra("shareTargetUrl", shareTargetUrl);
        context.startActivity(intent);
    }

    @InjectBefore
    void beforeOnCreate() {
        //设置状态栏透明
        ViewUtils.setStatusBarTransparent(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same restore order as the making page: saved state first, then the Intent; teamKey
        // defaults to 0.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString("url");
            shareTitle = savedInstanceState.getString("shareTitle");
            shareDescribe = savedInstanceState.getString("shareDescribe");
            shareImageURL = savedInstanceState.getString("shareImageURL");
            shareTargetUrl = savedInstanceState.getString("shareTargetUrl");
            teamKey = savedInstanceState.getLong("teamKey");
        } else {
            url = getIntent().getStringExtra("url");
            shareTitle = getIntent().getStringExtra("shareTitle");
            shareDescribe = getIntent().getStringExtra("shareDescribe");
            shareImageURL = getIntent().getStringExtra("shareImageURL");
            shareTargetUrl = getIntent().getStringExtra("shareTargetUrl");
            teamKey = getIntent().getLongExtra("teamKey", 0l);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
        outState.putString("shareTitle", shareTitle);
        outState.putString("shareDescribe", shareDescribe);
        outState.putLong("teamKey", teamKey);
        outState.putString("shareImageURL", shareImageURL);
        outState.putString("shareTargetUrl", shareTargetUrl);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @InjectInit
    void init() {
        // With LOAD_NO_CACHE the page is always fetched from the network, so a newly created
        // article is not served from an older cached copy.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置支持javaScript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming the WebView with the activity stops its page processing while the
        // activity is in the background.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy releases the WebView; it must not be used after this point.
        webView.destroy();
    }

    void onClick(View view) {
        switch (view.getId()) {
            // Only this page closes; the making page underneath still holds the items for further
            // editing.
            case R.id.tv_edit:
                finish();
                break;
            case R.id.tv_delete:
                // The event is posted before finishing so the making page closes as well and the
                // user leaves the whole flow.
                EventBus.getDefault().post(Event.OnFinishActivityEvent.obtain("articleMaking"));
                finish();
                break;
            case R.id.tv_share:
                // The share text is the article title, the description is the team name chosen on
                // the making page, and the link and image come from the URLs passed in.
                ShareDialog.share(this, getSupportFragmentManager(), shareTitle, shareDescribe, shareTargetUrl, shareImageURL,
                        new SocializeListeners.SnsPostListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                                DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示", "分享已成功", "再做一份", "回到球队首页", new DialogUtil.TipAlertDialogCallBack() {
                                    @Override
                                    public void onPositiveButtonClick(DialogInterface dialogInterface, int which) {
                                        // Opens the team page without finishing this page or the
                                        // making page.
                                        TeamDetailActivity.start(ArticleMakingFinishActivity.this, teamKey);
                                    }

                                    @Override
                                    public void onNegativeButtonClick(DialogInterface dialogInterface, int which) {
                                        // Same as delete: closes the making page through the
                                        // event, then this page.
                                        EventBus.getDefault().post(Event.OnFinishActivityEvent.obtain("articleMaking"));
                                        finish();
                                    }
                                });
                            }
                        });
                break;
        }
    }
}
