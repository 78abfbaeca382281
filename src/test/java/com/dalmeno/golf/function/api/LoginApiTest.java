/*
 * Calls LoginApi and RegisterApi, obtained from APIFactory, against the stub server without any
 * screen. Answer records whatever the callback delivers, and await idles until a success or a
 * failure arrives. The tests cover a registration followed by right and wrong passwords, a refused
 * connection, and a request whose only parameter is null.
 */
package com.dalmeno.golf.function.api;

import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CheckMobileRegisterResponse;
import com.dalmeno.golf.bean.UserLoginResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.apifactory.APIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {

    @Test
    public void registeredUserLogsInWithItsPasswordOnly() {
        StubServer server = TestServer.start();
        RegisterApi registerApi = APIFactory.get(RegisterApi.class);
        LoginApi loginApi = APIFactory.get(LoginApi.class);
        String tel = "13800000001";

        // The SMS request reports the number as not yet registered and leaves a code in
        // server.store.sentCodes, which the registration call below reads back as its verification
        // code.
        Answer<CheckMobileRegisterResponse> sms = new Answer<>();
        registerApi.doSendRegisterUserSms("0086", tel, sms);
        assertFalse(sms.await().isHasMobileRegistered());
        Answer<UserLoginResponse> registered = new Answer<>();
        registerApi.doRegisterUser("086", tel, null, "secret1", server.store.sentCodes.get(tel), null, "0", null, null, null, registered);
        long userId = registered.await().getUser().userId;

        // A login with the registered password must succeed and return the same userId, with the
        // phone number as mobile.
        Answer<UserLoginResponse> right = new Answer<>();
        loginApi.doLoginByTelphonePassword(tel, "secret1", right);
        assertTrue(right.await().isPackSuccess());
        assertEquals(userId, right.value.getUser().userId);
        assertEquals(tel, right.value.getUser().mobile);

        // A wrong password still gets an answer, not an error: a failed pack with a message and no
        // user.
        Answer<UserLoginResponse> wrong = new Answer<>();
        loginApi.doLoginByTelphonePassword(tel, "secret2", wrong);
        assertFalse(wrong.await().isPackSuccess());
        assertEquals("密码错误", wrong.value.getPackResultMsg());
        assertNull(wrong.value.getUser());
    }

    @Test
    public void loginHearsBackWhenTheServerRefusesTheConnection() throws java.io.IOException {
        String server = TestServer.start().url();
        int closedPort;
        // Binding to port 0 gets a free port, and closing the socket at the end of the try block
        // leaves that port with no listener, so connections to it are refused.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The property is changed before APIFactory.get, so the API object built afterwards
        // targets the closed port. The finally block restores the stub server's URL so that later
        // tests reach it.
        System.setProperty("golf.server", "http://127.0.0.1:" + closedPort);
        try {
            Answer<UserLoginResponse> answer = new Answer<>();
            APIFactory.get(LoginApi.class).doLoginByTelphonePassword("13800000001", "secret1", answer);
            // This waits on error directly instead of calling await, because await fails on any
            // error.
            TestServer.idleUntil(() -> answer.error != null);
            assertEquals(Callback.ERROR.RESPONSE_ERROR, answer.error);
        } finally {
            System.setProperty("golf.server", server);
        }
    }

    @Test
    public void aPostWhoseParametersAreAllNullIsStillSentAndAnswered() {
        TestServer.start();
        Answer<UserLoginResponse> answer = new Answer<>();
        // Even with a null WeChat id the request must reach the server, and the server's refusal
        // message is what comes back.
        APIFactory.get(LoginApi.class).doWeiXinLogin(null, answer);
        assertEquals("微信账号不能为空", answer.await().getPackResultMsg());
    }

    /** Keeps what the request delivers to the main thread. */
    private static class Answer<T> extends Callback<T> {
        T value;
        ERROR error;

        @Override
        public void onSuccess(T t) {
            value = t;
        }

        @Override
        public void onFail(ERROR error) {
            this.error = error;
        }

        /**
         * Idles until either field is set, fails the test if a failure arrived, and otherwise
         * returns the delivered value, which is then non-null.
         */
        T await() {
            TestServer.idleUntil(() -> value != null || error != null);
            assertNull(error);
            return value;
        }
    }
}
