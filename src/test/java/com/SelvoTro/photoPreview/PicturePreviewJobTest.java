/*
 * Writes three small jpg files under DCIM and replaces the photo table's records with them.
 * PicPreviewActivity is then started at a given index. The first test checks the title as the
 * pager moves, and deletes the shown picture through DelPhotoDialog. The second test starts at an
 * index beyond the list and expects the activity to finish at once.
 */
package com.SelvoTro.photoPreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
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
 * deletes the one on show; a start index outside the list closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PicturePreviewJobTest {

	/**
	 * The helper returns the nodes in list order a, b, c, the same order as the stored records, so
	 * an index into the list names a picture.
	 */
	private static List<FileNode> pictures() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dir.mkdirs();
		List<FileNode> nodes = new ArrayList<FileNode>();
		for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
			File f = new File(dir, name);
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
		// Clearing the table first makes the list exactly these three pictures, whatever earlier
		// tests stored.
		opt.deleteAllRecord();
		opt.insertMultiRecord(nodes);
		return nodes;
	}

	/**
	 * currentindex is the position in the stored list that the viewer opens at.
	 */
	private static Intent at(int index) {
		return new Intent(RuntimeEnvironment.getApplication(), PicPreviewActivity.class).putExtra("currentindex", index);
	}

	@Test
	public void openSwipeAndDelete() throws Exception {
		List<FileNode> nodes = pictures();
		PicPreviewActivity activity = Robolectric.buildActivity(PicPreviewActivity.class, at(1)).setup().get();
		TextView title = (TextView) activity.findViewById(R.id.top_tool_title_textview);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_pic_preview);
		assertEquals("b.jpg", title.getText().toString());

		// The title is checked right after the page change without idling the looper, so it must
		// update within setCurrentItem.
		pager.setCurrentItem(2);
		assertEquals("c.jpg", title.getText().toString());

		activity.findViewById(R.id.top_tool_delete_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof DelPhotoDialog);
		((DelPhotoDialog) shown).btnOkHandle();
		shadowOf(Looper.getMainLooper()).idle();

		// The file is removed from storage, not just from the list.
		assertFalse(new File(nodes.get(2).getFilePath()).exists());
		assertEquals(2, pager.getAdapter().getCount());
		// After c.jpg at position 2 is removed, 2 pictures remain and the viewer shows b.jpg, the
		// one before it.
		assertEquals("b.jpg", title.getText().toString());
	}

	@Test
	public void anIndexOutsideTheListClosesTheViewer() throws Exception {
		pictures();
		// Index 7 is beyond the 3 stored pictures, so the viewer must finish during setup.
		PicPreviewActivity activity = Robolectric.buildActivity(PicPreviewActivity.class, at(7)).setup().get();
		assertTrue(activity.isFinishing());
	}
}
