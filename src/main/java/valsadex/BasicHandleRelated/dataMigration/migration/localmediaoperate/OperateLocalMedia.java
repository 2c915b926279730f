package valsadex.BasicHandleRelated.dataMigration.migration.localmediaoperate;

import android.content.Context;
import android.media.MediaScannerConnection;

import valsadex.BasicHandleRelated.application.WDApplication;

/**
 * Tells the phone's media store about a file the migration wrote, so that galleries and players
 * show it.
 */
public class OperateLocalMedia {

	private static OperateLocalMedia ourInstance = new OperateLocalMedia();

	public static OperateLocalMedia getInstance() {
		return ourInstance;
	}

	private OperateLocalMedia() {
	}

	public void updateMediaSqlite(String filePath) {
		if (filePath == null || filePath.length() == 0) {
			return;
		}
		Context context = WDApplication.getInstance().getApplicationContext();
		MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
	}
}
