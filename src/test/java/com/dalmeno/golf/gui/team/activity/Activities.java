/*
 * Creates team activities and sign-ups through TeamAPI as whoever is logged in at the moment of
 * the call. Each helper then checks the pack response and reads the resulting rows from the test
 * server's store, so tests can start partway through a flow.
 */
package com.dalmeno.golf.gui.team.activity;

import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.ActivitySignUpResp;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.function.TimeKeyGenerator;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.utils.AppUtils;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Team activities and sign-ups made through the app's own calls, for the activity tests. */
public final class Activities {

    /**
     * 24*3600 is computed as an int (86400), and then *1000L widens it to long; later multiples
     * such as 7*DAY stay long.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private Activities() {
    }

    /** The logged-in manager creates an activity of {@code teamKey} starting in a week, with one member cost of 300. */
    public static TeamActivity create(long teamKey, String name) {
        TeamActivity a = new TeamActivity();
        // The key comes from the app's own generator, as Teams.team does it, so it has the same
        // form as real keys.
        a.timeKey = TestServer.<Long>call(c -> TimeKeyGenerator.getInstance().generate(c));
        a.teamKey = teamKey;
        a.userKey = UserProvider.getCurrentLoginUser().userId;
        a.userName = UserProvider.getCurrentLoginUser().userName;
        a.userMobile = UserProvider.getCurrentLoginUser().mobile;
        a.name = name;
        // Park 7 with this name matches the park result that ActivityCreateActivityTest hands
        // back.
        a.ballKey = 7;
        a.ballName = "观澜湖";
        // Relative to now, sign-up closes on day 6, the activity begins on day 7 and ends on day
        // 8, keeping signUpEnd < begin < end.
        a.beginDate = new Date(System.currentTimeMillis() + 7 * DAY);
        a.signUpEndTime = new Date(System.currentTimeMillis() + 6 * DAY);
        a.endDate = new Date(System.currentTimeMillis() + 8 * DAY);
        a.allowGuestsSignup = 1;
        ActivityCost cost = new ActivityCost();
        cost.costName = "球队队员资费";
        cost.money = new BigDecimal(300);
        CommonResponse r = TestServer.call(c -> APIFactory.get(TeamAPI.class).createBallTeamActivity(a, Collections.singletonList(cost), c));
        assertTrue(r.getPackResultMsg(), r.isPackSuccess());
        return a;
    }

    /** The logged-in member signs up the given people (name, handicap) for the activity; returns the new sign-up keys. */
    public static List<Long> signUp(TeamActivity a, Object... nameAndAlmost) {
        // Only the user key and name are set on the signer; AppUtils builds the sign-up info from
        // them.
        TeamMember by = new TeamMember();
        by.userKey = UserProvider.getCurrentLoginUser().userId;
        by.userName = UserProvider.getCurrentLoginUser().userName;
        List<TeamActivitySignUp> list = new ArrayList<>();
        // Arguments alternate a String name and an Integer handicap, e.g. signUp(a, "A", 18, "B",
        // 20) makes two sign-ups. An odd count throws ArrayIndexOutOfBoundsException, and wrong
        // types throw ClassCastException.
        for (int i = 0; i < nameAndAlmost.length; i += 2) {
            TeamActivitySignUp s = new TeamActivitySignUp();
            s.name = (String) nameAndAlmost[i];
            s.almost = new BigDecimal((Integer) nameAndAlmost[i + 1]);
            // hashCode % 10000 lies in −9999..9999, and abs makes it 0..9999 with no zero padding,
            // e.g. a remainder of −42 gives "150000042". Different names can map to the same
            // number.
            s.mobile = "1500000" + Math.abs(s.name.hashCode() % 10000);
            list.add(s);
        }
        ActivitySignUpResp r = TestServer.call(c -> APIFactory.get(TeamAPI.class).signUpBallActivity(list, AppUtils.makeTeamActivitySignUpInfo(a.timeKey, a.teamKey, by), null, null, 0, null, c));
        assertTrue(r.getPackResultMsg(), r.isPackSuccess());
        List<Long> keys = new ArrayList<>();
        // Keys are gathered by scanning every sign-up row whose signUpInfoKey equals the
        // response's infoKey, in the table's order.
        for (JsonObject s : TestServer.start().store.table("activitySignUp"))
            if (s.get("signUpInfoKey").getAsLong() == r.getInfoKey()) keys.add(s.get("timeKey").getAsLong());
        return keys;
    }

    /** The stand-in's row of the activity. */
    public static JsonObject row(long activityKey) {
        // Returns null when no activity row has that key.
        return TestServer.start().store.find("teamActivity", "timeKey", "" + activityKey);
    }
}
