/*
 * Decodes a picture or a video frame scaled down to thumbnail size. A picture is read twice: once
 * for its size only, then with a power-of-two sample size. A video frame comes from
 * MediaMetadataRetriever. Both go through scaleToThumb, which brings the longest side down to 256.
 * Every failure returns null instead of throwing.
 */
package valsadex.BasicHandleRelated.thumbnails;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Decodes a picture or a video frame scaled down to thumbnail size (longest side at most
 * THUMB_MAX_SIDE pixels). Null when the file can't be decoded.
 */
public class GenerateThumb
{
	public static final int THUMB_MAX_SIDE = 256;

	public static Bitmap HandlePictureThumb(String filePath)
	{
		if (filePath == null)
		{
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels. An undecodable file
		// leaves them non-positive.
		options.inJustDecodeBounds = true;
		decode(filePath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
		{
			return null;
		}
		int sample = 1;
		// The sample doubles only while the halved longest side is still at least 256, so the
		// decoded image stays at or above thumbnail size. For example, 4000 px: 2000 gives 2, 1000
		// gives 4, 500 gives 8, then 250 stops it, and about 500 px is decoded.
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMB_MAX_SIDE)
		{
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return scaleToThumb(decode(filePath, options));
	}

	private static Bitmap decode(String filePath, BitmapFactory.Options options)
	{
		InputStream in = null;
		try
		{
			in = new FileInputStream(filePath);
			// decodeStream returns null for data it can't decode.
			return BitmapFactory.decodeStream(in, null, options);
		}
		catch (IOException e)
		{
			// A missing file (FileNotFoundException is an IOException) gives null.
			return null;
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					// already read
				}
			}
		}
	}

	public static Bitmap HandleVideoThumb(String path)
	{
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try
		{
			// HTTP(S) sources use the overload that takes request headers, here none.
			if (path.startsWith("http://") || path.startsWith("https://"))
			{
				retriever.setDataSource(path, new HashMap<String, String>());
			}
			else
			{
				retriever.setDataSource(path);
			}
			// getFrameAtTime() without a time lets the retriever pick the frame.
			return scaleToThumb(retriever.getFrameAtTime());
		}
		catch (RuntimeException e)
		{
			return null;
		}
		finally
		{
			try
			{
				retriever.release();
			}
			catch (Exception e)
			{
				// already released
			}
		}
	}

	private static Bitmap scaleToThumb(Bitmap bitmap)
	{
		if (bitmap == null)
		{
			return null;
		}
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		// A bitmap already small enough is returned as it is, without a copy.
		if (side <= THUMB_MAX_SIDE)
		{
			return bitmap;
		}
		// For example, 500x375 gives scale 0.512 and 256x192. Math.max keeps a very thin side at 1
		// px at least.
		float scale = (float) THUMB_MAX_SIDE / side;
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		// createScaledBitmap may return the same bitmap. The original is recycled only when a new
		// one was made.
		if (scaled != bitmap)
		{
			bitmap.recycle();
		}
		return scaled;
	}
}
