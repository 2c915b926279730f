package valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.foldertransferhandle;

import valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.filetransferhandle.UploadTaskTransferHandle;

/**
 * Uploads a whole folder to the device: the upload handle already walks a folder and makes each
 * sub-folder on the device before it sends the files in it.
 */
public class UploadFolderTaskTransferHandle extends UploadTaskTransferHandle {
}
