/*
 * Describes the local copy as the source and the device folder and name as the target in a
 * CopyTaskInfoBean, shows the centre progress dialog, and starts an UploadTaskTransferHandle
 * thread with this object as its delegate. The transfer reports back through the delegate methods.
 * The finish call hides the dialog and posts a success or failure toast. The check call only hides
 * the dialog. The constructor sets the fields and nothing changes them afterwards.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodewpsopen;

import android.view.View;
import android.widget.Toast;

import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.transfer.handlemode.CopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.UploadTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.iface.ICopyTaskTransferDelegate;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;

/**
 * Uploads a device document that WPS has saved on the phone back over the original on the
 * device, with the centre progress shown while it runs.
 */
public class UploadWpsFileJNIWin implements ICopyTaskTransferDelegate
{
	private View mParentView;
	private String mLocalFilePath;
	private String mSaveFolder;
	private String mSaveName;

	public UploadWpsFileJNIWin(View parentView, String localFilePath, String saveFolder, String saveName)
	{
		mParentView = parentView;
		mLocalFilePath = localFilePath;
		mSaveFolder = saveFolder;
		mSaveName = saveName;
	}

	public void Open_Menu_PopWin()
	{
		LogWD.writeMsg(this, 64, "Open_Menu_PopWin() file = " + mLocalFilePath + " to " + mSaveFolder);
		File localFile = new File(mLocalFilePath);
		CopyTaskInfoBean copyTask = new CopyTaskInfoBean();
		// This is the same user-id chain as elsewhere. A null link throws out of this method
		// before the dialog is shown or any transfer starts.
		copyTask.setUserID(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUID());
		copyTask.setTaskType(1);
		copyTask.setOperateType(1);
		// replace the original on the device
		copyTask.setReplaceType(1);
		// The source name goes through UtilTools.getURLCodeInfoFromUTF8, while the target name
		// mSaveName is passed as given.
		copyTask.setFileFolder(localFile.getParent());
		copyTask.setFileName(UtilTools.getURLCodeInfoFromUTF8(localFile.getName()));
		copyTask.setSaveFolder(mSaveFolder);
		copyTask.setSaveName(mSaveName);
		// Time and size are read from the file at this moment. For a missing file,
		// File.lastModified and File.length both return 0, so the task carries size "0".
		copyTask.setCreateTime(UtilTools.getTimeFromLong(localFile.lastModified()));
		copyTask.setFileSize(String.valueOf(localFile.length()));
		copyTask.setStatus(0);
		copyTask.setFolder(false);

		// The dialog is shown before the transfer starts, so every hide call from the callbacks
		// comes after it.
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
		CopyTaskTransferHandle transferHandle = new UploadTaskTransferHandle();
		transferHandle.beginThreadToTransferFile(copyTask, this);
	}

	@Override
	public void finishCopyTaskCommandHandle(final int result)
	{
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
		// The toast goes through mParentView.post, so it runs on the view's UI thread whatever
		// thread delivers this result.
		mParentView.post(new Runnable()
		{
			@Override
			public void run()
			{
				// A result of 0 counts as success; any other value shows the failure message.
				WDApplication.getInstance().showToast(result == 0 ? R.string.Settings_MSG_Updata_Success : R.string.Settings_MSG_Updata_Fail, Toast.LENGTH_SHORT);
			}
		});
	}

	@Override
	public void finishChooiceReplaceResult(int result)
	{
	}

	@Override
	public void checkCopyTaskCommandHandle(JudgeType judgeType, int resultStatus)
	{
		// A check result only closes the progress dialog; no toast is shown for it.
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
	}
}
