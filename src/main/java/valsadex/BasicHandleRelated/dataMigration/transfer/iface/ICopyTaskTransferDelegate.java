package valsadex.BasicHandleRelated.dataMigration.transfer.iface;

import valsadex.BasicHandleRelated.dataMigration.JudgeType;

/**
 * Told by a copy-task handle how its transfer ended, how a check went, and which answer the user
 * chose in the replace dialog.
 */
public interface ICopyTaskTransferDelegate {

	void finishCopyTaskCommandHandle(int result);

	void finishChooiceReplaceResult(int result);

	void checkCopyTaskCommandHandle(JudgeType judgeType, int resultStatus);
}
