/*
 * Shows a team's details page in a WebView that is injected into activity_team_detail_webview,
 * which sits inside the common parent layout.
 */
package com.dalmeno.golf.gui.team;

import android.webkit.WebView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;

/**
 *  Function:球队详情的Web网页
 */

@InjectLayer(parent = R.id.common, value = R.layout.activity_team_detail_webview)
public class TeamDetailWebviewActivity extends BasicActivity {

    @InjectView
    private WebView wv_team_detail;

    @InjectInit
    private void init(){

    }

}
