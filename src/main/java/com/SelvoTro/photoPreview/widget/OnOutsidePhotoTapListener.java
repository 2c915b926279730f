/*
 * Callback contract that passes only the ImageView, with no tap coordinates.
 */
package com.SelvoTro.photoPreview.widget;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {

	void onOutsidePhotoTap(ImageView imageView);

}
