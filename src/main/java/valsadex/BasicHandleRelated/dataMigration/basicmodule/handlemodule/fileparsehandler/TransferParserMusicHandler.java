/*
 * Collects audio files for backup by querying the MediaStore audio tables and passing each cursor
 * to the shared parser in TransferParserFileHandler. Every file that the parser's own checks
 * accept becomes a task, because no type filter is added here. When the backup task ends, the
 * inherited end steps run and then the finished listener is told that the music category is done.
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

public class TransferParserMusicHandler extends TransferParserFileHandler{
	/**
	 * Shared by all instances, and queried by acceptExternalFiles.
	 */
	private static Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	private static Uri mInternalUri  = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
	/**
	 * Order matters, because the parser reads the path from index 2 and the size from index 3.
	 */
	private String[] mProjection = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MIME_TYPE
    };
	
	public TransferParserMusicHandler(Context context, int fileType, String backupPath, String backupSdcardPath, int userID, IBackupContentFinished iBackupContentFinished, TransType transType){
		super(context, fileType, backupPath, backupSdcardPath, userID, iBackupContentFinished, transType);
	}
	
	@Override
	protected void acceptExternalFiles() {
		// Null selection, arguments and sort order return every audio row on the external volume.
		Cursor c =  WDApplication.getInstance().getContentResolver().query(uri, mProjection,  
                null, null, null); 
		addCopyTaskFileArrayFromCursor(c);
		// The parser ignores a null cursor, and the close is guarded the same way.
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
		// Reported after the inherited end steps have run.
		this.mIBackupContentFinished.backupFinishedHandle(SelectContentType.SCT_MUSIC);
	}
}
