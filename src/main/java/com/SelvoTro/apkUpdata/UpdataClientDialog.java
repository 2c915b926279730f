/*
 * Full-screen dialog that offers a client update and then shows its download progress. It starts
 * in an offer mode showing the description, date and version from the update info; pressing OK
 * calls init(true), which hides those views, shows the progress bar and asks the listener to start
 * downloading. Cancel either stops the download through the listener or, before downloading,
 * stores the offered version as ignored through SmartPreferences so getClientPormit refuses it,
 * then notifies the listener. Callers report progress through setProgressMax and setProgress.
 */
package com.SelvoTro.apkUpdata;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

public class UpdataClientDialog extends Dialog implements android.view.View.OnClickListener {

	private Context mContext;
	private TextView textDes;
	private TextView textTitle;
	private TextView textTime;
	private TextView textVersion;
	/**
	 * Set only when init switches to download mode; it decides what Cancel does.
	 */
	private boolean isDowning = false;
	private ProgressBar progressbar;
	private TextView titleTV;
	private SmartPreferences preferences;
	private ClientVersionUpdataInfo updateInfo;
	private UpdataClientListener downinglistener;
	private Button btn_ok;
	private Button btn_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, since init looks up its views.
		setContentView(R.layout.dialog_updata);
		setCanceledOnTouchOutside(false);
		init(false);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		// The window is sized to fill the screen instead of wrapping the layout.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.alpha = 1.0f;

		dialogWindow.setAttributes(lp);
		getWindow().setWindowAnimations(R.style.dialogAnimation);

	}

	public UpdataClientDialog(Context context, ClientVersionUpdataInfo updateInfo, UpdataClientListener downinglistener) {
		super(context, R.style.wdDialog);
		mContext = context;
		this.updateInfo = updateInfo;
		this.downinglistener = downinglistener;
		this.preferences = new SmartPreferences(context);
	}

	/**
	 * The parameter shadows the field; the field is set only in the download branch, so it is
	 * never reset to false.
	 */
	public void init(boolean isDowning) {
		textDes = (TextView) findViewById(R.id.des);
		titleTV = (TextView) findViewById(android.support.v4.R.id.title);
		textTitle = (TextView) findViewById(R.id.destitle);
		progressbar = (ProgressBar) findViewById(R.id.progress);
		textVersion = (TextView) findViewById(R.id.version);
		textTime = (TextView) findViewById(android.support.v4.R.id.time);
		// Cancel gets a listener in both modes; OK gets one only in offer mode and is hidden once
		// downloading starts.
		findViewById(R.id.cancel).setOnClickListener(this);
		btn_ok = (Button) findViewById(R.id.ok);
		btn_cancel = (Button) findViewById(R.id.cancel);

		if (!isDowning) {
			textDes.setText(updateInfo.getDescription());
			titleTV.setText(Strings.getString(R.string.More_Label_Upgrage_Version_Update, mContext));
			btn_ok.setOnClickListener(this);
			textTime.setText(Strings.getString(R.string.More_Label_Upgrage_Date, mContext) + updateInfo.getCreationTime());
			textVersion.setText(Strings.getString(R.string.More_Label_Upgrage_Version_Number, mContext) + updateInfo.getVersionName());
		} else {
			this.isDowning = true;
			textDes.setVisibility(View.GONE);
			titleTV.setText(Strings.getString(R.string.More_Label_Upgrage_Version_Update, mContext));
			textTime.setVisibility(View.GONE);
			textVersion.setVisibility(View.GONE);
			textTitle.setText(Strings.getString(R.string.More_Label_Upgrage_Downloading, mContext));
			progressbar.setVisibility(View.VISIBLE);
			btn_ok.setVisibility(View.GONE);
			btn_cancel.setText(Strings.getString(R.string.App_Button_Cancel, mContext));
			// Called after the views switch, so progress updates land on a visible bar.
			downinglistener.startDowning();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// Re-runs init in download mode on the same layout.
			init(true);
			break;
		case R.id.cancel:
			if (isDowning) {
				downinglistener.cancelDowning();
				this.dismiss();
			} else {
				// The ignored version is stored before the listener runs, so a check made from
				// ignorClient already sees it as ignored.
				preferences.setIgnoreClientPormit(updateInfo.getVersionName());
				downinglistener.ignorClient();
				dismiss();
			}
			break;
		}
	}

	public void setProgress(int progress) {
		if (progressbar != null) {
			// Progress only moves forward, e.g. at 40 a call with 30 is dropped; before onCreate
			// the bar is null and calls are ignored.
			if (progress > progressbar.getProgress()) {
				progressbar.setProgress(progress);
			}
		}
	}

	/**
	 * Same null guard as setProgress, for calls made before onCreate.
	 */
	public void setProgressMax(int max) {
		if (progressbar != null) {
			progressbar.setMax(max);
		}
	}

}
