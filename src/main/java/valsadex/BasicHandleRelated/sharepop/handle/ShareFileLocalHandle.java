/*
 * Shares phone files directly, on the calling thread. Only nodes that are not folders and whose
 * converted path is a regular file are kept. Missing files are dropped silently, and if all are
 * dropped, sendFiles shows the failure toast.
 */
package valsadex.BasicHandleRelated.sharepop.handle;

import android.content.Context;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares files of the phone: they are sent as they are.
 */
public class ShareFileLocalHandle extends ShareFileHandle
{
	public ShareFileLocalHandle(Context context, FileNode fileNode)
	{
		super(context, fileNode);
	}

	public ShareFileLocalHandle(Context context, List<FileNode> fileNodes)
	{
		super(context, fileNodes);
	}

	@Override
	protected void shareToApp(int position)
	{
		List<String> paths = new ArrayList<String>();
		for (FileNode node : fileNodes)
		{
			// The path goes through UtilTools.getUTF8CodeInfoFromURL, and the converted path is
			// both checked and shared.
			String path = UtilTools.getUTF8CodeInfoFromURL(node.getFilePath());
			if (!node.isFileFolder() && new File(path).isFile())
			{
				paths.add(path);
			}
		}
		sendFiles(position, paths);
	}
}
