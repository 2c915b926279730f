/*
 * Keeps one process-wide current color and pushes it to registered OnColorChangedListener objects.
 * A listener passed to addListener is called once with the current color before it is stored.
 * Later notifyColorChanged or setSkinColor calls reach each stored listener only when the color
 * actually differs.
 */
package com.SelvoTro.themecolor.manager;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ColorManager {
	public static final int DEFAULT_COLOR = Color.WHITE;
	public static final int THEME_COLOR = 0xFF1D7FC9;
	private static ColorManager instance;
	private final List<OnColorChangedListener> listeners = new ArrayList<OnColorChangedListener>();

	private int mCurrentColor = DEFAULT_COLOR;

	public static ColorManager getInstance() {
		if (instance == null)
			instance = new ColorManager();
		return instance;
	}

	public void addListener(OnColorChangedListener listener) {

		if (!listeners.contains(listener) && listener != null) {
			listener.onColorChanged(mCurrentColor);
			listeners.add(listener);
		}
	}

	public void removeListener(OnColorChangedListener listener) {
		listeners.remove(listener);
	}

	public void notifyColorChanged(int color) {
		// Setting the same color again does nothing, so listeners are not called twice in a row
		// with one value.
		if (mCurrentColor != color) {
			mCurrentColor = color;
			for (OnColorChangedListener listener : listeners) {
				if (listener != null)
					listener.onColorChanged(color);
			}

		}
	}

	public int[] getSkinColor(Context context) {
		return null;
	}

	public void setSkinColor(Context context, int color) {
		notifyColorChanged(color);
	}

	public int getCurrentColor() {
		return mCurrentColor;
	}
}
