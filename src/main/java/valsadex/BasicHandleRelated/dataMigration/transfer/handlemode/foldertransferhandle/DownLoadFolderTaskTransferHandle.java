package valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.foldertransferhandle;

import valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.filetransferhandle.DownloadTaskTransferHandle;

/**
 * Downloads a whole folder from the device: the download handle already walks a folder and makes
 * each sub-folder on the phone before it fetches the files in it.
 */
public class DownLoadFolderTaskTransferHandle extends DownloadTaskTransferHandle {
}
