package valsadex.BasicHandleRelated.transfer.iface;

import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

/**
 * Told by a copy-task handle how its transfer ended, how a check went, and which answer the user
 * chose in the replace dialog.
 */
public interface ICopyTaskTransferDelegate {

	/**
	 * @param result 0 success, 1 failed, 2 source not deleted, 3 paused, 4 cancelled
	 */
	void finishCopyTaskCommandHandle(int result);

	/**
	 * @param result CopyTaskTransferHandle.HANDLER_REPLACE_* (1 override, 2 override all, 3 skip, 4 skip all)
	 */
	void finishChooiceReplaceResult(int result);

	void checkCopyTaskCommandHandle(JudgeType judgeType, int resultStatus);
}
