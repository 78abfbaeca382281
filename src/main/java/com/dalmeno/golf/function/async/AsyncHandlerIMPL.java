/*
 * Carries out queued background tasks and keeps them in the app's SQLite task store through its
 * DAO. The tag's prefix picks the work. "save_score" tags send a score list to the server
 * synchronously, and "restore_score_cache" tags write score data into the local record cache. Both
 * read their inputs from the task's JSON extras, in the shape AsyncManager writes. Storage calls
 * look up the DAO from the shared helper each time and identify a task by its tag.
 */
package com.dalmeno.golf.function.async;

import android.text.TextUtils;

import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.db.APPSQLiteOpenHelper;
import com.dalmeno.golf.db.dao.AsyncTaskDao;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.score.record.ScoreRecordHelper;
import com.dalmeno.golf.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncHandlerIMPL implements AsyncHandler {

    /**
     * The worker calls this after it sets the state to WAITING, so the stored copy starts in that
     * state.
     */
    @Override
    public void save(AsyncTask asyncTask) {
        AsyncTaskDao asyncTaskDao = APPSQLiteOpenHelper.getInstance().getDao(AsyncTaskDao.class);
        asyncTaskDao.save(asyncTask);
    }

    @Override
    public List<AsyncTask> loadAllAsyncTasks() {
        AsyncTaskDao asyncTaskDao = APPSQLiteOpenHelper.getInstance().getDao(AsyncTaskDao.class);
        return asyncTaskDao.getAllTasks();
    }

    /**
     * Returns true when the task needs no more work. An empty or null tag counts as done, so the
     * worker drops the task. An unknown prefix, or extras that fail to parse, falls through to
     * false.
     */
    @Override
    public boolean onHandleAsyncTask(AsyncTask asyncTask) {
        String tag = asyncTask.getTag();
        if(TextUtils.isEmpty(tag)) return true;
        if(tag.startsWith("save_score")){
            try {
                JSONObject jsonObject = new JSONObject(asyncTask.getExtras());
                long userKey = jsonObject.getLong("userKey");
                // "list" holds the score list as a nested JSON string, which is turned into
                // UserScoreBean objects here.
                String listJson = jsonObject.getString("list");
                List<UserScoreBean> list = JsonUtils.getBean(listJson, ArrayList.class, UserScoreBean.class);
                ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
                CommonResponse response = scoreAPI.saveScoreSync(userKey, list);
                // A null response is recorded as a connection failure; a response that reports
                // failure keeps the server's message in the remark.
                if(response==null){
                    asyncTask.setRemark("connect fail");
                    return false;
                }else if(response.isPackSuccess()){
                    return true;
                }else{
                    asyncTask.setRemark(response.getPackResultMsg());
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(tag.startsWith("restore_score_cache")){
            try {
                JSONObject jsonObject = new JSONObject(asyncTask.getExtras());
                long userKey = jsonObject.getLong("userKey");
                long scoreKey = jsonObject.getLong("scoreKey");
                String dataString = jsonObject.getString("data");
                // This branch makes no network call, so it reports success right after the cache
                // write.
                ScoreRecordHelper.saveDataToCache(userKey, scoreKey, dataString);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Deletes by tag, so the tag works as the stored task's key.
     */
    @Override
    public void delete(AsyncTask asyncTask) {
        AsyncTaskDao asyncTaskDao = APPSQLiteOpenHelper.getInstance().getDao(AsyncTaskDao.class);
        asyncTaskDao.deleteByTag(asyncTask.getTag());
    }

    /**
     * Only the tag and state are handed to the DAO.
     */
    @Override
    public void updateState(AsyncTask asyncTask) {
        AsyncTaskDao asyncTaskDao = APPSQLiteOpenHelper.getInstance().getDao(AsyncTaskDao.class);
        asyncTaskDao.updateState(asyncTask.getTag(), asyncTask.getState());
    }
}
