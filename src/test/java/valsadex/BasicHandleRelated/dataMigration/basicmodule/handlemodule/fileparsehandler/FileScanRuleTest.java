/*
 * Checks that the pictures parser lists a file name once per real file. Two files named
 * IMG_twin.jpg are made on the phone's storage: an empty one in DCIM/Empty and a three-byte one in
 * DCIM/Camera. A cursor holding both rows is passed to the parser, and the test checks that only
 * the non-empty file becomes a backup task.
 */
package valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.fileparsehandler;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;

/**
 * The phone's files are listed once a name: an empty file is left out, and a real file of the
 * same name in another folder is still listed.
 */
@RunWith(RobolectricTestRunner.class)
public class FileScanRuleTest {

	@Test
	public void anEmptyFileDoesNotHideARealFileOfTheSameName() throws Exception {
		File empty = new File(AppPathInfo.app_sdcard, "DCIM/Empty/IMG_twin.jpg");
		empty.getParentFile().mkdirs();
		// createNewFile leaves this file at length 0, so it is the empty twin.
		empty.createNewFile();
		File photo = new File(AppPathInfo.app_sdcard, "DCIM/Camera/IMG_twin.jpg");
		photo.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[]{1, 2, 3});
		out.close();
		MatrixCursor rows = new MatrixCursor(new String[]{"_id", "_display_name", "_data", "_size", "date_modified", "mime_type"});
		// The _size column matches the bytes on disk: 0 here and 3 for the photo below, which
		// wrote {1, 2, 3}.
		rows.addRow(new Object[]{1, empty.getName(), empty.getPath(), 0, 0, "image/jpeg"});
		rows.addRow(new Object[]{2, photo.getName(), photo.getPath(), 3, 0, "image/jpeg"});

		TransferParserPicturesHandler scan = new TransferParserPicturesHandler(RuntimeEnvironment.getApplication(), 2,
				"/backup/Photos", "", 0, null, TransType.BackupFile);
		scan.addCopyTaskFileArrayFromCursor(rows);

		// Exactly one task must come out, and it must belong to the DCIM/Camera folder, not the
		// folder of the empty twin.
		assertEquals(1, scan.backupTaskArray.size());
		assertEquals(photo.getParent(), scan.backupTaskArray.get(0).getFileFolder());
	}
}
