/*
 * A Runnable that moves both picture steps off the calling thread. Its work type decides whether
 * run calls the generate handle's beginGeneratePictureHandleForFileNodePicture or the parser's
 * beginPictureHandle.
 */
package valsadex.UILogicHandleRelated.PhotoPlayer.datahandler;

import java.lang.ref.WeakReference;

//图片播放线程处理类
public class PicturePlayerThreadHandle implements Runnable {

	public static final int THREAD_WORK_TYPE_PICTURE_PLAYER_GENERATE_THREAD = 1;     //图片生成线程处理类型
	public static final int THREAD_WORK_TYPE_PICTURE_PLAYER_PARSER_THREAD   = 2;     //图片解析线程处理类型
	
	//图片解析处理
	protected WeakReference<PicturePlayerParserHandle>  mParserHandle;
	//图片生成处理
	protected WeakReference<PicturePlayerGenerateHandle> mGeneraHandle;
	//工作类型
	protected	int			mWorkType;
	
	/**
	 * Each constructor sets only its matching reference and leaves the other null, which is why
	 * run checks both for null.
	 */
	public PicturePlayerThreadHandle(PicturePlayerGenerateHandle handle , int type){
		
		this.mGeneraHandle  = new WeakReference<PicturePlayerGenerateHandle>(handle);
		this.mWorkType      = type;
		
	}
	
	public PicturePlayerThreadHandle(PicturePlayerParserHandle handle , int type){
		
		this.mParserHandle 	= new WeakReference<PicturePlayerParserHandle>(handle);
		this.mWorkType      = type;
		
	}
	
	
	/**
	 * The handles are held weakly, so the thread does not keep them alive. If the handle has been
	 * collected, or the type does not match the constructor used, run does nothing.
	 */
	@Override
	public void run() {
		
		if(mWorkType == THREAD_WORK_TYPE_PICTURE_PLAYER_GENERATE_THREAD){
			if(mGeneraHandle != null && mGeneraHandle.get() != null)
				mGeneraHandle.get().beginGeneratePictureHandleForFileNodePicture();
		}
		else if(mWorkType == THREAD_WORK_TYPE_PICTURE_PLAYER_PARSER_THREAD){
			if(mParserHandle != null && mParserHandle.get() != null)
				mParserHandle.get().beginPictureHandle();
		}
		
	}

}
