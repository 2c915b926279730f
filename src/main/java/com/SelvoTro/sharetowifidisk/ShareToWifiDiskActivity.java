/*
 * Screen that saves the files queued in WDApplication's share paths into a chosen destination
 * folder. On start it shows the first queued file's name, hides the form behind a progress bar,
 * and asks ShareToWifiDiskHandle for a root path, which returns through mHandler. Tapping the path
 * field opens ShareToWifiDiskSelectFolderActivity, whose result also goes through mHandler to
 * update destPath. Save hands all queued paths and destPath to the transfer copy handle, starts
 * the copy, opens the transfer manager and finishes. Every exit route, namely save, the top-bar
 * back button and the back key, clears the shared save path and share-path list.
 */
package com.SelvoTro.sharetowifidisk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.themecolor.view.ColorTextView;
import com.SelvoTro.transfer.TransferFileHandleInStance;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.sharetowifidisk.handle.ShareToWifiDiskHandle;

public class ShareToWifiDiskActivity extends Activity implements View.OnClickListener{

	private RelativeLayout mRelaLayoutTopbar;
	private ColorImageView mBtnTopBarBack;
	private ColorImageView mBtnTopBarOther;
	
	private TextView      titleTV;
	private ProgressBar mPb;
	private ImageView mIvShow;
	private TextView mTvName;
	private TextView mEtName;
	private TextView mEtPath;
	private ColorTextView mBtnSave;
	
	private ShareToWifiDiskHandle mLogic;
	
	/**
	 * Raw, undecoded destination handed to the copy task; it stays at this initial value until a
	 * refresh message or a folder pick sets it.
	 */
	private String destPath="";
	public static final int HANDLER_REFLUSH_PATH=1;
	public static final int HANDLER_SHOW_PROGRESS_WAIT=2;
	public static final int HANDLER_HIDE_PROGRESS_WAIT=3;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case HANDLER_REFLUSH_PATH:
				handlerReflushPath((String)msg.obj);
				break;
			case HANDLER_HIDE_PROGRESS_WAIT:
				hideProgressWait();
				break;
			case HANDLER_SHOW_PROGRESS_WAIT:
				showProgressWait();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must precede setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share_to_wifidisk);
		UtilTools.setStatusBarColor(this,R.color.apptopbgcolor);

		initUI();
		initData();
	}
	
	@Override
	protected void onResume() {
		// Registers this activity as the main frame's current context on every resume, so it stays
		// current after returning from the folder picker.
		MainFrameHandleInstance.getInstance().setCurrentContext(ShareToWifiDiskActivity.this);
		super.onResume();
	}
	private void initUI() {
		mRelaLayoutTopbar = (RelativeLayout) findViewById(R.id.share_to_wifidisk_topbar);
		mBtnTopBarBack = (ColorImageView) mRelaLayoutTopbar.findViewById(R.id.top_tool_back_bt);
		titleTV=(TextView) mRelaLayoutTopbar.findViewById(R.id.top_tool_title_textview);
		mBtnTopBarOther = (ColorImageView) mRelaLayoutTopbar.findViewById(R.id.top_tool_delete_bt);
		mPb = (ProgressBar) findViewById(R.id.share_to_wifidisk_pb);
		mIvShow = (ImageView) findViewById(R.id.share_to_wifidisk_show_img);
		mTvName = (TextView) findViewById(R.id.share_to_wifidisk_name_tv);
		mEtName = (TextView) findViewById(R.id.share_to_wifidisk_name_et);
		mEtPath = (TextView) findViewById(R.id.share_to_wifidisk_path_et);
		mEtPath.setFocusable(true);
		mEtPath.requestFocus();
		mBtnSave = (ColorTextView) findViewById(R.id.share_to_wifidisk_save_btn);
		
		titleTV.setText(Strings.getString(R.string.EditModel_ToolBtn_Title_Share, this));
		mBtnSave.setText(Strings.getString(R.string.Settings_Button_Save,this));
		
		mBtnTopBarBack.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
		mEtPath.setOnClickListener(this);
		
		mBtnTopBarOther.setVisibility(View.INVISIBLE);
		
		// The name is the part after the last '/', e.g. "/sd/photo.jpg" gives "photo.jpg"; a path
		// with no '/' makes lastIndexOf return -1, so the whole string is used. The name is then
		// passed through getUTF8CodeInfoFromURL.
		if(WDApplication.getInstance().getSharePaths().size()>0){
			String path=WDApplication.getInstance().getSharePaths().get(0);
			String name=path.substring(path.lastIndexOf("/")+1, path.length());
			name=UtilTools.getUTF8CodeInfoFromURL(name);
			mEtName.setText(name);
			mTvName.setText(name);
		}
	}

	private void initData() {
		mLogic = new ShareToWifiDiskHandle(mHandler);
		// The form stays hidden until this handler receives a refresh or hide message.
		mHandler.sendEmptyMessage(HANDLER_SHOW_PROGRESS_WAIT);
		mLogic.sendGetRootFirstDivcePath();
	}

	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.top_tool_back_bt) {
			WDApplication.getInstance().setSavePath("");
			WDApplication.getInstance().getSharePaths().clear();
			
			finish();
		} else if (id == R.id.share_to_wifidisk_path_et) {
			Intent intent=new Intent(ShareToWifiDiskActivity.this,
					ShareToWifiDiskSelectFolderActivity.class);
			// Request code 10 is not checked in onActivityResult, which acts on any RESULT_OK.
			startActivityForResult(intent, 10);
		} else if (id == R.id.share_to_wifidisk_save_btn) {
			// Only the displayed name is validated; it is empty when no share path was queued,
			// because initUI then leaves the field unset.
			if(mEtName.getText().toString().isEmpty()){
				UtilTools.showToast(ShareToWifiDiskActivity.this, Strings.getString(R.string.FileShareView_Msg_NoFileInfoTip,this));
			}else{
				saveFile();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			// Assumes a non-null result Intent with a "path" extra on RESULT_OK.
			destPath=data.getExtras().getString("path");
			Message msg=new Message();
			msg.what=HANDLER_REFLUSH_PATH;
			// arg1 and arg2 are not read by the handler; only what and obj matter.
			msg.arg1=-1;
			msg.arg2=-1;
			msg.obj=destPath;
			mHandler.sendMessage(msg);
			break;

		default:
			break;
		}
		
	}
	public void saveFile() {
		// Tasks are added before the copy process starts, and the shared list is cleared only
		// after it has been handed to the copy handle.
		TransferFileHandleInStance.getInstance().getTransferFileParserHandle().addCopyTaskFileArrayFromListPath(WDApplication.getInstance().getSharePaths(), destPath);
		TransferFileHandleInStance.getInstance().getTransferFileParserHandle().beginCopyTaskFileHandleProcess();
		MainFrameHandleInstance.getInstance().showTransferManageActivity();
		
		WDApplication.getInstance().setSavePath("");
		WDApplication.getInstance().getSharePaths().clear();
		finish();
	}
	
	private void handlerReflushPath(String path){
		// The decoded form is shown to the user, while the raw path is kept for copying.
		String newPath=UtilTools.getUTF8CodeInfoFromURL(path);
		mEtPath.setText(newPath);
		destPath=path;
		hideProgressWait();
	}
	
	/**
	 * showProgressWait and hideProgressWait toggle the same five form views in opposite
	 * directions; the bar becomes GONE rather than INVISIBLE so it frees its space.
	 */
	private void showProgressWait(){
		mPb.setVisibility(View.VISIBLE);
		mIvShow.setVisibility(View.INVISIBLE);
		mTvName.setVisibility(View.INVISIBLE);
		mEtName.setVisibility(View.INVISIBLE);
		mEtPath.setVisibility(View.INVISIBLE);
		mBtnSave.setVisibility(View.INVISIBLE);
	}
	
	private void hideProgressWait(){
		mPb.setVisibility(View.GONE);
		mIvShow.setVisibility(View.VISIBLE);
		mTvName.setVisibility(View.VISIBLE);
		mEtName.setVisibility(View.VISIBLE);
		mEtPath.setVisibility(View.VISIBLE);
		mBtnSave.setVisibility(View.VISIBLE);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Clears the shared state and still returns super's result, so the default back handling
		// finishes the activity.
		case KeyEvent.KEYCODE_BACK:
			WDApplication.getInstance().setSavePath("");
			WDApplication.getInstance().getSharePaths().clear();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
