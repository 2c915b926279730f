/*
 * Contract for producing one file's original picture and preview. Work starts on a thread and is
 * given the file node, its list index and a PicturePlayerParserHandle. It can be stopped, and it
 * ends through finishPictureHandle with a ThumbExitType describing the outcome.
 */
package valsadex.UILogicHandleRelated.PhotoPlayer.idataupdateface;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.UILogicHandleRelated.PhotoPlayer.datahandler.PicturePlayerParserHandle;
import valsadex.UILogicHandleRelated.PhotoPlayer.emue.ThumbExitType;

/**
 * 单个文件的原图和预览图生成处理
 */
public interface IPictureHandler {

	void beginThreadToGenerateFilePicture(FileNode filebean, int fileIndex, PicturePlayerParserHandle handle);

	void stopThreadToGenerateFilePicture();

	void finishPictureHandle(ThumbExitType exittype);

	void beginGeneratePictureHandleForFileNodePicture();

	void beginGeneratePictureHandleForLocalFile();
}
