/*
 * Lazily creates one shared holder for the TransferFileParserHandle of the registered device user.
 * getInstance tests the static field, then takes the lock and tests again before constructing. The
 * constructor reads the user's UID from the registration singleton, so that singleton must already
 * hold user info before the first call.
 */
package com.SelvoTro.transfer;

import valsadex.BasicHandleRelated.transfer.handlemode.TransferFileParserHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TransferFileHandleInStance
{
	public static TransferFileHandleInStance transFHInStance = null;
	private TransferFileParserHandle mTransferFileParserHandle;
	private static Lock reentantLock = new ReentrantLock();
	
	public static TransferFileHandleInStance getInstance()
	{
		if (transFHInStance == null)
		{
			try
			{
				reentantLock.lock();
				if (transFHInStance == null)
					transFHInStance = new TransferFileHandleInStance();
			}
			finally
			{
				reentantLock.unlock();
			}
		}
		return transFHInStance;
	}

	public TransferFileHandleInStance()
	{
		int userID = RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getUserInfoBean().getUID();
		mTransferFileParserHandle = new TransferFileParserHandle(userID);
	}

	public TransferFileParserHandle getTransferFileParserHandle()
	{
		return mTransferFileParserHandle;
	}

	/**
	 * Every caller of getInstance shares this holder, so a replaced handle is seen by all of them.
	 */
	public void setTransferFileParserHandle(TransferFileParserHandle mTransferFileParserHandle)
	{
		this.mTransferFileParserHandle = mTransferFileParserHandle;
	}
}
