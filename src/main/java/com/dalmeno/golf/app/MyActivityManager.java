/*
 * Tracks activities through application lifecycle callbacks: each created activity joins a list
 * until it is destroyed, and a counter rises on each start and falls on each stop. A count above
 * zero means some activity is visible, which is how the app is judged to be in the foreground.
 * isMainActivityStart scans the list for a MainActivity instance.
 */
package com.dalmeno.golf.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalmeno.golf.gui.MainActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * @功能介绍：activity生命周期回调，通过监听 Activity 来判断应用前后台
 */
public class MyActivityManager implements Application.ActivityLifecycleCallbacks {
	/**
	 * 当前应用的所有activity
	 */
	private List<Activity> cuurentActivities = new LinkedList<>();
	/**
	 * When switching from activity A to B, B starts before A stops, so the count goes 1, then 2,
	 * then back to 1 and never briefly reads 0.
	 */
	private int foregroundActivityNum = 0;
	private Activity topActivity;

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		cuurentActivities.add(activity);
		// Holds the most recently created activity, not necessarily the one currently resumed.
		topActivity = activity;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		foregroundActivityNum++;
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
		foregroundActivityNum--;
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		cuurentActivities.remove(activity);
		// Cleared on any destroy, even of an activity that was not on top, so getTopActivity can
		// return null while others are still alive.
		topActivity = null;
	}

	public int getForegroundActivityCount() {
		return foregroundActivityNum;
	}

	public boolean isMainActivityStart() {
		for (Activity activity : cuurentActivities) {
			if (activity instanceof MainActivity) {
				return true;
			}
		}
		return false;
	}

	public Activity getTopActivity() {
		return topActivity;
	}

}
