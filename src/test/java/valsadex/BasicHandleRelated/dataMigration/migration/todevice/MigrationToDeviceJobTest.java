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
import android.provider.MediaStore;

import com.wd.jni.StandInDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.selectcontent.SelectContent;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Phone to device: the chosen photos and documents (an .rtf among them) are counted and sent into
 * a new migration folder on the stand-in device.
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationToDeviceJobTest {

	private static final String ROOT = "/data/UsbDisk1/Volume1";

	/** The phone's media store, holding the pictures and documents the test puts on the phone. */
	public static class Media extends ContentProvider {
		static final List<File> pictures = new ArrayList<File>();
		static final List<File> documents = new ArrayList<File>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			List<File> files = uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? pictures
					: uri.equals(MediaStore.Files.getContentUri("external")) ? documents : new ArrayList<File>();
			for (int i = 0; i < files.size(); i++) {
				File f = files.get(i);
				cursor.addRow(new Object[]{i + 1, f.getName(), f.getPath(), f.length(), f.lastModified() / 1000, "image/jpeg"});
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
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

	@Test
	public void theChosenPhotosGoIntoANewMigrationFolderOnTheDevice() throws Exception {
		DeviceInfoBean bean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		bean.setDeviceSN(StandInDevice.get().get("sn"));
		bean.setDeviceIP(StandInDevice.get().getIp());
		bean.setPort(80);
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(RegistDeviceUserInfoInStance.DEVICE_STATUS_ONLINE);
		TransferPathInfo.app_OTGROOTDIR = ROOT;

		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		camera.mkdirs();
		File photo = new File(camera, "IMG_migrate.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[]{1, 2, 3, 4, 5});
		out.close();
		Media.pictures.clear();
		Media.pictures.add(photo);
		File rtf = new File(Environment.getExternalStorageDirectory(), "Documents/notes" + System.nanoTime() + ".rtf");
		rtf.getParentFile().mkdirs();
		out = new FileOutputStream(rtf);
		out.write(new byte[]{6, 7});
		out.close();
		Media.documents.clear();
		Media.documents.add(rtf);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

		MigrationHandlerInstance.getInstance().initMigrationHandlerInstance(RuntimeEnvironment.getApplication());
		MigrationContentHandler handler = MigrationHandlerInstance.getInstance().getMigrationContentHandler();
		SelectContent photos = new SelectContent();
		photos.setBSCType(SelectContentType.SCT_PHOTO);
		handler.getTransferSelectContentList().add(photos);
		SelectContent documents = new SelectContent();
		documents.setBSCType(SelectContentType.SCT_DOCUMENT);
		handler.getTransferSelectContentList().add(documents);
		handler.startTransferFileHandler();
		for (int i = 0; i < 200 && MigrationHandlerInstance.getInstance().ismIsBeginWorkThread(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}

		assertFalse(MigrationHandlerInstance.getInstance().ismIsBeginWorkThread());
		File onDevice = findOnDevice(StandInDevice.get().file(TransferPathInfo.getAppMigrationDir()), "IMG_migrate.jpg");
		assertTrue(onDevice != null);
		assertEquals(photo.length(), onDevice.length());
		assertEquals(1, handler.getTransferParserPicturesHandler().getCurrBackupCount());
		assertTrue(findOnDevice(StandInDevice.get().file(TransferPathInfo.getAppMigrationDir()), rtf.getName()) != null);
	}
}
