/*
 * Checks that a search typed into the device list's search box finds matching names in the opened
 * folder and in its subfolders, whatever their case. The test builds a small file tree in the
 * logged-in device folder and opens the file-manage activity. It opens the folder through the
 * right-hand navigate view and submits two queries through that page's toolbar SearchView. After
 * each query it compares the names the list shows. Every step waits on fixed idle times, so the
 * order of calls matters: open, wait, search, wait.
 */
package com.SelvoTro.Explorer;

import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.field;
import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.idle;
import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.loggedIn;
import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.names;
import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.open;
import static com.SelvoTro.Explorer.ExplorerDeviceBrowseJobTest.shownList;
import static org.junit.Assert.assertEquals;

import android.widget.SearchView;

import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.basicframe.navigate.NavigateView;
import com.valnofen.application.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * Job 6: a name typed in the device list's search box is searched for on the device, in the
 * folder and below it, whatever its case, and the list shows what the device found.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerDeviceSearchJobTest {

	@Test
	public void aNameIsSearchedOnTheDeviceInTheFolderAndBelow() throws Exception {
		// The nanoTime suffix gives each run its own folder, so files left by another run cannot
		// join the expected names.
		String folder = "search" + System.nanoTime();
		File dir = loggedIn(folder);
		// The match Beach.jpg sits two levels down. Finding it proves the search goes below the
		// folder, not just into it.
		new File(dir, "Trips/2019").mkdirs();
		Files.write(new File(dir, "Trips/2019/Beach.jpg").toPath(), new byte[4]);
		Files.write(new File(dir, "beach-notes.txt").toPath(), new byte[2]);
		Files.write(new File(dir, "other.txt").toPath(), new byte[2]);
		ExplorerFileManageActivity activity = Robolectric.buildActivity(ExplorerFileManageActivity.class).setup().get();
		NavigateView navi = (NavigateView) field(activity, "mRightDeviceNaviView");
		// This waits for the device list to load before a row can be opened. A shorter wait can
		// leave the list empty, and then open finds no row.
		idle(2000);
		open(shownList(navi), folder);
		idle(2000);
		// This is the baseline before any search: only the folder's direct children are listed, so
		// Beach.jpg is absent here.
		assertEquals("Trips beach-notes.txt other.txt", names(shownList(navi)));

		// The search box belongs to the page last pushed onto the navigate view, which is the
		// opened folder.
		FileListShowView shown = (FileListShowView) navi.getLastView();
		SearchView search = (SearchView) shown.getToolbarLayout().findViewById(R.id.iv_toobar_action_search);
		// Passing true submits the query at once. This is what starts the search, rather than only
		// filling the box.
		search.setQuery("BEACH", true);
		idle(3000);
		// The upper-case query matches both beach-notes.txt and Beach.jpg. The direct child comes
		// before the deeper match, and other.txt and the Trips folder drop out.
		assertEquals("beach-notes.txt Beach.jpg", names(shownList(navi)));

		// a search after a cancelled one is searched too
		shown.getToolbarLayout().findViewById(R.id.search_cancel_tv).performClick();
		// This query follows a cancel on the same page, so it checks that the cancelled search
		// does not block the next one.
		search.setQuery("NOTES", true);
		idle(3000);
		assertEquals("beach-notes.txt", names(shownList(navi)));
	}
}
