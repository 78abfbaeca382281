/*
 * Covers new registration, an attempt to register an existing number, and a password reset, each
 * entered from the login screen that LoginActivityTest opens. The helpers mirror the login test's
 * but take any Activity, so one set serves RegisterActivity and ForgetPwdActivity. getCode waits
 * for the code button to turn disabled, after which the stub server's sentCodes holds the code the
 * test types. Outcomes are checked on the app side through the current user and the stored userId,
 * and for the reset also by calling LoginApi directly.
 */
package com.dalmeno.golf.gui.user.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.bean.UserLoginResponse;
import com.dalmeno.golf.function.api.LoginApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.user.login.LoginActivity;
import com.dalmeno.golf.gui.user.login.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Consumes the queued intent, checks its target and builds that screen from it, so the extras
     * reach the new activity.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks and waits for the screen to close or to show a message. */
    private static void click(Activity screen, int id) {
        // Without this reset an older toast would end the wait before the tap's own outcome.
        ShadowToast.reset();
        Person.tap(screen.findViewById(id));
        TestServer.idleUntil(() -> screen.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    private static void getCode(Activity screen, String tel) {
        type(screen, R.id.et_input_mobile, tel);
        Person.tap(screen.findViewById(R.id.tv_click_get_code));
        // The disabled button shows the request was sent, so callers can read sentCodes once this
        // returns.
        TestServer.idleUntil(() -> !screen.findViewById(R.id.tv_click_get_code).isEnabled());
    }

    @Test
    public void newNumberRegistersAndIsLoggedIn() {
        StubServer server = TestServer.start();
        LoginActivity login = LoginActivityTest.openFromMineTab();
        Person.tap(login.findViewById(R.id.tv_click_regist));
        RegisterActivity register = next(login, RegisterActivity.class);
        getCode(register, "13766600001");
        type(register, R.id.et_input_code, server.store.sentCodes.get("13766600001"));
        // Five characters is one short of the six required, so the first finish shows the length
        // toast and keeps the screen open.
        type(register, R.id.et_input_pwd, "12345");
        ((CheckBox) register.findViewById(R.id.cb_agreement)).setChecked(true);
        click(register, R.id.tv_click_finish);
        assertEquals("密码需要至少6位", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_input_pwd, "123456");
        click(register, R.id.tv_click_finish);
        // Success closes the register screen and also the login screen beneath it.
        assertTrue(register.isFinishing() && login.isFinishing());
        assertEquals("13766600001", UserProvider.getCurrentLoginUser().mobile);
        // The app's stored userId must equal the id the server gave the new user row.
        assertEquals(server.store.find("user", "mobile", "13766600001").get("userId").getAsString(), App.app.getData("userId"));
    }

    @Test
    public void registeredNumberGoesBackToLoginWithIt() {
        LoginActivityTest.registered("13766600002");
        LoginActivity login = LoginActivityTest.openFromMineTab();
        Person.tap(login.findViewById(R.id.tv_click_regist));
        // peek leaves the request queued so next can still consume it; its intent is kept for
        // handing the register result back to login.
        Intent request = shadowOf(login).peekNextStartedActivityForResult().intent;
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.et_input_mobile, "13766600002");
        Person.tap(register.findViewById(R.id.tv_click_get_code));
        // For a number that is already registered, the code request shows the "alert_dialog"
        // fragment and sends no code; its right button closes the screen with a result.
        TestServer.idleUntil(() -> register.getSupportFragmentManager().findFragmentByTag("alert_dialog") != null);
        Person.tap(((android.support.v4.app.DialogFragment) register.getSupportFragmentManager().findFragmentByTag("alert_dialog"))
                .getDialog().findViewById(R.id.btn_right));
        assertTrue(register.isFinishing());
        // The two activities are built separately, so the test passes the register screen's result
        // code and intent to login by hand, and login fills its mobile field from them.
        shadowOf(login).receiveResult(request, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals("13766600002", ((EditText) login.findViewById(R.id.et_input_mobile)).getText().toString());
    }

    @Test
    public void forgottenPasswordIsReplacedAndTheUserLoggedIn() {
        StubServer server = TestServer.start();
        UserLogin user = LoginActivityTest.registered("13766600003");
        LoginActivity login = LoginActivityTest.openFromMineTab();
        Person.tap(login.findViewById(R.id.tv_click_forget_pwd));
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.et_input_mobile, "13766600099");
        click(forget, R.id.tv_click_get_code);
        // An unregistered number is refused at the code step with this toast.
        assertEquals("您还没有注册过君高高尔夫", ShadowToast.getTextOfLatestToast());
        getCode(forget, "13766600003");
        // Prefixing "x" makes the code wrong while still built from the real one.
        type(forget, R.id.et_input_code, "x" + server.store.sentCodes.get("13766600003"));
        type(forget, R.id.et_input_pwd, "newpass1");
        click(forget, R.id.tv_click_finish);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.et_input_code, server.store.sentCodes.get("13766600003"));
        click(forget, R.id.tv_click_finish);
        assertTrue(forget.isFinishing());
        // A successful reset logs the user in and opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
        assertEquals(user.userId, App.app.getUserId_2());
        LoginApi api = APIFactory.get(LoginApi.class);
        // TestServer.call hands LoginApi a callback and returns its response; the new password
        // must log in, and the old "secret1" must no longer work.
        assertTrue(TestServer.<UserLoginResponse>call(c -> api.doLoginByTelphonePassword("13766600003", "newpass1", c)).isPackSuccess());
        assertFalse(TestServer.<UserLoginResponse>call(c -> api.doLoginByTelphonePassword("13766600003", "secret1", c)).isPackSuccess());
    }
}
