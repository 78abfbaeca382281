package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: the region tree of the old server
 * ("appserver/region/queryByFather.do", view/dialog/ChooseAddressDialog; answer bean.CommonListBean of
 * bean.TCity {success, rows}). No part of the app writes regions: a test puts them as rows of table
 * "region" in the fields of TCity (region_ID, region_NAME, parent_ID; the top level has parent_ID 1).
 */
final class RegionEndpoints {

    private RegionEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        server.on("appserver/region/queryByFather.do", p -> {
            JsonArray rows = new JsonArray();
            for (JsonObject r : db.table("region")) if (text(r, "parent_ID").equals(text(p, "fatherId"))) rows.add(r);
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.add("rows", rows);
            return answer;
        });
    }
}
