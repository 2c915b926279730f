/*
 * Shows a full-screen, swipeable photo viewer over the photo FileNodes read from the media
 * database, opening at the index passed in the intent extras. Controls in the view layout post
 * integer codes to mHandler, which routes them to autoplay, play-mode toggling, sharing, DLNA or
 * Cast push, deletion and page refresh. Deletion and next-page loading are asynchronous: the
 * data-source observer forwards results to mDeleteHandle and mGetMoreDataHandle, which edit
 * mArrayPlayFile and then ask mHandler to rebuild the pages. Autoplay is a runnable that reposts
 * itself every 3 seconds on mPlayPhotoHandler and holds a wake lock while it is active.
 */
package com.SelvoTro.PhotoPlayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.PhotoPlayer.dialog.DelPhotoDialog;
import com.SelvoTro.PhotoPlayer.showview.PhotoScrollViewLayout;
import com.SelvoTro.PhotoPlayer.showview.PhotoShowViewLayout;
import com.SelvoTro.dlnaorcastcontrol.DlnaPushControlActivity;
import com.SelvoTro.dlnaorcastcontrol.View.DlnaAndCastChoicePoPwindow;
import com.SelvoTro.google.cast.refplayer.GoogleTvStickPushControlActivity;
import com.SelvoTro.progressbarview.ProgressWin;
import com.valnofen.application.R;
import com.google.android.gms.cast.MediaInfo;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.MediaDataOpt;
import valsadex.BasicHandleRelated.dlnaorcastcontrol.ChromeCastPushLogicLayer;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DownloadFileProgressPop;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.IDownloadFileProgress;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.ThirdPartyRelated.google.castcompanionlibrary.utils.Utils;
import valsadex.UILogicHandleRelated.PhotoPlayer.idataupdateface.IPictureHandleNotifyDelegate;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Both picture-notify delegate methods are empty. onPrepared starts the MediaPlayer as soon as it
 * is ready.
 */
public class PhotoPreviewActivity extends Activity implements IPictureHandleNotifyDelegate, MediaPlayer.OnPreparedListener{

	/**
	 * Message codes for mHandler. Several of the codes that mHandler's switch tests are literals
	 * rather than these constants, so check both forms when adding a new code.
	 */
	private static final int HANDLER_CLOSE_PROGRESS_WIN = 11;
	public static final int DOWNLOAD_PHOTO = 3;
	public static final int DOWNLOAD_PHOTO_SUCCUSS = 4;
	public static final int DOWNLOAD_PHOTO_CANCEL = 12;
	public static final int PHOTO_LOADING_SUCCUSS = 5;
	public static final int SETTING_BITMAP = 6;
	/**
	 * Results of copying a photo into the system photos folder; only shareHandler handles these.
	 */
	private final int FINISH_SHARE_FAIL = 32;
	private final int FINISH_SHARE_SUCCESS = 33;
	private final int FINISH_SHARE_IS_EXIST = 34;
	public static final int PUI_MP_PlAY = 7;
	public static final int PUI_STARTAC = 8;
	public final static int PUI_PM_SET = 9;
	/**
	 * Handled by mDeleteHandle, the handler passed to the delete dialog. START sends the delete
	 * request, and SUCESS or FAILED report its outcome from the observer.
	 */
	public final static int HANDLER_DELETE_PHOTO_START = 419;
	private final static int HANDLER_DELETE_PHOTO_SUCESS = 420;
	private final static int HANDLER_DELETE_PHOTO_FAILED = 406;
	public static final int HANDLER_FINISH_REFRESH_UI = 22;
	public static final int HANDLER_FINISH_REFRESH_UI_BY_ONE = 23;
	public static final int HANDLER_FINISH_SHARE_TO_EMAIL = 24;
	public static final int HANDLER_FINISH_SHARE_TO_PHOTOS = 25;
	/**
	 * Action and extra key of the broadcast sent after a delete succeeds; the extra carries the
	 * deleted FileNode.
	 */
	public static final String PHOTOPLAYER_DELETE_PICTURE = "delete.picture.broadcast";
	public static final String PHOTOPLAYER_DELETE_PICTURE_VALUE = "delete.picture.broadcast.value";
	public static boolean isSave = false;

	/**
	 * Playlist whose positions match the scroll layout's page indexes, because every lookup uses
	 * getCurScreen() as the list index. It shrinks on delete, grows when a page is merged, and is
	 * set to null in clearObject.
	 */
	private List<FileNode> mArrayPlayFile;
	private PhotoShowViewLayout mPhotoShowViewLayout;// 图片显示自定义view
	/**
	 * Starting page taken from the "currentindex" extra; it is used only to construct the view
	 * layout.
	 */
	private int mCurScreen;// 当前屏幕位置

	/**
	 * 0 means autoplay wraps back to the first photo after the last one; 1 means autoplay stops
	 * there. Stored in preferences under "playmode".
	 */
	private int photo_playmode = 0;//播放模式
	private MediaPlayer photoMediaPlayer;//音乐播放器
	/**
	 * Used only to schedule and cancel the autoplay runnable.
	 */
	private Handler mPlayPhotoHandler;
	private Handler mHandler;
	/**
	 * Set by code 1002 and used once by the runnable, which then jumps one page past the layout's
	 * begin node index.
	 */
	private boolean autoPlayImageflag = false;
	/**
	 * Filled on a background thread with the paths of .mp3 files found under the sdcard root.
	 */
	private List<String> musicList;

	private PowerManager.WakeLock mWakeLock;
	private PowerManager pManager;

	private DelPhotoDialog mDelPhotoDialog;

	/**
	 * isLoadMoreByAuto records that autoplay is running, so a merged page can resume it.
	 * isLoadMore records that a next-page request is outstanding, so a merge callback is acted on
	 * only after a request was made.
	 */
	private boolean isLoadMoreByAuto = false;
	private boolean isLoadMore = false;

	private DataSourceOptHandleObserver observer;

	/**
	 * Turns the results of copying to the system photos folder into toasts. The sender posts a
	 * message here instead of showing the toast directly.
	 */
	@SuppressLint("HandlerLeak")
	private Handler shareHandler = new Handler(){
		public void handleMessage(android.os.Message msg){
			switch(msg.what){
				case FINISH_SHARE_FAIL:
					WDApplication.getInstance().showToast(R.string.DLNA_MSG_Add_File_Failed,Toast.LENGTH_SHORT);
					break;
				case FINISH_SHARE_SUCCESS:
					WDApplication.getInstance().showToast(R.string.DLNA_MSG_Add_File_Success,Toast.LENGTH_SHORT);
					break;
				case FINISH_SHARE_IS_EXIST:
					WDApplication.getInstance().showToast(R.string.DLNA_MSG_Add_File_is_Exist,Toast.LENGTH_SHORT);
					break;

			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the screen on for the whole time the activity is visible. This is separate from
		// the wake lock, which is held only during autoplay.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onCreate(savedInstanceState);

		// When the framework needs a process restart, the activity finishes at once and none of
		// the fields set below are initialised.
		if(MainFrameHandleInstance.getInstance().isNeedRestartProcess()) {
			finish();
		}else{
			// requestWindowFeature must run before setContentView. The init calls then run in a
			// fixed order: the intent data supplies the list and index, and the handler must exist
			// before the layout, because the layout is constructed with mHandler. The bottom state
			// and the members need the layout.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			receiveIntentData();
			initHandleCommand();
			initChildViewControlValue();
			initBottomState();
			initMember();
			setContentView(mPhotoShowViewLayout);

			// The progress popup is anchored to the layout, so it can only be built after the
			// layout exists.
			progressWin = new ProgressWin(this,mPhotoShowViewLayout,1);
			registerGetMoreDataBoadcastReceiverHandle(this);

			// The observer is registered only when the user data operator exists; onDestroy
			// removes it under the same condition.
			observer = new DataSourceOptHandleObserver();
			if(RegistDeviceUserInfoInStance.getInstance().getOpt() != null) {
				RegistDeviceUserInfoInStance.getInstance().getOpt().addFileListDataSourceHandleObserver(observer);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers this activity as the framework's current context every time it returns to
		// the foreground.
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		// Clears the layout's isSendMessage field after each configuration change.
		mPhotoShowViewLayout.isSendMessage=false;
	}
	/**
	 * 初始化子view值
	 */
	public void initChildViewControlValue() {
		// Passing mHandler is how toolbar and page events reach the dispatch switch below.
		mPhotoShowViewLayout = new PhotoShowViewLayout(this, mHandler,mArrayPlayFile,mCurScreen);
	}

	/**
	 * 初始化事件处理
	 */
	@SuppressLint("HandlerLeak")
	public void initHandleCommand() {
		// dispatchMessage is overridden, so each code is handled here at the moment it is
		// dispatched.
		mHandler = new Handler(){

			public void dispatchMessage(android.os.Message msg) {
				switch (msg.what) {
					case 6://dlna推送
						stopAutoPic();//停止自动播放
						openDlnaPushActivity();
						break;
					case 7://googlecast推送
						stopAutoPic();//停止自动播放
						openChromeCastActivity();
						break;
					case 1://播放模式
						playMode();//播放模式
						break;
					case 2://自动播放开关
						playPhoto();
						break;
					// Autoplay is stopped first so the page cannot change while the current photo
					// is chosen for sharing.
					case 4://分享当前图片
						{
							stopAutoPic();
							int shareWhichidx = mPhotoShowViewLayout.getScrollViewLayout().getCurScreen();
							if(mPhotoShowViewLayout!=null && mArrayPlayFile.size()!=0){
								FileNode fileNode = mArrayPlayFile.get(shareWhichidx);
								share(fileNode);
							}
							break;
						}
					// With this code, the handler frees every bitmap in the layout, requests
					// garbage collection and closes the activity.
					case PHOTO_LOADING_SUCCUSS://退出activity
						if(mPhotoShowViewLayout!=null)
							mPhotoShowViewLayout.recycleAllBitmap();
						System.gc();
						finish();
						break;
					// Sends the current page's file with ACTION_SEND. On API 24 and later the file
					// must be exposed as a FileProvider content URI, and the read-grant flag lets
					// the receiving app open it; older versions use a plain file URI. The static
					// isShareToEmail flag is then reset.
					case HANDLER_FINISH_SHARE_TO_EMAIL:
						if(mArrayPlayFile!=null){

							if(mArrayPlayFile.get(mPhotoShowViewLayout.getScrollViewLayout().getCurScreen())!=null)

							{
								File file;
								file=new File(mArrayPlayFile.get(mPhotoShowViewLayout.getScrollViewLayout().getCurScreen()).getFilePath());
								Intent sendIntent = new Intent(Intent.ACTION_SEND);
								String type = "application/octet-stream";
								String subject = "";
								String content = "";
								sendIntent.setType(type);
								sendIntent.putExtra(Intent.EXTRA_EMAIL, "");
								sendIntent.putExtra(Intent.EXTRA_TEXT, content);
								sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
								sendIntent.putExtra(
										Intent.EXTRA_STREAM,
										Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
												? FileProvider.getUriForFile(WDApplication.getInstance(), FunctionSwitch.authorities, file)
												: Uri.fromFile(file));
								sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								startActivity(sendIntent);
								PhotoScrollViewLayout.isShareToEmail = false;
							}
						}

						break;
					// Copies the current photo into the system photos folder unless it is already
					// there, then resets the static isShareToPhotos flag.
					case HANDLER_FINISH_SHARE_TO_PHOTOS:
						int currentIndex = mPhotoShowViewLayout.getScrollViewLayout().getCurScreen();
						FileNode fileNode = mArrayPlayFile.get(currentIndex);
						HandlerShareToPhotos(fileNode);
						PhotoScrollViewLayout.isShareToPhotos = false;
						break;
					// arg1 is the page to show after the list changed. Page count and current
					// screen are reset first and all child views are removed, so the layout
					// rebuilds from mArrayPlayFile before snapping to that page.
					case HANDLER_FINISH_REFRESH_UI:// 刷新页面
						mPhotoShowViewLayout.getScrollViewLayout().setScrollLayoutPageCountAndCurrScreen(msg.arg1);// 跳转到删除图片后一张图片位置，如果是最后一张则跳转到上一张
						mPhotoShowViewLayout.getScrollViewLayout().removeAllViews();
						mPhotoShowViewLayout.handlerSnapToScreen(msg.arg1);									//显示该图片
						mPhotoShowViewLayout.getScrollViewLayout().recycleCurBmp(msg.arg1);	//刷新页面
						break;
					// Used when the only remaining photo was deleted: the list becomes empty, the
					// page is rebuilt at 0, and the title, delete button and push button are
					// cleared or disabled.
					case HANDLER_FINISH_REFRESH_UI_BY_ONE:// 刷新页面图片清成一张
						mArrayPlayFile.remove(msg.arg1);
						readyRefreshSrcollPage(0);
						mPhotoShowViewLayout.getTopToolBarLayout().setTextView("");
						mPhotoShowViewLayout.getTopToolBarLayout().setDeleteEnable(false);
						mPhotoShowViewLayout.getBottomToolbarLayout().setPushEnable(false);
						break;
					case PhotoPreviewActivity.DOWNLOAD_PHOTO_CANCEL:
						LogWD.writeMsg(this, 4, "cancel dwonload file");
						break;
					case PhotoPreviewActivity.HANDLER_CLOSE_PROGRESS_WIN:
						showProgressWin(false);
						break;
					// Stops autoplay and opens the delete confirmation dialog.
					case 36://删除当前图片提示
						stopAutoPic();
						readyDetetePhoteTip();
						break;
					// Sent by the autoplay runnable when it reaches the last loaded photo and more
					// pages remain.
					case 102://加载更多数据
						handlerMessageGetMoreData();
						break;
					case 1002://开启自动播放
						autoPlayImageflag = true;
						break;
					default:
						break;
				}
			}
		};
	}

	/**
	 * Compares against the UTF-8 decoded file name. An existing copy only shows the "already
	 * exists" toast.
	 */
	private void HandlerShareToPhotos(FileNode fileNode) {
		String name = UtilTools.getInfoUTF8toStr(fileNode.getFileName());
		boolean existPhotos = fileNode.isExistPhotos(name);
		if(existPhotos){
			shareHandler.sendEmptyMessage(FINISH_SHARE_IS_EXIST);
		}else{
			shareToPhotos(fileNode);
		}
	}

	/**
	 * Copies the file into the system photos folder under its decoded name. On success it
	 * broadcasts a media-scanner request for the new path so the gallery indexes it; either result
	 * is reported as a toast through shareHandler.
	 */
	public void shareToPhotos(FileNode fileNode) {
		String name = UtilTools.getInfoUTF8toStr(fileNode.getFileName());
		String photosPath = AppPathInfo.getSystemPhotosPaht()+"/"+name;
		boolean copySuccess = UtilTools.copyLocalFileToPhotos(fileNode.getFilePath(), name);
		if(!copySuccess){

			shareHandler.sendEmptyMessage(FINISH_SHARE_FAIL);
		}
		else{
			Intent share_intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File file  = new File(photosPath);
			Uri uri = Uri.fromFile(file);
			share_intent.setData(uri);
			sendBroadcast(share_intent);

			shareHandler.sendEmptyMessage(FINISH_SHARE_SUCCESS);
		}
	}

	/**
	 * 接收数据
	 */
	private void receiveIntentData() {
		mArrayPlayFile = new ArrayList<FileNode>();
		Bundle bundle = this.getIntent().getExtras();
		MediaDataOpt opt = new MediaDataOpt("mediaphoto");

		// The playlist comes from the "mediaphoto" table, not from the intent; the intent only
		// supplies the start index, so the extras bundle must be present.
		mArrayPlayFile = opt.queryMediaFileNode();
		mCurScreen = bundle.getInt("currentindex");
	}

	/**
	 * 初始换成员值，在control view 后（共通）
	 */
	public void initMember() {
		mPhotoShowViewLayout.getBottomToolbarLayout().setPlaySelect(true);
		// Push visibility is decided from the first file alone, so the list must hold at least one
		// node here. Local files hide both push buttons; remote ones let the toolbar decide.
		if(mArrayPlayFile.get(0).isFileIsLocal()){
			mPhotoShowViewLayout.getBottomToolbarLayout().getImgBtnDlnaPush().setVisibility(View.GONE);
			mPhotoShowViewLayout.getBottomToolbarLayout().getChromeCastPushIV().setVisibility(View.GONE);
		}
		else{
			mPhotoShowViewLayout.getBottomToolbarLayout().judgePushBtnShow();
		}
		musicList = new ArrayList<String>();
		// Starts the background scan for mp3 files; the scan returns immediately and fills
		// musicList later.
		setMusicList();
		mPlayPhotoHandler =new Handler();
	}

	/**
	 * 获取电源锁使屏幕常亮
	 */
	private void acquireWakeLock() {
		if (mWakeLock == null) {
			mWakeLock = pManager.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK
							| PowerManager.ON_AFTER_RELEASE, this.getClass()
							.getCanonicalName());
		}
		mWakeLock.acquire();
	}

	/**
	 * 释放电源锁
	 */
	private void releaseWakeLock() {
		// The lock is released only while it is held, and the reference is dropped so the next
		// acquire builds a new lock.
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}
	/**
	 * A new dialog is built on each request and given mDeleteHandle, which receives the START code
	 * that triggers the actual delete.
	 */
	private void readyDetetePhoteTip(){
		mDelPhotoDialog =null;
		mDelPhotoDialog= new DelPhotoDialog(this);
		mDelPhotoDialog.setmHandler(mDeleteHandle);
		mDelPhotoDialog.dialogShow();
	}

	/**
	 * The node is saved in deleteFile because the delete runs asynchronously through the WebDAV
	 * command handle. The success callback needs that node later for the broadcast.
	 */
	private void deleteCurrPicture(){
		if(mPhotoShowViewLayout!=null)
		{
			deleteFile = mPhotoShowViewLayout.getScrollViewLayout().getCurShowFileNode();
			if(deleteFile!=null){

				if(RegistDeviceUserInfoInStance.getInstance().getOpt()!=null) {
					RegistDeviceUserInfoInStance.getInstance().getOpt().getWebDavCommandHandle().deleteData(deleteFile);
				}
			}
		}
	}

	/**
	 * Announces the deleted node to other components through the PHOTOPLAYER_DELETE_PICTURE
	 * action.
	 */
	public void sendTabbarShowChangeBoradcastNotify(FileNode fileNode)
	{
		Intent deviceStatusIntent=new Intent();
		deviceStatusIntent.putExtra(PHOTOPLAYER_DELETE_PICTURE_VALUE,fileNode);
		deviceStatusIntent.setAction(PHOTOPLAYER_DELETE_PICTURE);
		sendBroadcast(deviceStatusIntent);
	}

	private void deletePhotoFailed(){
		String failedMsg = Strings.getString(R.string.Explorer_MSG_Delete_Fail, this);
		WDApplication.getInstance().showToastMsg(failedMsg,Toast.LENGTH_SHORT);
	}
	private void deletePhotoSuccess(){
		String failedMsg = Strings.getString(R.string.PhotoPlayer_MSG_Delete_Success, this);
		WDApplication.getInstance().showToastMsg(failedMsg, Toast.LENGTH_SHORT);

	}
	// 处理单张图片删除回调
	private FileNode deleteFile = null;

	/**
	 * Forwards data-source results to handlers, so the list and UI changes run on the thread that
	 * created the activity rather than the thread that calls back. Result 8 is a delete success, 7
	 * is a delete failure, and finishAcceptDataHandle 0 means a page of data arrived. Every other
	 * callback is ignored.
	 */
	class DataSourceOptHandleObserver extends FileListDataSourceOptHandleObserver {

		@Override
		public void callback(int result) {
			switch (result) {
				case 8:// 删除成功
					mDeleteHandle.sendEmptyMessage(HANDLER_DELETE_PHOTO_SUCESS);
					break;
				case 7:// 删除失败
					mDeleteHandle.sendEmptyMessage(HANDLER_DELETE_PHOTO_FAILED);
					break;
			}
		}

		@Override
		public void finishAcceptDataHandle(int result) {
			switch (result){
				case 0:
					mGetMoreDataHandle.sendEmptyMessage(0);
					break;
			}
		}

		@Override
		public void didFinishedAddTop25File(FileNode node, Boolean isSuccess) {
		}

		@Override
		public void didFinishedDelTop25File(FileNode node, Boolean isSuccess) {
		}

		@Override
		public void didFinishedAddFavoriteFile(FileNode node, Boolean isSuccess) {
		}

		@Override
		public void didFinishedDelFavoriteFile(FileNode node, Boolean isSuccess) {
		}
	}

	/**
	 * The success path updates the list and pages first, then broadcasts the deleted node and
	 * shows the toast.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mDeleteHandle = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {
				case HANDLER_DELETE_PHOTO_FAILED:
					deletePhotoFailed();
					break;
				case HANDLER_DELETE_PHOTO_SUCESS:
					startUpdateViewAfterDeleteSucess();
					if(deleteFile != null){
						sendTabbarShowChangeBoradcastNotify(deleteFile);
					}
					deletePhotoSuccess();
					break;
				case HANDLER_DELETE_PHOTO_START:
					deleteCurrPicture();
					break;
			}
		}
	};

	/**
	 * Removes the current node and chooses which page to show next. Example with 5 photos:
	 * deleting index 4, the last one, shows index 3. Deleting index 2 shows index 2, which is now
	 * the photo that used to be at index 3. With one photo left, the removal is deferred to the
	 * HANDLER_FINISH_REFRESH_UI_BY_ONE case.
	 */
	private void startUpdateViewAfterDeleteSucess(){

		if(mPhotoShowViewLayout!=null){
			int currScreen= mPhotoShowViewLayout.getScrollViewLayout().getCurScreen();
			int readyShowScreen = currScreen;
			if(mArrayPlayFile.size()>1){
				if(mArrayPlayFile.size()-1 == currScreen){
					readyShowScreen = currScreen-1;
				}
				mArrayPlayFile.remove(currScreen);
				readyRefreshSrcollPage(readyShowScreen);
			}else{
				updatePageByOnePic(currScreen);
			}
		}
	}

	/**
	 * arg1 carries the index to remove. The removal runs later, when mHandler processes this
	 * message.
	 */
	private void updatePageByOnePic(int index){

		Message msg = mHandler.obtainMessage();
		msg.what=HANDLER_FINISH_REFRESH_UI_BY_ONE;				//刷新页面
		msg.arg1 = index;										//删除的图片
		msg.sendToTarget();
	}

	/**
	 * The refresh is queued on mHandler, so it runs after the current message has finished.
	 */
	private void readyRefreshSrcollPage(int readyShowScreen)
	{
		Message msg=mHandler.obtainMessage();
		msg.arg1=readyShowScreen;								//当前显示的图片
		msg.what=HANDLER_FINISH_REFRESH_UI;						//刷新页面
		msg.sendToTarget();
	}

	/** 完成
	 *
	 */
	private void muiscPlayProcess() {
		if (photoMediaPlayer != null) {
			photoMediaPlayer.stop();
			photoMediaPlayer = null;
		}
	}

	/** 音乐播放完成
	 *
	 */
	MediaPlayer.OnCompletionListener comnpletaction = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer arg0) {
			try {
				stop();
				muiscPlayProcess();
			} catch (Exception e) {
				LogWD.writeMsg(e);
			}
		}
	};

	/** 停止音乐
	 *
	 */
	private void stop() {
		if (photoMediaPlayer != null) {
			photoMediaPlayer.stop();
			photoMediaPlayer.release();
			photoMediaPlayer = null;
		}
	}

	/** 搜索sdcard的MP3文件
	 *
	 */
	@SuppressLint("SdCardPath")
	private void setMusicList() {
		File[] files = new File("/mnt/sdcard/").listFiles();
		SearchRunnable searchRunnable = new SearchRunnable(this, files);
		new Thread(searchRunnable).start();
	}

	/**
	 * Keeps the activity only through a weak reference, so the scan thread does not hold it.
	 */
	class SearchRunnable implements Runnable {
		private WeakReference<PhotoPreviewActivity> pReference;
		private File[] files;
		public SearchRunnable(PhotoPreviewActivity pActivity, File[] files) {
			pReference = new WeakReference<PhotoPreviewActivity>(pActivity);
			this.files = files;
		}
		@Override
		public void run() {
			if (pReference != null) {
				pReference.get().getMusicData(files);
			}
		}
	}

	/**
	 * Depth-first walk that skips hidden files and directories and adds each file whose type
	 * string equals ".mp3", ignoring case. A null or empty array, such as an unreadable directory,
	 * ends that branch.
	 */
	private void getMusicData(File[] files) {
		if (files != null && files.length > 0) {
			for (File f : files) {
				if (!f.isHidden()) {
					if (f.isDirectory()) {
						File[] newFileList = new File(f.getAbsolutePath()).listFiles();
						getMusicData(newFileList);
					}else {
						if(UtilTools.getFileType(f.getPath()) != null && UtilTools.getFileType(f.getPath()).equalsIgnoreCase(".mp3")) {
							musicList.add(f.getPath());
						}
					}
				}//end if not hidden
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	/**
	 * 播放模式
	 */
	@SuppressLint("NewApi")
	private void playMode() {
		if(mPhotoShowViewLayout!=null){
			if (photo_playmode == 0) {
				photo_playmode = 1;
				mPhotoShowViewLayout.getBottomToolbarLayout().setRepeatImageSource(R.drawable.draw_player_order_bt);
			} else {
				photo_playmode = 0;
				mPhotoShowViewLayout.getBottomToolbarLayout().setRepeatImageSource(R.drawable.draw_player_repeat_all_bt);
			}
			savePlayMode(photo_playmode);
		}
	}

	/**
	 * 保存播放模式到sharedpreference
	 *
	 * @param mode
	 */
	private void savePlayMode(int mode) {
		SharedPreferences sp = this.getSharedPreferences("user_data",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("playmode", mode);
		editor.commit();
	}

	/**
	 * 读取ｓｐ中的播放模式
	 *
	 * @return
	 */
	private int getPlayMode() {
		SharedPreferences sp = this.getSharedPreferences("user_data",
				Context.MODE_PRIVATE);
		return sp.getInt("playmode", 0);
	}

	/** 根据播放模式设置播放图标
	 *
	 */

	private void setBottomPlayMode(int mode) {
		if(mPhotoShowViewLayout!=null){
			if (mode == 1) {
				mPhotoShowViewLayout.getBottomToolbarLayout().setRepeatImageSource(R.drawable.draw_player_order_bt);
			} else {
				mPhotoShowViewLayout.getBottomToolbarLayout().setRepeatImageSource(R.drawable.draw_player_repeat_all_bt);
			}
		}
	}

	/**
	 * Restores the saved mode and its icon; the layout must already exist.
	 */
	private void initBottomState() {
		photo_playmode = getPlayMode();
		setBottomPlayMode(photo_playmode);
	}

	/*********** model: 自动播放 时间轮询 **************/
	public void playPhoto() {
		boolean isSelected = mPhotoShowViewLayout.getBottomToolbarLayout().isPlaySelected();
		if (isSelected) {
			// 开启屏幕常亮
			acquireWakeLock();
			isLoadMoreByAuto = true;

			mPhotoShowViewLayout.getBottomToolbarLayout().setPlaySelect(false);
			mPlayPhotoHandler.postDelayed(runnable, 3000);
		} else {
			// 关闭屏幕常亮
			releaseWakeLock();
			isLoadMoreByAuto = false;

			mPhotoShowViewLayout.getBottomToolbarLayout().setPlaySelect(true);
			mPlayPhotoHandler.removeCallbacks(runnable);
		}

	}

	/**
	 * Ends autoplay from any state: releases the lock, clears the autoplay flag, resets the button
	 * and cancels any pending tick. It is harmless when autoplay is not running.
	 */
	private void stopAutoPic() {
		if(mPhotoShowViewLayout!=null){
			// 释放屏幕常亮
			releaseWakeLock();
			isLoadMoreByAuto = false;
			if(!mPhotoShowViewLayout.getBottomToolbarLayout().isPlaySelected())
				mPhotoShowViewLayout.getBottomToolbarLayout().setPlaySelect(true);

			if(mPlayPhotoHandler!=null)
				if(runnable!=null){
					mPlayPhotoHandler.removeCallbacks(runnable);//runnable
				}

		}
	}

	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * PhotoPlayer 自动计时轮询处理
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (mArrayPlayFile != null) {
				boolean curImgBeCancel = (mPhotoShowViewLayout.getScrollViewLayout().getCurImageisLoadOriginal(
						mPhotoShowViewLayout.getScrollViewLayout().getCurScreen()));
				if (curImgBeCancel)
				{
					int mCurIndex=mPhotoShowViewLayout.getScrollViewLayout().getCurScreen();
					if(mCurIndex < mArrayPlayFile.size() - 1) {
						if(autoPlayImageflag)
						{
							mCurIndex=Math.min(mPhotoShowViewLayout.getBeginNodeIndex()+1, mArrayPlayFile.size()-1);
							mPhotoShowViewLayout.getScrollViewLayout().snapToScreen(mCurIndex);
							autoPlayImageflag=false;
						}
						mPlayPhotoHandler.postDelayed(runnable,3000);
					}
					else {
						if(RegistDeviceUserInfoInStance.getInstance().getOpt()!=null
								&& !RegistDeviceUserInfoInStance.getInstance().getOpt().getFileListDataSourceAcceptHandle().
								isDataComplete())
						{
							mHandler.sendEmptyMessage(102);// 加载更多数据
						}
						else if(photo_playmode==0){
							mCurIndex=0;
							mPhotoShowViewLayout.handlerSnapToScreen(mCurIndex);
							mPlayPhotoHandler.postDelayed(runnable,3000);
						}
						else{
							releaseWakeLock();
							isLoadMoreByAuto = false;
							mPhotoShowViewLayout.getBottomToolbarLayout().setPlaySelect(true);
							mPlayPhotoHandler.removeCallbacks(runnable);
						}
					}
				}
				else
					mPlayPhotoHandler.postDelayed(runnable, 3000);
			}
		}
	};

	/**
	 * When Cast is enabled, a popup wired to mHandler lets the user choose, and codes 6 and 7 open
	 * the chosen push activity. Otherwise DLNA push opens directly.
	 */
	public void startDlnaPushActivity(View dropView){
		/*是否支持googlecast*/
		boolean isCanChromeCast = FunctionSwitch.chromecast_function_switch;
		if (isCanChromeCast) {
			initPopViewInfo(dropView, mHandler);
		} else {
			openDlnaPushActivity();
		}
	}

	/**
	 * Path of the file on the current page, found by using the page index as the list index.
	 */
	public String getFileDevPushPath(){
		//当前播放文件索引
		int curIndex = mPhotoShowViewLayout.getScrollViewLayout().getCurScreen();
		//根据当前播放文件索引获取具体文件信息
		return mArrayPlayFile.get(curIndex).getFilePath();
	}

	private void initPopViewInfo(View dropView, Handler handler){
		DlnaAndCastChoicePoPwindow gtsppPwindow = new DlnaAndCastChoicePoPwindow(this, DlnaAndCastChoicePoPwindow.DlnaPushMark.PicturePush);
		gtsppPwindow.initGoogleTvStickPoPwindow(dropView, handler);
	}

	/**
	 * References are cleared right after finishing, so later handler messages see null fields.
	 */
	@Override
	public void finish() {
		super.finish();
		clearObject();
	}

	/**
	 * Undoes what onCreate registered: the broadcast receiver, the wake lock and the data-source
	 * observer.
	 */
	@Override
	protected void onDestroy() {
		unRegisterGetMoreDataBoadcastReceiverHandle(this);
		releaseWakeLock();
        if(RegistDeviceUserInfoInStance.getInstance().getOpt()!=null)
        RegistDeviceUserInfoInStance.getInstance().getOpt().removeFileListDataSourceHandleObserver(observer);
        super.onDestroy();
	}

	private void clearObject(){
		mPhotoShowViewLayout = null;
		mArrayPlayFile = null;
		photoMediaPlayer = null;
	}

	@Override
	public void refreshPictureShowForFileNode(int idx,boolean bSuccess) {

	}

	@Override
	public void refreshThumbShowForFileNode(int idx) {

	}

	/**
	 * google Cast相关
	 */
	protected void openChromeCastActivity() {
		// An empty list aborts. A path whose media type comes back as an empty string shows a
		// toast. Otherwise the MediaInfo built from the path is passed to the Cast control
		// activity to start at 0, along with the current index.
		if(mArrayPlayFile!=null && mArrayPlayFile.size() == 0){
			return;
		}

		String devFilePath = getFileDevPushPath();
		String mediaTypeStr = ChromeCastPushLogicLayer.getMediaType(devFilePath);
		int curScreen = mPhotoShowViewLayout.getScrollViewLayout().getCurScreen();
		if(mediaTypeStr.equals("")){
			String toastStr = Strings.getString(R.string.PhotoPlayer_MSG_Dialog_Contect, this);
			Toast.makeText(this, toastStr, Toast.LENGTH_SHORT).show();
		}else{
			/** 构建*/
			MediaInfo mInfo = ChromeCastPushLogicLayer
					.buildMediaInfoFromPath(devFilePath);
			/** 跳转至，chrome播放 activity*/
			if(mInfo != null){
				//googlecast push start
				Intent intent = new Intent(this, GoogleTvStickPushControlActivity.class);
				intent.putExtra("media", Utils.fromMediaInfo(mInfo));
				intent.putExtra("shouldStart", true);
				intent.putExtra("startPoint", 0);
				intent.putExtra("currIndex", curScreen);
				startActivity(intent);
				//googlecast push end
			}
		}
	}

	/** dlna推送
	 *
	 */
	private void openDlnaPushActivity(){
		if(mArrayPlayFile!=null && mArrayPlayFile.size() == 0){
			return;
		}
		//初始化当前播放位置
		int curScreen = mPhotoShowViewLayout.getScrollViewLayout().getCurScreen();
		FileNode mCurrPlayPic = null;
		if(mArrayPlayFile != null){
			mCurrPlayPic = mArrayPlayFile.get(curScreen);
		}
		Intent intent = new Intent(this, DlnaPushControlActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("currIndex", curScreen);
		bundle.putSerializable("file", mCurrPlayPic);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Opens or closes the progress popup anchored to the layout.
	 */
	public void showProgressWin(boolean isShow) {
		if (isShow)
			progressWin.Open_Menu_PopWin();
		else
			progressWin.Close_Menu_PopWin();
	}

	private ProgressWin progressWin;

	/**
	 * Receives the page-loaded signal from the observer and merges the new nodes on the handler's
	 * thread.
	 */
	private Handler mGetMoreDataHandle = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {

			switch (msg.what) {
				case 0:
					mergeDataToPlayerList();
					break;
			}
		}
	};

	/** 更多数据合并列表
	 */
	private void mergeDataToPlayerList(){
		showProgressWin(false);
		if (isLoadMore) {
			List<FileNode> tempList =  RegistDeviceUserInfoInStance.getInstance().getOpt().getFileNodeArrayManage().getFileNodeArray();
			int size = tempList.size();
			if(mArrayPlayFile != null){
				int startAddIdx = mArrayPlayFile.size();

				if(size > startAddIdx){
					for (int i = startAddIdx; i < size; i++) {
						FileNode fileNode = tempList.get(i);
						mArrayPlayFile.add(fileNode);
					}
					int currScreen= mPhotoShowViewLayout.getScrollViewLayout().getCurScreen();
					readyRefreshSrcollPage(currScreen+1);
					if(isLoadMoreByAuto){
						mPlayPhotoHandler.postDelayed(runnable,4000);
					}
				}
			}

			isLoadMore = false;
		}
	}

	/** 加载更多数据---- 当自动播放到最后一张图片，如果还有图片，自动加载
	 * 需要推送数据回调解析，处理后放入到播放源数据列表中 -- 刷新界面
	 */
	private void handlerMessageGetMoreData(){
		if(RegistDeviceUserInfoInStance.getInstance().getOpt() != null &&
				RegistDeviceUserInfoInStance.getInstance().getOpt()
						.getFileListDataSourceAcceptHandle()!=null&&
				!RegistDeviceUserInfoInStance.getInstance().getOpt()
						.getFileListDataSourceAcceptHandle().isDataComplete()){
			showProgressWin(true);
			RegistDeviceUserInfoInStance.getInstance().getOpt().getFileListDataSourceAcceptHandle().queryFileListForNextPage();
			isLoadMore = true;
		}
	}

	private class GetMoreDataReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("ActionPlayerPhotoPlayBtnChange")) {
			}
		}
	}

	private GetMoreDataReceiver mGetMoreDataReceiver = null;

	/**
	 * Registered in onCreate and removed in onDestroy; the filter accepts two actions.
	 */
	private void registerGetMoreDataBoadcastReceiverHandle(Context context) {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ActionPlayerPhotoPlayBtnChange");
		intentFilter.addAction("ActionPlayerPlayBtnChange");
		mGetMoreDataReceiver = new GetMoreDataReceiver();
		context.registerReceiver(mGetMoreDataReceiver, intentFilter);
	}

	private void unRegisterGetMoreDataBoadcastReceiverHandle(Context context) {
		if (mGetMoreDataReceiver != null) {
			context.unregisterReceiver(mGetMoreDataReceiver);
		}
	}

	/** 本地分享
	 *
	 * @param fileNode
	 */
	private void share(FileNode fileNode) {
		if(fileNode.isFileIsLocal()){
			//本地文件直接分享
			String path = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFilePath());
			File file = new File(path);
			Uri uri;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uri = FileProvider.getUriForFile(WDApplication.getInstance(), FunctionSwitch.authorities, file);
			}else {
				uri = Uri.fromFile(file);
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.EditModel_Share_Title));
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.EditModel_Share_Extre));
			intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent,getString(R.string.EditModel_ToolBtn_Title_Share)));
		}else {
			//webdav download temp store files && share
			tempFileNode = fileNode;
			downloadFileProgressPop = new DownloadFileProgressPop(mPhotoShowViewLayout, iDownloadFileProgress, fileNode);
			downloadFileProgressPop.Open_Menu_PopWin();
		}
	}

	/**
	 * Set each time a remote file is shared; the callback below closes this popup.
	 */
	FileNode tempFileNode;
	DownloadFileProgressPop downloadFileProgressPop;
	/**
	 * Both outcomes close the popup; only success builds the share chooser, using the downloaded
	 * path.
	 */
	IDownloadFileProgress iDownloadFileProgress = new IDownloadFileProgress(){

		@Override
		public void downloadFileSuccess(String path) {
			downloadFileProgressPop.Close_Menu_PopWin();
			Uri uri;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
				uri = FileProvider.getUriForFile(WDApplication.getInstance(), FunctionSwitch.authorities, new File(path));
			}else {
				uri = Uri.fromFile(new File(path));
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.EditModel_Share_Title));
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.EditModel_Share_Extre));
			intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent,getString(R.string.EditModel_ToolBtn_Title_Share)));
		}

		@Override
		public void downloadFileFailed() {
			downloadFileProgressPop.Close_Menu_PopWin();
		}
	};
}
