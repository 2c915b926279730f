/*
 * Single-method callback contract passing an angle change together with a focus point.
 */
package com.SelvoTro.photoPreview.photoView;

interface OnRotateListener {

	public abstract void onRotate(float deltaAngle, float focusX, float focusY);

}
