/*
 * Builds a map from each album folder under the device's phone-backup directory to at most two
 * preview files, listing the folders one at a time. startGetCameraList lists the root directory;
 * the first result fills the cameraList queue and the shared cameraListDatas map with empty lists,
 * then getCameraChildList lists the queue head, fills its preview list, removes it and repeats
 * until the queue is empty. When TRANSFER_CURRENT_WAY is 1 each listing is an asynchronous WebDAV
 * request answered through the recall callbacks; otherwise getFileListForStorage lists
 * synchronously and calls back into getCameraChildList. Handler message 4 is sent when the walk
 * ends or the root listing fails, and isGetCameraList stays true until then.
 */
package com.SelvoTro.newphonebackup.datasourcehandler;

import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.SelvoTro.BaiduCloud.baiduDownload.adapter.item.FileAdapterType;
import com.SelvoTro.newphonebackup.activity.InitPhoneBackupActivity;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;
import com.renvenix.httpserver.HttpserverInstanse;
import com.renvenix.logmanage.LogWD;
import com.renvenix.utils.Constants;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GetCameraListData implements IRecallHandle {

    /**
     * Read from FunctionSwitch when the class loads; the value 1 selects the WebDAV request in
     * both the root and the album listing steps.
     */
    public static final int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;

    protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();

    /**
     * Queue of albums still to be listed; its head is the album whose listing is outstanding, so
     * removeFirst must run only after that album's result or failure has been handled.
     */
    private LinkedList<FileNode> cameraList = new LinkedList<>();

    /**
     * True until the first root result is handled, and it decides whether an incoming listing is
     * the root or an album; it is never set back, so an instance walks the tree once.
     */
    private boolean isCameraListFolder = true;
    /**
     * Set by startGetCameraList and cleared only where message 4 is posted, so callers can poll it
     * to see whether a walk is still running.
     */
    private boolean isGetCameraList = false;

    public String deviceCameraListPath = InitPhoneBackupActivity.uploadDevicePhoneDir;

    /**
     * Supplied by the caller and filled in place; each album node is a key whose list is the
     * preview files.
     */
    private HashMap<FileNode, List<FileNode>> cameraListDatas;
    private HashMap<FileNode, Integer> cameraListNum;
    private Handler mHandler;

    public GetCameraListData(HashMap<FileNode, List<FileNode>> cameraListDatas, Handler mHandler) {
        this.cameraListDatas = cameraListDatas;
        this.mHandler = mHandler;

        // Runs the path through getUTF8CodeInfoFromURL and then getURLCodeInfoFromUTF8, the same
        // pair applied before each album listing, so root and album paths reach the listing calls
        // in the same form.
        deviceCameraListPath = UtilTools.getUTF8CodeInfoFromURL(deviceCameraListPath);
        deviceCameraListPath = UtilTools.getURLCodeInfoFromUTF8(deviceCameraListPath);

    }


    /**
     * In the storage branch the whole walk runs on the calling thread before this returns; in the
     * WebDAV branch it returns at once and the callbacks continue the walk.
     */
    public void startGetCameraList() {
        isGetCameraList = true;

        if (TRANSFER_CURRENT_WAY == 1) {
            wifiDJniDaoImpl.sendGetChildFileList(deviceCameraListPath, this);

        } else {
            getFileListForStorage(deviceCameraListPath);
        }
    }

    /**
     * Creates one album node per folder entry, registers an empty preview list for it and queues
     * it; the path is decoded and cut by subStringHttp, so the later listing starts from the
     * device path.
     */
    private void setCameraList(List<ReceiveWebdavProfindFileInfo> listFolderInfo) {
        for (ReceiveWebdavProfindFileInfo receiveWebdavProfindFileInfo : listFolderInfo) {
            FileNode fileNode = new FileNode();
            String fileName = UtilTools.getUTF8CodeInfoFromURL(receiveWebdavProfindFileInfo.getFileName());
            String filePath = UtilTools.getUTF8CodeInfoFromURL(receiveWebdavProfindFileInfo.getFilePath());
            filePath = subStringHttp(filePath);

            String time = UtilTools.getUTF8CodeInfoFromURL(receiveWebdavProfindFileInfo.getFileTime());
            fileNode.setFileCreateTime(time);
            fileNode.setFileName(fileName);
            fileNode.setFilePath(filePath);

            List<FileNode> fileNodes = new ArrayList<>();
            cameraListDatas.put(fileNode, fileNodes);

            cameraList.add(fileNode);
        }
    }

    @NonNull
    private String subStringHttp(String filePath) {
        int i;
        if (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE
                || Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_OTGDEVICE
                || Constants.loginDeviceType == Constants.LoginDdevice.DEFAULTDEVICE) {

            i = filePath.indexOf("/card0/");
            if (i < 0) {
                i = filePath.indexOf("/card1/");
            }
        } else {
            i = filePath.indexOf("/data/");
        }
        if (i>-1) {
            filePath = filePath.substring(i);
        }
        return filePath;
    }

    /**
     * On an empty queue this is the only normal end of the walk: it clears isGetCameraList and
     * posts message 4.
     */
    private void getCameraChildList() {
        if (cameraList.size() != 0) {
            String filePath = cameraList.getFirst().getFilePath();
            filePath = UtilTools.getURLCodeInfoFromUTF8(UtilTools.getUTF8CodeInfoFromURL(filePath));
            if (TRANSFER_CURRENT_WAY == 1) {
                wifiDJniDaoImpl.sendGetChildFileList(filePath, this);

            } else {
                getFileListForStorage(filePath);
            }

        } else {
            isGetCameraList = false;
            mHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Keeps up to two entries of the head album whose names do not start with "."; the size check
     * runs before each add, so the list never grows past two. Example: ".thumb", "a.jpg", "b.jpg",
     * "c.jpg" give [a.jpg, b.jpg], and the loop stops on "c.jpg".
     */
    private void setCameraChildList(List<ReceiveWebdavProfindFileInfo> listAppInfo) {

        FileNode fileNode = cameraList.getFirst();
        List<FileNode> fileNodes = cameraListDatas.get(fileNode);

        for (ReceiveWebdavProfindFileInfo pFileInfo : listAppInfo) {
            FileNode file = new FileNode();
            String path = pFileInfo.getFilePath();
            String fileDevPath = subStringHttp(path);
            String name = pFileInfo.getFileName();
            String size = pFileInfo.getFileSize();
            // File times are formatted as GMT dates here, while album nodes keep the decoded raw
            // time string.
            String time = UtilTools.formatGMTDate(pFileInfo.getFileTime());
            String limit = pFileInfo.getFileUserPerm();
            String type = UtilTools.getFileTypeFromName(name);
            int fileTypeMarked = FileAdapterType.getFileTypeMarked(type);

            file.setFileName(name);
            file.setFileDevPath(fileDevPath);
            file.setFilePath(path);
            file.setFileSize(size);
            file.setFileCreateTime(time);
            file.setLimit(limit);
            file.setFileType(type);
            file.setFileTypeMarked(fileTypeMarked);

            if (fileNodes.size() >= 2) {
                break;

            } else {
                if (!name.startsWith(".")) {
                    fileNodes.add(file);
                }
            }
        }
    }

    /**
     * Synchronous listing on the storage device; a null result for the album folder ends the walk
     * and posts message 4, and a null result for an album skips that album.
     */
    private void getFileListForStorage(String filePath) {
        String utf8CodeInfoFromURL = UtilTools.getUTF8CodeInfoFromURL(filePath);
        LogWD.writeMsg(this, 8, "filePath: " + utf8CodeInfoFromURL);
        // The storage API gets the decoded, cut device path, while the WebDAV request gets the
        // encoded one.
        String devicePath = subStringHttp(utf8CodeInfoFromURL);
        List<FileInfo> fileListForPath = UStorageDeviceCommandAPI.getInstance().getFileListForPath(devicePath, 0, -1, 1, true);
        if (fileListForPath != null) {
            if (isCameraListFolder) {
                isCameraListFolder = false;
                setStroageCameraList(fileListForPath);
                getCameraChildList();
            } else {
                setStorageCameraChildList(fileListForPath);
                // Removed only after setStorageCameraChildList has read the head through getFirst.
                cameraList.removeFirst();
                // Each album adds nested calls on this thread until the queue is empty.
                getCameraChildList();
            }
        } else if (isCameraListFolder) {
            isGetCameraList = false;
            mHandler.sendEmptyMessage(4);
        } else {
            cameraList.removeFirst();
            getCameraChildList();
        }
    }

    /**
     * Storage counterpart of setCameraChildList, with the same two-entry limit and dot-name rule;
     * no permission is set, and the path is a URL on the local HTTP server.
     */
    private void setStorageCameraChildList(List<FileInfo> fileListForPath) {
        FileNode fileNode = cameraList.getFirst();
        List<FileNode> fileNodes = cameraListDatas.get(fileNode);

        for (FileInfo fileInfo : fileListForPath) {
            FileNode file = new FileNode();
            String fileDevPath = UtilTools.getURLCodeInfoFromUTF8(fileInfo.getFilePath());
            String path = "http://127.0.0.1:" + HttpserverInstanse.getInstance().getPort() + fileDevPath;
            String name = fileInfo.getFileName();
            String size = fileInfo.getFileSize() + "";
            // The modification time is stored as the node's create time.
            String time = UtilTools.getTimeFromLong(fileInfo.getFileMotifyTime());
            String type = UtilTools.getFileTypeFromName(name);
            int fileTypeMarked = FileAdapterType.getFileTypeMarked(type);

            file.setFileName(name);
            file.setFileDevPath(fileDevPath);
            file.setFilePath(path);
            file.setFileSize(size);
            file.setFileCreateTime(time);
            file.setFileType(type);
            file.setFileTypeMarked(fileTypeMarked);

            if (fileNodes.size() >= 2) {
                break;

            } else {
                if (!name.startsWith(".")) {
                    fileNodes.add(file);
                }
            }
        }
    }

    private void setStroageCameraList(List<FileInfo> fileListForPath) {
        for (FileInfo fileInfo : fileListForPath) {
            FileNode fileNode = new FileNode();
            String fileName = UtilTools.getUTF8CodeInfoFromURL(fileInfo.getFileName());
            String fileDevPath = UtilTools.getURLCodeInfoFromUTF8(fileInfo.getFilePath());
            String path = "http://127.0.0.1:" + HttpserverInstanse.getInstance().getPort() + fileDevPath;

            // The raw long time is turned into a string and passed through the decode call, not
            // formatted as a date.
            String time = UtilTools.getUTF8CodeInfoFromURL(fileInfo.getFileMotifyTime() + "");
            fileNode.setFileCreateTime(time);
            fileNode.setFileName(fileName);
            fileNode.setFilePath(path);
            fileNode.setFileDevPath(fileDevPath);

            List<FileNode> fileNodes = new ArrayList<>();
            cameraListDatas.put(fileNode, fileNodes);

            cameraList.add(fileNode);
        }
    }


    /**
     * Only task type 2101 is handled. The first success is the root listing, whose folder entries
     * become albums; every later one is an album listing, whose file entries from getListAppInfo
     * become previews.
     */
    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 2101:

                ReceiveWebdavProfindFileList rwpf = (ReceiveWebdavProfindFileList) taskreceive.getReceiveData();

                //展示文件夹数据
                if (isCameraListFolder) {
                    isCameraListFolder = false;
                    List<ReceiveWebdavProfindFileInfo> listFolderInfo = rwpf.getListFolderInfo();
                    setCameraList(listFolderInfo);
                    getCameraChildList();

                } else {
                    List<ReceiveWebdavProfindFileInfo> listAppInfo = rwpf.getListAppInfo();
                    setCameraChildList(listAppInfo);
                    cameraList.removeFirst();
                    getCameraChildList();
                }

                break;
        }
    }

    /**
     * A root failure ends the walk with message 4; an album failure skips that album and goes on
     * with the next.
     */
    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 2101:
                //展示文件夹数据

                if (isCameraListFolder) {
                    // Blocks whatever thread delivers this callback for 1.5 seconds before message
                    // 4 is posted.
                    SystemClock.sleep(1500);
                    isGetCameraList = false;
                    mHandler.sendEmptyMessage(4);
                } else {
                    cameraList.removeFirst();
                    getCameraChildList();
                }
                break;
        }
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        recallHandleError(tasksend, taskreceive);
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

    }

    public boolean isGetCameraList() {
        return isGetCameraList;
    }

    public void setGetCameraList(boolean getCameraList) {
        isGetCameraList = getCameraList;
    }
}
