/*
 * Exercises rename on a device file through the explorer. `renameDialogFor` long-presses the named
 * row to select it, clicks the bottom "more" control and then the rename entry of the dialog it
 * opens, and returns the `RenameFileDialog`. A refused name is checked by the toast text and by
 * the original file staying put. An accepted one is checked on the device disk and in the
 * refreshed list.
 */
package com.SelvoTro.Explorer;

import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.field;
import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.idle;
import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.loggedIn;
import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.open;
import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.shownList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.Explorer.FileOperation.Popview.RenameFileDialog;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;
import com.SelvoTro.basicframe.navigate.NavigateView;
import com.valnofen.application.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Job 3 on the Wi-Fi disk: a long press selects a file, "more" then "rename" opens the rename
 * dialog; an empty name can't be confirmed, a name already in the folder is refused with a
 * message, and a new name with a space renames the file on the device under that name.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerDeviceRenameJobTest {

	private static RenameFileDialog renameDialogFor(ExplorerFileManageActivity activity, ListView list, String name) throws Exception {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode) list.getItemAtPosition(i)).getFileName())) {
				// Calls the long-click listener directly. The loop doesn't stop at a match, so
				// each row with that name is long-pressed.
				list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
			}
		}
		// Lets the selection settle before "more" is clicked; the dialog is then taken as the
		// latest one shown.
		idle(300);
		activity.findViewById(R.id.bottom_more_rl).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.explorer_copy_dialog_rename).performClick();
		idle(300);
		return (RenameFileDialog) ShadowDialog.getLatestDialog();
	}

	/** A long press leaves the list selecting, which the next case's explorer would start in. */
	@After
	public void leaveSelecting() {
		FileListNavigateBarXMLView.setIsSelected(false);
	}

	private static void type(RenameFileDialog dialog, String name) {
		((EditText) dialog.findViewById(R.id.renamefile_dialog_text)).setText(name);
	}

	@Test
	public void aFileIsRenamedAndAnEmptyOrTakenNameIsRefused() throws Exception {
		String folder = "rename" + System.nanoTime();
		File dir = loggedIn(folder);
		Files.write(new File(dir, "report.txt").toPath(), new byte[7]);
		Files.write(new File(dir, "taken.txt").toPath(), new byte[1]);
		ExplorerFileManageActivity activity = Robolectric.buildActivity(ExplorerFileManageActivity.class).setup().get();
		NavigateView navi = (NavigateView) field(activity, "mRightDeviceNaviView");
		idle(2000);
		open(shownList(navi), folder);
		idle(2000);

		RenameFileDialog dialog = renameDialogFor(activity, shownList(navi), "report.txt");
		// The field starts with the name minus its extension, "report" for "report.txt".
		assertEquals("report", ((EditText) dialog.findViewById(R.id.renamefile_dialog_text)).getText().toString());
		// Only spaces count as empty, so OK stays disabled.
		type(dialog, "  ");
		assertFalse(dialog.findViewById(R.id.basedialog_okbtn).isEnabled());
		// "taken" collides with taken.txt because the extension is kept on renaming.
		type(dialog, "taken");
		dialog.findViewById(R.id.basedialog_okbtn).performClick();
		idle(1500);
		assertEquals(Strings.getString(R.string.Explorer_MSG_Rename_Folder_fail, RuntimeEnvironment.getApplication()),
				ShadowToast.getTextOfLatestToast());
		assertTrue(new File(dir, "report.txt").isFile());

		dialog = renameDialogFor(activity, shownList(navi), "report.txt");
		// "summary 2" becomes "summary 2.txt". The 7-byte length below shows it is the same file.
		type(dialog, "summary 2");
		dialog.findViewById(R.id.basedialog_okbtn).performClick();
		idle(2000);
		assertFalse(new File(dir, "report.txt").exists());
		assertEquals(7, new File(dir, "summary 2.txt").length());
		ListView list = shownList(navi);
		// Still two files, and "summary 2.txt" sorts ahead of "taken.txt" into the first row.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("summary 2.txt", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_name)).getText().toString());
	}

	@Test
	public void aFileNamedLikeItsFolderTakesANameThatOnlyANeighbourOfTheFolderHas() throws Exception {
		String folder = "same" + System.nanoTime();
		File dir = loggedIn(folder);
		// A file inside the folder carrying the folder's own name, with no extension. Its sibling
		// folder "<name> b" is created one level up.
		Files.write(new File(dir, folder).toPath(), new byte[3]);
		new File(dir.getParentFile(), folder + " b").mkdir();
		ExplorerFileManageActivity activity = Robolectric.buildActivity(ExplorerFileManageActivity.class).setup().get();
		NavigateView navi = (NavigateView) field(activity, "mRightDeviceNaviView");
		idle(2000);
		open(shownList(navi), folder);
		idle(2000);

		RenameFileDialog dialog = renameDialogFor(activity, shownList(navi), folder);
		type(dialog, folder + " b");
		dialog.findViewById(R.id.basedialog_okbtn).performClick();
		idle(2000);
		// The rename must succeed, since "<name> b" exists only beside the folder and not inside
		// it. The 3 bytes show the file moved under the new name.
		assertEquals(3, new File(dir, folder + " b").length());
	}
}
