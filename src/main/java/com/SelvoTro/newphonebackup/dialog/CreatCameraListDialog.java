/*
 * Dialog that asks for a new album name, checks it, and creates that folder under the phone-backup
 * directory before starting a transfer into it. On OK, a depth-0 PropFindFile request sent as task
 * type 2101 probes the folder: its success means the name is taken, and its error calls
 * creatCameraList to send the mkcol command. Callbacks only post codes to the inner handler, which
 * does all UI work; a CREAT_CAMERA_LIST_SUCC code registers the album in DataSourceManager's map,
 * opens the transfer screen and starts the transfer of noBackupSelectData. cameraName is set on
 * the OK click and read later by creatCameraList.
 */
package com.SelvoTro.newphonebackup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.SelvoTro.newContactBackup.a_vcard.android.text.TextUtils;
import com.SelvoTro.newphonebackup.activity.InitPhoneBackupActivity;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.transfer.BackupTransferManager;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreatCameraListDialog extends Dialog implements View.OnClickListener,
        IRecallHandle, TextWatcher {
    /**
     * Codes that the callbacks post to the inner handler.
     */
    public static final int CREAT_CAMERA_LIST_SUCC = 0;
    public static final int CREAT_CAMERA_LIST_ERR = 1;
    public static final int CAMERA_LIST_EXIST = 2;
    private BaseButtonDialog mBtnOkOrCancel;
    private EditText mEditCameraListName;
    private TextView mCreatTitle;
    private TextView mDesc;
    protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();
    public String deviceCameraListPath = InitPhoneBackupActivity.uploadDevicePhoneDir;
    private String cameraName;
    /**
     * Decides whether mHandler gets message 4 on success and which analytics entry is recorded.
     */
    private boolean isUpload;
    private List<FileNode> noBackupSelectData;
    /**
     * Built by creatCameraList; becomes the new key in the shared album map and the target of the
     * transfer.
     */
    private FileNode fileNode;
    private Context mContext;

    private Handler mHandler;
    public static final String FINISH_TRANSFER_ACTIVITY = "com.i4seasons.action.FINISH_TRANSFER_ACTIVITY";

    /**
     * Leaves mHandler, mContext and noBackupSelectData unset; only the five-argument constructor
     * fills them.
     */
    public CreatCameraListDialog(Context context) {

        super(context);
    }

    public CreatCameraListDialog(Context context, int theme, Handler mHandler,
                                 List<FileNode> noBackupSelectData, boolean isUpload) {

        super(context, theme);
        this.mHandler = mHandler;
        mContext = context;
        this.noBackupSelectData = noBackupSelectData;
        this.isUpload = isUpload;

        // The same decode-then-encode pair as in GetCameraListData, so both build the album path
        // from the same base.
        deviceCameraListPath = UtilTools.getUTF8CodeInfoFromURL(deviceCameraListPath);
        deviceCameraListPath = UtilTools.getURLCodeInfoFromUTF8(deviceCameraListPath);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rename_camera_list);
        getWindow();
        initView();
        initListener();
    }


    private void initView() {

        mCreatTitle = (TextView) findViewById(R.id.creat_music_dialog_title);
        mEditCameraListName = (EditText) findViewById(R.id.creat_music_dialog_edit);
        mDesc = (TextView) findViewById(R.id.renamefile_label_limit_length);
        mBtnOkOrCancel = (BaseButtonDialog) findViewById(R.id.creat_group_button);
        mCreatTitle.setText(Strings.getString(R.string.PhotoBackup_Creat_NewCameralFolder, mContext));
        // OK stays disabled until onTextChanged sees valid text.
        mBtnOkOrCancel.setBtnOkValid(false);

        // The label lists the same characters that onClick rejects.
        String lableLimitLength = Strings.getString(R.string.Explorer_Label_limit_length, mContext)
                + " \\ / : * ? \"< > |";
        mDesc.setText(lableLimitLength);

        UtilTools.showKeyboard(mEditCameraListName);
    }

    private void initListener() {
        mEditCameraListName.addTextChangedListener(this);
        mBtnOkOrCancel.setBtnOnClickListener(this);
    }


    private void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBtnOkOrCancel.getBaseDialogCancelbtn()) {
            dismiss();
        } else if (v.getId() == mBtnOkOrCancel.getBaseDialogOKbtn()) {
            String cameraName = mEditCameraListName.getText().toString();

            // Checks run in order: empty, leading dot, forbidden character. onTextChanged already
            // blocks blank text, but these checks do not trim, so " a" passes and "my:album" fails
            // the third check.
            if (TextUtils.isEmpty(cameraName)) {
                Toast.makeText(mContext,
                               Strings.getString(R.string.PhotoBackup_Creat_NewCameralFolder_not_empty, mContext),
                               Toast.LENGTH_SHORT).show();

            } else if (cameraName.startsWith(".")) {
                showToast(Strings.getString(R.string.Explorer_MSG_FileName_Format_Error,
                                            mContext));
            } else if (cameraName.contains("\\") || cameraName.contains("/")
                    || cameraName.contains(":") || cameraName.contains("*")
                    || cameraName.contains("\"") || cameraName.contains("<")
                    || cameraName.contains(">") || cameraName.contains("|")
                    || cameraName.contains("?")) {
                showToast(Strings.getString(R.string.Explorer_Label_limit_length, mContext)
                                  + " \\ / : * ? \"< > |");
            } else {
                // Stored because creatCameraList runs later, from the error callback of the probe.
                this.cameraName = cameraName;

                propFindCameraExist(cameraName);
            }

        }

    }

    /**
     * The progress dialog shown here is hidden by each handler outcome. The name is URL-encoded in
     * the path, and depth 0 asks about the folder itself only.
     */
    private void propFindCameraExist(String cameraName) {
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
        String cameraPath = deviceCameraListPath + "/" + UtilTools.getURLCodeInfoFromUTF8(cameraName);

        PropFindFile FindFile = new PropFindFile(cameraPath,
                                                 RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                                                 RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort()
        );
        FindFile.setDepth(0);
        // 2101 is the type the callbacks switch on to recognise this probe's reply.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
                                                                          2101, 11,
                                                                          FindFile
        );

    }

    /**
     * The node keeps the plain name in both paths, while the command uses the encoded one; for "a
     * b" the node path is base + "/a b" and the command path is base + "/" + the encoded name.
     */
    private void creatCameraList() {
        String cameraPath = deviceCameraListPath + "/" + cameraName;

        fileNode = new FileNode();
        fileNode.setFileName(cameraName);
        fileNode.setFilePath(cameraPath);
        fileNode.setFileDevPath(cameraPath);

        cameraPath = deviceCameraListPath + "/" + UtilTools.getURLCodeInfoFromUTF8(cameraName);

        wifiDJniDaoImpl.sendMkcolFolderCommand(cameraPath, this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // OK is enabled only for 1 to 200 characters with at least one non-whitespace; "   " or
        // 201 characters disable it.
        if (s.length() > 200 || s.toString().trim().equals("")) {
            mBtnOkOrCancel.setBtnOkValid(false);
        } else {
            mBtnOkOrCancel.setBtnOkValid(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Only codes are posted here, so the UI steps run in the inner handler.
     */
    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 2115:
                handler.sendEmptyMessage(CREAT_CAMERA_LIST_SUCC);
                break;

            case 2101:
                handler.sendEmptyMessage(CAMERA_LIST_EXIST);
        }

    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 2115:
                handler.sendEmptyMessage(CREAT_CAMERA_LIST_ERR);

                break;
            case 2101:
                // The folder does not exist yet, so it can be created
                creatCameraList();
        }
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        // Any exception, whatever the task type, is reported as a creation error, which also hides
        // the progress dialog.
        handler.sendEmptyMessage(CREAT_CAMERA_LIST_ERR);
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
    }

    /**
     * Bound to the looper of the thread that builds the dialog; overriding dispatchMessage handles
     * each code directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case CREAT_CAMERA_LIST_SUCC:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);

                    // mHandler gets message 4 only when isUpload is false.
                    if (!isUpload) {
                        mHandler.sendEmptyMessage(4);
                    }

                    // Adds the new album with an empty preview list to the shared map, so it is
                    // present without a new listing.
                    HashMap<FileNode, List<FileNode>> cameraListDatas = DataSourceManager.getInstance().getCameraListDatas();
                    List<FileNode> newCameraList = new ArrayList<>();
                    cameraListDatas.put(fileNode, newCameraList);

                    // The transfer screen is opened before the transfer is started.
                    MainFrameHandleInstance.getInstance().showBackupPhoneTransferActivity(mContext);
                    BackupTransferManager.getInstance().startBackupTransfer(noBackupSelectData, fileNode, mContext, isUpload);

                    if (isUpload) {
                        Map<String, String> map = new HashMap<>();
                        map.put("backup_to_newFolder", "备份到新建相册");
                        UMengEventUtil.onBackupModulEvent(getContext(), map);

                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("move_to_newFolder", "移动到新建相册");
                        UMengEventUtil.onBackupModulEvent(getContext(), map);
                    }

                    dismiss();
                    // mHandler gets message 1 after the dialog is dismissed, on both the upload
                    // and non-upload paths.
                    mHandler.sendEmptyMessage(1);
                    break;


                case CREAT_CAMERA_LIST_ERR:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    Toast.makeText(
                            mContext,
                            Strings.getString(R.string.PhotoBackup_Creat_NewCameralFolder_err,mContext),
                            Toast.LENGTH_SHORT).show();
                    break;


                // A successful probe means a folder with this name already exists, so nothing is
                // created.
                case CAMERA_LIST_EXIST:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    showToast(Strings.getString(R.string.DLNA_MSG_Add_File_is_Exist, mContext));

                    break;
            }
        }
    };
}
