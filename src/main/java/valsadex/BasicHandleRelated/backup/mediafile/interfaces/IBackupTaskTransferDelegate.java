package valsadex.BasicHandleRelated.backup.mediafile.interfaces;

import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

/**
 * Told by a backup transfer handle how a check went and how its task ended.
 */
public interface IBackupTaskTransferDelegate {

	void checkCopyTaskCommandHandle(JudgeType judgeType, int resultStatus);

	/**
	 * @param result 0 success, 1 failed, 3 paused, 4 cancelled
	 */
	void finishCopyTaskCommandHandle(int result);
}
