package valsadex.BasicHandleRelated.localmedia.data.operate;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

/**
 * Keeps the phone's media store in step with files the app writes or deletes, so that galleries
 * and players show what is really there.
 */
public class OperateLocalMedia {

	private static OperateLocalMedia ourInstance = new OperateLocalMedia();

	public static OperateLocalMedia getInstance() {
		return ourInstance;
	}

	private OperateLocalMedia() {
	}

	/** Adds or refreshes a written file in the media store. */
	public void updateMediaSqlite(Context context, String filePath) {
		if (context == null || filePath == null || filePath.length() == 0) {
			return;
		}
		MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
	}

	/** Removes a deleted file's entry from the media store. */
	public void updateDeleteMediaSqlite(Context context, String filePath) {
		if (context == null || filePath == null || filePath.length() == 0) {
			return;
		}
		context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
				MediaStore.MediaColumns.DATA + "=?", new String[]{filePath});
	}
}
