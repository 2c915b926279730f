/*
 * A base class that holds the status codes passed to finishJudgeHandle, together with the state
 * its subclasses share. That state is the transfer handle given at construction and the judge type
 * of the judgement in progress.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.judge;

import valsadex.BasicHandleRelated.transfer.handlemode.CopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

public class CopyTaskJudgeHandle {
	
	public static final int COPYTASKJUDGE_STATUS_SUCCESS = 10;
	public static final int COPYTASKJUDGE_STATUS_FAILED = 11;
	public static final int COPYTASKJUDGE_STATUS_ERROR = 12;
	
	protected JudgeType mJudgeType;
	
	protected CopyTaskTransferHandle mCopyTaskTransfer;
	
	public CopyTaskJudgeHandle(CopyTaskTransferHandle copyTaskTransferHandle)
	{
		mCopyTaskTransfer = copyTaskTransferHandle;
	}

}
