/*
 * Drives the team-creation form end to end under Robolectric against a stub server. One test fills
 * every field, picks a logo through the album and crop screens, commits, and then reads the stored
 * team and file records back. The other test checks the empty-name toast and that a saved draft
 * comes back only for the user who saved it. The framework launches no screens here: each step
 * taps a control, takes the intent that resulted and builds the next activity from it, so every
 * step depends on the tap before it.
 */
package com.dalmeno.golf.gui.team;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.common.activity.ImageCropActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateTeamActivityTest {

    /**
     * Area rows for the stub store. The top-level key lists one province whose timeKey is 35, and
     * key '35' lists that province's one city, so the picker can go from province to city.
     * Confirming its default selection gives "福建 厦门".
     */
    private static final String AREAS = "{'5203335563984':[{'name':'福建','timeKey':35}],'35':[{'name':'厦门','timeKey':3502}]}";

    /** The content of dialog {@code tag} once it shows. */
    static View dialog(FragmentActivity activity, String tag) {
        // Dialog fragments are added asynchronously, so the lookup repeats until the tag is
        // present. Anything under the tag that is not a DialogFragment makes the cast below throw
        // ClassCastException.
        TestServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** Presses the view showing {@code text} (or its clickable parent) in dialog {@code tag}. */
    static void press(FragmentActivity activity, String tag, String text) {
        // The matched text may sit in a plain child view with no listener, so the loop climbs the
        // parents until it finds one with an OnClickListener. The text must therefore lie inside a
        // clickable ancestor.
        View view = Teams.find(dialog(activity, tag), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        Person.tap(view);
    }

    private static NewMyTeamActivity home() {
        return Robolectric.buildActivity(NewMyTeamActivity.class, new Intent()).setup().get();
    }

    /**
     * Taps the home screen's right menu item and builds the form from the intent that Teams.next
     * returns for CreateTeamActivity.
     */
    private static CreateTeamActivity openForm(NewMyTeamActivity home) {
        Person.tap(home.findViewById(R.id.tv_second_menu_right));
        return Robolectric.buildActivity(CreateTeamActivity.class, Teams.next(home, CreateTeamActivity.class)).setup().get();
    }

    @Test
    public void createsTeamWithCityDescriptionAndCroppedLogo() throws Exception {
        StubServer server = TestServer.start();
        UserLogin me = TestServer.login("13712000301", "Chen");
        // Clearing the table first leaves the picker with only the two AREAS rows, so its default
        // choice is predictable.
        server.store.table("area").clear();
        server.store.table("area").add(JsonParser.parseString(AREAS).getAsJsonObject());
        NewMyTeamActivity home = home();
        CreateTeamActivity form = openForm(home);
        Teams.type(form, R.id.et_team_name, "白鹭");
        Teams.type(form, R.id.et_real_name, "陈");
        Person.tap(form.findViewById(R.id.rl_create_time));
        // The date dialog is confirmed without changing anything; the test only needs the field
        // filled.
        Person.tap(dialog(form, "choose_date").findViewById(R.id.confirm));
        Person.tap(form.findViewById(R.id.rl_team_location));
        Person.tap(dialog(form, "choose_city").findViewById(R.id.confirm));
        assertEquals("福建 厦门", Teams.text(form, R.id.tv_team_location));

        Person.tap(form.findViewById(R.id.rl_team_desc_or_activity));
        // The description screen is started for a result, so its request intent is kept and paired
        // with the result handed back by receiveResult.
        Intent descRequest = shadowOf(form).getNextStartedActivityForResult().intent;
        TeamDescInputActivity desc = Robolectric.buildActivity(TeamDescInputActivity.class, descRequest).setup().get();
        Teams.type(desc, R.id.et_team_desc, "周末约球");
        Person.tap(desc.findViewById(R.id.btn_finish));
        // Each activity is built separately, so the description screen's result is delivered to
        // the form by hand.
        shadowOf(form).receiveResult(descRequest, Activity.RESULT_OK, shadowOf(desc).getResultIntent());

        Person.tap(form.findViewById(R.id.iv_team_logo));
        press(form, "choose_source", "从相册选择");
        ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), album.intent.getComponent().getClassName());
        // The picked photo is three bytes and the crop output written below is four, so the final
        // size check can tell the uploaded crop from the original.
        File photo = File.createTempFile("logo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The album result carries the picked paths under EXTRA_RESULT; receiving it is what makes
        // the form start the crop screen.
        shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
        Intent crop = Teams.next(form, ImageCropActivity.class);
        // The crop request names its output file in the outputUri extra. The test writes that file
        // itself and reports RESULT_OK with an empty intent, so the form has to read the image
        // from the path it chose, not from the result data.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra("outputUri")).getPath())) {
            out.write(new byte[]{4, 5, 6, 7}); // what the crop screen writes
        }
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // Commit raises a confirmation, and the form finishing is the signal that submission has
        // completed.
        Person.tap(form.findViewById(R.id.btn_commit));
        Teams.confirm(form);
        TestServer.idleUntil(form::isFinishing);
        // Store lookups use the stored field names as they are. The logo's file record is named
        // after the team's timeKey, and its size of 4 shows that the cropped bytes were uploaded.
        JsonObject team = server.store.find("team", "name", "白鹭");
        assertEquals("厦门", team.get("crtyName").getAsString());
        assertEquals("周末约球", team.get("info").getAsString());
        assertEquals(me.userId, team.get("createUserKey").getAsLong());
        JsonObject logo = server.store.find("file", "name", team.get("timeKey").getAsString());
        assertEquals(4, logo.get("size").getAsLong());
        TestServer.idleUntil(() -> home.findViewById(R.id.ll_team_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void keepsDraftPerUserAndChecksTheName() {
        TestServer.login("13712000302", "Lin");
        CreateTeamActivity form = openForm(home());
        // With the name empty, commit is refused with a toast before anything is sent.
        Person.tap(form.findViewById(R.id.btn_commit));
        assertEquals("请输入球队名称", ShadowToast.getTextOfLatestToast());
        Teams.type(form, R.id.et_team_name, "草稿队");
        Person.tap(form.findViewById(R.id.btn_save));

        // A fresh home screen is built. With a draft saved, the create tap raises a dialog, and
        // accepting it opens a form prefilled with the draft name.
        NewMyTeamActivity home = home();
        Person.tap(home.findViewById(R.id.tv_second_menu_right));
        Teams.confirm(home);
        CreateTeamActivity again = Robolectric.buildActivity(CreateTeamActivity.class, Teams.next(home, CreateTeamActivity.class)).setup().get();
        assertEquals("草稿队", Teams.text(again, R.id.et_team_name));

        // After a different user logs in, the same tap starts the form with no teamInfo extra, so
        // the draft does not carry over.
        TestServer.login("13712000303", "Wu");
        Person.tap(home.findViewById(R.id.tv_second_menu_right));
        assertNull(Teams.next(home, CreateTeamActivity.class).getParcelableExtra("teamInfo"));
    }
}
