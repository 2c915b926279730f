package valsadex.BasicHandleRelated.dataMigration.migration.todevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dataMigration.activity.Phone2DeviceActivity;
import com.valnofen.application.ProgramStart;
import com.valnofen.application.R;
import com.wd.jni.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Phone to device: the photos and documents (an .rtf among them) ticked on the migration screen
 * are counted and sent into a new migration folder on the stand-in device, the step label naming
 * each type as it goes; a photo deleted on the phone before its turn ends as failed, and the files
 * after it still go. A ticked contact goes into the migration's contacts file with its address.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationToDeviceJobTest {

	/**
	 * Becomes TransferPathInfo.app_OTGROOTDIR at login, the device-side root that migration paths
	 * are built under.
	 */
	private static final String ROOT = "/data/UsbDisk1/Volume1";

	/** The phone's media store, holding the pictures and documents the test puts on the phone. */
	public static class Media extends ContentProvider {
		/**
		 * The lists are static because Robolectric creates the provider itself, so a test fills
		 * them before setupContentProvider. Pictures are answered for the external images uri and
		 * documents for the external files uri.
		 */
		static final List<File> pictures = new ArrayList<File>();
		static final List<File> documents = new ArrayList<File>();
		/** Phone files deleted once the documents are listed: after the photos' listing, before their turn. */
		static final List<File> goneAfterListing = new ArrayList<File>();

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded; it holds no state beyond the static
			// lists.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The row values follow a fixed order (_id, name, path, size, date, mime) but fill the
			// caller's projection by position. MatrixCursor.addRow throws if the projection does
			// not have exactly six columns.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Any other uri gets an empty list and so an empty cursor.
			List<File> files = uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? pictures
					: uri.equals(MediaStore.Files.getContentUri("external")) ? documents : new ArrayList<File>();
			for (int i = 0; i < files.size(); i++) {
				File f = files.get(i);
				// Ids start at 1, and the date is turned from milliseconds to seconds, e.g.
				// 1700000000123 becomes 1700000000. Every row, documents included, claims
				// image/jpeg.
				cursor.addRow(new Object[]{i + 1, f.getName(), f.getPath(), f.length(), f.lastModified() / 1000, "image/jpeg"});
			}
			// Files are deleted only when the documents are queried. So a picture listed in an
			// earlier query is gone from the phone while it still waits for its turn.
			if (files == documents) {
				for (File gone : goneAfterListing) {
					gone.delete();
				}
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// The type, insert, delete and update calls are stubs; these tests only read from the
			// provider.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The phone's contacts: one contact, with a work address. */
	public static class PhoneContacts extends Media {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Answers one contact, id 1, with no phonetic name.
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHONETIC_NAME});
				contacts.addRow(new Object[]{1, "Anna Berg", null});
				return contacts;
			}
			MatrixCursor data = new MatrixCursor(projection);
			// Every other uri gets one postal data row. Its values fill the projection by
			// position, so id 1 ties it to the contact above only if the caller asks for these six
			// columns in this order.
			data.addRow(new Object[]{StructuredPostal.CONTENT_ITEM_TYPE, 1, "12 Fjord Road Bergen", StructuredPostal.TYPE_WORK, null, null});
			return data;
		}
	}

	/**
	 * Searches depth first and returns the first plain file with exactly this name. It returns
	 * null when the folder is missing or unreadable, since listFiles then gives null. Folder names
	 * are never matched.
	 */
	private static File findOnDevice(File dir, String name) {
		File[] kids = dir.listFiles();
		if (kids == null) {
			return null;
		}
		for (File k : kids) {
			if (k.isDirectory()) {
				File found = findOnDevice(k, name);
				if (found != null) {
					return found;
				}
			} else if (k.getName().equals(name)) {
				return k;
			}
		}
		return null;
	}

	/** Logged in to the stand-in device, whose disk the migrations go to. */
	private static void logInToTheDeviceDisk() {
		DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		bean.setDeviceSN(StandInDevice.get().get("sn"));
		bean.setDeviceIP(StandInDevice.get().getIp());
		bean.setPort(80);
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(RegistDeviceUserInfoInStance.DEVICE_STATUS_ONLINE);
		ProgramStart.logIn();
		TransferPathInfo.app_OTGROOTDIR = ROOT;
	}

	@Test
	public void theChosenPhotosGoIntoANewMigrationFolderOnTheDevice() throws Exception {
		logInToTheDeviceDisk();

		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		camera.mkdirs();
		// The one-byte file is added first, so it gets row id 1; the five-byte photo gets id 2.
		File gone = new File(camera, "IMG_gone.jpg");
		FileOutputStream out = new FileOutputStream(gone);
		out.write(new byte[]{9});
		out.close();
		File photo = new File(camera, "IMG_migrate.jpg");
		out = new FileOutputStream(photo);
		out.write(new byte[]{1, 2, 3, 4, 5});
		out.close();
		Media.pictures.clear();
		Media.pictures.add(gone);
		Media.pictures.add(photo);
		// Marks the first photo for deletion when the documents are queried, between the photo
		// listing and its copy.
		Media.goneAfterListing.add(gone);
		// The nanoTime suffix gives this run's .rtf a fresh name, so a file left on the device by
		// an earlier run cannot pass the last check.
		File rtf = new File(Environment.getExternalStorageDirectory(), "Documents/notes" + System.nanoTime() + ".rtf");
		rtf.getParentFile().mkdirs();
		out = new FileOutputStream(rtf);
		out.write(new byte[]{6, 7});
		out.close();
		Media.documents.clear();
		Media.documents.add(rtf);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

		// setup takes the screen through create, start and resume; the idle then runs whatever it
		// posted.
		Phone2DeviceActivity screen = Robolectric.buildActivity(Phone2DeviceActivity.class).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// Every text the step label shows, dots included.
		final List<String> labels = new ArrayList<String>();
		((TextView) screen.findViewById(R.id.tv_migration_label)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// s is the label's whole new text, so each recorded entry is a full label, dots
				// included.
				labels.add(s.toString());
			}

			public void afterTextChanged(Editable s) {
			}
		});
		RecyclerView types = (RecyclerView) screen.findViewById(R.id.rv_migration_item);
		// Rows are ticked by adapter position: 1 and 3 here, 0 in the contacts test. Reordering
		// the type list changes what gets migrated.
		types.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb).performClick();
		types.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.cb).performClick();
		screen.findViewById(R.id.btn_start).performClick();
		View finished = screen.findViewById(R.id.ll_migration_to_device_finished);
		// Polls for about 10 s at most, 200 rounds of idle plus 50 ms, so that the worker thread's
		// posts reach the screen.
		for (int i = 0; i < 200 && finished.getVisibility() != View.VISIBLE; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}

		assertEquals(View.VISIBLE, finished.getVisibility());
		assertFalse(MigrationHandlerInstance.getInstance().ismIsBeginWorkThread());
		// The label names each step once it starts, and keeps that name while the step runs.
		int photosStep = labels.indexOf(Strings.getString(R.string.Migration_Label_Photos));
		// indexOf gives -1 when the label never appears. Requiring more than 0 also demands that
		// some earlier label came before the photos step.
		assertTrue(photosStep > 0);
		assertTrue(labels.contains(Strings.getString(R.string.Migration_Label_Documents)));
		for (String label : labels.subList(photosStep, labels.size())) {
			assertFalse(label, label.startsWith(Strings.getString(R.string.Migration_Msg_GetData)));
		}
		MigrationContentHandler handler = MigrationHandlerInstance.getInstance().getMigrationContentHandler();
		File onDevice = findOnDevice(StandInDevice.get().file(TransferPathInfo.getAppMigrationDir()), "IMG_migrate.jpg");
		assertTrue(onDevice != null);
		// The copy must match the phone's photo byte count, here 5.
		assertEquals(photo.length(), onDevice.length());
		// The photo deleted before its turn ends as failed, and the files after it still go.
		assertEquals(2, handler.getTransferParserPicturesHandler().getCurrBackupCount());
		assertEquals(1, handler.getTransferParserPicturesHandler().getCurrErrorCount());
		assertTrue(findOnDevice(StandInDevice.get().file(TransferPathInfo.getAppMigrationDir()), "IMG_gone.jpg") == null);
		assertTrue(findOnDevice(StandInDevice.get().file(TransferPathInfo.getAppMigrationDir()), rtf.getName()) != null);
	}

	@Test
	public void aContactsPostalAddressGoesIntoTheMigrationsContactsFile() throws Exception {
		logInToTheDeviceDisk();
		File migrations = StandInDevice.get().file(TransferPathInfo.getAppMigrationDir());
		// Deletes every Contacts.vcf left from earlier runs, so the file found after this run was
		// written by it.
		for (File old; (old = findOnDevice(migrations, "Contacts.vcf")) != null; ) {
			old.delete();
		}
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);

		Phone2DeviceActivity screen = Robolectric.buildActivity(Phone2DeviceActivity.class).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		RecyclerView types = (RecyclerView) screen.findViewById(R.id.rv_migration_item);
		types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb).performClick();
		screen.findViewById(R.id.btn_start).performClick();
		View finished = screen.findViewById(R.id.ll_migration_to_device_finished);
		// Waits both for the panel and for the worker flag to drop, so the contacts file is
		// complete before it is read.
		for (int i = 0; i < 200 && (finished.getVisibility() != View.VISIBLE || MigrationHandlerInstance.getInstance().ismIsBeginWorkThread()); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}

		assertFalse(MigrationHandlerInstance.getInstance().ismIsBeginWorkThread());
		File vcf = findOnDevice(migrations, "Contacts.vcf");
		assertTrue(vcf != null);
		String card = new String(Files.readAllBytes(vcf.toPath()), "UTF-8");
		assertTrue(card, card.contains("FN:Anna Berg"));
		// TYPE_WORK becomes TYPE=WORK, and the formatted address lands in the third ADR field,
		// with the other fields empty.
		assertTrue(card, card.contains("ADR;TYPE=WORK:;;12 Fjord Road Bergen;;;;"));
	}
}
