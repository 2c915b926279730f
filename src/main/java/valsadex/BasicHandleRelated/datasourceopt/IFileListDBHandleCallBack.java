package valsadex.BasicHandleRelated.datasourceopt;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * Results of the favourite and recent-files (top 25) records kept by FileListDBHandle.
 */
public interface IFileListDBHandleCallBack
{
	void didFinishedAddTop25File(FileNode fileNode, Boolean success);

	void didFinishedDelTop25File(FileNode fileNode, Boolean success);

	void didFinishedAddFavoriteFile(FileNode fileNode, Boolean success);

	void didFinishedDelFavoriteFile(FileNode fileNode, Boolean success);
}
