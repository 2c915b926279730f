/*
 * A full-screen confirmation dialog for deleting a finished task, with a toggle for also deleting
 * the local file. onCreate sets the layout, binds texts and listeners, then sizes the window.
 * Every click goes through onClick, which either flips the local-file flag and its icon or reports
 * the outcome to the callback given at construction.
 */
package com.SelvoTro.BaiduCloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

public class DelFinishTaskDialog extends Dialog implements View.OnClickListener{
	/* 当前上下文 */
	private Context mContext;
	/* 对话框确定和取消按钮 */
	private TextView cancelBtn,okBtn;
	/* 删除项目描述 */
	private TextView deleteDescription;
	/*删除完成任务提示title*/
	private TextView delFinishTitleTV;
	/*是否删除文件图标*/
	private ImageView del_origal_file_cbox;
	/*是否删除源文件*/
	private boolean isSelectDelLocalFile=false;

	/* 删除项目描述信息 */
	private int deleteDescriptionStr;

	/* 用于回调的接口对象 */
	private SureDelOrigalFileCallBack sCallBack;

	/**
	 * Only stores its arguments; views are bound later in onCreate, so deleteDescriptionStr must
	 * be a string resource id that Strings.getString can resolve.
	 */
	public DelFinishTaskDialog(Context context,SureDelOrigalFileCallBack sCallBack,int deleteDescriptionStr) {
		super(context, R.style.wdDialog);
		mContext=context;
		this.sCallBack = sCallBack;
		this.deleteDescriptionStr = deleteDescriptionStr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initUI, because each findViewById there returns null
		// without it.
		setContentView(R.layout.sure_delete_dload_record_dialog_new);
		initUI();//初始化控件
		initSettingsProperty();
	}

	/**
	 * 初始化控件
	 */
	public void initUI(){
		deleteDescription = (TextView) findViewById(R.id.sure_delete_description);
		deleteDescription.setText(Strings.getString(deleteDescriptionStr, mContext));
		// The description text is clickable as well, and onClick treats it like the checkbox icon.
		deleteDescription.setOnClickListener(this);
		
		delFinishTitleTV=(TextView) findViewById(R.id.tv_del_finish_task_title);
		delFinishTitleTV.setText(Strings.getString(R.string.BaiDu_label_del_finish_task_title, mContext));
		
		cancelBtn = (TextView) findViewById(R.id.cancel);
		okBtn = (TextView) findViewById(R.id.ok);

		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

		cancelBtn.setText(Strings.getString(R.string.App_Button_Cancel, mContext));
		okBtn.setText(Strings.getString(R.string.App_Button_OK, mContext));

		del_origal_file_cbox=(ImageView) findViewById(R.id.del_origal_file_cbox);
		del_origal_file_cbox.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
		del_origal_file_cbox.setOnClickListener(this);
	}

	/**
	 * 设置对话框属性
	 */
	private void initSettingsProperty(){
		isSelectDelLocalFile=false;
		// Taps outside do not close the dialog; the window is stretched to the full width and
		// height.
		setCanceledOnTouchOutside(false);
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cancel:
			// Cancel calls back before dismissing and passes the dialog itself, while OK dismisses
			// first and then hands the toggle state to deleteFile.
			sCallBack.cancel(this);
			this.dismiss();
			break;
		case R.id.ok:
			this.dismiss();
			sCallBack.deleteFile(isSelectDelLocalFile);
			break;
		case R.id.del_origal_file_cbox:
		case R.id.sure_delete_description:
			// Each tap flips the flag and swaps the icon together, so the selected drawable is
			// shown exactly when deletion of the local file is on.
			if(!isSelectDelLocalFile){
				isSelectDelLocalFile=true;
				del_origal_file_cbox.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
			}else{
				isSelectDelLocalFile=false;
				del_origal_file_cbox.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
			}
			break;
		}
	}

	/**
	 * 对话框接口
	 */
	public interface SureDelOrigalFileCallBack {
		/**
		 * deleteFile receives true only when the toggle was left selected at the moment OK was
		 * pressed.
		 */
		public void cancel(Dialog dialog);
		public void deleteFile(boolean isDelLocalFile);
	}
}
