/*
 * Hosts a FolderListView that browses the device's folders and reports back through mHandler. A
 * view-update message hides the loading cover and shows the bottom bar only inside a folder. The
 * paste message carries the chosen path, which is returned with RESULT_OK before the activity
 * ends. Back and the back key climb one level through goBack. Cancel closes without setting a
 * result, so the caller gets RESULT_CANCELED.
 */
package com.SelvoTro.sharetowifidisk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.SelectPath.ContentView.FolderListView;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.List;

/**
 * Picks the device folder that files shared into the program are saved to: the device's folders
 * (FolderListView, as in the copy/move screen), a new folder if wanted, and "paste" gives the
 * open folder back to ShareToWifiDiskActivity as the "path" extra.
 */
public class ShareToWifiDiskSelectFolderActivity extends Activity implements View.OnClickListener
{
	private FolderListView mDeviceListView;
	private RelativeLayout mLoadingLayout;
	private RelativeLayout mBottomLayout;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg)
		{
			switch (msg.what)
			{
			case FolderListView.HANDLER_MESSAGE_UPDATE_VIEW:
				mLoadingLayout.setVisibility(View.GONE);
				mBottomLayout.setVisibility(mDeviceListView.isRootList() ? View.GONE : View.VISIBLE);
				break;
			case FolderListView.ACTION_COMMAND_PASTE_FILE:
				Intent data = new Intent();
				// msg.obj must be the folder path as a String; any other type makes this cast
				// throw.
				data.putExtra("path", (String) msg.obj);
				setResult(RESULT_OK, data);
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must come before setContentView, because Android refuses window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_show);
		UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);

		((TextView) findViewById(R.id.change_show)).setText(Strings.getString(R.string.Select_Path_Disk_Device, this));
		((TextView) findViewById(R.id.paste)).setText(Strings.getString(R.string.App_Button_OK, this));
		findViewById(R.id.change_back).setOnClickListener(this);
		findViewById(R.id.change_cancel).setOnClickListener(this);
		findViewById(R.id.create).setOnClickListener(this);
		findViewById(R.id.paste).setOnClickListener(this);

		mLoadingLayout = (RelativeLayout) findViewById(R.id.show_view_loading);
		mBottomLayout = (RelativeLayout) findViewById(R.id.change_show_bottom_bar);
		// Hidden until the first folder list arrives.
		mBottomLayout.setVisibility(View.GONE);

		mDeviceListView = new FolderListView(this, false);
		mDeviceListView.setHandle(mHandler);
		mDeviceListView.setLoadingView(mLoadingLayout);
		mDeviceListView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		((RelativeLayout) findViewById(R.id.show_view_layout)).addView(mDeviceListView);

		// The loading cover stays up until FolderListView posts its update message.
		mLoadingLayout.setVisibility(View.VISIBLE);
		mDeviceListView.requestRootList();
	}

	@Override
	protected void onResume()
	{
		// Hands this activity to MainFrameHandleInstance as its current context on every resume.
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		super.onResume();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.change_back)
		{
			goBack();
		}
		else if (id == R.id.change_cancel)
		{
			finish();
		}
		else if (id == R.id.create)
		{
			mDeviceListView.showCreateFolderDialog();
		}
		else if (id == R.id.paste)
		{
			mDeviceListView.pasteHandle();
		}
	}

	/** One folder up; from the top folders the screen closes without a choice. */
	private void goBack()
	{
		List<String> paths = mDeviceListView.getPaths();
		// paths holds the open path from the top. With more than two entries the parent, the
		// second-to-last entry, is listed. Example: entries a, b, c request b.
		if (paths != null && paths.size() > 2)
		{
			mLoadingLayout.setVisibility(View.VISIBLE);
			mDeviceListView.requestFolderList(paths.get(paths.size() - 2));
		}
		else if (paths != null && paths.size() == 2 && !mDeviceListView.getIsOnlyOneVolume())
		{
			// With two entries the volume list is shown again, but only when the device has more
			// than one volume; with one volume the screen closes instead.
			mLoadingLayout.setVisibility(View.VISIBLE);
			mDeviceListView.requestRootList();
		}
		else
		{
			finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		goBack();
	}

	@Override
	protected void onDestroy()
	{
		mDeviceListView.clearPropertyInfo();
		super.onDestroy();
	}
}
