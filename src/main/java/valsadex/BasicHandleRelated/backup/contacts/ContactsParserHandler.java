package valsadex.BasicHandleRelated.backup.contacts;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;

/**
 * Hub of the contacts backup and restore on the device: keeps whether one runs, its progress and
 * the backup file chosen for restore, and tells the screens each step through the
 * "ContactsParserHandlerNotification" broadcast (param1 the kind: 1 progress, 2 other message,
 * 3 error, 4 success, 5 file chosen; param2 the value).
 */
public class ContactsParserHandler {

	public static final String CONTACTS_NOTIFY = "ContactsParserHandlerNotification";

	public static final int NOTIFY_PROGRESS = 1;
	public static final int NOTIFY_OTHER_MSG = 2;
	public static final int NOTIFY_ERROR = 3;
	public static final int NOTIFY_SUCCESS = 4;
	public static final int NOTIFY_FILE_SELECTED = 5;

	/** 1 idle; anything else while a backup or restore runs. */
	public static final int STATUS_IDLE = 1;

	/** The vCard file the phone's contacts are written to before upload. */
	public static final String BACKUP_PATH = new File(AppPathInfo.getContactsBackupSavePath(), "contacts.vcf").getPath();

	private static ContactsParserHandler sInstance;

	private int mBackupRestoreStatus = STATUS_IDLE;
	private int mProgress = 0;
	private String mSelectPath;

	public static synchronized ContactsParserHandler getInstance() {
		if (sInstance == null) {
			sInstance = new ContactsParserHandler();
		}
		return sInstance;
	}

	private ContactsParserHandler() {
	}

	public int getBackupRestoreStatus() {
		return mBackupRestoreStatus;
	}

	public void setBackupRestoreStatus(int status) {
		LogWD.writeMsg(this, 32768, "setBackupRestoreStatus() status = " + status);
		mBackupRestoreStatus = status;
	}

	public int getProgress() {
		return mProgress;
	}

	public void setProgress(int progress) {
		mProgress = progress;
		NotifyCode.sendBoradcastNotify(CONTACTS_NOTIFY, NOTIFY_PROGRESS, progress, -1);
	}

	public void contactsHandlerOtherMsg(int msg) {
		LogWD.writeMsg(this, 32768, "contactsHandlerOtherMsg() msg = " + msg);
		NotifyCode.sendBoradcastNotify(CONTACTS_NOTIFY, NOTIFY_OTHER_MSG, msg, -1);
	}

	public void showErrorMsg(int errorCode) {
		LogWD.writeMsg(this, 32768, "showErrorMsg() errorCode = " + errorCode);
		NotifyCode.sendBoradcastNotify(CONTACTS_NOTIFY, NOTIFY_ERROR, errorCode, -1);
	}

	/** A backup (type 2) or restore finished; result is the file's name on the device. */
	public void contactsHandlerSucess(int type, String result) {
		LogWD.writeMsg(this, 32768, "contactsHandlerSucess() type = " + type + " result = " + result);
		mProgress = 100;
		NotifyCode.sendBoradcastNotify(CONTACTS_NOTIFY, NOTIFY_SUCCESS, result);
	}

	/** The user chose which backup on the device to restore. */
	public void fileListSelectPath(String path) {
		LogWD.writeMsg(this, 32768, "fileListSelectPath() path = " + path);
		mSelectPath = path;
		NotifyCode.sendBoradcastNotify(CONTACTS_NOTIFY, NOTIFY_FILE_SELECTED, path);
	}

	public String getSelectPath() {
		return mSelectPath;
	}
}
