package valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface;

import valsadex.BasicHandleRelated.dataMigration.JudgeType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransFileFinishStatus;

/**
 * Told by a file transfer handle how a check went and how the transfer of one file ended.
 */
public interface IBackupTransferDelegate {

	void checkBackupCommandHandle(JudgeType judgeType, int resultStatus);

	void finishBackupCommandHandle(TransFileFinishStatus result);

	void finishChooiceReplaceResult(int result);
}
