/*
 * Builds `DlnaSlideFileManageActivity` with `DlnaFileTypeKey` 4. It then goes through every
 * receiver registered on the application, requiring each one whose filter has `ActionFavoriteAdd`
 * to carry the `RECEIVER_NOT_EXPORTED` flag.
 */
package com.SelvoTro.DlnaSlideBaseframe.ShowFileListView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.SelvoTro.DlnaSlideFileManager.DlnaSlideFileManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * The slide lists take their favourite and most-used updates from this app's broadcasts alone.
 */
@RunWith(RobolectricTestRunner.class)
public class DlnaSlideViewTest {

	@Test
	public void theListUpdatesComeFromThisAppAlone() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DlnaSlideFileManageActivity.class);
		intent.putExtra("DlnaFileTypeKey", 4);
		Robolectric.buildActivity(DlnaSlideFileManageActivity.class, intent).setup();

		int lists = 0;
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.getIntentFilter().hasAction("ActionFavoriteAdd")) {
				lists++;
				// Tests the single flag bit within the registration flags, which may hold others.
				assertTrue((wrapper.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
			}
		}
		// Without this, a run with no such receiver would pass by checking nothing.
		assertTrue(lists > 0);
	}
}
