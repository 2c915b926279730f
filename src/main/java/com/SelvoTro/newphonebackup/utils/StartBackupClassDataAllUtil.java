/*
 * Backs up the phone's classified media to a storage device one category at a time, in a fixed
 * order of seven folders from CAMERA_PIC_PATH to OTHER_PIC_PATH. startBackupClassDataAll resets
 * the run state and calls getNeedBackupDataCamera, which skips categories with no data and checks
 * whether the first non-empty one already has a device folder. Depending on TRANSFER_CURRENT_WAY,
 * that check is either an asynchronous WebDAV PROPFIND answered through the IRecallHandle
 * callbacks or a synchronous existence call. A missing folder is created with MKCOL first.
 * backupClassifyData then advances CURRENT_CAMERA and hands the data to BackupTransferManager,
 * whose NextClassifyBackup callback re-enters the walk. The fields CURRENT_CAMERA,
 * CURRENT_CAMERA_PATH and isShowresult carry the state between these asynchronous steps.
 */
package com.SelvoTro.newphonebackup.utils;

import android.content.Context;

import com.SelvoTro.newphonebackup.activity.InitPhoneBackupActivity;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.transfer.BackupTransferManager;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.logmanage.LogWD;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class StartBackupClassDataAllUtil implements IRecallHandle {
  /**
   * Lazily created singleton; see getInstance.
   */
  private static StartBackupClassDataAllUtil instance = null;
  /**
   * These values serve both as folder names under the device backup directory and as the state
   * values held in CURRENT_CAMERA. backupCameraData also matches them against decoded node names,
   * so changing one renames the device folder and changes that match.
   */
  public static String CAMERA_PIC_PATH = "Albums";
  public static String CAMERA_VIDEO_PATH = "Video";
  public static String SCREENSHOTS_PIC_PATH = "screenshots";
  public static String QQ_SAVE_PIC_PATH = "QQ";
  public static String WECHAT_SAVE_PIC_PATH = "WeChat";
  public static String WEIBO_SAVE_PATH = "sina";
  public static String OTHER_PIC_PATH = "other";

  /**
   * Guards only the creation of the singleton instance.
   */
  private static Lock mLock = new ReentrantLock();

  /**
   * The category being checked or backed up. backupClassifyData moves it to the following category
   * before the transfer starts, and "" marks the end of the walk.
   */
  public String CURRENT_CAMERA;

  /**
   * Device folder of the current category, built as uploadDevicePhoneDir + "/" + category and
   * passed through the UtilTools encoding conversions.
   */
  public String CURRENT_CAMERA_PATH;

  protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();

  /**
   * A value of 1 selects the asynchronous PROPFIND existence check; any other value selects the
   * synchronous UStorageDeviceCommandAPI check.
   */
  protected int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;
  /**
   * Continuation handed to BackupTransferManager. It is created anew on each start and set to null
   * when no categories remain.
   */
  protected NextClassifyBackup nextClassifyBackup;

  private Context context;

  /**
   * True when no run is in progress. startBackupClassDataAll refuses to start while it is false,
   * and backupClassifyData clears it.
   */
  private boolean isShowresult = true;

  private StartBackupClassDataAllUtil() {
  }


  /**
   * Double-checked creation: the second null test under mLock stops two threads that both saw null
   * from each building an instance.
   */
  public static StartBackupClassDataAllUtil getInstance() {
    if (instance == null) {
      mLock.lock();
      if (instance == null) {
        instance = new StartBackupClassDataAllUtil();
      }
      mLock.unlock();
    }
    return instance;
  }

  /**
   * Kept for later use: backupCameraData needs this context to open the transfer screen, possibly
   * from a device callback long after this method returns.
   */
  public void startBackupClassDataAll(Context context) {
    LogWD.writeMsg(this, 8, "isShowResult: "+ isShowresult);
    if (!isShowresult) return;
    synchronized (this) {
      LogWD.writeMsg(this, 8, "开始备份");
      this.context = context;
      nextClassifyBackup = new NextClassifyBackup();
      CURRENT_CAMERA = CAMERA_PIC_PATH;
      // In the asynchronous way this returns once the PROPFIND is sent, and the run continues in
      // recallHandleSuccess or recallHandleError.
      getNeedBackupDataCamera();
    }
    LogWD.writeMsg(this, 8, "isShowResult: ending");
  }

  // Walks the categories in order and starts on the first one that has data to back up.
  private void getNeedBackupDataCamera() {
    LogWD.writeMsg(this, 8, "有无需要的数据备份");
    // Example: if the lists for CAMERA_PIC_PATH and CAMERA_VIDEO_PATH are null or empty but
    // screenshots has items, the method recurses twice and then checks the SCREENSHOTS_PIC_PATH
    // folder.
    if (CAMERA_PIC_PATH.equals(CURRENT_CAMERA)) {
      List<FileNode> classifyData = DataSourceManager.getInstance().getClassifyData("相册");
      if (!isEmptySize(classifyData)) {
        propFindCameraExist(CAMERA_PIC_PATH);
      }else {
        CURRENT_CAMERA = CAMERA_VIDEO_PATH;
        getNeedBackupDataCamera();
      }
    } else if (CAMERA_VIDEO_PATH.equals(CURRENT_CAMERA)) {
      List<FileNode> classifyData = DataSourceManager.getInstance().getClassifyData("视频");
      if (!isEmptySize(classifyData)) {
        propFindCameraExist(CAMERA_VIDEO_PATH);
      }else {
        CURRENT_CAMERA = SCREENSHOTS_PIC_PATH;
        getNeedBackupDataCamera();
      }
    } else if (SCREENSHOTS_PIC_PATH.equals(CURRENT_CAMERA)) {
      List<FileNode> classifyData = DataSourceManager.getInstance().getClassifyData("截图");
      if (!isEmptySize(classifyData)) {
        propFindCameraExist(SCREENSHOTS_PIC_PATH);
      }else {
        CURRENT_CAMERA = QQ_SAVE_PIC_PATH;
        getNeedBackupDataCamera();
      }
    } else if (QQ_SAVE_PIC_PATH.equals(CURRENT_CAMERA)) {
      List<FileNode> classifyData = DataSourceManager.getInstance().getClassifyData("QQ");
      if (!isEmptySize(classifyData)) {
        propFindCameraExist(QQ_SAVE_PIC_PATH);
      }else {
        CURRENT_CAMERA = WECHAT_SAVE_PIC_PATH;
        getNeedBackupDataCamera();
      }
    } else if (WECHAT_SAVE_PIC_PATH.equals(CURRENT_CAMERA)) {
      List<FileNode> classifyData = DataSourceManager.getInstance().getClassifyData("微信");
      if (!isEmptySize(classifyData)) {
        propFindCameraExist(WECHAT_SAVE_PIC_PATH);
      }else {
        CURRENT_CAMERA = WEIBO_SAVE_PATH;
        getNeedBackupDataCamera();
      }
    } else if (WEIBO_SAVE_PATH.equals(CURRENT_CAMERA)) {
      List<FileNode> classifyData = DataSourceManager.getInstance().getClassifyData("微博");
      if (!isEmptySize(classifyData)) {
        propFindCameraExist(WEIBO_SAVE_PATH);
      }else {
        CURRENT_CAMERA = OTHER_PIC_PATH;
        getNeedBackupDataCamera();
      }
    } else if (OTHER_PIC_PATH.equals(CURRENT_CAMERA)) {
      List<FileNode> classifyData = DataSourceManager.getInstance().getClassifyData("其它");
      if (!isEmptySize(classifyData)) {
        propFindCameraExist(OTHER_PIC_PATH);
      }else {
        // Every category is exhausted, so new runs are allowed again and the continuation is
        // dropped.
        isShowresult = true;
        nextClassifyBackup = null;
        CURRENT_CAMERA = "";
      }
    } else {
      // Reached when backupClassifyData has set CURRENT_CAMERA to "" after the last category, so
      // the continuation fired after that transfer ends the run here.
      isShowresult = true;
      nextClassifyBackup = null;
      CURRENT_CAMERA = "";
    }
  }

  /**
   * A null list counts as empty, so a category the data source does not know is skipped rather
   * than failing.
   */
  private boolean isEmptySize(List<FileNode> data){
    return data == null || data.size() <= 0;
  }

  private void propFindCameraExist(String classifyPath) {
    LogWD.writeMsg(this, 8, "检测路径 classifyPath" + classifyPath);
    // Depth 0 asks only about the folder itself. Task type 2101 routes the reply to
    // recallHandleSuccess (folder exists) or recallHandleError (create it).
    if (TRANSFER_CURRENT_WAY == 1) {
      CURRENT_CAMERA = classifyPath;
      String uploadDevicePhoneDir = InitPhoneBackupActivity.uploadDevicePhoneDir;
      CURRENT_CAMERA_PATH = uploadDevicePhoneDir + "/" + classifyPath;
      CURRENT_CAMERA_PATH = UtilTools.getUTF8CodeInfoFromURL(CURRENT_CAMERA_PATH);
      CURRENT_CAMERA_PATH =
          UtilTools.getURLCodeInfoFromUTF8(CURRENT_CAMERA_PATH);
      PropFindFile FindFile =
          new PropFindFile(CURRENT_CAMERA_PATH,
              RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
              RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
      FindFile.setDepth(0);
      DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, 11, FindFile);
    } else {
      CURRENT_CAMERA = classifyPath;
      String uploadDevicePhoneDir = InitPhoneBackupActivity.uploadDevicePhoneDir;
      CURRENT_CAMERA_PATH = uploadDevicePhoneDir + "/" + classifyPath;
      CURRENT_CAMERA_PATH = UtilTools.getUTF8CodeInfoFromURL(CURRENT_CAMERA_PATH);
      // This branch decodes the path with getUTF8CodeInfoFromURL only for the existence check. It
      // re-encodes the path with getURLCodeInfoFromUTF8 only before MKCOL, so CURRENT_CAMERA_PATH
      // differs between the two outcomes.
      boolean fileExistAtPath = UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(CURRENT_CAMERA_PATH);
      LogWD.writeMsg(this, 8, "是否存在：" + fileExistAtPath);
      if (fileExistAtPath) {
        backupClassifyData(true);
      } else {
        CURRENT_CAMERA_PATH =
            UtilTools.getURLCodeInfoFromUTF8(CURRENT_CAMERA_PATH);
        creatCameraList();
      }
    }
  }

  /**
   * Sends MKCOL for CURRENT_CAMERA_PATH. Success returns as task type 2115, which leads to
   * backupClassifyData(false).
   */
  private void creatCameraList() {
    LogWD.writeMsg(this, 8, "创建---");
    wifiDJniDaoImpl.sendMkcolFolderCommand(CURRENT_CAMERA_PATH, this);
  }

  /**
   * isExist tells backupCameraData whether to look up an existing folder node or register a new
   * one.
   */
  private void backupClassifyData(boolean isExist) {
    LogWD.writeMsg(this, 8, "备份---");
    isShowresult = false;
    // Advancing first lets NextClassifyBackup resume at the right place. For example, while
    // CAMERA_PIC_PATH is being transferred, CURRENT_CAMERA already reads CAMERA_VIDEO_PATH.
    if (CURRENT_CAMERA.equals(CAMERA_PIC_PATH)) {
      CURRENT_CAMERA = CAMERA_VIDEO_PATH;
      List<FileNode> classifyData = DataSourceManager.getInstance().getClassifyData("相册");
      backupCameraData(isExist, CAMERA_PIC_PATH, classifyData);
    } else if (CURRENT_CAMERA.equals(CAMERA_VIDEO_PATH)) {
      CURRENT_CAMERA = SCREENSHOTS_PIC_PATH;
      List<FileNode> classifyData = DataSourceManager.getInstance().getClassifyData("视频");
      backupCameraData(isExist, CAMERA_VIDEO_PATH , classifyData);
    } else if (CURRENT_CAMERA.equals(SCREENSHOTS_PIC_PATH)) {
      CURRENT_CAMERA = QQ_SAVE_PIC_PATH;
      List<FileNode> classifyData = DataSourceManager.getInstance().getClassifyData("截图");
      backupCameraData(isExist, SCREENSHOTS_PIC_PATH, classifyData);
    } else if (CURRENT_CAMERA.equals(QQ_SAVE_PIC_PATH)) {
      CURRENT_CAMERA = WECHAT_SAVE_PIC_PATH;
      List<FileNode> classifyData = DataSourceManager.getInstance().getClassifyData("QQ");
      backupCameraData(isExist, QQ_SAVE_PIC_PATH, classifyData);
    } else if (CURRENT_CAMERA.equals(WECHAT_SAVE_PIC_PATH)) {
      CURRENT_CAMERA = WEIBO_SAVE_PATH;
      List<FileNode> classifyData = DataSourceManager.getInstance().getClassifyData("微信");
      backupCameraData(isExist, WECHAT_SAVE_PIC_PATH, classifyData);
    } else if (CURRENT_CAMERA.equals(WEIBO_SAVE_PATH)) {
      CURRENT_CAMERA = OTHER_PIC_PATH;
      List<FileNode> classifyData = DataSourceManager.getInstance().getClassifyData("微博");
      backupCameraData(isExist, WEIBO_SAVE_PATH, classifyData);
    } else if (CURRENT_CAMERA.equals(OTHER_PIC_PATH)) {
      CURRENT_CAMERA = "";
      List<FileNode> classifyData = DataSourceManager.getInstance().getClassifyData("其它");
      backupCameraData(isExist,OTHER_PIC_PATH,classifyData);
    }
  }

  /**
   * Finds or creates the FileNode for the category's device folder, then opens the transfer screen
   * and starts the upload of classifyData into it.
   */
  private void backupCameraData(boolean isExist, String cameraName,List<FileNode> classifyData){
    LogWD.writeMsg(this, 8, "检索相册 是否存在");
    HashMap<FileNode, List<FileNode>> cameraListDatas =
        DataSourceManager.getInstance().getCameraListDatas();
    FileNode fileNode = null;
    if (isExist) {
      // The first key whose decoded file name equals cameraName wins. If no key matches, fileNode
      // stays null and no transfer is started.
      Set<FileNode> fileNodes = cameraListDatas.keySet();
      Iterator<FileNode> iterator = fileNodes.iterator();
      for (; iterator.hasNext();) {
        FileNode node = iterator.next();
        String cameraFileName = cameraName;
        String name = UtilTools.getUTF8CodeInfoFromURL(node.getFileName());
        if (cameraFileName.equals(name)) {
          fileNode = node;
          break;
        }
      }
    } else {
      // Registering the new folder with an empty list in the shared map lets a later lookup with
      // isExist true find it by name.
      fileNode = new FileNode();
      fileNode.setFileName(cameraName);
      fileNode.setFilePath(CURRENT_CAMERA_PATH);
      fileNode.setFileDevPath(UtilTools.getUTF8CodeInfoFromURL(CURRENT_CAMERA_PATH));
      List<FileNode> newCameraList = new ArrayList<FileNode>();
      cameraListDatas.put(fileNode, newCameraList);
    }
    LogWD.writeMsg(this, 8, "检索相册 是否存在结束");
    if (fileNode != null) {
      LogWD.writeMsg(this, 8, "启动界面---");
      MainFrameHandleInstance.getInstance().showBackupPhoneTransferActivity(context);
      // Passing nextClassifyBackup lets BackupTransferManager continue with CURRENT_CAMERA once
      // this category is done.
      BackupTransferManager.getInstance().startBackupTransfer(classifyData,
          fileNode, context, true, nextClassifyBackup);
    }
  }

  /**
   * 2101 is the PROPFIND reply, meaning the folder exists, and 2115 is the MKCOL reply, meaning it
   * was just created. Other task types are ignored.
   */
  @Override
  public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
    int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
    switch (successTypeID) {
      case 2101:
        backupClassifyData(true);
        break;
      case 2115:
        LogWD.writeMsg(this, 8, "创建回来---");
        backupClassifyData(false);
        break;
      default:
        break;
    }
  }

  /**
   * A failed PROPFIND is treated as a missing folder, so the folder is created. Failures of other
   * task types, 2115 included, are ignored here.
   */
  @Override
  public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
    int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
    switch (successTypeID) {
      case 2101:
        creatCameraList();
        break;
      default:
        break;
    }
  }

  /**
   * Exception and progress reports from the device library are ignored.
   */
  @Override
  public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

  }

  @Override
  public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

  }

  /**
   * Called by BackupTransferManager after a category's transfer and re-runs the category walk from
   * the already advanced CURRENT_CAMERA.
   */
  class NextClassifyBackup implements BackupTransferManager.INextClassifyBackup {

    @Override
    public void nextClassifyDatabackup() {
      getNeedBackupDataCamera();
    }

  }

  public boolean isShowresult() {
    return isShowresult;
  }

  /**
   * Lets callers reopen or block starts directly, bypassing the walk's own resets.
   */
  public void setShowresult(boolean showresult) {
    isShowresult = showresult;
  }
}
