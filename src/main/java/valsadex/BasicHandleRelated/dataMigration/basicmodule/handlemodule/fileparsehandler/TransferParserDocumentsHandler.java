/*
 * Collects document files for backup by querying the MediaStore files table and passing the cursor
 * to the shared parser in TransferParserFileHandler. The query returns every row. Which rows
 * become tasks is decided per file by isNeedAddBackupList, which this class narrows to document
 * types through TransferFileType. When the backup task ends, the inherited end steps run first,
 * and then the finished listener is told that the document category is done.
 */
package valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.fileparsehandler;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dataMigration.TransferFileType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;

import java.io.File;

public class TransferParserDocumentsHandler extends TransferParserFileHandler {
	/**
	 * External-volume files table, read by acceptExternalFiles.
	 */
	private Uri mFilesUri = MediaStore.Files.getContentUri("external");
	/**
	 * Internal-volume files table, read by acceptInternalFiles.
	 */
	private Uri mInternalUri = MediaStore.Files.getContentUri("internal");
	/**
	 * Each ? binds in order to one entry of selectionArgs, so the two must keep the same count,
	 * twelve here.
	 */
	String selection = 
	        "mime_type =? or mime_type = ?  or mime_type = ? or mime_type = ?  or mime_type = ? or mime_type = ?  or mime_type = ? or mime_type = ?  or mime_type = ? or mime_type = ?  or mime_type = ? or mime_type = ? ";
	
	String selectionArgs[] = {
	        "application/pdf", 
	        "application/rft",
	        "application/msword", 
	        "application/vnd.openxmlformats-officedocument.wordprocessingml.document", 
	        "application/vnd.ms-excel", 
	        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
	        "application/vnd.ms-excel", 
	        "application/vnd.ms-excel.sheet.macroenabled.12", 
	        "application/vnd.ms-excel.template.macroenabled.12",
	        "application/vnd.ms-excel.addin.macroenabled.12", 
	        "application/vnd.ms-powerpoint", 
	        "application/vnd.openxmlformats-officedocument.presentationml.presentation"
	        };
    /**
     * Column order matters, because the cursor parser reads the file path from index 2 (DATA) and
     * the size from index 3 (SIZE).
     */
    private String[] mProjection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.MIME_TYPE
        };
    
    public TransferParserDocumentsHandler(Context context, int fileType, String backupPath, String backupSdcardPath, int userID, IBackupContentFinished iBackupContentFinished, TransType transType){
        super(context, fileType, backupPath, backupSdcardPath, userID, iBackupContentFinished, transType);
    }

	@Override
	protected void acceptExternalFiles() {
		// A null selection and a null sort order ask for every row of the external files table,
		// and filtering then happens row by row in the parser.
		Cursor c =  WDApplication.getInstance().getContentResolver().query(mFilesUri, mProjection,  
                null, null, null); 
		// The parser returns at once on a null cursor. The cursor is closed only after parsing,
		// and only when the query produced one.
		addCopyTaskFileArrayFromCursor(c);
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
    protected boolean isNeedAddBackupList(File file)
    {
    	// Overrides the base hook, which accepts every file, so only files that TransferFileType
    	// classes as documents go on to task building.
    	return TransferFileType.isTransferDocumentType(file);
    }
	
	@Override
	protected void endBackupTaskCommmandHandle() {
		super.endBackupTaskCommmandHandle();
		// Runs after the inherited end steps, so the listener hears of the document category last.
		this.mIBackupContentFinished.backupFinishedHandle(SelectContentType.SCT_DOCUMENT);
	}
	
	
	private boolean isBackupFileType(File file) {
		boolean isCanBackup = false;
		// Trims and lowercases the name, so " Report.PDF " becomes "report.pdf" and matches the
		// .pdf suffix. A name like "notes.txt" matches no suffix and returns false.
		String filename = file.getName().trim().toLowerCase();
		if(filename.endsWith(".pdf") || filename.endsWith(".rft") 
				|| filename.endsWith(".doc") || filename.endsWith(".docx")
				|| filename.endsWith(".xls") || filename.endsWith(".xlsx") 
				|| filename.endsWith(".xlt")  
				|| filename.endsWith(".xlsm") || filename.endsWith(".xlam")
				|| filename.endsWith(".ppt")  || filename.endsWith(".pptx")){
			isCanBackup = true;
		}
		return isCanBackup;
	}
}
