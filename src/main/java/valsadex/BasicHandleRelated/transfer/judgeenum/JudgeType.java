package valsadex.BasicHandleRelated.transfer.judgeenum;

/**
 * Kinds of check done on the source or destination side of a copy, in the order a copy task runs
 * them: permission, existence, capacity.
 */
public enum JudgeType {
	JUDGE_TYPE_ORIGIN_Copy_File_Operate_Is_Permit,
	JUDGE_TYPE_ORIGIN_COPY_FILE_IS_EXIST,
	JUDGE_TYPE_ORIGIN_Capacity_Is_Enough,
	JUDGE_TYPE_DEST_Copy_File_Operate_Is_Permit,
	JUDGE_TYPE_DEST_COPY_FILE_IS_EXIST,
	JUDGE_TYPE_DEST_Capacity_Is_Enough;
}
