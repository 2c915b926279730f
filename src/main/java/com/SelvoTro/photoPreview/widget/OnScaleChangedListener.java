/*
 * Callback contract passing a scale factor and the focus point coordinates.
 */
package com.SelvoTro.photoPreview.widget;

public interface OnScaleChangedListener {

	void onScaleChange(float scaleFactor, float focusX, float focusY);

}
