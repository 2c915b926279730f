/*
 * Decodes image files in two passes. A bounds-only pass reads the size, calculateInSampleSize
 * picks a power-of-two step, and the second pass decodes at that reduced size.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 大图的缩小解码, 避免内存不足
 */
public class LoadingLargeBitmap {

	/**
	 * 默认的目标尺寸 (缩略图)
	 */
	private static final int DEFAULT_SIZE = 300;

	public static Bitmap decodeSampledBitmapFromFile(String path) {
		return decodeSampledBitmapFromFile(path, DEFAULT_SIZE, DEFAULT_SIZE);
	}

	/**
	 * 按不小于 reqWidth x reqHeight 的最大2的幂缩小比例解码, 文件不可解码时返回null
	 */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		if (null == path) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A file the bounds pass cannot parse leaves the out sizes not positive, so non-images
		// return null here.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		// The step doubles while the next halving still keeps both sides at or above the request.
		// For 4000x3000 with 300x300 it goes 1, 2, 4, 8 (500x375), then stops because 16 would
		// leave a height of 187.
		while ((height / (inSampleSize * 2)) >= reqHeight && (width / (inSampleSize * 2)) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
