/*
 * Holds screen width, height and density in a lazily created singleton, read from the
 * application's display metrics. Phone-or-tablet, orientation and dp-to-pixel answers come from
 * the live resource configuration instead. The stored pixel sizes are only as fresh as the last
 * initScreenPixValue call.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import valsadex.BasicHandleRelated.application.WDApplication;

/**
 * 屏幕信息: 宽高像素, 密度, 手机/平板, 横竖屏, dip 与 px 转换.
 */
public class AppSrceenInfo {

	private static AppSrceenInfo instance = null;

	public int mScreenWidth = 0;
	public int mScreenHeight = 0;
	public float mDensity = 1.0f;

	/**
	 * synchronized so two threads cannot both create and initialize the instance; the first
	 * initialization reads the application context.
	 */
	public static synchronized AppSrceenInfo getInstance() {
		if (null == instance) {
			instance = new AppSrceenInfo();
			instance.initScreenPixValue(WDApplication.getInstance());
		}
		return instance;
	}

	/**
	 * 读取屏幕的宽高与密度
	 */
	public void initScreenPixValue(Context context) {
		// Without a context the fields keep their defaults of 0, 0 and density 1.0.
		if (null == context || null == context.getResources()) {
			return;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		mDensity = dm.density;
	}

	/**
	 * 手机(最短边小于600dp)返回true, 平板返回false
	 */
	public boolean isPhoneVersion() {
		Configuration conf = WDApplication.getInstance().getResources().getConfiguration();
		return conf.smallestScreenWidthDp < 600;
	}

	public boolean isPortrait(Context context) {
		return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * 手机固定竖屏, 平板随传感器旋转
	 */
	public void setOrientation(Activity activity) {
		activity.setRequestedOrientation(isPhoneVersion() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
		// 27.5 + 0.5 = 28 instead of 27.
		return (int) (dpValue * scale + 0.5f);
	}

	public int dip2px(float dpValue) {
		return dip2px(WDApplication.getInstance(), dpValue);
	}
}
