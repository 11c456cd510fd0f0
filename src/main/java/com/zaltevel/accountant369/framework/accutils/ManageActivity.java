/*
 * Keeps a process-wide registry of open activities in two lists, a main stack and a temporary set,
 * so groups of screens can be closed from anywhere. Adds skip nulls and duplicates. removeActivity
 * drops an activity from both lists, and finishAll finishes and clears both.
 */
package com.zaltevel.accountant369.framework.accutils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理 (单例)。
 * add: addActivity; remove: removeActivity / removeCurrent (最后登记的); 全部关闭: finishAll;
 * 临时页面: addTemporaryActivity / exitAllTmpActivity。
 */
public class ManageActivity {

	private static ManageActivity instance;

	private final List<Activity> activities = new ArrayList<Activity>();
	private final List<Activity> temporaryActivities = new ArrayList<Activity>();

	private ManageActivity() {
	}

	public static synchronized ManageActivity getInstance() {
		if (instance == null) {
			instance = new ManageActivity();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
		temporaryActivities.remove(activity);
	}

	/** 从栈中移除最后登记的 Activity (如在其 onDestroy 中) */
	public void removeCurrent() {
		// Drops the last-registered entry whichever activity calls it, and touches only the main
		// list, never the temporary one.
		if (!activities.isEmpty()) {
			activities.remove(activities.size() - 1);
		}
	}

	/** 关闭所有已登记的 Activity */
	public void finishAll() {
		// Iterating a copy means entries removed during the loop do not disturb it; activities
		// already finishing are skipped.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
		exitAllTmpActivity();
	}

	public void addTemporaryActivity(Activity activity) {
		if (activity != null && !temporaryActivities.contains(activity)) {
			temporaryActivities.add(activity);
		}
	}

	/** 关闭所有临时 Activity */
	public void exitAllTmpActivity() {
		for (Activity activity : new ArrayList<Activity>(temporaryActivities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		temporaryActivities.clear();
	}
}
