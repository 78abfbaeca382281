/*
 * Scanning a friend's QR code on the add-players screen adds that friend to a casual card. The
 * friend logs in first so the account exists, then a second login makes Wang the scorer. The hub's
 * CreateCommonScoreRecordFragment opens AddPlayPeopleActivity, whose scan button starts
 * QrCodeScanActivity for a result. The test returns a scan string carrying the friend's userKey,
 * waits for the success toast and the friend's name, and reads the friend back from the
 * "mUserList" the screen returns.
 */
package com.dalmeno.golf.gui.score;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.SourcedUserScoreBean;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.common.qrcode.QrCodeScanActivity;
import com.dalmeno.golf.gui.team.Teams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddPlayerByQrCodeTest {

    @Test
    public void aPlayerWhoseQrCodeIsScannedIsAddedToTheCard() {
        UserLogin friend = TestServer.login("13900002001", "老周");
        // This later login is the current user and so becomes the scorer.
        TestServer.login("13900002002", "Wang");
        ScoreMainActivity main = Robolectric.buildActivity(ScoreMainActivity.class, new Intent()).setup().get();
        // The idle lets the hub attach its child fragments before they are looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment hub = main.getSupportFragmentManager().findFragmentByTag("SelfHelpScoreFragment");
        Fragment form = hub.getChildFragmentManager().findFragmentByTag("CreateCommonScoreRecordFragment");
        Person.tap(form.getView().findViewById(R.id.tv_choose_people));
        Intent add = shadowOf(main).getNextStartedActivity();
        AddPlayPeopleActivity people = Robolectric.buildActivity(AddPlayPeopleActivity.class, add).setup().get();

        Person.tap(people.findViewById(R.id.tv_click_scan));
        ShadowActivity.IntentForResult scan = shadowOf(people).getNextStartedActivityForResult();
        assertEquals(QrCodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // the code the friend's QR screen shows (qcode/userQCode draws it)
        shadowOf(people).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "dagolfla://qcode/user?userKey=" + friend.userId + "&qcodeID=1"));
        // Adding goes through the server, so the test waits for the "添加成功" toast before checking
        // the players container.
        TestServer.idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(Teams.find((ViewGroup) people.findViewById(R.id.play_people_container), "老周"));

        // The right menu sets the result intent that carries the player list.
        Person.tap(people.findViewById(R.id.tv_second_menu_right));
        ArrayList<SourcedUserScoreBean> players = shadowOf(people).getResultIntent().getParcelableArrayListExtra("mUserList");
        SourcedUserScoreBean scanned = players.get(players.size() - 1); // after the scorer himself
        assertEquals(friend.userId, scanned.userKey);
        // The mobile comes from the friend's account, since the scan string holds only userKey and
        // qcodeID.
        assertEquals("13900002001", scanned.userMobile);
    }
}
