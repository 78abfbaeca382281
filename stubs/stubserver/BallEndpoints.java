package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: the "ball/*" endpoints (function/api/BallParkAPI). No part of
 * the app creates a course: a test puts it in table "ball" ({ballKey, ballName, tAll: [tees]}) and
 * its nines in table "ballArea" (fields of bean.BallParkArea: ballKey, area, holeName and poles as
 * comma lists of the nine holes' names and pars).
 */
final class BallEndpoints {

    private BallEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        server.on("ball/getBallCode", p -> {
            JsonObject ball = db.find("ball", "ballKey", text(p, "ballKey"));
            if (ball == null) return fail("球场不存在");
            JsonObject answer = ok();
            JsonArray areas = new JsonArray();
            for (JsonObject area : db.table("ballArea"))
                if (text(area, "ballKey").equals(text(ball, "ballKey"))) areas.add(area.get("area"));
            answer.add("ballAreas", areas);
            answer.add("tAll", ball.get("tAll"));
            answer.add("ballName", ball.get("ballName"));
            return answer;
        });
        // Courses whose name holds the keyword (the app sends the text "null" for none), nearest
        // to (xIndex = latitude, yIndex = longitude) first, 20 a page by "offset" (the page number).
        server.on("ball/getBallSearchList", p -> {
            String key = text(p, "ballName");
            double lat = p.get("xIndex").getAsDouble(), lon = p.get("yIndex").getAsDouble();
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (JsonObject ball : db.table("ball"))
                if (key == null || key.equals("null") || text(ball, "ballName").contains(key)) found.add(ball);
            found.sort(java.util.Comparator.comparingDouble(b -> Math.hypot(
                    b.has("latitude") ? b.get("latitude").getAsDouble() - lat : 0,
                    b.has("longitude") ? b.get("longitude").getAsDouble() - lon : 0)));
            int from = Math.min(found.size(), p.get("offset").getAsInt() * 20);
            JsonArray list = new JsonArray();
            for (JsonObject ball : found.subList(from, Math.min(found.size(), from + 20))) {
                JsonObject row = ball.deepCopy();
                row.add("timeKey", ball.get("ballKey"));
                list.add(row);
            }
            JsonObject answer = ok();
            answer.add("list", list);
            return answer;
        });
        // The pars and hole names of the two nines played (region1 then region2).
        server.on("ball/getStandardlevers", p -> {
            JsonArray names = new JsonArray(), pars = new JsonArray();
            for (String region : new String[]{text(p, "region1"), text(p, "region2")}) {
                JsonObject area = area(db, text(p, "ballKey"), region);
                if (area == null) return fail("球场区域不存在");
                for (String n : text(area, "holeName").split(",")) names.add(n);
                for (String n : text(area, "poles").split(",")) pars.add(Integer.parseInt(n));
            }
            JsonObject answer = ok();
            answer.add("parList", pars);
            answer.add("holeNames", names);
            return answer;
        });
        server.on("ball/getHoleNameAndPoles", p -> {
            JsonObject area = area(db, text(p, "ballKey"), text(p, "area"));
            if (area == null) return fail("球场区域不存在");
            JsonObject answer = ok();
            JsonArray names = new JsonArray(), poles = new JsonArray();
            for (String n : text(area, "holeName").split(",")) names.add(Integer.parseInt(n));
            for (String n : text(area, "poles").split(",")) poles.add(Integer.parseInt(n));
            answer.add("holeNames", names);
            answer.add("poles", poles);
            return answer;
        });
    }

    /** The nine named {@code name} of course {@code ballKey}, or null. */
    static JsonObject area(StubServer.Store db, String ballKey, String name) {
        for (JsonObject area : db.table("ballArea"))
            if (text(area, "ballKey").equals(ballKey) && text(area, "area").equals(name)) return area;
        return null;
    }
}
