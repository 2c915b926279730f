/*
 * Restores contacts from the device's backup folder for this phone. The contact directory is set
 * to root/Backup, then the phone's backup folder name, then the contacts folder. When a transfer
 * starts, the handler reports the get-data status and makes contacts the only selected content. It
 * then builds a RestoreContacts parser, asks it for the contact info and drops the other content
 * handlers.
 */
package valsadex.BasicHandleRelated.dataMigration.restore;

import android.content.Context;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.TransferContentHandle;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.TransferFolder;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.selectcontent.SelectContent;

import java.io.File;

/**
 * Restores this phone's backed-up contacts from the device's backup folder into the phone book.
 */
public class RestoreContactsHandler extends TransferContentHandle {

	public RestoreContactsHandler(Context context) {
		super(context);
	}

	@Override
	protected void initNotifyParamInfo() {
		mHandlerStatusNotify = "RestoreContactsHandleStatusNotification";
	}

	@Override
	protected void initTransferDir() {
		// The folder name comes from getBackupDirName, which builds and stores one from the phone
		// model on first use.
		mContactDir = TransferPathInfo.getAppBackupDir() + File.separator
				+ TransferPathInfo.getBackupDirName(mContext) + File.separator + TransferFolder.TF_CONTACTS;
	}

	@Override
	protected void accpetTransferContent() {
		// The path is rebuilt first because acceptContactContent below passes mContactDir to the
		// parser.
		initTransferDir();
		NotifyCode.sendBoradcastNotify(mHandlerStatusNotify, 0, BH_STATUS_GET_DATA, -1);
		// Clearing first leaves contacts as the only selected kind, even if the list held entries
		// from an earlier run.
		mSelectContentList.clear();
		SelectContent bsc = new SelectContent();
		bsc.setBSCType(SelectContentType.SCT_CONTACTS);
		mSelectContentList.add(bsc);
		acceptContactContent();
		mTransferParserContactHandler.getContactInfo();
		mTransferParserPicturesHandler = null;
		mTransferParserVideosHandler = null;
		mTransferParserMusicHandler = null;
		mTransferParserDocumentsHandler = null;
	}

	@Override
	protected void acceptContactContent() {
		mTransferParserContactHandler = new RestoreContacts(mContext, 19, mContactDir, "",
				mUserID, iBackupContentFinished, TransType.BackupFile);
	}
}
