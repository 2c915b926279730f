/*
 * Callback contract passing the tapped ImageView and two float coordinates.
 */
package com.SelvoTro.photoPreview.widget;

import android.widget.ImageView;

public interface OnPhotoTapListener {

	void onPhotoTap(ImageView view, float x, float y);

}
