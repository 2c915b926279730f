/*
 * Tests round trips of the contacts backup. loggedIn points the registered device and user at the
 * StandInDevice. The vCard test writes the contact built by anna(), uploads it, deletes the local
 * download file, downloads it back, and compares every field. Each transfer reports to a Recorder
 * handler, and waitFor drains the main looper until a message with the wanted what arrives: 0 for
 * the upload and 1 for the download, with a Boolean obj as the outcome. The CSV test needs no
 * device and round-trips through CsvHelper alone, and the last test asks for a missing file and
 * expects false.
 */
package com.SelvoTro.newContactBackup.contacthandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valnofen.application.ProgramStart;
import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.SelvoTro.newContactBackup.entity.UserBean;
import com.SelvoTro.newContactBackup.util.CsvHelper;
import com.SelvoTro.newContactBackup.util.FileUtil;
import com.SelvoTro.newContactBackup.util.VCardHelper;
import com.wd.jni.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * The contacts backup: the phone's contacts go to a vCard file, up to this phone's file on the
 * stand-in device, and come back from it with name, numbers, e-mail, company and photo.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsBackupJobTest {

	/** Keeps the messages the upload and download send to the screen. */
	static class Recorder extends Handler {
		final List<Message> messages = new ArrayList<Message>();

		Recorder() {
			// Bound to the main looper, so messages are handled only when waitFor idles it.
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// Message.obtain(msg) keeps a copy because the looper recycles the original once
			// handleMessage returns, which clears its fields.
			messages.add(Message.obtain(msg));
		}
	}

	private static void loggedIn() {
		DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		bean.setDeviceSN(StandInDevice.get().get("sn"));
		bean.setDeviceIP(StandInDevice.get().getIp());
		bean.setPort(80);
		RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().setUname(StandInDevice.get().get("user"));
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(RegistDeviceUserInfoInStance.DEVICE_STATUS_ONLINE);
		ProgramStart.logIn();
	}

	/**
	 * Runs up to 100 rounds of idling the main looper, scanning all recorded messages and sleeping
	 * 50 ms, about 5 s in all. It returns the first message with the given what, or null, which
	 * the callers' assertNotNull turns into a failure.
	 */
	private static Message waitFor(Recorder recorder, int what) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			for (Message m : recorder.messages) {
				if (m.what == what) {
					return m;
				}
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static UserBean anna() {
		UserBean anna = new UserBean();
		anna.setUserId(7);
		anna.setUserName("Anna Berg");
		UserBean.PhoneInfo mobile = new UserBean.PhoneInfo();
		mobile.type = 2;
		mobile.number = "555-0101";
		anna.getPhoneList().add(mobile);
		UserBean.EmailInfo mail = new UserBean.EmailInfo();
		mail.type = 1;
		mail.email = "anna@example.org";
		anna.getEmailList().add(mail);
		anna.setCompany("Acme");
		// The avatar string is stored as given, and both round trips expect it back character for
		// character.
		anna.setAvatarDatas("AAECAwQ=");
		return anna;
	}

	@Test
	public void contactsBackedUpToTheDeviceComeBackFromIt() throws Exception {
		loggedIn();
		List<UserBean> contacts = new ArrayList<UserBean>();
		contacts.add(anna());
		assertTrue(FileUtil.isFolderCreated(BackupConstants.BACK_UP_CACHE_DATA));
		assertTrue(VCardHelper.writeVCardFile(contacts));

		Recorder upload = new Recorder();
		ConstantsFileUpload.getInstance().startUpload(upload, 0, RuntimeEnvironment.getApplication());
		Message uploaded = waitFor(upload, 0);
		assertNotNull(uploaded);
		// A successful upload reports what 0 with obj Boolean.TRUE.
		assertEquals(Boolean.TRUE, uploaded.obj);

		// Removing the download target first means the file read below can only come from this
		// download.
		new File(VCardHelper.V_CARD_FILE_DW_PATH).delete();
		Recorder download = new Recorder();
		ConstantsFileDownload.getInstance().startDownload(download, RuntimeEnvironment.getApplication());
		Message downloaded = waitFor(download, 1);
		assertNotNull(downloaded);
		assertEquals(Boolean.TRUE, downloaded.obj);

		List<UserBean> back = VCardHelper.readVCardFile();
		assertEquals(1, back.size());
		UserBean restored = back.get(0);
		assertEquals("Anna Berg", restored.getUserName());
		assertEquals(7, restored.getUserId());
		assertEquals("555-0101", restored.getPhoneList().get(0).number);
		assertEquals(2, restored.getPhoneList().get(0).type);
		assertEquals("anna@example.org", restored.getEmailList().get(0).email);
		assertEquals("Acme", restored.getCompany());
		assertEquals("AAECAwQ=", restored.getAvatarDatas());
	}

	@Test
	public void theCsvBackupKeepsCommasAndLineBreaksInTheirCells() {
		UserBean anna = anna();
		// The company has a comma, and the note has a line break, a comma and double quotes; each
		// value must come back inside its own cell.
		anna.setCompany("Berg, Holm & Co");
		anna.setNote("first line\nsecond, \"quoted\" line");
		List<UserBean> contacts = new ArrayList<UserBean>();
		contacts.add(anna);
		assertTrue(FileUtil.isFolderCreated(BackupConstants.BACK_UP_CACHE_DATA));
		assertTrue(CsvHelper.writeCsvFile(contacts));

		List<UserBean> back = CsvHelper.readCsvFile();
		assertEquals(1, back.size());
		assertEquals("Berg, Holm & Co", back.get(0).getCompany());
		assertEquals("first line\nsecond, \"quoted\" line", back.get(0).getNote());
		assertEquals("555-0101", back.get(0).getPhoneList().get(0).number);
		assertEquals("AAECAwQ=", back.get(0).getAvatarDatas());
	}

	@Test
	public void aPhoneWithNoBackupOnTheDeviceGetsNothing() throws Exception {
		loggedIn();
		Recorder download = new Recorder();
		// No file exists at this path on the StandInDevice, yet the download still reports what 1,
		// with obj false.
		ConstantsFileDownload.getInstance().startDownload(download, RuntimeEnvironment.getApplication(),
				"/data/UsbDisk1/Volume1/Backup/Contacts Backup/none.vcf");
		Message downloaded = waitFor(download, 1);
		assertNotNull(downloaded);
		assertFalse((Boolean) downloaded.obj);
	}
}
