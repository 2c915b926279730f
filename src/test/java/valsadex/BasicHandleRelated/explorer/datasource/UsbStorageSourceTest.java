/*
 * Fakes a plugged-in USB accessory through Robolectric's UsbManager shadow and lets
 * UstorageDeviceInstance attach to it. It then writes a file on the disk the storage module
 * exposes and checks that ExplorerStorageDataSourceHandler lists that file from the root.
 * Attaching must finish, shown by a FILESYSTEM_INITEND step, before the disk is read. The test
 * file is removed in finally whether or not the listing assertions hold.
 */
package valsadex.BasicHandleRelated.explorer.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

import com.SelvoTro.initframe.UstorageDeviceInstance;
import com.jni.AOADeviceHandle;
import com.jni.UStorageDeviceModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

/**
 * The USB storage device: once plugged in, the explorer lists its files.
 */
@RunWith(RobolectricTestRunner.class)
public class UsbStorageSourceTest {

	@Test
	public void aPluggedInDeviceIsListedByTheExplorer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
		UsbAccessory accessory = new UsbAccessory("POWER7", "UStorage", "stand-in", "1.0", "", "US0000000001");
		// The accessory must be both attached and granted permission for tryAttcheDeviceHandle to
		// have an accessory it may open.
		Shadows.shadowOf(usbManager).setAttachedUsbAccessory(accessory);
		Shadows.shadowOf(usbManager).grantPermission(accessory);
		// Collects the type of every fileSystemInitType callback; only the presence of
		// FILESYSTEM_INITEND is checked, not the order or the result of the steps.
		final List<Integer> initSteps = new ArrayList<Integer>();
		UstorageDeviceInstance.getInstance().tryAttcheDeviceHandle(app,
				new AOADeviceHandle.AOADevicePlugHandle.IFileSystemInitSucc() {
					@Override
					public void fileSystemInitType(int type, int result, int mode) {
						initSteps.add(type);
					}
				});
		// The check comes right after the call, so the init steps must have run by the time
		// tryAttcheDeviceHandle returns.
		assertTrue(initSteps.contains(UstorageDeviceInstance.FILESYSTEM_INITEND));
		// The disk is read from gStorageCommandHandle only after the attach, and the device's
		// files for this run live there.
		File disk = UStorageDeviceModule.getInstance().gStorageCommandHandle.getDisk();
		File photo = new File(disk, "usbtest-photo.jpg");
		// Writes the four characters of "jpeg", so the listed size must be "4".
		try (FileWriter w = new FileWriter(photo)) {
			w.write("jpeg");
		}
		try {
			FileNodeArrayManage nodes = new FileNodeArrayManage();
			final List<Integer> finished = new ArrayList<Integer>();
			ExplorerStorageDataSourceHandler source = new ExplorerStorageDataSourceHandler(new IDataSourceHandleCallBack() {
				@Override
				public void finishAcceptDataHandle(int dataType) {
					finished.add(dataType);
				}
			}, nodes, false);
			// "/" is the device's root, and usbtest-photo.jpg was placed directly under the disk.
			source.queryFileListForFolderPath("/");
			source.syncFileListToFileNodeArray();
			boolean listed = false;
			for (FileNode node : nodes.getFileNodeArray()) {
				// Uses |= so that one node matching both the name and the size is enough; other
				// files already on the disk may be listed too.
				listed |= "usbtest-photo.jpg".equals(node.getFileName()) && "4".equals(node.getFileSize());
			}
			assertTrue(listed);
			// One query and one sync give exactly one finish callback.
			assertEquals(1, finished.size());
		} finally {
			photo.delete();
		}
	}
}
