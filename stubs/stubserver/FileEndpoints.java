package stubserver;

import com.google.gson.JsonObject;

import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: the file server's "upload.do" (function/FileFunc, a multipart
 * form of nType, name, key and the file). Each upload is a row of table "file" ({nType, name, size});
 * the answer is bean.FileUploadResponse, code 1 when a non-empty file of a known type came.
 */
final class FileEndpoints {

    private FileEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        server.on("upload.do", p -> {
            JsonObject answer = new JsonObject();
            String size = text(p, "file"), name = text(p, "name");
            if (size == null || "0".equals(size) || text(p, "nType") == null) {
                answer.addProperty("code", 0);
                return answer;
            }
            JsonObject row = new JsonObject();
            row.addProperty("nType", Integer.parseInt(text(p, "nType")));
            row.addProperty("name", name);
            row.addProperty("size", Long.parseLong(size));
            db.insert("file", "fileKey", row);
            answer.addProperty("code", 1);
            answer.addProperty("url", "/upload/" + name);
            return answer;
        });
    }
}
