/*
 * Decides how a selected file node is opened and then opens it. Each constructor fills a property
 * object from the node (MIME type, media flag, play type), and later calls read it. openFile sends
 * media files through a content URI. Other files are opened only if some activity handles their
 * MIME type. Depending on the flags, the URI goes to an in-app player (with a playlist written to
 * a media table) or to an external activity. Zip and RAR files on the external path first ask to
 * confirm extraction. The extraction runs on a worker thread and then refreshes the folder and
 * shows a toast on the main thread.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen;

import ArchiveUnCompress.ArchiveUnCompress_2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.Language.StringsExplorer;
import com.SelvoTro.basicframe.filelist.FileListShowView;
import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.dialog.basedialog.IBtnClickListenerRecall;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.MiniPlayerUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.MediaDataOpt;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileOpenHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodewpsopen.OpenFileUseWPS_Operation;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.transfer.iface.ICopyTaskTransferDelegate;
import valsadex.BasicHandleRelated.transfer.judgeenum.JudgeType;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 文件打开处理：软件内部播放、Intent方式打开及压缩文件解压
public class FileOpenHandler implements ICopyTaskTransferDelegate {

    private final String SendSaveBroad = "SendSaveBroad";
    private final String SEND_CLOSE_BROAD = "SendCloseBroad";

    /**
     * Read by selectIntentModeOpen and openFileHandler. It is only changed through
     * openFile(boolean) and stays set on this instance for later plain openFile calls.
     */
    private boolean mIsOnLongClickOpen = false; // 长按打开标志，默认为点击打开

    /**
     * Supplies the local path for the URI, the file name for logs and analytics, and the origin
     * type and type mark that gate history and music pausing.
     */
    protected FileNode mCurrOpenFileNode = null; // 当前选择打开的FileNode

    /**
     * Built once per constructor. It also owns the Intent that openHandle fills with the URI and
     * that the internal players or the external launch then use.
     */
    protected FileOpenSetOpenProperty mFileOpenSetOpenProperty = null; // 文件打开属性设置对象

    private OpenFileUseWPS_Operation mWps_Operation;

    /**
     * Source of the Context for broadcasts and activity launches. updataFileList refreshes only
     * when this view is a FileListShowView.
     */
    protected View mParentView;

    /**
     * Set only by the second constructor. ownerAppMediaPlay falls back to it when dataSource is
     * null.
     */
    private FileNodeArrayManage mFileNodeArrayManage;

    /**
     * Set only by the first constructor. When it is non-null, its array manager is preferred for
     * building playlists.
     */
    private FileListDataSourceOptHandle dataSource;

    /**
     * 以下为解压缩成员部分
     */
    private CenterDialog confirmUnZipDialog;

    /**
     * The property object must be filled here before any open call, because openFile and
     * selectIntentModeOpen read its media flag and MIME type straight away.
     */
    public FileOpenHandler(FileNode currOpenFileNode,
                           View parentView, FileListDataSourceOptHandle dataSource) {

        mCurrOpenFileNode = currOpenFileNode; // 当前选择打开的FileNode
        this.dataSource = dataSource;
        mParentView = parentView;
        mFileOpenSetOpenProperty = new FileOpenSetOpenProperty(); // 设置打开属性
        mFileOpenSetOpenProperty.setOpenProperty(currOpenFileNode);
        mFileOpenSetOpenProperty.isMediaFile(currOpenFileNode);

        // Only this constructor registers its data source on the shared user-info singleton. The
        // other constructor leaves that singleton unchanged.
        RegistDeviceUserInfoInStance.getInstance().setFileListDataSource(dataSource);
    }


    /**
     * With this constructor dataSource stays null, so media playlists are built from
     * fileNodeArrayManage.
     */
    public FileOpenHandler(FileNode currOpenFileNode,
                           View parentView, FileNodeArrayManage fileNodeArrayManage) {
        mCurrOpenFileNode = currOpenFileNode; // 当前选择打开的FileNode
        mFileNodeArrayManage = fileNodeArrayManage;
        mParentView = parentView;
        mFileOpenSetOpenProperty = new FileOpenSetOpenProperty(); // 设置打开属性
        mFileOpenSetOpenProperty.setOpenProperty(currOpenFileNode);
        mFileOpenSetOpenProperty.isMediaFile(currOpenFileNode);
    }


    // 打开文件，在某种条件允许的情况下，试图使用第三方程序打开
    public void openFile() {
        LogWD.writeMsg(this, 64,"openFile()");

        // 1----ordinary
        if (mFileOpenSetOpenProperty.isMediaFile()) { // 如果文件是媒体资源
            // The media path skips the isHaveOpenApp check, because an in-app player may handle
            // the file even when no external app does.
            startOpenMediaFile();
            // Runs after the open attempt so the play notification reflects whatever the player
            // state is now.
            MiniPlayerUtils.changePlayNotification(mParentView.getContext());
            // Returning here keeps media files out of the intent-mode check below.
            return;
        }

        // 2----ordinary
        selectIntentModeOpen();
    }

    //----ordinary
    // 1----Automic
    // isOnLongClickOpen - true：长按打开；false：点击打开
    public void openFile(boolean isOnLongClickOpen) {
        LogWD.writeMsg(this, 64, "openFile() isOnLongClickOpen = " + isOnLongClickOpen);
        // The flag is stored before delegating because openFileHandler and selectIntentModeOpen
        // read the field, not a parameter.
        mIsOnLongClickOpen = isOnLongClickOpen;

        openFile();
    }

    //----ordinary
    // 开始打开媒体文件
    protected void startOpenMediaFile() {
        LogWD.writeMsg(this, 64, "startOpenMediaFile()");

        // Failures here, such as a path outside the provider roots, are printed and the error
        // toast is shown to the user.
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                //参数二:fileprovider的authority，和清单文件中的保持一致
                //参数三:共享的文件  File类型
                uri = FileProvider.getUriForFile(WDApplication.getInstance(), FunctionSwitch.authorities, new File(mCurrOpenFileNode.acceptFileLocalSavePath()));
            } else {
                uri = Uri.fromFile(new File(mCurrOpenFileNode.acceptFileLocalSavePath()));
            }

            // Routing sits inside the try, so exceptions thrown while launching also end in the
            // error toast.
            openFileHandler(uri);
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }
    }


    //----ordinary
    // 开始打开文件文件
    protected void startOpenFile() {
        // Builds the same URI as startOpenMediaFile but without a try. A FileProvider failure such
        // as IllegalArgumentException reaches the caller of selectIntentModeOpen.
        LogWD.writeMsg(this, 64, "startOpenFile()");

        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            //参数二:fileprovider的authority，和清单文件中的保持一致
            //参数三:共享的文件  File类型
            uri = FileProvider.getUriForFile(WDApplication.getInstance(), FunctionSwitch.authorities, new File(mCurrOpenFileNode.acceptFileLocalSavePath()));
        } else {
            uri = Uri.fromFile(new File(mCurrOpenFileNode.acceptFileLocalSavePath()));
        }
        openFileHandler(uri);
    }

    /* 2--
    * 使用Intent方式打开文件：
    * 1，验证文件是否可打开
    * 2，根据条件判断，
    * */
    public void selectIntentModeOpen() {
        LogWD.writeMsg(this, 64, "selectIntentModeOpen()");

        // An empty MIME type means no type could be derived. That shows the error toast whatever
        // the click mode is.
        if (mFileOpenSetOpenProperty.getMimeType().equals("")) {
            showError();
        } else {
            // The URI is built only after at least one activity resolves the MIME type.
            if (isHaveOpenApp(mFileOpenSetOpenProperty.getMimeType())) {
                startOpenFile();
            } else {
                // For a file with a MIME type but no viewer, a long press gives the error toast,
                // while a click gives the long-click hint toast.
                if (mIsOnLongClickOpen) {
                    showError();
                } else {
                    showClickHint();
                }
            }
        }
    }

    //----ordinary
    // 文件打开时的路由
    protected void openFileHandler(Uri uri) {
        LogWD.writeMsg(this, 64, "openFileHandler() uri = " + uri);

        // A long press always forces the external route. A click keeps the property object's
        // internal flag for media.
        if (mIsOnLongClickOpen) {
            onLongClickHandler(uri);
        } else {
            onClickHandler(uri);
        }

        // Nodes with origin type 1 or 2 are never added to history. For others, history is added
        // after the attempt, even if it ended in an error toast or the unzip dialog.
        if (mCurrOpenFileNode.getfileOriginType() != 1 &&
                mCurrOpenFileNode.getfileOriginType() != 2) {
            addFileNodeToTop25();
        }
    }

    //----ordinary
    // 长按打开
    protected void onLongClickHandler(Uri uri) {
        LogWD.writeMsg(this, 64, "onLongClickHandler() uri = " + uri);

        // The internal flag is cleared even for media, so a long press on a song or picture goes
        // to an external app.
        mFileOpenSetOpenProperty.setInternalAppOpen(false); // 使用第三方应用软件打开此属性设置
        openHandle(uri);
    }

    //----ordinary
    // 点击打开
    protected void onClickHandler(Uri uri) {
        LogWD.writeMsg(this, 64, "onClickHandler() uri = " + uri);

        // Both branches call openHandle. Only non-media files have the internal flag cleared
        // first; media keep the flag the property object chose.
        if (mFileOpenSetOpenProperty.isMediaFile()) {
            openHandle(uri);
        } else {
            mFileOpenSetOpenProperty.setInternalAppOpen(false); // 使用第三方应用软件打开此属性设置
            openHandle(uri);
        }
    }

    //----ordinary
    // 文件打开时的路由
    protected void openHandle(Uri uri) {
        LogWD.writeMsg(this, 64, "openHandle() uri = " + uri);

        // The URI and type are set on the shared intent before branching, so both the internal
        // players and the external launch see the same data.
        mFileOpenSetOpenProperty.getIntent().setDataAndType(uri, mFileOpenSetOpenProperty.getMimeType());

        // 文件打开方式判断。1, 优先使用软件内部方式打开；2，使用Intent方式打开
        if (mFileOpenSetOpenProperty.isInternalAppOpen()) { // 如果具备软件内部打开方式

            mFileOpenSetOpenProperty.setIntent(); // 添加媒体播放时的相关属性信息。

            // The play type chosen by the property object selects the media table and the player
            // activity.
            ownerAppMediaPlay(mFileOpenSetOpenProperty.getPlayType());
        } else { // 针对使用Intent方式打开文件时的压缩文件打开处理
            // Archives are detected only by these two exact MIME strings. For example,
            // "application/zip" opens the confirm dialog, while any other type is passed to an
            // external activity.
            if (!mFileOpenSetOpenProperty.getMimeType().equals("application/x-rar-compressed") &&
                    !mFileOpenSetOpenProperty.getMimeType().equals("application/zip")) {
                openFileAsIntent(mFileOpenSetOpenProperty.getIntent());
            } else {
                showConfirmDialog();
            }
        }
    }

    //----ordinary
    protected void showConfirmDialog() {
        LogWD.writeMsg(this, 64, "showConfirmDialog()");

        // The dialog is created lazily, once per handler instance, and reused on later opens with
        // the same listener.
        if (confirmUnZipDialog == null) {
            confirmUnZipDialog = new CenterDialog(MainFrameHandleInstance.getInstance().getCurrentContext(),
                    Strings.getString(R.string.ExplorerView_Msg_UnZipTip, MainFrameHandleInstance.getInstance().getCurrentContext()));
            confirmUnZipDialog.setBtnClickListener(confirmDialogListener);
            confirmUnZipDialog.show();
        } else {
            confirmUnZipDialog.show();
        }
    }

    /**
     * OK dismisses the dialog, shows the progress dialog, and extracts on a new thread. Cancel
     * only logs.
     */
    private IBtnClickListenerRecall confirmDialogListener = new IBtnClickListenerRecall() {

        @Override
        public void okBtnClickListener() {
            LogWD.writeMsg(this, 64,"confirmDialogListener okBtnClickListener()");
            // Dismisses only when showing, so a dialog already closed by the framework is not
            // dismissed again.
            if (confirmUnZipDialog.isShowing()) {
                confirmUnZipDialog.dismiss();
            }

            // The progress dialog is shown before the worker starts. showUnCompressResultToast
            // hides it on both success and failure.
            MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
            // Extraction can take a long time, so it runs off the UI thread to keep the UI
            // responsive.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    unCompressHandler();
                }
            }).start();
        }

        @Override
        public void cancelBtnClickListener() {
            LogWD.writeMsg(this, 64,"confirmDialogListener cancelBtnClickListener()");

        }
    };

    /**
     * Builds a playlist around the current node, replaces the matching media table with it, and
     * starts the player with the node's index. Any play type other than "MusicOpen" or "ImageOpen"
     * rewrites the video table, but a player is launched only for "VideoOpen".
     */
    private void ownerAppMediaPlay(String playType) {
        LogWD.writeMsg(this, 64, "ownerAppMediaPlay() playType = " + playType);
        Bundle bundle = new Bundle();
        List<FileNode> nodes;
        String currTable;
        FileOpenHandle fileOpenHandle = new FileOpenHandle();

        if (playType.equals("MusicOpen")) {
            currTable = "mediamusic";
            //这个地方需要改传递数据的方式
            if (dataSource == null) {
                nodes = fileOpenHandle.getMp3ToPlayer(mFileNodeArrayManage
                        , mCurrOpenFileNode);
            } else {
                nodes = fileOpenHandle.getMp3ToPlayer(dataSource.getFileNodeArrayManage()
                        , mCurrOpenFileNode);
            }

        } else if (playType.equals("ImageOpen")) {
            currTable = "mediaphoto";
            if (dataSource == null) {
                nodes = fileOpenHandle.getPicToPlayer(mFileNodeArrayManage
                        , mCurrOpenFileNode);
            } else {
                nodes = fileOpenHandle.getPicToPlayer(dataSource.getFileNodeArrayManage()
                        , mCurrOpenFileNode);
            }

        } else {
            currTable = "mediavideo";
            // 这个地方同上
            if (dataSource == null) {
                nodes = fileOpenHandle.getVideoToPlayer(mFileNodeArrayManage
                        , mCurrOpenFileNode);
            } else {
                nodes = fileOpenHandle.getVideoToPlayer(dataSource.getFileNodeArrayManage()
                        , mCurrOpenFileNode);
            }
        }

        // The table is cleared and then refilled, so the player reads exactly this playlist and
        // nothing left from an earlier open.
        MediaDataOpt mediaDataOpt = new MediaDataOpt(currTable);
        mediaDataOpt.deleteAllRecord();
        mediaDataOpt.insertMultiRecord(nodes);

        // The index is read from the same FileOpenHandle instance that built the list, after
        // building it.
        int currentIndex = fileOpenHandle.getCurrOpenFileIdx();
        bundle.putInt("currentindex", currentIndex);
        // The "isNotDevice" key carries the node's local flag.
        bundle.putBoolean("isNotDevice", mCurrOpenFileNode.isFileIsLocal());

        // Before the music player opens, a pause broadcast with the common music-service action
        // goes out to other players. The currently playing node and the new node are both passed
        // on.
        if (playType.equals("MusicOpen")) {
            //告诉正在播放的音乐关闭播放
            Intent freshIntent = new Intent();
            //设置Intent的动作为暂停音乐
            freshIntent.setAction("com.android.music.musicservicecommand.pause");
            freshIntent.putExtra("command", "pause");
            //发送广播
            mParentView.getContext().sendBroadcast(freshIntent);

            MainFrameHandleInstance.getInstance().showMusicPlayerActivity
                    (mParentView.getContext(), bundle, MusicPlayerInstance.getInstance().getCurFileNode(),mCurrOpenFileNode);

            LogWD.writeMsg(this, 32768
                    , "toAct-----------------打开音频播放界面--"
                            + UtilTools.getUTF8CodeInfoFromURL(mCurrOpenFileNode.getFileName()));

            // The analytics values use the same converted file name as the log line, plus a local
            // or device label.
            Map<String, String> map = new HashMap<String, String>();
            map.put("歌曲名", UtilTools.getUTF8CodeInfoFromURL(mCurrOpenFileNode.getFileName()));
            map.put("歌曲类型", mCurrOpenFileNode.isFileIsLocal() ? "本地" : "设备");
            UMengEventUtil.onMusicModulEvent(mParentView.getContext(), map);
        } else if (playType.equals("ImageOpen")) {
            MainFrameHandleInstance.getInstance()
                    .showPicturePlayerActivity(mParentView.getContext(), bundle);
            LogWD.writeMsg(this, 32768
                    , "toAct-----------------打开图片播放界面--"
                            + UtilTools.getUTF8CodeInfoFromURL(mCurrOpenFileNode.getFileName()));

            Map<String, String> map = new HashMap<String, String>();
            map.put("图片类型", mCurrOpenFileNode.isFileIsLocal() ? "本地" : "设备");
            UMengEventUtil.onPictureModulEvent(mParentView.getContext(), map);
        } else if ("VideoOpen".equals(playType)) {//视频
            // 视频存在开关
            if (FunctionSwitch.video_function_switch) {
                // Video pauses both external music and the in-app player so two audio sources do
                // not play at once.
                closeMusicPlayer(mParentView.getContext(), true);
                MainFrameHandleInstance.getInstance()
                        .showVideoPlayerActivity(mParentView.getContext(), bundle);
                LogWD.writeMsg(this, 32768
                        , "toAct-----------------开视频播放界面--"
                                + UtilTools.getUTF8CodeInfoFromURL(mCurrOpenFileNode.getFileName()));

                Map<String, String> map = new HashMap<String, String>();
                map.put("视频名称", UtilTools.getUTF8CodeInfoFromURL(mCurrOpenFileNode.getFileName()));
                map.put("视频类型", mCurrOpenFileNode.isFileIsLocal() ? "本地" : "设备");
                UMengEventUtil.onMovieModulEvent(mParentView.getContext(), map);
            } else {
                showClickHint();
            }
        }
    }

    // 使用Intent的方式打开文件
    private void openFileAsIntent(Intent intent) {
        LogWD.writeMsg(this, 64, "openFileAsIntent()");

        try {
            // Only nodes with type mark 4, 5, 6 or 7 pause music before an external launch. Other
            // types leave playback running.
            if (mCurrOpenFileNode.getFileTypeMarked() == 6 ||
                    mCurrOpenFileNode.getFileTypeMarked() == 7 ||
                    mCurrOpenFileNode.getFileTypeMarked() == 4 ||
                    mCurrOpenFileNode.getFileTypeMarked() == 5) {
                closeMusicPlayer(mParentView.getContext(), true);
            }

            // Failures from the launch, such as no matching activity, are caught, logged and shown
            // as the error toast.
            MainFrameHandleInstance.getInstance().showDocumentAsIntentActivity(intent);
        } catch (Exception e) {
            showError();
            LogWD.writeMsg(e);
        }
    }


    // 关闭打开文件的音频和视频播放器。
    private void closeMusicPlayer(Context context, boolean isExternalMusic) {
        LogWD.writeMsg(this, 64, "closeMusicPlayer()");

        // Both callers in this class pass true, so the external pause broadcast is always sent.
        if (isExternalMusic) {
            //告诉正在播放的音乐关闭播放
            Intent freshIntent = new Intent();
            //设置Intent的动作为暂停音乐
            freshIntent.setAction("com.android.music.musicservicecommand.pause");
            freshIntent.putExtra("command", "pause");
            //发送广播
            context.sendBroadcast(freshIntent);
        }

        // The in-app player is paused only when it has been initialized.
        if (MusicPlayerInstance.getInstance().isInitPlayer()) {
            MusicPlayerInstance.getInstance().pauseMusic();
        }
    }


    // 添加当前打开的文件到"历史记录"--“25Home”中
    private void addFileNodeToTop25() {
        LogWD.writeMsg(this, 64, "addFileNodeToTop25()");

        // The history entry records the node together with the DLNA type derived by the property
        // object.
        FileOpenAddToTop25 fileOpenAddToTop25 = new FileOpenAddToTop25(mParentView.getContext());
        fileOpenAddToTop25.addFileNodeToTop25(mCurrOpenFileNode, mFileOpenSetOpenProperty.getFileDlnaType());
    }

    // 验证文件是否可打开
    private boolean isHaveOpenApp(String mimeType) {
        LogWD.writeMsg(this, 64, "isHaveOpenApp() mimeType = " + mimeType);

        Intent intent = new Intent();
        // The presence check uses ACTION_VIEW with the MIME type alone and no URI. Any activity
        // that views that type counts.
        intent.setAction(Intent.ACTION_VIEW);
        intent.setType(mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        PackageManager packageManager = WDApplication.getInstance().getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        int numActivities = activities.size();

        // One or more matching activities is enough to return true.
        return (numActivities == 0) ? false : true;
    }


    // 显示错误提示
    private void showError() {
        LogWD.writeMsg(this, 64, "showError()");
        // Uses the application context, so the toast does not depend on a live activity.
        Toast.makeText(WDApplication.getInstance(),
                StringsExplorer.getExplorerNoApplicationOpenFile(WDApplication.getInstance()), Toast.LENGTH_SHORT).show();
    }


    // 点击打开时，文件不可打开显示提示
    private void showClickHint() {
        LogWD.writeMsg(this, 64, "showClickHint()");

        Toast.makeText(WDApplication.getInstance(),
                StringsExplorer.getExplorerLongClick(WDApplication.getInstance()), Toast.LENGTH_SHORT).show();
    }

    /**
     * 以下为解压缩部分
     */
    // 点击进行解压操作
    protected void unCompressHandler() {
        // Runs on the worker thread started by the confirm dialog's OK button.
        LogWD.writeMsg(this, 64, "unCompressHandler()");

        try {
            // The destination is the archive path cut at its last dot. For example,
            // "/sdcard/a/b.zip" becomes "/sdcard/a/b".
            String unZipFilepath = mCurrOpenFileNode.acceptFileLocalSavePath();
            LogWD.writeMsg(this, 64, "unCompressHandler() unZipFilepath = " + unZipFilepath);

            // A path with no dot gives index -1, and substring then throws. That is caught below
            // as a failure.
            ArchiveUnCompress_2.uncompress(unZipFilepath
                    , unZipFilepath.substring(0, unZipFilepath.lastIndexOf(".")));

            // The folder is refreshed before the result toast so the extracted folder appears in
            // the list.
            updataFileList();

            showUnCompressResultToast(true);// 操作成功
        } catch (Exception | OutOfMemoryError e) {

            showUnCompressResultToast(false);// 操作失败
            LogWD.writeMsg(e);
        }
    }

    /**
     * Called from the worker thread as well as from the copy-task callbacks.
     */
    protected void showUnCompressResultToast(final boolean isSuccess) {
        LogWD.writeMsg(this, 64, "showUnCompressResultToast() isSuccess = " + isSuccess);

        MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
        // 在主线程上显示Toast
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    UtilTools.showToast(MainFrameHandleInstance.getInstance().getCurrentContext(),
                            Strings.getString(R.string.IStorage_Zip_unzipSuccess,
                                    MainFrameHandleInstance.getInstance().getCurrentContext()));
                } else {
                    UtilTools.showToast(MainFrameHandleInstance.getInstance().getCurrentContext(),
                            Strings.getString(R.string.IStorage_Zip_unFailure,
                                    MainFrameHandleInstance.getInstance().getCurrentContext()));
                }
            }
        });
    }


    /**
     * Always hides the progress dialog. Only statuses 11 and 12 also show the failure toast.
     */
    @Override
    public void checkCopyTaskCommandHandle(JudgeType judgeType, int resultStatus) {
        LogWD.writeMsg(this, 64, "checkCopyTaskCommandHandle() resultStatus = " + resultStatus);

        MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);

        if (resultStatus == 11 ||
                resultStatus == 12) {

            showUnCompressResultToast(false);// 操作失败
        }
    }


    @Override
    public void finishCopyTaskCommandHandle(int result) {
        LogWD.writeMsg(this, 64, "FileOpenHandler finishCopyTaskCommandHandle() result = " + result);

        MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
        // A result of 0 means success. On success the list is refreshed and the temp file is
        // cleared before the toast is shown.
        if (result == 0) {

            updataFileList();
            // Cleanup runs only on success, after the list refresh and before the toast.
            deleteTempFile();
            showUnCompressResultToast(true);// 操作成功
        } else {
            showUnCompressResultToast(false);// 操作失败
        }
    }


    /**
     * Re-queries the folder derived from the node's device path so the list shows newly created
     * entries.
     */
    private void updataFileList() {
        LogWD.writeMsg(this, 64, "updataFileList()");

        // The instanceof test comes before the cast, so a parent view of another type skips the
        // refresh instead of throwing.
        boolean islogicList = mParentView != null && mParentView instanceof FileListShowView &&
                (((FileListShowView) mParentView).getFilelistDataSourceOptHandle().getFileListDataSourceAcceptHandle() != null);

        if (islogicList) {
            ((FileListShowView) mParentView).getFilelistDataSourceOptHandle()
                    .getFileListDataSourceAcceptHandle()
                    .queryFileListForFolderPath(
                            UtilTools.getFilePath(mCurrOpenFileNode.getFileDevPath()));
        }
    }


    /**
     * Does nothing in this class. Subclasses that need cleanup after a successful copy task
     * override it.
     */
    protected void deleteTempFile() {

    }

    /**
     * Replace choices are only logged here; no other action is taken.
     */
    @Override
    public void finishChooiceReplaceResult(int result) {
        LogWD.writeMsg(this, 64, "finishChooiceReplaceResult() result = " + result);

    }
}
