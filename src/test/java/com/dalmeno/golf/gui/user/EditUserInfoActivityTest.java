/*
 * Drives the profile edit screen, and offers helpers that other user tests reuse. open() reaches
 * the screen from the mine tab and waits for the server's copy of the user. input() and pick()
 * each tap a row, wait for the dialog with the given fragment tag, then type or confirm. turn()
 * sets a wheel value in a way the wheel will actually read. The first test edits text fields,
 * pickers and the avatar, saves, then reopens the screen to compare. The second test turns off the
 * system handicap in settings, then picks a handicap and ball age on their wheels.
 */
package com.dalmeno.golf.gui.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.fragments.Fragment_MineTest;
import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.common.activity.ImageCropActivity;
import com.dalmeno.golf.view.wheel.NumberPickView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {

    /** The content of dialog {@code tag} once it shows. */
    public static View dialog(FragmentActivity activity, String tag) {
        // Polls because the dialog fragment is added asynchronously after the tap. The fragment
        // must be a DialogFragment whose dialog exists.
        TestServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /** Presses the clickable view showing {@code text} in {@code root}. */
    public static boolean press(View root, String text) {
        // Searches depth first and matches the whole text exactly. It climbs from the matching
        // TextView to the nearest ancestor with a click listener, so a label inside a clickable
        // row taps the row.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            while (!root.hasOnClickListeners()) root = (View) root.getParent();
            Person.tap(root);
            return true;
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (press(((ViewGroup) root).getChildAt(i), text)) return true;
        return false;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the profile screen from the mine tab's row, once it shows the server's copy of the user. */
    static EditUserInfoActivity open(String name) {
        MainActivity main = Fragment_MineTest.openMineTab();
        Person.tap(main.findViewById(R.id.mine_edit_layout));
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestServer.idleUntil(() -> name.equals(text(edit, R.id.tv_nick_name)));
        return edit;
    }

    /** Turns the wheel of dialog {@code root} and lets it draw a frame, where the wheel reads its choice. */
    static void turn(View root, java.util.function.Consumer<NumberPickView> to) {
        NumberPickView picker = root.findViewById(R.id.view_number_picker);
        com.dalmeno.golf.gui.team.Teams.layout(picker);
        // Lets the dialog apply its own default first. Without this wait the default would
        // overwrite the value set next.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the dialog sets its default first
        to.accept(picker);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // The wheel reads its choice while drawing, so one draw onto a 1080 × 4000 bitmap makes it
        // take the value set above.
        picker.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 4000, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    static void input(FragmentActivity a, int row, String tag, String value) {
        Person.tap(a.findViewById(row));
        View d = dialog(a, tag);
        ((EditText) d.findViewById(R.id.et_nickname)).setText(value);
        Person.tap(d.findViewById(R.id.tv_click_confirm));
    }

    static void pick(FragmentActivity a, int row, String tag) {
        Person.tap(a.findViewById(row));
        // Confirms the dialog's default choice without changing it.
        Person.tap(dialog(a, tag).findViewById(R.id.confirm));
    }

    @Test
    public void profileEditsAndAvatarAreSavedAndShownOnReopening() throws Exception {
        StubServer server = TestServer.start();
        UserLogin me = TestServer.login("13788800001", "阿强");
        server.store.table("area").clear();
        // The area table is replaced by one record mapping parent keys to child lists. The single
        // province's timeKey 35 keys its single city, so the default pick gives "福建 厦门".
        server.store.table("area").add(JsonParser.parseString("{'5203335563984':[{'name':'福建','timeKey':35}],'35':[{'name':'厦门','timeKey':3502}]}").getAsJsonObject());
        server.store.table("industry").clear();
        // Likewise one industry under the "-1" key, so the default industry is 金融.
        server.store.table("industry").add(JsonParser.parseString("{'-1':[{'name':'金融','nodeId':1}]}").getAsJsonObject());
        EditUserInfoActivity edit = open("阿强");

        input(edit, R.id.ll_set_nick_name, "input_nickname", "强哥");
        input(edit, R.id.rl_set_signature, "input_signature", "周末打球");
        pick(edit, R.id.ll_set_sex, "choose_sex");
        pick(edit, R.id.ll_set_birthday, "choose_date");
        pick(edit, R.id.ll_set_industry, "choose_industry");
        pick(edit, R.id.ll_set_city, "choose_city");
        assertEquals("福建 厦门", text(edit, R.id.tv_city));

        Person.tap(edit.findViewById(R.id.iv_avatar));
        press(dialog(edit, "choose_source"), "从相册选择");
        ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), album.intent.getComponent().getClassName());
        // The picked photo is an empty temp file. Only the crop output below carries bytes.
        File photo = File.createTempFile("head", ".jpg");
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        // The screen's crop request names its output file in "outputUri". Five bytes are written
        // there, and the upload's size is checked as 5 below.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra("outputUri")).getPath())) {
            out.write(new byte[]{4, 5, 6, 7, 8}); // what the crop screen writes
        }
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());

        Person.tap(edit.findViewById(R.id.tv_second_menu_right));
        TestServer.idleUntil(edit::isFinishing);
        JsonObject saved = server.store.find("user", "userId", String.valueOf(me.userId));
        assertEquals("强哥", saved.get("userName").getAsString());
        assertEquals("金融", saved.get("workName").getAsString());
        // The uploaded avatar is stored under the user's id as its name.
        assertEquals(5, server.store.find("file", "name", String.valueOf(me.userId)).get("size").getAsInt());

        EditUserInfoActivity again = open("强哥");
        assertEquals("周末打球", text(again, R.id.tv_signature));
        // Sex and birthday keep the pickers' defaults, whatever they are, so the reopened screen
        // is compared against the first one rather than fixed texts.
        assertEquals(text(edit, R.id.tv_sex), text(again, R.id.tv_sex));
        assertEquals(text(edit, R.id.tv_birthday), text(again, R.id.tv_birthday));
        assertEquals("金融", text(again, R.id.tv_industry));
        assertEquals("福建 厦门", text(again, R.id.tv_city));
    }

    /** The handicap wheel is offered once the system handicap is turned off in the settings the profile points to. */
    @Test
    public void handicapAndBallAgeAreChosenOnTheirWheelsAndSaved() {
        StubServer server = TestServer.start();
        UserLogin me = TestServer.login("13788800002", "阿明");
        // With 12.5 set on the server, the profile shows the handicap as "12.5".
        server.store.find("user", "userId", String.valueOf(me.userId)).addProperty("almost", 12.5); // a handicap the system worked out
        EditUserInfoActivity edit = open("阿明");
        assertEquals("12.5", text(edit, R.id.tv_almost));
        Person.tap(edit.findViewById(R.id.ll_set_almost));
        // While the system handicap is on, tapping the row shows this dialog, and confirming it
        // opens the system settings.
        Person.tap(dialog(edit, "show_sys_almost").findViewById(R.id.tv_click_confirm));
        com.dalmeno.golf.gui.chat.SystemSettingActivity settings = Robolectric.buildActivity(com.dalmeno.golf.gui.chat.SystemSettingActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof com.dalmeno.golf.view.dialog.LoadingDialog); // shown while the settings load
        android.widget.CheckBox system = settings.findViewById(R.id.cb_jungao_almost);
        // The checkbox starts checked once the settings load, and the loading dialog must be gone
        // by then.
        TestServer.idleUntil(system::isChecked);
        assertFalse(loading.isShowing());
        Person.tap(system);
        // Unchecking it is expected to reach the logged-in user as almost_system_setting 0, which
        // changes the dialog the handicap row opens.
        TestServer.idleUntil(() -> com.dalmeno.golf.function.provider.UserProvider.getCurrentLoginUser().almost_system_setting == 0);

        Person.tap(edit.findViewById(R.id.ll_set_almost));
        // With the system handicap off, the row offers an input choice that leads to the handicap
        // wheel.
        Person.tap(dialog(edit, "dialog_sys_almost_or_input").findViewById(R.id.tv_click_input));
        View wheel = dialog(edit, "choose_almost");
        turn(wheel, picker -> picker.setNumber(12));
        Person.tap(wheel.findViewById(R.id.confirm));
        Person.tap(edit.findViewById(R.id.ll_set_ball_age));
        View ages = dialog(edit, "choose_ballage");
        // Ball age 2 is shown as "6-10年" and saved as ballYear 2.
        turn(ages, picker -> picker.setBallAge(2));
        Person.tap(ages.findViewById(R.id.confirm));
        assertEquals("12", text(edit, R.id.tv_almost));
        assertEquals("6-10年", text(edit, R.id.tv_ball_age));

        Person.tap(edit.findViewById(R.id.tv_second_menu_right));
        TestServer.idleUntil(edit::isFinishing);
        JsonObject saved = server.store.find("user", "userId", String.valueOf(me.userId));
        assertEquals(12, saved.get("almost").getAsInt());
        assertEquals(2, saved.get("ballYear").getAsInt());
    }
}
