/*
 * Runs an activity that asks whether to override or skip a file during a copy, either for this
 * file or for all remaining ones. The task and a folder flag arrive in the launching Intent. In
 * the folder case, a button press reports a choice code from 1 to 4 to the static iCallBack;
 * otherwise it drives the current transfer handle obtained from TransferFileHandleInStance. Each
 * choice runs on a new thread while the activity finishes at once. When the source and save
 * folders are not equal, an override first deletes the file at the save path through a device
 * command. The capacity check then runs from the recall callbacks, whether that delete succeeded
 * or failed.
 */
package com.SelvoTro.transfer.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.transfer.TransferFileHandleInStance;
import com.valnofen.application.R;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DeleteFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.handlemode.TransferFileParserHandle;
import valsadex.BasicHandleRelated.transfer.iface.ICopyTaskTransferDelegate;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/******************************************************
*  描述    ：覆盖对话框
******************************************************/
public class ReplaceFileDialog extends Activity implements OnClickListener, IRecallHandle
{

    private CopyTaskInfoBean copyTask;//传进来的任务类
    private String strFileName = "";//替换文件名
    private String strFileSrc = "";//源文件路径
    private String strFileDes = "";//目的文件路径
    private TransferFileParserHandle handle;//处理类
    /**
     * This field is static, so it is shared by every instance and is set through setCallBack. When
     * it is null, a folder-case button press does nothing beyond finishing the activity.
     */
    public static ICopyTaskTransferDelegate iCallBack;//回调函数
    private boolean isFromFolder = false;//是否来自于文件夹压缩

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogWD.writeMsg(this, 4, "ReplaceFileDialog onCreate()");

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.replacedialog);
        // Outside touches do not close this activity and onKeyDown swallows Back, so the four
        // buttons are the way out that this code provides.
        this.setFinishOnTouchOutside(false);

        // This must run before iniChildValue, which reads the three names it fills in.
        getReplaceFileName();
        iniChildValue();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LogWD.writeMsg(this, 4, "ReplaceFileDialog onDestroy()");
    }

    /**
     * 获取覆盖的文件名
     */
    private void getReplaceFileName()
    {
        Intent intent = getIntent();
        // The key "copytast" has to match, spelling included, the key the launching code uses.
        copyTask = (CopyTaskInfoBean) intent.getSerializableExtra("copytast");
        isFromFolder = intent.getBooleanExtra("isfromfolder", false);//是否来自压缩文件夹

        strFileSrc = copyTask.getFileFolder();
        // Only the last path segment is kept, so "/a/b/photos" becomes "photos"; that segment then
        // passes through UtilTools.getUTF8CodeInfoFromURL before it is displayed.
        if (strFileSrc.contains("/"))
        {
            strFileSrc = strFileSrc.substring(strFileSrc.lastIndexOf("/") + 1);
        }
        strFileSrc = UtilTools.getUTF8CodeInfoFromURL(strFileSrc);

        strFileDes = copyTask.getSaveFolder();
        if (strFileDes.contains("/"))
        {
            strFileDes = strFileDes.substring(strFileDes.lastIndexOf("/") + 1);
        }
        strFileDes = UtilTools.getUTF8CodeInfoFromURL(strFileDes);

        strFileName = copyTask.getFileName();
        strFileName = UtilTools.getUTF8CodeInfoFromURL(strFileName);
    }

    /**
     * 初始化界面
     */
    private void iniChildValue()
    {
        TextView textviewTitle = (TextView) findViewById(R.id.filename);
        TextView textviewMsg = (TextView) findViewById(R.id.replace_msg);

        // The title is the prompt followed by the file name. The message names the source folder
        // and then the destination folder, ending with a question mark.
        textviewTitle.setText(Strings.getString(R.string.Transfer_Label_Transfer_isReplace_File, this) + strFileName);
        textviewMsg.setText(Strings.getString(R.string.Transfer_Label_Transfer_is_from, this) + " " + strFileSrc + " "
                            + Strings.getString(R.string.Transfer_Label_Transfer_Stick_to, this) + strFileDes + "?");

        Button overrideBtn = (Button) findViewById(R.id.btn_override);//覆盖按钮
        Button overrideAllBtn = (Button) findViewById(R.id.btn_override_all);

        Button skipBtn = (Button) findViewById(R.id.btn_skip);//跳过按钮
        Button skipAllBtn = (Button) findViewById(R.id.btn_skip_all);

        overrideBtn.setOnClickListener(this);
        overrideAllBtn.setOnClickListener(this);
        skipBtn.setOnClickListener(this);
        skipAllBtn.setOnClickListener(this);

        overrideBtn.setText(Strings.getString(R.string.Transfer_File_Operation_Override, this));
        overrideAllBtn.setText(Strings.getString(R.string.Transfer_File_Operation_OverrideAll, this));
        skipBtn.setText(Strings.getString(R.string.Transfer_File_Operation_Skip, this));
        skipAllBtn.setText(Strings.getString(R.string.Transfer_File_Operation_SkipAll, this));
        //设定当前传输处理类
        handle = TransferFileHandleInStance.getInstance().getTransferFileParserHandle();

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_override://覆盖
            {
                // The work runs on a new thread, and finish() below does not wait for it to
                // complete.
                Thread sendThread = new Thread()
                {
                    public void run()
                    {
                        super.run();
                        // Code 1 tells the callback to override this file. The branches below send
                        // 2 for override all, 3 for skip and 4 for skip all.
                        if (isFromFolder)//压缩文件替换
                        {
                            if (iCallBack != null)
                            {
                                iCallBack.finishChooiceReplaceResult(1);
                            }
                        }
                        else
                        {

                            // Equal save and source folders go straight to the capacity check.
                            // Otherwise the file at the save path is deleted first, and the check
                            // runs from the recall methods. This delete is sent even when the
                            // handle is null.
                            if (copyTask != null && copyTask.getSaveFolder().equals(copyTask.getFileFolder()))
                            {
                                //单个覆盖，且为单个文件强制移动，或者单个文件夹移动
                                if (!handlerIsNull())
                                {
                                    handle.getCurTransferHandle().judgeDestCapacityIsEnough();
                                }
                            }
                            else//多个覆盖，源文件删除
                            {
                                sendDeleteSrc();
                            }
                        }
                    }
                };
                sendThread.start();
                break;
            }
            case R.id.btn_override_all:
            {
                Thread sendThread = new Thread()
                {
                    public void run()
                    {
                        super.run();
                        if (isFromFolder)//压缩文件替换
                        {
                            if (iCallBack != null)
                            {
                                iCallBack.finishChooiceReplaceResult(2);
                            }
                        }
                        else
                        {
                            // Unlike the single override, nothing happens here when the handle is
                            // null, including the delete.
                            if (!handlerIsNull())
                            {
                                //单个覆盖，且为单个文件强制移动，或者单个文件夹移动
                                if (copyTask != null && copyTask.getSaveFolder().equals(copyTask.getFileFolder()))
                                {
                                    // Both branches mark the batch with code 3 before continuing;
                                    // skip all below uses code 4 instead.
                                    handle.getCurTransferHandle().checkBachReplace(3);
                                    handle.getCurTransferHandle().judgeDestCapacityIsEnough();
                                }
                                else//多个覆盖，源文件删除
                                {
                                    handle.getCurTransferHandle().checkBachReplace(3);
                                    sendDeleteSrc();
                                }
                            }
                        }
                    }
                };
                sendThread.start();
                break;
            }
            case R.id.btn_skip://跳过
            {
                Thread sendThread = new Thread()
                {
                    public void run()
                    {
                        super.run();
                        if (isFromFolder)//压缩文件替换
                        {
                            if (iCallBack != null)
                            {
                                iCallBack.finishChooiceReplaceResult(3);
                            }
                        }
                        else
                        {
                            if (!handlerIsNull())
                            {
                                // A single skip sets replace type 2 on the file currently being
                                // copied and then restarts the copy task check.
                                handle.getmCurCoppingTaskFile().setReplaceType(2);
                                handle.getCurTransferHandle().startCopyTaskCheck();
                            }
                        }
                    }
                };
                sendThread.start();
                break;
            }
            case R.id.btn_skip_all:
            {
                Thread sendThread = new Thread()
                {
                    public void run()
                    {
                        super.run();
                        if (isFromFolder)//压缩文件替换
                        {
                            if (iCallBack != null)
                            {
                                iCallBack.finishChooiceReplaceResult(4);
                            }
                        }
                        else
                        {
                            if (!handlerIsNull())
                            {
                                // The batch is marked with code 4, then the copy task check
                                // restarts, just as it does for a single skip.
                                handle.getCurTransferHandle().checkBachReplace(4);
                                handle.getCurTransferHandle().startCopyTaskCheck();
                            }
                        }
                    }
                };
                sendThread.start();
                break;
            }
            default:
                break;
        }
        // This runs for every click, unknown ids included, right after the worker thread starts.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)//屏蔽返回键
    {
        // Back is consumed, so it cannot close the activity without a choice being made.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理目的文件删除
     */
    private void sendDeleteSrc()
    {
        //发送删除命令
        String filePath = copyTask.getSaveFolder() + "/" + copyTask.getSaveName();
        // The file at save folder plus "/" plus save name is deleted on the registered device's IP
        // and port. Command 2114 reports back through the recall methods of this class.
        DeleteFile delete = new DeleteFile(filePath,
                                           RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                                           RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2114, 1, delete);
    }

    /**
     * The capacity check waits until the delete answers, so an override with different folders
     * goes ahead only after that.
     */
    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive)
    {
        //删除文件完成后才能最终覆盖强制移动
        if (!handlerIsNull())
        {
            handle.getCurTransferHandle().judgeDestCapacityIsEnough();
        }
    }

    /**
     * An error also continues to the capacity check, so a failed delete still moves the transfer
     * on.
     */
    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive)
    {
        if (!handlerIsNull())
        {
            handle.getCurTransferHandle().judgeDestCapacityIsEnough();
        }
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive)
    {
        //按错误处理
        recallHandleError(tasksend, taskreceive);

    }

    /**
     * Progress reports for the delete are ignored.
     */
    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive)
    {

    }

    /**
     * This instance getter reads the static field; the static setCallBack sets it.
     */
    public ICopyTaskTransferDelegate getCallBack()
    {
        return iCallBack;
    }

    public static void setCallBack(ICopyTaskTransferDelegate iCallBack)
    {
        ReplaceFileDialog.iCallBack = iCallBack;
    }

    private boolean handlerIsNull()
    {
        // Returns true when either the parser handle or its current transfer handle is missing,
        // and callers then skip the transfer step.
        if (handle == null || handle.getCurTransferHandle() == null)
        {
            return true;
        }
        return false;
    }

}
