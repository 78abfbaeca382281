package com.dalmeno.golf.gui.score.caddie;

import com.dalmeno.golf.Person;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CaddieAuth;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.common.qrcode.QrCodeScanActivity;
import com.dalmeno.golf.pic.FileUtils;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the caddie scoring tests. */
final class Caddies {

    private Caddies() {
    }

    /** Logs {@code tel} in and certifies him as a caddie through the app's API. */
    static UserLogin caddie(String tel, String name) {
        UserLogin user = TestServer.login(tel, name);
        CaddieAuth auth = new CaddieAuth();
        auth.name = name;
        auth.number = "A7";
        auth.ballKey = 1;
        auth.ballName = "翠湖";
        auth.serviceTime = "3";
        TestServer.<com.dalmeno.golf.bean.CommonResponse>call(c -> APIFactory.get(ScoreAPI.class).caddieAuth(user.userId, auth, c));
        return user;
    }

    /** A course of two nines that no part of the app creates: the test puts it in the stand-in. */
    static void course(StubServer server, long ballKey, String name) {
        JsonObject ball = new JsonObject();
        ball.addProperty("ballKey", ballKey);
        ball.addProperty("ballName", name);
        ball.add("tAll", new com.google.gson.Gson().toJsonTree(new String[]{"蓝T", "红T"}));
        server.store.table("ball").add(ball);
        for (String area : new String[]{"A", "B"}) {
            JsonObject nine = new JsonObject();
            nine.addProperty("ballKey", ballKey);
            nine.addProperty("area", area);
            nine.addProperty("holeName", "1,2,3,4,5,6,7,8,9");
            nine.addProperty("poles", "4,4,3,5,4,4,3,5,4");
            server.store.table("ballArea").add(nine);
        }
    }

    /** The result the course picker hands back for the course. */
    static Intent pickedCourse(long ballKey, String name) {
        return new Intent().putExtra("id", String.valueOf(ballKey)).putExtra("count", name);
    }

    /** The QR code a screen shows in its ImageView. */
    static Bitmap shownQrCode(ImageView view) {
        TestServer.idleUntil(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Runs the QR scan screen that {@code host} started, its camera photographing {@code code},
     * and hands the scan's result back to {@code host}.
     */
    static void scan(Activity host, Bitmap code) throws IOException {
        shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        Activity scanner = Robolectric.buildActivity(QrCodeScanActivity.class, request.intent).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(scanner).getNextStartedActivityForResult();
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.CACHE_DIR, "qrcode_scan.jpg"))) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scanner).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(host).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** Logs the other phone's user in (one login at a time, as on one phone). */
    static void switchTo(UserLogin user) {
        UserProvider.saveCurrentLoginUser(user);
    }

    /** Clicks the view that shows {@code text} under {@code root} (or its clickable parent). */
    static void click(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) view = view.getParent() instanceof View ? (View) view.getParent() : null;
        if (view == null) throw new AssertionError("nothing to click shows " + text);
        Person.tap(view);
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
