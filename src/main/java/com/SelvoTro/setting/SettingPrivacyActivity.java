/*
 * Shows the privacy policy page in a WebView under a top bar with a back button and title.
 * onCreate hides the window title, sets the layout, tints the status bar, then wires the views and
 * loads FunctionSwitch.contentURL. The WebView client keeps the view on that page by refusing link
 * navigation. On a certificate error it shows a dialog that lets the user continue loading or
 * cancel. The back button finishes the activity.
 */
package com.SelvoTro.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;

public class SettingPrivacyActivity extends Activity implements View.OnClickListener {
	
	private RelativeLayout topBarLayout;
	private ColorImageView backBtn;
	private TextView titleTV;
	private LinearLayout deleteLayout;
	
	private ProgressWebView contentWV;
	/**
	 * Read once when the activity is constructed; a later change in FunctionSwitch does not affect
	 * this instance.
	 */
	private final String contentURL = FunctionSwitch.contentURL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The requestWindowFeature call above must stay before this setContentView, because
		// Android rejects window features requested after content is added.
		setContentView(R.layout.activity_setting_privacy);
		//状态栏颜色设置
		UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
		initView();
	}

	private void initView() {
		topBarLayout = (RelativeLayout) findViewById(R.id.settingView_privacy_topbar_layout);
		backBtn = (ColorImageView) topBarLayout.findViewById(R.id.top_tool_back_bt);
		titleTV = (TextView) topBarLayout.findViewById(R.id.top_tool_title_textview);
		deleteLayout = (LinearLayout) topBarLayout.findViewById(R.id.top_tool_delete_layout);
		// INVISIBLE rather than GONE keeps the delete area's space, so the title keeps its place
		// in the bar.
		deleteLayout.setVisibility(View.INVISIBLE);
		contentWV = (ProgressWebView) findViewById(R.id.wv_settingView_privacy_content);
		
		backBtn.setOnClickListener(this);
		
		// The float overload of setTextSize takes scaled pixels.
		titleTV.setTextSize(16);
		
		setComponentValue();
	}
	
	private void setComponentValue()
	{
		titleTV.setText(Strings.getString(R.string.Settings_Label_A_PrivacyPolicy, this));									//隐私协议
		
		// Mixed content mode exists from API 21 on; compatibility mode lets an https page load
		// some http subresources instead of blocking them all.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			contentWV.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
        
		contentWV.setWebViewClient(new WebViewClient(){
			@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels every link navigation, so taps on links inside the policy
                // leave the page unchanged.
                return true;
            }
			
			/**
			 * 证书验证出错时弹窗询问用户是否继续加载
			 */
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				// A fresh dialog is built for every SSL error the WebView reports.
				AlertDialog.Builder builder = new AlertDialog.Builder(SettingPrivacyActivity.this, R.style.wdDialog);
				String message = Strings.getString(R.string.PrivacyView_Msg_SSLErrorTitle, SettingPrivacyActivity.this) + ".";	//SSL证书验证错误
				// Each listed case assigns the title string without the trailing dot. A known
				// error shows "title" followed by the continue tip, while an unlisted primary
				// error keeps "title." before the tip.
				switch (error.getPrimaryError()) {
				case SslError.SSL_NOTYETVALID:
					message = Strings.getString(R.string.PrivacyView_Msg_SSLErrorTitle, SettingPrivacyActivity.this);					//SSL证书验证错误
					break;
				case SslError.SSL_EXPIRED:
					message = Strings.getString(R.string.PrivacyView_Msg_SSLErrorTitle, SettingPrivacyActivity.this);					//SSL证书验证错误
					break;
				case SslError.SSL_IDMISMATCH:
					message = Strings.getString(R.string.PrivacyView_Msg_SSLErrorTitle, SettingPrivacyActivity.this);					//SSL证书验证错误
					break;
				case SslError.SSL_UNTRUSTED:
					message = Strings.getString(R.string.PrivacyView_Msg_SSLErrorTitle, SettingPrivacyActivity.this);					//SSL证书验证错误
					break;
				}
				message += Strings.getString(R.string.PrivacyView_Msg_ContinueTip, SettingPrivacyActivity.this);		//是否继续？
				builder.setTitle(Strings.getString(R.string.PrivacyView_Msg_SSLErrorTitle, SettingPrivacyActivity.this));				//SSL证书验证错误
				builder.setMessage(message);
				builder.setPositiveButton(Strings.getString(R.string.WifiManager_MSG_continue, SettingPrivacyActivity.this), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					// Continues loading despite the certificate error; the negative button stops
					// that load instead.
					handler.proceed();
					}
				});
				builder.setNegativeButton(Strings.getString(R.string.App_Button_Cancel, SettingPrivacyActivity.this), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					handler.cancel();
					}
				});
				final AlertDialog dialog = builder.create();
				dialog.show();


			}
		});
        
        // Loaded only after the client is installed, so certificate errors on the first request
        // already reach the dialog.
        contentWV.loadUrl(contentURL);
	}

	@Override
	public void onClick(View viewTemp) {
		// Only the back button has a listener here; other ids fall through.
		switch (viewTemp.getId()) {
		case R.id.top_tool_back_bt:
			finish();
			break;
		default:
			break;
		}
	}
}
