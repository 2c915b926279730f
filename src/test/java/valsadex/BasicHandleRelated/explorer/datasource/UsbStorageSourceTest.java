/*
 * Tests the USB storage path end to end. Robolectric's UsbManager shadow is given an attached,
 * permitted accessory, and UstorageDeviceInstance then initialises the device's file system.
 * ExplorerStorageDataSourceHandler lists the disk root into a FileNodeArrayManage.
 * FileListStorageWebDavCommandHandler then copies the selected nodes under TRANSFER_NO_HTTP and
 * pastes them into a %-encoded phone folder, polling the looper until the copies reach their
 * expected lengths. Files made on the disk are removed in the finally block.
 */
package valsadex.BasicHandleRelated.explorer.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.SelvoTro.SelectPath.CopyAndMoveActivity;
import com.SelvoTro.basicframe.TabBarActivity;
import com.SelvoTro.initframe.UstorageDeviceInstance;
import com.jni.AOADeviceHandle;
import com.jni.UStorageDeviceModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.ICommandCallback;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.explorer.datasource.webdavcmd.FileListStorageWebDavCommandHandler;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

/**
 * The USB storage device: once plugged in, the explorer lists its files, and a listed file whose name holds a %-code
 * is copied to the phone as it is, not as the name it decodes to, which is beside it, as is a folder whose name and
 * sub-folder's name hold a %.
 */
@RunWith(RobolectricTestRunner.class)
public class UsbStorageSourceTest {

	@Test
	public void aPluggedInDeviceIsListedByTheExplorerAndAListedFileCopiedToThePhone() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
		UsbAccessory accessory = new UsbAccessory("POWER7", "UStorage", "stand-in", "1.0", "", "US0000000001");
		// The accessory must be attached and granted, or the attach call finds no device it may
		// open.
		Shadows.shadowOf(usbManager).setAttachedUsbAccessory(accessory);
		Shadows.shadowOf(usbManager).grantPermission(accessory);
		final List<Integer> initSteps = new ArrayList<Integer>();
		UstorageDeviceInstance.getInstance().tryAttcheDeviceHandle(app,
				new AOADeviceHandle.AOADevicePlugHandle.IFileSystemInitSucc() {
					@Override
					public void fileSystemInitType(int type, int result, int mode) {
						initSteps.add(type);
					}
				});
		// The callback is expected to have reached FILESYSTEM_INITEND by the time
		// tryAttcheDeviceHandle returns.
		assertTrue(initSteps.contains(UstorageDeviceInstance.FILESYSTEM_INITEND));
		File disk = UStorageDeviceModule.getInstance().gStorageCommandHandle.getDisk();
		File photo = new File(disk, "usbtest-photo.jpg");
		try (FileWriter w = new FileWriter(photo)) {
			w.write("jpeg");
		}
		File coded = new File(disk, "u%43v.txt");
		File decoded = new File(disk, "uCv.txt");
		Files.write(coded.toPath(), "coded name".getBytes(StandardCharsets.UTF_8));
		// Both names exist on the disk with different contents, so a copy of the decoded name
		// would bring over "plain".
		Files.write(decoded.toPath(), "plain".getBytes(StandardCharsets.UTF_8));
		File folder = new File(disk, "Heft%32");
		new File(folder, "Sub 2%").mkdirs();
		Files.write(new File(folder, "Sub 2%/inner.txt").toPath(), "in Sub 2%".getBytes(StandardCharsets.UTF_8));
		File phone = new File(AppPathInfo.app_sdcard, "Stick 收件");
		phone.mkdirs();
		// Gives the phone 90000 free blocks; without this the shadow reports no space.
		ShadowStatFs.registerStats(new File(AppPathInfo.app_sdcard), 100000, 90000, 90000);
		try {
			FileNodeArrayManage nodes = new FileNodeArrayManage();
			final List<Integer> finished = new ArrayList<Integer>();
			ExplorerStorageDataSourceHandler source = new ExplorerStorageDataSourceHandler(new IDataSourceHandleCallBack() {
				@Override
				public void finishAcceptDataHandle(int dataType) {
					finished.add(dataType);
				}
			}, nodes, false);
			source.queryFileListForFolderPath("/");
			// The query fills the source; the sync moves the results into the nodes array.
			source.syncFileListToFileNodeArray();
			boolean listed = false;
			for (FileNode node : nodes.getFileNodeArray()) {
				// "jpeg" is four bytes, so the listed size is "4".
				listed |= "usbtest-photo.jpg".equals(node.getFileName()) && "4".equals(node.getFileSize());
			}
			assertTrue(listed);
			// The callback fires exactly once for the one listing.
			assertEquals(1, finished.size());

			// the transfer way a login to the stick sets
			FunctionSwitch.TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_NO_HTTP;
			// Select "u%43v.txt" › Copy to › a phone folder, as the explorer hands them on
			for (FileNode node : nodes.getFileNodeArray()) {
				// Only the %-named file is selected; all other nodes are cleared.
				node.setFileIsSelected("u%43v.txt".equals(node.getFileName()));
			}
			FileListStorageWebDavCommandHandler commands = new FileListStorageWebDavCommandHandler(new ICommandCallback() {
				@Override
				public void callback(int methodResult) {
				}
			}, app);
			commands.setFileNodeArrayManage(nodes);
			commands.copyData();
			TabBarActivity.DEST_PATHTYPE = CopyAndMoveActivity.SourceIndexLocal;
			// the folder picker gives the phone's folders %-encoded
			commands.setCopyDestPath(UtilTools.getURLCodeInfoFromUTF8(phone.getPath()));
			commands.pasteData(false);
			File copy = new File(phone, "u%43v.txt");
			// Polls up to 100 × 100 ms until the copy's length matches the source file.
			for (int i = 0; i < 100 && copy.length() != coded.length(); i++) {
				Thread.sleep(100);
				Shadows.shadowOf(Looper.getMainLooper()).idle();
			}
			// The phone folder holds only the raw-named file; nothing under the decoded name.
			assertEquals("[u%43v.txt]", Arrays.toString(phone.list()));
			assertEquals("coded name", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));

			// and the folder "Heft%32", its sub-folder "Sub 2%" with a file in it, under their own names
			for (FileNode node : nodes.getFileNodeArray()) {
				node.setFileIsSelected("Heft%32".equals(node.getFileName()));
			}
			// copyData is run again so the new selection is picked up.
			commands.copyData();
			commands.setCopyDestPath(UtilTools.getURLCodeInfoFromUTF8(phone.getPath()));
			commands.pasteData(false);
			File inner = new File(phone, "Heft%32/Sub 2%/inner.txt");
			// The wait allows up to 30 s; 9 is the byte length of "in Sub 2%".
			for (int i = 0; i < 300 && inner.length() != 9; i++) {
				Thread.sleep(100);
				Shadows.shadowOf(Looper.getMainLooper()).idle();
			}
			List<String> copied = Arrays.asList(phone.list());
			Collections.sort(copied);
			// Sorted, since File.list gives no order.
			assertEquals("[Heft%32, u%43v.txt]", copied.toString());
			assertEquals("in Sub 2%", new String(Files.readAllBytes(inner.toPath()), StandardCharsets.UTF_8));
		} finally {
			// Removes the disk files innermost first, so each folder is empty when it is deleted.
			photo.delete();
			coded.delete();
			decoded.delete();
			new File(folder, "Sub 2%/inner.txt").delete();
			new File(folder, "Sub 2%").delete();
			folder.delete();
		}
	}
}
