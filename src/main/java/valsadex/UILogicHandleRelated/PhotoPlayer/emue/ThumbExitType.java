/*
 * Lists how generating an original picture or its preview can end;
 * IPictureHandler.finishPictureHandle receives one of these values.
 */
package valsadex.UILogicHandleRelated.PhotoPlayer.emue;

/**
 * 图片播放生成原图或预览图的结束类型
 */
public enum ThumbExitType {
	OriginPictureIsExist,            //原始图片已经存在
	OriginPictureAcceptSuccess,      //接收原始图片成功
	OriginPictureAcceptFail,         //接收原始图片失败
	OriginPicGenerateThumbSuccess,   //生成预览图成功
	OriginPicGenerateThumbFauil      //生成预览图失败
}
