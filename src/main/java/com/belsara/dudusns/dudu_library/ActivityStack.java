/*
 * Records live activities in a static stack so callers can get the last added one, find one by
 * class, count them, or finish some of them. The list is created on the first addActivity, so
 * lookups before that give null or 0. ApiClient uses getTopActivity when a response reports status
 * 403.
 */
package com.belsara.dudusns.dudu_library;

import android.app.Activity;

import com.belsara.dudusns.dudu_library.util.LogUtils;

import java.util.Iterator;
import java.util.Stack;

/**
 * app Activity 栈
 */
public class ActivityStack {
	private static Stack<Activity> activityStack;
	private static ActivityStack instance;

	private ActivityStack() {
	}
	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/**
	 * 将Activity压入堆栈
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<>();
		}
		// No duplicate check: adding the same activity twice stores two entries, and
		// removeActivity drops only the first.
		activityStack.add(activity);
	}

	/**
	 * 删除堆栈中的activity
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		if (activityStack != null && activityStack.contains(activity)) {
			activityStack.remove(activity);
		}
	}

	/**
	 * 获取当前Activity（堆栈中最后一个压入的）
	 */
	public Activity getTopActivity() {
		if (activityStack == null || activityStack.isEmpty()) {
			return null;
		}
		// This is the entry added last; the checks above return null instead of letting
		// lastElement throw on an empty stack.
		Activity activity = activityStack.lastElement();
		return activity;
	}

	/**
	 * 结束指定的Activity
	 * @param activity
	 */
	public void finishActivity(Activity activity) {
		// An activity that is already finishing is neither removed from the stack nor finished
		// again.
		if (activity != null && !activity.isFinishing()) {
			activityStack.remove(activity);
			LogUtils.debug("finishActivity:" + activity.getClass().getSimpleName() + ",hascode:" + activity.hashCode());
			activity.finish();
		}
	}

	/**
	 * 结束指定类名的Activity
	 * @param cls
	 */
	public void finishActivityOfClass(Class<?> cls) {
		for (Activity activity : activityStack) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
				// Only the earliest added activity whose class equals cls exactly is finished;
				// instances of subclasses do not match.
				break;
			}
		}
	}

	public void finishActivity(Class<?> cls) {
		finishActivityOfClass(cls);
	}

	/**
	 * 除指定类之外的其他页面全部finish掉
	 */
	public void finishOtherActivities(Class cls) {
		if (activityStack != null) {
			Iterator<Activity> it = activityStack.iterator();
			while (it.hasNext()) {
				Activity activity = it.next();
				if (activity != null && !activity.getClass().equals(cls)) {
					// Removing through the iterator keeps the loop valid; every entry of another
					// class, even one already finishing, is removed and finished.
					it.remove();
					activity.finish();
				}
 			}
		}
	}

	/**
	 * 根据类名获取activity
	 * @param cls
	 * @return
	 */
	public static Activity getActivityByClass(Class<?> cls) {
		if (activityStack != null) {
			for (Activity activity : activityStack) {
				if (activity.getClass().equals(cls)) {
					return activity;
				}
			}
		}
		return null;
	}

	/**
	 * 获取当前正在运行的页面个数
	 * @return
	 */
	public int getActivityCount() {
		int count = 0;
		if (activityStack != null) {
			count = activityStack.size();
		}
		return count;
	}
}
