/*
 * Callback that ColorManager calls with the new color, and once on registration.
 */
package com.SelvoTro.themecolor.manager;

public interface OnColorChangedListener {
	public void onColorChanged(int color);
}
