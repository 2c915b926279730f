package valsadex.BasicHandleRelated.thumbnails;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Thumbnail of a file on the phone: made from the file itself on a worker thread.
 */
public class ThumbImageLocalGenerateHandle extends ThumbImageGenerateHandle
{
	@Override
	public void beginGenerateThumbImageHandleForFileNode()
	{
		LogWD.writeMsg(this, 8, "--------开始本地缩略图处理，filePath:" + fileNode.getFileDevPath() + "---------");
		new Thread(new ThumbImageGenerateThreadHandle(this, ThumbImageGenerateThreadHandle.GENERATE_FOR_LOCAL)).start();
	}

	@Override
	public void finishGenerateThumbImageHandle(int isGeneSuccessful)
	{
		LogWD.writeMsg(this, 8, "--------结束本地缩略图处理，result:" + isGeneSuccessful + "---------");
		if (delegate != null)
		{
			delegate.finishGeneThumbImageForFile(isGeneSuccessful != THUMB_GENERATE_FAIL, showThumbView);
		}
	}
}
