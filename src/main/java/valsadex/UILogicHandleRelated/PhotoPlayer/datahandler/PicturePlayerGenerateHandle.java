/*
 * Produces the display picture for one FileNode on a background thread and reports the result to a
 * PicturePlayerParserHandle. beginThreadToGenerateFilePicture stores the node and the parser, then
 * starts a PicturePlayerThreadHandle of the generate work type. The generation methods check that
 * the local file exists and decide whether a thumbnail is needed. For nodes whose type mark is 2
 * or 3 they decode and save the thumbnail, and every path ends in finishPictureHandle. That method
 * turns the exit type into a refresh flag for the parser, unless stopThreadToGenerateFilePicture
 * has already cleared the parser reference. The parser sets mIsNeedThumbImageHandle directly
 * before starting the thread.
 */
package valsadex.UILogicHandleRelated.PhotoPlayer.datahandler;

import android.graphics.Bitmap;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.thumbnails.GenerateThumb;
import valsadex.BasicHandleRelated.thumbnails.ThumbSaveHandle;
import valsadex.UILogicHandleRelated.PhotoPlayer.emue.ThumbExitType;
import valsadex.UILogicHandleRelated.PhotoPlayer.idataupdateface.IPictureHandler;

//图片播放父类生成控制类
public class PicturePlayerGenerateHandle implements IPictureHandler {

	private static final String TAG = "PicturePlayerGenerateHandle";
	
	//操作图片的Bean
	protected FileNode					    mCurrentPlayFileBean;
	//操作图片播放对象
	protected PicturePlayerParserHandle		mPicturePlayerParserHandle;
	//当前文件Index值
	protected int							mCurrentHandleFileIndex;
	//是否需要解析图片
	protected boolean						mIsNeedThumbImageHandle;
	
	@Override
	public void beginThreadToGenerateFilePicture(FileNode filebean,
			int fileIndex, PicturePlayerParserHandle handle) {

		LogWD.writeMsg(this, 256, "Run New Thread To Begin Generate FileNode Picture!");
		
		// Stored before the thread starts because the generation methods and finishPictureHandle
		// read the node and the parser from these fields.
		mCurrentPlayFileBean = filebean;
		mPicturePlayerParserHandle = handle;
		
		// If the thread cannot be created because memory is short, finishPictureHandle is called
		// directly, so the parser still gets a callback for this file.
		try{
			
			PicturePlayerThreadHandle threadHandle = new PicturePlayerThreadHandle(this,
																		   PicturePlayerThreadHandle.THREAD_WORK_TYPE_PICTURE_PLAYER_GENERATE_THREAD);
			Thread	thread = new Thread(threadHandle);
			thread.start();
		}
		catch(OutOfMemoryError e)
		{
			finishPictureHandle(ThumbExitType.OriginPictureAcceptFail);
		}
	
	}

	@Override
	public void stopThreadToGenerateFilePicture() {
		// Only drops the parser reference; a generation already running still completes, but its
		// finishPictureHandle then has nobody to notify.
		mPicturePlayerParserHandle = null;
	}

	@Override
	public void finishPictureHandle(ThumbExitType exittype) {

		LogWD.writeMsg(this, 256, "Finish Generate Picture Handle, exitType :" + exittype);
		
		boolean bNeedRefresh = true; //是否通知更新图片数据
		
		// Only these two exit types suppress the refresh. Any other value gives true, including a
		// null result from generateThumbImageForPictureFile; for example
		// OriginPicGenerateThumbFauil leads to finishGenePictureForFile(true).
		if(exittype == ThumbExitType.OriginPictureIsExist ||    //原始图片已经存在
		   exittype == ThumbExitType.OriginPictureAcceptFail)   //接收原始图片失败
			bNeedRefresh = false;
		
		// The field is read once into a local, so a stop on another thread between the null check
		// and the call cannot cause a NullPointerException.
		PicturePlayerParserHandle parserHandle = mPicturePlayerParserHandle;
		if(parserHandle != null)
			parserHandle.finishGenePictureForFile(bNeedRefresh);
		
	}

	@Override
	public void beginGeneratePictureHandleForFileNodePicture() {
		
		String strLog = "Begin Generate Picture Handle For Local File Node!" +
                        " mIsNeedThumbImageHandle:" + mIsNeedThumbImageHandle +
                        ", isExistFileThumbForLocal:" + mCurrentPlayFileBean.isExistFileThumbForLocal();
		
		LogWD.writeMsg(this, 256, strLog);
		
		// A true set by the parser is kept. Otherwise a thumbnail is needed only when the node has
		// no local thumbnail: false with a thumbnail present stays false, and false with none
		// becomes true.
		mIsNeedThumbImageHandle = mIsNeedThumbImageHandle == true ? true : !mCurrentPlayFileBean.isExistFileThumbForLocal();
		
		if(mCurrentPlayFileBean.isExistFileForLocal()){   //本地文件是否存在
			LogWD.writeMsg(this, 256, "Current FileNode is Local File, Start to Generate Thumb Image!");
			beginGeneratePictureHandleForLocalFile();
		}
		else{
			LogWD.writeMsg(this, 256, "Current FileNode Can't Find Local File! End Thumb Image Handle!");
			finishPictureHandle(ThumbExitType.OriginPictureAcceptFail);
		}
		
	}

	@Override
	public void beginGeneratePictureHandleForLocalFile() {

		LogWD.writeMsg(this, 256, "Begin Generate Thumb Image Handle For Local File Node!");
		
		// Repeats the local-file check because this public method does not depend on the caller
		// having made it.
		if(!mCurrentPlayFileBean.isExistFileForLocal()){  //本地文件不存在
			LogWD.writeMsg(this, 256, "Current FileNode Can't Find Local File! End Thumb Image Handle!");
			finishPictureHandle(ThumbExitType.OriginPictureAcceptFail);
		}
		else if(!mIsNeedThumbImageHandle){    //无需生成预览图
			LogWD.writeMsg(this, 256, "Current FileNode Not Need Generate New Thumb Image, Finished");
			// Finishing as success without generating anything still makes the parser refresh,
			// since only OriginPictureIsExist and OriginPictureAcceptFail suppress it.
			finishPictureHandle(ThumbExitType.OriginPictureAcceptSuccess);
		}
		else{ //生成预览图
			
			String filePath = mCurrentPlayFileBean.acceptFileLocalSavePath();          //获取本地路径
			String thumbPath = mCurrentPlayFileBean.acceptFileThumbLocalSavePath();    //获取预览图本地存放路径
			
			LogWD.writeMsg(this, 256, "Generate Thumb Image Handle, FileType : " + mCurrentPlayFileBean.getFileType() + 
														", FileTypeMard : " + mCurrentPlayFileBean.getFileTypeMarked() +
														", FilePath : " + filePath + 
														", ThumbPath : " + thumbPath);
			
			// Nodes whose type mark is neither 2 nor 3 keep this default, so they finish as
			// success without a thumbnail being written.
			ThumbExitType result = ThumbExitType.OriginPictureAcceptSuccess;
			
			//图片类型文件才生成预览图
			if(mCurrentPlayFileBean.getFileTypeMarked()==2 ||
			   mCurrentPlayFileBean.getFileTypeMarked()==3){
				result = generateThumbImageForPictureFile(filePath,thumbPath);
			}
			
			finishPictureHandle(result);
		}
		
	}
 
	//预览图文件处理
	private ThumbExitType generateThumbImageForPictureFile(String filePath , String thumbPath){
		
		try{
			
			ThumbExitType result = null;
			// When decoding yields no bitmap, or runs out of memory, the method returns null;
			// finishPictureHandle treats that null as needing a refresh.
			Bitmap bitmap = GenerateThumb.HandlePictureThumb(filePath);
			
			if(bitmap != null){
				result = HandleFileThumb(bitmap,filePath,thumbPath);
			}
			
			return result;
		}
		catch(OutOfMemoryError e)
		{}
		
		return null;
		
	}

	private ThumbExitType HandleFileThumb(Bitmap bitmap , String filePath , String thumbPath){
		
		// A successful or failed save picks the exit type, and the bitmap is freed in both cases
		// once the save call returns.
		ThumbExitType result = ThumbExitType.OriginPictureAcceptSuccess;
        if (bitmap !=null) {
            if (ThumbSaveHandle.saveThumbImageFile(thumbPath, bitmap))
                result = ThumbExitType.OriginPicGenerateThumbSuccess;
            else
                result = ThumbExitType.OriginPicGenerateThumbFauil;
            
            recycleBitmap(bitmap);
        }
        
        return result;
		
	}
	
	private void recycleBitmap(Bitmap bitmap){
		
		// The isRecycled guard stops a bitmap from being recycled twice; System.gc only asks the
		// VM to reclaim the released memory.
		if(!bitmap.isRecycled()){
			bitmap.recycle();
			System.gc();
		}	
	}
	
}
