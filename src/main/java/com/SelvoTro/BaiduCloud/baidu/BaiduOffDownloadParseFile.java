/*
 * Fetches a remote key=value status file from Baidu PCS to local storage on a worker thread,
 * parses it into a BaiduOffDloadConfigBean and hands that bean to a callback.
 * startDownloadDli4File starts the thread, whose runnable calls downloadFile. When the progress
 * listener reports that the whole file has arrived, parseConfigFile fills the bean and
 * dConfigCallback.parseData receives it. The constructor creates the bean once, and the parser
 * does not reset it between downloads.
 */
package com.SelvoTro.BaiduCloud.baidu;

import com.SelvoTro.BaiduCloud.utils.CharacterTool;
import com.baidu.pcs.BaiduPCSClient;
import com.baidu.pcs.BaiduPCSStatusListener;

import valsadex.BasicHandleRelated.application.WDApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class BaiduOffDownloadParseFile {

	private String source="/apps/SmartHDD/dl.i4";
	private String target="/mnt/sdcard/log.txt";

	private BaiduOffDloadConfigBean dloadConfigBean;

	private DloadParseConfigCallback dConfigCallback;

	public BaiduOffDownloadParseFile(DloadParseConfigCallback dConfigCallback) {
		this.dConfigCallback = dConfigCallback;
		this.dloadConfigBean = new BaiduOffDloadConfigBean();
	}

	public void startDownloadDli4File() {
		DownloadConfigFileRunnable dFileRunnable = new DownloadConfigFileRunnable(
				this);
		Thread workThread = new Thread(dFileRunnable);
		workThread.start();
	}

	public void test_download() {
		Thread workThread = new Thread(new Runnable() {
			@Override
			public void run() {
			}
		});
		workThread.start();
	}

	public void downloadFile() {
		// Without bound Baidu account info nothing is downloaded and the callback is never called.
		if (WDApplication.getInstance().getBindBaiduInfo() != null) {
			final BaiduPCSClient api = new BaiduPCSClient();
			api.setAccessToken(WDApplication.getInstance().getBindBaiduInfo()
					.getAccessToken());
			api.downloadFileFromStream(source, target,
					new BaiduPCSStatusListener() {
						@Override
						public void onProgress(long bytes, long total) {
							// Parsing waits for the progress report where bytes equals total and
							// ignores earlier reports. The callback runs whether or not
							// parseConfigFile returned true.
							if (bytes == total) {
							    parseConfigFile();
								if (dConfigCallback != null) {
									dConfigCallback.parseData(dloadConfigBean);
								}
							}
						}

						@Override
						public long progressInterval() {
							return 500;
						}
					});
		}
	}

	/**
	 * Reads the local target file line by line and checks each line against five prefixes. The
	 * text after a matching prefix goes to that prefix's setter, so dlnow=512 passes "512" to
	 * setDlNow. Lines with no known prefix are skipped, and a repeated key calls its setter again
	 * with the later value. Returns true only if the whole file was read without an IOException.
	 */
	private boolean parseConfigFile() {
		boolean result = false;
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(
					new FileReader(target));
			String line = null;
			while ((line = bufferedReader.readLine()) != null) {
				if (line.startsWith("filename=")) {
					String fullName = line.substring("filename=".length());
					String fileName = CharacterTool.getNameExtension(fullName,
							"/");
					dloadConfigBean.setDlName(fileName);
					continue;
				}

				if (line.startsWith("dlnow=")) {
					dloadConfigBean.setDlNow(line.substring("dlnow=".length()));
					continue;
				}

				if (line.startsWith("dltotal=")) {
                    dloadConfigBean.setDlTotal(line.substring("dltotal=".length()));
                    continue;
                }
				
				if (line.startsWith("dl_num=")) {
                    dloadConfigBean.setDlNum(line.substring("dl_num=".length()));
                    continue;
                }
				
				if (line.startsWith("all_num=")) {
                    dloadConfigBean.setDlAllNum(line.substring("all_num=".length()));
                    continue;
                }
			}
			result = true;
		} catch (IOException e) {
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}
	
	/**
	 * Holds its owner only through a weak reference, so the thread does not keep the owner
	 * reachable. run calls downloadFile on whatever get() returns.
	 */
	class DownloadConfigFileRunnable implements Runnable {
		private WeakReference<BaiduOffDownloadParseFile> weakReference;

		public DownloadConfigFileRunnable(
				BaiduOffDownloadParseFile bOffDownloadParseFile) {
			weakReference = new WeakReference<BaiduOffDownloadParseFile>(
					bOffDownloadParseFile);
		}

		@Override
		public void run() {
			BaiduOffDownloadParseFile baiduOffDownloadParseFile = weakReference.get();
			baiduOffDownloadParseFile.downloadFile();
		}
	}

	public interface DloadParseConfigCallback {
		public void parseData(BaiduOffDloadConfigBean configFile);
	}

}
