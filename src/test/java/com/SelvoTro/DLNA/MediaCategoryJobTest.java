/*
 * Opens category screens the way the home page does, through `MainFrameHandleInstance`, then
 * builds the `DlnaFileManageActivity` from the intent the home activity started. Content is seeded
 * first, either as files on external storage or through `PhoneBackupJobTest.save` into the media
 * store. `settle` runs the looper long enough for the lists to load. Rows are then read as the
 * texts of their `TextView` children. Sorting is driven as a person would do it: the toolbar's
 * sort button, then a choice in the latest dialog, then another `settle`.
 */
package com.SelvoTro.DLNA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.newphonebackup.PhoneBackupJobTest;
import com.valnofen.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

/**
 * The categories as the home page opens them: the phone's documents, and nothing else, are
 * listed on the phone side; the phone's videos follow the sort dialog's order.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCategoryJobTest {

	/**
	 * Depth-first, in view-tree order. A `ListView`'s own children aren't searched, so a list
	 * inside a list isn't collected.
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

	/** The texts of the list's rows, top to bottom. */
	private static List<String> texts(ListView list) {
		List<String> texts = new ArrayList<String>();
		// Visits only rows currently laid out, and only their direct `TextView` children. Deeper
		// text views and off-screen rows are not read.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (row instanceof ViewGroup) {
				for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++) {
					View c = ((ViewGroup) row).getChildAt(j);
					if (c instanceof TextView) {
						texts.add(((TextView) c).getText().toString());
					}
				}
			}
		}
		return texts;
	}

	private static void settle() throws InterruptedException {
		// 20 rounds, each advancing the main looper by 300 ms and sleeping 100 ms. That is 6 s of
		// looper time and 2 s of real time for background loading to post back.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			Thread.sleep(100);
		}
	}

	/** The phone's list of the category the home page opens, once read. */
	private static ListView phoneList(Activity home) throws InterruptedException {
		// Robolectric records the home activity's start instead of running it, so the test builds
		// the category activity from that intent itself.
		Intent started = shadowOf(home).getNextStartedActivity();
		Activity category = Robolectric.buildActivity(DlnaFileManageActivity.class, started).setup().get();
		settle();
		List<ListView> lists = new ArrayList<ListView>();
		collect(category.getWindow().getDecorView(), lists);
		// The first list in tree order is taken as the phone's list, so this depends on the
		// layout's view order.
		return lists.get(0);
	}

	/** The list's video names, top to bottom (the media library adds a number to each). */
	private static List<String> videos(ListView list) {
		List<String> videos = new ArrayList<String>();
		for (String text : texts(list)) {
			// Only the ".mp4" texts are kept, so other texts in a row don't disturb the order. The
			// tests use `startsWith` because the library alters the shown name.
			if (text.endsWith(".mp4")) {
				videos.add(text);
			}
		}
		return videos;
	}

	/** The list's sort button, then the choice in the sort dialog, as a person taps them. */
	private static void sortBy(ListView list, int choice) throws InterruptedException {
		list.getRootView().findViewById(R.id.action_sortlist).performClick();
		// Lets the click's work run, so the dialog exists before `getLatestDialog` fetches it.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		settle();
	}

	@Test
	public void theDocumentsOfThePhoneAreListed() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Docs");
		dir.mkdirs();
		// `createNewFile` returns false for an existing file, so a leftover would fail here rather
		// than later.
		assertTrue(new File(dir, "report.pdf").createNewFile());
		assertTrue(new File(dir, "song.mp3").createNewFile());

		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		MainFrameHandleInstance.getInstance().showDocumentActivity(home);
		ListView phone = phoneList(home);
		// Exactly one row: the .mp3 in the same folder must not appear among documents.
		assertEquals(1, phone.getCount());
		assertTrue(texts(phone).contains("report.pdf"));
	}

	@Test
	public void thePhonesVideosFollowTheSortByTheNameShown() throws Exception {
		PhoneBackupJobTest.save(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "ember_loop.mp4", "video/mp4", "Movies/");
		PhoneBackupJobTest.save(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "浪 tide.mp4", "video/mp4", "Movies/");
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		MainFrameHandleInstance.getInstance().showMovieActivity(home);
		ListView phone = phoneList(home);

		sortBy(phone, R.id.tv_sortDialog_sort_nameDesc);
		List<String> videos = videos(phone);
		// The second name starts with a character above U+4E00, which is higher than 'e'. So by
		// code point it sorts after "ember_loop" in ascending order and before it in descending
		// order.
		assertTrue(videos.get(0).startsWith("浪 tide") && videos.get(1).startsWith("ember_loop"));

		sortBy(phone, R.id.tv_sortDialog_sort_nameAsc);
		videos = videos(phone);
		assertTrue(videos.get(0).startsWith("ember_loop") && videos.get(1).startsWith("浪 tide"));
	}
}
