package stubserver;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: the "qcode/*" endpoints (function/api/UserAPI.getUserQCodeImage, getUserInfo).
 * Each call makes a new code, a row of table "qcode" in the fields of bean.CaddieQCodeBean (state 0,
 * waiting for a scan; see ScoreEndpoints for the scan), and answers a PNG of the QR code
 * "dagolfla://qcode/user?userKey=..&qcodeID=.." that bean.UrlInfo reads.
 */
final class QCodeEndpoints {

    private QCodeEndpoints() {
    }

    static void install(StubServer server) {
        StubServer.Store db = server.store;
        server.on("qcode/userQCode", p -> {
            JsonObject user = db.find("user", "userId", text(p, "userKey"));
            if (user == null) return fail("用户不存在");
            JsonObject code = new JsonObject();
            code.add("qcodeUserKey", user.get("userId"));
            code.add("qcodeUserName", user.get("userName"));
            code.addProperty("state", 0);
            long id = db.insert("qcode", "qcodeID", code);
            return png("dagolfla://qcode/user?userKey=" + text(user, "userId") + "&qcodeID=" + id);
        });
        // The user a scanned code names (gui/score/AddPlayPeopleActivity, caddie/ChoosePlayerActivity): bean.UserResponse.
        server.on("qcode/getUserInfo", p -> {
            JsonObject user = db.find("user", "userId", text(p, "userKey"));
            if (user == null) return fail("用户不存在");
            JsonObject answer = StubServer.ok(), copy = user.deepCopy();
            copy.remove("passWord");
            copy.remove("payPassword");
            answer.add("user", copy);
            return answer;
        });
    }

    /** The QR code of {@code text} as a PNG image. */
    static byte[] png(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++)
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
