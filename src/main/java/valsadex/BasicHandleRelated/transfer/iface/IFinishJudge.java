package valsadex.BasicHandleRelated.transfer.iface;

import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;

/**
 * Receives the result of one copy-task judge (CopyTaskJudgeHandle.COPYTASKJUDGE_STATUS_*).
 */
public interface IFinishJudge {

	void finishJudgeHandle(JudgeType judgeType, int status);
}
