/*
 * Process-wide singleton that owns the one worker thread and turns score uploads and cache writes
 * into tagged tasks. reset() must run first, because until then addTask drops tasks without
 * notice. Each later reset stops the old worker and starts a new one. The helpers pack their
 * arguments into a JSON string and build a tag from the keys; user 7 and score 42 give
 * "save_score_7_42".
 */
package com.dalmeno.golf.function.async;

import com.dalmeno.golf.bean.ScoreListResponse;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *描述:异步任务管理器
 */
public class AsyncManager {

    private static AsyncManager ourInstance = new AsyncManager();

    public static AsyncManager getInstance() {
        return ourInstance;
    }

    private AsyncManager() {
    }

    private AsyncThread asyncThread;

    public void reset(){
        if(asyncThread!=null){
            asyncThread.release();
        }
        asyncThread = new AsyncThread(new AsyncHandlerIMPL());
        asyncThread.start();
    }


    public void addTask(AsyncTask asyncTask){
        if(asyncThread!=null){
            asyncThread.addTask(asyncTask);
        }
    }

    public void saveScoreRecord(long userKey, long scoreKey, List<UserScoreBean> scoreRecords) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userKey", userKey);
            // The list goes in as a JSON string, matching the handler's getString("list").
            jsonObject.put("list", JsonUtils.Object2Json(scoreRecords));
        } catch (JSONException e) {
            // If a put fails, the task is still queued with the fields written so far.
            e.printStackTrace();
        }
        String tag = "save_score_" + userKey + "_" + scoreKey;

        AsyncTask asyncTask = AsyncTask.create(tag, jsonObject.toString());
        addTask(asyncTask);
    }

    public void saveScoreCache(long userKey, long courseKey, ScoreListResponse response) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userKey", userKey);
            // courseKey is stored under "scoreKey", the name the handler reads back as the cache's
            // score key.
            jsonObject.put("scoreKey", courseKey);
            jsonObject.put("data", JsonUtils.Object2Json(response));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String tag = "restore_score_cache_" + userKey + "_" + courseKey;
        AsyncTask asyncTask = AsyncTask.create(tag, jsonObject.toString());
        addTask(asyncTask);
    }
}
