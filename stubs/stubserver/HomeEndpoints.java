package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: the home screen's endpoints (function/api/AdvertisementApi
 * "adv/*", IndexPlateAPI "index/*", NewsApi "news/*", ServiceCustomAPI "serviceCustom/*"). No part of
 * the app writes banners, index plates, news or the service numbers (the operators do): a test puts
 * them as rows of "advert" (bean.Advertisement), "indexPlate" (bean.IndexPlate with its bodyList),
 * "news" (bean.GolfNewS) and "serviceCustom" ({mobile}). The index page also tells whether the user is
 * in a team (table "teamMember", see TeamEndpoints) and the user's newest message (table "msg"); the
 * recommended albums are the teams' albums (table "teamAlbum"). Each index page request's parameters
 * are kept as a row of "indexLoad".
 */
final class HomeEndpoints {

    private static final int PAGE_SIZE = 10;

    private HomeEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        server.on("adv/getAdvertList", p -> {
            JsonArray list = new JsonArray();
            for (JsonObject ad : db.table("advert"))
                if (text(ad, "nPos").equals(text(p, "nPos")) && list.size() < Integer.parseInt(text(p, "rows"))) list.add(ad);
            JsonObject answer = ok();
            answer.add("advList", list);
            return answer;
        });
        server.on("index/getIndexV2", p -> {
            db.table("indexLoad").add(p);
            JsonObject answer = ok();
            JsonArray plates = new JsonArray();
            for (JsonObject plate : db.table("indexPlate")) plates.add(plate);
            answer.add("plateList", plates);
            boolean inTeam = false;
            for (JsonObject m : db.table("teamMember"))
                inTeam |= text(m, "userKey").equals(text(p, "userKey")) && "1".equals(text(m, "state"));
            answer.addProperty("isHaveTeam", inTeam);
            // Whether to offer completing the profile is the operators' choice: a test marks the user row "canPerfectUserInfo".
            JsonObject user = db.find("user", "userId", text(p, "userKey"));
            answer.addProperty("isCanPerfectUserInfo", user != null && user.has("canPerfectUserInfo"));
            List<JsonObject> msgs = db.table("msg");
            for (int i = msgs.size() - 1; i >= 0 && !answer.has("newMsg"); i--)
                if (text(msgs.get(i), "receiveUserkey").equals(text(p, "userKey"))) answer.add("newMsg", msgs.get(i));
            return answer;
        });
        // Albums of existing teams (table "teamAlbum", see TeamEndpoints), newest first, ten a page; "off" is the page from 0.
        // An album's cover is the picture its maker chose, else its newest picture (table "teamMedia").
        server.on("index/getRecommendAlbumList", p -> {
            JsonArray list = new JsonArray();
            int from = Integer.parseInt(text(p, "off")) * PAGE_SIZE, seen = 0;
            List<JsonObject> albums = new java.util.ArrayList<>(db.table("teamAlbum"));
            java.util.Collections.reverse(albums);
            for (JsonObject album : albums)
                if (db.find("team", "timeKey", text(album, "teamKey")) != null && seen++ >= from && list.size() < PAGE_SIZE) {
                    JsonObject shown = album.deepCopy();
                    JsonArray media = TeamEndpoints.media(db, text(album, "timeKey"));
                    if (TeamEndpoints.num(album, "mediaKey") <= 0 && media.size() > 0) shown.add("mediaKey", media.get(0).getAsJsonObject().get("timeKey"));
                    list.add(shown);
                }
            JsonObject answer = ok();
            answer.add("albumList", list);
            return answer;
        });
        // One page of ten news of the type, in the order they were put; "offset" is the page from 0.
        server.on("news/getNewList", p -> {
            JsonArray list = new JsonArray();
            int from = Integer.parseInt(text(p, "offset")) * PAGE_SIZE, seen = 0;
            for (JsonObject news : db.table("news"))
                if (text(news, "newType").equals(text(p, "type")) && seen++ >= from && list.size() < PAGE_SIZE) list.add(news);
            JsonObject answer = ok();
            answer.add("newList", list);
            return answer;
        });
        // One news by its id, which a news page offers to share (gui/webview/WebViewActivity, bean.GetNewInfoResponse).
        server.on("news/getNewInfo", p -> {
            JsonObject news = db.find("news", "id", text(p, "newsId"));
            if (news == null) return fail("资讯不存在");
            JsonObject answer = ok();
            answer.add("news", news);
            return answer;
        });
        server.on("serviceCustom/getServiceCustomMobileList", p -> {
            JsonArray list = new JsonArray();
            for (JsonObject row : db.table("serviceCustom")) list.add(row.get("mobile"));
            JsonObject answer = ok();
            answer.add("list", list);
            return answer;
        });
    }
}
