/*
 * Row view for a transfer that is waiting, paused or running. It shows the name, the size or a
 * folder label, a progress bar with a percentage, a file-type icon and a state button whose image
 * and click action follow the task status. Clicks on the state button are debounced, then sent to
 * the transfer handle to pause or resume the task. The delete button opens a confirmation dialog;
 * a message reaching mHandler deletes the task in the way its status requires. Folder rows can add
 * the current file name held in the shared device command singleton.
 */
package com.SelvoTro.transfer.adapter;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.transfer.TransferFileHandleInStance;
import com.SelvoTro.transfer.dialog.DelTransferDialog;
import com.valnofen.application.R;
import com.renvenix.UStorageDeviceCommandAPI;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;

public class TransferCopyingListItemView extends TransferListItemView implements View.OnClickListener {
    /**
     * Message code that mHandler turns into deleteTaskCommand; mHandler is handed to the delete
     * dialog.
     */
    public final static int HANDLER_DELETE_TRANSFER_TASK = 1;
    private TextView tclrlContextllFileinfollNametv;
    private TextView tclrlContextllFilesizellFilesizetv, tclProgressDigitTv;
    private ImageView tclrlImagerlimagebtn;
    private ImageView tclrlDeletellDeleteibtn, transferIconIV;
    private ProgressBar tclrlContextllProgressbarllProgressbar;
    // button控件连续点击处理
    private long lastClickTime = 0;

    // 删除按钮事件
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // A Handler built with no arguments is bound to the looper of the thread that constructs
        // this view, so deletion runs on that thread.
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

    /**
     * This constructor and the two AttributeSet ones inflate nothing and look up no children. Only
     * the (context, position, bean) constructor gives a usable row.
     */
    public TransferCopyingListItemView(Context context) {
        super(context);
    }

    public TransferCopyingListItemView(Context context, int position, CopyTaskInfoBean object) {
        // super must store the bean first, because initShowControlInfo reads its task type. The
        // layout must be inflated before the findViewById lookups.
        super(context, position, object);
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        mLayoutInflater.inflate(R.layout.transfer_copying_listitemview, this);
        initShowControlInfo();
        // The bean is also stored as the view tag, so it can be read back from the view with
        // getTag.
        bandingListener();
        // 设置TAG
        setTag(object);
    }

    public TransferCopyingListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransferCopyingListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initShowControlInfo() {
        tclrlImagerlimagebtn = (ImageView) findViewById(R.id.tclrl_imagerl_imagebtn);
        transferIconIV = (ImageView) findViewById(R.id.tclrl_contextll_fileinfoll_imgiconiv);
        tclrlContextllFileinfollNametv = (TextView) findViewById(R.id.tclrl_contextll_fileinfoll_nametv);
        tclrlContextllProgressbarllProgressbar = (ProgressBar) findViewById(R.id.tclrl_contextll_progressbarll_progressbar);
        tclrlContextllFilesizellFilesizetv = (TextView) findViewById(R.id.tclrl_contextll_filesizell_filesizetv);
        tclProgressDigitTv = (TextView)findViewById(R.id.tclrl_progress_digit_tv);
        // The percentage text starts hidden and is shown only once progress is nonzero.
        tclProgressDigitTv.setVisibility(View.GONE);
        tclrlDeletellDeleteibtn = (ImageView) findViewById(R.id.tclrl_deletell_deleteib);
        // 任务类型7、8不显示删除按钮
        if (7 == mCopyTaskInfoBean.getTaskType()
                || 8 == mCopyTaskInfoBean.getTaskType()) {
            // INVISIBLE, unlike GONE, keeps the button's space, so the row layout does not shift.
            // The check runs only at construction.
            tclrlDeletellDeleteibtn.setVisibility(ImageView.INVISIBLE);
        }
    }

    private void bandingListener() {
        // Both buttons share onClick, which tells them apart by view id.
        tclrlImagerlimagebtn.setOnClickListener(this);
        tclrlDeletellDeleteibtn.setOnClickListener(this);
    }

    // 按钮事件响应
    @Override
    public void onClick(View v) {

        // 策停开始按钮
        if (v.getId() == R.id.tclrl_imagerl_imagebtn) {
            long curClickTime = System.currentTimeMillis();
            // For example, clicks at 1000 ms and 1300 ms are 300 apart, so the second is dropped
            // and lastClickTime resets to 0. A third click at 1400 ms then counts, because 1400 -
            // 0 is at least 500. The very first click always counts.
            if ((curClickTime - lastClickTime) < 500) {// 若点击时间差小于500，则判为连续点击事件
                lastClickTime = 0;
            } else {
                lastClickTime = curClickTime;
                changeTaskStateCommand();
            }
        } else if (v.getId() == R.id.tclrl_deletell_deleteib) {// 点击删除按钮，弹出对话框
            // Nothing is deleted here; deletion only happens if a HANDLER_DELETE_TRANSFER_TASK
            // message reaches mHandler.
            DelTransferDialog mDelDailog = new DelTransferDialog(mContext, mHandler, true);
            mDelDailog.dialogShow();
        }

    }

    // 更新数据显示
    @Override
    public void updateItemValue(int position, CopyTaskInfoBean object) {
        // The base call stores the new position and bean before showItemValue reads them.
        super.updateItemValue(position, object);
        showItemValue();
    }

    // 数据显示
    public void showItemValue() {
        if (mCopyTaskInfoBean.isFolder()) {
            // The current file name is shared by all rows and is reset to empty right after it is
            // shown. Only the first folder row drawn after it is set shows it; for example
            // "Photos" with "a.jpg" becomes "Photos /.../ a.jpg".
            if (TextUtils.isEmpty(UStorageDeviceCommandAPI.getInstance().getCurrentFileName())) {
                tclrlContextllFileinfollNametv
                        .setText(UtilTools.getUTF8CodeInfoFromURL(mCopyTaskInfoBean.getFileName()));
            } else {
                tclrlContextllFileinfollNametv.setText(UtilTools.getUTF8CodeInfoFromURL(mCopyTaskInfoBean.getFileName())
                        + " /.../ " + UStorageDeviceCommandAPI.getInstance().getCurrentFileName());
                UStorageDeviceCommandAPI.getInstance().setmCurrentFileName("");
            }
            tclrlContextllFilesizellFilesizetv.setText(Strings.getString(R.string.Transfer_Label_Folder, mContext));
        } else {
            tclrlContextllFileinfollNametv.setText(UtilTools.getUTF8CodeInfoFromURL(mCopyTaskInfoBean.getFileName()));
            tclrlContextllFilesizellFilesizetv.setText(UtilTools.FormetFileSize(mCopyTaskInfoBean.getFileSize()));
        }

        // Progress is used directly as a percentage, so 42 shows as "42%". Zero hides the text.
        tclrlContextllProgressbarllProgressbar.setProgress(mCopyTaskInfoBean.getProgerss());
        if (mCopyTaskInfoBean.getProgerss() != 0) {
            tclProgressDigitTv.setVisibility(View.VISIBLE);
            tclProgressDigitTv.setText(Integer.toString(mCopyTaskInfoBean.getProgerss()) + "%");
        } else {
            tclProgressDigitTv.setVisibility(View.GONE);
        }
        // Folders keep the folder thumbnail. Files get an icon from their extension through
        // AdapterType.
        int ImageID = R.drawable.ic_explorerview_folderthumb;
        if (!mCopyTaskInfoBean.isFolder()) {
            // 设置相应的文件类型小图标
            int fileType = AdapterType.getFileTypeMarked(UtilTools.getFileTypeWithNoNod(mCopyTaskInfoBean.getFileName()));
            ImageID = AdapterType.getPicID(fileType);
        }
        transferIconIV.setImageResource(ImageID);
        // 更新显示进度和按钮点击状态
        changeItemShowStatus();
    }

    // 单独更新进度条
    public void updateProgressBar(int type, CopyTaskInfoBean object) {
        // Only the progress and the folder name line are refreshed. The status button is left
        // alone; changeItemShowStatus updates it.
        mItemIndex = type;
        mCopyTaskInfoBean = object;
        tclrlContextllProgressbarllProgressbar.setProgress(mCopyTaskInfoBean.getProgerss());
        if (mCopyTaskInfoBean.getProgerss() != 0) {
            tclProgressDigitTv.setVisibility(View.VISIBLE);
            tclProgressDigitTv.setText(Integer.toString(mCopyTaskInfoBean.getProgerss()) + "%");
        } else {
            tclProgressDigitTv.setVisibility(View.GONE);
        }
        // 更新进度的时候同时更新显示正在下载的文件名
        if (mCopyTaskInfoBean.isFolder()) {
            // Unlike showItemValue, this neither clears the shared name nor changes the text when
            // the name is empty.
            if (!TextUtils.isEmpty(UStorageDeviceCommandAPI.getInstance().getCurrentFileName())) {
                tclrlContextllFileinfollNametv.setText(UtilTools.getUTF8CodeInfoFromURL(mCopyTaskInfoBean.getFileName())
                        + " /.../ " + UStorageDeviceCommandAPI.getInstance().getCurrentFileName());
            }
        }
    }

    // 更新显示进度和按钮点击状态
    public void changeItemShowStatus(int type, CopyTaskInfoBean object) {
        // Stores the new bean through the base class, then redraws only the state button.
        super.updateItemValue(type, object);
        changeItemShowStatus();
    }

    // 更新显示进度和按钮点击状态
    private void changeItemShowStatus() {
        // Status 1 shows the wait image and status 2 the stop image. Any other status picks the
        // upload image for task types 1 and 2 and the download image for every other type.
        switch (mCopyTaskInfoBean.getStatus()) {
            case 1://等待中的状态
                tclrlImagerlimagebtn.setImageResource(R.drawable.draw_transfer_wait_bt);
            break;


            case 2://暂停中的状态
                tclrlImagerlimagebtn.setImageResource(R.drawable.draw_transfer_stop_bt);
            break;
                
            default://正在传输中的状态显示，点击后暂停任务
                if (mCopyTaskInfoBean.getTaskType() == 1
                        || mCopyTaskInfoBean.getTaskType() == 2) {
                    tclrlImagerlimagebtn.setImageResource(R.drawable.draw_transfer_upload_bt);
                } else if (mCopyTaskInfoBean.getTaskType() == 3
                        || mCopyTaskInfoBean.getTaskType() == 4) {
                    tclrlImagerlimagebtn.setImageResource(R.drawable.draw_transfer_download_bt);
                } else {
                    tclrlImagerlimagebtn.setImageResource(R.drawable.draw_transfer_download_bt);
                }
            break;
        }
    }

    // 改变下载状态
    private void changeTaskStateCommand() {
        // Status 1 pauses a waiting task and status 2 restarts a paused one. Status 3 pauses the
        // running transfer, but only for files, and that command takes no bean. Any other status
        // does nothing.
        switch (mCopyTaskInfoBean.getStatus()) {
            case 1:// 等待中的状态，则暂停该任务
                TransferFileHandleInStance.getInstance().getTransferFileParserHandle().pauseWaitingCopyTaskCommand(
                        mCopyTaskInfoBean);
            break;

            case 2:// 暂停中的状态，则启动暂停的任务
                TransferFileHandleInStance.getInstance().getTransferFileParserHandle().startPauseCopyTaskCommand(
                        mCopyTaskInfoBean);
            break;

            case 3:// 正在传输中的状态，则暂停该任务
                // 文件夹任务不执行暂停命令
                if (!mCopyTaskInfoBean.isFolder()) {
                    TransferFileHandleInStance.getInstance().getTransferFileParserHandle().pauseDowningCopyTaskCommand();
                }
            break;

            default:
            break;
        }

    }

    // 删除下载任务对话框事件响应
    private void deleteTaskCommand() {
        // Waiting or paused tasks (status 1 or 2) are deleted by their bean, and a running task
        // (status 3) by a command with no bean. Other statuses are ignored.
        switch (mCopyTaskInfoBean.getStatus()) {
            case 1:// 正在等待的任务
            case 2:// 正在暂停的任务
                TransferFileHandleInStance.getInstance().getTransferFileParserHandle().deletePausingOrWaitingTask(
                        mCopyTaskInfoBean);
            break;

            case 3:// 正在进行中的任务
                TransferFileHandleInStance.getInstance().getTransferFileParserHandle().deleteDowningCopyTaskCommand();
            break;

            default:
            break;
        }
        
    }
}
