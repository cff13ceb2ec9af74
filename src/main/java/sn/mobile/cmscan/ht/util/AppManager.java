/*
 * Keeps a static list of open activities: screens add themselves on create and remove themselves
 * on destroy. AppExit can then finish them all at once.
 */
package sn.mobile.cmscan.ht.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的界面，退出应用时全部关闭
 */
public class AppManager {

	private static AppManager mInstance;
	private static List<Activity> mActivityStack = new ArrayList<Activity>();

	public static AppManager getAppManager() {
		if (mInstance == null) {
			mInstance = new AppManager();
		}
		return mInstance;
	}

	public void addActivity(Activity activity) {
		mActivityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		mActivityStack.remove(activity);
	}

	/**
	 * 关闭全部界面，退出应用
	 */
	public void AppExit(Context context) {
		// Iterating over a copy keeps the loop valid even if the list changes while activities
		// finish.
		for (Activity activity : new ArrayList<Activity>(mActivityStack)) {
			activity.finish();
		}
		mActivityStack.clear();
	}
}
