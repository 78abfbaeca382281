package com.dalmeno.golf;

import android.os.Looper;

import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.bean.UserLoginResponse;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.api.RegisterApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.service.BackgroundTaskExecutorService;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server (stubs/stubserver) once and points every request of the app at it
 * through the system property "golf.server".
 */
public final class TestServer {

    private static StubServer server;
    /** The application of the test that last called {@link #start()}: a new one means a new test. */
    private static android.app.Application testApp;

    private TestServer() {
    }

    public static synchronized StubServer start() {
        if (server == null) {
            try {
                server = new StubServer().start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("golf.server", server.url());
        if (testApp != org.robolectric.RuntimeEnvironment.getApplication()) {
            // a new test: the server forgets the last test's data, and the login the app keeps in a
            // static field, which outlives the test that set it, is cleared
            testApp = org.robolectric.RuntimeEnvironment.getApplication();
            server.store.clear();
            UserProvider.clearCurrentLoginUser();
            // and its activity list (AppActivityManager, a singleton) still holds the activities of earlier tests,
            // which would count as a running program
            try {
                java.lang.reflect.Field list = com.dalmeno.golf.app.AppActivityManager.class.getDeclaredField("currentActivities");
                list.setAccessible(true);
                ((java.util.List<?>) list.get(com.dalmeno.golf.app.AppActivityManager.getInstance())).clear();
                // the event bus (one static instance) too: it still holds the screens of earlier tests, which
                // Robolectric never destroys, and would hand them this test's events (a paid order reloads
                // a gone order and toasts over this test's toast)
                for (String name : new String[]{"subscribers", "stickyEvents"}) {
                    java.lang.reflect.Field map = com.android.pc.ioc.event.EventBus.class.getDeclaredField(name);
                    map.setAccessible(true);
                    synchronized (com.android.pc.ioc.event.EventBus.getDefault()) {
                        ((java.util.Map<?, ?>) map.get(com.android.pc.ioc.event.EventBus.getDefault())).clear();
                    }
                }
                // the IM stand-in (one static instance) still holds the conversations of earlier tests
                java.lang.reflect.Field unread = io.rong.imkit.RongIM.class.getDeclaredField("unread");
                unread.setAccessible(true);
                ((java.util.Map<?, ?>) unread.get(io.rong.imkit.RongIM.getInstance())).clear();
                // a QR code screen's poller (SingleExcuteThread), also one of a test in another sandbox, stops in the
                // screen's onDestroy, which Robolectric never calls: it would go on asking the server and posting
                for (Thread t : Thread.getAllStackTraces().keySet())
                    if (t.getClass().getName().equals(com.dalmeno.golf.function.excutor.SingleExcuteThread.class.getName()))
                        t.getClass().getMethod("quit").invoke(t);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Runs the main looper, where answers are delivered, until {@code done} holds (10 s at most); it returns with
     * the answers to the requests sent so far delivered.
     */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; ; i++) {
            boolean held = done.getAsBoolean();
            // the answers on their way, to earlier requests too, reach the main looper first (2 s at most), so that
            // none lands after the test has gone on, or after and over the one it waits for
            for (int wait = 0; wait < 2000 && callsInFlight(); wait++) sleep(1);
            shadowOf(Looper.getMainLooper()).idle();
            if (held) return;
            if (i == 1000) throw new AssertionError("no answer from the stand-in server");
            sleep(10);
        }
    }

    /** Whether the app's HTTP clients (utils.OKHttpUtils, the IOC framework's form posts) have a call that has not handed its answer on yet. */
    private static boolean callsInFlight() {
        try {
            java.lang.reflect.Field client = com.dalmeno.golf.utils.OKHttpUtils.class.getDeclaredField("client"),
                    forms = com.android.pc.ioc.internet.FastHttpHander.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            forms.setAccessible(true);
            int calls = 0;
            for (Object http : new Object[]{client.get(null), forms.get(null)}) {
                com.squareup.okhttp.Dispatcher dispatcher = ((com.squareup.okhttp.OkHttpClient) http).getDispatcher();
                calls += dispatcher.getRunningCallCount() + dispatcher.getQueuedCallCount();
            }
            return calls > 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls the app's API and returns the answer delivered on the main looper (fails on a network error). */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<Callback<T>> request) {
        Object[] box = new Object[1];
        request.accept(new Callback<T>() {
            @Override
            public void onSuccess(T t) {
                box[0] = t;
            }

            @Override
            public void onFail(ERROR error) {
                box[0] = error;
            }
        });
        idleUntil(() -> box[0] != null);
        if (box[0] instanceof Callback.ERROR) throw new AssertionError(box[0]);
        return (T) box[0];
    }

    /** Registers {@code tel} through the app's API and keeps the user as logged in, as the app's login does. */
    public static UserLogin login(String tel, String userName) {
        StubServer s = start();
        RegisterApi api = APIFactory.get(RegisterApi.class);
        TestServer.<com.dalmeno.golf.bean.CheckMobileRegisterResponse>call(c -> api.doSendRegisterUserSms("0086", tel, c));
        UserLoginResponse r = call(c -> api.doRegisterUser("0086", tel, userName, "secret1", s.store.sentCodes.get(tel), null, "0", null, null, null, c));
        UserProvider.saveCurrentLoginUser(r.getUser());
        return r.getUser();
    }

    /**
     * Registers each friend ({mobile, name}) and makes him a friend of {@code me}: he asks through the app's API and
     * {@code me} accepts. Keeps {@code me} logged in; returns the friends in the given order.
     */
    public static java.util.List<UserLogin> befriend(UserLogin me, String[]... friends) {
        com.dalmeno.golf.function.api.UserFriendApi api = APIFactory.get(com.dalmeno.golf.function.api.UserFriendApi.class);
        java.util.List<UserLogin> made = new java.util.ArrayList<>();
        for (String[] f : friends) {
            UserLogin friend = login(f[0], f[1]);
            TestServer.<com.dalmeno.golf.bean.CommonResponse>call(c -> api.doApply(friend.userId, me.userId, "一起打球", c));
            made.add(friend);
        }
        com.dalmeno.golf.bean.GetUserFriendApplyListResponse applies = call(c -> api.getUserNewFiendList(me.userId, c));
        for (com.dalmeno.golf.bean.UserFriendApply a : applies.getList())
            TestServer.<com.dalmeno.golf.bean.CommonResponse>call(c -> api.doApplyHandle(a.timeKey, 1, c));
        UserProvider.saveCurrentLoginUser(me);
        return made;
    }

    /** Runs the app's BackgroundTaskExecutorService for each intent it was started with since the last call, as Android would. */
    public static void runBackgroundTasks() {
        for (android.content.Intent intent; (intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            if (BackgroundTaskExecutorService.class.getName().equals(intent.getComponent().getClassName()))
                org.robolectric.Robolectric.buildService(BackgroundTaskExecutorService.class, intent).create().startCommand(0, 1);
    }
}
