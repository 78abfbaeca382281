/*
 * Tests of the match details screen reached from a match, plus three static helpers that other
 * tests reuse. details opens the screen for a key. signUpForm waits for the panel shown to a user
 * who did not publish the match, then opens the team sign-up form. signUpTeam picks the first team
 * in the form's popup, fills in a name and phone, submits, and returns the key that the success
 * screen receives. The tests check what the screen shows, the share link and the stored team
 * activity, and the refusals for no team, a user without rights and an unknown match.
 */
package com.dalmeno.golf.gui.match;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.Match;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.team.Teams;
import com.google.gson.JsonObject;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchDetialsFromMatchActivityTest {

    /**
     * Returns as soon as setup ends, without waiting for content, so callers wait themselves.
     */
    static MatchDetialsFromMatchActivity details(long matchKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetialsFromMatchActivity.class).putExtra("matchKey", matchKey);
        return Robolectric.buildActivity(MatchDetialsFromMatchActivity.class, intent).setup().get();
    }

    /** Opens the team sign-up form from the details of a match the user did not publish. */
    static TeamSignUpMatchActivity signUpForm(long matchKey) {
        MatchDetialsFromMatchActivity details = details(matchKey);
        // The ll_match_user panel turning visible is the sign that the match loaded for a user who
        // did not publish it, which makes the sign-up entry tappable.
        TestServer.idleUntil(() -> details.findViewById(R.id.ll_match_user).getVisibility() == View.VISIBLE);
        Person.tap(details.findViewById(R.id.tv_sign_up_user));
        return Robolectric.buildActivity(TeamSignUpMatchActivity.class, Teams.next(details, TeamSignUpMatchActivity.class)).setup().get();
    }

    /** The captain signs team {@code teamKey} up to the match; returns the new team activity's key. */
    static long signUpTeam(long matchKey) {
        TeamSignUpMatchActivity form = signUpForm(matchKey);
        Person.tap(form.findViewById(R.id.iv_click_choose_team));
        // The form's listPopupWindow field is read by reflection, and it stays null until tapping
        // the chooser has built the popup.
        TestServer.idleUntil(() -> ReflectionHelpers.getField(form, "listPopupWindow") != null);
        Person.tapRow(((ListPopupWindow) ReflectionHelpers.getField(form, "listPopupWindow")).getListView(), 0);
        // Idles the main looper so the row click is handled and the chosen team is laid out before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();
        TextView chosen = form.findViewById(R.id.tv_team_name);
        // Being shown, having a non-zero height and having non-empty text together prove the team
        // name is really on screen, not just set on a hidden view.
        assertTrue("the chosen team shows", chosen.isShown() && chosen.getHeight() > 0 && chosen.length() > 0);
        Teams.type(form, R.id.et_name, "队长");
        Teams.type(form, R.id.et_phone, "13900000001");
        Person.tap(form.findViewById(R.id.tv_click_submit));
        // The form finishing marks that the submit was accepted; getLongExtra yields 0 if the
        // success intent lacks activityKey.
        TestServer.idleUntil(form::isFinishing);
        return Teams.next(form, TeamSignUpSuccessActivity.class).getLongExtra("activityKey", 0);
    }

    @Test
    public void showsMatchAndSignsCaptainsTeamUp() {
        UserLogin organiser = TestServer.login("13762900931", "Ma");
        long key = Matches.match(organiser.userId, "邀请对抗赛", 1, Match.OPEN_ALL);
        long teamKey = Teams.team("13762900932", "飞鹰", "福建", "厦门");

        MatchDetialsFromMatchActivity details = details(key);
        TestServer.idleUntil(() -> "邀请对抗赛".equals(Teams.text(details, R.id.tv_match_name)));
        // These expected strings follow how Matches.match fills in the course and the sponsor from
        // the match name.
        assertEquals("邀请对抗赛球场", Teams.text(details, R.id.tv_match_count));
        assertEquals("主办邀请对抗赛", Teams.text(details, R.id.tv_match_sponser));
        assertEquals("-0元", Teams.text(details, R.id.tv_sup)); // no subsidy
        UMSocialService.grantShare(); // the match's link, sent to a WeChat friend
        Person.tap(details.findViewById(R.id.share));
        View sheet = Matches.dialog(details, "share");
        // Lays out the share sheet's recycler view so that its items exist to be pressed.
        Teams.layout(sheet.findViewById(R.id.multi_recycler_view));
        com.dalmeno.golf.gui.user.EditUserInfoActivityTest.press(sheet, "微信好友");
        TestServer.idleUntil(() -> UMSocialService.lastShared() != null);
        String link = (String) UMSocialService.lastShared()[2];
        // The link carries the match key as both teamKey and matchKey, followed by an md5
        // parameter whose value is not checked.
        assertTrue(link, link.contains("/arwyAgainstSign.html?teamKey=" + key + "&matchKey=" + key + "&md5="));

        long activityKey = signUpTeam(key);
        // The store keeps the team activity's timeKey as a string, so the key is turned into text
        // before the lookup.
        JsonObject activity = TestServer.start().store.find("teamActivity", "timeKey", "" + activityKey);
        assertEquals(key, activity.get("matchKey").getAsLong());
        assertEquals(teamKey, activity.get("teamKey").getAsLong());
        assertEquals("邀请对抗赛", activity.get("name").getAsString());
    }

    @Test
    public void signUpNeedsTeamAndCaptainAndKnownMatch() {
        UserLogin organiser = TestServer.login("13762900933", "He");
        long key = Matches.match(organiser.userId, "规则赛", 1, Match.OPEN_ALL);
        long teamKey = Teams.team("13762900934", "海燕", "福建", "厦门");
        UserLogin captain = UserProvider.getCurrentLoginUser();
        // With the member added, the later submit is refused with the no-permission toast, so the
        // user who submits lacks the right to sign up the team.
        Teams.member(teamKey, captain, "13762900935", "Lu");

        TeamSignUpMatchActivity form = signUpForm(key);
        // Submitting with no team chosen is refused during the tap itself, so the toast is
        // asserted without waiting.
        Person.tap(form.findViewById(R.id.tv_click_submit));
        assertEquals("请选择报名的球队", ShadowToast.getTextOfLatestToast());
        Person.tap(form.findViewById(R.id.iv_click_choose_team));
        TestServer.idleUntil(() -> ReflectionHelpers.getField(form, "listPopupWindow") != null);
        Person.tapRow(((ListPopupWindow) ReflectionHelpers.getField(form, "listPopupWindow")).getListView(), 0);
        Teams.type(form, R.id.et_name, "队员");
        Teams.type(form, R.id.et_phone, "13900000002");
        Person.tap(form.findViewById(R.id.tv_click_submit));
        TestServer.idleUntil(() -> "您没有为该球队报名的权限".equals(ShadowToast.getTextOfLatestToast()));

        // Adding 100000 gives a key that no match made here uses, and the screen reports that the
        // match does not exist.
        details(key + 100000);
        TestServer.idleUntil(() -> "赛事不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
