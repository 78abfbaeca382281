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
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper, where answers are delivered, until {@code done} holds (10 s at most). */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 1000) throw new AssertionError("no answer from the stand-in server");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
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

    /** Runs the app's BackgroundTaskExecutorService for each intent it was started with since the last call, as Android would. */
    public static void runBackgroundTasks() {
        for (android.content.Intent intent; (intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            if (BackgroundTaskExecutorService.class.getName().equals(intent.getComponent().getClassName()))
                org.robolectric.Robolectric.buildService(BackgroundTaskExecutorService.class, intent).create().startCommand(0, 1);
    }
}
