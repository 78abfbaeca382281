/*
 * Tracks the app's activities through the lifecycle callbacks the application registers. Created
 * activities are kept in creation order until destroyed, and a counter follows start and stop
 * calls. The single instance is queried for the newest activity, for whether the main screen
 * exists and for how many screens are visible. It is also used to finish groups of activities.
 */
package com.dalmeno.golf.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dalmeno.golf.gui.MainActivity;
import com.dalmeno.golf.gui.common.activity.IntentHandlerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 * 
 */
public class AppActivityManager implements Application.ActivityLifecycleCallbacks {
    /**
     * the current activities
     */
    private List<Activity> currentActivities = new ArrayList<>();
    /**
     * 处于前台（已start未stop）的Activity个数
     */
    private int startActivityNum = 0;

    /**
     * Private so the holder's instance stays the only one.
     */
    private AppActivityManager() {

    }

    /**
     * 单例模式中获取实例
     */
    public static AppActivityManager getInstance() {
        return InnerSingletonClass.instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Appended at the end, which is why getTopActivity takes the last element as the most
        // recently created live activity.
        currentActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Paired with onActivityStopped. During a switch between screens the count can briefly be
        // 2, since the next activity starts before the previous one stops.
        startActivityNum++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startActivityNum--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivities.remove(activity);
    }

    /**
     * 获取前台Activity个数
     *
     * @return
     */
    public int getForegroundActivityCount() {
        // 0 means no activity is between start and stop, that is, the app is in the background.
        return startActivityNum;
    }

    /**
     * 主界面是否启动
     *
     * @return
     */
    public boolean isMainActivityStart() {
        for (Activity activity : currentActivities) {
            if (activity instanceof MainActivity) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取最顶层的Activity
     *
     * @return
     */
    public Activity getTopActivity() {
        // Returns the most recently created activity still alive, which is not necessarily the
        // resumed one; null when none exist.
        return currentActivities.isEmpty() ? null : currentActivities.get(currentActivities.size() - 1);
    }

    /**
     * 结束所有Activity，退出程序
     */
    public void finishAllActivity() {
        // finish only requests closing; entries leave the list later through onActivityDestroyed.
        for (Activity activity : currentActivities) {
            activity.finish();
        }
    }

    /**
     * Like finishAllActivity, but keeps any MainActivity instance, including subclasses, since
     * instanceof is used.
     */
    public void finishAllActivityUnlessMain() {
        for (Activity activity : currentActivities) {
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

    /**
     * 判断Activity是否存在
     *
     * @param activity 指定的Activity
     * @return 如果存在返回true，否则返回false
     */
    public boolean isActivityExist(Activity activity) {
        for (Activity currActivity : currentActivities) {
            if (currActivity.equals(activity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares exact classes, so every instance of clazz is finished but subclasses of it are not.
     */
    public void finishActivity(Class clazz) {
        for (Activity currActivity : currentActivities) {
            if (currActivity.getClass() == clazz) {
                currActivity.finish();
            }
        }
    }

    /**
     * 是否有Activity存在
     *
     * @return
     */
    public boolean hasActivityExist() {
        // IntentHandlerActivity instances are not counted, so a list holding only such activities
        // gives false.
        int num = 0;
        for (Activity currActivity : currentActivities) {
            if (!(currActivity instanceof IntentHandlerActivity)) {
                num++;
            }
        }
        return num > 0;
    }

    /**
     * 打印当前所有的Activity
     */
    public void printCurrentActivities() {
        if (currentActivities.isEmpty()) {
            Log.i("Test", "=====currActivity=======none");
        } else {
            for (Activity currActivity : currentActivities) {
                Log.i("Test", "=====currActivity=======" + currActivity.getClass().getName());
            }
        }
    }

    /**
     * Shows one toast per tracked activity with its task id and class name, to inspect the task
     * stack.
     */
    public void showActivityTaskInfo() {
        for (Activity currActivity : currentActivities) {
            Toast.makeText(currActivity, currActivity.getTaskId() + "=====" + currActivity.getClass().getSimpleName(), Toast.LENGTH_SHORT).show();
        }
    }

    private static class InnerSingletonClass {
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance call.
         */
        private static final AppActivityManager instance = new AppActivityManager();
    }
}
