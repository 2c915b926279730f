/*
 * Drives thumbnail generation for a folder's file nodes, one node at a time, through a single
 * shared instance. A caller supplies the node array, an inclusive index range, a sequence or loop
 * rule and a notify delegate. The handler marks the array as changed and starts a worker thread
 * unless one is already running. Each worker step, under mNodeArrayReadLock, picks a start index
 * and scans the range for the first node that needs a thumbnail and has neither a local nor a
 * default thumbnail. It hands that node to a local or device generator together with this handler,
 * and when finishGeneThumbImageForFile is called it refreshes the view for that index and starts
 * the next worker thread, so the chain runs until a scan finds nothing or the array is cleared.
 */
package valsadex.BasicHandleRelated.thumbnails;

import com.SelvoTro.basicframe.interfaces.IThumbImageHandleNotifyDelegate;
import com.SelvoTro.basicframe.interfaces.IThumbImageParserHandle;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ThumbImageParserHandle implements IThumbImageParserHandle {
    /**
     * Rule values for optRule; any value other than OptOrderRuleForSequence is handled by the loop
     * search.
     */
    public static final int OptOrderRuleForSequence = 1;
    public static final int OptOrderRuleForLoop = 2;
	
	/**
	 * Inclusive bounds of the node range to process; in loop rule a begin greater than end means
	 * the range wraps past the array end, e.g. begin 7, end 2 on 10 nodes covers 7..9 then 0..2.
	 */
	private int beginHandleIndex;
	private int endHandleIndex;
	private int optRule;                                       //顺序模式，循环模式。
	private int currentHandleIndex;                         //当前处理的文件节点位置下标
	/**
	 * Set by the begin, alter and clear calls and consumed by beginThumbImageHandle, which then
	 * restarts the scan at beginHandleIndex instead of one past currentHandleIndex.
	 */
	private boolean m_bAlterFileArrayFlag = false;          //当前待处理的文件数组是否变更。
	/**
	 * Stays true for the whole chain of worker threads, so a second beginHandleThumbImageProcess
	 * call does not start a parallel chain; reset only when a step ends the chain or a thread
	 * cannot be created.
	 */
	private boolean m_bBeginWorkThread = false;             //缩略图主线程是否开启标志位。
	/**
	 * Set only when acceptNextMakeThumbFileIndex wraps to 0; the search methods then treat the
	 * pass as finished once it would go around again.
	 */
	private boolean m_bRunWithLoop = false;             //标记缩略图是否已切换为循环模式。
	
	private ThumbImageGenerateHandle thumbImageGenerateHandle = null;
	private IThumbImageHandleNotifyDelegate iDelegate = null;
	private FileNodeArrayManage fileNodeArrayManage = null;
	private FileNode currentHandleFileNode = null;
	
	/**
	 * Static lock used only to create the singleton; all per-instance state is guarded by
	 * mNodeArrayReadLock.
	 */
	private static Lock reentantLock = new ReentrantLock();
	private Lock mNodeArrayReadLock = new ReentrantLock();
	
	/**
	 * volatile so the unlocked first check in getInstance never sees a partly built instance.
	 */
	private static volatile ThumbImageParserHandle sharedThumbImageHandle = null;
    public static ThumbImageParserHandle getInstance()
	{
		if (sharedThumbImageHandle == null)
		{
			try
			{
				reentantLock.lock();
				// Checked again under the lock so two threads racing past the first check create
				// only one instance.
				if (sharedThumbImageHandle == null)
				{
					sharedThumbImageHandle = new ThumbImageParserHandle();
				}	
			}
			finally
			{
				reentantLock.unlock();
			}
		}
		
		return sharedThumbImageHandle;
	}
	
	///*************************************************************************
	//...参数:
	//          fileNodeManage   :  文件夹下文件数组。
    //            beginIndex : 处理的开始位置。
    //            endIndex : 处理的结束位置。
	//  optRule : 处理的规则： 顺序模式， 循环模式。
	//...说明: 开始处理文件缩略图流程。
	//**************************************************************************
	public void beginFileArrayThumbImagehandleProcess(FileNodeArrayManage fileNodeManage, int beginIndex, int endIndex, int optRule, Object NotifyDelegate)
	{
	    mNodeArrayReadLock.lock();
        // fileNodeManage must not be null: this log line reads its folder path and array size
        // before anything is stored.
        String strLog = "--------开始缩略图模块处理流程，folderPath:"+fileNodeManage.getCurFolderPath()+", FileArraySize:"+fileNodeManage.getFileNodeArray().size()+", BeginIndex:"+beginIndex+", EndIndex:"+endIndex+", optRule:"+optRule+", delegete:"+NotifyDelegate+"---------";
        LogWD.writeMsg(this, 8, strLog);
        
	    //++ 标记文件数组为已经变更。
	    m_bAlterFileArrayFlag = true;
	    // Clearing the loop marker lets a new pass in loop rule run through the wrapped range
	    // again.
	    m_bRunWithLoop = false;

	    //++ 记录最新数值
	    fileNodeArrayManage = fileNodeManage;
	    beginHandleIndex = beginIndex;
	    endHandleIndex = endIndex;
	    this.optRule = optRule;
	    // The delegate must implement IThumbImageHandleNotifyDelegate or this cast throws; it is
	    // also the identity endFileArrayThumbImageHandleProcess compares against.
	    iDelegate = (IThumbImageHandleNotifyDelegate)NotifyDelegate;
	    // The lock is released before starting the worker because beginHandleThumbImageProcess
	    // takes it itself; a chain already running picks up the new values on its next step.
	    mNodeArrayReadLock.unlock();
	    
	    beginHandleThumbImageProcess();
	    
	}

    
	//++ 结束缩略图处理流程，仅当传入的委托为当前委托时清除。
    public void endFileArrayThumbImageHandleProcess(Object NotifyDelegate){
        mNodeArrayReadLock.lock();
        String strLog = "--------结束缩略图模块处理流程，Endobject:"+NotifyDelegate+", BeginObject:"+iDelegate+"---------";
        LogWD.writeMsg(this, 8, strLog);
        
        // Compared by reference, so a caller ending an older process cannot clear a newer caller's
        // delegate and array; once the array is null the next worker step ends the chain.
        if( iDelegate == NotifyDelegate ){
            iDelegate = null;
            fileNodeArrayManage = null;
        }
        
        mNodeArrayReadLock.unlock();
    }
    
    
    //++ 修改当前缩略图生成的处理起止位置。
    public void alterThumbImageHandleValue(int beginIndex, int endIndex){
        String strLog = "--------修改缩略图生成开始位置，OldBeginIndex:"+beginHandleIndex+", OldEndIndex:"+endHandleIndex+", CurOptIndex"+currentHandleIndex+", NewBeginIndex:"+beginIndex+", NewEndIndex:"+endIndex+"---------";
        LogWD.writeMsg(this, 8, strLog);
        
        // Only a changed begin index counts: a call that changes just the end index returns here
        // and leaves both bounds as they were.
        if( beginIndex == beginHandleIndex ){
            return;
        }
        
        mNodeArrayReadLock.lock();
        
        String strLog2 = "--------修改缩略图生成开始位置成功，OldBeginIndex:"+beginHandleIndex+", OldEndIndex:"+endHandleIndex+", CurOptIndex"+currentHandleIndex+", NewBeginIndex:"+beginIndex+", NewEndIndex:"+endIndex+"---------";
        LogWD.writeMsg(this, 8, strLog2);
        
        // Starts no worker; a running chain restarts at the new begin index on its next step, and
        // an idle one waits for beginHandleThumbImageProcess.
        m_bAlterFileArrayFlag = true;
        m_bRunWithLoop = false;
        beginHandleIndex = beginIndex;
        endHandleIndex = endIndex;
        
        mNodeArrayReadLock.unlock();
    }
		
	//***********************************************
	//  作用:文件夹节点缩略图处理流程
	//***********************************************
	public void beginHandleThumbImageProcess()
	{	
	    mNodeArrayReadLock.lock();
	    
	    String strLog = "--------开始准备进入缩略图生成流程，m_bBeginWorkThread:"+m_bBeginWorkThread+"---------";
	    LogWD.writeMsg(this, 8, strLog);
	    
		// The flag is tested and set under the lock, so concurrent callers start at most one
		// thread here.
		if (m_bBeginWorkThread == false )
		{
		    m_bBeginWorkThread = true;
		    String strLog2 = "--------开始缩略图生成流程，开始线程处理。---------";
		    LogWD.writeMsg(this, 8, strLog2);
		    beginThreadForHandleThumbImage();
	    }
		
		mNodeArrayReadLock.unlock();
	}
	
	private void beginThreadForHandleThumbImage()
	{
		try
		{
			// The runnable receives this handler; beginThumbImageHandle is the step it runs.
			ThumbImageParserThreadHandle thread = new ThumbImageParserThreadHandle(this);
			new Thread(thread).start();
		}
		catch (OutOfMemoryError error)
		{
			// If the thread cannot be created the flag is cleared so a later
			// beginHandleThumbImageProcess can try again.
			m_bBeginWorkThread = false;
		}
	}
	
	//use Thread to beginThumbImageHandle.
	public void beginThumbImageHandle()
	{
	    mNodeArrayReadLock.lock();
	    
         // The array is null after endFileArrayThumbImageHandleProcess or
         // clearThumbImageHandlerData, which ends the chain here.
         if (fileNodeArrayManage == null)
         {
           String strLog = "--------FileArray数组为空，结束缩略图处理流程---------";
           LogWD.writeMsg(this, 8, strLog);
           
             //++ 标记缩略图处理线程已结束。
             m_bBeginWorkThread = false;
             mNodeArrayReadLock.unlock();
             return;
         }

         //++ 开始处理文件夹下的文件缩略图。
         //
         int startIndex;
         // After a new array or range, scanning starts at beginHandleIndex; otherwise it resumes
         // one past the node just handled, e.g. currentHandleIndex 4 gives 5.
         if (m_bAlterFileArrayFlag == true )
         {
             String strLog1 = "--------FileArray数组数据已经变更，开始处理新的FileArray的缩略图处理---------";
             LogWD.writeMsg(this, 8, strLog1);
             
             m_bAlterFileArrayFlag = false;
             startIndex = beginHandleIndex;
         }
         else
         {
             String strLog2 = "--------FileArray数组数据没有变更，获取下一个需要做缩略图的文件节点---------";
             LogWD.writeMsg(this, 8, strLog2);
             
             startIndex = acceptNextMakeThumbFileIndex(currentHandleIndex);
         }
         
         boolean findResult = acceptNextNeedMakeThumbFile(startIndex);
         if (findResult == true ) {
             String strLog2 = "--------FileArray数组找到需要做缩略图的文件，开始当前文件节点缩略图生成流程---------";
             LogWD.writeMsg(this, 8, strLog2);
             
             // Runs while the lock is held, so the node chosen by the scan cannot be replaced
             // before the generator is created.
             beginGenerateThumbImageHandle();
         }
         else {
             String strLog2 = "--------FileArray数组没有找到需要做缩略图的文件，结束缩略图生成模块---------";
             LogWD.writeMsg(this, 8, strLog2);
             
             //++ 标记缩略图处理线程已结束。
             m_bBeginWorkThread = false;
         }
         
         mNodeArrayReadLock.unlock();
	}

	// 开始处理文件夹中文件节点的缩略图生成过程。
	private void beginGenerateThumbImageHandle()
	{
		// Local files and device files use different generators; both get the node, the delegate
		// and this handler for the completion call.
		if (currentHandleFileNode.isFileIsLocal())
		{
			thumbImageGenerateHandle = new ThumbImageLocalGenerateHandle();
		}
		else
		{
			thumbImageGenerateHandle = new ThumbImageDeviceGenerateHandle();
		}

		thumbImageGenerateHandle.beginThreadToGenerateFileThumbImage(currentHandleFileNode, iDelegate, this);
	}


	//获取下一个处理的文件节点位置。
	private int acceptNextMakeThumbFileIndex(int prevIndex){
	    int nIndex = 0;
        
	    String strLog = "--------开始获取下一个需要做缩略图的文件节点位置，optRule:"+optRule+", prevIndex:"+prevIndex+"---------";
	    LogWD.writeMsg(this, 8, strLog);
	    
        // Both rules step one past prevIndex; only the loop rule wraps, e.g. prevIndex 9 on 10
        // nodes gives 0 and sets m_bRunWithLoop. A sequence index past the array is left to the
        // range checks to reject.
        if (optRule == OptOrderRuleForSequence){
            nIndex = prevIndex+1;
        }
        else{
            nIndex = prevIndex+1;
            if( nIndex >= fileNodeArrayManage.getFileNodeArray().size() ){
                String strLog2 = "--------循环模式获取下一个文件节点位置，当前已经超出范围，从第一个文件节点开始获取, nIndex:"+nIndex+"---------";
                LogWD.writeMsg(this, 8, strLog2);
                nIndex = 0;
                m_bRunWithLoop = true;
            }
        }
	    
	    String strLog3 = "--------结束获取下一个需要做缩略图的文件节点位置，optRule:"+optRule+", prevIndex:"+prevIndex+", nIndex:"+nIndex+"---------";
	    LogWD.writeMsg(this, 8, strLog3);
	    
	    return nIndex;
	}
	
	private boolean acceptNextNeedMakeThumbFile(int startIndex)
	{
	    String strLog = "--------开始获取需要做缩略图的文件节点对象，optRule:"+optRule+", nStart:"+startIndex+"---------";
	    LogWD.writeMsg(this, 8, strLog);

	    boolean isNeed = false;
	    
	    // Without a delegate nothing is generated, which ends the chain.
	    if (iDelegate == null )
	    {
	        // 缩略图委托着为空，不需要做缩略图。
	        isNeed = false;
	    }
	    else {
	        if (optRule == OptOrderRuleForSequence) {
                isNeed = acceptNeedMakeThumbFileForSequenceRule(startIndex);
	        }
	        else {
                isNeed = acceptFileNodeForLoopRule(startIndex);
	        }

	        if( iDelegate == null ){
	            isNeed = false;
	        }
	        
	        String strLog1 = "--------结束获取需要做缩略图的文件节点对象，isNeed:"+isNeed+", iDelegate:"+iDelegate+"---------";
	        LogWD.writeMsg(this, 8, strLog1);
	    }
        
	    return isNeed;
	}
	
	private boolean acceptFileNodeForLoopRule(int startIndex){
	    boolean isNeed = false;
        
	    String strLog = "--------循环模式获取需要做缩略图的文件节点对象，BeginIndex:"+beginHandleIndex+", EndIndex:"+endHandleIndex+", FindIndex:"+startIndex+"---------";
	    LogWD.writeMsg(this, 8, strLog);
	    
        //--------------------------------------------------------------------
        //++注意++，
        //1、当开始下标位置小于结束下标位置的时候，使用顺序模式做缩略图生成。
        //2、当开始下标位置大于结束下标位置的时候，使用循环模式做缩略图生成。
        //
	    if( beginHandleIndex <= endHandleIndex ){
            String strLog2 = "--------循环模式获取需要做缩略图的文件节点对象，BeginIndex:"+beginHandleIndex+" is less than EndIndex:"+endHandleIndex+", Goto Sequence Rule.---------";
            LogWD.writeMsg(this, 8, strLog2);
	        // A non-wrapping range in loop rule behaves like sequence rule, except that an index
	        // that has wrapped (m_bRunWithLoop set) ends the pass.
	        isNeed = acceptNeedMakeThumbFileForSequenceRule(startIndex);
	    }
	    else{
            String strLog2 = "--------循环模式获取需要做缩略图的文件节点对象，BeginIndex:"+beginHandleIndex+" is larger than EndIndex:"+endHandleIndex+", Goto Loop Rule.---------";
            LogWD.writeMsg(this, 8, strLog2);

            isNeed = acceptNeedMakeThumbFileForLoopRule(startIndex);
	    }
        
        String strLog3 = "--------循环模式获取需要做缩略图的文件节点对象，是否找到需要生成缩略图节点对象, isNeed:"+isNeed+"---------";
        LogWD.writeMsg(this, 8, strLog3);
	    return isNeed;
	}
	
	private boolean acceptNeedMakeThumbFileForSequenceRule(int startIndex){
	    String strLog = "--------顺序模式查找需要做缩略图的文件节点对象，BeginIndex:"+beginHandleIndex+", EndIndex:"+endHandleIndex+", FindIndex:"+startIndex+"---------";
	    LogWD.writeMsg(this, 8, strLog);
        
	    boolean isNeed = false;
	    
	    // Fails once the index has left the range or the loop rule has wrapped; e.g. begin 3, end
	    // 7: start 5 scans 5..7, while start 8 returns false and ends the chain.
	    if (startIndex >= beginHandleIndex && startIndex <= endHandleIndex && m_bRunWithLoop == false )
	    {
            String strLog2 = "--------顺序模式查找需要做缩略图的文件节点对象，从开始查找位置开始查找，FindIndex:"+startIndex+", EndIndex:"+endHandleIndex+"---------";
            LogWD.writeMsg(this, 8, strLog2);
            isNeed = findNeedMakeFileNodeForRange(startIndex, endHandleIndex);
            String strLog3 = "--------顺序模式查找需要做缩略图的文件节点对象，是否查找到需要做缩略图的文件节点，isNeed:"+isNeed+"---------";
            LogWD.writeMsg(this, 8, strLog3);
	    }
	    else
	    {
            String strLog2 = "--------顺序模式查找需要做缩略图的文件节点对象，超出查找范围，isNeed:"+isNeed+"---------";
            LogWD.writeMsg(this, 8, strLog2);
	    }
	    
	    return isNeed;
	}

	private boolean acceptNeedMakeThumbFileForLoopRule(int startIndex){
        String strLog = "--------循环模式查找需要做缩略图的文件节点对象，BeginIndex:"+beginHandleIndex+", EndIndex:"+endHandleIndex+", FindIndex:"+startIndex+"---------";
        LogWD.writeMsg(this, 8, strLog);
        
        boolean isNeed = false;
        
        // Stops when the index lies in the gap between end and begin, e.g. begin 7, end 2: starts
        // 3..6. It also stops when the index has wrapped back to begin, e.g. begin 5, end 4 on 10
        // nodes: after 9 wraps to 0 and 0..4 are done, start 5 ends the pass.
        if ((startIndex < beginHandleIndex && startIndex > endHandleIndex) || (startIndex == beginHandleIndex && m_bRunWithLoop))
        {
            String strLog3 = "--------循环模式查找需要做缩略图的文件节点对象，超出查找范围. isNeed:"+isNeed+"---------";
            LogWD.writeMsg(this, 8, strLog3);
        }
        else{
            String strLog2 = "--------循环模式查找需要做缩略图的文件节点对象，从查找位置开始，到数组末尾位置.---------";
            LogWD.writeMsg(this, 8, strLog2);
            
            // Searches first from the current index to the array end, or only to the end index
            // when the current index is already at or below it. Only if nothing is found past the
            // end index does it restart at 0 and stop at the end index.
            isNeed = findNeedMakeFileNodeForRange(startIndex, startIndex <= endHandleIndex ? endHandleIndex : fileNodeArrayManage.getFileNodeArray().size()-1);
            if( !isNeed && startIndex > endHandleIndex ){
                String strLog4 = "--------循环模式查找需要做缩略图的文件节点对象，从数组开始位置开始，到结束位置.---------";
                LogWD.writeMsg(this, 8, strLog4);
                
                // 重头开始搜索，从头到结束下标位置。
                isNeed = findNeedMakeFileNodeForRange(0, endHandleIndex);
            }
            
            String strLog3 = "--------循环模式查找需要做缩略图的文件节点对象，是否查找到需要做缩略图的文件节点，isNeed:"+isNeed+"---------";
            LogWD.writeMsg(this, 8, strLog3);
        }
        
        return isNeed;
	}
	
	//再一个范围内查找需要做缩略图的文件节点。
	private boolean findNeedMakeFileNodeForRange(int startIndex, int endIndex){
        String strLog = "--------再一个范围内查找需要做缩略图的文件节点对象，startIndex:"+startIndex+", endIndex:"+endIndex+"---------";
        LogWD.writeMsg(this, 8, strLog);
        
	    boolean isFind = false;
        
	    // A range that reaches past either array bound is rejected whole rather than clipped, and
	    // a range whose end is below its start finds nothing.
	    if( startIndex < 0 || endIndex >= fileNodeArrayManage.getFileNodeArray().size() ){
            String strLog1 = "--------再一个范围内查找需要做缩略图的文件节点对象，查找范围超出数组大小范围。 arraySize:"+fileNodeArrayManage.getFileNodeArray().size()+", isFind:"+isFind+".---------";
            LogWD.writeMsg(this, 8, strLog1);
            
            return isFind;
	    }
		
	    int index;
		for (index = startIndex; index <= endIndex; index ++)
		{
			FileNode fileNode = fileNodeArrayManage.getObjectAtIndex(index);
			// A null node ends the search as not found, skipping any later nodes in the range.
			if (fileNode == null)
			{
		        return isFind;
			}
			
			// The first node that needs a thumbnail and has neither a local nor a default local
			// thumbnail wins; its index and node are kept for the generator and for the refresh in
			// finishGeneThumbImageForFile.
			if ( fileNode.isFileNeedMakeThumb() && !fileNode.isExistFileThumbForLocal() && !fileNode.isExistFileDefaultThumbForLocal())
			{
				currentHandleIndex = index;
				currentHandleFileNode = fileNode;
				isFind = true;
		        return isFind;
			}
		}
        String strLog2 = "--------再一个范围内查找需要做缩略图的文件节点对象，是否找到需要做缩略图的节点，isFind:"+isFind+".---------";
        LogWD.writeMsg(this, 8, strLog2);
		
		return isFind;
	}
	
	//单个文件生成缩略图完成回调
	public void finishGeneThumbImageForFile(boolean isSuccess, Object showView)
	{
		// The refresh happens only for a success with a view, which must implement
		// IThumbImageHandleNotifyDelegate; it uses currentHandleIndex, the node picked by the last
		// scan.
		if (isSuccess && showView != null )
		{
            String strLog2 = "--------回调刷新文件节点缩略图，isSuccess:"+isSuccess+"，showView"+showView+".---------";
            LogWD.writeMsg(this, 8, strLog2);

            IThumbImageHandleNotifyDelegate delegate = (IThumbImageHandleNotifyDelegate)showView;
            delegate.refreshThumbImageShowForFileNode(currentHandleIndex);
		}

		// The next worker starts whether or not this file succeeded, and without checking
		// m_bBeginWorkThread, which is still true from the running chain.
		beginThreadForHandleThumbImage();
	}
    
	public void dealloc()
	{
		// Only drops references: the indices, rule and flags keep their values, and the lock is
		// not taken.
		iDelegate = null;
		thumbImageGenerateHandle = null;
		fileNodeArrayManage = null;
		currentHandleFileNode = null;
	}
	
	public void clearThumbImageHandlerData()
	{
	    mNodeArrayReadLock.lock();
	    
	    thumbImageGenerateHandle = null;
		if (fileNodeArrayManage != null )
		{
			// Clears the array's own property info before dropping it; with the array gone, a
			// running worker ends at its next step.
			fileNodeArrayManage.clearPropertyInfo();
		    fileNodeArrayManage = null;
		}
		
		currentHandleFileNode = null;
	    // Resets the range to 0..0 and marks the array changed, so a new process starts fresh;
	    // optRule and m_bBeginWorkThread keep their values.
	    beginHandleIndex = 0;
	    endHandleIndex = 0;
	    m_bAlterFileArrayFlag = true;
	    iDelegate = null;
		
        mNodeArrayReadLock.unlock();
	}
}
