package com.SelvoTro.PhotoPlayer.photoview;

import android.content.Context;
import android.os.Handler;

/**
 * The photo player's zoomable image: the same view as the previewer's PhotoView, made with the
 * page's parent handler, which it keeps for the page.
 */
public class PhotoView extends com.SelvoTro.photoPreview.widget.PhotoView {
	private final Handler mParentHandler;

	public PhotoView(Context context, Handler parentHandler) {
		super(context);
		mParentHandler = parentHandler;
	}

	public Handler getParentHandler() {
		return mParentHandler;
	}
}
