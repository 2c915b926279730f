package valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum;

/**
 * How the transfer of one file ended.
 */
public enum TransFileFinishStatus {
    TRANS_FILE_FINISH_STATUS_TRANS_SUCCESS, TRANS_FILE_FINISH_STATUS_TRANS_FAUIL, TRANS_FILE_FINISH_STATUS_DELETE_FAUIL, TRANS_FILE_FINISH_STATUS_TRANS_PAUSE, TRANS_FILE_FINISH_STATUS_TRANS_CANCEL
}
