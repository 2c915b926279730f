/*
 * Walks a list of FileNodes outward from a start index and has each chosen node's picture
 * produced, one node at a time, on a chain of short-lived threads.
 * beginFileArrayPictureHandleProcess resets the search state and starts the chain. Each pass of
 * beginPictureHandle picks the next index, keeps it only within ten positions of the start, and
 * hands the node to a local or device generator. When that generator calls
 * finishGenePictureForFile, the delegate learns the index and the outcome, and another parser-type
 * thread is started; once no index is left, mIsBeginWorkThread drops to false.
 * alterPictureHandleValue moves the start mid-run, stopFileArrayPictureHandleProcess clears
 * everything, and a ReentrantLock guards the shared list and index state.
 */
package valsadex.UILogicHandleRelated.PhotoPlayer.datahandler;

import android.os.Handler;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.UILogicHandleRelated.PhotoPlayer.idataupdateface.IPictureHandleNotifyDelegate;
import valsadex.UILogicHandleRelated.PhotoPlayer.idataupdateface.IPicturePlayerParserHandle;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

//图片播放类实现类
public class PicturePlayerParserHandle implements IPicturePlayerParserHandle {

	private static final String TAG = "PicturePlayerParserHandle";
	
	public static final int      PICTURE_HANDLER_NOTIFY = 10;
	public static final int      PICTURE_HANDLER_NOTIFY_FILE_NOT_EXIST = 11;
	/**
	 * Radius of the window around the start index: the search produces at most begin-10 through
	 * begin+10, which is 21 indices.
	 */
	private static final int     MAX_PREPARE_PICTURES_HANDLE = 10;    //图片待生产预览
	/**
	 * Sentinel for no index yet. acceptNextMakePictureIndex compares mCurrentLoopFileIndex with
	 * the literal -1, so the two values must stay equal.
	 */
	private static final int	 DEFAULT_INDEX = -1;
	
	//FileNode集合操作锁
	private Lock mNodeArrayReadLock = new ReentrantLock();  
	private Handler    mHandler  = null;
	
	public PicturePlayerParserHandle(Handler handler){
		
		this.mHandler = handler;
		
	}
	
	//操作FileNode集合
	private List<FileNode> 				mFileNodeArray;
	//代理类
	private IPictureHandleNotifyDelegate 	mDelegate;
	//当前操作图片的Bean类
	private FileNode					    mCurrentHandlePlayFileBean;
	
	//是否在工作线程内部
	private boolean mIsBeginWorkThread;
	//生成对象类型
	private PicturePlayerGenerateHandle	   	mPctureGenerateHandle;
	//开始位置Index值
	private int							   	mBeginHandleFileIndex;
	//当前操作FileNode Index值
	private int								mCurrentHandleFileIndex;
	//当前FileNode循环操作值
	private int								mCurrentLoopFileIndex;
	//偏移Index量
	private int								mOffsetIndex;
	//是否变更操作FileNode集合
	private boolean							mIsAlterFileArrayFlag;
	//需要生产预览图 起始值
	private int                             mNeedGenerateThumbIndex;
	//是否生成 预览图 标识
	private boolean                         mIsGenerateThumb;
	
	@Override
	public void beginFileArrayPictureHandleProcess(List<FileNode> fileBeans, 
			int beginNodeIndex,
			IPictureHandleNotifyDelegate delegate) {
		
		LogWD.writeMsg(this, 256, "Begin FileArray Picture Handle Process, BeginIndex : " + beginNodeIndex);
		
		mNodeArrayReadLock.lock();
		
		mFileNodeArray          = fileBeans;
		mBeginHandleFileIndex   = beginNodeIndex;
		mNeedGenerateThumbIndex = beginNodeIndex;
		mIsGenerateThumb        = false;
		mCurrentHandleFileIndex = DEFAULT_INDEX;
		// A loop index of -1 makes the first pass return the start index itself before it moves
		// outward.
		mCurrentLoopFileIndex   = DEFAULT_INDEX;
		mOffsetIndex            = 0;
		mIsAlterFileArrayFlag   = false;
		mDelegate 	            = delegate;
		
		mNodeArrayReadLock.unlock();
		
		beginHandlePicturesProcess();
		
	}

	@Override
	public void stopFileArrayPictureHandleProcess() {
		
		LogWD.writeMsg(this, 256, "End FileArray Picture Handle Process.");
		
		mNodeArrayReadLock.lock();
		// Stopping the generator first clears its parser reference, so a generation already
		// running ends without calling back into this object.
		if(mPctureGenerateHandle !=null){
			mPctureGenerateHandle.stopThreadToGenerateFilePicture();
			mPctureGenerateHandle = null;
		}
		mDelegate 	            = null;
		mFileNodeArray          = null;
		mBeginHandleFileIndex   = DEFAULT_INDEX;
		mNeedGenerateThumbIndex = DEFAULT_INDEX;
		mIsGenerateThumb        = false;
		mCurrentHandleFileIndex = DEFAULT_INDEX;
		mCurrentLoopFileIndex   = DEFAULT_INDEX;
		mOffsetIndex            = 0;
		// Clearing this flag lets the next begin call start a fresh chain instead of being
		// ignored.
		mIsBeginWorkThread	    = false;
		mIsAlterFileArrayFlag   = false;
		
		mNodeArrayReadLock.unlock();
		
	}

	@Override
	public void alterPictureHandleValue(int begin) {
		
		LogWD.writeMsg(this, 256, "Alter Picture Handle Begin Index Value, OldBeginIndex : " + mBeginHandleFileIndex +
													 ", CurOptIndex : " + mCurrentHandleFileIndex);
		
		// Passing the current start again does nothing. Otherwise the flag makes the next pass
		// restart the walk at the new start. If a chain is running, beginHandlePicturesProcess
		// does not start a second one, and the running chain sees the flag on its next pass.
		if(begin != mBeginHandleFileIndex){
			mNodeArrayReadLock.lock();
			mIsAlterFileArrayFlag = true;
			mBeginHandleFileIndex = begin;
			mOffsetIndex          = 0;
			mNodeArrayReadLock.unlock();
			
			beginHandlePicturesProcess();
		}
		
	}

	@Override
	public void finishGenePictureForFile(boolean bSuccess) {

		LogWD.writeMsg(this, 256, "Finish Generate Current File Picture Handle, isSuccessful : " + bSuccess);
		
		// mCurrentHandleFileIndex still names the file just generated, because the next pass has
		// not run yet. After clearing the generator, a new pass starts without checking
		// mIsBeginWorkThread.
		IPictureHandleNotifyDelegate delegate = mDelegate;
		if(delegate != null)
			delegate.refreshPictureShowForFileNode(mCurrentHandleFileIndex, bSuccess);    //通知显示图片
		
		mPctureGenerateHandle = null;
		
		beginThreadForHandlePicture();
		
	}
	
	@Override
	public void finishGenePictureForThumb() {
		
		LogWD.writeMsg(this, 256, "Finish Generate Current File Picture Thumb Handle");
		
		IPictureHandleNotifyDelegate delegate = mDelegate;
		if(delegate != null)
			delegate.refreshThumbShowForFileNode(mCurrentHandleFileIndex);    //通知显示Thumb
		
	}

	
	public void beginHandlePicturesProcess(){
		
		mNodeArrayReadLock.lock();

		// The check and the set happen under the lock, so two concurrent callers cannot both start
		// a chain.
		if(!mIsBeginWorkThread){ //是否开启工作线程

			mIsBeginWorkThread = true;
			
			LogWD.writeMsg(this, 256, "Begin Thread To Start Handle FileNode Picture Process!");
			
			beginThreadForHandlePicture();
		}
		
		mNodeArrayReadLock.unlock();
		
	}

	
	public void beginThreadForHandlePicture(){
		
		LogWD.writeMsg(this, 256, "Run New Thread To Start Handle FileNode Picture!");
		
		// A new thread is started on every call. The callers are beginHandlePicturesProcess, after
		// it sets the flag, and finishGenePictureForFile, after each file.
		PicturePlayerThreadHandle threadHandle = new PicturePlayerThreadHandle(this,PicturePlayerThreadHandle.THREAD_WORK_TYPE_PICTURE_PLAYER_PARSER_THREAD);
		Thread	thread = new Thread(threadHandle);
		thread.start();
		
	}

	public void beginPictureHandle(){
		
		mNodeArrayReadLock.lock();
		
		LogWD.writeMsg(this, 256, "Start FileNode Picture Handle!");
		
		int nStartIndex;
		
		// After a change of start index the walk restarts at the new start, with the offset
		// already reset to 0 by alterPictureHandleValue.
		if(mIsAlterFileArrayFlag){
			LogWD.writeMsg(this, 256, "FileArray Value is Alter, Begin Handle Picture For New FileArray!");
			mIsAlterFileArrayFlag = false;
			nStartIndex = mBeginHandleFileIndex;
			mCurrentLoopFileIndex = mBeginHandleFileIndex;
		}
		else{
			LogWD.writeMsg(this, 256, "FileArray Value is Not Alter, Begin Handle Picture For Next FileNode!");
			nStartIndex = acceptNextMakePictureIndex(mCurrentLoopFileIndex);
		}
		
		if(acceptNextNeedMakePictureFile(nStartIndex)){
			LogWD.writeMsg(this, 256, "Find Next Need Make Picture FileNode, Begin FileNode Picture Handle!");
			beginGeneratePictureHandle();
		}
		else{
			LogWD.writeMsg(this, 256, "Not Find Next Need Make Picture FileNode, Finish Picture Process!");
			// No candidate ends the chain, and the next beginHandlePicturesProcess may start a new
			// one. The lock is held while the generator thread starts.
			mIsBeginWorkThread = false;
		}

		mNodeArrayReadLock.unlock();
		
	}
	
	public void beginGeneratePictureHandle(){
		
		LogWD.writeMsg(this, 256, "Begin Generate Picture handle, isLocalFile : " + mCurrentHandlePlayFileBean.isFileIsLocal());
		
		if(mCurrentHandlePlayFileBean.isFileIsLocal()){  //本机
			LogWD.writeMsg(this, 256, "Current File Node is Local File, New Local Picture Generate Handle Object!");
			mPctureGenerateHandle = new PicturePlayerLocalGenerateHandle();
		}
		else{
			LogWD.writeMsg(this, 256, "Current File Node is Device File, New Device Picture Generate Handle Object!");
			mPctureGenerateHandle = new PicturePlayerDeviceGenerateHandle();
		}
		
		// The thumbnail is forced only on the first pass that lands on the start index. Other
		// files pass false, and the generator still makes a thumbnail when the node has no local
		// thumbnail.
		if(mIsGenerateThumb==false && mCurrentHandleFileIndex==mBeginHandleFileIndex){
			mIsGenerateThumb = true;
			mPctureGenerateHandle.mIsNeedThumbImageHandle = true;
		}
		else {
			mPctureGenerateHandle.mIsNeedThumbImageHandle = false;
		}
		
		LogWD.writeMsg(this, 256, "Generate Handle Object Begin Generate Picture!");
		
		if(mPctureGenerateHandle != null)
			mPctureGenerateHandle.beginThreadToGenerateFilePicture(mCurrentHandlePlayFileBean,
																	mCurrentHandleFileIndex, 
																	PicturePlayerParserHandle.this);
		
	}
	
	//获取 将要解析 图片Index值 
	private int acceptNextMakePictureIndex(int nPrevIndex){
		
		int nIndex = -1;
		
		LogWD.writeMsg(this, 256, "Accept Next File Index, PrevIndex :" + nPrevIndex);
		
		if(mCurrentLoopFileIndex == -1){
			LogWD.writeMsg(this, 256, "Accept Next File Index, Current Node is First File in ArrayList");
			mCurrentLoopFileIndex = mBeginHandleFileIndex;
			nIndex = mBeginHandleFileIndex;
		}
		else{
			
			// Example with begin 5 and size 20: the calls yield 5, 6, 4, 7, 3, 8, 2 and so on.
			// After a step below the start the offset is decremented (1, then -1, then -2), so the
			// next flip reaches 2. After begin-10 the offset is -11, and the next call fails this
			// test and returns -1.
			if(nPrevIndex<mFileNodeArray.size() && mOffsetIndex*(-1)<=MAX_PREPARE_PICTURES_HANDLE) {  //判断是否超出范围
				
				LogWD.writeMsg(this, 256, "Search Next Make Picture Index, OffsetIndex:" + mOffsetIndex);
				
				if(mOffsetIndex == 0)  //记录 偏移量
					mOffsetIndex = 1;
				else 
					mOffsetIndex = mOffsetIndex * (-1);
				
				nIndex = mBeginHandleFileIndex + mOffsetIndex;
				
				LogWD.writeMsg(this, 256, "Search Next Make Picture Index, OffsetIndex:" + mOffsetIndex + "! nIndex:" + nIndex);
				
				// At an edge the walk continues one step per call on the other side. For example,
				// with begin 18 and size 20 it yields 18, 19, 17; then 20 is past the end, so it
				// yields 16, then 15.
				if(nIndex < 0){ //超出边界则改为相邻Index
					nIndex       = nPrevIndex + 1;
					mOffsetIndex = nIndex - mBeginHandleFileIndex;
				}
				else if(nIndex > mFileNodeArray.size()-1){
					nIndex       = nPrevIndex - 1;
					mOffsetIndex = nIndex - mBeginHandleFileIndex;
				}
				
				LogWD.writeMsg(this, 256, "Search Next Make Picture Index, OffsetIndex:" + mOffsetIndex + "! nIndex:" + nIndex);
				
				if(mOffsetIndex < 0)
					mOffsetIndex --;
				
				mCurrentLoopFileIndex = nIndex;
				
				LogWD.writeMsg(this, 256, "Search Next Make Picture Index, OffsetIndex:" + mOffsetIndex + "! nIndex:" + nIndex);
				
			}
			else{
				// The -1 returned here is rejected by acceptNextNeedMakePictureFile, which ends
				// the chain.
				LogWD.writeMsg(this, 256, "Accept Next File Index, Out of FileArray Range. PrevIndex :" + nPrevIndex + " ArrayCount : " + mFileNodeArray.size());
			}
			
		}
		
		return nIndex;
	}
	
	//验证是否为将要处理的FileNode
	private boolean acceptNextNeedMakePictureFile(int nStart){
		
		boolean isFindFileBean = false;
		
		LogWD.writeMsg(this, 256, "Accept FileNode For Loop, BeginIndex :" + mBeginHandleFileIndex + " NextIndex : " + nStart);
		
		// After a stop the list is null, so no node is accepted.
		if(mFileNodeArray != null){
			
			if(nStart >= 0 && nStart<=mFileNodeArray.size()-1){
				
				int nLackValue = nStart - mBeginHandleFileIndex;  //相对偏移值
				
				// Together both tests mean the distance from the start is at most 10. With begin
				// 5, index 16 has distance 11 and is rejected. The current index and node change
				// only when the index is accepted.
				if(nLackValue <= MAX_PREPARE_PICTURES_HANDLE && mBeginHandleFileIndex-nStart <= MAX_PREPARE_PICTURES_HANDLE){   //需待处理
					
					mCurrentHandleFileIndex       = nStart;
					mCurrentHandlePlayFileBean    = mFileNodeArray.get(nStart);
					isFindFileBean                = true;
					
					LogWD.writeMsg(this, 256, "Accept FileNode For Loop, Is Find File Node : TRUE");
				}
				else{
					LogWD.writeMsg(this, 256, "Accept FileNode For Loop, Is Find File Node : FALSE");
				}

			}
			else{
				LogWD.writeMsg(this, 256, "Accept FileNode For Loop, Is Find File Node : FALSE");
			}

		}
		
		return isFindFileBean;
		
	}
	
	public FileNode getCurrentHandlePlayFileBean(){
		// Returns the node chosen by the latest accepted pass; it is read without taking the lock.
		return mCurrentHandlePlayFileBean;
	}
	
}
