/*
 * Builds FileNodes under known phone folders and passes them to ClassifyBackupData, which fills a
 * map keyed by class constants. A second test stores one backup record through
 * PhoneBackupSqlManager and checks the match rules of isHasBackup. A record matches only on the
 * same serial, name, size and time, and deleteBackupRecord removes it. The manager must be given a
 * context through initDao before use.
 */
package com.SelvoTro.newphonebackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.SelvoTro.newphonebackup.bean.PhoneBackupInfo;
import com.SelvoTro.newphonebackup.database.PhoneBackupSqlManager;
import com.SelvoTro.newphonebackup.datasourcehandler.ClassifyBackupData;
import com.SelvoTro.newphonebackup.datasourcehandler.GetAllDataSourceHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * The phone backup: new pictures and videos are sorted into their classes, and what was backed
 * up is kept as a record for the device it went to.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBackupJobTest {

	/**
	 * Only the path and the type mark are set. Every other field of the node stays at its default.
	 */
	private static FileNode file(String path, int typeMark) {
		FileNode node = new FileNode();
		node.setFilePath(path);
		node.setFileTypeMarked(typeMark);
		return node;
	}

	@Test
	public void newPicturesAndVideosAreSortedIntoTheirClasses() {
		String sd = GetAllDataSourceHandler.APP_SDCARD;
		// There are six files, one expected per class. The camera picture and camera video share a
		// folder, so only their type marks (4 and 6) can separate them. The Download picture
		// matches no known folder and is expected in OTHER_PIC.
		List<FileNode> noBackup = Arrays.asList(
				file(GetAllDataSourceHandler.CAMERA_PATHA + "/IMG_1.jpg", 4),
				file(GetAllDataSourceHandler.CAMERA_PATHA + "/VID_1.mp4", 6),
				file(sd + "/Pictures/Screenshots/s.png", 4),
				file(sd + "/tencent/MicroMsg/WeiXin/w.jpg", 4),
				file(sd + "/tencent/QQ_Images/q.jpg", 4),
				file(sd + "/Download/other.jpg", 4));
		HashMap<String, List<FileNode>> classes = new HashMap<String, List<FileNode>>();
		// The first argument is the map to fill and the second is the list not yet backed up. The
		// eight empty lists give the classifier nothing else to sort.
		new ClassifyBackupData(classes, noBackup, new ArrayList<FileNode>(), new ArrayList<FileNode>(),
				new ArrayList<FileNode>(), new ArrayList<FileNode>(), new ArrayList<FileNode>(),
				new ArrayList<FileNode>(), new ArrayList<FileNode>()).classIfybackupData();
		// Each class must hold exactly one node, so no file may land in two classes or in none.
		assertEquals(1, classes.get(ClassifyBackupData.CAMERA_PIC).size());
		assertEquals(1, classes.get(ClassifyBackupData.CAMERA_VIDEO).size());
		assertEquals(1, classes.get(ClassifyBackupData.SCREENSHOTS_PIC).size());
		assertEquals(1, classes.get(ClassifyBackupData.WECHAT_SAVE_PIC).size());
		assertEquals(1, classes.get(ClassifyBackupData.QQ_SAVE_PIC).size());
		assertEquals(1, classes.get(ClassifyBackupData.OTHER_PIC).size());
	}

	@Test
	public void theBackupRecordIsKeptPerDeviceAndFile() {
		PhoneBackupSqlManager manager = PhoneBackupSqlManager.getInstance();
		manager.initDao(RuntimeEnvironment.getApplication());
		// The fourth and fifth values are the size (1200) and the time (99). The same order is
		// used by isHasBackup and deleteBackupRecord below.
		assertTrue(manager.addHasBackupList(new PhoneBackupInfo(0, "SN1", "IMG_1.jpg", 1200L, 99L, "Default", "/data/UsbDisk1/Volume1")));

		assertTrue(manager.isHasBackup("SN1", "IMG_1.jpg", 1200L, 99L, "/data/UsbDisk1/Volume1"));
		// Another device, or a file changed since, is not backed up.
		assertFalse(manager.isHasBackup("SN2", "IMG_1.jpg", 1200L, 99L, "/data/UsbDisk1/Volume1"));
		// Only the size differs from the stored 1200, which is enough to count the file as not
		// backed up.
		assertFalse(manager.isHasBackup("SN1", "IMG_1.jpg", 1300L, 99L, "/data/UsbDisk1/Volume1"));

		// The delete call takes no device path. It is matched on serial, name, size and time.
		assertTrue(manager.deleteBackupRecord("SN1", "IMG_1.jpg", 1200L, 99L));
		assertFalse(manager.isHasBackup("SN1", "IMG_1.jpg", 1200L, 99L, "/data/UsbDisk1/Volume1"));
	}
}
