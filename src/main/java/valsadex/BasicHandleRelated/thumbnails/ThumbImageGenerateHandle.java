package valsadex.BasicHandleRelated.thumbnails;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * Makes the thumbnail of one file for ThumbImageParserHandle and tells it, once, when that is
 * done (finishGeneThumbImageForFile), so it can go on with the next file. The local and device
 * subclasses differ in where the original comes from.
 */
public abstract class ThumbImageGenerateHandle
{
	/** finishGenerateThumbImageHandle codes: the thumbnail was written, or it could not be made. */
	public static final int THUMB_GENERATE_SUCCESS = 1;
	public static final int THUMB_GENERATE_FAIL = 3;

	protected FileNode fileNode = null;
	protected Object showThumbView = null;
	protected ThumbImageParserHandle delegate = null;

	public void beginThreadToGenerateFileThumbImage(FileNode fileNode, Object showThumbView, ThumbImageParserHandle delegate)
	{
		this.fileNode = fileNode;
		this.showThumbView = showThumbView;
		this.delegate = delegate;
		beginGenerateThumbImageHandleForFileNode();
	}

	public FileNode getFileNode()
	{
		return fileNode;
	}

	public abstract void beginGenerateThumbImageHandleForFileNode();

	/** Called by ThumbImageGenerateThreadHandle with THUMB_GENERATE_SUCCESS or THUMB_GENERATE_FAIL. */
	public abstract void finishGenerateThumbImageHandle(int isGeneSuccessful);
}
