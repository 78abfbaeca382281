/*
 * Drives the feedback and "more" menu screens end to end under Robolectric, with a stub server
 * behind the app. Each test logs a user in through TestServer and opens the more screen with
 * openMore. It then moves from screen to screen with next, which takes the intent the previous
 * activity started, checks its target class and builds that activity from the same intent so its
 * extras survive. submit holds the type, tap, confirm and wait steps the three feedback forms
 * share, and the first test ends by reading back the rows the server stored. The second test seeds
 * the shadow package manager so the rate entry can find a market app.
 */
package com.dalmeno.golf.gui.user.advice;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.fragments.Fragment_MineTest;
import com.dalmeno.golf.fragments.MIneInfoMoreActivity;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.user.EditUserInfoActivityTest;
import com.dalmeno.golf.gui.webview.WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Consumes the queued intent, so a second call for the same launch finds nothing. Asserting
     * the component name first makes a wrong screen fail with a clear message rather than a cast
     * error. setup() takes the activity through create, start and resume, so its views exist when
     * the caller reads them.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns the more screen built from the intent MainActivity starts when its more row is
     * tapped on the mine tab.
     */
    private static MIneInfoMoreActivity openMore() {
        MainActivity main = Fragment_MineTest.openMineTab();
        Person.tap(main.findViewById(R.id.mine_more_layout));
        return next(main, MIneInfoMoreActivity.class);
    }

    /** Types the description, submits, confirms, and returns the reply screen that follows. */
    private static ReplyActivity submit(FragmentActivity form, String text) {
        ((EditText) form.findViewById(R.id.et_info)).setText(text);
        // Submitting first asks for confirmation in the dialog tagged "alert_dialog", and its
        // right button sends.
        Person.tap(form.findViewById(R.id.tv_click_submit));
        Person.tap(EditUserInfoActivityTest.dialog(form, "alert_dialog").findViewById(R.id.btn_right));
        // Idling until the form finishes lets the upload and server call complete before the reply
        // screen's intent is read; reading it earlier would find no intent.
        TestServer.idleUntil(form::isFinishing);
        return next(form, ReplyActivity.class);
    }

    @Test
    public void eachKindOfFeedbackIsSentAndTheReplyShows() throws Exception {
        // The server handle is kept so the end of the test can read the store's feedback table.
        StubServer server = TestServer.start();
        UserLogin me = TestServer.login("13711100001", "老张");
        MIneInfoMoreActivity more = openMore();
        Person.tap(more.findViewById(R.id.rl_advice_feedback));
        AdviceAndFeedbackActivity advice = next(more, AdviceAndFeedbackActivity.class);

        Person.tap(advice.findViewById(R.id.rl_new_function_advice));
        NewFunctionAdviceActivity idea = next(advice, NewFunctionAdviceActivity.class);
        // Submitting with an empty description only raises the prompt toast and leaves the form
        // open, so submit can still run on the same activity.
        Person.tap(idea.findViewById(R.id.tv_click_submit));
        assertEquals("请输入您的建议", ShadowToast.getTextOfLatestToast());
        ReplyActivity reply = submit(idea, "加个约球功能");
        // The reply screen greets the logged-in user by name, which shows the login reached it.
        assertEquals("嗨，老张", ((TextView) reply.findViewById(R.id.tv_user_name)).getText().toString());

        Person.tap(advice.findViewById(R.id.rl_defect_feedback));
        DefectFeedBackActivity defect = next(advice, DefectFeedBackActivity.class);
        Person.tap(defect.findViewById(R.id.iv_upload_photo));
        // The album item of the "choose_source" dialog starts the image selector for a result,
        // which the next line takes.
        EditUserInfoActivityTest.press(EditUserInfoActivityTest.dialog(defect, "choose_source"), "从相册选择");
        ShadowActivity.IntentForResult album = shadowOf(defect).getNextStartedActivityForResult();
        // A three-byte file gives the upload a known size, checked against the file server's
        // record at the end.
        File photo = File.createTempFile("bug", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Hands the path back in the selector's own form: a string list under EXTRA_RESULT, with
        // RESULT_OK so the form accepts it.
        shadowOf(defect).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
        submit(defect, "闪退了");

        Person.tap(advice.findViewById(R.id.rl_ball_park_info_correct));
        BallParkInfoCorrectActivity correct = next(advice, BallParkInfoCorrectActivity.class);
        Person.tap(correct.findViewById(R.id.tv_click_submit));
        // Submitting before a course is chosen only shows this toast and keeps the form open.
        assertEquals("陛下：请明确臣妾哪里错了嘛！", ShadowToast.getTextOfLatestToast());
        Person.tap(correct.findViewById(R.id.rl_choose_ball_park));
        ShadowActivity.IntentForResult choose = shadowOf(correct).getNextStartedActivityForResult();
        assertEquals(Count_ChoiseActivity.class.getName(), choose.intent.getComponent().getClassName());
        // The chooser answers with "id" and "count", and "count" carries the course name that
        // later shows up as ballName in the stored row.
        shadowOf(correct).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().putExtra("id", "77").putExtra("count", "滨海球场"));
        submit(correct, "电话错了");

        // Rows come back in submission order: idea, defect, correction. That order is why the type
        // check below reads "2 1 0".
        List<JsonObject> sent = server.store.table("feedback");
        assertEquals(3, sent.size());
        assertEquals("2 1 0", sent.get(0).get("type") + " " + sent.get(1).get("type") + " " + sent.get(2).get("type"));
        // Only the correction row is checked for userKey and ballName, and it must carry the
        // logged-in user's id.
        assertEquals(me.userId, sent.get(2).get("userKey").getAsLong());
        assertEquals("滨海球场", sent.get(2).get("ballName").getAsString());
        // the defect's photo went to the file server under the feedback's image key
        assertEquals(3, server.store.find("file", "name", sent.get(1).get("imgs").getAsString()).get("size").getAsInt());
    }

    @Test
    public void moreMenuRatesInTheMarketAndShowsAbout() {
        // Only a login is needed here, so no server handle is kept.
        TestServer.login("13711100002", "老李");
        MIneInfoMoreActivity more = openMore();
        Person.tap(more.findViewById(R.id.rl_appraise));
        // With no market installed, tapping rate only shows this toast.
        assertEquals("您尚未安装应用宝", ShadowToast.getTextOfLatestToast());

        String market = "com.tencent.android.qqdownloader";
        PackageInfo info = new PackageInfo();
        info.packageName = market;
        // Installing the package alone does not make the market intent resolve; the resolve info
        // added below does that.
        shadowOf(more.getPackageManager()).installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = market;
        resolve.activityInfo.name = market + ".Market";
        // Registers the market activity for the VIEW intent the screen builds from its own package
        // name.
        shadowOf(more.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + more.getPackageName())), resolve);
        Person.tap(more.findViewById(R.id.rl_appraise));
        Intent rate = shadowOf(more).getNextStartedActivity();
        // The rate intent is pinned to the market package, and its data names this app's package.
        assertEquals(market, rate.getPackage());
        assertEquals("market://details?id=com.dalmeno.golf", rate.getDataString());

        Person.tap(more.findViewById(R.id.rl_about_us));
        // The about row opens the shared web view screen with its title set.
        WebViewActivity about = next(more, WebViewActivity.class);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.webView_tv_title)).getText().toString());
        // The page URL loads asynchronously, so the test idles until the shadow WebView records a
        // load before comparing it with URLUtils.getAboutUsURL().
        TestServer.idleUntil(() -> shadowOf((android.webkit.WebView) about.findViewById(R.id.webView_webView)).getLastLoadedUrl() != null);
        assertEquals(com.dalmeno.golf.utils.URLUtils.getAboutUsURL(), shadowOf((android.webkit.WebView) about.findViewById(R.id.webView_webView)).getLastLoadedUrl());
    }
}
