/*
 * Fling callback returning a boolean, given two MotionEvents plus X and Y velocities.
 */
package com.SelvoTro.photoPreview.widget;

import android.view.MotionEvent;

public interface OnSingleFlingListener {

	boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

}
