/*
 * Authentication progress dialog whose dot label cycles through one, two and three dots, driven by
 * a handler that reschedules itself from onCreate; dismiss stops the cycle.
 */
package com.SelvoTro.BaiduCloud.baidu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.valnofen.application.R;

/**
 * 百度云盘认证对话框
 */
public class BaiduAuthProgressDialog extends Dialog {

	private int pointCount;
	
	/**
	 * Code for the dot tick, the only message this handler sends, so removeMessages in dismiss
	 * ends the animation.
	 */
	private int MSG_POINT = 0;
	
	private TextView textview;
	
	private TextView textPoint;

	public BaiduAuthProgressDialog(Context context) {
		super(context, R.style.progressDialog);
		setCancelable(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authdialog);
		textview = (TextView) findViewById(R.id.baiduprogresstext);
	    textPoint = (TextView) findViewById(R.id.point);
	    handler.sendEmptyMessageDelayed(MSG_POINT, 200);
	}
	
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Count 1, 2 and 3 show one to three dots, then the count resets to 0, so the fourth
			// tick shows one dot again; the first tick comes 200 ms after onCreate and each later
			// tick 600 ms after the one before.
			pointCount++;
			if(pointCount == 1){
			    textPoint.setText(".");
			}else if(pointCount == 2){
				textPoint.setText(". .");
			}else if(pointCount == 3){
				textPoint.setText(". . .");
				pointCount = 0;
			}else{
				pointCount = 0;
			}
			
			handler.sendEmptyMessageDelayed(MSG_POINT, 600);
		};
	};
	
	public void setMessage(int resId){
		// textview is set in onCreate, so call this only after the dialog has been created.
		textview.setText(resId);
	}

	@Override
	public void dismiss() {
		// Both the dismissal and the stopping of the ticks happen only while ProcessBaiduAuth
		// holds a context; otherwise the call does nothing.
		if(ProcessBaiduAuth.getInstance().getmContext() != null){
			super.dismiss();
		    handler.removeMessages(MSG_POINT);
		}
	}

	
	
}
