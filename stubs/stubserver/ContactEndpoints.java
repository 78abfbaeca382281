package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: the "mobileContact/*" endpoints (function/api/ContactsAPI).
 * An uploaded phone contact is a row of table "mobileContact" {userKey (whose phone), cName, phone,
 * workUnit}; the time of a user's last upload is a row of table "contactUpload". The list tells
 * which numbers belong to users (table "user") and which of them are friends already.
 */
final class ContactEndpoints {

    private ContactEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        server.on("mobileContact/getLastUploadTime", p -> {
            if (db.find("user", "userId", text(p, "userKey")) == null) return fail("用户不存在");
            JsonObject answer = ok(), upload = db.find("contactUpload", "userKey", text(p, "userKey"));
            if (upload != null) answer.add("lastTime", upload.get("lastTime"));
            answer.addProperty("upLoadEnable", true);
            return answer;
        });
        server.on("mobileContact/doUploadContacts", p -> {
            String me = text(p, "userKey");
            JsonArray contacts = p.has("contactList") && p.get("contactList").isJsonArray() ? p.getAsJsonArray("contactList") : new JsonArray();
            if (db.find("user", "userId", me) == null) return fail("用户不存在");
            if (contacts.size() == 0) return fail("通讯录为空");
            for (JsonElement e : contacts) {
                JsonObject contact = new JsonObject(), sent = e.getAsJsonObject();
                contact.addProperty("userKey", Long.parseLong(me));
                for (String key : new String[]{"cName", "phone", "workUnit"}) contact.add(key, sent.get(key));
                db.insert("mobileContact", "timeKey", contact);
            }
            JsonObject upload = db.find("contactUpload", "userKey", me);
            if (upload == null) db.table("contactUpload").add(upload = new JsonObject());
            upload.addProperty("userKey", me);
            upload.add("lastTime", new Gson().toJsonTree(new Date()));
            return ok();
        });
        server.on("mobileContact/getUserMobileContactList", p -> {
            String me = text(p, "userKey");
            if (db.find("user", "userId", me) == null) return fail("用户不存在");
            JsonArray list = new JsonArray();
            for (JsonObject row : db.table("mobileContact")) {
                if (!me.equals(text(row, "userKey"))) continue;
                JsonObject contact = row.deepCopy(), user = db.find("user", "mobile", text(row, "phone"));
                contact.remove("userKey");
                contact.addProperty("isAppUser", user == null ? 0 : 1);
                if (user != null) {
                    JsonObject friendship = UserFriendEndpoints.relation(db, me, text(user, "userId"));
                    contact.add("userKey", user.get("userId"));
                    contact.add("userName", user.get("userName"));
                    contact.addProperty("isFriend", friendship != null && friendship.get("state").getAsInt() == 1 ? 1 : 0);
                }
                list.add(contact);
            }
            JsonObject answer = ok();
            answer.add("cList", list);
            return answer;
        });
    }
}
