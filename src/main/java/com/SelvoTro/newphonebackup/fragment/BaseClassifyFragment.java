/*
 * Serves as the base of the phone-backup category tabs. It shows a four-column grid, lists the
 * sub-folders of the device photo directory as backup targets, and leaves the category data and
 * actions to subclasses. onViewCreated binds the views, sends the folder-list request, lets the
 * subclass load its data and then wires the listeners, in that order. The WebDAV reply comes back
 * through recallHandleSuccess or recallHandleError, which fill picCameras. The visible tab takes
 * the activity's shared Backup and select-all buttons, and item taps, visibility changes and
 * SET_ADAPTER_TO_SHOW messages all lead to the subclass's getSelectData.
 */
package com.SelvoTro.newphonebackup.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newphonebackup.activity.InitPhoneBackupActivity;
import com.SelvoTro.newphonebackup.activity.PhoneBackupDetailActivity;
import com.SelvoTro.newphonebackup.adapter.BackupClassifyAdapter;
import com.SelvoTro.stickygridheaders.PullToRefreshView;
import com.valnofen.application.R;
import com.renvenix.utils.Constants;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseClassifyFragment extends Fragment
        implements View.OnClickListener,IRecallHandle,AdapterView.OnItemClickListener
        ,PullToRefreshView.OnFooterRefreshListener{
    public PhoneBackupDetailActivity mContext;
    public GridView mGirdView;
    public TextView mStartBackup;
    public TextView mSelectAll;
    public BackupClassifyAdapter backupClassifyAdapter;
    protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();
    /**
     * Starts from the activity's static upload directory; initCameraList rewrites it in place
     * before sending the folder request.
     */
    public String deviceCameraListPath = InitPhoneBackupActivity.uploadDevicePhoneDir;//设备照片存储根目录全路径
    /**
     * Filled by the WebDAV callbacks with one entry per folder found, then a last entry named by
     * the create-new-folder string; that entry is also added when the request fails.
     */
    public LinkedList<FileNode> picCameras = new LinkedList<FileNode>();//跟目录下的所以键夹

    public static final int SET_ADAPTER_TO_SHOW = 0;
    /**
     * Shares the value 0 with SET_ADAPTER_TO_SHOW, so mHandler answers a message with either
     * constant by calling getSelectData.
     */
    public static final int UPDATA_BACKUP_SELECT_DATA = 0;
    public static final int FINISH_ACTIVITY = 1;

    public PullToRefreshView mPullToRefreshView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,  Bundle savedInstanceState) {
        LogWD.writeMsg(this,1<<15,"onCreateView()");
        return inflater.inflate(R.layout.pic_list_header,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogWD.writeMsg(this,1<<15,"onViewCreated()");
        // The cast means this fragment works only inside PhoneBackupDetailActivity, and initView
        // needs mContext set first to borrow the activity's buttons.
        mContext = (PhoneBackupDetailActivity) getActivity();
        initView(view);
        initCameraList();
        initData();
        initListener();
        // Covers a tab that is already visible when its view is built; setUserVisibleHint could
        // not act for it then because mGirdView was still null.
        if (getUserVisibleHint()) {
            getSelectData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view exists; the mGirdView check keeps initListener from
        // touching null views and leaves that case to onViewCreated.
        if (isVisibleToUser && mGirdView != null) {
            initListener();
            getSelectData();
        }
    }

    private void initView(View view) {
        LogWD.writeMsg(this,1<<15,"initView()");
        //初始化相册列表
        mGirdView = (GridView) view.findViewById(R.id.list_header);
        //开始备份
        mStartBackup = mContext.getmStartBackup();
        //全部选择
        mSelectAll = mContext.getmSelectAll();
        //Pull to Refresh
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.swip_reflash);
        mGirdView.setNumColumns(4);
        mGirdView.setVerticalSpacing(AppSrceenInfo.getInstance().dip2px(getActivity(),8));
        mGirdView.setHorizontalSpacing(AppSrceenInfo.getInstance().dip2px(getActivity(),8));
    }

    public void initListener() {
        LogWD.writeMsg(this,1<<15,"initListener()");
        // The Backup and select-all buttons are the activity's, one for all tabs: the tab that is
        // showing takes them, again in setUserVisibleHint when another tab is turned to.
        if (getUserVisibleHint()) {
            mStartBackup.setOnClickListener(this);
            mSelectAll.setOnClickListener(this);
        }
        mGirdView.setOnItemClickListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    private void initCameraList() {
        LogWD.writeMsg(this,1<<15,"initCameraList()");
        // The path goes through getUTF8CodeInfoFromURL and then getURLCodeInfoFromUTF8 before it
        // is sent, and the result is stored back in the field.
        deviceCameraListPath = UtilTools.getUTF8CodeInfoFromURL(deviceCameraListPath);
        deviceCameraListPath = UtilTools.getURLCodeInfoFromUTF8(deviceCameraListPath);
        // 如果已经列表中已经有数据了，则再次请求接口，重新获取进来
        picCameras.clear();
        // Asynchronous: the reply arrives later in recallHandleSuccess or recallHandleError, with
        // this fragment as the callback.
        wifiDJniDaoImpl.sendGetChildFileList(deviceCameraListPath,this);
    }

    public abstract void initData();

    @Override
    public void onClick(View v) {
        // These ids belong to the activity's buttons, which initListener hands only to the visible
        // tab.
        switch (v.getId()){
            case R.id.tv_topBar_multi_select:
                selectAll();
                break;
            case R.id.start_back_phone_data:
                startAdd2CameraList();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the selection flag on the node behind the tapped cell, redraws the grid, then lets
        // the subclass recount the selection.
        FileNode fileNode = backupClassifyAdapter.getSortFileList().get(position).getFileNode();
        if(fileNode.isFileIsSelected()){
            fileNode.setFileIsSelected(false);
        }else{
            fileNode.setFileIsSelected(true);
        }
        backupClassifyAdapter.notifyDataSetChanged();
        getSelectData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Nothing more is loaded: the footer pull is marked complete and ended at once.
        if (mPullToRefreshView != null) {
            mPullToRefreshView.setComplete(true);
            mPullToRefreshView.onRefreshComplete();
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. dispatchMessage is overridden without calling super, so only
     * msg.what is acted on.
     */
    public Handler mHandler = new Handler(){
        public void dispatchMessage(android.os.Message msg) {
            LogWD.writeMsg(this,1<<15,"mHandler dispatchMessage() msgWhat = "+msg.what);
            switch (msg.what){
                case SET_ADAPTER_TO_SHOW:
                    getSelectData();
                    break;
                case FINISH_ACTIVITY:
                    mContext.finish();
                    break;
            }
        };
    };


    /*
    * @功能描述 设置相册列表
    * @参数 [listFolderInfo]
    * @返回 void
    */
    private void setCameraList(List<ReceiveWebdavProfindFileInfo> listFolderInfo){
        LogWD.writeMsg(this,1<<15,"setCameraList() listSize = "+listFolderInfo.size());
        for(ReceiveWebdavProfindFileInfo receiveWebdavProfindFileInfo : listFolderInfo){
            FileNode fileNode = new FileNode();
            String fileName = receiveWebdavProfindFileInfo.getFileName();
            fileName = UtilTools.getUTF8CodeInfoFromURL(fileName);
            String filePath = receiveWebdavProfindFileInfo.getFilePath();
            filePath = UtilTools.getUTF8CodeInfoFromURL(filePath);
            int i = 0;
            // Removable-storage and default logins keep photos under /card0/ or /card1/, and other
            // device types under /data/. Example: /dav/x/card1/DCIM/ has no /card0/, so i lands on
            // /card1/ and the path becomes /card1/DCIM/.
            if (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE||Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_OTGDEVICE||Constants.loginDeviceType == Constants.LoginDdevice.DEFAULTDEVICE) {
                i = filePath.indexOf("/card0/");
                if (i < 0) {
                    i = filePath.indexOf("/card1/");
                }
            }else{
                i = filePath.indexOf("/data/");
            }
            // When no marker is found, i is -1 and the decoded path is kept whole.
            if (i > -1) {
                filePath = filePath.substring(i);
            }
            String time = receiveWebdavProfindFileInfo.getFileTime();
            time = UtilTools.getUTF8CodeInfoFromURL(time);
            fileNode.setFileCreateTime(time);
            fileNode.setFileName(fileName);
            fileNode.setFilePath(filePath);
            // Both path fields get the same trimmed path.
            fileNode.setFileDevPath(filePath);
            picCameras.addLast(fileNode);
        }
        // Added after all real folders, so this entry is last in the list.
        FileNode fileNode = new FileNode();
        fileNode.setFileName(Strings.getString(R.string.PhotoBackup_Creat_NewCameralFolder,mContext));
        picCameras.addLast(fileNode);
    }

    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this,1<<15,"recallHandleSuccess() successTypeID = "+successTypeID);
        switch (successTypeID) {
            case 2101 :
                ReceiveWebdavProfindFileList rwpf = (ReceiveWebdavProfindFileList) taskreceive.getReceiveData();
                List<ReceiveWebdavProfindFileInfo> listFolderInfo = rwpf.getListFolderInfo();
                setCameraList(listFolderInfo);
                break;
        }
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        long errorCode = taskreceive.getErrorinfo().getErrCode();
        LogWD.writeMsg(this,1<<15,"recallHandleError() errorTypeID = "+errorTypeID+
        " errorCode = "+errorCode);
        // On failure the list still gets the create-new-folder entry, so picCameras ends with it
        // on both the success and the error path.
        FileNode fileNode = new FileNode();
        fileNode.setFileName(Strings.getString(R.string.PhotoBackup_Creat_NewCameralFolder,mContext));
        picCameras.addLast(fileNode);
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

    }

    /**
     * Called whenever the selection may have changed: on becoming visible, after an item tap, and
     * on a SET_ADAPTER_TO_SHOW message.
     */
    public abstract void getSelectData();

    public abstract void selectAll();

    public abstract void startAdd2CameraList();
}
