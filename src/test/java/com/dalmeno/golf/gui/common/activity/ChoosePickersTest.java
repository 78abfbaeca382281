/*
 * Tests the app's pickers for ball friends, phone contacts, team members and activity sign-ups.
 * Each picker is started through its own static start method from a caller activity and rebuilt
 * from the intent that caller fired, so it gets the same extras the app's screens pass. Rows are
 * found by a field of the shown item rather than by position. Each result is read back through the
 * picker's static result helper. The tests cover single picks with and without a default, multi
 * picks confirmed from the right-hand menu button, search filtering, permission refusal, and items
 * the caller marks as already chosen.
 */
package com.dalmeno.golf.gui.common.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestContacts;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.bean.UserFriend;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.team.Teams;
import com.dalmeno.golf.gui.team.activity.Activities;
import com.dalmeno.golf.utils.ContactUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChoosePickersTest {

    /** Starts the picker the way its callers do, from a screen of the app. */
    private static <T extends Activity> T open(Class<T> type, java.util.function.Consumer<Activity> start) {
        // start fires the picker's intent from caller. The shadow returns that intent, and the
        // picker is built and set up from it with its extras intact.
        Activity caller = Robolectric.setupActivity(Activity.class);
        start.accept(caller);
        return Robolectric.buildActivity(type, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** The row that {@code list} shows for the item whose {@code name} gives {@code text}. */
    private static <T> android.view.View row(ListView list, java.util.function.Function<T, String> name, String text) {
        // Idles first so a pending adapter update is laid out. Only the current child views are
        // searched, each matched to its item through the first visible position. A missing text
        // fails the test, naming that text.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++)
            if (text.equals(name.apply((T) list.getItemAtPosition(list.getFirstVisiblePosition() + i)))) return list.getChildAt(i);
        throw new AssertionError(text);
    }

    @Test
    public void singleModeReturnsTheTappedBallFriend() {
        UserLogin me = TestServer.login("13900000411", "我");
        UserLogin friend = TestServer.befriend(me, new String[]{"13900000412", "球友甲"}).get(0);

        ChooseBallFriendsActivity picker = open(ChooseBallFriendsActivity.class, a -> ChooseBallFriendsActivity.start(a, 1, null));
        ListView list = picker.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getCount() == 1);
        Person.tap(row(list, (UserFriend f) -> f.userName, "球友甲"));

        // With no default given, a single tap finishes the picker and leaves the tapped friend in
        // the result intent.
        assertTrue(picker.isFinishing());
        ArrayList<UserFriend> chosen = ChooseBallFriendsActivity.getResult(shadowOf(picker).getResultIntent());
        assertEquals(friend.userId, chosen.get(0).friendUserKey);
    }

    /** Opened for one friend with the last one picked, the picker waits, and a pick replaces the default. */
    @Test
    public void singleModeWithADefaultBallFriendWaitsForAPick() {
        UserLogin me = TestServer.login("13900000416", "我");
        // The first friend is passed as the last pick.
        UserLogin last = TestServer.befriend(me, new String[]{"13900000417", "甲"}, new String[]{"13900000418", "乙"}).get(0);
        UserFriend lastPicked = new UserFriend();
        lastPicked.friendUserKey = last.userId;

        ChooseBallFriendsActivity picker = open(ChooseBallFriendsActivity.class, a -> ChooseBallFriendsActivity.start(a, 1, lastPicked));
        ListView list = picker.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getCount() == 2);
        // With a default given, the picker stays open after loading instead of returning the
        // default at once.
        assertTrue(!picker.isFinishing());
        Person.tap(row(list, (UserFriend f) -> f.userName, "乙"));

        assertEquals("乙", ChooseBallFriendsActivity.getResult(shadowOf(picker).getResultIntent()).get(0).userName);
    }

    /** Picked for a sign-up (AddSignUpPersonsActivity) a friend is known by his mobile: the one already on the list shows ticked. */
    @Test
    public void ballFriendsAreSearchedAndKnownByTheirMobile() {
        UserLogin me = TestServer.login("13900000413", "我");
        TestServer.befriend(me, new String[]{"13900000414", "甲"}, new String[]{"13900000415", "乙"});
        UserFriend signedUp = new UserFriend();
        signedUp.fMobile = "13900000414";
        ArrayList<UserFriend> onList = new ArrayList<>();
        onList.add(signedUp);

        // Multi mode with DUMP_RULE_MOBILE matches the caller's list by fMobile, so a UserFriend
        // with only a mobile set is enough to show that friend ticked.
        ChooseBallFriendsActivity picker = open(ChooseBallFriendsActivity.class, a -> ChooseBallFriendsActivity.start(a, 1, Integer.MAX_VALUE,
                ChooseBallFriendsActivity.MODE_MULTI, ChooseBallFriendsActivity.DUMP_RULE_MOBILE, onList, null));
        ListView list = picker.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getCount() == 2);
        assertTrue(((android.widget.CheckBox) row(list, (UserFriend f) -> f.userName, "甲").findViewById(R.id.is_checked)).isChecked());
        ((EditText) picker.findViewById(R.id.searchEditText)).setText("乙");
        // Typing in the search box filters the rows by name, so two rows drop to one.
        TestServer.idleUntil(() -> list.getCount() == 1);
        Person.tap(row(list, (UserFriend f) -> f.userName, "乙"));
        // The right-hand menu button confirms the multi pick.
        Person.tap(picker.findViewById(R.id.tv_second_menu_right));

        ArrayList<UserFriend> chosen = ChooseBallFriendsActivity.getResult(shadowOf(picker).getResultIntent());
        // The result holds the pre-ticked friend first and the newly ticked one second, whose
        // mobile identifies it.
        assertEquals(2, chosen.size());
        assertEquals("13900000415", chosen.get(1).fMobile);
    }

    @Test
    public void contactsAreReadOnceAllowedFilteredByTheSearchAndTheTickedOnesReturned() {
        // The contacts are seeded and the read permission granted before opening, so the picker
        // can read them as it starts.
        TestContacts.set("张三", "13800000001", "李四", "13800000002");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ChoosePhoneContactsActivity picker = open(ChoosePhoneContactsActivity.class, a -> ChoosePhoneContactsActivity.start(a, 1, 5, null));
        ListView list = picker.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getCount() == 2);

        ((EditText) picker.findViewById(R.id.searchEditText)).setText("李");
        // The search filters contacts too: typing a name part leaves one of the two rows.
        TestServer.idleUntil(() -> list.getCount() == 1);
        Person.tap(row(list, (ContactUtils.PhoneContacts c) -> c.phoneNumber, "13800000002"));
        Person.tap(picker.findViewById(R.id.tv_second_menu_right));

        ArrayList<ContactUtils.PhoneContacts> chosen = ChoosePhoneContactsActivity.getResult(shadowOf(picker).getResultIntent());
        // Only the ticked contact comes back.
        assertEquals(1, chosen.size());
        assertEquals("13800000002", chosen.get(0).phoneNumber);
    }

    /** Opened for one contact with the last one picked, the picker stays open to let the person pick. */
    @Test
    public void singleModeWithADefaultContactWaitsForAPick() {
        TestContacts.set("张三", "13800000001", "李四", "13800000002");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactUtils.PhoneContacts last = new ContactUtils.PhoneContacts();
        last.name = "张三";
        last.phoneNumber = "13800000001";
        // The first contact is passed as the last pick. As with friends, the picker stays open and
        // a tap replaces the default.
        ChoosePhoneContactsActivity picker = open(ChoosePhoneContactsActivity.class, a -> ChoosePhoneContactsActivity.start(a, 1, last));
        ListView list = picker.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getCount() == 2);

        assertTrue(!picker.isFinishing());
        Person.tap(row(list, (ContactUtils.PhoneContacts c) -> c.phoneNumber, "13800000002"));
        assertEquals("13800000002", ChoosePhoneContactsActivity.getResult(shadowOf(picker).getResultIntent()).get(0).phoneNumber);
    }

    @Test
    public void refusedContactsPermissionOffersTheSettings() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        ChoosePhoneContactsActivity picker = open(ChoosePhoneContactsActivity.class, a -> ChoosePhoneContactsActivity.start(a, 1, null));
        // Passes the picker a denied result for the contacts permission directly. It answers with
        // a dialog, which must be on screen.
        picker.onRequestPermissionsResult(7, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void teamMembersAlreadySignedUpAreRefusedAndTheTickedOnesReturned() {
        long team = Teams.team("13900000421", "选人队", "广东", "深圳");
        UserLogin captain = UserProvider.getCurrentLoginUser();
        TeamMember ming = Teams.member(team, captain, "13900000422", "阿明");
        TeamMember zhao = Teams.member(team, captain, "13900000423", "赵六");
        Teams.as(captain);
        TeamActivitySignUp signed = new TeamActivitySignUp();
        signed.userKey = zhao.userKey;
        ArrayList<TeamActivitySignUp> signedUp = new ArrayList<>();
        signedUp.add(signed);
        // The second member is passed as already signed up for the activity.
        ChooseTeamMemberActivity picker = open(ChooseTeamMemberActivity.class, a -> ChooseTeamMemberActivity.start(a, team, 88, 4, null, signedUp));
        ListView list = picker.findViewById(R.id.list_team_member_manage);
        TestServer.idleUntil(() -> list.getCount() == 3);

        Person.tap(row(list, (TeamMember m) -> m.userName, "赵六"));
        // Tapping the signed-up member only shows the already-signed-up toast and does not tick
        // him, so the confirmed result holds just the other member.
        assertEquals("该队员已报名", ShadowToast.getTextOfLatestToast());
        Person.tap(row(list, (TeamMember m) -> m.userName, "阿明"));
        Person.tap(picker.findViewById(R.id.tv_second_menu_right));
        ArrayList<TeamMember> chosen = ChooseTeamMemberActivity.getDataList(shadowOf(picker).getResultIntent());
        assertEquals(1, chosen.size());
        assertEquals(ming.userKey, chosen.get(0).userKey);
    }

    @Test
    public void activitySignUpsFillTheSlotsAndRemovingTheLastEmptiesThem() {
        long team = Teams.team("13900000431", "记分队", "广东", "深圳");
        TeamActivity activity = Activities.create(team, "周末赛");
        Activities.signUp(activity, "甲", 10, "乙", 12);
        long me = UserProvider.getCurrentLoginUser().userId;
        ChooseTeamActivitySignUpActivity picker = open(ChooseTeamActivitySignUpActivity.class,
                a -> ChooseTeamActivitySignUpActivity.start(a, 5, -1, me, activity.timeKey, 4, -1, new ArrayList<>()));
        ListView list = picker.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getCount() == 2);
        TextView first = picker.findViewById(R.id.first_user_name);

        // Tapping a sign-up fills the first slot with its name. first_delete then clears the slot
        // back to its placeholder text.
        Person.tap(row(list, (TeamActivitySignUp s) -> s.name, "乙"));
        assertEquals("乙", first.getText().toString());
        Person.tap(picker.findViewById(R.id.first_delete));
        assertEquals("打球人一", first.getText().toString());
        // The freed first slot takes the other sign-up, and commit returns only that one.
        Person.tap(row(list, (TeamActivitySignUp s) -> s.name, "甲"));
        Person.tap(picker.findViewById(R.id.commit));
        ArrayList<TeamActivitySignUp> chosen = ChooseTeamActivitySignUpActivity.getResult(shadowOf(picker).getResultIntent());
        assertEquals(1, chosen.size());
        assertEquals("甲", chosen.get(0).name);
    }
}
