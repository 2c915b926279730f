package valsadex.BasicHandleRelated.zonemanage;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Runs a time zone job off the caller's thread; job 1 gives the device the phone's zone.
 */
public class SetZoneTimeThreadHandle implements Runnable {
	public static final int SET_ZONE_TIME = 1;

	private SetZoneTime mSetZoneTime;
	private int mJobType;

	public SetZoneTimeThreadHandle(SetZoneTime setZoneTime, int jobType) {
		mSetZoneTime = setZoneTime;
		mJobType = jobType;
	}

	@Override
	public void run() {
		LogWD.writeMsg(this, 2, "run() jobType = " + mJobType);
		if (mJobType == SET_ZONE_TIME && mSetZoneTime != null) {
			mSetZoneTime.sendSetZoneTime();
		}
	}
}
