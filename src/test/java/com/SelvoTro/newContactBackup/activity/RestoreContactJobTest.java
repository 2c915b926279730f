/*
 * Drives a restore from the device to the phone. The first test points the registered device at
 * the StandInDevice, writes a one-contact vCard with VCardHelper, copies it to a path on that
 * device, and starts RestoreContactActivity with the path as an extra. It then polls the status
 * text through waitForStatus until listing, and later restoring, has finished. The shadow
 * resolver's inserts are split into raw-contact rows and data rows keyed by MIME type so each
 * field can be checked. The second test binds one adapter row twice, first to a contact with a
 * number and then to one without.
 */
package com.SelvoTro.newContactBackup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newContactBackup.adapter.RestoreAdapter;
import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.SelvoTro.newContactBackup.entity.UserBean;
import com.SelvoTro.newContactBackup.util.BackUpPhotoUtil;
import com.SelvoTro.newContactBackup.util.FileUtil;
import com.SelvoTro.newContactBackup.util.VCardHelper;
import com.valnofen.application.ProgramStart;
import com.valnofen.application.R;
import com.wd.jni.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Restoring contacts: a vCard backup on the stand-in device is fetched, listed, and the chosen
 * contacts are written into the phone's contacts with name, number, e-mail, company and photo.
 * Robolectric has no contacts provider: its content resolver takes the inserts and keeps them,
 * so the test reads what the restore wrote from there.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreContactJobTest {

	/**
	 * Polls up to 100 rounds. Each round runs main-looper tasks due within the next 100 ms of fake
	 * time, then sleeps 50 ms of real time so background work can post, giving roughly 5 s before
	 * the final assertEquals reports the last text seen.
	 */
	private static void waitForStatus(RestoreContactActivity screen, String expected) throws Exception {
		TextView status = (TextView) screen.findViewById(R.id.restore_contact_status);
		for (int i = 0; i < 100 && !expected.equals(status.getText().toString()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		assertEquals(expected, status.getText().toString());
	}

	@Test
	public void aBackupOnTheDeviceIsRestoredIntoThePhonesContacts() throws Exception {
		StandInDevice device = StandInDevice.get();
		// The registered device takes the StandInDevice's serial and IP, with port 80, and is
		// marked online before logging in.
		DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		bean.setDeviceSN(device.get("sn"));
		bean.setDeviceIP(device.getIp());
		bean.setPort(80);
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(RegistDeviceUserInfoInStance.DEVICE_STATUS_ONLINE);
		ProgramStart.logIn();

		UserBean anna = new UserBean();
		anna.setUserId(7);
		anna.setUserName("Anna Berg");
		UserBean.PhoneInfo mobile = new UserBean.PhoneInfo();
		mobile.type = CommonDataKinds.Phone.TYPE_MOBILE;
		mobile.number = "555-0101";
		anna.getPhoneList().add(mobile);
		UserBean.EmailInfo mail = new UserBean.EmailInfo();
		mail.type = CommonDataKinds.Email.TYPE_HOME;
		mail.email = "anna@example.org";
		anna.getEmailList().add(mail);
		anna.setCompany("Acme");
		Bitmap face = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		face.eraseColor(Color.BLUE);
		// A 4x4 blue bitmap, encoded by BackUpPhotoUtil, gives the contact an avatar; at the end
		// the only requirement is a photo row with at least one byte.
		anna.setAvatarDatas(BackUpPhotoUtil.encodePic(face));
		List<UserBean> contacts = new ArrayList<UserBean>();
		contacts.add(anna);
		// The cache folder has to exist before writeVCardFile writes V_CARD_FILE_PATH, which is
		// the file then copied onto the device.
		assertTrue(FileUtil.isFolderCreated(BackupConstants.BACK_UP_CACHE_DATA));
		assertTrue(VCardHelper.writeVCardFile(contacts));
		String backupPath = "/data/UsbDisk1/Volume1/Backup/Contacts Backup/Other(0a0b).vcf";
		// device.file maps the device path to a local file; its folders are made first, and
		// REPLACE_EXISTING lets a file left from an earlier run be overwritten.
		File onDevice = device.file(backupPath);
		onDevice.getParentFile().mkdirs();
		Files.copy(new File(VCardHelper.V_CARD_FILE_PATH).toPath(), onDevice.toPath(), StandardCopyOption.REPLACE_EXISTING);

		RestoreContactActivity screen = Robolectric.buildActivity(RestoreContactActivity.class,
				new Intent().putExtra(RestoreContactActivity.EXTRA_BACKUP_PATH, backupPath)).setup().get();
		// With one contact listed, the status reads the contacts label followed by ": 1".
		waitForStatus(screen, Strings.getString(R.string.Backup_Label_Contacts, screen) + ": 1");
		// The top-bar button still offers Select All, so nothing is chosen yet.
		assertEquals(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, screen),
				((TextView) screen.findViewById(R.id.tv_topBar_selectall)).getText().toString());

		// Restore with nothing chosen: the screen asks for a choice and writes nothing.
		ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
		screen.findViewById(R.id.restore_contact_start_btn).performClick();
		assertEquals(Strings.getString(R.string.ContactBackup_MSG_SelectOne, screen), ShadowToast.getTextOfLatestToast());
		// The shadow resolver records every insert, so zero statements shows that the start with
		// nothing chosen wrote nothing.
		assertEquals(0, resolver.getInsertStatements().size());

		// Select all marks the one contact; the next start writes it, and the status moves to the
		// save-success text.
		screen.findViewById(R.id.tv_topBar_selectall).performClick();
		screen.findViewById(R.id.restore_contact_start_btn).performClick();
		waitForStatus(screen, Strings.getString(R.string.ContactsRecoverVC_savesuccess, screen));

		Map<String, ContentValues> rows = new HashMap<String, ContentValues>();
		int rawContacts = 0;
		// Raw-contact inserts are only counted. Every other insert is a data row stored under its
		// MIME type, so two rows of one type would leave only the later one in the map.
		for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
			if (insert.getUri().equals(ContactsContract.RawContacts.CONTENT_URI)) {
				rawContacts++;
			} else {
				rows.put(insert.getContentValues().getAsString(ContactsContract.Data.MIMETYPE), insert.getContentValues());
			}
		}
		// One raw contact means Anna was written once, not once per data row.
		assertEquals(1, rawContacts);
		assertEquals("Anna Berg", rows.get(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.getAsString(CommonDataKinds.StructuredName.DISPLAY_NAME));
		ContentValues phone = rows.get(CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		assertEquals("555-0101", phone.getAsString(CommonDataKinds.Phone.NUMBER));
		assertEquals(CommonDataKinds.Phone.TYPE_MOBILE, (int) phone.getAsInteger(CommonDataKinds.Phone.TYPE));
		assertEquals("anna@example.org", rows.get(CommonDataKinds.Email.CONTENT_ITEM_TYPE).getAsString(CommonDataKinds.Email.DATA));
		assertEquals("Acme", rows.get(CommonDataKinds.Organization.CONTENT_ITEM_TYPE).getAsString(CommonDataKinds.Organization.COMPANY));
		assertTrue(rows.get(CommonDataKinds.Photo.CONTENT_ITEM_TYPE).getAsByteArray(CommonDataKinds.Photo.PHOTO).length > 0);
	}

	@Test
	public void aRowReusedForAContactWithoutNumberShowsNoNumber() {
		UserBean anna = new UserBean();
		anna.setUserName("Anna Berg");
		UserBean.PhoneInfo mobile = new UserBean.PhoneInfo();
		mobile.number = "555-0101";
		anna.getPhoneList().add(mobile);
		UserBean bo = new UserBean();
		bo.setUserName("Bo");
		// The adapter is built and driven directly, with no RecyclerView; the FrameLayout below
		// only parents the inflated row.
		RecyclerView.Adapter adapter = new RestoreAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(anna, bo), null);
		RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
		// Binding position 0 and then 1 to one holder acts like a recycled row: Bo has no phone
		// entries, so the number text must be cleared rather than left at 555-0101.
		adapter.onBindViewHolder(row, 0);
		adapter.onBindViewHolder(row, 1);
		assertEquals("", ((TextView) row.itemView.findViewById(R.id.phone_num)).getText().toString());
	}
}
