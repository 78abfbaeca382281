/*
 * Contract for the background task queue: running one task, and storing, loading, updating and
 * deleting stored tasks.
 */
package com.dalmeno.golf.function.async;

import java.util.List;

public interface AsyncHandler{

    boolean onHandleAsyncTask(AsyncTask asyncTask);

    List<AsyncTask> loadAllAsyncTasks();

    void delete(AsyncTask asyncTask);

    void save(AsyncTask asyncTask);

    void updateState(AsyncTask asyncTask);
}
