/*
 * Shows the basic camera screen as one shared fragment instance. Its buttons take a picture,
 * switch modes or go back, and every action and picture result is passed to the host activity
 * through IFragmentBasicCallback. The CameraSurfaceView is resumed and paused together with the
 * fragment and reports each picture back through the IPictureCallback methods here. A wait dialog
 * is requested from the host before a picture is taken and dismissed when the fragment stops.
 */
package com.SelvoTro.cameraandtakepicture.camera;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 描述:相机基本模式页面
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CameraBasicFragment extends Fragment implements View.OnClickListener,CameraSurfaceView.IPictureCallback{

	private static CameraBasicFragment instance = null;
	private static Lock mLock=new ReentrantLock();
	
	private ImageView takePictureBtn,switchModeBtn;
	private ColorImageView mBackBtn;
	private CameraSurfaceView mCameraSurfaceView;
	
	/**回调主页面处理*/
	private IFragmentBasicCallback viewCallbackListener;
	private ProgressDialog mPictureUploadPd;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host does not implement the interface, the listener stays null and onClick and
		// onStop would throw; only the picture callbacks check for null.
		if( activity instanceof IFragmentBasicCallback ){
			viewCallbackListener = (IFragmentBasicCallback)activity;
		}
		
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// After detaching, late picture results are dropped by the null checks in the picture
		// callbacks.
		viewCallbackListener = null;
		takePictureBtn = null;
		switchModeBtn = null;
		mBackBtn = null;
		mCameraSurfaceView = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_camera_basic, container,false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		takePictureBtn = (ImageView)view.findViewById(R.id.takepicture);
		takePictureBtn.setOnClickListener(this);
		
		switchModeBtn = (ImageView)view.findViewById(R.id.iv_switch);
		switchModeBtn.setOnClickListener(this);
		
		mBackBtn = (ColorImageView)view.findViewById(R.id.camerabasic_back_btn);
		mBackBtn.setOnClickListener(this);
		
		// Registers this fragment so the surface view's result comes back to
		// pictureSuccessCallback or pictureErrorCallback.
		mCameraSurfaceView = (CameraSurfaceView)view.findViewById(R.id.cameraSurfaceView);
		mCameraSurfaceView.setSuccessCallback(this);
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Hides any wait dialog shown by a picture press, so it is not left up when the screen
		// goes away.
		viewCallbackListener.showProgressDialog(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The surface view follows the fragment's own resume and pause, so the camera view is only
		// active while the fragment is resumed.
		mCameraSurfaceView.onResume();
		LogWD.writeMsg(this, 262144,"相机模块-->CameraSurfaceView-onResume------->getCamera()");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mCameraSurfaceView.onPause();
		LogWD.writeMsg(this, 262144,"相机模块-->CameraSurfaceView-onPause------->releaseCamera()");
	}
	
	/**
	 * Returns the same fragment on every call despite its name; the lock keeps two first callers
	 * from creating two.
	 */
	public static CameraBasicFragment newInstance()
	{
		
		if( instance == null )
		{
			mLock.lock();
			try{
				if(instance==null){
					instance = new CameraBasicFragment();
				}
			}finally{
				mLock.unlock();
			}
		}
		
		return instance;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.camerabasic_back_btn:
				//返回动作处理
				viewCallbackListener.onBackHandler();
				break;
			case R.id.takepicture:
				//显示等待进度并拍照
				viewCallbackListener.showProgressDialog(true);
				mCameraSurfaceView.takePicture();
				Map<String, String> map = new HashMap<>();
				map.put("photoGraph", "拍照");
				UMengEventUtil.onCameraModulEvent(getActivity(),map);
				break;
			
			case R.id.iv_switch:
				//调用主页面处理 切换模式
				viewCallbackListener.onBasicClickHandler();
				break;
		}		
	}
	
	@Override
	public void pictureSuccessCallback( String filePath ) {
		LogWD.writeMsg(this,262144,"pictureSuccessCallback() filePath = " + filePath);
		if( viewCallbackListener != null ){
			viewCallbackListener.pictureHandlerSuccess(filePath);
		}
	}
	
	@Override
	public void pictureErrorCallback() {
		LogWD.writeMsg(this,262144,"pictureErrorCallback()");
		if( viewCallbackListener != null ){
			viewCallbackListener.pictureHandlerError();
		}
	}
	
	/**
	 * Implemented by the host activity, which onAttach takes as the listener.
	 */
	public interface IFragmentBasicCallback{
		/**
		 * 拍照成功后的回调处理
		 * @param filePath 照片文件存储路径
		 */
		void pictureHandlerSuccess( String filePath );
		
		/**
		 * 拍照失败的回调处理
		 */
		void pictureHandlerError();
		
		/**
		 * 返回按键的回调处理
		 */
		void onBackHandler();
		
		/**
		 * 切换摄像头和录像模式的回调处理
		 */
		void onBasicClickHandler();
		
		/**
		 * 拍照等待时的进度条显示
		 */
		void showProgressDialog( boolean isShow );
	}
}
