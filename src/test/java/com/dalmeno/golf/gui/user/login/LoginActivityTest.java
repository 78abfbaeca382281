/*
 * Exercises the login screen's password, SMS-code and WeChat paths. registered creates a user
 * through TestServer.login and then clears the current login, so a test starts signed out with a
 * known account. openFromMineTab reaches the login screen the way a user does, through the mine
 * tab's login prompt. submit clears the toast shadow before tapping, so its wait ends on this
 * tap's outcome: either the screen finishes or a new toast appears. RegisterActivityTest reuses
 * registered and openFromMineTab.
 */
package com.dalmeno.golf.gui.user.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.splash.StartTest;
import com.dalmeno.golf.gui.user.register.BindingAccountActivity;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** A registered user, logged out again. */
    public static UserLogin registered(String tel) {
        // The tests below log in successfully with "secret1", so that is the password the account
        // gets here.
        UserLogin user = TestServer.login(tel, "老王");
        // The account stays on the server while the app is signed out, so the mine tab shows its
        // login prompt.
        UserProvider.clearCurrentLoginUser();
        return user;
    }

    /** The login screen as the mine tab's login prompt opens it. */
    public static LoginActivity openFromMineTab() {
        MainActivity main = StartTest.launch();
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.RECEIVE_SMS);
        Person.tap(main.findViewById(R.id.tab_mine));
        // Idling after each tap lets posted work run before the dialog or the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // While signed out, the mine tab shows an alert, and its positive button is what starts
        // the login screen.
        Person.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private static void submit(LoginActivity login) {
        // Without the reset, a toast left over from an earlier submit would end the wait at once.
        ShadowToast.reset();
        Person.tap(login.findViewById(R.id.tv_click_login));
        // Success finishes the screen and each rejection shows a toast, so either one ends the
        // wait.
        TestServer.idleUntil(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void passwordLoginKeepsTheUserForEveryLoginCheck() {
        UserLogin user = registered("13755500001");
        LoginActivity login = openFromMineTab();
        type(login, R.id.et_input_mobile, "13755500001");
        type(login, R.id.et_input_pwd, "secret1");
        submit(login);
        assertTrue(login.isFinishing());
        // The login must be visible both through getUserId_2 and through the "userId" data entry,
        // so both are checked.
        assertEquals(user.userId, App.app.getUserId_2());
        assertEquals(String.valueOf(user.userId), App.app.getData("userId"));
    }

    @Test
    public void loginShowsWhatIsWrong() {
        registered("13755500002");
        LoginActivity login = openFromMineTab();
        type(login, R.id.et_input_mobile, "13755500002");
        // With no password typed, the screen answers with the enter-password toast.
        submit(login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_input_pwd, "wrong-one");
        submit(login);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // The wrong password stays in its field while the number changes to one never registered.
        type(login, R.id.et_input_mobile, "13755500099");
        submit(login);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        // After three failures the stored userId is empty and the login request still reports that
        // login is needed.
        assertEquals("", App.app.getData("userId"));
        assertTrue(com.dalmeno.golf.app.GOLF.loginRequest.needLogin());
    }

    @Test
    public void smsCodeLoginUsesTheCodeTheServerSent() {
        UserLogin user = registered("13755500003");
        StubServer server = TestServer.start();
        LoginActivity login = openFromMineTab();
        // Switches the screen from password login to code login.
        Person.tap(login.findViewById(R.id.tv_click_code_login));
        type(login, R.id.et_input_mobile, "13755500003");
        Person.tap(login.findViewById(R.id.tv_click_get_code));
        // The get-code button turns disabled once the request has gone out, so the sent code can
        // be read from the store after this.
        TestServer.idleUntil(() -> !login.findViewById(R.id.tv_click_get_code).isEnabled());
        // Picks a code sure to differ from the one sent: "111111" if the server sent "000000",
        // otherwise "000000".
        type(login, R.id.et_input_code, "000000".equals(server.store.sentCodes.get("13755500003")) ? "111111" : "000000");
        submit(login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_input_code, server.store.sentCodes.get("13755500003"));
        submit(login);
        assertTrue(login.isFinishing());
        assertEquals(user.userId, App.app.getUserId_2());
    }

    @Test
    public void weChatLoginBindsAMobileThenOpensTheMainScreen() {
        StubServer server = TestServer.start();
        LoginActivity login = openFromMineTab();
        Person.tap(login.findViewById(R.id.ll_click_weichat_login));
        shadowOf(Looper.getMainLooper()).idle();
        // With no sign-in granted, tapping shows the failure toast and starts no screen.
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast()); // no WeChat account granted
        assertNull(shadowOf(login).getNextStartedActivity());

        // Supplies the openid, nickname and avatar that the next authorization returns.
        UMSocialService.grantSignIn("wx-openid-1", "微信老李", "http://img.example/head.png");
        Person.tap(login.findViewById(R.id.ll_click_weichat_login));
        Intent[] next = new Intent[1];
        // The one-slot array keeps the intent the lambda found, because getNextStartedActivity
        // consumes it.
        TestServer.idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(BindingAccountActivity.class.getName(), next[0].getComponent().getClassName());
        BindingAccountActivity bind = Robolectric.buildActivity(BindingAccountActivity.class, next[0]).setup().get();
        ((EditText) bind.findViewById(R.id.et_input_mobile)).setText("13755500004");
        Person.tap(bind.findViewById(R.id.tv_click_get_code));
        // Waits until the store holds a code for this number before typing it.
        TestServer.idleUntil(() -> server.store.sentCodes.containsKey("13755500004"));
        ((EditText) bind.findViewById(R.id.et_input_code)).setText(server.store.sentCodes.get("13755500004"));
        Person.tap(bind.findViewById(R.id.tv_click_finish));
        TestServer.idleUntil(bind::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        // The bound user takes the WeChat nickname, and the server's row for that mobile stores
        // the openid.
        assertEquals("微信老李", UserProvider.getCurrentLoginUser().userName);
        assertEquals("wx-openid-1", server.store.find("user", "mobile", "13755500004").get("wxopenid").getAsString());
    }
}
