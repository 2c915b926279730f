/*
 * Shows one file node as a full-size PhotoView with a centred 30dp loading spinner on top.
 * Construction builds the child views and shows the file's thumbnail at once. showOriginalImage
 * decodes a larger sampled bitmap and posts the result to an internal handler. That handler
 * displays the bitmap, or shows a placeholder and, for the current page, a toast. It then always
 * notifies the parent handler with HANDLER_MSG_PLAY_IMAGE. Taps on the image are also forwarded to
 * the parent handler as PHOTO_VIEW_ONCLICK.
 */
package com.SelvoTro.PhotoPlayer.showview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.PhotoPlayer.photoview.PhotoView;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.LoadingLargeBitmap;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

import java.lang.ref.SoftReference;

@SuppressLint("ViewConstructor")
public class PhotoImageViewLayout extends RelativeLayout implements View.OnClickListener
{
	private static final String TAG = "PhotoImageViewLayout";
	
	/**
	 * PHOTO_VIEW_ONCLICK and HANDLER_MSG_PLAY_IMAGE go to the parent handler. The 1003–1005 codes
	 * are used only by this class's own handler.
	 */
	public final static int PHOTO_VIEW_ONCLICK = 1001;
	public final static int HANDLER_MSG_PLAY_IMAGE = 1002;

	public final static int HANDLER_MSG_HAVE_IMAGE = 1003;
	public final static int HANDLER_MSG_HAVE_NO_IMAGE = 1004;
	public final static int HANDLER_MSG_NO_SUPPOT = 1005;
	
	protected Context mContext;
	protected int mItemIndex;
	protected Handler mParentHandler;
	protected PhotoView mImageSource;
	protected ProgressBar mPgbarWait;
	private SoftReference<Bitmap> sBmp;
	protected FileNode mFileNode;
	
	/**
	 * View ids given to the two children, so the progress bar's layout rules can refer to them.
	 */
	public static final int ID_IAMGE_VIEW = 1;
	public static final int ID_PROGRESSBAR_WAIT = 2;
	
	// is original
	private boolean isLoadOriginalImage = false;

	private Bitmap mBitmap = null;
	
	private boolean mIsCurr = false;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			boolean isCurrent = (Boolean) msg.obj;
			switch (msg.what)
			{
			case HANDLER_MSG_HAVE_IMAGE: {
				imageViewLoadBitmap(isCurrent);
				break;
			}

			case HANDLER_MSG_HAVE_NO_IMAGE: {
				if (isCurrent) {
					WDApplication.getInstance().showToast(
							Strings.getString(R.string.PhotoPlayer_MSG_FileNoExist, mContext),
							Toast.LENGTH_SHORT);
				}
				mImageSource.setImageResource(R.drawable.ic_explorerview_imagehumb);
				break;
			}

			case HANDLER_MSG_NO_SUPPOT: {
				if (isCurrent) {
					WDApplication.getInstance().showToast(
							Strings.getString(R.string.PhotoPlayer_MSG_Dialog_Contect, mContext),
							Toast.LENGTH_SHORT);
				}
				mImageSource.setImageResource(R.drawable.ic_explorerview_imagehumb);
				break;
			}
			}
			// Runs after every case, including unknown codes, so the parent hears about each load
			// attempt whether it succeeded or failed.
			mParentHandler.sendEmptyMessage(HANDLER_MSG_PLAY_IMAGE);
			super.handleMessage(msg);
		}
	};

	public PhotoImageViewLayout(Context context, FileNode aFileNode, int aTmpIndex,boolean isCurr, Handler aParentHandler)
	{
		super(context);
		mContext = context;
		mFileNode = aFileNode;
		mItemIndex = aTmpIndex;
		mParentHandler = aParentHandler;
		
		mIsCurr = isCurr;
		
		// Order matters: the views must exist before the thumbnail is shown, because
		// imageViewLoadBitmap needs mImageSource.
		initChildContentAndLayoutViewInfo();
		initImageShowValue();
	}

	protected void initChildContentAndLayoutViewInfo()
	{
		// Clears the view fields, creates the children, and then lays them out. Layout
		// dereferences both views, so it must come last.
		initAllViewDeafultValueInfo();
		initChildViewContentInfo();
		initChildViewLayoutInfo();
	}

	protected void initAllViewDeafultValueInfo()
	{
		mImageSource = null;
		mPgbarWait = null;
	}

	protected void initChildViewContentInfo()
	{
		initImageViewContentInfo();
		initPgbarContentInfo();
	}

	protected void initChildViewLayoutInfo()
	{
		initCurrentLayoutInfo();
	}

	protected void initImageViewContentInfo()
	{
		mImageSource = new PhotoView(mContext, mParentHandler);
		mImageSource.setId(ID_IAMGE_VIEW);
		mImageSource.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mImageSource.setOnClickListener(this);
		addView(mImageSource);
	}

	protected void initPgbarContentInfo()
	{
		mPgbarWait = new ProgressBar(mContext, null);
		mPgbarWait.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.loading_progressbar_style));
		mPgbarWait.setId(ID_PROGRESSBAR_WAIT);
		addView(mPgbarWait);
	}

	public void initCurrentLayoutInfo()
	{
		RelativeLayout.LayoutParams layoutParam = null;
		// mImageSource
		layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		mImageSource.setLayoutParams(layoutParam);

		// mPgbar
		layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// The FILL_PARENT size is overwritten just below, leaving a 30dp square spinner in the
		// centre.
		layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParam.width = AppSrceenInfo.getInstance().dip2px(mContext, 30);
		layoutParam.height = AppSrceenInfo.getInstance().dip2px(mContext, 30);
		mPgbarWait.setLayoutParams(layoutParam);
	}

	private void initImageShowValue()
	{
		showThumbImage(mIsCurr);
	}

	public FileNode getFileNode()
	{
		return mFileNode;
	}
	
	public boolean isLoadOriginal() {
		return isLoadOriginalImage;
	}
	
	public void setLoadOrginal(boolean isOrginal) {
		isLoadOriginalImage = isOrginal;
	}
	
	public void setCurrentIndex(int index) {
		mItemIndex = index;
	}
	
	public void showThumbImage(boolean isCurr)
	{
		// Resets the original flag, so callers can tell the full-size decode is still to be done.
		mBitmap = mFileNode.acceptFileThumbImage();
		setLoadOrginal(false);
		imageViewLoadBitmap(isCurr);
	}

	public void showOriginalImage(boolean isCurr)
	{
		mPgbarWait.setVisibility(View.GONE);
		try {
			// Requested width and height for the sampled decode. For example, it drops from 1024
			// to 512 while music is playing, which requests a smaller bitmap.
			int scale = 1024;
			// smaller sample size while music is playing
			if (MusicPlayerInstance.getInstance().isInitPlayer()) {
				boolean isPlaying = MusicPlayerInstance.getInstance().getMusicStatus();
				if (isPlaying) {
					scale = 512;
				}
			}
			mBitmap = LoadingLargeBitmap.decodeSampledBitmapFromFile(
					mFileNode.acceptFileLocalSavePath(), scale,
					scale);
			Message msg = handler.obtainMessage();
			msg.obj = isCurr;
			// A null bitmap with file type mark 3 reports "not supported"; any other null reports
			// "no image".
			if (mBitmap == null && mFileNode.getFileTypeMarked() == 3) {
				msg.what = HANDLER_MSG_NO_SUPPOT;
			} else if (mBitmap == null) {
				msg.what = HANDLER_MSG_HAVE_NO_IMAGE;
			} else {
				msg.what = HANDLER_MSG_HAVE_IMAGE;
			}
			msg.sendToTarget();
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "showOriginalImage error:" + e.toString());
			Message msg = handler.obtainMessage();
			msg.obj = false;
			msg.what = HANDLER_MSG_HAVE_NO_IMAGE;
			msg.sendToTarget();
		}
		// Set even when decoding failed or ran out of memory, so "original loaded" means an
		// attempt was made, not that it succeeded.
		setLoadOrginal(true);
	}

	/**
	 * Does nothing when either the view or the bitmap is null. If setting the bitmap throws, it
	 * shows a toast for the current page (or logs otherwise) and falls back to the placeholder
	 * drawable.
	 */
	private void imageViewLoadBitmap(boolean isCurr)
	{
		try {
			if (mImageSource != null && mBitmap != null)
			{
				sBmp = new SoftReference<Bitmap>(mBitmap);
				mImageSource.setImageBitmap(sBmp.get());
			}
		} catch (Exception e) {
			if (isCurr) {
				// 100 is passed as the toast duration here, unlike the LENGTH_SHORT used by the
				// handler.
				WDApplication.getInstance().showToast(Strings.getString(R.string.PhotoPlayer_MSG_Dialog_Contect, WDApplication.getInstance()), 100);
			} else {
				LogWD.writeMsg(e);
			}
			mImageSource.setImageResource(R.drawable.ic_explorerview_imagehumb);
		} catch (OutOfMemoryError e) {
			if (isCurr) {
				WDApplication.getInstance().showToast(Strings.getString(R.string.PhotoPlayer_MSG_Dialog_Contect, WDApplication.getInstance()), 100);
			} else {
				LogWD.writeMsg(this, 256, e.toString());
			}
			mImageSource.setImageResource(R.drawable.ic_explorerview_imagehumb);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onClick(View v)
	{
		mParentHandler.sendEmptyMessage(PHOTO_VIEW_ONCLICK);
	}
	
	/**
	 * Returns mBitmap as it is, which may be null.
	 */
	public Bitmap getBitmap() {
		if (mBitmap != null) {
			return mBitmap;
		}
		return null;
	}
	
	/**
	 * Only drops this field's reference; the image view keeps showing whatever bitmap it was
	 * given.
	 */
	public void setBitmapNull() {
		if (mBitmap != null) {
			mBitmap = null;
		}
	}
}
