/*
 * Contract for working through a whole picture list. It starts with the nodes, a start index and a
 * delegate to notify, and alterPictureHandleValue moves the start. It can be stopped, and it
 * receives a completion report per file for the full picture or for the thumbnail.
 */
package valsadex.UILogicHandleRelated.PhotoPlayer.idataupdateface;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

/**
 * 图片播放列表的解析处理：从起始位置向两边逐个生成图片
 */
public interface IPicturePlayerParserHandle {

	void beginFileArrayPictureHandleProcess(List<FileNode> fileBeans, int beginNodeIndex, IPictureHandleNotifyDelegate delegate);

	void stopFileArrayPictureHandleProcess();

	void alterPictureHandleValue(int begin);

	void finishGenePictureForFile(boolean bSuccess);

	void finishGenePictureForThumb();
}
