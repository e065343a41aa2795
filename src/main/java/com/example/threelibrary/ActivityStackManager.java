/*
 * Keeps one app-wide record of open Activity objects in a static Stack, in push order. The stack
 * is created only by pushActivity, so the other methods need at least one push before them.
 * removeActivity only drops an entry, while finishActivity drops it and also finishes the
 * activity.
 */
package com.example.threelibrary;

import android.app.Activity;

import java.util.Stack;

public class ActivityStackManager {
	private static ActivityStackManager instance;
	private static Stack activityStack;

	/**
	 * 单例
	 */
	public static ActivityStackManager getInstance() {
		if (instance == null) {
			instance = new ActivityStackManager();
		}
		return instance;
	}

	/**
	 * 将其移除stack里面去，不进行finish
	 */
	public void removeActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
		}
	}

	/**
	 * 将其添加到stack里面
	 */
	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack();
		}
		activityStack.add(activity);
	}

	/**
	 * 获取当前最后那个界面
	 */
	public Activity currentActivity() {
		// lastElement gives the most recently pushed activity and throws NoSuchElementException if
		// the stack is empty.
		Activity activity = (Activity) activityStack.lastElement();
		return activity;
	}

	/**
	 * 移出stack并结束指定的activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 获取当前stack
	 */
	public Stack getActivityStack() {
		return activityStack;
	}

	private ActivityStackManager() {
	}

}
