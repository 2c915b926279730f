package valsadex.BasicHandleRelated.dataMigration.transfer.iface;

import valsadex.BasicHandleRelated.dataMigration.JudgeType;

/**
 * Receives the result of one copy-task judge.
 */
public interface IFinishJudge {

	void finishJudgeHandle(JudgeType judgeType, int status);
}
