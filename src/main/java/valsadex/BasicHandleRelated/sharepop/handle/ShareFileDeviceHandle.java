/*
 * Shares device files by first copying each one into the phone's cache. shareToApp shows a
 * progress dialog and starts a background thread. That thread downloads each non-folder node that
 * has no local copy yet. It then hides the dialog on the main thread and hands the local paths
 * that exist to sendFiles. Files whose download fails are dropped, and if none are left, sendFiles
 * shows the failure toast.
 */
package valsadex.BasicHandleRelated.sharepop.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares files of the storage device: each is first fetched over the device's HTTP side into
 * the phone's cache (the node's local save path), then sent like a phone file.
 */
public class ShareFileDeviceHandle extends ShareFileHandle
{
	public ShareFileDeviceHandle(Context context, FileNode fileNode)
	{
		super(context, fileNode);
	}

	public ShareFileDeviceHandle(Context context, List<FileNode> fileNodes)
	{
		super(context, fileNodes);
	}

	@Override
	protected void shareToApp(final int position)
	{
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
		// sendFiles starts an activity and the dialog must be hidden on the UI thread, so the
		// result is posted to a main-looper handler. The HTTP reads stay on the worker thread,
		// because Android forbids network access on the main thread.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final List<String> paths = new ArrayList<String>();
				for (FileNode node : fileNodes)
				{
					if (node.isFileFolder())
					{
						continue;
					}
					String localPath = node.acceptFileLocalSavePath();
					// The short-circuit skips the download when a cached copy already exists.
					// Either way the cached path is what gets shared.
					if (node.isExistFileForLocal() || download(node.getFilePath(), localPath))
					{
						paths.add(localPath);
					}
				}
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
						sendFiles(position, paths);
					}
				});
			}
		}).start();
	}

	private boolean download(String url, String localPath)
	{
		File target = new File(localPath);
		// The body is written to "<localPath>.part" and renamed only after it is fully read, so a
		// half-written file never sits at localPath.
		File part = new File(localPath + ".part");
		HttpURLConnection connection = null;
		try
		{
			if (target.getParentFile() != null)
			{
				target.getParentFile().mkdirs();
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			// This allows 10 s to connect and 30 s between reads. A timeout throws an IOException,
			// which is logged, and the file is skipped.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			// Any status other than 200, redirects included, counts as failure; no part file has
			// been created at this point.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try
			{
				byte[] buffer = new byte[16384];
				int read;
				while ((read = in.read(buffer)) > 0)
				{
					out.write(buffer, 0, read);
				}
			}
			finally
			{
				out.close();
				in.close();
			}
			// The download's result is the rename's result: if the rename fails, this returns
			// false and the file is not shared.
			return part.renameTo(target);
		}
		catch (IOException e)
		{
			LogWD.writeMsg(this, 64, "download() " + url + " failed: " + e);
			// Removes whatever partial data was written before the error.
			part.delete();
			return false;
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}
}
