package valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle;

import valsadex.BasicHandleRelated.transfer.handlemode.CopyTaskTransferHandle;

/**
 * Base of the handles that move one single file (upload, download, device copy, local copy); the
 * folder handles extend CopyTaskTransferHandle directly.
 */
public class FileCopyTaskTransferHandle extends CopyTaskTransferHandle {
}
