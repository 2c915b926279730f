/*
 * Puts three pictures, a.jpg, b.jpg and c.jpg, both into the media library (row plus file) and
 * into the app's photo table, then opens PicPreviewActivity at the index given as the currentindex
 * extra. The tests check that the title follows the pager, and that confirming DelPhotoDialog
 * removes the file and its media row and leaves the pager on the picture before. They also check
 * that an index past the list makes the viewer finish.
 */
package com.SelvoTro.photoPreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.SelvoTro.PhotoPlayer.dialog.DelPhotoDialog;
import com.valnofen.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.dbmanage.dbhdobject.MediaDataOpt;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * The picture viewer opens at the chosen picture of the play list, swipes to the next one and
 * deletes the one on show, file and media library row; a start index outside the list closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PicturePreviewJobTest {

	/**
	 * Each file path comes from the DATA column of the row just inserted, so the bytes are written
	 * to the file that the media library row names.
	 */
	private static List<FileNode> pictures() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		List<FileNode> nodes = new ArrayList<FileNode>();
		for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
			// saved into the media library as a camera app does: the row, then the bytes into its file
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
			values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/");
			File f;
			try (Cursor row = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values),
					new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
				row.moveToFirst();
				f = new File(row.getString(0));
			}
			// The folder of that path may not exist yet, so it is made before writing.
			f.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(f);
			out.write(new byte[] {1, 2, 3});
			out.close();
			FileNode node = new FileNode();
			node.setFileName(name);
			node.setFilePath(f.getPath());
			node.setFileDevPath(f.getPath());
			node.setFileType("jpg");
			node.setFileTypeMarked(2);
			node.setFileIsLocal(true);
			nodes.add(node);
		}
		MediaDataOpt opt = new MediaDataOpt(MediaDataOpt.TABLE_MEDIAPHOTO);
		// The photo table is emptied first, so the viewer's list is exactly these three pictures,
		// in order.
		opt.deleteAllRecord();
		opt.insertMultiRecord(nodes);
		return nodes;
	}

	private static Intent at(int index) {
		return new Intent(RuntimeEnvironment.getApplication(), PicPreviewActivity.class).putExtra("currentindex", index);
	}

	@Test
	public void openSwipeAndDelete() throws Exception {
		List<FileNode> nodes = pictures();
		PicPreviewActivity activity = Robolectric.buildActivity(PicPreviewActivity.class, at(1)).setup().get();
		TextView title = (TextView) activity.findViewById(R.id.top_tool_title_textview);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_pic_preview);
		// Index 1 of a, b, c is b.jpg.
		assertEquals("b.jpg", title.getText().toString());

		pager.setCurrentItem(2);
		assertEquals("c.jpg", title.getText().toString());

		activity.findViewById(R.id.top_tool_delete_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof DelPhotoDialog);
		((DelPhotoDialog) shown).btnOkHandle();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(new File(nodes.get(2).getFilePath()).exists());
		try (Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				null, MediaStore.MediaColumns.DATA + "=?", new String[] {nodes.get(2).getFilePath()}, null)) {
			assertEquals(0, rows.getCount());
		}
		// After c.jpg at index 2 is deleted, two pictures remain and the viewer falls back to
		// b.jpg, the one before it.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("b.jpg", title.getText().toString());
	}

	@Test
	public void anIndexOutsideTheListClosesTheViewer() throws Exception {
		pictures();
		// Index 7 is past the three pictures, so the viewer finishes during setup.
		PicPreviewActivity activity = Robolectric.buildActivity(PicPreviewActivity.class, at(7)).setup().get();
		assertTrue(activity.isFinishing());
	}
}
