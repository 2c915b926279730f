/*
 * Records video from the default camera into an MP4 file while showing a live preview and the
 * elapsed time. The camera is opened as the view is created, started or resumed, previews onto a
 * SurfaceView whose holder callbacks restart or release it, and pausing releases both the recorder
 * and the camera. Tapping record runs a background task that configures and starts a MediaRecorder
 * on the unlocked camera, then starts a thread that ticks the timer once a second. Tapping again
 * stops recording and passes the file path to the host activity through the callback interface.
 * The camera, the recorder, the recording flag and the preview angle are shared by these steps.
 */
package com.SelvoTro.cameraandtakepicture.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Description: 相机模块视频界面
 *********************************
 */
@TargetApi(11)
public class CameraVideoFragment extends Fragment implements View.OnClickListener,SurfaceHolder.Callback {
	/**
	 * One shared instance, built lazily by newInstance under mLock so that concurrent first calls
	 * create only one fragment.
	 */
	private static CameraVideoFragment instance = null;
	private static Lock mLock = new ReentrantLock();
	private ImageView mIvRecorder;
	private ImageView mSwitchModeBtn;
	private ColorImageView mBackBtn;
	private TextView mTvRecorderTime;
	private SurfaceView mVideoSurfaceView;
	private SurfaceHolder mVideoSurfaceHolder;
	private Camera mCamera;
	private MediaRecorder mMediaRecorder;
	/**
	 * Set from surfaceChanged and only written to the log when recording is prepared.
	 */
	private int mWidth;
	private int mHeight;
	// 录制视频的状态
	private boolean mIsRecorder = false;

	/**
	 * Host activity's handler, stored in onAttach only when the activity implements the interface;
	 * the click and stop paths call it without a null check.
	 */
	private IFragmentVideoCallback viewCallbackListener;
	/**
	 * Target of the current or last recording, set in prepareVideoRecorder and reported to the
	 * host when recording stops.
	 */
	private File mSaveFile;
	// 视频总时间
	private int mTotalSecond = 0;
	/**
	 * Display angle found by startPreview and reused as the orientation hint of the recorded file,
	 * so a preview must have started before recording is prepared.
	 */
	private static ProgressDialog mVideoUploadPd;
	// 预览旋转角度值
	private int getPreviewDegreeValue;

	/**
	 * 获取实例
	 */
	public static CameraVideoFragment newInstance() {
		// The outer check skips the lock once the instance exists; the inner check stops a second
		// thread that waited on the lock from building another one.
		if (instance == null) {
			mLock.lock();
			try {
				if (instance == null) {
					instance = new CameraVideoFragment();
				}
			}finally {
				mLock.unlock();
			}
		}
		return instance;
	}

	/**
	 * Builds the page again (and so reopens its camera) when it is on screen; a page that is not
	 * shown has no camera to restart. The page is taken down and attached again in two steps, as
	 * one transaction would let the fragment manager drop both.
	 */
	public void restartCamera() {
		final Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (isAdded()) {
						getFragmentManager().beginTransaction().detach(CameraVideoFragment.this).commitAllowingStateLoss();
						getFragmentManager().executePendingTransactions();
						getFragmentManager().beginTransaction().attach(CameraVideoFragment.this).commitAllowingStateLoss();
					}
				}
			});
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		LogWD.writeMsg(this,262144,"onAttach()");
		if (activity instanceof IFragmentVideoCallback) {
			viewCallbackListener = (IFragmentVideoCallback) activity;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		LogWD.writeMsg(this,262144,"VideoSurfaceView-fragment onStart()");
		// onViewCreated already opened a camera, so this runs only after onPause released it, when
		// the fragment returns from being stopped; the holder callback is added again to keep
		// receiving surface events.
		if( mCamera==null  ) {
			mVideoSurfaceHolder = mVideoSurfaceView.getHolder();
			mVideoSurfaceHolder.addCallback(this);
			mVideoSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			mCamera = UtilTools.getDefaultCameraInstance();
			startPreview(mVideoSurfaceHolder);
			LogWD.writeMsg(this,262144,"相机模块-->VideoSurfaceView-fragment onStart()-->开始预览" );
		}
	}
	@Override
	public void onStop() {
		super.onStop();
		LogWD.writeMsg(this,262144,"相机模块-->VideoSurfaceView-fragment onStop() 停止-->mIsRecorder = " + mIsRecorder);;

		// Stops a recording still running when the fragment leaves the screen, so the file is
		// closed and its path is still handed to the host.
		if (mIsRecorder) {
			try {
				if (mMediaRecorder != null)
					mMediaRecorder.stop();
			} catch (RuntimeException e) {
				LogWD.writeMsg(e);
			}
			viewCallbackListener.videoHandlerSuccess(mSaveFile.getPath());
			mIvRecorder.setImageResource(R.drawable.ic_cameraview_cluevideobtn);
			releaseMediaRecorder();
			mIsRecorder = false;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Covers a pause followed by a resume without a stop, where onStart did not run and the
		// camera released in onPause must be opened again.
		if (mCamera == null) {
			mCamera = UtilTools.getDefaultCameraInstance();
			startPreview(mVideoSurfaceHolder);
		}
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogWD.writeMsg(this,262144,"onCreateView()");
		return inflater.inflate(R.layout.fragment_camera_video, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		LogWD.writeMsg(this,262144,"onViewCreated()");
		mIvRecorder = (ImageView) view.findViewById(R.id.iv_record);
		mIvRecorder.setOnClickListener(this);
		mSwitchModeBtn = (ImageView) view.findViewById(R.id.iv_switch);
		mSwitchModeBtn.setOnClickListener(this);
		mBackBtn = (ColorImageView) view.findViewById(R.id.camerabasic_back_btn);
		mBackBtn.setOnClickListener(this);

		mTvRecorderTime = (TextView) view.findViewById(R.id.tv_recorder_time);

		mVideoSurfaceView = (SurfaceView) view.findViewById(R.id.videocameraSurfaceView);
		mVideoSurfaceHolder = mVideoSurfaceView.getHolder();
		mVideoSurfaceHolder.addCallback(this);
		mVideoSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The camera opens here before the surface exists; the preview itself starts from
		// surfaceCreated.
		mCamera = UtilTools.getDefaultCameraInstance();
		LogWD.writeMsg(this,262144,"相机模块-->VideoSurfaceView-onViewCreated------->addCallback");
	}
	@Override

	public void onPause() {
	     LogWD.writeMsg(this,262144, "onPause()");
		super.onPause();
		 // 释放mMediaRecorder
		releaseMediaRecorder();
		// 释放相机
		releaseCamera();
		LogWD.writeMsg(this,262144,"相机模块-->VideoSurfaceView-onPause------->releaseCamera()");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camerabasic_back_btn:
			viewCallbackListener.onBackHandler();
			break;
		case R.id.iv_switch:
			// 切换视频照片
			viewCallbackListener.onVideoClickHandler();
			break;
		case R.id.iv_record:
			// Stop branch: the progress dialog shows while the recorder finishes, and the host
			// gets the path before the recorder is released.
			if (mIsRecorder) {
				viewCallbackListener.showProgressDialog(true);
				try{
					mMediaRecorder.stop();
				}catch (RuntimeException err){
					LogWD.writeMsg(err);
				}

				// 停止录制
				viewCallbackListener.videoHandlerSuccess(mSaveFile.getPath());
				mIvRecorder.setImageResource(R.drawable.ic_cameraview_cluevideobtn);

				releaseMediaRecorder();
				mIsRecorder = false;

				// Logs an analytics event for each finished recording.
				Map<String, String> eventParamMap = new HashMap<String, String>();
				eventParamMap.put("takeVideo", "录制视频");
				UMengEventUtil.onCameraModulEvent(getActivity(), eventParamMap);

			} else {
				// 开始录制：准备以及初始化 MediaRecord
				mIvRecorder.setEnabled(false);
				// The three null arguments are ignored by doInBackground.
				new MediaPrepareTask().execute(new Void[] { null, null, null });
				// 开始录制
				mIvRecorder.setImageResource(R.drawable.ic_cameraview_pausecluevideobtn);
				// Hides the back and switch buttons for the whole recording; isCanBack reads this
				// state.
				setBtnShowOrHIde(false);
			}
			break;
		}
	}

	/*
	 * 设置背景view的现实与隐藏
	 */
	private void setBtnShowOrHIde(Boolean isShow) {
		LogWD.writeMsg(this,262144,"setBtnShowOrHIde() isShow = " + isShow);
		// The switch button's visibility is the guard and the back button follows it, so repeated
		// calls with the same value change nothing.
		if (isShow) {
			if (mSwitchModeBtn.getVisibility() == View.GONE) {
				mSwitchModeBtn.setVisibility(View.VISIBLE);
				mBackBtn.setVisibility(View.VISIBLE);
			}
		} else {
			if (mSwitchModeBtn.getVisibility() == View.VISIBLE) {
				mSwitchModeBtn.setVisibility(View.GONE);
				mBackBtn.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogWD.writeMsg(this,262144,"surfaceCreated()");
		LogWD.writeMsg(this,262144,"相机模块-->VideoSurfaceView-surfaceCreated------->surfaceCreated()");
		startPreview(holder);
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		LogWD.writeMsg(this,262144,"surfaceChanged()");
		LogWD.writeMsg(this,262144,"相机模块-->VideoSurfaceView-surfaceChanged------->surfaceChanged()");
		// The size is only stored for logging; the preview is stopped first because the camera's
		// display surface is set again in startPreview.
		mWidth = width;
		mHeight = height;
		if (mCamera != null) {
			mCamera.stopPreview();
			startPreview(holder);
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogWD.writeMsg(this,262144,"surfaceDestroyed()");
		LogWD.writeMsg(this,262144,"相机模块-->VideoSurfaceView-surfaceDestroyed------->surfaceDestroyed()");
		// Releasing here means the camera is reopened only by onStart or onResume, not by a later
		// surfaceCreated.
		releaseCamera();
	}

	private void startPreview(SurfaceHolder surfaceHolder){
		LogWD.writeMsg(this,262144, "startPreview()");
		// Any exception, including one from a camera that was never opened, is logged and leaves
		// the preview off.
		try{
			mCamera.setPreviewDisplay(surfaceHolder);
			getPreviewDegreeValue = getPreviewDegree();
			mCamera.setDisplayOrientation(getPreviewDegreeValue);
			mCamera.startPreview();
		}catch (Exception err){
			LogWD.writeMsg(err);
		}
	}

	// 准备初始化视频录制参数
	@TargetApi(11)
	private boolean prepareVideoRecorder() {
		LogWD.writeMsg(this,262144,"prepareVideoRecorder() mWidth = " + mWidth + " mHeight = " + mHeight);

		Camera.Size largestPreviewSize;
		Camera.Size largestVideoSize;
		Camera.Parameters parameters = mCamera.getParameters();
		List<Camera.Size> mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();

		for(int i=0; i< mSupportedPreviewSizes.size(); i++){
			LogWD.writeMsg(this,262144,"prepareVideoRecorder() mSupportedPreviewSizes _" + i + "_ previewWidth = " + mSupportedPreviewSizes.get(i).width
			                                                            + " previewHeight = " + mSupportedPreviewSizes.get(i).height);
		}

		List<Camera.Size> mSupportedVideoSizes = getSupportedVideoSizes(mCamera);
		for(int i=0; i< mSupportedVideoSizes.size(); i++){
			LogWD.writeMsg(this,262144,"prepareVideoRecorder() mSupportedVideoSizes _" + i + "_ pictureWidth = " + mSupportedVideoSizes.get(i).width

			                                                            + " pictureHeight = " + mSupportedVideoSizes.get(i).height);
		}
		// Picks the largest size by comparing the widths at both ends of the list, since either
		// order may be used. For example, with [1920x1080, ..., 176x144], 1920 > 176 selects the
		// first entry; with equal end widths the last entry wins. Both lists must be non-empty.
		int maxPreviewWidth =  mSupportedPreviewSizes.get(0).width;
		int minPreviewWidth =  mSupportedPreviewSizes.get(mSupportedPreviewSizes.size()-1).width;

		if(maxPreviewWidth  > minPreviewWidth){
			largestPreviewSize =  mSupportedPreviewSizes.get(0);
		}else{
			largestPreviewSize =  mSupportedPreviewSizes.get(mSupportedPreviewSizes.size()-1);
		}

		int maxVideoWidth =  mSupportedVideoSizes.get(0).width;
		int minVideoWidth =  mSupportedVideoSizes.get(mSupportedVideoSizes.size()-1).width;

		if(maxVideoWidth  > minVideoWidth){
			largestVideoSize =  mSupportedVideoSizes.get(0);
		}else{
			largestVideoSize =  mSupportedVideoSizes.get(mSupportedVideoSizes.size()-1);
		}


		// Starts from the high-quality profile and replaces its frame size with the largest
		// supported video size, so the encoder records at that size.
		CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
		profile.videoFrameWidth = largestVideoSize.width;
		profile.videoFrameHeight = largestVideoSize.height;

		LogWD.writeMsg(this,262144,"prepareVideoRecorder() previewWidth = " + largestPreviewSize.width  + " previewHeight = " + largestPreviewSize.height +
		               " videoWidth = " + largestVideoSize.width  + " videoHeight = " + largestVideoSize.height);
		parameters.setPreviewSize(largestPreviewSize.width, largestPreviewSize.height);

		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		}
		// Parameters are applied while this process still holds the camera lock; after unlock the
		// recorder owns the camera.
		mCamera.setParameters(parameters);

		mMediaRecorder = new MediaRecorder();
		// 解锁相机并交给录制器使用
		mCamera.unlock();
		mMediaRecorder.reset();
		mMediaRecorder.setCamera(mCamera);

		// 为录制器设置视频和音频源
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
		mMediaRecorder.setProfile(profile);
		mMediaRecorder.setPreviewDisplay(mVideoSurfaceHolder.getSurface());

		// 设置文件储存地址，生成文件名
		File saveFileFolder = new File(getVideoSaveDir());
		// If the folder cannot be created the method returns false with the recorder not yet
		// prepared; the caller releases it.
		if(!saveFileFolder.exists()){
			if(saveFileFolder.mkdirs()){
				mSaveFile = new File(saveFileFolder, generateFileName());
			}else{
				return false;
			}
		}else{
			mSaveFile = new File(saveFileFolder, generateFileName());
		}
		mMediaRecorder.setOutputFile(mSaveFile.getPath());

		mMediaRecorder.setOrientationHint(getPreviewDegreeValue);

		// Any prepare failure releases the recorder here and returns false, so the caller's second
		// release finds null and does nothing.
		boolean intOpenRe = false;
		try {
			mMediaRecorder.prepare();
			intOpenRe = true;
		} catch (IllegalStateException e) {
			releaseMediaRecorder();
			LogWD.writeMsg(e);
			intOpenRe = false;
		} catch (IOException e) {
			releaseMediaRecorder();
			LogWD.writeMsg(e);
			intOpenRe = false;
		}
		return intOpenRe;
	}

	public List<Camera.Size> getSupportedVideoSizes(Camera camera) {
		// Returns the video sizes when the camera reports them and otherwise falls back to the
		// preview sizes.
		if (camera.getParameters().getSupportedVideoSizes() != null) {
			return camera.getParameters().getSupportedVideoSizes();
		} else {
			// Video sizes may be null, which indicates that all the supported
			// preview sizes are supported for video recording.
			return camera.getParameters().getSupportedPreviewSizes();
		}
	}

	/**
	 * Prepares and starts recording off the UI thread, then restores the button on the UI thread.
	 */
	private class MediaPrepareTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... voids) {
			LogWD.writeMsg(this,262144, "MediaPrepareTask doInBackground()");
			// 初始化视频参数并生成录制预览
			if (prepareVideoRecorder()) {
				// The flag is set after start succeeds, and the timer thread reads it to decide
				// whether to keep ticking.
				mMediaRecorder.start();
				mIsRecorder = true;

				// 计时
				new Thread(recodeRunable).start();
			} else {
				releaseMediaRecorder();
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			mIvRecorder.setEnabled(true);
			// On failure the stop icon set by onClick and the hidden buttons are put back, so the
			// user can try again.
			if (!result) {
				mIvRecorder.setImageResource(R.drawable.ic_cameraview_cluevideobtn);
				setBtnShowOrHIde(true);
			}
		}
	}
	// 获取相机预览4个角度值
	private int  getPreviewDegree(){
		LogWD.writeMsg(this,262144, "getPreviewDegree()");
		int degressInt = 0;
		WindowManager windowManager= (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
		int rotation = windowManager.getDefaultDisplay().getRotation();

		Camera.CameraInfo mCaneraInfo = new Camera.CameraInfo();
		// The sensor orientation always comes from camera id 0, whichever camera UtilTools opened.
		Camera.getCameraInfo(0, mCaneraInfo);
		// Display rotation is turned into a preview angle from the sensor orientation of camera 0.
		// For example, with a 90 sensor at ROTATION_90 the result is 0, and at ROTATION_270 it is
		// 180. At ROTATION_180 it is 270.
		switch (rotation){
			case Surface.ROTATION_0:
				degressInt = mCaneraInfo.orientation;
				break;
			case Surface.ROTATION_90:
				degressInt = mCaneraInfo.orientation - 90;
				break;
			case Surface.ROTATION_180:
				degressInt = mCaneraInfo.orientation - 180;
				break;
			case Surface.ROTATION_270:
				degressInt = mCaneraInfo.orientation + 90;
				break;
		}
		// Brings the angle into the range 0 to 359: 360 becomes 0 and negatives gain 360, e.g.
		// sensor 270 at ROTATION_270 gives 360 and then 0.
		if(degressInt==360){
			degressInt = 0;
		}else if(degressInt<0){
			degressInt = degressInt+360;
		}

		return degressInt;
	};
	// 返回拍摄视频的保存目录，格式：存储根目录/包名/opensave/
	public String getVideoSaveDir(){
		LogWD.writeMsg(this,262144, "getVideoSaveDir()");
		String videoDir="";
		// Uses external storage when it is mounted and otherwise the app cache directory, with the
		// same package and opensave subpath under either root.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			videoDir = Environment.getExternalStorageDirectory() + "/" + AppPathInfo.app_package_name + "/opensave/";
		}else{
			videoDir = getActivity().getCacheDir().getAbsolutePath() + "/" + AppPathInfo.app_package_name + "/opensave/";
		}
		return videoDir;
	}

	// 返回视频文件的生成的名字
	private String  generateFileName(){
		LogWD.writeMsg(this,262144, "generateFileName()");
		// The timestamp has one-second resolution, e.g. a recording started at 14:03:09 on a given
		// day is named Video_ followed by that day's digits, then 140309 and .mp4.
		SimpleDateFormat timeFomat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		return "Video_" + timeFomat.format(new Date()) + ".mp4";
	}

	// 释放MediaRecorder资源
	private void releaseMediaRecorder(){
		LogWD.writeMsg(this,262144, "releaseMediaRecorder()");
		// Reset before release, then null, so a later call from onPause or a failed prepare does
		// nothing.
		if (null != mMediaRecorder){
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
	};
	// 释放相机资源
	public void releaseCamera(){
		LogWD.writeMsg(this,262144, "releaseCamera()");
		// lock regains the camera from a recorder that may have unlocked it, then release frees
		// it; nulling it lets onStart and onResume reopen it.
		if(null!=mCamera){
			mCamera.stopPreview();
			mCamera.lock();
			mCamera.release();
			mCamera = null;
		}
	};

	/**
	 * Ticks once a second while recording. The UI step checks the flag again: if recording ended
	 * during the sleep, it resets the counter and text to zero and shows the buttons instead of
	 * counting. mTotalSecond is only touched on the UI thread.
	 */
	private Runnable recodeRunable = new Runnable() {
		@Override
		public void run() {
			LogWD.writeMsg(this,262144,"recodeRunable run()");
			while (mIsRecorder) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					LogWD.writeMsg(e);
				}
				// The activity can be gone after detach, so the UI update is skipped and the loop
				// just waits for the flag to clear.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mIsRecorder) {
								mTotalSecond++;
								mTvRecorderTime.setText(getShowTime(mTotalSecond));
							} else {
								mTotalSecond = 0;
								mTvRecorderTime.setText("00:00:00");
								setBtnShowOrHIde(true);
							}
						}
					});
				}
			}
		}
	};


	// 转换录制时间格式
	public String getShowTime(int countTime) {
		LogWD.writeMsg(this,262144,"getShowTime() countTime = " + countTime);;
		String tempTimeStr = "";
		// Formats a seconds count as HH:MM:SS. For example, 5 becomes
		// 00:00:05, 75 becomes 00:01:15, 600 becomes 00:10:00 and 3675 becomes 01:01:15.
		if (countTime < 10) {
			tempTimeStr = "00:00:0" + countTime;
		} else if (countTime < 60) {
			tempTimeStr = "00:00:" + countTime;
		} else {
			// Over a minute, hours, minutes and seconds are split by division, e.g. 7384 gives
			// 7384/3600 = 2, 7384/60 = 123 and 123%60 = 3, and 7384%60 = 4, which prints 02:03:04.
			// The hour field is never capped, so 100 hours prints three digits.
			int tempHour = countTime / 3600;
			int temnCountTime = countTime / 60 % 60;
			int tempLastSecond = countTime % 60;
			tempTimeStr += (tempHour < 10 ? "0" : "") + tempHour + ":";
			if (temnCountTime < 10) {
				tempTimeStr += "0" + temnCountTime + ":";
			} else {
				tempTimeStr += temnCountTime + ":";
			}
			if (tempLastSecond < 10) {
				tempTimeStr += "0" + tempLastSecond;
			} else {
				tempTimeStr += tempLastSecond;
			}
		}
		return tempTimeStr;
	}
	/**
	 * Implemented by the host activity, which receives back, mode switch, finished video path and
	 * progress dialog events; pictureHandlerError is never called in this fragment.
	 */
	public interface IFragmentVideoCallback {
		void onBackHandler();
		void onVideoClickHandler();
		void videoHandlerSuccess(String path);
		void pictureHandlerError();
		void showProgressDialog(boolean isShow);
	}


	/**
	 * Back is allowed unless the back button is hidden, which happens while recording; before the
	 * view exists it returns true.
	 */
	public boolean isCanBack() {
		boolean isCanBack = true;
		if(mBackBtn != null) {
			int visibility = mBackBtn.getVisibility();
			if (visibility == View.VISIBLE) {
				isCanBack = true;
			} else {
				isCanBack = false;
			}
		}
		return isCanBack;
	}

}
