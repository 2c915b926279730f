/*
 * Collects video files for backup by querying the MediaStore video tables and passing each cursor
 * to the shared parser in TransferParserFileHandler. No extra type filter is applied, so every row
 * that passes the parser's own checks becomes a backup task. When the backup task ends, the
 * inherited end steps run first and then the finished listener is told that the video category is
 * done.
 */
package valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.fileparsehandler;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;

public class TransferParserVideosHandler extends TransferParserFileHandler {
	/**
	 * Final and static, so every handler queries the same external video table.
	 */
	private static final Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	private static final Uri mInternalUri  = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
    /**
     * Path at index 2 and size at index 3 are read by position in the parser, so new columns
     * belong at the end.
     */
    private String[] mProjection = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MIME_TYPE
    };

	public TransferParserVideosHandler(Context context, int fileType, String backupPath, String backupSdcardPath, int userID, IBackupContentFinished iBackupContentFinished, TransType transType){
		super(context, fileType, backupPath, backupSdcardPath, userID, iBackupContentFinished, transType);
	}
	
	@Override
	protected void acceptExternalFiles() {
		// Returns every video row on the external volume, because nothing is filtered in the
		// query.
		Cursor c =  WDApplication.getInstance().getContentResolver().query(uri, mProjection,  
                null, null, null); 
		addCopyTaskFileArrayFromCursor(c);
		// The cursor is closed after parsing, since the parser reads it directly.
		if (c != null)
			c.close();
	}

	@Override
	protected void acceptInternalFiles() {
		Cursor c =  WDApplication.getInstance().getContentResolver().query(mInternalUri, mProjection,  
                null, null, null); 
		addCopyTaskFileArrayFromCursor(c);
		if (c != null)
			c.close();
		
	}
	
	@Override
	protected void endBackupTaskCommmandHandle() {
		super.endBackupTaskCommmandHandle();
		// Runs after the inherited end steps, reporting the video category.
		this.mIBackupContentFinished.backupFinishedHandle(SelectContentType.SCT_VIDEO);
	}
	
}
