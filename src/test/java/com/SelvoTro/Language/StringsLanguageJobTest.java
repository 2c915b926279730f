package com.SelvoTro.Language;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.valnofen.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.languagerelated.util.LanguageInfo;

/**
 * Job 3: the language the user picks is the one Strings serves, and it survives a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class StringsLanguageJobTest {

	/** Runs the start's language step, as WDApplication.onCreate does on each start. */
	private static void restartLanguage(Application app) throws Exception {
		Method init = WDApplication.class.getDeclaredMethod("initMulitLanguage");
		init.setAccessible(true);
		init.invoke(app);
	}

	@Test
	public void pickedLanguageIsServedAndSurvivesRestart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("OK", Strings.getString(R.string.App_Button_OK, app));

		// what the language settings page does on save
		Strings.setLanguage(app, "schinese");
		LanguageInfo.getInstance().setLanguage("schinese");
		assertEquals("确定", Strings.getString(R.string.App_Button_OK, app));

		Strings.initLanguage(app);
		assertEquals("OK", Strings.getString(R.string.App_Button_OK, app));
		restartLanguage(app);
		assertEquals("确定", Strings.getString(R.string.App_Button_OK, app));
		assertEquals("schinese", Strings.getLanguage());
		// the screens' own resources (layout texts) follow too
		assertEquals("确定", app.getString(R.string.App_Button_OK));

		Strings.setLanguage(app, "tchinese");
		assertEquals("確定", Strings.getString(R.string.App_Button_OK, app));
	}

	@Test
	public void autoAndUnknownCodesFollowTheSystemLanguage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Strings.setLanguage(app, "klingon");
		assertEquals("english", Strings.getLanguage());
		assertEquals("Cancel", Strings.getString(R.string.App_Button_Cancel, app));

		LanguageInfo.getInstance().setLanguage("auto");
		Strings.initLanguage(app);
		restartLanguage(app);
		assertEquals("english", Strings.getLanguage());
		assertEquals("Cancel", Strings.getString(R.string.App_Button_Cancel, app));
	}
}
