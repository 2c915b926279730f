/*
 * Row view for a finished transfer. It shows the name, the size or a folder label, and a file-type
 * icon. Any status other than 5 is marked with a fail thumbnail in place of the icon. An
 * error-info button is visible only when the row was built with isErrorTask. Delete opens a
 * confirmation dialog, and the handler then deletes a completed (5) or failed (4) task.
 */
package com.SelvoTro.transfer.adapter;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.transfer.TransferFileHandleInStance;
import com.SelvoTro.transfer.dialog.DelTransferDialog;
import com.SelvoTro.transfer.dialog.TransferErrorInfoDialog;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;

public class TransferFinishedListItemView extends TransferListItemView implements View.OnClickListener {
	/**
	 * Message code that mHandler turns into deleteTaskCommand; mHandler is handed to the delete
	 * dialog.
	 */
	public final static int HANDLER_DELETE_TRANSFER_TASK = 1;
	private LayoutInflater mLayoutInflater = null;
	private TextView tflrlContextllFilenametv, tflrlContextllFilesizetv;
	private ImageView tflrlImagerlFinishediv;
	private ImageView tflrlImagerlIconiv;
	private ImageView tflrlDeletellDeleteibtn;
	private ImageView tflrlErrorInfobtn;
	// 删除按钮，删除确认对话框
	private DelTransferDialog mDelDailog;
	/**
	 * Fixed at construction; a recycled row keeps the value it was built with.
	 */
	private boolean isErrorTask;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// A Handler built with no arguments is bound to the looper of the thread that constructs
		// the view.
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_DELETE_TRANSFER_TASK:
				deleteTaskCommand();
				break;
			default:
			}
		}
	};

	public TransferFinishedListItemView(Context context, int position, CopyTaskInfoBean object, boolean isErrorTask) {
		// super stores the bean first, then the layout is inflated before the child views are
		// looked up.
		super(context, position, object);
		this.isErrorTask = isErrorTask;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		mLayoutInflater.inflate(R.layout.transfer_finished_listitemview, this);// 页面加载到该view
		initShowControlInfo();// 初始化
		bandingListener();
	}

	/**
	 * Inflates nothing and leaves the bean null, so this instance has no child views.
	 */
	public TransferFinishedListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initShowControlInfo() {
		tflrlImagerlIconiv = (ImageView) findViewById(R.id.tflrl_imagerl_iconiv);
		tflrlImagerlFinishediv = (ImageView) findViewById(R.id.tflrl_imagerl_finishediv);
		tflrlContextllFilenametv = (TextView) findViewById(R.id.tflrl_contextll_filenametv);
		tflrlContextllFilesizetv = (TextView) findViewById(R.id.tflrl_contextll_filesizetv);
		tflrlDeletellDeleteibtn = (ImageView) findViewById(R.id.tflrl_deletell_deleteibtn);
		tflrlErrorInfobtn = (ImageView) findViewById(R.id.tflrl_error_info);
	}

	private void bandingListener() {
		tflrlDeletellDeleteibtn.setOnClickListener(this);
		tflrlErrorInfobtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tflrl_deletell_deleteibtn) {// 点击删除按钮，弹出对话框
			// Deletion waits for a HANDLER_DELETE_TRANSFER_TASK message to reach mHandler.
			mDelDailog = new DelTransferDialog(mContext, mHandler, false);
			mDelDailog.dialogShow();
			// 显示错误信息
		} else if (v.getId() == R.id.tflrl_error_info) {
			TransferErrorInfoDialog transferErrorInfoDialog = new TransferErrorInfoDialog(mContext, R.style.wdDialog,
					mCopyTaskInfoBean);
			// Touches outside the error dialog do not close it.
			transferErrorInfoDialog.setCanceledOnTouchOutside(false);
			transferErrorInfoDialog.show();
		}

	}

	// 更新显示内容：通过TransferAdapter的getView()调用
	@Override
	public void updateItemValue(int position, CopyTaskInfoBean object) {
		// The base call stores the new bean before showItemValue reads it.
		super.updateItemValue(position, object);
		showItemValue();
	}

	public void showItemValue() {
		// 显示item的标题
		tflrlContextllFilenametv.setText(UtilTools.getUTF8CodeInfoFromURL(mCopyTaskInfoBean.getFileName()));

		// 显示大小
		if (mCopyTaskInfoBean.isFolder()) {
			tflrlContextllFilesizetv.setText(Strings.getString(R.string.Transfer_Label_Folder, mContext));
		} else {
			tflrlContextllFilesizetv.setText(UtilTools.FormetFileSize(mCopyTaskInfoBean.getFileSize()));
		}

		int ImageID = R.drawable.ic_explorerview_folderthumb;
		if (!mCopyTaskInfoBean.isFolder()) {
			// 设置相应的文件类型小图标
			String fileTypeStr = UtilTools.getFileTypeWithNoNod(mCopyTaskInfoBean.getFileName());
			int fileType = AdapterType.getFileTypeMarked(fileTypeStr);
			ImageID = AdapterType.getPicID(fileType);
		}
		// The icon is set as the background, not as the image source.
		tflrlImagerlIconiv.setBackgroundResource(ImageID);

		// 更改图标
		changeItemShowStatus();
		// Only rows built with isErrorTask show the error-info button.
		if (isErrorTask) {
			tflrlErrorInfobtn.setVisibility(View.VISIBLE);
		} else {
			tflrlErrorInfobtn.setVisibility(View.GONE);
		}
	}

	// 更改图标
	public void changeItemShowStatus() {
		// Any status except 5 counts as failed. The fail thumbnail is shown and the file icon is
		// hidden, though it keeps its space. Status 5 removes the thumbnail and shows the icon.
		if (mCopyTaskInfoBean.getStatus() != 5) {// 任务更改为失败
			tflrlImagerlFinishediv.setBackgroundResource(R.drawable.ic_transferview_fail_thumb);
			tflrlImagerlFinishediv.setVisibility(ImageView.VISIBLE);
			tflrlImagerlIconiv.setVisibility(ImageView.INVISIBLE);
		} else {// 任务更改为成功
			tflrlImagerlFinishediv.setVisibility(ImageView.GONE);
			tflrlImagerlIconiv.setVisibility(ImageView.VISIBLE);
		}

	}

	// 删除下载任务
	private void deleteTaskCommand() {
		// Status 5 uses the completed-task deletion and status 4 the error-task deletion; any
		// other status deletes nothing.
		if (mCopyTaskInfoBean.getStatus() == 5) {
			TransferFileHandleInStance.getInstance().getTransferFileParserHandle().deleteCompleteTransferTask(
					mCopyTaskInfoBean);
		} else if (mCopyTaskInfoBean.getStatus() == 4) {
			TransferFileHandleInStance.getInstance().getTransferFileParserHandle().deleteErrorTransferTask(
					mCopyTaskInfoBean);
		}
	}

}
