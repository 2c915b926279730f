/*
 * Process-wide holder for a single RestoreContactsHandler. initRestoreContactsHandlerInstance must
 * run before getRestoreContactsHandler returns anything but null. Both values of useWhich lead to
 * the same construction and the same returned object.
 */
package valsadex.BasicHandleRelated.dataMigration.restore;

import android.content.Context;

public class RestoreContactsHandlerInstance {
	
	public static final int MTP_DEFAULT=0;
	public static final int MTP_USESDK=1;

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static RestoreContactsHandlerInstance ourInstance = new RestoreContactsHandlerInstance();
	private int useWhich=MTP_USESDK;
	private RestoreContactsHandler mRestoreContactsHandler;

	public static RestoreContactsHandlerInstance getInstance() {
		return ourInstance;
	}

	private RestoreContactsHandlerInstance() {
	}

	public void initRestoreContactsHandlerInstance(Context context){

		// Each call builds a new handler and drops the previous one, so callers holding the old
		// reference keep a stale object.
		if (useWhich == MTP_USESDK) {
			mRestoreContactsHandler = new RestoreContactsHandler(context);
		}else{
			mRestoreContactsHandler=new RestoreContactsHandler(context);
		}
	}
	public RestoreContactsHandler getRestoreContactsHandler(){
		if (useWhich == MTP_USESDK) {
			return mRestoreContactsHandler;
		}else{
			return mRestoreContactsHandler;
		}

	}

	/**
	 * Reports false until a handler exists; after that it returns the handler's own flag.
	 */
	public boolean ismIsBeginWorkThread(){
		if(mRestoreContactsHandler!=null)
			return mRestoreContactsHandler.ismIsBeginWorkThread();
		else
			return false;
	}



}
