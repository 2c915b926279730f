/*
 * Callback through which picture work reports a finished list index, for the full picture with a
 * success flag or for its thumbnail.
 */
package valsadex.UILogicHandleRelated.PhotoPlayer.idataupdateface;

/**
 * 图片解析完成后通知界面刷新
 */
public interface IPictureHandleNotifyDelegate {

	void refreshPictureShowForFileNode(int index, boolean bSuccess);

	void refreshThumbShowForFileNode(int index);
}
