/*
 * Holds one shared TransferFileParserHandle, created with argument 0 and replaceable through the
 * setter, so every caller of getInstance() reaches the same parser. ismIsBeginWorkThread forwards
 * to that handle and reports false when it has been set to null.
 */
package valsadex.BasicHandleRelated.dataMigration.transfer.instance;

import valsadex.BasicHandleRelated.dataMigration.transfer.handlemode.TransferFileParserHandle;

/**
 * 用来提供单例
 *
 */
public class TransferFileHandleInStance {

	/**
	 * Created eagerly when the class is initialised; the field is public and non-final, so code
	 * outside can reassign it.
	 */
	public static TransferFileHandleInStance transFHInStance = new TransferFileHandleInStance();
	public static TransferFileHandleInStance getInstance(){
		return transFHInStance;
	}

	private TransferFileHandleInStance(){
	}
	//该变量负责传输文件
	private TransferFileParserHandle mTransferFileParserHandle = new TransferFileParserHandle(0);

	public TransferFileParserHandle getTransferFileParserHandle() {
		return mTransferFileParserHandle;
	}

	public void setTransferFileParserHandle(TransferFileParserHandle mTransferFileParserHandle) {
		this.mTransferFileParserHandle = mTransferFileParserHandle;
	}

	public boolean ismIsBeginWorkThread(){
		boolean isCurrWorking = false;
		if (mTransferFileParserHandle != null){
			isCurrWorking = mTransferFileParserHandle.ismIsBeginWorkThread();
		}
		return isCurrWorking;
	}
}
