/*
 * Shows the photos of one camera list as a grid grouped by day, loaded page by page and with an
 * edit mode for moving, deleting, sharing and downloading the chosen photos. initData takes the
 * list's node from DataSourceManager, and getCameraList picks either a synchronous storage listing
 * or an asynchronous WiFi request whose answer comes back in recallHandleSuccess. Both paths
 * append to fileNodes and end in getCaneraListFinish, which groups the nodes on a worker thread
 * and posts SORT_FILE_FINISH to mHandler. That case builds or refreshes the adapter and starts
 * thumbnail generation. Selection lives in each FileNode's selected flag, and getSelectData copies
 * it into selectDatas; the dialogs, the adapter and the download manager are handed mHandler and
 * report back through its message codes.
 */
package com.SelvoTro.newphonebackup.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.BaiduCloud.baiduDownload.adapter.item.FileAdapterType;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.interfaces.IThumbImageHandleNotifyDelegate;
import com.SelvoTro.newphonebackup.adapter.CameraListDetailAdapter;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.dialog.DeleteCaneraListFileDialog;
import com.SelvoTro.newphonebackup.dialog.PicCameraDiaolog;
import com.SelvoTro.newphonebackup.transfer.BackupTransferManager;
import com.SelvoTro.newphonebackup.utils.SortFileUtil;
import com.SelvoTro.sharepop.SharePopDialog;
import com.SelvoTro.sortFile.SortFile;
import com.SelvoTro.stickygridheaders.PullToRefreshView;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.themecolor.view.ColorRelativeLayout;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.bumptech.glide.Glide;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;
import com.renvenix.httpserver.HttpserverInstanse;
import com.renvenix.utils.Constants;
import com.umeng.analytics.MobclickAgent;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindPageFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.FileNodeOpen;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DownloadFileProgressPop;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.IDownloadFileProgress;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.thumbnails.ThumbImageParserHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CameraListDetailActivity extends Activity implements View.OnClickListener, IThumbImageHandleNotifyDelegate, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IRecallHandle, PullToRefreshView.OnFooterRefreshListener {
    public final static String CAMERA_LIST_KEY = "CANERALIST";
    public final static String CAMERA_LIST_CAMERA_KEY = "CANERALISTNAME";
    /**
     * Message codes read in mHandler; the handler is also passed to the adapter, the move and
     * delete dialogs and the download manager, so these codes can be posted from any of them.
     */
    public final static int MAKE_THUMB_FINISH = 0;
    public final static int JOIN_EDIT_MODEL = 1;
    public final static int UPDATA_SELECT_DATAS = 2;
    public final static int DELETE_SELECT_DATAS = 3;
    public final static int REMOVE_SELECT_DATAS = 4;
    public final static int DOWNLOAD_SELECT_DATAS = 5;
    public final static int DOWNLOAD_PROCESS = 6;
    public final static int SORT_FILE_FINISH = 7;
    public final static int SHOWD_DATA = 8;
    /**
     * A value of 1 makes getCameraList use the WiFi request; any other value uses the storage
     * listing.
     */
    public static final int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;
    /**
     * Gates every branch of onClick. downloadSelectData sets it to false, and the
     * DELETE_SELECT_DATAS and DOWNLOAD_SELECT_DATAS cases set it back to true. Being static, it is
     * shared by every instance of this activity.
     */
    public static boolean isClickAble = true;
    private View parentView;
    private RelativeLayout topBarLayout;
    private ColorImageView mBackHome;
    private ColorImageView mAddIcon;
    private TextView mTitle;
    private TextView mMultiSelect;
    private TextView mSelectAll;
    private TextView mCancel;
    private TextView mCameraListName;
    private TextView mCameraListSize;
    public GridView mGridView;
    public PullToRefreshView mPullToRefreshView;
    private RelativeLayout mDownloadLayout;
    private TextView mDownloadProcess;
    /**
     * Day grouping returned by SortFileUtil.selectDay(fileNodes); handed to the adapter together
     * with SortFileUtil.sortAbleFileArray.
     */
    private LinkedHashMap<String, LinkedList<SortFile>> selectDays;
    private CameraListDetailAdapter backupClassifyAdapter;
    protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();
    /**
     * Every node loaded so far, across all pages. Its size is the start index of the next page
     * request, and the selected flags on its nodes are what getSelectData reads.
     */
    private ArrayList<FileNode> fileNodes = new ArrayList<>();
    private final int LOAD_PAGE_COUNT = 100;
    /**
     * Rebuilt from scratch by getSelectData. Its size decides which bottom-bar actions are
     * enabled.
     */
    private LinkedList<FileNode> selectDatas = new LinkedList<>();
    private LinearLayout mBootomView;
    private RelativeLayout mBootomMove;
    private RelativeLayout mBootomDelete;
    private RelativeLayout mBootomShare;
    private RelativeLayout mBootomDownload;
    private TextView mBootomMoveText;
    private TextView mBootomDeleteText;
    private TextView mBootomShareText;
    private TextView mBootomDownloadText;
    private ImageView mBootomMoveIV;
    private ImageView mBootomDeleteIV;
    private ImageView mBootomShareIV;
    private ImageView mBootomDownloadIV;
    /**
     * Set in onCreate and used only for the text of the toast shown when a download finishes.
     */
    private String CAMERA_DOWNLOAD_PATH;
    /**
     * The camera list being shown. Its file name is used to leave this list out of the move
     * targets.
     */
    private FileNode fileNode;
    /**
     * Set once a page comes back with fewer than 99 entries, or with none. After that,
     * onFooterRefresh stops requesting more.
     */
    private boolean mIsComplete;
    /**
     * Created anew for each share in shareSelectData and closed by either callback of
     * iDownloadFileProgress.
     */
    private DownloadFileProgressPop downloadFileProgressPop;
    /**
     * Created while the activity is constructed, so it is bound to the main looper. Worker threads
     * and device callbacks post here, and all view changes run on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Sent for each finished thumbnail; the whole grid is redrawn.
                case MAKE_THUMB_FINISH:
                    if (backupClassifyAdapter != null) {
                        backupClassifyAdapter.notifyDataSetChanged();

                    }
                    break;
                case JOIN_EDIT_MODEL:
                    joinEditMOdel();
                    break;
                // Posted from onItemClick after a node's selected flag is toggled.
                case UPDATA_SELECT_DATAS:
                    getSelectData();
                    updataBottomViewStatus();
                    break;
                // The delete dialog was given both selectDatas and fileNodes. This case re-enables
                // clicks, regroups fileNodes, updates the count text and rebinds the adapter.
                case DELETE_SELECT_DATAS:
                    isClickAble = true;
                    // Grouping runs on the main thread here, unlike getCaneraListFinish, which
                    // groups on a worker thread.
                    selectDays = com.SelvoTro.newphonebackup.utils.SortFileUtil.selectDay(fileNodes);
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    mCameraListSize.setText(Strings.getString(R.string.PhotoBackup_MomentPhoto, CameraListDetailActivity.this) + " (" + fileNodes.size() + ")");
                    if (backupClassifyAdapter != null) {
                        backupClassifyAdapter.setSortFileList(SortFileUtil.sortAbleFileArray);

                        backupClassifyAdapter.setStringLinkedListLinkedHashMap(selectDays);
                        backupClassifyAdapter.notifyDataSetChanged();
                        getSelectData();
                        updataBottomViewStatus();
                    }

                    break;
                // The screen closes after a move.
                case REMOVE_SELECT_DATAS:
                    finish();
                    break;
                // The download finished: clicks are re-enabled, the progress overlay is hidden and
                // a toast shows the save folder.
                case DOWNLOAD_SELECT_DATAS:
                    isClickAble = true;
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    mDownloadLayout.setVisibility(View.GONE);
                    Toast.makeText(CameraListDetailActivity.this, Strings.getString(R.string.PhotoBackup_Doanload_Camera_List_Save, CameraListDetailActivity.this) + CAMERA_DOWNLOAD_PATH, Toast.LENGTH_SHORT).show();
                    getSelectData();
                    updataBottomViewStatus();
                    break;
                // arg1 is the number of files done and arg2 the total. For example, arg1 3 and
                // arg2 10 append "(3/10)..." to the label.
                case DOWNLOAD_PROCESS:
                    int process = msg.arg1;
                    int allFile = msg.arg2;
                    String downloadPicTip = Strings.getString(R.string.BackupPhotoView_label_downloadPic, CameraListDetailActivity.this) + "(" + process + "/" + allFile + ")...";
                    mDownloadProcess.setText(downloadPicTip);
                    break;
                // Grouping is done. The progress dialog and the footer refresh end either way. If
                // fileNodes is empty, neither the adapter nor the count text changes.
                case SORT_FILE_FINISH:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    mPullToRefreshView.onRefreshComplete();
                    if (fileNodes.size() != 0) {
                        mCameraListSize.setText(Strings.getString(R.string.PhotoBackup_MomentPhoto, CameraListDetailActivity.this) + " (" + fileNodes.size() + ")");
                        if (backupClassifyAdapter == null) {
                            // clearMemory sets mGridView to null in onDestroy, so a message that
                            // arrives after destroy returns here instead of building an adapter.
                            if (mGridView == null) {
                                return;
                            }
                            // The first page creates the adapter. Later pages only swap the sorted
                            // list and the day grouping into it.
                            backupClassifyAdapter = new CameraListDetailAdapter(CameraListDetailActivity.this, SortFileUtil.sortAbleFileArray, mGridView, mHandler, selectDays, true);
                            mGridView.setAdapter(backupClassifyAdapter);
                        } else {
                            backupClassifyAdapter.setSortFileList(SortFileUtil.sortAbleFileArray);
                            backupClassifyAdapter.setStringLinkedListLinkedHashMap(selectDays);
                            backupClassifyAdapter.notifyDataSetChanged();
                        }
                        // Thumbnails are requested again for the whole sorted array after each
                        // page.
                        startHandlerThumbImage();

                    }
                    break;
                case SHOWD_DATA:
                    // obj is cast to int, so the sender must put an Integer in it. A value of 0
                    // restarts thumbnail generation; any other value only redraws.
                    int model = (int) msg.obj;
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    if (model == 0) {
                        startHandlerThumbImage();
                    } else {
                        if (backupClassifyAdapter != null) {
                            backupClassifyAdapter.notifyDataSetChanged();
                        }
                    }
                    break;

            }
        }
    };
    // Closes this screen when the device disconnects and the app requires it
    private BroadcastReceiver settingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The status extra defaults to 0 when absent, so a missing extra is treated like any
            // status other than 1.
            if (intent.getAction().equals("DeviceStatusChangeNotifyReflash")
                    && intent.getIntExtra("DeviceStatus", 0) != 1 && UtilTools.isNeedFinishDev()) {
                finish();
            }
        }
    };
    /**
     * Callbacks of the DownloadFileProgressPop opened in shareSelectData. On success, the
     * downloaded local file is offered to other apps through a share dialog.
     */
    IDownloadFileProgress iDownloadFileProgress = new IDownloadFileProgress() {
        @Override
        public void downloadFileSuccess(String filePath) {
            downloadFileProgressPop.Close_Menu_PopWin();
            Uri uriForFile;

            if (Build.VERSION.SDK_INT >= 24) {
                uriForFile = FileProvider.getUriForFile(WDApplication.getInstance(),
                        FunctionSwitch.authorities, new File(filePath));
            } else {
                uriForFile = Uri.fromFile(new File(filePath));
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uriForFile);
            intent.setType("image/*");

            // These extras carry the resolved strings.
            intent.putExtra(Intent.EXTRA_SUBJECT, Strings.getString(R.string.EditModel_Share_Title, CameraListDetailActivity.this));
            intent.putExtra(Intent.EXTRA_TEXT, Strings.getString(R.string.EditModel_Share_Extre, CameraListDetailActivity.this));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            SharePopDialog sharePopDialog = new SharePopDialog(CameraListDetailActivity.this, intent);
            sharePopDialog.show();
            // Sharing starts only when exactly one node is selected, so the first entry is the
            // shared file. Its size string must parse as a long for the analytics event.
            FileNode fileNode = selectDatas.get(0);
            if (fileNode != null) {
                long allSize = Long.valueOf(fileNode.getFileSize());
                String downFileSize = UtilTools.getFileSize(allSize);
                Map<String, String> downloadFileSize = new HashMap<>();
                downloadFileSize.put("fileShare", "分享文件大小：" + downFileSize);
                UMengEventUtil.onBackupModulEvent(CameraListDetailActivity.this, downloadFileSize);
            }
        }

        @Override
        public void downloadFileFailed() {
            downloadFileProgressPop.Close_Menu_PopWin();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are found before listeners are attached and data is loaded. The progress dialog is
        // initialised before initData shows it.
        super.onCreate(savedInstanceState);

        parentView = View.inflate(this, R.layout.activity_camera_list_detail, null);
        setContentView(parentView);
        UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
        MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);

        CAMERA_DOWNLOAD_PATH = AppPathInfo.app_package_name + "/TransferCache/";
        initView();
        initListener();
        initData();
        registReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared here because onItemClick sets it to true when a file is opened for viewing.
        RegistDeviceUserInfoInStance.getInstance().setDeleteHide(false);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate, drops the adapter and grid, and stops
        // thumbnail work that targets this activity.
        super.onDestroy();
        unregisterReceiver(settingReceiver);
        clearMemory();
        ThumbImageParserHandle.getInstance().endFileArrayThumbImageHandleProcess(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mDownloadLayout.getVisibility() != View.VISIBLE) {
                    int cancelVisi = mCancel.getVisibility();
                    if (cancelVisi == View.VISIBLE) {
                        existEditModel();
                    } else {
                        finish();
                    }
                }
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;

    }


    private void initView() {
        topBarLayout = (ColorRelativeLayout) findViewById(R.id.backup_phone_title);
        mBackHome = (ColorImageView) topBarLayout.findViewById(R.id.iv_topBar_backbtn);
        mAddIcon = (ColorImageView) topBarLayout.findViewById(R.id.iv_phone_backup_usb);
        mTitle = (TextView) topBarLayout.findViewById(R.id.tv_topBar_showTitle);
        mMultiSelect = (TextView) topBarLayout.findViewById(R.id.tv_topBar_multi_select);
        mCancel = (TextView) topBarLayout.findViewById(R.id.tv_cancel_edit);
        mSelectAll = (TextView) topBarLayout.findViewById(R.id.tv_topBar_left_selectall);
        mMultiSelect.setText(Strings.getString(R.string.Explorer_label_MultiSelect, this));
        mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, this));
        mCancel.setText(Strings.getString(R.string.App_Button_Cancel, this));
        mBackHome.setImageResource(R.drawable.phone_explore_back_btn);
        mAddIcon.setVisibility(View.GONE);
        mMultiSelect.setVisibility(View.VISIBLE);
        mCameraListName = (TextView) findViewById(R.id.camera_list_name);
        mCameraListSize = (TextView) findViewById(R.id.camera_list_size);
        mGridView = (GridView) findViewById(R.id.camera_list_lv);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.cameralist_swip_reflash);
        mDownloadLayout = (RelativeLayout) findViewById(R.id.rl_camera_list_download_process);
        mDownloadProcess = (TextView) findViewById(R.id.camera_list_download_process);
        mBootomView = (LinearLayout) findViewById(R.id.camera_list_bootm_view);
        mBootomMove = (RelativeLayout) findViewById(R.id.bottom_move_rl);
        mBootomDelete = (RelativeLayout) findViewById(R.id.bottom_delete_rl);
        mBootomShare = (RelativeLayout) findViewById(R.id.bottom_share_rl);
        mBootomDownload = (RelativeLayout) findViewById(R.id.bottom_download_rl);
        mBootomMoveText = (TextView) findViewById(R.id.camera_list_moveto);
        mBootomDeleteText = (TextView) findViewById(R.id.camera_list_delete);
        mBootomShareText = (TextView) findViewById(R.id.camera_list_share);
        mBootomDownloadText = (TextView) findViewById(R.id.camera_list_download);
        mBootomDownloadIV = (ImageView) findViewById(R.id.iv_current_MusicPlay_EditMenu_Addother_icon);
        mBootomShareIV = (ImageView) findViewById(R.id.iv_current_share_icon);
        mBootomDeleteIV = (ImageView) findViewById(R.id.iv_current_MusicPlay_EditMenu_Remove_icon);
        mBootomMoveIV = (ImageView) findViewById(R.id.iv_current_love_icon);
        mBootomMoveText.setText(Strings.getString(R.string.Explorer_label_Dialog_Move, this));
        mBootomDeleteText.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Delete, this));
        mBootomShareText.setText(Strings.getString(R.string.EditModel_ToolBtn_Title_Share, this));
        mBootomDownloadText.setText(Strings.getString(R.string.PhotoBackup_ShowPhotos_Dowload, this));
        // Four columns, with 8 dp gaps converted to pixels for the current screen.
        mGridView.setNumColumns(4);
        mGridView.setVerticalSpacing(AppSrceenInfo.getInstance().dip2px(this, 8));
        mGridView.setHorizontalSpacing(AppSrceenInfo.getInstance().dip2px(this, 8));


    }


    private void initListener() {
        // The list name and size labels get this listener too, but onClick has no case for their
        // ids, so tapping them does nothing.
        mBackHome.setOnClickListener(this);
        mMultiSelect.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mCameraListName.setOnClickListener(this);
        mCameraListSize.setOnClickListener(this);
        mBootomMove.setOnClickListener(this);
        mBootomDelete.setOnClickListener(this);
        mBootomShare.setOnClickListener(this);
        mBootomDownload.setOnClickListener(this);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnItemLongClickListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);


    }


    private void initData() {
        // If DataSourceManager holds no node, nothing is requested and the grid stays empty.
        // Otherwise the count reads "(0)" until the first page arrives.
        getIntent().getExtras();
        fileNode = DataSourceManager.getInstance().getTempFileNode();
        if (fileNode != null) {
            mTitle.setText(fileNode.getFileName());
            mCameraListName.setText(fileNode.getFileName());
            mCameraListSize.setText(Strings.getString(R.string.PhotoBackup_MomentPhoto, this) + " (" + fileNodes.size() + ")");
            MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
            getCameraList(fileNode);
        }

    }


    /**
     * Runs on a new thread. Nodes are collected in the order of SortFileUtil.sortAbleFileArray,
     * the same list the adapter shows, and the whole range from 0 to size - 1 is requested.
     * Progress comes back through refreshThumbImageShowForFileNode.
     */
    private void startHandlerThumbImage() {
        new Thread() {
            @Override
            public void run() {
                List<FileNode> fileNodeList = new ArrayList<>();
                List<SortFile> sortAbleFileArray = SortFileUtil.sortAbleFileArray;
                for (SortFile sortFile : sortAbleFileArray) {
                    fileNodeList.add(sortFile.getFileNode());
                }
                FileNodeArrayManage fileNodeArrayManage = new FileNodeArrayManage();
                fileNodeArrayManage.setFileNodeArray(fileNodeList);
                ThumbImageParserHandle.getInstance().beginFileArrayThumbImagehandleProcess(fileNodeArrayManage, 0, fileNodeList.size() - 1, 2, CameraListDetailActivity.this);
            }
        }.start();
    }

    /**
     * Move, delete and download are enabled and tinted for one or more selected nodes; share is
     * enabled only for exactly one. For example, with 3 selected, share is off and the other three
     * are on.
     */
    private void updataBottomViewStatus() {
        if (selectDatas.size() == 0) {
            mBootomDelete.setEnabled(false);
            mBootomDeleteIV.setEnabled(false);
            mBootomMove.setEnabled(false);
            mBootomMoveIV.setEnabled(false);
            mBootomDownload.setEnabled(false);
            mBootomDownloadIV.setEnabled(false);
            mBootomDelete.setSelected(false);
            mBootomDeleteIV.setSelected(false);
            mBootomDeleteIV.clearColorFilter();
            mBootomMove.setSelected(false);
            mBootomMoveIV.setSelected(false);
            mBootomMoveIV.clearColorFilter();
            mBootomDownload.setSelected(false);
            mBootomDownloadIV.setSelected(false);
            mBootomDownloadIV.clearColorFilter();
        } else {
            mBootomDelete.setEnabled(true);
            mBootomDeleteIV.setEnabled(true);
            mBootomMove.setEnabled(true);
            mBootomMoveIV.setEnabled(true);
            mBootomDownload.setEnabled(true);
            mBootomDownloadIV.setEnabled(true);
            mBootomDelete.setSelected(true);
            mBootomDeleteIV.setSelected(true);
            mBootomDeleteIV.setColorFilter(0xff1d7fc9, PorterDuff.Mode.MULTIPLY);
            mBootomMove.setSelected(true);
            mBootomMoveIV.setSelected(true);
            mBootomMoveIV.setColorFilter(0xff1d7fc9, PorterDuff.Mode.MULTIPLY);
            mBootomDownload.setSelected(true);
            mBootomDownloadIV.setSelected(true);
            mBootomDownloadIV.setColorFilter(0xff1d7fc9, PorterDuff.Mode.MULTIPLY);
        }
        if (selectDatas.size() == 1) {
            mBootomShare.setEnabled(true);
            mBootomShareIV.setEnabled(true);
            mBootomShare.setSelected(true);
            mBootomShareIV.setSelected(true);
            mBootomShareIV.setColorFilter(0xff1d7fc9, PorterDuff.Mode.MULTIPLY);
        } else {
            mBootomShare.setEnabled(false);
            mBootomShareIV.setEnabled(false);
            mBootomShare.setSelected(false);
            mBootomShareIV.setSelected(false);
            mBootomShareIV.clearColorFilter();
        }

    }


    /**
     * Swaps the top bar to select-all and Cancel, shows the bottom bar and tells the adapter to
     * show selection state. The selection is read back only when an adapter exists.
     */
    private void joinEditMOdel() {

        mMultiSelect.setVisibility(View.GONE);
        mSelectAll.setVisibility(View.VISIBLE);
        mCancel.setVisibility(View.VISIBLE);
        mBackHome.setVisibility(View.GONE);
        mBootomView.setVisibility(View.VISIBLE);
        if (backupClassifyAdapter != null) {
            backupClassifyAdapter.setIsHide(false);
            backupClassifyAdapter.notifyDataSetChanged();
            getSelectData();
        }
    }


    /**
     * Restores the browse top bar, hides the bottom bar, resets the select-all label and clears
     * the flag on every loaded node.
     */
    private void existEditModel() {
        mMultiSelect.setVisibility(View.VISIBLE);
        mSelectAll.setVisibility(View.GONE);
        mCancel.setVisibility(View.GONE);
        mBackHome.setVisibility(View.VISIBLE);
        mBootomView.setVisibility(View.GONE);
        mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, this));
        if (backupClassifyAdapter != null) {
            backupClassifyAdapter.setIsHide(true);
            for (FileNode fileNode : fileNodes) {
                fileNode.setFileIsSelected(false);
            }
            backupClassifyAdapter.notifyDataSetChanged();
        }
    }


    private void isSelectAll() {
        // The label text is the toggle state: if it currently reads the localised "select all",
        // every node is selected and the label switches to "unselect all", and the reverse
        // otherwise.
        String selectAll = mSelectAll.getText().toString();
        if (selectAll.equals(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, this))) {
            mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, this));
            for (FileNode fileNode : fileNodes) {
                fileNode.setFileIsSelected(true);
            }
        } else {
            mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, this));
            for (FileNode fileNode : fileNodes) {
                fileNode.setFileIsSelected(false);
            }
        }
        if (backupClassifyAdapter != null) {
            backupClassifyAdapter.notifyDataSetChanged();
            getSelectData();
        }
    }

    /**
     * Keeps the order of fileNodes, then refreshes the bottom bar from the new count.
     */
    private void getSelectData() {
        selectDatas.clear();
        for (FileNode adapterFileInfo : fileNodes) {
            if (adapterFileInfo.isFileIsSelected()) {
                selectDatas.add(adapterFileInfo);
            }
        }
        updataBottomViewStatus();


    }

    /**
     * With at least one node selected, the targets are every camera list in DataSourceManager
     * whose name differs from this list's name. A made-up node labelled with the create-new-folder
     * text is added last.
     */
    private void moveSelectData() {
        if (selectDatas.size() != 0) {
            LinkedList<FileNode> cameralist = new LinkedList<>();
            HashMap<FileNode, List<FileNode>> cameraListDatas = DataSourceManager.getInstance().getCameraListDatas();
            Set<FileNode> fileNodes = cameraListDatas.keySet();
            for (FileNode tempFileNode : fileNodes) {
                if (!tempFileNode.getFileName().equals(this.fileNode.getFileName())) {
                    cameralist.add(tempFileNode);
                }
            }

            FileNode fileNode = new FileNode();
            fileNode.setFileName(Strings.getString(R.string.PhotoBackup_Creat_NewCameralFolder, this));
            cameralist.addLast(fileNode);
            PicCameraDiaolog picCameraDiaolog = new PicCameraDiaolog(this, R.style.wdDialog, selectDatas, mHandler, cameralist, false);
            picCameraDiaolog.show();
            picCameraDiaolog.setCanceledOnTouchOutside(false);
        }


    }


    /**
     * The dialog receives both the selection and the full list, and it reports through mHandler.
     */
    private void deleteSelectData() {
        if (selectDatas.size() != 0) {
            DeleteCaneraListFileDialog deleteCaneraListFileDialog = new DeleteCaneraListFileDialog(this, R.style.wdDialog, mHandler, selectDatas, fileNodes);
            deleteCaneraListFileDialog.show();
            deleteCaneraListFileDialog.setCanceledOnTouchOutside(false);
        }

    }

    /**
     * Acts only on a single selection. The pop downloads the file first, and iDownloadFileProgress
     * then shares it.
     */
    private void shareSelectData() {


        if (selectDatas.size() == 1) {
            FileNode fileNode = selectDatas.get(0);
            downloadFileProgressPop = new DownloadFileProgressPop(parentView, iDownloadFileProgress, fileNode);
            downloadFileProgressPop.Open_Menu_PopWin();
        }
    }

    /**
     * Blocks clicks, shows the overlay at "(0/n)...", creates the cache folder if missing and
     * hands the selection to BackupTransferManager. The manager reports progress and completion
     * through mHandler.
     */
    private void downloadSelectData() {

        if (selectDatas.size() != 0) {
            isClickAble = false;
            String downloadPicTip = Strings.getString(R.string.BackupPhotoView_label_downloadPic, CameraListDetailActivity.this) + "(0/" + selectDatas.size() + ")...";
            mDownloadProcess.setText(downloadPicTip);
            mDownloadLayout.setVisibility(View.VISIBLE);
            String downloadPath = AppPathInfo.getTransferCachePath();
            File file = new File(downloadPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            BackupTransferManager.getInstance().startDownloadCaneraList(selectDatas, mHandler);
            // The total size sent with the analytics event is the sum of the selected nodes' size
            // strings. For example, "1000" and "2500" sum to 3500 before formatting.
            long allSize = 0;
            for (FileNode fileNode : selectDatas) {
                allSize += Long.valueOf(fileNode.getFileSize());
            }
            String downFileSize = UtilTools.getFileSize(allSize);
            Map<String, String> downloadFileSize = new HashMap<>();
            downloadFileSize.put("downloadFile", "下载文件大小：" + downFileSize + " - 数量" + selectDatas.size());
            UMengEventUtil.onBackupModulEvent(this, downloadFileSize);
        }

    }


    @Override
    public void onClick(View v) {
        // Every click is ignored while a download is running.
        if (isClickAble) {
            switch (v.getId()) {
                case R.id.bottom_move_rl:
                    moveSelectData();
                    break;
                case R.id.bottom_delete_rl:
                    deleteSelectData();
                    break;
                case R.id.bottom_share_rl:
                    shareSelectData();
                    break;
                case R.id.bottom_download_rl:
                    downloadSelectData();
                    break;

                case R.id.iv_topBar_backbtn:

                    finish();
                    break;
                case R.id.tv_topBar_left_selectall:
                    isSelectAll();
                    break;
                case R.id.tv_cancel_edit:

                    existEditModel();
                    break;

                case R.id.tv_topBar_multi_select:

                    joinEditMOdel();
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's sorted list. In browse mode (hide is true), the file is
        // opened; in edit mode, its selected flag is toggled.
        boolean hide = backupClassifyAdapter.isHide();
        List<SortFile> sortFileList = backupClassifyAdapter.getSortFileList();
        SortFile sortFile = sortFileList.get(position);
        FileNode clickedFileNode = sortFile.getFileNode();
        if (hide) {
            FileNodeArrayManage fileNodeArrayManage = new FileNodeArrayManage();
            LinkedList<FileNode> fileNodes = new LinkedList<>();
            for (SortFile tempSortFile : sortFileList) {
                FileNode tempFileNode = tempSortFile.getFileNode();
                // The viewer gets only the nodes whose type marker equals the clicked node's, in
                // grid order.
                if (clickedFileNode.getFileTypeMarked() == tempFileNode.getFileTypeMarked()) {
                    fileNodes.addLast(tempFileNode);
                }
            }
            fileNodeArrayManage.addFileArrayToArray(fileNodes);
            FileNodeOpen fileNodeOpen = new FileNodeOpen(view, clickedFileNode, fileNodeArrayManage);
            fileNodeOpen.openFile();
            RegistDeviceUserInfoInStance.getInstance().setDeleteHide(true);
        } else {
            if (clickedFileNode.isFileIsSelected()) {
                clickedFileNode.setFileIsSelected(false);
            } else {
                clickedFileNode.setFileIsSelected(true);
            }
            if (backupClassifyAdapter != null) {
                backupClassifyAdapter.notifyDataSetChanged();
                // The selection is rebuilt through the handler rather than directly.
                mHandler.sendEmptyMessage(UPDATA_SELECT_DATAS);
            }
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // In browse mode, a long press enters edit mode.
        boolean hide = backupClassifyAdapter.isHide();
        if (hide) {
            joinEditMOdel();
        }
        return false;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // Once mIsComplete is set, the footer is marked complete and no further page is requested.
        if (mIsComplete) {
            mPullToRefreshView.setComplete(true);
            mPullToRefreshView.onRefreshComplete();
        } else {
            getCameraList(fileNode);
        }
    }

    @Override
    public void refreshThumbImageShowForFileNode(int position) {
        // position is not used; any finished thumbnail triggers a full redraw on the main thread.
        mHandler.sendEmptyMessage(MAKE_THUMB_FINISH);
    }

    /**
     * 根据点下标获取对应item View
     *
     * @param pos      下标
     * @param listView
     * @return 当前对应item view
     */
    public View getViewByPosition(int pos, GridView listView) {
        // Visible positions run from the first visible one to first + childCount - 1. For example,
        // first 20 with 12 children gives 20..31: pos 25 returns child 5, and pos 40 gets a new
        // view from the adapter that is not attached to the grid.
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition
                + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }


    private void registReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DeviceStatusChangeNotifyReflash");
        registerReceiver(settingReceiver, intentFilter);
    }

    private void getCameraList(FileNode fileNode) {
        // Both branches append to fileNodes and end in getCaneraListFinish, the WiFi branch only
        // after the device answers.
        if (TRANSFER_CURRENT_WAY == 1) {
            getFileListForWiFi(fileNode);
        } else {
            getFileListForStorage(fileNode);
        }

    }

    private void getFileListForStorage(FileNode fileNode) {
        // Runs synchronously on the calling thread. The offset is the number of nodes already
        // held.
        int pageCount = 100;
        int startIndex = fileNodes.size();
        if (startIndex == 0) {
            startIndex = 0;
        }
        String filePath = fileNode.getFileDevPath();
        filePath = UtilTools.getUTF8CodeInfoFromURL(filePath);
        List<FileInfo> fileListForPath = UStorageDeviceCommandAPI.getInstance().getFileListForPath(filePath, startIndex, pageCount, 6, false);
        if (fileListForPath == null || fileListForPath.size() == 0) {
            mIsComplete = true;
        } else {
            // A page of 100 entries leaves mIsComplete false; a page of 50 sets it to true.
            mIsComplete = 99 > fileListForPath.size();
        }
        if (fileListForPath != null) {
            for (FileInfo fileInfo : fileListForPath) {
                // Entries whose name starts with "." are skipped.
                if (!fileInfo.getFileName().startsWith(".")) {
                    FileNode tempFileNode = new FileNode();
                    String originalPath = fileInfo.getFilePath();
                    String localPortString = "http://127.0.0.1:" + HttpserverInstanse.getInstance().getPort();
                    String filePathQRConde = UtilTools.getURLCodeInfoFromUTF8(originalPath);
                    String serverPath = localPortString + filePathQRConde;
                    String fileName = fileInfo.getFileName();
                    String fileSize = fileInfo.getFileSize() + "";
                    String fileCreateTime = UtilTools.getTimeFromLong(fileInfo.getFileMotifyTime());
                    String fileType = UtilTools.getFileTypeFromName(fileName);
                    int fileTypeMarked = FileAdapterType.getFileTypeMarked(fileType);
                    tempFileNode.setFileName(fileName);
                    tempFileNode.setFileDevPath(filePathQRConde);
                    tempFileNode.setFilePath(serverPath);
                    tempFileNode.setFileSize(fileSize);
                    tempFileNode.setFileCreateTime(fileCreateTime);
                    tempFileNode.setFileType(fileType);
                    tempFileNode.setFileTypeMarked(fileTypeMarked);
                    fileNodes.add(tempFileNode);
                }
            }
        }
        getCaneraListFinish();

    }

    private void getFileListForWiFi(FileNode fileNode) {
        int pageCount = 100;
        // The WiFi request starts at the number of nodes already held. With 100 nodes held, the
        // next request starts at index 100, and the first request starts at 0.
        int startIndex = fileNodes.size();
        if (startIndex == 0) {
            startIndex = 0;
        }
        DeviceInfoBean deviceInfoBean = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
        // The path is decoded and then encoded again, so an already encoded path is not encoded
        // twice.
        String serverPath = fileNode.getFilePath();
        serverPath = UtilTools.getUTF8CodeInfoFromURL(serverPath);
        serverPath = UtilTools.getURLCodeInfoFromUTF8(serverPath);
        PropFindPageFile pageFile = new PropFindPageFile(serverPath, deviceInfoBean.getDeviceIP(), startIndex, pageCount, 1, 201, RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // Asynchronous: the answer arrives in recallHandleSuccess under the same task ID 2101, or
        // in recallHandleError or recallHandleException on failure.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, 1, pageFile);
    }

    /**
     * Converts one page of the WiFi answer into nodes. devPath is the server path cut by
     * subStringHttp, and the time is converted from GMT format.
     */
    private void setCameraList(List<ReceiveWebdavProfindFileInfo> listAppInfo) {
        for (ReceiveWebdavProfindFileInfo pFileInfo : listAppInfo) {
            FileNode file = new FileNode();
            String serverPath = pFileInfo.getFilePath();
            String filePath = subStringHttp(serverPath);
            String fileName = pFileInfo.getFileName();
            String fileSize = pFileInfo.getFileSize();
            String fileCreateTime = pFileInfo.getFileTime();
            fileCreateTime = UtilTools.formatGMTDate(fileCreateTime);
            String limit = pFileInfo.getFileUserPerm();
            String fileType = UtilTools.getFileTypeFromName(fileName);
            int fileTypeMarked = com.SelvoTro.BaiduCloud.baiduDownload.adapter.item.FileAdapterType.getFileTypeMarked(fileType);
            file.setFileName(fileName);
            file.setFileDevPath(filePath);
            file.setFilePath(serverPath);
            file.setFileSize(fileSize);
            file.setFileCreateTime(fileCreateTime);
            file.setLimit(limit);
            file.setFileType(fileType);
            file.setFileTypeMarked(fileTypeMarked);
            fileNodes.add(file);
        }

        getCaneraListFinish();
    }

    /**
     * selectDay runs on a worker thread, and the handler message makes the main thread read
     * selectDays only after it has been assigned.
     */
    private void getCaneraListFinish() {
        new Thread() {
            @Override
            public void run() {
                selectDays = com.SelvoTro.newphonebackup.utils.SortFileUtil.selectDay(fileNodes);
                mHandler.sendEmptyMessage(SORT_FILE_FINISH);
            }
        }.start();
    }

    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        // Only task ID 2101, the one sent by getFileListForWiFi, is handled; other IDs are
        // ignored.
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 2101:
                ReceiveWebdavProfindFileList fileList = (ReceiveWebdavProfindFileList) taskreceive.getReceiveData();
                List<ReceiveWebdavProfindFileInfo> listAppInfo = fileList.getListAppInfo();
                mIsComplete = 99 > listAppInfo.size();
                setCameraList(listAppInfo);
                break;

        }

    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        // Grouping still runs on failure, so the progress dialog and the footer refresh end with
        // the nodes already held.
        getCaneraListFinish();
    }

    @NonNull
    private String subStringHttp(String serverPath) {
        String filePath = "";
        int index = 0;
        if (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE ||
                Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_OTGDEVICE  || Constants.loginDeviceType == Constants.LoginDdevice.DEFAULTDEVICE) {
            index = serverPath.indexOf("/card0/");
            if (index < 0) {
                index = serverPath.indexOf("/card1/");
            }
        } else {
            index = serverPath.indexOf("/data/");
        }
        if (index > -1) {
            filePath = serverPath.substring(index);
        } else {
            filePath = serverPath;
        }
        return filePath;
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        // Handled the same way as an error.
        getCaneraListFinish();
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

    }

    private void clearMemory() {
        // The adapter and grid are set to null so that the handler cases that test them skip late
        // messages. Glide's in-memory image cache is cleared as well.
        backupClassifyAdapter=null;
        mGridView = null;
        System.gc();
        Glide.get(this).clearMemory();
    }
}
