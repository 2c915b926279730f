package com.SelvoTro.basicframe.filelist.showview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.SelvoTro.basicframe.navigate.NavigateView;

/**
 * Base of every page that a NavigateView stacks: it holds the edit handler of the navigate bar
 * (messages 400..404) and the handler of the NavigateView that shows it. The list pages
 * (FileListShowView, DlnaSlideFileListShowView) override the data and thumbnail steps.
 */
public class FileShowView extends RelativeLayout
{
	protected Handler mEditHandler = null ;
	protected Handler mNavigateViewHandler = null ;

	public FileShowView(Context context)
	{
		super(context);
	}

	public void setEditHandler(Handler editHandler)
	{
		mEditHandler = editHandler ;
	}

	public Handler getmEditHandler()
	{
		return mEditHandler ;
	}

	public void setNavigateViewHandler(Handler navigateViewHandler)
	{
		mNavigateViewHandler = navigateViewHandler ;
	}

	public Handler getNavigateViewHandler()
	{
		return mNavigateViewHandler ;
	}

	/** Asks the NavigateView that shows this page to show another one on top of it. */
	protected void pushViewToNavigateView(FileShowView newView)
	{
		if (mNavigateViewHandler != null)
		{
			Message msg = mNavigateViewHandler.obtainMessage(NavigateView.HANDLER_MESSAGE_NAVBAR_PUSH_NEWVIEW, newView);
			mNavigateViewHandler.sendMessage(msg);
		}
	}

	public void handlerMessageRefreshData(int msgId)
	{
	}

	public void beginThumbImageHandleProcess()
	{
	}

	public void endThumbImageHandleProcess()
	{
	}

	public void clearPropertyInfo()
	{
		mNavigateViewHandler = null ;
	}
}
