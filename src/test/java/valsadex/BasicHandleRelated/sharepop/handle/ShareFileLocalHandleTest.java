/*
 * Builds a local FileNode for either a small picture or a folder and passes it to
 * ShareFileLocalHandle.share at the app-share position. Robolectric's application shadow records
 * any activity that is started. A shared picture therefore shows up as a chooser wrapping a send
 * intent, while a folder starts nothing and leaves the share-failed toast.
 */
package valsadex.BasicHandleRelated.sharepop.handle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.SelvoTro.Language.StringsShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * The share pop-up's first cell sends the chosen phone file to another app through the system
 * chooser; a choice that holds no file sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFileLocalHandleTest {

	/**
	 * Type and mark are set by hand: DIR and 1 for a folder, jpg and 2 for a file, the same marks
	 * a local listing gives.
	 */
	private static FileNode node(File file, boolean folder) {
		FileNode node = new FileNode();
		node.setFileName(file.getName());
		node.setFilePath(file.getPath());
		node.setFileDevPath(file.getPath());
		node.setFileType(folder ? "DIR" : "jpg");
		node.setFileTypeMarked(folder ? 1 : 2);
		node.setFileIsLocal(true);
		return node;
	}

	@Test
	public void aPictureIsSentToTheChooser() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File picture = new File(Environment.getExternalStorageDirectory(), "share-test.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[] {1, 2, 3});
		out.close();

		// The 2 and 0 after the position are passed as given.
		new ShareFileLocalHandle(app, node(picture, false)).share(ShareFileHandle.SHARE_POSITION_APP, 2, 0);

		// getNextStartedActivity returns the intent that share started, or null if none was
		// started.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertNotNull(chooser);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void aFolderAloneIsNotSent() {
		Application app = RuntimeEnvironment.getApplication();
		File folder = new File(Environment.getExternalStorageDirectory(), "share-folder");
		folder.mkdirs();

		new ShareFileLocalHandle(app, node(folder, true)).share(ShareFileHandle.SHARE_POSITION_APP, 2, 0);

		// No activity is started, and the share-failed toast is the latest one shown.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(StringsShare.get_ShareFail_Top(app), ShadowToast.getTextOfLatestToast());
	}
}
