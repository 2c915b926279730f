/*
 * Compares a version number published in a server XML file with the installed app's version code.
 * When the server's number is higher, it shows an update dialog that can download the new APK on a
 * background thread and pass it to the system installer. The download thread and the dialog
 * communicate only through the Handler: the thread writes progress and posts message codes, and
 * the handler acts on them. checkVersionIsNeedUpdate must run first, because it fills updataInfo,
 * which the dialog, the download link and hasPromit all read.
 */
package com.SelvoTro.apkUpdata;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valnofen.application.R;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 检测客户端版本是否需要更新的类
 */
public class ProcessAPKUpdate {
	/**
	 * Public message codes that the handler switches on. Each value is distinct, so each case
	 * selects exactly one action.
	 */
	public static final int MSG_IS_NEED_UPDATE = 92;
	public static final int MSG_NOT_NEED_UPDATE = 93;
	public static final int MSG_UPDATE_NETWORK_FAILED = 94;
	public static final int MSG_FILE_NOT_FOUND = 95;
	public static final int MSG_URL_ADDRESS_MALFORMED = 96;
	public static final int MSG_IS_IGNOR_UPDATE = 97;
	/**
	 * Private codes that only the download thread posts: one for each progress step and one for
	 * the end of the stream.
	 */
	private final int MSG_DOWN = 91; // 下载中
	private final int MSG_DOWN_FINISH = 90; // 下载结束
	private UpdataClientDialog dialog;
	private Context context;
	private String fileSavePath;
	/**
	 * Download percentage. The download thread writes it and the handler reads it on MSG_DOWN; for
	 * example, 4096 bytes read of 8192 gives 50.
	 */
	private int progress;
	/**
	 * Set by the dialog's cancel callback and checked after each chunk is written, so a download
	 * stops after at most one more 8192-byte buffer.
	 */
	private boolean cancelUpdate = false;
	/**
	 * SAX content handler that collects the server version. getParseContent returns its stored
	 * result, so this state persists across checks.
	 */
	private ClientVersionXmlPrase mxmlPrase = null;
	private SmartPreferences preferences;
	private String packageName = "";
	/**
	 * Stays null until checkVersionIsNeedUpdate has parsed the server XML.
	 */
	private ClientVersionUpdataInfo updataInfo = null;
	boolean isPromt = false;
	/**
	 * new Handler() binds to the Looper of the thread that constructs this object, so dialog and
	 * toast work runs there rather than on the download thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case MSG_IS_NEED_UPDATE:
				showUpdateVersionDialog();
				break;
			case MSG_FILE_NOT_FOUND:
				WDApplication.getInstance().showToast(
						R.string.More_Label_Server_Update_File_Not_Exist, 0);
				break;
			case MSG_URL_ADDRESS_MALFORMED:
				WDApplication.getInstance().showToast(
						R.string.More_Label_Server_Url_No_Exception, 0);
				break;

			case MSG_IS_IGNOR_UPDATE:
				dialog.dismiss();
				break;

			case MSG_DOWN_FINISH: // 下载结束
				WDApplication
						.getInstance()
						.showToast(
								R.string.More_Label_File_Download_Installing,
								0);
				installAPK();
				break;
			case MSG_DOWN:// 下载中
				dialog.setProgress(progress);
				break;
			}
		}
	};

	/**
	 * 检测客户端版本更新
	 * 
	 * @param context
	 */
	public ProcessAPKUpdate(Context context) {
		this.context = context;
		mxmlPrase = new ClientVersionXmlPrase();
		packageName = context.getPackageName();
		this.isPromt = isPromt;
		preferences = new SmartPreferences(context);
	}

	/**
	 * 检测是否需要升级，未能获取服务器端版本时发送网络失败消息
	 */
	public void checkVersionIsNeedUpdate() {
		// The HTTP request inside this call is synchronous, so the calling thread blocks until the
		// server answers or the request fails.
		boolean isUpdate = parserServerApkVersion();
		if (isUpdate) {
			handler.sendEmptyMessage(MSG_IS_NEED_UPDATE);
		} else {
			// Separates "server version not newer", which posts nothing, from "server version
			// unavailable", which posts MSG_UPDATE_NETWORK_FAILED. An exception while checking is
			// also treated as unavailable.
			try {	
				if (mxmlPrase == null || mxmlPrase.getServeUpdateVersion() == null || mxmlPrase.getServeUpdateVersion().getVersion() == null) {
					handler.sendEmptyMessage(MSG_UPDATE_NETWORK_FAILED);
				}	
			} catch (Exception e) {
				handler.sendEmptyMessage(MSG_UPDATE_NETWORK_FAILED);
			}
		}
	}

	public boolean hasPromit() {
		// Looks up a preference keyed by the server's version name, so updataInfo must already be
		// non-null.
		return preferences.getClientPormit(updataInfo.getVersionName());
	}

	/**
	 * 显示升级对话框
	 */
	public void showUpdateVersionDialog() {
		// Ignoring posts MSG_IS_IGNOR_UPDATE to dismiss the dialog, starting launches the download
		// thread, and cancelling sets the stop flag and dismisses the dialog.
		dialog = new UpdataClientDialog(context, updataInfo,
				new UpdataClientListener() {
					@Override
					public void ignorClient() {
						handler.sendEmptyMessage(MSG_IS_IGNOR_UPDATE);
					}
					@Override
					public void startDowning() {
						downloadApk();
					}
					@Override
					public void cancelDowning() { // 取消下载
						cancelUpdate = true;
						handler.sendEmptyMessage(MSG_IS_IGNOR_UPDATE);
					}
				});
		dialog.show();
	}

	/**
	 * 开始下载
	 */
	public void startDownloading() {
		// Opens the dialog already in its downloading state (init(true)) and starts the download
		// at once. Its start callback is therefore empty, and cancelling only sets the flag
		// without dismissing the dialog.
		dialog = new UpdataClientDialog(context, updataInfo,
				new UpdataClientListener() {
					@Override
					public void ignorClient() {
						if(handler!=null){
						handler.sendEmptyMessage(MSG_IS_IGNOR_UPDATE);
						}
					}
					@Override
					public void startDowning() {

					}
					@Override
					public void cancelDowning(){
						cancelUpdate = true;
					}
				});
		dialog.show();
		dialog.init(true);
		downloadApk();
	}

	/**
	 * 下载apk
	 */
	private void downloadApk() {
		Log.v("downLoad", "start");
		downloadApkThread downloadApkThread = new downloadApkThread();
		downloadApkThread.start();
	}

	/**
	 * 下载文件线程
	 */
	public class downloadApkThread extends Thread {
		@Override
		public void run() {
			super.run();
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// When external storage is not mounted the thread ends without posting any
				// message.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String urlStr = updataInfo.getLink();
					URL url = new URL(urlStr);
					conn = (HttpURLConnection) url.openConnection();
					conn.setReadTimeout(60 * 1000);
					conn.setRequestMethod("GET");
					conn.setRequestProperty("Charser", "GBK,utf-8;q=0.7,*;q=0.3");
					conn.setRequestProperty("Accept-Encoding", "identity");
					int length = conn.getContentLength();
					is = conn.getInputStream();
					// Uses a fixed file name and deletes any earlier copy first, so bytes from an
					// older download never mix with the new one.
					fileSavePath = AppPathInfo.getTransferCachePath() + File.separator + "SmartHDD.apk";
					File apkFile = new File(fileSavePath);
					if (apkFile.exists()) {
						apkFile.delete();
					}
					apkFile.createNewFile();
					fos = new FileOutputStream(apkFile);
					int count = 0;
					byte[] buf = new byte[8192];
					// Each pass reads a chunk, updates progress and posts MSG_DOWN. When read
					// returns end of stream, the loop dismisses the dialog and posts
					// MSG_DOWN_FINISH, which runs installAPK on the handler's thread.
					while (true) {
						int numread = is.read(buf);
						count += numread;
						// For example, 3,000,000 bytes read of a 6,000,000-byte length gives 0.5 ×
						// 100 = 50.
						progress = (int) (((float) count / length) * 100);
						Message message = new Message();
						message.what = MSG_DOWN;
						handler.sendMessage(message);
						if (numread <= 0) {
							dialog.dismiss();
							Message finishMessage = new Message();
							finishMessage.what = MSG_DOWN_FINISH;
							handler.sendMessage(finishMessage); // 下载完成,开始安装
							break;
						}
						fos.write(buf, 0, numread);
						fos.flush();
						// Breaking here skips MSG_DOWN_FINISH, so a cancelled download is never
						// installed.
						if (cancelUpdate) {
							break;
						}
					}
					fos.close();
					is.close();
				}
			} catch (FileNotFoundException e) {
				// FileNotFoundException and MalformedURLException are subclasses of IOException,
				// so they must be caught before it to get their own toasts. Any other I/O error
				// only dismisses the dialog.
				handler.sendEmptyMessage(MSG_FILE_NOT_FOUND);
			} catch (MalformedURLException e) {
				handler.sendEmptyMessage(MSG_URL_ADDRESS_MALFORMED);
			} catch (IOException e) {
				handler.sendEmptyMessage(MSG_IS_IGNOR_UPDATE);
			} finally {
				// The finally block closes the streams again whether or not the loop finished;
				// closeQuietly ignores errors from a second close, and disconnect releases the
				// connection.
				closeQuietly(fos);
				closeQuietly(is);
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}

	private void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 获取服务器端的版本信息
	 * @param xmlPrase
	 * @param versionUrl
	 * @return
	 */
	private ClientVersionUpdataInfo getParseContent(
			ClientVersionXmlPrase xmlPrase, String versionUrl) {
		try {
			// startRequestSync blocks this thread until the response arrives.
			Request<String> request = NoHttp.createStringRequest(versionUrl, RequestMethod.GET);
			Response<String> response = NoHttp.startRequestSync(request);
			String result = response.get();
			if (result != null && !result.isEmpty()) {
				SAXParserFactory saxFactory = SAXParserFactory.newInstance();
				try {
					XMLReader xmlReader = saxFactory.newSAXParser().getXMLReader();
					// 不解析外部实体
					xmlReader.setEntityResolver(new EntityResolver() {
						@Override
						public InputSource resolveEntity(String publicId, String systemId) {
							return new InputSource(new StringReader(""));
						}
					});
					xmlReader.setContentHandler(xmlPrase);
					xmlReader.parse(new InputSource(new StringReader(result)));
				} catch (Exception ex) {
					LogWD.writeMsg(ex);
				}
			}
		} catch (Exception e) {
			LogWD.writeMsg(e);
		}
		// Returns the result held by the mxmlPrase field rather than by the parameter. If the
		// request or the parse fails, this is whatever the handler held before, which may be null
		// or an earlier result.
		return mxmlPrase.getServeUpdateVersion();
	}

	private boolean parserServerApkVersion() {
		int currentClientVersion = getCurrentClientVersion();
		updataInfo = getParseContent(mxmlPrase, "http://update.example/c/UStorage/android/version.xml");
		// Compares the server version, parsed as a float, with the int version code. For example,
		// "15" becomes 15.0, which is greater than 14, so the result is true. A missing or
		// non-numeric value becomes 0, which never exceeds a non-negative code.
		float updateCode = 0;
		if (updataInfo != null) {
			updateCode = convertStringToFloat(updataInfo.getVersion());
			convertStringToInt(updataInfo.getRequestVersion());
		}
		convertStringToInt(getCurrentClientVersionName());
		if (updateCode > currentClientVersion) {
			// Records the outcome in preferences so other code can read it without repeating the
			// check.
			preferences.setHasNewClient(true);
			return true;
		} else {
			preferences.setHasNewClient(false);
			return false;
		}
	}

	/**
	 * 将获取的string类型的值转化为float
	 */
	private float convertStringToFloat(String version) {
		float updateCode = 0;
		if (version != null) {
			try {
				updateCode = Float.parseFloat(version);
			} catch (NumberFormatException e) { // 字符串转浮点数异常
			}
		}
		return updateCode;
	}

	/**
	 * 将获取的string类型的值转化为int
	 * 
	 * @param versionName
	 * @return
	 */
	private int convertStringToInt(String versionName) {
		int requestVersion = 0;
		if (versionName != null) {
			try {
				// Removes the dots before parsing, so "1.2.3" becomes 123. A value that still
				// fails to parse stays 0.
				requestVersion = Integer.parseInt(versionName.replace(".", ""));
			} catch (NumberFormatException e) { // 字符串转整型异常
			}

		} else {
			requestVersion = 0;
		}
		return requestVersion;

	}

	/**
	 * 获取当前客户端版本值
	 * @return
	 */
	private int getCurrentClientVersion() {
		// Returns 0 when the package cannot be found.
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	/**
	 * 获取当前客户端版本名
	 * @return
	 */
	private String getCurrentClientVersionName() {
		// Falls back to "1.0.0" when the package cannot be found.
		String versionName = "1.0.0";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	/**
	 * 安装apk
	 */
	private void installAPK() {
		File apkfile = new File(fileSavePath);
		if (!apkfile.exists()) {
			return;
		}
		if (!isSignedAsInstalledClient(apkfile)) {
			apkfile.delete();
			return;
		}
		MainFrameHandleInstance.getInstance().destoryMainFrameActivity();
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		context.startActivity(i);
		MainFrameHandleInstance.getInstance().killProcess();
	}

	/**
	 * 检查下载的apk与当前客户端包名及签名是否一致
	 */
	private boolean isSignedAsInstalledClient(File apkFile) {
		PackageManager pm = context.getPackageManager();
		// Reads the package name and signatures directly from the downloaded archive; this is null
		// if the archive cannot be parsed.
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || !packageName.equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			// Requires a non-empty signature array that matches the installed package's array
			// element by element, in the same order.
			return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
					&& Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Returns null until checkVersionIsNeedUpdate has run.
	 */
	public ClientVersionUpdataInfo getUpdataInfo(){
		return updataInfo;
	}
}
