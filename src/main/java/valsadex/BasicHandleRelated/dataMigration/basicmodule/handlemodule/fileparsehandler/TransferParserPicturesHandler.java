/*
 * Collects image files for backup by querying the MediaStore image tables and passing each cursor
 * to the shared parser in TransferParserFileHandler. The queries pass no selection, so every row
 * reaches the parser, which applies its path, hidden-file, duplicate-name, size and backup-folder
 * checks. When the backup task ends, the inherited end steps run and then the finished listener is
 * told that the photo category is done.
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

public class TransferParserPicturesHandler extends TransferParserFileHandler{
	private static Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	private static Uri mInternalUri  = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
	/**
	 * Six placeholders, bound in order to the six MIME types in selectionArgs.
	 */
	private static String selection = "mime_type =? or mime_type = ? or mime_type = ? or mime_type = ? or mime_type = ? or mime_type = ? ";
	private static String selectionArgs[] = {"image/jpeg", "image/gif",
			"image/png", "image/x-ms-bmp", "image/vnd.wap.wbmp", "image/webp" };
	/**
	 * The parser relies on this order, reading DATA at index 2 and SIZE at index 3.
	 */
	private String[] mProjection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MIME_TYPE
    };
	
	public TransferParserPicturesHandler(Context context, int fileType, String backupPath, String backupSdcardPath, int userID, IBackupContentFinished iBackupContentFinished, TransType transType){
		super(context, fileType, backupPath, backupSdcardPath, userID, iBackupContentFinished, transType);
	}
	
	@Override
	protected void acceptExternalFiles() {
		// Every image row on the external volume, with no selection or sort order.
		Cursor c =  WDApplication.getInstance().getContentResolver().query(uri, mProjection,  
                null, null, null); 
		addCopyTaskFileArrayFromCursor(c);
		// The cursor is closed only after the parser has read all of it, and only if the query
		// returned one.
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
		// Runs after the inherited end steps, naming the photo category.
		this.mIBackupContentFinished.backupFinishedHandle(SelectContentType.SCT_PHOTO);
	}
}
