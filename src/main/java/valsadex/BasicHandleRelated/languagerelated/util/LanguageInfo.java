/*
 * Reads and writes one string under the key "language" in the private preferences file "language".
 * The reader opens it through the given context's application context, and the writer through
 * WDApplication. isAUTO is a public static flag that starts true; neither method here reads or
 * changes it.
 */
package valsadex.BasicHandleRelated.languagerelated.util;

import android.content.Context;
import android.content.SharedPreferences;

import valsadex.BasicHandleRelated.application.WDApplication;

/**
 * 用户选择的语言的保存与读取 ("auto" 表示跟随系统)
 */
public class LanguageInfo {

	private static final String SP_NAME = "language";
	private static final String KEY_LANGUAGE = "language";

	/**
	 * 当前是否跟随系统语言
	 */
	public static boolean isAUTO = true;

	private static LanguageInfo instance = null;

	public static synchronized LanguageInfo getInstance() {
		if (null == instance) {
			instance = new LanguageInfo();
		}
		return instance;
	}

	/**
	 * 读取保存的语言, 没有保存时为 "auto"
	 */
	public String getSetLanguage(Context context) {
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return sp.getString(KEY_LANGUAGE, "auto");
	}

	/**
	 * 保存用户选择的语言
	 */
	public void setLanguage(String language) {
		SharedPreferences sp = WDApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously and returns once the write is done, so the store already
		// holds the new value when it is passed to setLanguageRecord.
		sp.edit().putString(KEY_LANGUAGE, language).commit();
		WDApplication.getInstance().setLanguageRecord(sp);
	}
}
