/*
 * Base class for the copy judges: it holds the JudgeType of the check in progress, the transfer
 * handle that receives results, and the status codes passed to that handle.
 */
package valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.judge;

import valsadex.BasicHandleRelated.dataMigration.JudgeType;
import valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.CopyTaskTransferHandle;

import java.lang.ref.WeakReference;

/**
 * 用于判断拷贝操作，拷贝文件是否存在
 *
 */
public class CopyTaskJudgeHandle {

    protected JudgeType mJudgeType;
    /**
     * The handle is held weakly, so a judge does not keep the transfer handle reachable, and get()
     * can return null once the handle is collected.
     */
    protected WeakReference<CopyTaskTransferHandle> mCopyTaskTransfer;

    public CopyTaskJudgeHandle(
            CopyTaskTransferHandle copyTaskTransferHandle){
        mCopyTaskTransfer = new WeakReference<CopyTaskTransferHandle>(
                copyTaskTransferHandle);
    }

    public static final int COPYTASKJUDGE_STATUS_SUCCESS = 10;
    public static final int COPYTASKJUDGE_STATUS_FAILED = 11;
    public static final int COPYTASKJUDGE_STATUS_ERROR = 12;

}
