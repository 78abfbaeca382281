// Stand-in for the RongCloud push SDK (a push service; not served by any registry): a vendor push payload (a JSON object) becomes a Bundle of its
// members as strings, which PushMessageReceiver reads.
package io.rong.push.core;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class PushUtils {
    public static Bundle decode(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            bundle.putString(key, json.optString(key));
        }
        return bundle;
    }
}
