/*
 * Single-method callback contract that delivers a RectF to its implementer.
 */
package com.SelvoTro.photoPreview.widget;

import android.graphics.RectF;

public interface OnMatrixChangedListener {

	void onMatrixChanged(RectF rect);
	
}
