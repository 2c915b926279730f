package com.SelvoTro.dataMigration.mode.bean;

import valsadex.BasicHandleRelated.dataMigration.dbmanage.table.TransferTaskInfo;

/**
 * The file being moved now and how many of the current content type are done.
 */
public class CurTransferInfo {

    public TransferTaskInfo transferTaskInfo;
    public int max;
    public int progress;
}
