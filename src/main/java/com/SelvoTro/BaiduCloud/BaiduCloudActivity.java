/*
 * Hosts the Baidu cloud browser screen: onCreate loads the layout, puts a WSBaiduView inside the
 * info container, gives it myHandler and a title listener, then reads the view's own handler into
 * mBaiduHandler. The view reports title and download-icon changes through IChangeCloudTitle, which
 * posts messages to myHandler, so handlerMesg applies them on the main thread. Visited folders are
 * kept in mBackDataSource. The back button pops that stack and sends the previous entry to the
 * view's handler, or closes the screen when one or no entries remain. The download icon gives
 * mBaiduHandler to the application object before opening the download screen.
 */
package com.SelvoTro.BaiduCloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.BaiduCloud.baiduBean.BaiduCloud;
import com.SelvoTro.BaiduCloud.baiduDownload.BaiduDownloadActivity;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.setting.CenterView;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.umeng.analytics.MobclickAgent;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class BaiduCloudActivity extends  Activity  implements OnClickListener{
	
	protected RelativeLayout mBaiduCloudInfo;

	protected LayoutInflater inflater;

	protected CenterView wsMainView = null; 
	
	protected ColorImageView mBaiduBack;
	
	protected ColorImageView mBaiduDownload;
	
	protected TextView titleTV;
	
	protected Handler mBaiduHandler = null;
	
	protected Handler myHandler;

	public static final int ADD_DATA_SOURCE = 1;

	public static final int CHANGE_TITLE_HANDLER = 2;
	
	public static final int SET_ISSHOW_DOWNLOADVIEW_HANDLER = 3;
	/** 回滚数据源 */
	protected LinkedList<BaiduCloud> mBackDataSource = new LinkedList<BaiduCloud>();
	
	/**
	 * 初始化本地主线程的Handler
	 */
	private void initHandler(){
		// Created on the main thread in onCreate, so handleMessage runs there and can update
		// views.
		myHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				handlerMesg(msg);
			}
		};
	}
	
	
	/**
	 * 处理Activity中Handler接收的自定义消息
	 */
	protected void handlerMesg(Message msg) {
		LogWD.writeMsg(this, 0x00080000, "myHandler handlerMesg() msgWhat = " + msg.what);
		switch (msg.what) {
		case 0:{// finish
			finish();
		}
		break;
		// Receives what 1 (ADD_DATA_SOURCE) with a BaiduCloud object; a path already in the stack
		// returns early, so adding /a to [/a, /b] leaves the stack unchanged.
		case 1:{// add to the back stack unless the path is already there
			BaiduCloud baiduCloud = (BaiduCloud) msg.obj;
			for(BaiduCloud tempBaiduCloud : mBackDataSource){
				if(baiduCloud.getmBaiduFileaddressPath().equals(tempBaiduCloud.getmBaiduFileaddressPath())){
					return;
				}
			}
			if (mBackDataSource != null) {
				mBackDataSource.addLast(baiduCloud); 
			}
		}
		break;
		case CHANGE_TITLE_HANDLER:
			String titleStr = (String) msg.obj;
			titleTV.setText(titleStr);
			break;
		// The flag arrives boxed as a Boolean from setIsCanShowDownloadView; INVISIBLE hides the
		// icon but keeps its space in the layout.
		case SET_ISSHOW_DOWNLOADVIEW_HANDLER:
			boolean isShow = (Boolean) msg.obj;
			if(isShow){
				mBaiduDownload.setVisibility(View.VISIBLE);
			}else{
				mBaiduDownload.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		LogWD.writeMsg(this, 0x00080000, "onCreate()");
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(R.layout.activty_baidu_cloud);

		UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
		// Order matters: myHandler must exist before initView hands it to the view, and the view
		// must exist before initData reads its handler.
		initHandler();
		initView();
		initListener();
		initData();
	}
	
	@Override
	protected void onResume() {
		LogWD.writeMsg(this, 0x00080000, "onResume()");
		// Each time the screen returns to the front, it is registered as the current context and
		// the shared progress dialog is built again.
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this, Strings.getString(R.string.Explorer_Label_to_refresh_footer_refreshing, this));		
		super.onResume();
		MobclickAgent.onResume(this);	
	        
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initView() {
		LogWD.writeMsg(this, 0x00080000, "initView()");
		mBaiduBack = (ColorImageView) findViewById(R.id.baidu_cloud_back);
		mBaiduDownload = (ColorImageView) findViewById(R.id.baidu_download);
		titleTV = (TextView) findViewById(R.id.tv_baiduView_title);
		mBaiduCloudInfo = (RelativeLayout) findViewById(R.id.baidu_cloud_info);  
		wsMainView = new WSBaiduView(this);
		wsMainView.setHandler(myHandler);
		((WSBaiduView)wsMainView).setTitleChangeListener(changeTitleListener);
		mBaiduCloudInfo.addView(wsMainView);
		titleTV.setText(Strings.getString(R.string.Settings_Label_baidu, this));
		
	}

	private void initListener() {
		LogWD.writeMsg(this, 0x00080000, "initListener()");
		mBaiduBack.setOnClickListener(this);
		mBaiduDownload.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// While the view reports isFinishUnAble, both buttons are ignored.
		if(((WSBaiduView)wsMainView).isFinishUnAble){
			
		}else{
		switch (v.getId()) {
		case R.id.baidu_cloud_back:
			// With the stack [root, a, b], back removes b and sends entry a to the view's handler
			// as CHANGE_TITLE_HANDLER; with only [root], the activity finishes.
			if(mBackDataSource.size() > 1){
				mBackDataSource.removeLast();
				Message msg;
				BaiduCloud lastViewData = mBackDataSource.getLast();
					msg = Message.obtain();
					msg.what = CHANGE_TITLE_HANDLER;
					msg.obj = lastViewData;
					mBaiduHandler.sendMessage(msg);
			}else{
				finish();
			}
			break;
		case R.id.baidu_download: 
			/**统计下载点击*/
			Map<String, String> map = new HashMap<String, String>();
			map.put("downloadIcon", "右上角进入下载页面");
			UMengEventUtil.onBaiduCloudModulEvent(BaiduCloudActivity.this, map);
			// The download screen reaches this view's handler through the application object, not
			// through the intent.
			WDApplication.getInstance().setOpenHandler(mBaiduHandler);
			Intent intent= new Intent(BaiduCloudActivity.this, BaiduDownloadActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	}

	private void initData() {
		LogWD.writeMsg(this, 0x00080000, "initData()");
		// Valid only after initView has created wsMainView.
		mBaiduHandler = ((WSBaiduView)wsMainView).getBaiduHandler();
	}
	
	/**
	 * Both callbacks post to myHandler instead of touching views, so the UI changes run in
	 * handlerMesg on the main thread.
	 */
	private IChangeCloudTitle changeTitleListener = new IChangeCloudTitle() {
        @Override
        public void changetitle(String title) {
				LogWD.writeMsg(this, 0x00080000, "changeTitleListener changetitle() title = " + title);
				Message msg = new Message();
				msg.what = CHANGE_TITLE_HANDLER;
				msg.obj = title;
				myHandler.sendMessage(msg);
        }
        
        @Override
		public void setIsCanShowDownloadView(boolean isShow) {
        	LogWD.writeMsg(this, 0x00080000, "changeTitleListener setIsCanShowDownloadView() isShow = " + isShow);
        	Message msg = new Message();
			msg.what = SET_ISSHOW_DOWNLOADVIEW_HANDLER;
			msg.obj = isShow;
			myHandler.sendMessage(msg);
        }
        
    };
	
	/**
	 * Implemented by changeTitleListener and given to WSBaiduView, so the view can drive the title
	 * bar and the download icon.
	 */
	public interface IChangeCloudTitle{	
		void changetitle(String title);
		void setIsCanShowDownloadView(boolean isShow);
	}
}
