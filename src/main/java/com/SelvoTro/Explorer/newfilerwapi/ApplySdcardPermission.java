package com.SelvoTro.Explorer.newfilerwapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.provider.DocumentFile;

import valsadex.BasicHandleRelated.application.WDApplication;

/**
 * Keeps the tree URI that the user granted for the removable SD card (ACTION_OPEN_DOCUMENT_TREE),
 * in the app's preferences so that it lasts, and the handler of the screen that asks for it
 * (message 100 asks for the grant).
 */
public class ApplySdcardPermission
{
	private static final String PREFERENCE_NAME = "ApplySdcardPermission";
	private static final String KEY_TREE_URI = "sdcardTreeUri";

	private static ApplySdcardPermission mInstance = null;

	private Context mContext = null;
	private Handler mPermissionHandler = null;

	public static synchronized ApplySdcardPermission getInstance()
	{
		if (mInstance == null)
		{
			mInstance = new ApplySdcardPermission();
		}
		return mInstance;
	}

	public void initApplySdcardPermission(Context context)
	{
		mContext = context.getApplicationContext();
	}

	private Context getContext()
	{
		return mContext != null ? mContext : WDApplication.getInstance();
	}

	private SharedPreferences getPreferences()
	{
		return getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	/** The granted tree URI, or null while none has been granted. */
	public Uri getSaveUriPreference()
	{
		String uri = getPreferences().getString(KEY_TREE_URI, null);
		return uri == null ? null : Uri.parse(uri);
	}

	public void setSaveUriPreference(Uri treeUri)
	{
		getPreferences().edit().putString(KEY_TREE_URI, treeUri == null ? null : treeUri.toString()).apply();
	}

	/** The root of the granted SD card tree, or null while none has been granted. */
	public DocumentFile getRootDocumentFile()
	{
		Uri treeUri = getSaveUriPreference();
		if (treeUri == null)
		{
			return null;
		}
		return DocumentFile.fromTreeUri(getContext(), treeUri);
	}

	public Handler getmPermissionHandler()
	{
		return mPermissionHandler;
	}

	public void setmPermissionHandler(Handler permissionHandler)
	{
		mPermissionHandler = permissionHandler;
	}
}
