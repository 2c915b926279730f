/*
 * Shows a firmware update prompt with the new and installed versions and a "don't prompt"
 * checkbox, then turns into a timed progress view once the user confirms. The caller supplies a
 * Handler: confirming sends it MSG_UPDATA_START, and when the progress reaches total it receives
 * MSG_HANDLE_OVER just before the dialog closes. The progress itself is driven by the internal
 * Handler handle, which posts itself a tick every 500 ms. Either button first stores the prompt
 * preference together with the new version in the application object.
 */
package com.SelvoTro.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.HashMap;
import java.util.Map;

public class UpdataDialog extends Dialog implements android.view.View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	public static final int MSG_UPDATA_CAN = 16;
	public static final int MSG_UPDATA_START = 17;
	public static final int MSG_UPDATA_ERROR = 18;
	public static final int MSG_HANDLE_OVER = 19;
	
	private Context context;
	private TextView title,textProgress,textView;//updataDialog标题
	private Button btnCancel,btnOk;
	private ProgressBar progressbar;
	private CheckBox checkbox;
	private ImageView imageview;
	/**
	 * progress counts ticks; with total 600 and one tick per 500 ms, the bar fills after 300
	 * seconds.
	 */
	private int progress = 0,total = 600;
	private boolean isProgress = false;
	private Handler handler;
	/**
	 * Cleared while the checkbox is ticked, and passed to the application on every button click.
	 */
	private boolean isPromit = true;
	private String version = "",oldVersion = "";
	/**
	 * Both versions are read once from the singletons, so those must already hold device data when
	 * the dialog is constructed.
	 */
	public UpdataDialog(Context context,Handler handler) {
		super(context, R.style.wdDialog);
		this.context = context;
		this.handler = handler;
		version = MainFrameHandleInstance.getInstance().getNewVersion();
		oldVersion = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceVersion();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatadialog);
		init();
		// Back and outside touches cannot close the dialog; only a button or finished progress
		// dismisses it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
	
	private void init(){
		title = (TextView) findViewById(R.id.fir_updata_title);
		textView = (TextView) findViewById(R.id.msg);
		checkbox = (CheckBox) findViewById(R.id.check);
		btnCancel = (Button) findViewById(R.id.cancel);
		btnOk = (Button) findViewById(R.id.ok);
		imageview = (ImageView) findViewById(R.id.waring);
		progressbar = (ProgressBar) findViewById(R.id.progress);
		textProgress = (TextView) findViewById(R.id.progresstext);
		
		title.setText(Strings.getString(R.string.Settings_MSG_Can_Updata1, context)+ ": " + version);
		title.setVisibility(View.VISIBLE);
		textView.setText(String.format(Strings.getString(R.string.Settings_MSG_Can_Updata, context), oldVersion));
		checkbox.setText(Strings.getString(R.string.Main_not_prompt, context));
		checkbox.setOnCheckedChangeListener(this);
		btnCancel.setText(Strings.getString(R.string.App_Button_Cancel, context));
		btnOk.setText(Strings.getString(R.string.App_Button_OK, context));
		
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch, so Cancel and OK both store the preference.
		WDApplication.getInstance().setPormit(isPromit, version);
		switch(v.getId()){
		case R.id.cancel:
			dismiss();
			break;
		case R.id.ok:
			// The first OK switches to progress mode, and isProgress keeps a later click from
			// sending a second start message.
			if(!isProgress){
				showUpdataView();
				handler.sendEmptyMessage(UpdataDialog.MSG_UPDATA_START);
				isProgress = true;
				//友盟统计
				Map<String , String > map=new HashMap<String, String>();
				map.put("固件版本", version);
				UMengEventUtil.onSettingsModulEvent(getContext(), map);
			}else{
				dismiss();
			}
			break;
		}
	}
	
	/**
	 * The title only shows this value if set before onCreate, since init reads version once; later
	 * calls still change what onClick stores.
	 */
	public void setVersion(String version){
		this.version = version;
	}
	
	public void showUpdataView(){
		imageview.setVisibility(View.GONE);
		textView.setText(Strings.getString(R.string.Main_updata_progress, context));
		checkbox.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
		// progress is not reset here, so a repeated call continues from the current tick.
		progressbar.setProgress(progress);
		progressbar.setMax(total);
		textProgress.setVisibility(View.VISIBLE);
		textProgress.setText("0%");
		btnCancel.setVisibility(View.GONE);
		btnOk.setVisibility(View.GONE);
		// Starts the tick loop on the internal handle, not on the caller's handler.
		handle.sendEmptyMessageDelayed(0, 500); 
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked means stop prompting, so the flag is inverted.
		isPromit = !isChecked;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handle = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progress++;
			progressbar.setProgress(progress);
			float precent = (float)progress / total;
			// The cast truncates: progress 300 gives 300/600 = 0.5, shown as 50%, while progress 5
			// gives 0.83, shown as 0%.
			int intprecent = (int) (precent * 100);
			textProgress.setText(intprecent + "%");
			// When the bar is full, the caller handles MSG_HANDLE_OVER while the dialog still shows,
			// then it closes. No further tick is scheduled.
			if(progress >= total){
				// dispatchMessage calls the caller's handler directly on this thread rather than
				// queuing the message.
				handler.dispatchMessage(handler.obtainMessage(UpdataDialog.MSG_HANDLE_OVER));
				dismiss();
			}else{
				handle.sendEmptyMessageDelayed(0, 500);
			}
		}
	};

}
