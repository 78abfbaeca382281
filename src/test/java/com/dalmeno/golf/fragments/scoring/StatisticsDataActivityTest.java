/*
 * Checks which page StatisticsDataActivity's WebView loads, depending on how it was started: from
 * the registration screen's agreement link before login, or through startForShop for a logged-in
 * user. open takes the intent the caller started and builds the activity from it, and loaded waits
 * until the WebView has recorded a URL.
 */
package com.dalmeno.golf.fragments.scoring;

import com.dalmeno.golf.Person;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.gui.user.login.LoginActivity;
import com.dalmeno.golf.gui.user.login.LoginActivityTest;
import com.dalmeno.golf.gui.user.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsDataActivityTest {

    /**
     * Asserts that the caller's next started intent targets StatisticsDataActivity, then builds
     * the activity from that same intent so it sees the extras the app set. getNextStartedActivity
     * removes the intent it returns, so each start can be opened only once.
     */
    private static StatisticsDataActivity open(Activity caller) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(StatisticsDataActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StatisticsDataActivity.class, intent).setup().get();
    }

    /** The URL the page's WebView loaded, once the login cookie sync is over. */
    private static String loaded(StatisticsDataActivity page) {
        WebView web = page.findViewById(R.id.webView1);
        // A URL is recorded only once loadUrl has run, so reading it without waiting could return
        // null.
        TestServer.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void registerTermsOpenBeforeLoginWithTheirTitle() {
        LoginActivity login = LoginActivityTest.openFromMineTab();
        Person.tap(login.findViewById(R.id.tv_click_regist));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Person.tap(register.findViewById(R.id.tv_click_agreement));
        // Chained by hand: mine tab to login, login to register, then the agreement link, with
        // each screen built from the intent the previous one started.
        StatisticsDataActivity terms = open(register);
        assertEquals("https://terms.example/h5/app/appinfo.html", loaded(terms));
        // The page's title view must show the title that the register screen passed along.
        assertEquals("服务条款", ((TextView) terms.findViewById(R.id.statitics_center)).getText().toString());
    }

    @Test
    public void shopPageOpensForTheLoggedInUser() {
        TestServer.login("13722200001", "买家");
        // A bare Activity is enough as the caller, since startForShop is only given something to
        // start from.
        Activity home = Robolectric.setupActivity(Activity.class);
        StatisticsDataActivity.startForShop(home);
        assertEquals("http://www.app-server.example/app/index.html", loaded(open(home)));
    }
}
