package valsadex.BasicHandleRelated.thumbnails;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a thumbnail as JPEG to its cache path, making the folder if needed.
 */
public class ThumbSaveHandle
{
	public static boolean saveThumbImageFile(String thumbPath, Bitmap bitmap)
	{
		if (thumbPath == null || bitmap == null || bitmap.isRecycled())
		{
			return false;
		}
		File file = new File(thumbPath);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists() && !parent.mkdirs())
		{
			return false;
		}
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		}
		catch (IOException e)
		{
			return false;
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e)
				{
					// nothing more to write
				}
			}
		}
	}
}
