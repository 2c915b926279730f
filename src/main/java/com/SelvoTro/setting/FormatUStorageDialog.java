/*
 * Asks the user to confirm formatting a caller-supplied list of storage types, and reports
 * progress through the caller's Handler. Cancel dismisses the dialog and sends what=6. OK
 * dismisses it and starts a background thread that goes through the types in list order. For each
 * type it sends what=4, runs the format, sleeps, then sends what=5; after the loop it sends
 * what=3. Only the four-argument constructor sets the handler, context and list that onCreate and
 * onClick rely on.
 */
package com.SelvoTro.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.valnofen.application.R;
import com.renvenix.UStorageDeviceCommandAPI;

import java.util.List;

public class FormatUStorageDialog extends Dialog implements View.OnClickListener {
	private Handler handler;
	private Context context;
	//UI
	private TextView mTitleTv;
	private TextView mDesTv;
	private BaseButtonDialog mBtns;
	//Data
	private List<Integer> mStorageFormatSelect;
	
	public FormatUStorageDialog(Context context) {
		super(context);
	}
	
	/**
	 * The list is kept by reference, so the thread formats whatever it holds when OK is pressed,
	 * not when the dialog was built.
	 */
	public FormatUStorageDialog(Context context, int theme, Handler mHandler,
			List<Integer> hubStorageFormatSelect) {
		super(context, theme);
		this.context = context;
		handler = mHandler;
		mStorageFormatSelect = hubStorageFormatSelect;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_format_ustorage);
		initViiew();
		initClickListener();
	}
	
	private void initViiew() {
		mTitleTv = (TextView) findViewById(R.id.formaat_ustorage_title);
		mDesTv = (TextView) findViewById(R.id.formaat_ustorage_describe);
		mBtns = (BaseButtonDialog) findViewById(R.id.formaat_ustorage_button);
		mTitleTv.setText(Strings.getString(R.string.Settings_Label_Formatting, context));
		mDesTv.setText(Strings.getString(R.string.Settings_Label_Formatting_Title, context));
	}

	private void initClickListener() {
		mBtns.setBtnOnClickListener(this);
	}
	
	@Override
	public void onClick(View vBtn) {
		// Cancel sends only what=6; no format call is made.
		if (vBtn.getId() == mBtns.getBaseDialogCancelbtn()) {			//取消操作
			this.dismiss();
			handler.sendEmptyMessage(6);
		} else if (vBtn.getId() == mBtns.getBaseDialogOKbtn()) {		//处理dialog 确定按钮	
			btnOkHandler2FormatUStorage();
		}
	}

	// 在后台线程中依次格式化所选的存储设备，并通过 handler 通知进度
	private void btnOkHandler2FormatUStorage() {
		this.dismiss();
		new Thread(){
            public void run(){
            	// Formatting is strictly sequential: each type blocks on formDiskInfo and then a
            	// one-second sleep, so three selected types take at least three seconds.
            	for (Integer mUStorageType : mStorageFormatSelect) {
            		Message msg1 = Message.obtain();
                    msg1.what = 4;	//格式化
                    msg1.obj = mUStorageType;
                    // The what=4 message goes out before the blocking call, so the receiver can
                    // show which type is in progress.
                    handler.sendMessage(msg1);
                    int err = UStorageDeviceCommandAPI.getInstance().formDiskInfo(1, 1, "", mUStorageType);
                    SystemClock.sleep(1000);
                    Message MsgForMatend = Message.obtain();
                    MsgForMatend.what = 5;//格式化完毕
                    // The result code goes in obj (boxed Integer) and the type in arg1, the
                    // reverse of the what=4 message, where obj holds the type.
                    MsgForMatend.obj = err;
                    MsgForMatend.arg1 = mUStorageType;
                    handler.sendMessage(MsgForMatend);
				} 		                
            	// Sent even for an empty list, in which case it is the only message the handler
            	// receives.
            	handler.sendEmptyMessage(3);
            }
		}.start();
		
	}
	
	
}
