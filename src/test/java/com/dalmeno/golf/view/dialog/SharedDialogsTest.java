/*
 * Tests shared dialogs from the screens that open them, or directly on a bare FragmentActivity.
 * teamDetail creates a team, optionally adds a member, and opens its detail page; that page hosts
 * the share sheet and the loading dialog shown while team settings load. The address test seeds
 * three regions in the stub store and walks the city dialog through addressDialog, which waits for
 * the provinces first. The last two tests show a list dialog and a wheel dialog whose listeners
 * record the choice in one-slot arrays.
 */
package com.dalmeno.golf.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.gui.team.TeamDetailActivity;
import com.dalmeno.golf.gui.team.TeamSelfSettingsActivity;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.gui.team.activity.InvoicePostAddressEditActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared dialogs as their callers use them (the pay dialog: PayDialogTest; the wheel and list dialogs: the profile and create screens' tests,
 * or here for those no screen opens yet). */
@RunWith(RobolectricTestRunner.class)
public class SharedDialogsTest {

    /** The detail page of a new team, as the team list opens it: for its captain, or for a member ({@code memberTel}). */
    private static TeamDetailActivity teamDetail(String tel, String memberTel) {
        // Teams.team returns the new team's key, and the member is added under the currently
        // logged-in user.
        long key = Teams.team(tel, "白鹭", "福建", "厦门");
        if (memberTel != null) Teams.member(key, com.dalmeno.golf.function.provider.UserProvider.getCurrentLoginUser(), memberTel, "阿周");
        TeamDetailActivity detail = Robolectric.buildActivity(TeamDetailActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), TeamDetailActivity.class).putExtra("teamKey", key)).setup().get();
        // The team name comes from the server, so a non-empty name means the page's data has
        // arrived.
        TestServer.idleUntil(() -> Teams.text(detail, R.id.tv_team_name).length() > 0);
        return detail;
    }

    @Test
    public void shareSheetOffersThePlatformsAndWeChatNotInstalledSharesNothing() {
        TeamDetailActivity detail = teamDetail("13712009001", null);
        Person.tap(detail.findViewById(R.id.iv_share));
        TestServer.idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag("share") != null);
        DialogFragment sheet = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("share");
        RecyclerView platforms = sheet.getDialog().findViewById(R.id.multi_recycler_view);
        // Lays out the RecyclerView so that its item views exist for Teams.find.
        Teams.layout(platforms);
        assertEquals(3, platforms.getAdapter().getItemCount());
        assertTrue(Teams.find(platforms, "朋友圈") != null && Teams.find(platforms, "新浪微博") != null);

        View weChat = Teams.find(platforms, "微信好友");
        while (!weChat.hasOnClickListeners()) weChat = (View) weChat.getParent();
        Person.tap(weChat);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Tapping a platform dismisses the share sheet.
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("share"));
        assertNull(ShadowToast.getTextOfLatestToast()); // the stand-in answers "not done": no "分享成功"
    }

    @Test
    public void loadingDialogCoversTheReloadUntilTheServerAnswers() {
        TeamDetailActivity detail = teamDetail("13712009002", "13712009004");
        Person.tap(detail.findViewById(R.id.rl_team_self_setting));
        // The loading dialog shows at once on the tap, before any server reply.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LazyLoadingDialog);
        assertTrue(loading.isShowing());
        // peek leaves the settings intent queued for the check below; by the time it is queued the
        // loading dialog is hidden.
        TestServer.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertFalse(loading.isShowing());
        assertEquals(TeamSelfSettingsActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadingDialogGoesAwayWithTheServersRefusal() {
        TeamDetailActivity detail = teamDetail("13712009005", "13712009006");
        // Emptying the team table makes the server refuse the settings request.
        TestServer.start().store.table("team").clear(); // the team was dissolved meanwhile
        Person.tap(detail.findViewById(R.id.rl_team_self_setting));
        Dialog loading = ShadowDialog.getLatestDialog();
        TestServer.idleUntil(() -> "球队不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal hides the loading dialog and opens no screen.
        assertFalse(loading.isShowing());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void addressDialogWalksTheServersRegionsAndTheCityIsReturned() {
        TestServer.login("13712009003", "金杉");
        // Two regions have parent 1 and act as provinces; the third has parent 19, so it lists
        // only under the region with ID 19.
        for (String region : new String[]{"{'region_ID':'2','region_NAME':'北京','parent_ID':1}", "{'region_ID':'19','region_NAME':'广东','parent_ID':1}",
                "{'region_ID':'234','region_NAME':'深圳','parent_ID':19}"})
            TestServer.start().store.table("region").add(JsonParser.parseString(region).getAsJsonObject());
        Activity invoice = Robolectric.setupActivity(Activity.class);
        InvoicePostAddressEditActivity.start(invoice, 1, null);
        // The editor is started for a result from a plain activity, so its result can be parsed at
        // the end.
        ShadowActivity.IntentForResult request = shadowOf(invoice).getNextStartedActivityForResult();
        InvoicePostAddressEditActivity screen = Robolectric.buildActivity(InvoicePostAddressEditActivity.class, request.intent).setup().get();
        Teams.type(screen, R.id.input_name, "金杉");
        Teams.type(screen, R.id.input_telphone, "13712009003");
        Teams.type(screen, R.id.input_address_detail, "南山区科技园1号");

        Dialog first = addressDialog(screen);
        Person.tap(first.findViewById(R.id.btn_complete));
        // Pressing complete with nothing chosen leaves the dialog open.
        assertTrue(first.isShowing()); // nothing chosen yet
        Person.tap(first.findViewById(R.id.ll_hotcity));
        Person.tapRow((GridView) first.findViewById(R.id.gv_hot_city), 1); // 上海, then 广东: the last tap is the choice
        Person.tapRow((GridView) first.findViewById(R.id.gv_city), 1);
        Person.tap(first.findViewById(R.id.btn_complete));
        // A province chosen alone becomes the address text.
        assertEquals("广东", Teams.text(screen, R.id.address_textview));

        Dialog cities = addressDialog(screen);
        GridView provinces = cities.findViewById(R.id.gv_city);

        // Row 1 of the provinces is the region with ID 19, so its one child city is fetched.
        Person.tapRow(provinces, 1);
        ListView list = cities.findViewById(R.id.city_listView);
        // The city list fills from the server, so the test waits for its single entry.
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        Person.tapRow(list, 0);
        Person.tap(cities.findViewById(R.id.btn_complete));
        assertFalse(cities.isShowing());
        assertEquals("深圳", Teams.text(screen, R.id.address_textview));
        Person.tap(screen.findViewById(R.id.btn_finish));
        // The editor's static onActivityResult turns the result code and intent back into an
        // address, whose city must be the one chosen.
        assertEquals("深圳", InvoicePostAddressEditActivity.onActivityResult(shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent()).city);
    }

    @Test
    public void ballParkListHandsTheTappedParkToItsListener() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ArrayList<BallPark> parks = new ArrayList<>();
        for (String name : new String[]{"观澜湖", "九龙山"}) {
            BallPark park = new BallPark();
            park.ballName = name;
            parks.add(park);
        }
        BallPark[] chosen = new BallPark[1];
        // The listener receives the tapped park and the dialog, and stores the park in the array.
        ChooseCardMallBallParkDialog.newInstance(parks).setOnItemChooseListener((park, dialog) -> chosen[0] = park)
                .show(activity.getSupportFragmentManager(), "ballPark");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ballPark");
        // Row 1 is the second park passed in.
        Person.tapRow((ListView) sheet.getDialog().findViewById(R.id.listView), 1);
        assertEquals("九龙山", chosen[0].ballName);
    }

    @Test
    public void idCardTypeWheelConfirmsTheTypeItShows() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        String[] chosen = new String[1];
        ChooseWheelIdCardTypeDialog.newInstance(1).setOnNumberChooseListener((type, dialog) -> chosen[0] = type)
                .show(activity.getSupportFragmentManager(), "idCardType");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // the dialog sets its default first
        DialogFragment wheel = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("idCardType");
        // A large bitmap gives the picker room to draw a full frame.
        wheel.getDialog().findViewById(R.id.view_number_picker).draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 4000,
                android.graphics.Bitmap.Config.ARGB_8888))); // the wheel reads its choice when it draws a frame
        Person.tap(wheel.getDialog().findViewById(R.id.confirm));
        // The confirmed type is the one the wheel showed after setting its default.
        assertEquals("身份证", chosen[0]);
    }

    /** Opens the screen's city dialog once the server's provinces fill it. */
    private static Dialog addressDialog(InvoicePostAddressEditActivity screen) {
        // Taps the address row, waits for the "chooseAddress" fragment and then for the provinces
        // adapter, because the grid fills only after the server answers.
        Person.tap(screen.findViewById(R.id.choose_address));
        TestServer.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("chooseAddress") != null);
        Dialog cities = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("chooseAddress")).getDialog();
        GridView provinces = cities.findViewById(R.id.gv_city);
        TestServer.idleUntil(() -> provinces.getAdapter() != null);
        // Exactly two provinces: the seeded regions with parent 1. The city with parent 19 is not
        // among them.
        assertEquals(2, provinces.getAdapter().getCount());
        return cities;
    }
}
