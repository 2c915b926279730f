/*
 * Writes an 800×600 red JPEG into a folder on the emulated storage and lists it after a text file
 * in a FileNodeArrayManage. It then runs ThumbImageParserHandle over the array with a delegate
 * that records each redrawn row. Native graphics mode is needed so the bitmap is really encoded
 * and decoded. The test waits on a latch for the first redraw, ends the process for that delegate,
 * and then checks the saved thumbnail's size.
 */
package valsadex.BasicHandleRelated.thumbnails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.SelvoTro.basicframe.interfaces.IThumbImageHandleNotifyDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

/**
 * The thumbnails of a phone folder's list: each picture that has none gets one in the thumbnail
 * cache, and the list hears which row to redraw; rows of other kinds are passed over.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbImageParserHandleTest {

	private static FileNode node(File file, String type, int typeMarked) {
		FileNode node = new FileNode();
		node.setFileName(file.getName());
		node.setFilePath(file.getPath());
		node.setFileDevPath(file.getPath());
		node.setFileType(type);
		node.setFileTypeMarked(typeMarked);
		node.setFileIsLocal(true);
		return node;
	}

	@Test
	public void aPictureGetsItsThumbnailAndItsRowIsRedrawn() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "thumb-test");
		dir.mkdirs();
		File picture = new File(dir, "big.jpg");
		// A landscape picture, so the thumbnail's longer side, its width, is the one checked
		// against THUMB_MAX_SIDE.
		Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();

		List<FileNode> nodes = new ArrayList<FileNode>();
		// Row 0 is a text file (mark 10) and row 1 is the picture (mark 2), so only row 1 should
		// get a thumbnail.
		nodes.add(node(new File(dir, "notes.txt"), "txt", 10));
		nodes.add(node(picture, "jpg", 2));
		FileNodeArrayManage array = new FileNodeArrayManage();
		array.setFileNodeArray(nodes);

		final List<Integer> redrawn = new ArrayList<Integer>();
		// Counts down on the first redraw only; any later redraws are still added to redrawn.
		final CountDownLatch done = new CountDownLatch(1);
		IThumbImageHandleNotifyDelegate list = new IThumbImageHandleNotifyDelegate() {
			@Override
			public void refreshThumbImageShowForFileNode(int index) {
				redrawn.add(index);
				done.countDown();
			}
		};

		// The 0 and 1 are passed as given, with OptOrderRuleForLoop as the order; the test waits
		// below for the result rather than expecting it ready when this call returns.
		ThumbImageParserHandle.getInstance().beginFileArrayThumbImagehandleProcess(array, 0, 1,
				ThumbImageParserHandle.OptOrderRuleForLoop, list);

		// Fails if no row is redrawn within 20 seconds.
		assertTrue(done.await(20, TimeUnit.SECONDS));
		// Ends the process registered for this delegate before the checks.
		ThumbImageParserHandle.getInstance().endFileArrayThumbImageHandleProcess(list);
		// The first redrawn row is 1, the picture; the text row is passed over.
		assertEquals(1, (int) redrawn.get(0));
		FileNode pictureNode = array.getFileNodeArray().get(1);
		assertTrue(pictureNode.isExistFileThumbForLocal());
		// Reads the thumbnail from the local save path the node reports.
		java.io.InputStream in = new java.io.FileInputStream(pictureNode.acceptFileThumbLocalSavePath());
		Bitmap thumb = android.graphics.BitmapFactory.decodeStream(in);
		in.close();
		// Scaling leaves the longer side at exactly THUMB_MAX_SIDE; for 800×600 that side is the
		// width.
		assertEquals(GenerateThumb.THUMB_MAX_SIDE, Math.max(thumb.getWidth(), thumb.getHeight()));
	}
}
