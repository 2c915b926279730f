/*
 * Runs the startup screen: it sets the WebDAV and DLNA port strings and the transfer mode, asks
 * for runtime permissions, and once they are held runs initAll. onCreate fills the permission
 * list, onStart checks it, and initAll runs either at once or from onRequestPermissionsResult; a
 * refused permission shows a dialog instead. initAll turns shared content or file URIs into file
 * paths, by reading MediaStore rows or rewriting /sdcard, and adds them to the application's
 * share-path list. It then reads wifi extras into a bean, prepares player resources, and posts a
 * delayed message that opens the home page. Each gain of window focus posts a message that opens
 * the connected-device screen, at most once and only when a bean exists.
 */
package com.SelvoTro.initframe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valnofen.application.R;
import com.renvenix.utils.Constants;
import com.wd.jnibean.receivestruct.receivedlnastruct.DlnaFileInfo;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.nfc.wifibean.NFCWifiConnectBean;
import valsadex.UILogicHandleRelated.VideoPlayer.util.AssetUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.selvevel.player.VidonPlayer;

public class InitFrameActivity extends Activity {
    /**
     * Delay in milliseconds between initAll and the message that opens the home page.
     */
    private static final int DELAY_TIME = 1000;
    private static final int HANDLE_MEASSAGE_INITFRAME = 1001;//初始化界面
    private static final int HANDLE_MEASSAGE_INTOGUIDEVIEW = 1002;//进入引导界面
    /**
     * Caches of MediaStore rows, with ID, title, path and extension, filled by getPicData,
     * getMusicData and getVideoData. getPathStr reads them to map a shared URI's trailing ID to a
     * file path.
     */
    private List<DlnaFileInfo> imageDataList = new ArrayList<DlnaFileInfo>();
    private List<DlnaFileInfo> audioDataList = new ArrayList<DlnaFileInfo>();
    private List<DlnaFileInfo> videoDataList = new ArrayList<DlnaFileInfo>();
    /**
     * Wifi details taken from the launch intent's extras by getIntentData; it stays null when no
     * usable extras were given, and the register-device message then does nothing.
     */
    private NFCWifiConnectBean bean = null;
    /**
     * Set the first time the connected-device screen is opened, so later focus events do not open
     * it again.
     */
    private boolean registerDeviceShown = false;
    public static final String HEAD_MEDIA_IMAGE = "content://media/external/images/media/";
    public static final String HEAD_MEDIA_AUDIO = "content://media/external/audio/media/";
    public static final String HEAD_MEDIA_VIDEO = "content://media/external/video/media/";

    //屏幕值
    private RelativeLayout rLayout;
    private ImageView init_welcom;

    //权限申请管理
    private static final int MEASSAGE_REGISTER_DEVICE = 1003;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code in the callback is ignored.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 0x7c;
    /**
     * Every permission this screen wants, filled once by addPermissions in onCreate;
     * checkAllPermissions narrows it to the ones not yet granted.
     */
    private List<String> needRequestPermissions = new ArrayList<String>();
    /**
     * The permissions asked for in the last request, kept so the result callback checks only those
     * entries.
     */
    private ArrayList<String> needRPDatas;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title window feature is requested before super.onCreate and setContentView, since
        // window features must be set before content is added.
        LogWD.writeMsg(this, 2, "onCreate()");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);

        // The device type is set just before the test below, so the branch taken follows this
        // assignment.
        Constants.loginDeviceType= Constants.LoginDdevice.SMARTHDDDEVICE;

        // Both branches add the same permissions; they differ only in the port strings and the
        // transfer mode written to shared static fields that other classes read.
        if (Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE ||
                Constants.loginDeviceType == Constants.LoginDdevice.WIFIDISKDEVICE ||
                Constants.loginDeviceType == Constants.LoginDdevice.PRINCETONDEVICE){
            AppPathInfo.HTTP_PORT_WEBDAV = ":80";
            AppPathInfo.HTTP_PORT_DLNA = ":8200";
            FunctionSwitch.TRANSFER_CURRENT_WAY = 1;
            //初始化权限申请需要的权限
            addPermissions(true);
        }else{
            AppPathInfo.HTTP_PORT_WEBDAV = ":5000";
            AppPathInfo.HTTP_PORT_DLNA = ":5000";
            FunctionSwitch.TRANSFER_CURRENT_WAY = 2;
            //初始化权限申请需要的权限
            addPermissions(true);
        }
    }

    @Override
    protected void onStart() {
        // This runs on every start, so coming back to this activity checks permissions again and,
        // if they are all held, runs initAll again.
        super.onStart();
        //android 6.0及以上权限检测
        checkPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * With the flag true, phone state and fine location are added after the six contact, storage,
     * camera and audio permissions, giving eight entries. onCreate calls this once, so each entry
     * appears once.
     */
    private void addPermissions(boolean isAddLocation){
        needRequestPermissions.add(Manifest.permission.READ_CONTACTS);
        needRequestPermissions.add(Manifest.permission.WRITE_CONTACTS);
        needRequestPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        needRequestPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        needRequestPermissions.add(Manifest.permission.CAMERA);
        needRequestPermissions.add(Manifest.permission.RECORD_AUDIO);
        if (isAddLocation){
            needRequestPermissions.add(Manifest.permission.READ_PHONE_STATE);
            needRequestPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    private void checkPermission(){
        // Runtime permissions exist only from Android 6.0 (API 23); below that, permissions are
        // held from install and initAll runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            needRPDatas = checkAllPermissions();
            // With nothing left to ask for, initAll runs now; otherwise it waits for
            // onRequestPermissionsResult.
            if (needRPDatas.size() == 0){
                initAll();
            } else {
                LogWD.writeMsg(this, 2, "onCreate() 请求权限的数量为: " + needRPDatas.size());
                requestPermissions(needRPDatas.toArray(new String[needRPDatas.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        } else {
            initAll();
        }
    }


    /**
     * Returns a new list of the wanted permissions that are currently denied, in the order of
     * needRequestPermissions; it is empty when all are granted.
     */
    public ArrayList<String> checkAllPermissions(){
        LogWD.writeMsg(this, 2, "checkAllPermissions()");
        ArrayList<String> needRequestDatas = new ArrayList<String>();
        for (String permission: needRequestPermissions){
            if (checkPermission(permission)){
                needRequestDatas.add(permission);
            }
        }
        return needRequestDatas;
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    private boolean checkPermission(String permission){
        return checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * Order matters here: the current context is set first, share intents are read, then wifi
     * extras, screen size and views, player resources, and last the delayed home-page message.
     */
    private void initAll(){
        MainFrameHandleInstance.getInstance().setCurrentContext(this);
        //获取分享过来的intent
        Intent intent = getIntent();
        String action = intent.getAction();
        LogWD.writeMsg(this, 2, "initAll() action = " + action);
        // Only ACTION_SEND and ACTION_SEND_MULTIPLE add share paths; any other action, or none,
        // skips to the rest of the setup.
        if (null != action){
            switch (action) {
                case Intent.ACTION_SEND:
                    NotifyCode.sendBoradcastNotify("FileShowViewEditChangeNotification", 0, 0, -1);
                    Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    // getPathFromUri returns an empty string when it cannot resolve the URI, and
                    // that empty string is still added to the share paths.
                    String sharePath = getPathFromUri(uri);
                    LogWD.writeMsg(this, 2, "initAll() Access to the uri is : " + uri + "\n the add sharePath is : " + sharePath);
                    WDApplication.getInstance().getSharePaths().add(sharePath);
                    break;
                case Intent.ACTION_SEND_MULTIPLE:
                    NotifyCode.sendBoradcastNotify("FileShowViewEditChangeNotification", 0, 0, -1);
                    // If EXTRA_STREAM is missing, uris is null and nothing is added.
                    ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    for (int i = 0; uris != null && i < uris.size(); i++){
                        sharePath = getPathFromUri(uris.get(i));
                        LogWD.writeMsg(this, 2, "initAll() Access to the uri is : " + String.valueOf(uris.get(i))  + "The add sharePath is : " + sharePath);
                        WDApplication.getInstance().getSharePaths().add(sharePath);
                    }
                    break;
            }
        }


        // getIntent().getExtras() may be null; getIntentData then leaves the bean null.
        getIntentData(getIntent().getExtras());
        initScreenValue();
        rLayout = (RelativeLayout) findViewById(R.id.splashscreen);
        init_welcom = (ImageView) findViewById(R.id.init_welcom);

        //初始化Vidon播放器运行时需要的一些资源文件
        if (!FunctionSwitch.SUPPORT_VLC_PLAY){
            initVidonRuntimes();
        }

        App.sendCommandHandlerMessageDelayed(mHandler, HANDLE_MEASSAGE_INITFRAME, DELAY_TIME);

    }

    @TargetApi(value = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        LogWD.writeMsg(this, 2, "返回的授权数量为: " + permissions.length);
        // Only the request made by checkPermission is handled; results for other request codes are
        // dropped.
        switch (requestCode){
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                boolean isAllPass = true;
                // A permission counts only if it is in needRPDatas. For example, if camera and
                // audio were asked for and audio comes back denied, isAllPass becomes false, the
                // loops stop, and the dialog is shown instead of initAll.
                for (int i = 0; i < permissions.length; i++){
                    String permissionResoult = permissions[i];
                    if (!isAllPass){
                        break;
                    }
                    for (String permission: needRPDatas){
                        if (permissionResoult.equals(permission)){
                            if (grantResults[i] == PackageManager.PERMISSION_DENIED){
                                isAllPass = false;
                                break;
                            }
                        }
                    }
                }
                if (isAllPass){
                    initAll();
                } else {
                    PermissionsResultDialog permissionsResultDialog = new PermissionsResultDialog(this, R.style.wdDialog);
                    permissionsResultDialog.show();
                    permissionsResultDialog.setCanceledOnTouchOutside(false);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogWD.writeMsg(this, 2, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        // The layout is set again after a configuration change; the view fields set in initAll are
        // not looked up again here.
        setContentView(R.layout.activity_init);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogWD.writeMsg(this, 2, "onWindowFocusChanged() hasFocus = " + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){
            // Fires on every gain of focus, so a connected-device screen can be requested several
            // times. The handler acts only once, and only when getIntentData has built a bean.
            App.sendCommandHandlerMessageDelayed(mHandler, MEASSAGE_REGISTER_DEVICE, 1500);
        }
    }

    /**
     * Stores the screen pixel values in the shared AppSrceenInfo instance for use by other
     * screens.
     */
    private void initScreenValue(){
        LogWD.writeMsg(this, 2, "initScreenValue()");
        AppSrceenInfo.getInstance().initScreenPixValue(this);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            LogWD.writeMsg(this, 2, "mHandler dispatchMessage() msgWhat = " + msg.what);
            switch (msg.what) {
                case HANDLE_MEASSAGE_INITFRAME: //初始化splash界面
                    gotoHomePage();
                    break;
                case HANDLE_MEASSAGE_INTOGUIDEVIEW://进入guide界面
                    // This message needs no work here and falls through to break.
                    break;
                case MEASSAGE_REGISTER_DEVICE://wifi
                    if (bean != null && !registerDeviceShown) {
                        registerDeviceShown = true;
                        // The bundle built by putBundle carries the same four keys that
                        // getIntentData read.
                        MainFrameHandleInstance.getInstance().showExternalConnectedActivityNew(InitFrameActivity.this, putBundle());
                    }
                    break;
            }
        }

        ;
    };

    /**
     * Hands the home-page launch to the shared main-frame instance.
     */
    private void gotoHomePage(){
        LogWD.writeMsg(this, 2, "gotoHomePage()");
        MainFrameHandleInstance.getInstance().showHomePageActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Drawables are cleared and references dropped before destruction so the views no longer
        // hold image memory.
        if (rLayout != null) {
            rLayout.setBackgroundDrawable(null);
        }

        if (init_welcom != null) {
            init_welcom.setImageDrawable(null);
        }
        rLayout = null;
        init_welcom = null;
        // The pending home-page message is removed so a destroyed activity does not open the home
        // page after the delay.
        mHandler.removeMessages(HANDLE_MEASSAGE_INITFRAME);

        super.onDestroy();
    }

    /**
     * 从Uri中获取要分享文件的路径
     * uri 要分享文件的uri
     * @return sharePath 返回的文件的路径
     * **/
    private String getPathFromUri(Uri uri) {
        LogWD.writeMsg(this, 2, "getPathFromUri() uri = " + uri);
        String dataPath = "";
        // A null URI gives an empty path. On MIUI the first row of the DATA column is read;
        // elsewhere the URI path is mapped through MediaStore IDs or the /sdcard rewrite.
        if (null != uri){
            boolean isMiui = UtilTools.isMIUI();
            if (isMiui){
                dataPath = getPhotoPathForMiuiSystem(uri);
            } else {
                dataPath = getUnMiUiSystemDataPath(uri);
            }
            // A path that lies inside this app's own data directory is replaced by an empty
            // string, so that path is not added to the share list.
            if (dataPath != null && dataPath.length() > 0 && isInAppDataDir(dataPath)) {
                dataPath = "";
            }
        }
        LogWD.writeMsg(this, 2, "getPathFromUri() dataPath = " + dataPath);
        return dataPath;
    }

    /**
     * Compares canonical paths, so links and ".." are resolved first. The path must equal dataDir
     * or start with dataDir plus a separator; a sibling such as dataDir + "2/a" does not match.
     * When canonicalisation fails the method returns true, which empties the path.
     */
    private boolean isInAppDataDir(String path) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String canonicalPath = new File(path).getCanonicalPath();
            return canonicalPath.equals(dataDir) || canonicalPath.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    private String getUnMiUiSystemDataPath(Uri uri){
        LogWD.writeMsg(this, 2, "getUnMiUiSystemDataPath() uri = " + uri);
        String uriPathStr = uri.getPath();
        String changeUriStr = "";
        String dataPath = "";
        LogWD.writeMsg(this, 2, "getPathFromUri() uriSchemeStr = " + uriPathStr);

        //去掉路径中REQUIRE_ORIGINAL及其之后的部分
        boolean isHaveRequire = uriPathStr.contains("REQUIRE_ORIGINAL");
        if (isHaveRequire){
            // Cuts the path before the character in front of "REQUIRE_ORIGINAL". For example,
            // "/external/images/media/42/REQUIRE_ORIGINAL/x" becomes "/external/images/media/42",
            // so the ID is the last segment again.
            changeUriStr = uriPathStr.substring(0, uriPathStr.indexOf("REQUIRE_ORIGINAL") - 1);
            LogWD.writeMsg(this, 2, "getPathFromUri() changeUriStr = " + changeUriStr);
            dataPath = getPathStr(changeUriStr);
        } else {
            dataPath = getPathStr(uriPathStr);
        }
        LogWD.writeMsg(this, 2, "getPathFromUri() dataPath = " + dataPath);
        return dataPath;
    }

    private String getPhotoPathForMiuiSystem(Uri localUri) {
        LogWD.writeMsg(this, 2, "getPhotoPathForMiuiSystem() localUri = " + localUri);
        //小米系统的文件分享
        String dataPath = "";
        // Only "content" and "file" schemes are handled; any other scheme, or a null one, returns
        // an empty string.
        String scheme = localUri.getScheme();

        if ("content".equals(scheme)) {
            String[] filePathColumns = { MediaStore.Images.Media.DATA };
            // Only the DATA column is requested, and only the first row is read. If the cursor is
            // empty, moveToFirst fails and the path stays empty.
            Cursor c = getContentResolver().query(localUri, filePathColumns, null, null, null);
            if (c != null) {
                boolean hasRow = c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                if (columnIndex != -1 && hasRow){
                    dataPath = c.getString(columnIndex);
                } else {
                    dataPath = "";
                }
                c.close();
            }

        } else if ("file".equals(scheme)) {
            dataPath = localUri.getPath();
        }
        LogWD.writeMsg(this, 2, "getPhotoPathForMiuiSystem() dataPath = " + dataPath);
        return dataPath;
    }

    /**
     * The media type is chosen by substring: a path containing "images" is checked first, then
     * "audio", then "video". For "/external/video/media/7" the ID is "7", looked up in the video
     * rows. Other paths are treated as file paths and go through the /sdcard rewrite.
     */
    private String getPathStr(String uriPathStr){
        LogWD.writeMsg(this, 2, "getPathStr() uriPathStr = " + uriPathStr);
        String path = "";
        String id = "";
        if (uriPathStr.contains("images")){
            id = uriPathStr.substring(uriPathStr.lastIndexOf("/") + 1);
            // The whole external image table is queried on each call and its rows are appended to
            // the list before the lookup.
            getPicData();
            path = getPathFromId(imageDataList, id);
        } else if (uriPathStr.contains("audio")){
            id = uriPathStr.substring(uriPathStr.lastIndexOf("/") + 1);
            getMusicData();
            path = getPathFromId(audioDataList, id);
        } else if (uriPathStr.contains("video")){
            id = uriPathStr.substring(uriPathStr.lastIndexOf("/") + 1);
            getVideoData();
            path = getPathFromId(videoDataList, id);
        }else{
            path = changePathToRealPath(uriPathStr);
        }
        LogWD.writeMsg(this, 2, "getPathStr() path = " + path);
        return path;
    }

    /**
     * Linear search that returns the path of the first row whose ID equals the string exactly, or
     * an empty string when no row matches.
     */
    private String getPathFromId(List<DlnaFileInfo> list, String id){
        LogWD.writeMsg(this, 2, "getPathFromId() id = " + id);
        String path = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFileID().equals(id)) {
                path = list.get(i).getFilePath();
                break;
            }
        }
        LogWD.writeMsg(this, 2, "getPathFromId() path = " + path);
        return path;
    }

    @SuppressLint("SdCardPath")
    private String changePathToRealPath(String path){
        LogWD.writeMsg(this, 2, "changePathToRealPath() path = " + path);
        String realPath = path;
        String defaultSDCard = Environment.getExternalStorageDirectory().getPath();
        // Only paths that start with /sdcard are rewritten, and replace changes every "/sdcard" in
        // the string. For example, "/sdcard/Download/a.txt" becomes the external storage directory
        // followed by "/Download/a.txt".
        if (path.startsWith("/sdcard")){
            realPath = path.replace("/sdcard", defaultSDCard);
        }
        LogWD.writeMsg(this, 2, "The realPath is : " + realPath + "  __changePathToRealPath__");
        return realPath;
    }

    private void getPicData() {
        LogWD.writeMsg(this, 2, "getPicData()");
        String[] ImageColumns = new String[] { MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.TITLE };
        // getColumnIndexOrThrow throws IllegalArgumentException if a requested column is absent
        // from the cursor.
        Cursor ImageCursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageColumns, null,
                null, null);
        if (ImageCursor != null) {
            while (ImageCursor.moveToNext()) {
                String id = ImageCursor
                        .getString(ImageCursor
                                .getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                String filePath = ImageCursor
                        .getString(ImageCursor
                                .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                if (filePath == null) continue;
                String title = ImageCursor
                        .getString(ImageCursor
                                .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.TITLE));

                DlnaFileInfo info = new DlnaFileInfo();
                // The extension is the text after the last ".", for example "a/b.jpg" gives "jpg".
                // With no dot the whole path is used. Rows with a null DATA value are skipped above.
                info.setFileInfoValue(id, title, filePath, "", filePath.substring(filePath.lastIndexOf(".") + 1), "");
                imageDataList.add(info);
            }
            ImageCursor.close();
        }
    }

    private void getMusicData() {
        LogWD.writeMsg(this, 2, "getMusicData()");
        String[] AideoColumns = new String[] { MediaStore.Audio.AudioColumns._ID,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.TITLE };
        // Same pattern as getPicData over the external audio table: rows with a null DATA are
        // skipped, the extension is the text after the last dot, and each row is appended to
        // audioDataList.
        Cursor AideoCursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, AideoColumns, null,
                null, null);
        if (AideoCursor != null) {
            while (AideoCursor.moveToNext()) {
                String id = AideoCursor
                        .getString(AideoCursor
                                .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID));
                String filePath = AideoCursor
                        .getString(AideoCursor
                                .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
                if (filePath == null) continue;
                String title = AideoCursor
                        .getString(AideoCursor
                                .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));

                DlnaFileInfo info = new DlnaFileInfo();
                info.setFileInfoValue(id, title, filePath, "", filePath.substring(filePath.lastIndexOf(".") + 1), "");
                audioDataList.add(info);
            }
            AideoCursor.close();
        }
    }

    private void getVideoData() {
        LogWD.writeMsg(this, 2, "getVideoData()");
        String[] VideoColumns = new String[] { MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.TITLE };
        // Same pattern over the external video table, filling videoDataList for getPathStr to
        // search.
        Cursor VideoCursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoColumns, null,
                null, null);
        if (VideoCursor != null) {
            while (VideoCursor.moveToNext()) {
                String id = VideoCursor
                        .getString(VideoCursor
                                .getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
                String filePath = VideoCursor
                        .getString(VideoCursor
                                .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                if (filePath == null) continue;
                String title = VideoCursor
                        .getString(VideoCursor
                                .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE));

                DlnaFileInfo info = new DlnaFileInfo();
                info.setFileInfoValue(id, title, filePath, "", filePath.substring(filePath.lastIndexOf(".") + 1), "");
                videoDataList.add(info);
            }
            VideoCursor.close();
        }
    }

    /**
     * With a null bundle all three strings stay empty and actionType stays -1, so the early return
     * below leaves bean null. A bundle with only "ssid" set to "home" gives a bean with that SSID,
     * the two other strings null, and actionType -1.
     */
    private void getIntentData(Bundle bundle) {
        LogWD.writeMsg(this, 2, "getIntentData()");
        String ssid = "";
        String pwd = "";
        String pwdType = "";
        int actionType = -1;
        if (null != bundle){
            ssid = bundle.getString("ssid");
            pwd = bundle.getString("pwd");
            pwdType = bundle.getString("pwdType");
            actionType = bundle.getInt("actionType", -1);
        }

        // Bundle.getString returns null for absent keys, so this test passes when at least one
        // string key is present or actionType was given.
        if (ssid != null || pwd != null || pwdType != null || -1 != actionType){
            // Four empty values count as no wifi data, so no bean is made.
            if (ssid.equals("") && pwd.equals("") && pwdType.equals("") && actionType == -1){
                return;
            }
            bean = new NFCWifiConnectBean(ssid, pwd, pwdType, actionType);
        }
    }

    /**
     * Called only from the register-device message after bean was checked for null; it copies the
     * bean's fields back under the keys getIntentData reads, with actionType taken from
     * getHideOrNotSsid.
     */
    private Bundle putBundle() {
        LogWD.writeMsg(this, 2, "putBundle()");
        Bundle bundle = new Bundle();
        bundle.putString("ssid", bean.getSsid());
        bundle.putString("pwd", bean.getPassword());
        bundle.putString("pwdType", bean.getPwdType());
        bundle.putInt("actionType", bean.getHideOrNotSsid());
        return bundle;
    }

    /**
     * 初始化Vidon播放器的运行时需要的一些资源文件
     */
    private void initVidonRuntimes(){
        LogWD.writeMsg(this, 262144, "initVidonRuntimes() 初始化威动播放器运行时需要的一些资源文件");
        SharedPreferences appstatus = getSharedPreferences("appstatus", Context.MODE_PRIVATE);
        // The asset copies run only while the stored "count" is 0; writing 1 afterwards stops
        // later starts from copying again. apply() saves the value in the background.
        int count = appstatus.getInt("count", 0);
        if(count == 0){
            AssetUtils.copyTTf(this);
            AssetUtils.copySetting(this);
            AssetUtils.copyShader(this);
            AssetUtils.copyLibs(this);
            SharedPreferences.Editor editor = appstatus.edit();
            editor.putInt("count", 1);
            editor.apply();
        }
        String logPath = AppPathInfo.getLogPath();
        LogWD.writeMsg(this, 262144, "initVidonRuntimes() logPath = " + logPath);
        //以下为5.0以上初始化VidonPlayer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (new File(logPath).exists()) {
                boolean vidonInitResult = VidonPlayer.ntInitEnvironment(this, logPath);
                LogWD.writeMsg(this, 262144, "initVidonRuntimes() vidonInitResult = " + vidonInitResult + " logPath = " + logPath);
            }
        }
    }
}
