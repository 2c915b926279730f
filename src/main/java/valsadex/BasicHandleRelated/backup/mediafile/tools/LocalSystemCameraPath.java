package valsadex.BasicHandleRelated.backup.mediafile.tools;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's camera folders: the usual ones under DCIM that exist, or DCIM itself when none
 * does.
 */
public class LocalSystemCameraPath {

	private static final String[] CAMERA_FOLDERS = {"Camera", "100ANDRO", "100MEDIA"};

	public static List<String> get() {
		List<String> paths = new ArrayList<String>();
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		for (String name : CAMERA_FOLDERS) {
			File folder = new File(dcim, name);
			if (folder.isDirectory()) {
				paths.add(folder.getPath());
			}
		}
		if (paths.isEmpty() && dcim.isDirectory()) {
			paths.add(dcim.getPath());
		}
		return paths;
	}
}
