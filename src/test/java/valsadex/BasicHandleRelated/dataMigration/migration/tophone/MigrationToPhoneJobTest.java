/*
 * Tests how a migration on the device is brought back to the phone, and how its contacts are read.
 * migrationPhotos sets the registered device's SN, IP and port, logs in, and points app_OTGROOTDIR
 * at ROOT so the migration folder resolves onto the device's disk. bringBack queues the
 * SelectContent kinds, in the order given, on the MigToPhoneContentHandler held by
 * MigToPhoneHandlerInstance, then starts it. waitForTheWork drives the main looper until that
 * instance's work-thread flag drops, and the results are read from phone files and from the
 * inserts the shadow ContentResolver records. Static settings such as app_OTGROOTDIR and
 * TRANSFER_CURRENT_WAY outlive a test, so each test sets the ones it relies on before calling in.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.tophone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import com.jni.UStorageDeviceModule;
import com.valnofen.application.ProgramStart;
import com.wd.jni.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.selectcontent.SelectContent;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.dbhdobject.TaskInfoDataOpt;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.table.TransferTaskInfo;
import valsadex.BasicHandleRelated.dataMigration.migration.tophone.parserhandler.MigToPhoneParserContactsHandler;
import valsadex.BasicHandleRelated.dataMigration.migration.tophone.paserhandlerSdk.MigToPhoneParserContactsSDKHandler;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Device to phone: the photos of a migration on the stand-in device are brought back into the
 * phone's storage, and its contacts into the phone's contacts with their company; a phonetic name
 * goes into the contact's one name row.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationToPhoneJobTest {

	/**
	 * Volume path on the device. migrationPhotos makes it the OTG root, and the task test builds
	 * its source folder under it.
	 */
	private static final String ROOT = "/data/UsbDisk1/Volume1";

	/** Two contacts, the first with a photo that names no TYPE. */
	private static final String TWO_CONTACTS = "BEGIN:VCARD\nVERSION:3.0\nFN:Cora Lind\nPHOTO;ENCODING=b:AAECAwQ=\nEND:VCARD\n"
			+ "BEGIN:VCARD\nVERSION:3.0\nFN:Dag Holm\nTEL:555-0102\nEND:VCARD\n";

	@Test
	public void aMigrationsPhotosComeBackToThePhone() throws Exception {
		// Must come first, because it logs in and sets the root that every later migration path is
		// resolved under.
		File photos = migrationPhotos();
		FileOutputStream out = new FileOutputStream(new File(photos, "IMG_back.jpg"));
		// Three bytes, so a length of 3 on the phone shows this file's content arrived.
		out.write(new byte[]{9, 8, 7});
		out.close();
		// the program asks for a "*" name as "%2A"
		Files.write(new File(photos, "流星*雨 三.jpg").toPath(), new byte[]{5, 4});
		// The contacts folder sits beside Photos inside the same migration folder.
		File contacts = new File(photos.getParentFile(), "Contacts/Contacts.vcf");
		contacts.getParentFile().mkdirs();
		Files.write(contacts.toPath(), "BEGIN:VCARD\nVERSION:3.0\nFN:Anna Berg\nN:Anna Berg;;;;\nORG:Fjord Tools\nTITLE:Engineer\nEND:VCARD\n".getBytes("UTF-8"));
		// The phone has room for what comes back.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		File onPhone = new File(TransferPathInfo.getMigToPhoneDir() + "/Photos/IMG_back.jpg");
		// Any copy left by an earlier test is removed, so exists() later proves that this run
		// wrote it.
		onPhone.delete();
		File starOnPhone = new File(onPhone.getParentFile(), "流星*雨 三.jpg");
		starOnPhone.delete();

		// Photos are queued before contacts, so both kinds run from a single start.
		bringBack(SelectContentType.SCT_PHOTO, SelectContentType.SCT_CONTACTS);
		waitForTheWork();

		// The flag is false only once the work has ended; waitForTheWork gives up after about 10.5
		// s, so a hang shows up here.
		assertFalse(MigToPhoneHandlerInstance.getInstance().ismIsBeginWorkThread());
		assertTrue(onPhone.getPath(), onPhone.exists());
		assertEquals(3, onPhone.length());
		// The file keeps its raw "*" name on the phone even though the request used "%2A".
		assertTrue(java.util.Arrays.equals(new byte[]{5, 4}, Files.readAllBytes(starOnPhone.toPath())));
		// The contact comes back with its company.
		ContentValues company = null;
		// Walks every recorded insert and keeps the last row whose MIMETYPE is Organization's.
		for (ShadowContentResolver.InsertStatement insert : Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
			if (Organization.CONTENT_ITEM_TYPE.equals(insert.getContentValues().getAsString(Data.MIMETYPE))) {
				company = insert.getContentValues();
			}
		}
		assertEquals("Fjord Tools", company.getAsString(Organization.COMPANY));
		assertEquals("Engineer", company.getAsString(Organization.TITLE));
	}

	@Test
	public void aPhotoComingBackBesideOneOfTheSameNameLeavesThePhonesOwn() throws Exception {
		// The incoming photo is three bytes; the phone's own file of the same name is two, so the
		// two contents can be told apart.
		Files.write(new File(migrationPhotos(), "IMG_back.jpg").toPath(), new byte[]{9, 8, 7});
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		File onPhone = new File(TransferPathInfo.getMigToPhoneDir() + "/Photos/IMG_back.jpg");
		// The Photos folder may not exist yet on a fresh run.
		onPhone.getParentFile().mkdirs();
		Files.write(onPhone.toPath(), new byte[]{1, 1});
		File renamed = new File(onPhone.getParentFile(), "IMG_back(1).jpg");
		// Clears a renamed copy left from an earlier run, so it can only exist afterwards if this
		// run renamed the incoming file.
		renamed.delete();

		bringBack(SelectContentType.SCT_PHOTO);
		waitForTheWork();

		// The phone's two bytes are untouched, and the incoming three land under "(1)" before the
		// extension.
		assertArrayEquals(new byte[]{1, 1}, Files.readAllBytes(onPhone.toPath()));
		assertTrue(renamed.getPath(), renamed.exists());
		assertArrayEquals(new byte[]{9, 8, 7}, Files.readAllBytes(renamed.toPath()));
	}

	@Test
	public void aPhoneTaskIsDeletedByItsID() {
		// Task table used when files go from the device to the phone.
		TaskInfoDataOpt tasks = SqliteObjInStance.getInstance().getMigtophoneTaskInfoDataOpt();
		TransferTaskInfo task = new TransferTaskInfo();
		task.setUserID(1);
		task.setFileFolder(ROOT + "/Migration/FileMove(a_Pixel_202601011200)/Photos");
		task.setFileName("IMG_back.jpg");
		task.setSaveFolder(TransferPathInfo.getMigToPhoneDir() + "/Photos");
		task.setSaveName("IMG_back.jpg");
		task.setStatus(5);
		// The save must succeed before deletion can be tested by the task's ID.
		assertTrue(tasks.saveTaskInfo(task));

		assertTrue(tasks.deleteFileInfoWithTaskID(task.getTaskID()));
		// The lookup uses all five fields of the saved row, so null shows the row itself is gone.
		assertNull(tasks.acceptTaskInfoFromTaskInfo(1, task.getFileFolder(), "IMG_back.jpg", task.getSaveFolder(), "IMG_back.jpg"));
	}

	@Test
	public void photosStillComeBackWhenTheContactsFileIsMissing() throws Exception {
		File photos = migrationPhotos();
		Files.write(new File(photos, "IMG_back.jpg").toPath(), new byte[]{9, 8, 7});
		// The migration's contacts folder is there, but its contacts file is not.
		File contacts = new File(photos.getParentFile(), "Contacts");
		contacts.mkdirs();
		// Makes sure the file is absent, even if an earlier test wrote it.
		new File(contacts, "Contacts.vcf").delete();
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		File onPhone = new File(TransferPathInfo.getMigToPhoneDir() + "/Photos/IMG_back.jpg");
		onPhone.delete();

		// Contacts are queued first, so the photo step has to run after the contacts step has
		// found no file.
		bringBack(SelectContentType.SCT_CONTACTS, SelectContentType.SCT_PHOTO);
		// Polls for the photo for up to 200 × 50 ms, about 10 s, instead of waiting on the
		// work-thread flag.
		for (int i = 0; i < 200 && !onPhone.exists(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}

		assertTrue(onPhone.getPath(), onPhone.exists());
	}

	@Test
	public void aContactWhosePhotoNamesNoTypeComesBackWithTheOnesAfterIt() throws Exception {
		// Only contacts are brought back, but migrationPhotos is still called to log in and set
		// the root.
		File contacts = new File(migrationPhotos().getParentFile(), "Contacts/Contacts.vcf");
		contacts.getParentFile().mkdirs();
		// The first card has a PHOTO with no TYPE; only the second card has a TEL.
		Files.write(contacts.toPath(), TWO_CONTACTS.getBytes("UTF-8"));

		bringBack(SelectContentType.SCT_CONTACTS);
		waitForTheWork();

		// Both stay null unless a matching insert is recorded; for each kind the last one wins.
		byte[] photo = null;
		String number = null;
		for (ShadowContentResolver.InsertStatement insert : Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
			ContentValues values = insert.getContentValues();
			if (Photo.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE))) {
				photo = values.getAsByteArray(Photo.PHOTO);
			} else if (Phone.CONTENT_ITEM_TYPE.equals(values.getAsString(Data.MIMETYPE))) {
				number = values.getAsString(Phone.NUMBER);
			}
		}
		assertArrayEquals(new byte[]{0, 1, 2, 3, 4}, photo);
		// The number comes from the second card, so the cards after the typeless photo were still
		// read.
		assertEquals("555-0102", number);
	}

	@Test
	public void theReaderOfALocalMigrationFindsItsContacts() throws Exception {
		// The root becomes the app's files dir, so getAppMigrationDir points at a local folder.
		TransferPathInfo.app_OTGROOTDIR = RuntimeEnvironment.getApplication().getFilesDir().getPath();
		File contacts = new File(TransferPathInfo.getAppMigrationDir(), "FileMove(b_Pixel_202601011200)/Contacts/Contacts.vcf");
		contacts.getParentFile().mkdirs();
		Files.write(contacts.toPath(), TWO_CONTACTS.getBytes("UTF-8"));

		// No finish callback is given (null); getContactInfo alone is enough to count the cards.
		MigToPhoneParserContactsHandler reader = new MigToPhoneParserContactsHandler(RuntimeEnvironment.getApplication(), 19, "", "", 1, null, TransType.BackupFile);
		reader.getContactInfo();
		// Both cards in TWO_CONTACTS are counted.
		assertEquals(2, reader.getCurrBackupCount());
	}

	@Test
	public void aContactWithAPhoneticNameComesBackFromTheUsbDeviceWithOneNameRowHoldingIt() throws Exception {
		// a migration on the USB device, read through the device's file API
		UStorageDeviceModule.getInstance().initUStorageDeviceModuleWithVirtualDisk();
		// The migration folder lies on the virtual disk that the module has just set up.
		File migration = new File(UStorageDeviceModule.getInstance().gStorageCommandHandle.getDisk(), "Migration");
		File contacts = new File(migration, "FileMove(c_Pixel_202601011200)/Contacts/Contacts.vcf");
		contacts.getParentFile().mkdirs();
		Files.write(contacts.toPath(), "BEGIN:VCARD\nVERSION:3.0\nFN:Lin Wei\nX-PHONETIC-FIRST-NAME:lin wei\nTEL:555-0103\nEND:VCARD\n".getBytes("UTF-8"));
		TransferPathInfo.app_OTGROOTDIR = "/card0";
		// Under the file-API way, the reader goes through the device module and not over HTTP, as
		// the comment above says.
		FunctionSwitch.TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_NO_HTTP;
		try {
			MigToPhoneParserContactsSDKHandler reader = new MigToPhoneParserContactsSDKHandler(RuntimeEnvironment.getApplication(), 19, "", "", 1, new IBackupContentFinished() {
				@Override
				public void backupFinishedHandle(SelectContentType selectContentType) {
				}
			}, TransType.BackupFile);
			reader.getContactInfo();
			reader.beginTransferFileHandleProcess();
		} finally {
			FunctionSwitch.TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_HTTP;
			UStorageDeviceModule.getInstance().destoryUStorageDeviceModule();
			contacts.delete();
			contacts.getParentFile().delete();
			contacts.getParentFile().getParentFile().delete();
		}

		// Gathers every StructuredName insert; exactly one is expected, with FN as the given name
		// and the phonetic value in PHONETIC_FAMILY_NAME.
		List<ContentValues> names = new ArrayList<ContentValues>();
		for (ShadowContentResolver.InsertStatement insert : Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
			if (StructuredName.CONTENT_ITEM_TYPE.equals(insert.getContentValues().getAsString(Data.MIMETYPE))) {
				names.add(insert.getContentValues());
			}
		}
		assertEquals(1, names.size());
		assertEquals("Lin Wei", names.get(0).getAsString(StructuredName.GIVEN_NAME));
		assertEquals("lin wei", names.get(0).getAsString(StructuredName.PHONETIC_FAMILY_NAME));
	}

	/** Logs in to the stand-in device and gives its migration's photo folder. */
	private File migrationPhotos() throws Exception {
		DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		// The SN and IP come from the device, so logIn reaches it.
		bean.setDeviceSN(StandInDevice.get().get("sn"));
		bean.setDeviceIP(StandInDevice.get().getIp());
		bean.setPort(80);
		// Marked online before logIn is called.
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(RegistDeviceUserInfoInStance.DEVICE_STATUS_ONLINE);
		ProgramStart.logIn();
		TransferPathInfo.app_OTGROOTDIR = ROOT;
		// Turns the device-side path into a local File on the device's disk.
		File photos = StandInDevice.get().file(TransferPathInfo.getAppMigrationDir() + "/FileMove(a_Pixel_202601011200)/Photos");
		photos.mkdirs();
		return photos;
	}

	/** Starts bringing the given kinds back to the phone, in that order. */
	private void bringBack(SelectContentType... types) {
		// Re-initialised on each call with the application context before the handler is fetched.
		MigToPhoneHandlerInstance.getInstance().initMigToPhoneHandlerInstance(RuntimeEnvironment.getApplication());
		MigToPhoneContentHandler handler = MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler();
		for (SelectContentType type : types) {
			SelectContent content = new SelectContent();
			content.setBSCType(type);
			// List order is queue order.
			handler.getTransferSelectContentList().add(content);
		}
		handler.startTransferFileHandlerToPhone();
	}

	/** Runs the main looper until the work thread has ended. */
	private void waitForTheWork() throws InterruptedException {
		// Ten rounds (0.5 s) first, so the work thread can start and set its flag; otherwise the
		// loop below could read false at once and return.
		for (int i = 0; i < 10; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// Then up to 200 rounds of 50 ms, about 10 s, while the flag stays set.
		for (int i = 0; i < 200 && MigToPhoneHandlerInstance.getInstance().ismIsBeginWorkThread(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}
}
