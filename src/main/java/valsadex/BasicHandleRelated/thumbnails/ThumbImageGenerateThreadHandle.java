package valsadex.BasicHandleRelated.thumbnails;

import android.graphics.Bitmap;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Worker that makes one thumbnail: from the file on the phone (or its downloaded copy), or for
 * a device video from its URL, written to the node's local thumbnail path; then reports to the
 * generate handle.
 */
public class ThumbImageGenerateThreadHandle implements Runnable
{
	public static final int GENERATE_FOR_LOCAL = 1;
	public static final int GENERATE_FOR_DEVICE = 2;

	private ThumbImageGenerateHandle mGenerateHandle;
	private int mGenerateType;

	public ThumbImageGenerateThreadHandle(ThumbImageGenerateHandle generateHandle, int generateType)
	{
		mGenerateHandle = generateHandle;
		mGenerateType = generateType;
	}

	@Override
	public void run()
	{
		int result = ThumbImageGenerateHandle.THUMB_GENERATE_FAIL;
		try
		{
			FileNode fileNode = mGenerateHandle.getFileNode();
			Bitmap bitmap = null;
			int typeMarked = fileNode.getFileTypeMarked();
			if (typeMarked == 6 || typeMarked == 7)
			{
				String source = fileNode.isExistFileForLocal() || mGenerateType == GENERATE_FOR_LOCAL
						? fileNode.acceptFileLocalSavePath() : fileNode.getFilePath();
				bitmap = GenerateThumb.HandleVideoThumb(source);
			}
			else
			{
				bitmap = GenerateThumb.HandlePictureThumb(fileNode.acceptFileLocalSavePath());
			}

			if (bitmap != null)
			{
				if (ThumbSaveHandle.saveThumbImageFile(fileNode.acceptFileThumbLocalSavePath(), bitmap))
				{
					result = ThumbImageGenerateHandle.THUMB_GENERATE_SUCCESS;
				}
				bitmap.recycle();
			}
		}
		catch (Exception | OutOfMemoryError e)
		{
			LogWD.writeMsg(this, 8, "--------缩略图生成异常:" + e + "---------");
		}
		mGenerateHandle.finishGenerateThumbImageHandle(result);
	}
}
