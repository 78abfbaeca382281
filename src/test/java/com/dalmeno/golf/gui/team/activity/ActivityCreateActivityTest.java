/*
 * Tests the create-activity screen as a manager opens it from a new team's activity list.
 * openCreate keeps that list in a field, so tests can check that the list refreshes or open the
 * create screen again from it. The cost and declaration screens are run for real through
 * viaScreen, and their results are handed back. The park picker, image selector and crop screen
 * are answered with built result intents instead. Results are checked on the stored activity and
 * cost rows.
 */
package com.dalmeno.golf.gui.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.gui.common.activity.ImageCropActivity;
import com.dalmeno.golf.gui.team.TeamActivityListActivity;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.view.wheel.DatePickView;
import com.google.gson.Gson;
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
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityCreateActivityTest {

    /**
     * JUnit makes a new instance for each test method, so openCreate sets this field afresh per
     * test.
     */
    private TeamActivityListActivity list;

    /** The manager's activity list of a new team (as the team detail opens it), and the create screen its menu opens. */
    private ActivityCreateActivity openCreate(String tel) {
        long teamKey = Teams.team(tel, "雄鹰", "广东", "深圳");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TeamActivityListActivity.class)
                .putExtra("key", "2").putExtra("teamKey", teamKey).putExtra("teamName", "雄鹰").putExtra("teamPower", "1004,1005,1001,1002,");
        list = Robolectric.buildActivity(TeamActivityListActivity.class, intent).setup().get();
        Person.tap(list.findViewById(R.id.tv_second_menu_right));
        return Robolectric.buildActivity(ActivityCreateActivity.class, Teams.next(list, ActivityCreateActivity.class)).setup().get();
    }

    /** Clicks {@code row}, runs the screen it opens for a result with {@code fill}, and hands the result back. */
    private static <T extends Activity> void viaScreen(Activity from, int row, Class<T> screen, java.util.function.Consumer<T> fill) {
        // The request intent doubles as the key for receiveResult. The result code and data are
        // whatever the built screen set before fill returned.
        Person.tap(from.findViewById(row));
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        T to = Robolectric.buildActivity(screen, started.intent).setup().get();
        fill.accept(to);
        shadowOf(from).receiveResult(started.intent, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    private static void pickDate(FragmentActivity screen, String tag, Date date) {
        // The date dialog is found by its fragment tag; setting the picker and then confirming is
        // how the chosen date reaches the screen.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        ((DatePickView) dialog.getDialog().findViewById(R.id.view_date_picker)).setDate(date);
        Person.tap(dialog.getDialog().findViewById(R.id.confirm));
    }

    @Test
    public void createsActivityWithDatesCostsAndDeclarationThenItLists() {
        ActivityCreateActivity create = openCreate("13913000011");
        Teams.type(create, R.id.et_activity_name, "夏季赛");
        Person.tap(create.findViewById(R.id.rl_click_choose_ball_park));
        ShadowActivity.IntentForResult park = shadowOf(create).getNextStartedActivityForResult();
        // The park screen is not run; its result carries id "7" and the park name as extras.
        assertEquals(Count_ChoiseActivity.class.getName(), park.intent.getComponent().getClassName());
        shadowOf(create).receiveResult(park.intent, Activity.RESULT_OK, new Intent().putExtra("id", "7").putExtra("count", "观澜湖"));
        Person.tap(create.findViewById(R.id.rl_start_date));
        // The main looper is idled so that the date dialog fragment is attached before pickDate
        // looks it up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pickDate(create, "choose_time", new Date(System.currentTimeMillis() + 10 * 24 * 3600 * 1000L));
        viaScreen(create, R.id.rl_expensedeclare, CostSettingsActivity.class, cost -> {
            Teams.type(cost, R.id.et_cost_name, "果岭费");
            Teams.type(cost, R.id.et_costs, "500");
            Person.tap(cost.findViewById(R.id.tv_add));
            Person.tap(cost.findViewById(R.id.tv_second_menu_right));
        });
        viaScreen(create, R.id.rl_activity_declare, DeclareInputActivity.class, declare -> {
            Teams.type(declare, R.id.et_activity_info, "带好球具");
            Person.tap(declare.findViewById(R.id.tv_second_menu_right));
        });
        Person.tap(create.findViewById(R.id.btn_commit));
        // Commit asks for confirmation in the alert dialog, and the screen finishes only after it
        // is confirmed.
        Teams.confirm(create);
        TestServer.idleUntil(create::isFinishing);

        JsonObject row = null;
        // The row is found by the typed name; if several rows match, the last one in the table
        // wins.
        for (JsonObject a : TestServer.start().store.table("teamActivity")) if ("夏季赛".equals(a.get("name").getAsString())) row = a;
        assertEquals("带好球具", row.get("info").getAsString());
        Calendar begin = Calendar.getInstance(), signUpEnd = Calendar.getInstance();
        begin.setTime(new Gson().fromJson(row.get("beginDate"), Date.class));
        signUpEnd.setTime(new Gson().fromJson(row.get("signUpEndTime"), Date.class));
        // The screen derives the sign-up end itself, as the day before the begin date at 23:59:59.
        // For example, a begin on day 200 gives a sign-up end on day 199.
        assertEquals(begin.get(Calendar.DAY_OF_YEAR) - 1, signUpEnd.get(Calendar.DAY_OF_YEAR));
        assertEquals("23:59:59", new java.text.SimpleDateFormat("HH:mm:ss").format(signUpEnd.getTime()));
        List<String> costs = new ArrayList<>();
        for (JsonObject c : TestServer.start().store.table("activityCost"))
            if (c.get("activityKey").getAsLong() == row.get("timeKey").getAsLong()) costs.add(c.get("costName").getAsString() + (c.has("money") ? c.get("money").getAsString() : ""));
        // Four cost rows exist without any input, some of them with no money, so only their name
        // is kept; the added cost is the fifth, at index 4.
        assertEquals(5, costs.size());
        assertEquals("果岭费500", costs.get(4));
        ListView rows = list.findViewById(R.id.lv_team_Activities_list);
        // The list reloads after the create screen finishes and should then hold exactly the one
        // new activity.
        TestServer.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
    }

    @Test
    public void aSavedDraftIsOfferedAgainAndAnIncompleteFormIsRefused() {
        ActivityCreateActivity create = openCreate("13913000012");
        Teams.type(create, R.id.et_activity_name, "草稿赛");
        // With no park chosen, commit is refused synchronously with a toast.
        Person.tap(create.findViewById(R.id.btn_commit));
        assertEquals("请选择活动场地", ShadowToast.getTextOfLatestToast());
        // The draft is saved before the screen is finished, so opening the screen again from the
        // list finds it.
        Person.tap(create.findViewById(R.id.btn_save));
        create.finish();

        Person.tap(list.findViewById(R.id.tv_second_menu_right));
        // The list asks in an alert dialog whether to use the draft, and confirming fills the new
        // screen with the draft's name.
        Teams.confirm(list);
        ActivityCreateActivity again = Robolectric.buildActivity(ActivityCreateActivity.class, Teams.next(list, ActivityCreateActivity.class)).setup().get();
        assertEquals("草稿赛", Teams.text(again, R.id.et_activity_name));
    }

    @Test
    public void aCutBackgroundLeavesTheChosenPictureWhole() throws Exception {
        ActivityCreateActivity create = openCreate("13913000013");
        Person.tap(create.findViewById(R.id.btn_change_background));
        TestServer.idleUntil(() -> create.getSupportFragmentManager().findFragmentByTag("choose_source") != null);
        android.view.View album = Teams.find(((DialogFragment) create.getSupportFragmentManager().findFragmentByTag("choose_source")).getDialog().getWindow().getDecorView(), "从相册选择");
        while (!album.hasOnClickListeners()) album = (android.view.View) album.getParent();
        Person.tap(album);
        // The picture is 3 bytes long, and the crop output gets 4 different bytes, so a change to
        // the picture file would show up in its length.
        File picture = File.createTempFile("gallery", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        Intent pick = Teams.next(create, MultiImageSelectorActivity.class);
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(picture.getPath()))));
        Intent crop = Teams.next(create, ImageCropActivity.class);
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra("outputUri")).getPath())) {
            out.write(new byte[]{4, 5, 6, 7}); // what the crop screen writes
        }
        shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The length is still 3, so the crop's output did not overwrite the chosen picture.
        assertEquals(3, picture.length());
    }

    @Test
    public void aCostThatIsNoNumberIsRefused() {
        ActivityCreateActivity create = openCreate("13913000014");
        viaScreen(create, R.id.rl_expensedeclare, CostSettingsActivity.class, cost -> {
            Teams.type(cost, R.id.et_cost_name, "果岭费");
            Teams.type(cost, R.id.et_costs, "五百");
            Person.tap(cost.findViewById(R.id.tv_add));
            // A non-numeric cost is refused when added; the check runs inside fill, before the
            // result is handed back.
            assertEquals("请输入正确的资费", ShadowToast.getTextOfLatestToast());
        });
    }
}
