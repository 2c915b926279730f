package com.SelvoTro.newContactBackup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The contacts backup screen: a phone without contacts has nothing to back up, and the screen
 * says so instead of sending an empty backup to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupContactScreenTest {

	@Test
	public void aPhoneWithoutContactsHasNothingToBackUp() throws Exception {
		BackupContactActivity screen = Robolectric.buildActivity(BackupContactActivity.class).setup().get();
		screen.findViewById(R.id.backup_contact_start_btn).performClick();
		TextView status = (TextView) screen.findViewById(R.id.backup_contact_status);
		String expected = Strings.getString(R.string.Backup_MSG_Cannot_Backup, screen);
		for (int i = 0; i < 100 && !expected.equals(status.getText().toString()); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(expected, status.getText().toString());
		assertTrue(screen.findViewById(R.id.backup_contact_start_btn).isEnabled());
	}
}
