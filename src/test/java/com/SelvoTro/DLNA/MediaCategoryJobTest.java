/*
 * Places a PDF and an MP3 in a Docs folder on external storage and opens the documents category
 * from a plain home activity. The Intent that the home activity starts is used to build
 * DlnaFileManageActivity. The test then runs the looper for a while and checks that the first list
 * in the window holds only the PDF.
 */
package com.SelvoTro.DLNA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

/**
 * The documents category as the home page opens it: the phone's documents, and nothing else, are
 * listed on the phone side.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCategoryJobTest {

	/**
	 * Searches depth-first, so lists are collected in layout order. A ListView's own children are
	 * not searched.
	 */
	private static void collect(View v, List<ListView> lists) {
		if (v instanceof ListView) {
			lists.add((ListView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), lists);
			}
		}
	}

	/**
	 * Only rows the ListView has laid out as children are checked, and only their direct TextView
	 * children.
	 */
	private static boolean shows(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row instanceof ViewGroup) {
				for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++) {
					View c = ((ViewGroup) row).getChildAt(j);
					if (c instanceof TextView && name.contentEquals(((TextView) c).getText())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Test
	public void theDocumentsOfThePhoneAreListed() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Docs");
		dir.mkdirs();
		assertTrue(new File(dir, "report.pdf").createNewFile());
		assertTrue(new File(dir, "song.mp3").createNewFile());

		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		MainFrameHandleInstance.getInstance().showDocumentActivity(home);
		Intent started = shadowOf(home).getNextStartedActivity();
		Activity category = Robolectric.buildActivity(DlnaFileManageActivity.class, started).setup().get();
		// Twenty rounds, about 6 s of looper time and 2 s of real time, let the work started on
		// open post its results.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			Thread.sleep(100);
		}

		List<ListView> lists = new ArrayList<ListView>();
		collect(category.getWindow().getDecorView(), lists);
		// The first list in layout order is taken as the phone side.
		ListView phone = lists.get(0);
		// A count of exactly 1 shows the MP3 was left out.
		assertEquals(1, phone.getCount());
		assertTrue(shows(phone, "report.pdf"));
	}
}
