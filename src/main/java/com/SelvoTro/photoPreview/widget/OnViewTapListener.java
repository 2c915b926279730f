/*
 * Callback contract passing a View and the float x and y of a tap.
 */
package com.SelvoTro.photoPreview.widget;

import android.view.View;

public interface OnViewTapListener {

	void onViewTap(View view, float x, float y);

}
