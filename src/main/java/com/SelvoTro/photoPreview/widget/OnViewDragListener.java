/*
 * Public single-method callback receiving horizontal and vertical drag offsets.
 */
package com.SelvoTro.photoPreview.widget;

public interface OnViewDragListener {

	public void onDrag(float dx, float dy);

}
