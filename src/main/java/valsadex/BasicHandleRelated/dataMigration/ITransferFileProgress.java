/*
 * Callback through which transfer code reports an integer progress value.
 */
package valsadex.BasicHandleRelated.dataMigration;

public interface ITransferFileProgress {
	public void sendTransferProgress(int TransferProgress);
}
