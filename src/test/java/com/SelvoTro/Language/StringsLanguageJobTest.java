/*
 * Checks that the language picked on the settings page changes what Strings returns, what the
 * settings rows and titles show, and what the application's own resources return. The test taps
 * through the settings RecyclerView and the language ListView, idling the main looper between
 * steps. It then resets Strings and calls the application's private start-up language step by
 * reflection, to show the choice is read back. The second test checks that an unknown code and
 * "auto" both end up as english here.
 */
package com.SelvoTro.Language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.setting.SmartHDDWifiSettingActivity;
import com.valnofen.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.languagerelated.util.LanguageInfo;

/**
 * Job 3: the language the user picks in Settings is the one Strings serves and the settings page shows,
 * and it survives a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class StringsLanguageJobTest {

	/** Runs the start's language step, as WDApplication.onCreate does on each start. */
	private static void restartLanguage(Application app) throws Exception {
		// The start-up step is private, so it is looked up on WDApplication and made accessible
		// before being invoked on the running application.
		Method init = WDApplication.class.getDeclaredMethod("initMulitLanguage");
		init.setAccessible(true);
		init.invoke(app);
	}

	/** Taps the settings row with this title, once the list has drawn. */
	private static boolean clickRow(Activity settings, String title) {
		// Idling first lets the RecyclerView lay out its rows, otherwise it has no children to
		// search.
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView rows = settings.findViewById(R.id.rv_settingView_content);
		// Only rows that are laid out are children, so a title scrolled off screen is not found
		// and the method returns false.
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView row = rows.getChildAt(i).findViewById(R.id.ws_list_item_titletv);
			if (row != null && title.equals(row.getText().toString())) {
				rows.getChildAt(i).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return true;
			}
		}
		return false;
	}

	@Test
	public void pickedLanguageIsServedAndSurvivesRestart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("OK", Strings.getString(R.string.App_Button_OK, app));

		// Settings › Language › 简体中文 › Back: the settings rows read in the new language, and About opens
		SmartHDDWifiSettingActivity settings = Robolectric.buildActivity(SmartHDDWifiSettingActivity.class).setup().get();
		// The row title is looked up through Strings in the current language, so it matches
		// whatever language the page is drawn in.
		assertTrue(clickRow(settings, Strings.getString(R.string.Settings_Label_Language, app)));
		ListView languages = settings.findViewById(R.id.ws_main_onell_lv);
		// The tap is on position 1 of the language list, and the next assertions expect that entry
		// to switch OK to "确定".
		languages.performItemClick(languages.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Going back returns to the settings rows, which the next clickRow reads in the new
		// language.
		settings.findViewById(R.id.btn_back_right).performClick();
		assertEquals("确定", Strings.getString(R.string.App_Button_OK, app));
		assertTrue(clickRow(settings, Strings.getString(R.string.Settings_Label_About, app)));
		// The About page's title must equal the About label in the new language, which shows the
		// tap opened it.
		assertEquals(Strings.getString(R.string.Settings_Label_About, app), ((TextView) settings.findViewById(R.id.title_right)).getText().toString());

		// Right after initLanguage, Strings serves English again. The next call has to bring the
		// picked language back from what was stored.
		Strings.initLanguage(app);
		assertEquals("OK", Strings.getString(R.string.App_Button_OK, app));
		// This runs the start-up step the same way a new start would, so the choice must survive
		// outside Strings' memory.
		restartLanguage(app);
		assertEquals("确定", Strings.getString(R.string.App_Button_OK, app));
		assertEquals("schinese", Strings.getLanguage());
		// the screens' own resources (layout texts) follow too
		assertEquals("确定", app.getString(R.string.App_Button_OK));

		// Setting another code directly switches the served text at once, without going through
		// the settings screen.
		Strings.setLanguage(app, "tchinese");
		assertEquals("確定", Strings.getString(R.string.App_Button_OK, app));
	}

	@Test
	public void autoAndUnknownCodesFollowTheSystemLanguage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// An unknown code is not kept: the language falls back to english.
		Strings.setLanguage(app, "klingon");
		assertEquals("english", Strings.getLanguage());
		assertEquals("Cancel", Strings.getString(R.string.App_Button_Cancel, app));

		// The stored choice is set to auto, so the start-up step has to take the system language,
		// which gives english here.
		LanguageInfo.getInstance().setLanguage("auto");
		Strings.initLanguage(app);
		restartLanguage(app);
		assertEquals("english", Strings.getLanguage());
		assertEquals("Cancel", Strings.getString(R.string.App_Button_Cancel, app));
	}
}
