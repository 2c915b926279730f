/*
 * Turns a tap on the share pop-up into an action on the chosen files. share routes the favourite
 * cell to addToFavorite and every other cell to the subclass's shareToApp, which must finish by
 * calling sendFiles. sendFiles makes URIs from the local paths, builds one send intent typed by
 * getShareMimeType, and opens a chooser. With no nodes, nothing happens at all, not even a toast.
 */
package valsadex.BasicHandleRelated.sharepop.handle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.Language.StringsShare;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.DlnaFileInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.FileOpenSetOpenProperty;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What a tap on the share pop-up does with the chosen files. The cells of ShareAdapter, by
 * position: 0 and 2 send the files to another app (the second as an e-mail), 1 sends pictures
 * to a photo app, 3 adds the files to the user's DLNA favourites. The local and device
 * subclasses differ in how they get the file onto the phone first.
 */
public abstract class ShareFileHandle
{
	public static final int SHARE_POSITION_APP = 0;
	public static final int SHARE_POSITION_PHOTO = 1;
	public static final int SHARE_POSITION_EMAIL = 2;
	public static final int SHARE_POSITION_FAVORITE = 3;

	/** saveType of a favourite in the dlnafileinfo table. */
	public static final int SAVE_TYPE_FAVORITE = 2;

	protected Context context;
	/**
	 * The nodes are copied into this handle's own list, so later changes to the caller's list
	 * don't change what gets shared. A null node or list leaves it empty.
	 */
	protected List<FileNode> fileNodes = new ArrayList<FileNode>();

	public ShareFileHandle(Context context, FileNode fileNode)
	{
		this.context = context;
		if (fileNode != null)
		{
			fileNodes.add(fileNode);
		}
	}

	public ShareFileHandle(Context context, List<FileNode> fileNodes)
	{
		this.context = context;
		if (fileNodes != null)
		{
			this.fileNodes.addAll(fileNodes);
		}
	}

	public void share(int position, int shareType, int shareFrom)
	{
		LogWD.writeMsg(this, 64, "share() position = " + position + " shareType = " + shareType + " shareFrom = " + shareFrom + " files = " + fileNodes.size());
		if (fileNodes.isEmpty())
		{
			return;
		}
		if (position == SHARE_POSITION_FAVORITE)
		{
			addToFavorite();
		}
		else
		{
			shareToApp(position);
		}
	}

	/** Gets the files onto the phone if need be, then calls sendFiles with their local paths. */
	protected abstract void shareToApp(int position);

	protected void sendFiles(int position, List<String> localPaths)
	{
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (String path : localPaths)
		{
			uris.add(getUriForFile(new File(path)));
		}
		// This is reached when every file was skipped (folders, missing files, failed downloads).
		// The failure toast is shown and no chooser opens.
		if (uris.isEmpty())
		{
			WDApplication.getInstance().showToast(StringsShare.get_ShareFail_Top(context), Toast.LENGTH_SHORT);
			return;
		}

		Intent intent;
		// One file uses ACTION_SEND with a single stream extra. Several use ACTION_SEND_MULTIPLE
		// with a list, which is the shape receiving apps read for each action.
		if (uris.size() == 1)
		{
			intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
		}
		else
		{
			intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		}
		intent.setType(getShareMimeType(position));
		intent.putExtra(Intent.EXTRA_SUBJECT, Strings.getString(R.string.EditModel_Share_Title, context));
		intent.putExtra(Intent.EXTRA_TEXT, Strings.getString(R.string.EditModel_Share_Extre, context));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		Intent chooser = Intent.createChooser(intent, Strings.getString(R.string.EditModel_ToolBtn_Title_Share, context));
		// NEW_TASK is required when startActivity is called from a context that is not an
		// Activity.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	protected String getShareMimeType(int position)
	{
		if (position == SHARE_POSITION_EMAIL)
		{
			// The mail MIME type is used whatever the files are, which narrows the chooser to mail
			// apps.
			return "message/rfc822";
		}
		String mimeType = null;
		for (FileNode node : fileNodes)
		{
			String type = FileOpenSetOpenProperty.getMimeTypeForFile(node.getFileTypeMarked(), node.getFileType());
			if (type.length() == 0)
			{
				type = "*/*";
			}
			if (mimeType == null)
			{
				mimeType = type;
			}
			else if (!mimeType.equals(type))
			{
				mimeType = mimeType.substring(0, mimeType.indexOf('/')).equals(type.substring(0, type.indexOf('/')))
						? mimeType.substring(0, mimeType.indexOf('/')) + "/*" : "*/*";
			}
		}
		if (position == SHARE_POSITION_PHOTO && mimeType != null && !mimeType.startsWith("image/"))
		{
			return "image/*";
		}
		return mimeType == null ? "*/*" : mimeType;
	}

	protected Uri getUriForFile(File file)
	{
		if (Build.VERSION.SDK_INT >= 24)
		{
			return FileProvider.getUriForFile(WDApplication.getInstance(), FunctionSwitch.authorities, file);
		}
		return Uri.fromFile(file);
	}

	/** Each file becomes a favourite of its DLNA type; one already there is left as it is. */
	protected void addToFavorite()
	{
		int added = 0;
		int existed = 0;
		try
		{
			// If the registered user or its info is missing, the exception is caught before any
			// insert. The toast then reports failure.
			int userID = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUID();
			for (FileNode node : fileNodes)
			{
				// A favourite is unique per user, path and save type 2. Paths already saved are
				// counted rather than inserted again.
				if (SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().isExistRecord(userID, node.getFilePath(), SAVE_TYPE_FAVORITE))
				{
					existed++;
					continue;
				}
				DlnaFileInfoBean bean = new DlnaFileInfoBean();
				bean.setUserID(userID);
				bean.setFilePath(node.getFilePath());
				bean.setFileName(node.getFileName());
				bean.setFileSize(node.getFileSize());
				bean.setFileTime(node.getFileCreateTime());
				bean.setFileType(FileOpenSetOpenProperty.getDlnaType(node.getFileTypeMarked()));
				bean.setSaveType(SAVE_TYPE_FAVORITE);
				bean.setIslocal(node.isFileIsLocal() ? 1 : 0);
				bean.setFileOriginType(node.getfileOriginType());
				if (SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt().insertDlnaFileInfoRecord(bean))
				{
					added++;
				}
			}
		}
		catch (Exception e)
		{
			LogWD.writeMsg(this, 64, "addToFavorite() failed: " + e);
		}

		String msg;
		// Any insert gives the success toast, even if other files already existed or failed. For
		// example, 2 existing plus 1 new counts as success. Only when nothing was added does
		// "already exists" or the failure message show.
		if (added > 0)
		{
			msg = StringsShare.get_ShareSuccess_Top(context);
		}
		else if (existed > 0)
		{
			msg = StringsShare.get_ShareFile_Exist_Top(context);
		}
		else
		{
			msg = StringsShare.get_ShareFile_AddFail_Top(context);
		}
		WDApplication.getInstance().showToast(msg, Toast.LENGTH_SHORT);
	}
}
