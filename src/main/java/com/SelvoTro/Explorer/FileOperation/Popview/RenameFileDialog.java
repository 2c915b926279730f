/*
 * Collects a new name for renaming a file or creating a folder, either on local storage or on a
 * networked device, and reports the outcome to the caller's Handler. The caller sets the item
 * position, the local flag, the folder flag, then the name, the path and the FileNode before the
 * dialog is shown, because onCreate and setFileName read those values. The OK button runs name
 * validation and then a collision check. For local files the check is File.exists; for device
 * files it is a WebDAV PROPFIND at depth 0, where a found entry counts as a conflict. When no
 * conflict is found, msgwhat goes to the caller's Handler, which can then read the accepted name
 * through getFnameStr; conflicts and bad names show a toast through handlerError.
 */
package com.SelvoTro.Explorer.FileOperation.Popview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RenameFileDialog extends Dialog implements TextWatcher, IRecallHandle {
    private Context context;
    private BaseButtonDialog renamefile_btns;
    private EditText renamefile_dialog_text;
    private TextView renamefile_dialog_title;
    private TextView wd_input_dialog_describe;
    private Handler mHandler;
    /**
     * The "what" code of the empty message sent to the caller's Handler once the name is accepted
     * and no existing entry clashes with it.
     */
    private int msgwhat = 0;
    /**
     * Full candidate name (edited text plus the kept suffix), filled in by isNameContainSpecChar
     * and cleared on cancel.
     */
    private String fnameStr = "";
    private String title = "";
    private String describe = "";
    private String oldFilePath = "";
    private String oldFileName = "";
    /**
     * Text that handlerError toasts; an empty string suppresses the toast.
     */
    private String mErrorMsg = " ";
    /**
     * Only the values 1 (create folder) and 5 (rename) lead to a device request or an error toast.
     */
    private int itemposition; //点击的是方法的第几个item
    private boolean isLocal; //是否是点击的本地文件
    private TextView renamefile_label_limit_length;

    /**
     * Cancelling by touching outside is turned off, so the dialog closes only through its buttons
     * or dialogDismiss.
     */
    public RenameFileDialog(Context context, int theme, Handler handler, String title, String describe) {
        super(context, theme);
        this.context = context;
        this.mHandler = handler;
        this.title = title;
        this.describe = describe;
        this.setCanceledOnTouchOutside(false);
    }

    public void dialogDismiss() {
        this.dismiss();
    }

    public void setItemposition(int itemposition) {
        this.itemposition = itemposition;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renamefile_dialog);
        renamefile_dialog_title = (TextView) findViewById(R.id.renamefile_dialog_title);
        wd_input_dialog_describe = (TextView) findViewById(R.id.renamefile_dialog_describe);
        renamefile_dialog_text = (EditText) findViewById(R.id.renamefile_dialog_text);
        renamefile_label_limit_length = (TextView) findViewById(R.id.renamefile_label_limit_length);

        final String lableLimitLength = Strings.getString(R.string.Explorer_Label_limit_length, context) + " \\ / : * ? \"< > |";
        renamefile_label_limit_length.setText(lableLimitLength);

        // Creating a folder starts blank; renaming pre-fills the decoded base name (suffix already
        // split off by setFileName) and selects all of it in both branches.
        if (itemposition == 1) {
            renamefile_dialog_text.setText("");
        } else {
            renamefile_dialog_text.setText(UtilTools.getUTF8CodeInfoFromURL(oldFileName));

            if (isFoler) { //是文件夹 全选
                renamefile_dialog_text.setSelection(0, UtilTools.getUTF8CodeInfoFromURL(oldFileName).length());

            } else {//是文件   选中文件名 ，除去后缀
                renamefile_dialog_text.setSelection(0, UtilTools.getUTF8CodeInfoFromURL(oldFileName).length());
            }

        }

        // The listener is added after the initial setText, so the pre-filled name does not trigger
        // onTextChanged.
        renamefile_dialog_text.addTextChangedListener(this);
        renamefile_btns = (BaseButtonDialog) findViewById(R.id.renamefile_button);
        renamefile_dialog_title.setText(title);
        wd_input_dialog_describe.setText(describe);
        renamefile_btns.setBtnOnClickListener(on_Click);
        // OK stays disabled until onTextChanged accepts an edit, so the unchanged original name
        // cannot be submitted.
        renamefile_btns.setBtnOkValid(false);
        UtilTools.showKeyboard(renamefile_dialog_text);
    }

    private void cancelTypeHandle() {
        fnameStr = "";
        dialogDismiss();
    }


    /**
     * Returns true when the name is acceptable, despite the name. It rejects names starting with
     * "." and names with any of \ / : * " < > | ?, and it sets mErrorMsg to match. For example,
     * the text "notes" with the suffix ".txt" gives "notes.txt", which passes; ".env" fails.
     */
    private boolean isNameContainSpecChar() {
        fnameStr = renamefile_dialog_text.getText().toString() + oldSuffix;
        boolean isNameContainSpecChar = true;

        if (fnameStr.startsWith(".")) {
            mErrorMsg = Strings.getString(R.string.Explorer_MSG_FileName_Format_Error, context);
            isNameContainSpecChar = false;
        } else if (fnameStr.contains("\\") || fnameStr.contains("/") || fnameStr.contains(":") || fnameStr.contains("*")
                || fnameStr.contains("\"") || fnameStr.contains("<") || fnameStr.contains(">")
                || fnameStr.contains("|") || fnameStr.contains("?")) {
            isNameContainSpecChar = false;
            mErrorMsg = Strings.getString(R.string.Explorer_Label_limit_length, context) + " \\ / : * ? \"< > |";
        } else {
            mErrorMsg = "";
        }
        return isNameContainSpecChar;
    }


    /**
     * Dismisses first, then returns true only if oldFilePath/fnameStr does not exist yet. It uses
     * the untrimmed, unencoded fnameStr, unlike the device path.
     */
    private boolean okTypeHandleLocal() {
        dialogDismiss();
        boolean isNotExist = true;

        File newFile;
        newFile = new File(oldFilePath + "/" + fnameStr);

        if (newFile.exists()) {
            mErrorMsg = Strings.getString(R.string.Explorer_MSG_File_Operate_File_Exist, context);
            isNotExist = false;
        }

        return isNotExist;
    }


    /**
     * The device check is asynchronous. The result arrives in the recallHandle* callbacks, which
     * run after the dialog is already dismissed.
     */
    private void okTypeHandleDevice() {
        dialogDismiss();
        if (itemposition == 1) {
            // getFnameStr trims and URL-encodes the name, so the PROPFIND path matches the
            // device's encoded paths.
            final String path = oldFilePath + "/" + getFnameStr();
            sendPropFileCommand(path);
            Map<String, String> map = new HashMap<String, String>();
            map.put("createFolder", "新建文件夹");
            UMengEventUtil.onFileModulEvent(getContext(), map);
        } else
            if (itemposition == 5) {
            final String path = oldFilePath + "/" + getFnameStr();
            sendPropFileCommand(path);
            Map<String, String> map = new HashMap<String, String>();
            map.put("renameFile", "文件重命名");
            UMengEventUtil.onFileModulEvent(getContext(), map);
        }
    }

    /**
     * 是否是文件夹
     */
    private boolean isFoler = false;

    /**
     * 文件原有后缀名
     */
    private String oldSuffix = "";

    /**
     * When the name is non-empty, the OK/cancel handler derives oldFilePath from this node's
     * device path and overrides setFilePath.
     */
    private FileNode fileNode = new FileNode();


    /**
     * Handles both buttons; the parent path is recomputed from fileNode before either branch runs.
     */
    View.OnClickListener on_Click = new View.OnClickListener() {
        public void onClick(View v) {
            if (fileNode != null && !fileNode.getFileName().equals("")) {

                // Decoding and then re-encoding normalises the name and the path to the same
                // encoding, so the segment search below compares like with like.
                String tempName = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName());
                tempName = UtilTools.getURLCodeInfoFromUTF8(tempName);
                String fileDevPathOrgStr = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath());
                String fileDevPathChangeStr = UtilTools.getURLCodeInfoFromUTF8(fileDevPathOrgStr);
                // Example: the device path "/share/docs/a.txt" with the name "a.txt" gives the
                // segment "/a.txt", which leaves "/share/docs". If the segment is not found, the
                // path stays whole.
                String nameSegment = File.separator + tempName;
                int segmentIndex = fileDevPathChangeStr.lastIndexOf(nameSegment);
                if (segmentIndex >= 0) {
                    fileDevPathChangeStr = fileDevPathChangeStr.substring(0, segmentIndex)
                            + fileDevPathChangeStr.substring(segmentIndex + nameSegment.length());
                }
                oldFilePath = UtilTools.getUTF8CodeInfoFromURL(fileDevPathChangeStr);

            }

            if (v.getId() == renamefile_btns.getBaseDialogCancelbtn()) {
                hideKeyboard(context, renamefile_dialog_text);
                cancelTypeHandle();
            } else if (v.getId() == renamefile_btns.getBaseDialogOKbtn()) {
                hideKeyboard(context, renamefile_dialog_text);

                if (isNameContainSpecChar()) {
                    if (isLocal) {

                        // Success goes straight to the caller's Handler; a clash toasts the "file
                        // exists" text set by okTypeHandleLocal.
                        if (okTypeHandleLocal()) {
                            mHandler.sendEmptyMessage(msgwhat);
                        } else { //文件名字相同
                            failRenameAndCreate(itemposition);
                        }

                    } else {
                        okTypeHandleDevice();
                    }
                } else {
                    //包含了特殊字符
                    showSpecCharError(itemposition);
                }
            }
        }
    };

    /**
     * Both codes take the same toast path in handlerError; they only tell the create and rename
     * origins apart.
     */
    private static final int MSG_FILE_OPERATE_CREATE_FILE_ERROR = 1;
    private static final int MSG_FILE_OPERATE_RENAME_FILE_ERROR = 2;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog, so
     * callbacks post the toast to that thread rather than showing it directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerError = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FILE_OPERATE_CREATE_FILE_ERROR:
                case MSG_FILE_OPERATE_RENAME_FILE_ERROR:
                    if (!mErrorMsg.equalsIgnoreCase("")) {

                        WDApplication.getInstance().showToastMsg(mErrorMsg, 0);
                    }
                    break;
            }
        }
    };

    /**
     * Returns the trimmed, URL-encoded name; it is meaningful only after OK has run the
     * validation.
     */
    public String getFnameStr() {

        return UtilTools.getURLCodeInfoFromUTF8(fnameStr.trim());
    }

    public void setMsgwhat(int msgwhat) {
        this.msgwhat = msgwhat;
    }


    public void setFilePath(String oldFilePath) {
        this.oldFilePath = oldFilePath;
    }

    /**
     * Reads isFoler, so setIsFolder must be called first. For files the last dot splits off the
     * suffix: "report.final.pdf" gives the base name "report.final" and the kept suffix ".pdf",
     * which is appended again on validation.
     */
    public void setFileName(String oldFileName) {

        if (isFoler) {//是文件夹
            oldSuffix = "";

            this.oldFileName = oldFileName;

        } else { //是文件

            if (oldFileName.contains(".")) {
                oldSuffix = oldFileName.substring(oldFileName.lastIndexOf("."));
                this.oldFileName = oldFileName.substring(0, oldFileName.lastIndexOf("."));

            } else {
                oldSuffix = "";

                this.oldFileName = oldFileName;
            }

        }

    }

    public void hideKeyboard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // OK is disabled when the text has more than 20 characters counted by countChineseChar,
        // equals the stored base name, is longer than 200 characters, or is blank.
        if (UtilTools.countChineseChar(s) > 20 || s.toString().equals(oldFileName) || s.length() > 200 || s.toString().trim().equals("")) {
            renamefile_btns.setBtnOkValid(false);
        } else {
            renamefile_btns.setBtnOkValid(true);

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * A depth of 0 asks about the target path itself only, which is enough to learn whether it
     * already exists.
     */
    private void sendPropFileCommand(String filePath) {
        String strPropFilePath;

        strPropFilePath = filePath;
        PropFindFile FindFile = new PropFindFile(strPropFilePath, RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());

        //目录下文件查找深度
        FindFile.setDepth(0);

        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(RenameFileDialog.this, 2101, 11, FindFile);
    }

    /**
     * A successful PROPFIND means the target already exists, so this is a conflict: "file exists"
     * for folder creation, and the rename-failure text otherwise.
     */
    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {

        if (itemposition == 1) {
            mErrorMsg = Strings.getString(R.string.Explorer_MSG_File_Operate_File_Exist, context);
        } else {
            mErrorMsg = Strings.getString(R.string.Explorer_MSG_Rename_Folder_fail, context);
        }
        failRenameAndCreate(itemposition);
    }


    /**
     * A PROPFIND error is taken to mean the path is free, so the caller is told to go ahead with
     * msgwhat.
     */
    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        mHandler.sendEmptyMessage(msgwhat);

    }

    /**
     * After validation passed, mErrorMsg is empty, so this failure path shows no toast.
     */
    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        failRenameAndCreate(itemposition);
    }


    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

    }

    public void failRenameAndCreate(int itemposition) {
        showSpecCharError(itemposition);
    }

    /**
     * Only positions 1 and 5 post a message; any other position produces no feedback.
     */
    private void showSpecCharError(int itemposition) {

        //创建不成功
        if (itemposition == 1) {
            handlerError.sendEmptyMessage(MSG_FILE_OPERATE_CREATE_FILE_ERROR);
        } else if (itemposition == 5) { //文件重命名

            handlerError.sendEmptyMessage(MSG_FILE_OPERATE_RENAME_FILE_ERROR);
        }

    }

    public void setIsFolder(boolean isFolder) {
        isFoler = isFolder;
    }

    public FileNode getFileNode() {
        return fileNode;
    }

    public void setFileNode(FileNode fileNode) {
        this.fileNode = fileNode;
    }
}
