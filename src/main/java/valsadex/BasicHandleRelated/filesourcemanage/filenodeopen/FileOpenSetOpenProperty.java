package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen;

import android.content.Intent;
import android.webkit.MimeTypeMap;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.Locale;

/**
 * How a file node opens: its MIME type, whether it is a picture, song or video that the
 * program's own players show (and which one), its DLNA list type for the recent files, and the
 * VIEW intent that hands it to another app.
 */
public class FileOpenSetOpenProperty
{
	public static final String PLAY_TYPE_MUSIC = "MusicOpen";
	public static final String PLAY_TYPE_IMAGE = "ImageOpen";
	public static final String PLAY_TYPE_VIDEO = "VideoOpen";

	private String mMimeType = "";
	private String mPlayType = "";
	private boolean mIsMediaFile = false;
	private boolean mIsInternalAppOpen = false;
	private int mFileDlnaType = 4;
	private Intent mIntent = new Intent(Intent.ACTION_VIEW);

	public void setOpenProperty(FileNode fileNode)
	{
		int typeMarked = fileNode.getFileTypeMarked();
		mMimeType = getMimeTypeForFile(typeMarked, UtilTools.getFileTypeFromName(fileNode.getFileName()));
		mFileDlnaType = getDlnaType(typeMarked);
		mIntent = new Intent(Intent.ACTION_VIEW);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	}

	/** Pictures, songs and videos of the kinds the players take open in the program. */
	public boolean isMediaFile(FileNode fileNode)
	{
		switch (fileNode.getFileTypeMarked())
		{
		case 2:
			mPlayType = PLAY_TYPE_IMAGE;
			break;
		case 4:
			mPlayType = PLAY_TYPE_MUSIC;
			break;
		case 6:
			mPlayType = PLAY_TYPE_VIDEO;
			break;
		default:
			mPlayType = "";
			break;
		}
		mIsMediaFile = mPlayType.length() != 0;
		mIsInternalAppOpen = mIsMediaFile;
		return mIsMediaFile;
	}

	public boolean isMediaFile()
	{
		return mIsMediaFile;
	}

	/** DLNA list type: 1 music, 2 video, 3 picture, 4 document. */
	public static int getDlnaType(int typeMarked)
	{
		if (typeMarked == 2 || typeMarked == 3)
		{
			return 3;
		}
		else if (typeMarked == 4 || typeMarked == 5)
		{
			return 1;
		}
		else if (typeMarked == 6 || typeMarked == 7)
		{
			return 2;
		}
		return 4;
	}

	/** The MIME type of a file of this type mark and extension, "" when none is known. */
	public static String getMimeTypeForFile(int typeMarked, String extension)
	{
		String ext = extension == null ? "" : extension.toLowerCase(Locale.ENGLISH);
		switch (typeMarked)
		{
		case 2:
		case 3:
			return "image/*";
		case 4:
		case 5:
			return "audio/*";
		case 6:
		case 7:
			return "video/*";
		case 10:
			return "text/plain";
		case 11:
			return ext.equals("xlsx") ? "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" : "application/vnd.ms-excel";
		case 12:
			return ext.equals("pptx") ? "application/vnd.openxmlformats-officedocument.presentationml.presentation" : "application/vnd.ms-powerpoint";
		case 13:
			return "application/pdf";
		case 14:
			return "text/html";
		case 15:
			return "application/vnd.android.package-archive";
		case 17:
			return "application/x-shockwave-flash";
		case 18:
			return "application/zip";
		case 19:
			return "text/x-vcard";
		case 20:
			return "application/x-rar-compressed";
		case 21:
			return "application/x-tar";
		case 8:
			if (ext.equals("docx"))
			{
				return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
			}
			if (ext.equals("doc"))
			{
				return "application/msword";
			}
			break;
		default:
			break;
		}
		String mimeType = ext.length() == 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		return mimeType == null ? "" : mimeType;
	}

	public String getMimeType()
	{
		return mMimeType;
	}

	public String getPlayType()
	{
		return mPlayType;
	}

	public int getFileDlnaType()
	{
		return mFileDlnaType;
	}

	public boolean isInternalAppOpen()
	{
		return mIsInternalAppOpen;
	}

	public void setInternalAppOpen(boolean isInternalAppOpen)
	{
		mIsInternalAppOpen = isInternalAppOpen;
	}

	public Intent getIntent()
	{
		return mIntent;
	}

	/** Marks the intent for the program's own player: which player and that it plays a list. */
	public void setIntent()
	{
		mIntent.putExtra("playType", mPlayType);
		mIntent.putExtra("isInternalOpen", true);
	}
}
