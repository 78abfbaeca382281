/*
 * Caches one score list per user and score pair as a JSON file in the score save directory, and
 * fetches fresh lists through ScoreAPI. The file name is the MD5 of userKey, an underscore and
 * scoreKey. For user 12 and score 345 the hashed text is "12_345", so the read and write paths
 * always resolve to the same file. getDataFromServer only hands the response to its callback and
 * does not write the cache itself.
 */
package com.dalmeno.golf.gui.score.record;

import android.content.Context;
import android.text.TextUtils;

import com.dalmeno.golf.bean.ScoreListResponse;
import com.dalmeno.golf.common.interfaces.ResultCallback;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.utils.MD5Utils;

import java.io.File;

public class ScoreRecordHelper {
    /**
     * Returns null when the file does not exist or its text is empty. Otherwise it returns
     * whatever JsonUtils.getBean produces from that text.
     */
    public static ScoreListResponse getDataFromCache(long userKey, long scoreKey) {
        ScoreListResponse response = null;
        File scoreFile = new File(FileUtils.getScoreSaveDir(),
                MD5Utils.getStringMD5(userKey + "_" + scoreKey));
        if (scoreFile.exists()) {
            String jsonString = FileUtils.readStringFromFile(scoreFile);
            if (!TextUtils.isEmpty(jsonString)) {
                response = JsonUtils.getBean(jsonString, ScoreListResponse.class, null);
            }
        }
        return response;
    }

    /**
     * If serialization yields an empty string, nothing is written, so an existing cache file is
     * left as it was rather than blanked.
     */
    public static void saveDataToCache(long userKey, long scoreKey, ScoreListResponse response) {
        String jsonString = JsonUtils.Object2Json(response);
        if (!TextUtils.isEmpty(jsonString)) {
            saveDataToCache(userKey, scoreKey, jsonString);
        }
    }

    /**
     * The same empty check is repeated here because callers may pass raw JSON directly to this
     * overload.
     */
    public static void saveDataToCache(long userKey, long scoreKey, String jsonString) {
        if (!TextUtils.isEmpty(jsonString)) {
            File scoreFile = new File(FileUtils.getScoreSaveDir(),
                    MD5Utils.getStringMD5(userKey + "_" + scoreKey));
            FileUtils.writeStringToFile(jsonString, scoreFile);
        }
    }

    /**
     * A null callback is allowed; the request still runs and reports its messages.
     */
    public static void getDataFromServer(Context context, long userKey,
                                         long scoreKey, final ResultCallback<ScoreListResponse> callback) {
        ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
        scoreAPI.getOperationScoreList(userKey, scoreKey, new PrintMessageCallback<ScoreListResponse>(context) {
            @Override
            public void onSuccess(ScoreListResponse result) {
                // showBusinessError runs first, and the callback then receives the result even
                // when it carries a business error. Callers must check the result themselves.
                showBusinessError(result);
                if (callback != null){
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(Callback.ERROR error) {
                // The default failure handling runs first. The callback then gets code -1 together
                // with the error info.
                super.onFail(error);
                if (callback != null){
                    callback.onFailure(-1,error.getErrorInfo());
                }
            }
        });
    }
}
