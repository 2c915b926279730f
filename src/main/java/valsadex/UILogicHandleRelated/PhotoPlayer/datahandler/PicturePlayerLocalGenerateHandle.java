package valsadex.UILogicHandleRelated.PhotoPlayer.datahandler;

/**
 * 本机图片生成处理：文件已在本机，直接由父类生成预览图
 */
public class PicturePlayerLocalGenerateHandle extends PicturePlayerGenerateHandle {

}
