/*
 * Wraps the app's private "config" SharedPreferences. Getters return the stored value or the
 * supplied default, and each put writes one key and commits.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 程序设置的保存/读取 (SharedPreferences "config")
 */
public class SpUtils {

	private static final String SP_NAME = "config";

	private SharedPreferences mSp;

	public SpUtils(Context context) {
		// The application context is used so that holding an SpUtils does not keep an Activity
		// alive.
		mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return mSp.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit writes to disk on the calling thread before returning, unlike apply.
		mSp.edit().putString(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return mSp.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		mSp.edit().putInt(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mSp.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		mSp.edit().putBoolean(key, value).commit();
	}
}
