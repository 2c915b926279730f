/*
 * Keeps one process-wide language choice and serves string resources in it. initLanguage maps the
 * system locale to one of the three language codes and applies that locale to the given context's
 * resources. setLanguage stores a code and builds a separate Resources for its locale from the
 * application context; getString reads from that Resources once it exists, and otherwise from the
 * caller's or the application's resources. initLanguage clears that Resources, so getString
 * follows the context's own locale until setLanguage is called again.
 */
package com.SelvoTro.Language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.valnofen.application.R;

import java.util.Locale;

import valsadex.BasicHandleRelated.application.WDApplication;

/**
 * 多语言字符串: 按用户选择的语言 ("english", "schinese", "tchinese", "auto" 跟随系统) 取字符串资源.
 */
public class Strings {

	/**
	 * Codes kept in mCurLanguage; "auto" is only accepted by setLanguage and is never stored,
	 * because it is replaced by the system language first.
	 */
	public static final String LANGUAGE_AUTO = "auto";
	public static final String LANGUAGE_ENGLISH = "english";
	public static final String LANGUAGE_SCHINESE = "schinese";
	public static final String LANGUAGE_TCHINESE = "tchinese";

	/**
	 * 系统的语言 (程序启动时读取)
	 */
	private static String mSystemLanguage = LANGUAGE_ENGLISH;

	/**
	 * 当前使用的语言
	 */
	private static String mCurLanguage = null;

	/**
	 * 按当前语言取字符串的资源 (为null时使用调用者的资源)
	 */
	private static Resources mLanguageResources = null;

	/**
	 * 读取系统语言
	 */
	public static void initLanguage(Context context) {
		// The system Resources are read, not the app's, so a locale the app applied earlier does
		// not feed back into mSystemLanguage.
		Locale locale = Resources.getSystem().getConfiguration().locale;
		mSystemLanguage = languageOfLocale(locale);
		mCurLanguage = mSystemLanguage;
		// With this cleared, getString falls back to the context's resources, which useLocale has
		// just set to the system locale.
		mLanguageResources = null;
		useLocale(context, locale);
	}

	/**
	 * 当前使用的语言代码
	 */
	public static String getLanguage() {
		// mCurLanguage is null only before initLanguage or setLanguage has run.
		return null == mCurLanguage ? mSystemLanguage : mCurLanguage;
	}

	/**
	 * 切换语言: 之后 getString 返回该语言的字符串; "auto" 或未知的代码跟随系统语言
	 */
	public static void setLanguage(Context context, String language) {
		String lang = language;
		// A null, "auto" or unrecognised code such as "french" becomes the system language, which
		// is always one of the three codes, so localeOfLanguage(lang) below cannot return null.
		if (null == lang || LANGUAGE_AUTO.equals(lang) || null == localeOfLanguage(lang)) {
			lang = mSystemLanguage;
		}
		mCurLanguage = lang;
		Context appContext = context.getApplicationContext();
		if (null == appContext) {
			appContext = context;
		}
		Configuration conf = useLocale(appContext, localeOfLanguage(lang));
		// getString prefers these Resources from now on, whatever context its caller passes.
		mLanguageResources = appContext.createConfigurationContext(conf).getResources();
	}

	/**
	 * 程序的资源也用该语言, 之后打开的界面 (布局里的文字) 随之显示
	 */
	private static Configuration useLocale(Context context, Locale locale) {
		Resources res = context.getResources();
		// A copy is changed, so the Configuration held by the resources is not altered before
		// updateConfiguration applies it.
		Configuration conf = new Configuration(res.getConfiguration());
		conf.setLocale(locale);
		res.updateConfiguration(conf, res.getDisplayMetrics());
		return conf;
	}

	public static String getString(int resId, Context context) {
		if (null != mLanguageResources) {
			return mLanguageResources.getString(resId);
		}
		if (null == context) {
			context = WDApplication.getInstance();
		}
		return context.getResources().getString(resId);
	}

	public static String getString(int resId) {
		return getString(resId, WDApplication.getInstance());
	}

	/**
	 * 程序名 (也用作程序目录名和数据库名)
	 */
	public static String getAppName(Context context) {
		// This goes straight to the context's resources, not to mLanguageResources, so it follows
		// the context's locale rather than the chosen language.
		return context.getResources().getString(R.string.App_Name);
	}

	public static String getTemperature_HeightTop(Context context) {
		return getString(R.string.HomePage_MSG_Temperature_HeightTop, context);
	}

	public static String getTemperature_LowerTop(Context context) {
		return getString(R.string.HomePage_MSG_Temperature_LowerTop, context);
	}

	public static String getLow_BettryTop(Context context) {
		return getString(R.string.HomePage_MSG_Low_BettryTop, context);
	}

	/**
	 * Examples: zh-TW, zh-HK or a Hant script give "tchinese"; zh-CN gives "schinese"; fr-FR or a
	 * null locale give "english".
	 */
	private static String languageOfLocale(Locale locale) {
		if (null != locale && "zh".equals(locale.getLanguage())) {
			String country = locale.getCountry();
			if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)
					|| "Hant".equals(locale.getScript())) {
				return LANGUAGE_TCHINESE;
			}
			return LANGUAGE_SCHINESE;
		}
		return LANGUAGE_ENGLISH;
	}

	private static Locale localeOfLanguage(String language) {
		if (LANGUAGE_ENGLISH.equals(language)) {
			return Locale.ENGLISH;
		} else if (LANGUAGE_SCHINESE.equals(language)) {
			return Locale.SIMPLIFIED_CHINESE;
		} else if (LANGUAGE_TCHINESE.equals(language)) {
			return Locale.TRADITIONAL_CHINESE;
		}
		return null;
	}
}
