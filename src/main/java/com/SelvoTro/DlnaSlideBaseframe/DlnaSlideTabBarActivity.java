/*
 * Hosts a tab bar that switches between a local and a device file list, each wrapped in a
 * navigation view over one shared center layout. Startup runs through initChildViewContentInfo: it
 * registers a broadcast receiver, then builds the show views, then the center layout and the tab
 * bar. Broadcasts either switch tabs or remove a deleted file node from the matching list. A tab
 * switch triggers a full data request only once both sides have asked to be shown. onDestroy
 * unregisters the receiver, then empties and nulls every view reference.
 */
package com.SelvoTro.DlnaSlideBaseframe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.SelvoTro.DlnaSlideBaseframe.Navigate.DlnaNavigateBarXMLView;
import com.SelvoTro.DlnaSlideBaseframe.Navigate.DlnaNavigateView;
import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.DlnaSlideFileListShowView;
import com.SelvoTro.DlnaSlideFileManager.ShowFileListView.DlnaSlideDocumentFileListShowView;
import com.SelvoTro.basicframe.TabBarActivity;
import com.SelvoTro.basicframe.TabBarView;
import com.SelvoTro.basicframe.filelist.showview.FileShowView;
import com.SelvoTro.basicframe.navigate.NavigateView;
import com.valnofen.application.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.filesourcemanage.filenodewpsopen.OpenFileUseWPS_Operation;
import valsadex.BasicHandleRelated.filesourcemanage.filenodewpsopen.UploadWpsFileJNIWin;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

public class DlnaSlideTabBarActivity extends TabBarActivity {
    public static final int FILE_LIST_INIT_STATUS_NONE = 0;
    public static final int FILE_LIST_INIT_STATUS_LOCAL = 1;
    public static final int FILE_LIST_INIT_STATUS_DEVICE = 2;
    public static final int FILE_LIST_INIT_STATUS_ALL = 3;

    public static final int ID_ACTIVITY_SHOW_LAYOUT = 1;
    public static final int ID_RIGHT_TABBAR_VIEW    = 11;
    public static final int ID_LEFT_TABBAR_VIEW     = 12;
    public static final int ID_Middle_TABBAR_VIEW   = 13;

    /**
     * Records which sides have asked to be shown. The first request moves it from NONE to LOCAL or
     * DEVICE, a request from the other side moves it to ALL, and once at ALL it never changes
     * again.
     */
    private int mFileListAcceptStatus = FILE_LIST_INIT_STATUS_NONE;

    protected RelativeLayout            mCenterShowView;
    protected TabBarView                mRootViewTabBarView;
    protected NavigateView              mLocalNaviView;
    protected DlnaSlideFileListShowView mLocalShowView;
    protected NavigateView              mDeviceNaviView;
    protected DlnaSlideFileListShowView mDeviceShowView;
    protected int                       mDlnaType;

    private TabbarChangeShowReceiver mTabbarChangeShowBoadcastReceiver = null;
    private String mWPSFilePathOfOpen = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, before super.onResume, so the orientation is locked again each
        // time: portrait on phones, landscape otherwise.
        if (AppSrceenInfo.getInstance().isPhoneVersion()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Refreshes favourite marks on both lists at each resume. The null checks cover views that
        // a subclass never assigned or that clearPropertyInfo has already dropped.
        if( mLocalShowView != null ){
            if( mLocalShowView.getShowViewLayout() != null  ){
                mLocalShowView.getShowViewLayout().updateAllFavInfo();
            }
        }
        if( mDeviceShowView != null ){
            if( mDeviceShowView.getShowViewLayout() != null  ){
                mDeviceShowView.getShowViewLayout().updateAllFavInfo();
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters first, so no broadcast can reach the receiver after clearPropertyInfo has
        // nulled the show views it calls into.
        unRegisterTabbarChangeBoadcastReceiverHandle(this);
        clearPropertyInfo();
        super.onDestroy();
    }

    @Override
    protected void initChildViewContentInfo() {

        // The order matters: show views come before the tab bar, because the navigation views
        // built there take the show view fields as they stand at that moment.
        registerTabbarChangeShowBoadcastReceiverHandle(this);
        initShowViewContentInfo();
        initTabbarViewContentInfo();
    }

    @Override
    protected void initShowViewContentInfo() {
        // initRightShowViewContentInfo is empty here. mLocalShowView and mDeviceShowView stay null
        // unless an override of it assigns them, and it runs before the tab bar is built.
        initRightShowViewContentInfo();
    }

    @Override
    protected void initRightShowViewContentInfo() {

    }

    @Override
    protected void initTabbarViewContentInfo() {
        // The center layout must exist before the tab bar step, since both navigation views share
        // that one RelativeLayout.
        initRightCenterShowViewContentInfo();
        initRightTabBarViewContentInfo();
    }

    @Override
    protected void initRightCenterShowViewContentInfo() {
        mCenterShowView = new RelativeLayout(this);
    }

    @Override
    protected void initRightTabBarViewContentInfo() {
        DlnaNavigateBarXMLView rightLocalNaviBarView    = new DlnaNavigateBarXMLView(this);
        DlnaNavigateBarXMLView rightDeviceNaviBarView   = new DlnaNavigateBarXMLView(this);
        rightLocalNaviBarView.setFileEditHandleHandle(this);
        rightDeviceNaviBarView.setFileEditHandleHandle(this);

        setNavTitle(rightLocalNaviBarView);
        setNavTitle(rightDeviceNaviBarView);

        // Each navigation view pairs its own bar with the shared center layout and one show view.
        // Any show view still null here is passed as null.
        mLocalNaviView = new DlnaNavigateView(mCenterShowView, rightLocalNaviBarView, mLocalShowView);
        mDeviceNaviView = new DlnaNavigateView(mCenterShowView, rightDeviceNaviBarView, mDeviceShowView);

        // The starting tab comes from the status stored in the RegistDeviceUserInfoInStance
        // singleton. The tab bar itself is looked up in the already inflated layout by
        // R.id.mRightTabBarView.
        int showStatus = RegistDeviceUserInfoInStance.getInstance().getCurShowStatus();
        mRootViewTabBarView = (TabBarView) findViewById(R.id.mRightTabBarView);
        mRootViewTabBarView.initChildValue(showStatus, mCenterShowView, mLocalNaviView, mDeviceNaviView);
        mRootViewTabBarView.setFileEditHandleHandle(this);
    }

    @Override
    public void onEditModel( boolean mIsEdit ) {
        // Shows or hides the bottom option bar to match edit mode, then refreshes favourite marks
        // on both lists the same way onResume does.
        mRootViewTabBarView.showBottomOptView( mIsEdit );
        if( mLocalShowView != null ){
            if( mLocalShowView.getShowViewLayout() != null  ){
                mLocalShowView.getShowViewLayout().updateAllFavInfo();
            }
        }
        if( mDeviceShowView != null ){
            if( mDeviceShowView.getShowViewLayout() != null  ){
                mDeviceShowView.getShowViewLayout().updateAllFavInfo();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void changeTabBarShowIndex(int index) {
        // Only the side whose request completes the pair has its data requested here. For example,
        // index 1 then index 2 goes NONE to DEVICE to ALL, and only the local view gets
        // requestAllFilesDataSource. After ALL, every later call does nothing.
        boolean isNeedData = false;
        DlnaSlideFileListShowView dFileListShowView = null;
        //收到本地或者设备的显示请求，设置请求位
        if (index == 2) {
            if (mFileListAcceptStatus == FILE_LIST_INIT_STATUS_NONE) {
                mFileListAcceptStatus = FILE_LIST_INIT_STATUS_LOCAL;
            } else if (mFileListAcceptStatus == FILE_LIST_INIT_STATUS_LOCAL) {
                mFileListAcceptStatus = FILE_LIST_INIT_STATUS_LOCAL;
            } else if (mFileListAcceptStatus == FILE_LIST_INIT_STATUS_DEVICE) {
                isNeedData = true;
                dFileListShowView = mLocalShowView;
                mFileListAcceptStatus = FILE_LIST_INIT_STATUS_ALL;
            }
        } else {
            if (mFileListAcceptStatus == FILE_LIST_INIT_STATUS_NONE) {
                mFileListAcceptStatus = FILE_LIST_INIT_STATUS_DEVICE;
            } else if (mFileListAcceptStatus == FILE_LIST_INIT_STATUS_LOCAL) {
                isNeedData = true;
                dFileListShowView = mDeviceShowView;
                mFileListAcceptStatus = FILE_LIST_INIT_STATUS_ALL;
            } else if (mFileListAcceptStatus == FILE_LIST_INIT_STATUS_DEVICE) {
                mFileListAcceptStatus = FILE_LIST_INIT_STATUS_DEVICE;
            }
        }

        // The null check matters because the show view handed over can still be unset when a
        // subclass never assigned it.
        if (isNeedData && dFileListShowView != null) {
            dFileListShowView.getShowViewLayout().requestAllFilesDataSource();
        }
    }

    private void registerTabbarChangeShowBoadcastReceiverHandle(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("TabbarShowChangeNotify");
        intentFilter.addAction("AcceptRootFileListNotifycation");
        // Deleted-picture broadcasts are only subscribed to when mDlnaType is 3, and the receiver
        // checks the same value again before acting.
        if (mDlnaType == 3) {
            intentFilter.addAction("delete.picture.broadcast");
        }
        if( "AIGO".equals("EMTEC")){
            intentFilter.addAction("CutTaskFileDeleteSuccessNotification");
        }
        mTabbarChangeShowBoadcastReceiver = new DlnaSlideTabBarActivity.TabbarChangeShowReceiver();
        // From Android 13 (TIRAMISU) on, a runtime-registered receiver must declare whether it is
        // exported. Here it is registered as not exported, and older versions use the plain
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mTabbarChangeShowBoadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mTabbarChangeShowBoadcastReceiver, intentFilter);
        }
    }

    private void unRegisterTabbarChangeBoadcastReceiverHandle(Context context) {
        context.unregisterReceiver(mTabbarChangeShowBoadcastReceiver);
    }

    @Override
    protected void setToolBarPath(boolean isLocal, String pathStr) {

    }

    private class TabbarChangeShowReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A missing ShowStatus extra defaults to 0. That value is not 2, so it counts as a
            // device request in changeTabBarShowIndex.
            if(action.equals("TabbarShowChangeNotify")) {
                //change
                int nShowStatus = intent.getIntExtra("ShowStatus", 0);
                changeTabBarShowIndex(nShowStatus);
            }else if(action. equals("delete.picture.broadcast")){
                FileNode fileNode;
                // The extra is read back as a serialized FileNode. It is removed from the local or
                // the device list according to its own isFileIsLocal flag.
                if(mDlnaType == 3) {
                    fileNode = (FileNode)intent.getSerializableExtra("delete.picture.broadcast.value");
                    if( fileNode.isFileIsLocal() ){
                        mLocalShowView.removeListObject(fileNode);
                    }else{
                        mDeviceShowView.removeListObject(fileNode);
                    }
                }
            } else if(action.equals("CutTaskFileDeleteSuccessNotification")){
                String path = intent.getStringExtra("BroadcastDefaultStringKey");
                if( path.startsWith("/data/") ){
                    FileNode node = getFileNodeFromPath(mDeviceShowView.getCurrentDataSource().getFileNodeArrayManage(),
                            path);
                    if(!node.getFileName().equals("")){
                        mDeviceShowView.removeListObject(node);
                    }
                }else{
                    FileNode node =getFileNodeFromPath(mLocalShowView.getCurrentDataSource().getFileNodeArrayManage(),
                            path);
                    if(!node.getFileName().equals("")){
                        mLocalShowView.removeListObject(node);
                    }
                }

            }
        }
    }

    // set deivceView tabBar Name
    protected void setNavTitle(DlnaNavigateBarXMLView dlnaNaviBarView) {

    }

    /**
     * Empties every non-null file show view held by the navigation view. The inclusive bound of
     * size minus one covers the whole list, and an empty list skips the loop.
     */
    private void deleleCenterView(NavigateView mNavigateView){
        if( mNavigateView != null ){
            if( mNavigateView.getmShowViewArray() != null ){
                for( int i = 0,size = mNavigateView.getmShowViewArray().size() -1;
                     i<=size;i++ ){
                    FileShowView showView = mNavigateView.getmShowViewArray().get(i);
                    if(showView != null){
                        showView.removeAllViews();
                    }
                }
            }
        }
    }

    @Override
    public void clearPropertyInfo(){
        // The center views are emptied through the navigation views while those references still
        // exist, before the fields below are nulled.
        deleleCenterView(mDeviceNaviView);
        deleleCenterView(mLocalNaviView);

        // Each null check lets this method run twice, or after a partial init, without failing.
        if( mRootViewTabBarView != null ){
            mRootViewTabBarView.clearPropertyInfo();
        }
        if( mDeviceShowView != null ){
            mDeviceShowView.clearPropertyInfo();
        }
        if( mLocalShowView != null ){
            mLocalShowView.clearPropertyInfo();
        }

        mRootViewTabBarView = null;
        mCenterShowView     = null;
        mLocalNaviView      = null;
        mDeviceNaviView     = null;
        mLocalShowView      = null;
        mDeviceShowView     = null;

        // Drops bitmaps cached in memory by the universal image loader singleton, since the views
        // that showed them are gone.
        ImageLoader.getInstance().clearMemoryCache();
    }

    //wps
    private void wpsCloseReceiver(){
        if (mLocalNaviView.getVisable() == 0
                || mDeviceNaviView.getVisable() == 4) {
            return;
        }

        if (mDeviceNaviView != null) {
            if (mDeviceNaviView.getmShowViewArray()!=null){
                //设备右边的本次需要关闭wps
                int size   = mDeviceNaviView.getmShowViewArray().size() -1;
                DlnaSlideDocumentFileListShowView rigDevView = (DlnaSlideDocumentFileListShowView)
                        mDeviceNaviView.getmShowViewArray().get(size);

                FileNode curFileNode = rigDevView.getCurrOpenFileNode();

                if (curFileNode != null && mWPSFilePathOfOpen != null &&
                        !mWPSFilePathOfOpen.equals("") && !rigDevView.isLocal()) {
                    String type = curFileNode.getFileType();
                    if (OpenFileUseWPS_Operation.isWpsSupportFileType(type)) {
                        //可以使用WPS打开的文件
                        String fileName = curFileNode.getFileName();
                        String savePath = curFileNode.getFileDevPath();
                        int lastIndex   = savePath.lastIndexOf("/");
                        String mSavePath= savePath.substring(0,lastIndex);
                        UploadWpsFileJNIWin UWFJW = new UploadWpsFileJNIWin( rigDevView, mWPSFilePathOfOpen, mSavePath,fileName);
                        UWFJW.Open_Menu_PopWin();
                        mWPSFilePathOfOpen =null;
                    }
                }
            }
        }
    }

    private void wpsSaveReceiver(Intent intent){
        String savePath = intent.getStringExtra("SavePath").toString();
        String openPath = intent.getStringExtra("OpenFile").toString();

        if (savePath != null && !savePath.equals("")){
            mWPSFilePathOfOpen = savePath;
        }else{
            mWPSFilePathOfOpen = openPath;
        }
    }

    /**
     * Scans the node array in order and returns the first node whose device path equals path. When
     * no node matches, it returns a freshly constructed FileNode rather than null.
     */
    private FileNode getFileNodeFromPath(FileNodeArrayManage manage,String path){
        FileNode node = new FileNode();
        boolean isFind = false;
        for(int i=0; i<manage.getFileNodeArray().size(); i++){
            node = manage.getFileNodeArray().get(i);
            if (path.equals(node.getFileDevPath())){
                isFind = true;
                break;
            }
        }
        if(!isFind){
            node = new FileNode();
        }
        return node;
    }
}
