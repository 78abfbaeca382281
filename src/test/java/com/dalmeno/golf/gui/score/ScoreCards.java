package com.dalmeno.golf.gui.score;

import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CreateScoreResponse;
import com.dalmeno.golf.bean.SourcedUserScoreBean;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Date;

import stubserver.StubServer;

/** Courses (which no part of the app creates) and score cards made through the app's own API. */
public final class ScoreCards {

    private ScoreCards() {
    }

    /** Puts a course with the given nines (holes 1-9 / 10-18 ..., pars 4,4,3,5,4,4,3,5,4) in the stand-in. */
    public static long course(String name, String... nines) {
        StubServer.Store db = TestServer.start().store;
        JsonObject ball = new JsonObject();
        ball.addProperty("ballName", name);
        JsonArray tees = new JsonArray();
        tees.add("蓝T");
        tees.add("红T");
        ball.add("tAll", tees);
        long ballKey = db.insert("ball", "ballKey", ball);
        for (int n = 0; n < nines.length; n++) {
            JsonObject area = new JsonObject();
            area.addProperty("ballKey", ballKey);
            area.addProperty("area", nines[n]);
            StringBuilder holes = new StringBuilder();
            for (int h = 1; h <= 9; h++) holes.append(h > 1 ? "," : "").append(n * 9 + h);
            area.addProperty("holeName", holes.toString());
            area.addProperty("poles", "4,4,3,5,4,4,3,5,4");
            db.insert("ballArea", "timeKey", area);
        }
        return ballKey;
    }

    /** A player as AddPlayPeopleActivity makes one. */
    public static SourcedUserScoreBean player(long userKey, String name) {
        SourcedUserScoreBean p = new SourcedUserScoreBean();
        p.userKey = userKey;
        p.userName = name;
        p.tTaiwan = "蓝T";
        return p;
    }

    /** Creates a casual card kept by {@code userKey} on course "A"+"B" nines, through ScoreAPI.createScore. */
    public static long card(long userKey, long ballKey, SourcedUserScoreBean... players) {
        CreateScoreResponse r = TestServer.call(c -> APIFactory.get(ScoreAPI.class).createScore(userKey, ballKey, userKey, 0,
                "A", "B", new Date(), Arrays.asList(players), c));
        if (!r.isPackSuccess()) throw new AssertionError(r.getPackResultMsg());
        return r.getScorekey();
    }

    /** Takes the network away: the app's requests go to a port where nothing answers, and fail. */
    public static void noNetwork() throws IOException {
        try (ServerSocket gone = new ServerSocket(0)) {
            System.setProperty("golf.server", "http://127.0.0.1:" + gone.getLocalPort());
        }
    }
}
