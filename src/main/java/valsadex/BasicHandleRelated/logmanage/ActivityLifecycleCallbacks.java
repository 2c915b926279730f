/*
 * Once registered as lifecycle callbacks, this adds each activity when it is created and removes
 * it when it is destroyed; every other callback does nothing. The methods that touch the list are
 * synchronized on the instance, so lifecycle updates and the bulk close never interleave.
 */
package valsadex.BasicHandleRelated.logmanage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的界面, 程序崩溃时由 AppException 全部关闭
 */
public class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	private final List<Activity> mActivities = new ArrayList<Activity>();

	@Override
	public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		mActivities.add(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public synchronized void onActivityDestroyed(Activity activity) {
		mActivities.remove(activity);
	}

	public synchronized int getActivityCount() {
		return mActivities.size();
	}

	/**
	 * 关闭全部打开着的界面
	 */
	public synchronized void removeAllActivities() {
		// The loop iterates a snapshot, so a change to the list during finishing cannot break the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// The list is cleared at once because destroy callbacks for the finished activities arrive
		// later. Removing an activity that is no longer in the list is then a no-op.
		mActivities.clear();
	}
}
