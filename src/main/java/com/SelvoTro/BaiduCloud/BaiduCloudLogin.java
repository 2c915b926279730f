/*
 * Shows the Baidu cloud login prompt with localized texts; tapping the login button opens
 * BaiduCloudActivity and closes this screen.
 */
package com.SelvoTro.BaiduCloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

public class BaiduCloudLogin  extends Activity  implements OnClickListener{
	
	
	protected LayoutInflater inflater;
	
	private TextView mBaiduCloudLogin;
	
	private TextView titleTV;
	
	private TextView tipLabelTV;
	
	private TextView tipContentTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_cloud_login);
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
		initListener();
	}
	
	private void initView() {
		
		mBaiduCloudLogin  = (TextView) findViewById(R.id.baidu_cloud_login);
		titleTV  =  (TextView) findViewById(R.id.tv_baidu_cloud_title);
		tipLabelTV = (TextView) findViewById(R.id.tv_baidu_cloud_tipLabel);
		tipContentTV  = (TextView) findViewById(R.id.tv_baidu_cloud_tipContent);
		
		// All four texts are set in code through Strings.getString instead of being taken from the
		// layout.
		mBaiduCloudLogin.setText(Strings.getString(R.string.baidu_cloud_login, this));
		titleTV.setText(Strings.getString(R.string.baidu_cloud_login_title, this));
		tipLabelTV.setText(Strings.getString(R.string.baidu_cloud_prompt, this));
		tipContentTV.setText(Strings.getString(R.string.baidu_cloud_login_desc, this));
		
	}
	
	private void initListener() {
		mBaiduCloudLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.baidu_cloud_login:
			Intent intent= new Intent(BaiduCloudLogin.this, BaiduCloudActivity.class);
			startActivity(intent);
			// Calling finish after startActivity removes the prompt from the back stack, so
			// leaving the cloud screen does not bring it back.
			finish();
			break;
		default:
			break;
		}
	}
}
