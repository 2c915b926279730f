package ArchiveUnCompress;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the archive unpacking library the explorer calls (not served by any registry):
 * unpacks a zip archive into a folder with java.util.zip. Other formats (rar) are refused with an
 * IOException, which the callers report as a failed unpack.
 */
public class ArchiveUnCompress_2
{
	public static void uncompress(String archivePath, String destFolderPath) throws IOException
	{
		File archive = new File(archivePath);
		if (!archive.isFile())
		{
			throw new IOException("no archive at " + archivePath);
		}
		if (!isZip(archive))
		{
			throw new IOException("not a zip archive: " + archivePath);
		}

		File destFolder = new File(destFolderPath);
		if (!destFolder.isDirectory() && !destFolder.mkdirs())
		{
			throw new IOException("can't make " + destFolderPath);
		}
		String destRoot = destFolder.getCanonicalPath() + File.separator;

		ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(archive)));
		try
		{
			byte[] buffer = new byte[16384];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null)
			{
				File target = new File(destFolder, entry.getName());
				if (!target.getCanonicalPath().startsWith(destRoot))
				{
					throw new IOException("entry outside the folder: " + entry.getName());
				}
				if (entry.isDirectory())
				{
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try
				{
					int read;
					while ((read = zip.read(buffer)) > 0)
					{
						out.write(buffer, 0, read);
					}
				}
				finally
				{
					out.close();
				}
			}
		}
		finally
		{
			zip.close();
		}
	}

	private static boolean isZip(File file) throws IOException
	{
		InputStream in = new FileInputStream(file);
		try
		{
			byte[] header = new byte[4];
			return in.read(header) == 4 && header[0] == 'P' && header[1] == 'K' && header[2] == 3 && header[3] == 4;
		}
		finally
		{
			in.close();
		}
	}
}
