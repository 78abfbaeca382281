package stubserver;

import com.google.gson.JsonObject;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: the file server's "upload.do" (function/FileFunc, a multipart
 * form of nType, name, key and the file). Each upload is a row of table "file" ({nType, name, size});
 * the answer is bean.FileUploadResponse, code 1 when a non-empty file of a known type came.
 * The file is kept (store.files) at the path where the app reads that picture back (utils/URLUtils):
 * by its type, a team's "team/<name>.jpg", an activity's "activity/", an album photo's "album/media/", a
 * user's "user/head/", a real-name photo's "userReal/", a match's "match/"; other types under "upload/".
 * The picture server also answers a kept picture's "@<w>w_<h>h..." size and its "small_" thumbnail.
 */
final class FileEndpoints {

    private static final String[] FOLDERS = {null, "team/", "activity/", "album/media/", null, "user/head/",
            null, null, null, "userReal/", null, null, null, null, null, "match/"};
    private static final Pattern SIZE = Pattern.compile("(.*?)@(?:(\\d+)w_(\\d+)h)?.*");
    private static final int THUMBNAIL = 200;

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
            int type = Integer.parseInt(text(p, "nType"));
            row.addProperty("nType", type);
            row.addProperty("name", name);
            row.addProperty("size", Long.parseLong(size));
            long key = db.insert("file", "fileKey", row);
            String folder = type < FOLDERS.length && FOLDERS[type] != null && name != null ? FOLDERS[type] : "upload/";
            String path = folder + (name != null ? name : key) + ".jpg";
            db.files.put(path, p.getAsJsonArray("file#bytes").get(0).getAsString().getBytes(StandardCharsets.ISO_8859_1));
            answer.addProperty("code", 1);
            answer.addProperty("url", "https://imgcache.golf-app.example/" + path);
            return answer;
        });
    }

    /**
     * The kept file at {@code path}, or the picture it names with a size ("@100w_100h_2o": scaled to fit
     * 100 x 100) or as a thumbnail ("small_" before its path); null when nothing is kept there.
     */
    static byte[] file(StubServer.Store db, String path) {
        byte[] file = db.files.get(path);
        Matcher sized = SIZE.matcher(path);
        if (file == null && sized.matches() && db.files.containsKey(sized.group(1)))
            return sized.group(2) == null ? db.files.get(sized.group(1))
                    : fit(db.files.get(sized.group(1)), Integer.parseInt(sized.group(2)), Integer.parseInt(sized.group(3)));
        if (file == null && path.startsWith("small_") && db.files.containsKey(path.substring(6)))
            return fit(db.files.get(path.substring(6)), THUMBNAIL, THUMBNAIL);
        return file;
    }

    /** The picture scaled down to fit {@code width} x {@code height}; as it is when it fits or is no picture ImageIO reads. */
    private static byte[] fit(byte[] picture, int width, int height) {
        BufferedImage in = read(picture);
        if (in == null || in.getWidth() <= width && in.getHeight() <= height) return picture;
        int[] size = fitted(in, width, height);
        BufferedImage out = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(in, 0, 0, size[0], size[1], null);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(out, "jpg", bytes);
        } catch (IOException e) {
            return picture;
        }
        return bytes.toByteArray();
    }

    /** Width and height of the "small_" thumbnail of the picture, or null when it is no picture ImageIO reads. */
    static int[] thumbnailSize(byte[] picture) {
        BufferedImage in = read(picture);
        return in == null ? null : fitted(in, THUMBNAIL, THUMBNAIL);
    }

    private static int[] fitted(BufferedImage in, int width, int height) {
        double scale = Math.min(1, Math.min((double) width / in.getWidth(), (double) height / in.getHeight()));
        return new int[]{Math.max(1, (int) (in.getWidth() * scale)), Math.max(1, (int) (in.getHeight() * scale))};
    }

    private static BufferedImage read(byte[] picture) {
        try {
            return ImageIO.read(new ByteArrayInputStream(picture));
        } catch (IOException e) {
            return null;
        }
    }
}
