/*
 * Blurs a bitmap cheaply: toBlur shrinks it to an eighth per side, then boxBlur runs horizontally
 * into a scratch array and vertically back, and the result is written into the small mutable copy
 * that is returned.
 */
package com.SelvoTro.newmusicplayer.utils;

import android.graphics.Bitmap;

/**
 * 图片模糊：先缩小再做盒式模糊（横竖各一遍），用作播放界面背景
 */
public class FastBlurUtil {

	private static final int SCALE = 8;

	public static Bitmap toBlur(Bitmap original, int radius) {
		if (original == null) {
			return null;
		}
		// Each side is divided by SCALE but kept at least 1, e.g. 100x60 becomes 12x7 and 5x5
		// becomes 1x1.
		int w = Math.max(1, original.getWidth() / SCALE);
		int h = Math.max(1, original.getHeight() / SCALE);
		Bitmap bitmap = Bitmap.createScaledBitmap(original, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		boxBlur(pix, tmp, w, h, radius, true);
		boxBlur(tmp, pix, w, h, radius, false);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is clamped to the line, so at i = 0 with r = 2 only k = 0..2 are
				// averaged and n is 3 rather than 5.
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int p = horizontal ? in[line * w + k] : in[k * w + line];
					a += p >>> 24;
					red += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				int idx = horizontal ? line * w + i : i * w + line;
				out[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
			}
		}
	}
}
