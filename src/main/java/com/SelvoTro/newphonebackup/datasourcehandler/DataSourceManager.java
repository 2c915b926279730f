/*
 * Holds, in one lazily created shared instance, the lists and maps that describe the device's
 * files by backup state and by category. The calls need this order: initGetData clears the earlier
 * results and collects every file, initIsBackupData hands that result and the two backup-state
 * lists to ContrastDataIsBackup, and initClassifyData sorts the not-backed-up list into category
 * lists and display groups. initCameraListData fills the album map on its own. Getters return the
 * live collections rather than copies, so changes made by callers or by the add and remove methods
 * are seen by every other user.
 */
package com.SelvoTro.newphonebackup.datasourcehandler;

import android.content.Context;
import android.os.Handler;

import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 *
 * @Ttile DataSourceManager
 * @Description 设备每个分类文件信息的管理
 */
public class DataSourceManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DataSourceManager instance;
    private static Lock mLock = new ReentrantLock();

    private GetAllDataSourceHandler mGgetAllDataSourceHandler;
    private List<FileNode> allBackupData;
    private ContrastDataIsBackup mContrastDataIsBackup;
    private ClassifyBackupData mClassifyBackupData;
    private GetCameraListData mGetCameraListData;

    private List<FileNode> hasBackupData = new ArrayList<FileNode>();
    private List<FileNode> noBackupData = new ArrayList<FileNode>();
    private HashMap<String, List<FileNode>> classifyMap = new HashMap<>();
    private HashMap<Integer, List<FileNode>> groupShowData = new LinkedHashMap<>();
    private HashMap<FileNode, List<FileNode>> cameraListDatas = new HashMap<>();
    private List<FileNode> cameraPicBackupData = new ArrayList<>();
    private List<FileNode> cameraVideoBackupData = new ArrayList<>();
    private List<FileNode> screenShotsBackupData = new ArrayList<>();
    private List<FileNode> qqBackupData = new ArrayList<>();
    private List<FileNode> weChatBackupData = new ArrayList<>();
    private List<FileNode> weiboBackupData = new ArrayList<>();
    private List<FileNode> otherBackupData = new ArrayList<>();

    /**
     * 临时保存的数据
     */
    private FileNode tempFileNode;
    private ArrayList<FileNode> tempFleNodes;


    private DataSourceManager() {
    }

    /**
     * The check is repeated while holding the lock, so a thread that waited on the lock does not
     * replace the instance the first thread has just made.
     */
    public static DataSourceManager getInstance() {
        if (instance == null) {
            mLock.lock();
            if (instance == null) {
                instance = new DataSourceManager();
            }
            mLock.unlock();
        }
        return instance;
    }

    public void initData(Context context) { }

    /**
     * Clearing first keeps entries from an earlier scan out of the new results.
     */
    public void initGetData(Context context, Handler handler) {
        /** 初始化数据信息*/
        clearList();

        mGgetAllDataSourceHandler = new GetAllDataSourceHandler(context);
        // The scan runs inside this call and replaces allBackupData with a new list rather than
        // clearing the old one.
        allBackupData = mGgetAllDataSourceHandler.getAllBackupData(handler);
    }

    /**
     * Only helpers that already exist are updated; helpers created later get the handler passed to
     * their own init methods.
     */
    public void changHandler(Handler handler) {
        if(mGgetAllDataSourceHandler != null) {
            mGgetAllDataSourceHandler.setHandler(handler);
        }
        if(mContrastDataIsBackup != null) {
            mContrastDataIsBackup.setHandler(handler);
        }
    }

    /**
     * Needs initGetData to have run first, otherwise allBackupData is still null when it is passed
     * on.
     */
    public void initIsBackupData(Handler handler, SpUtils spUtils) {
        mContrastDataIsBackup = new ContrastDataIsBackup();
        mContrastDataIsBackup.contrastDataIsBackup(allBackupData, hasBackupData, noBackupData, handler, spUtils);
    }

    /**
     * 将未备份的数据分好类
     */
    public void initClassifyData() {
        // The category lists and classifyMap are the fields of this class, so the classifier fills
        // them in place, and clearList empties them before the next scan.
        mClassifyBackupData = new ClassifyBackupData(classifyMap, noBackupData, cameraPicBackupData,
                cameraVideoBackupData,  screenShotsBackupData, qqBackupData, weChatBackupData,
                weiboBackupData, otherBackupData);
        mClassifyBackupData.classIfybackupData();

        // groupShowData is a LinkedHashMap, so groups keep the order in which they are put in.
        mClassifyBackupData.getGroupShowData(groupShowData);
    }

    /**
     * 得到手机中的相册文件夹数据。
     * @param handler
     */
    public void initCameraListData(Handler handler) {
        mGetCameraListData = new GetCameraListData(cameraListDatas, handler);
        mGetCameraListData.startGetCameraList();
    }

    /**
     * 得到所有的备份数据
     * @return
     */
    public List<FileNode> getAllData() {
        return allBackupData;
    }

    /**
     * 获取已备份的数据
     * @return
     */
    public List<FileNode> getHasBackupData() {
        return hasBackupData;
    }

    /**
     * 获取未备份的数据
     * @return
     */
    public List<FileNode> getNoBackupData() {
        return noBackupData;
    }

    /**
     * 用于显示分类结果的Map
     * @return
     */
    public HashMap<Integer, List<FileNode>> getGroupShowData() {
        return groupShowData;
    }

    public HashMap<FileNode, List<FileNode>> getCameraListDatas() {
        return cameraListDatas;
    }

    /**
     * 得到某个分类的文件列表
     * @param key 文件的类型
     * @return
     */
    public List<FileNode> getClassifyData(String key) {
        // Returns null for a key that has no category list.
        return classifyMap.get(key);
    }

    /**
     * 统计分类后的所有数据
     * @return
     */
    public HashMap<String, List<FileNode>> getClassifyMapData() {
        return classifyMap;
    }

    public boolean addHasBackupData(FileNode fileNode) {
        return hasBackupData.add(fileNode);
    }

    public boolean removeNoBackupData(FileNode fileNode) {
        return noBackupData.remove(fileNode);
    }

    public boolean removeNoClassifyData(String key,  FileNode fileNode) {
        // Throws NullPointerException when the key has no entry in classifyMap.
        return classifyMap.get(key).remove(fileNode);
    }

    /**
     * Sums the sizes, which are stored as decimal strings. For example, "1024" and "2048" give
     * 3072. An empty list gives 0, and a size that is not a number throws NumberFormatException.
     */
    public long getAllHasBackupDataSize() {
        long releaseSize = 0;
        for(FileNode fileNode : hasBackupData) {
            long length = Long.parseLong(fileNode.getFileSize());
            releaseSize += length;
        }
        return releaseSize;
    }

    public long getAllNoBackupDataSize() {
        long releaseSizeAble = 0;

        for(FileNode fileNode : noBackupData) {
            releaseSizeAble += Long.parseLong(fileNode.getFileSize());
        }
        return releaseSizeAble;
    }

    public FileNode getTempFileNode() {
        return tempFileNode;
    }

    public void setTempFileNode(FileNode tempFileNode) {
        this.tempFileNode = tempFileNode;
    }

    public ArrayList<FileNode> getFtempFleNodes() {
        return tempFleNodes;
    }

    public void setFtempFleNodes(ArrayList<FileNode> ftempFleNodes) {
        this.tempFleNodes = ftempFleNodes;
    }

    /**
     * Number of files the scanner has added so far; it is 0 before initGetData has created the
     * scanner.
     */
    public int getCurrentFindData() {
        int allDatas = 0;
        if(mGgetAllDataSourceHandler != null) {
            allDatas = mGgetAllDataSourceHandler.getCount();
        }
        return allDatas;
    }

    /**
     * Returns false until initCameraListData has created the album loader.
     */
    public boolean isGetCameraList() {
        if(mGetCameraListData != null) {
            return mGetCameraListData.isGetCameraList();
        }
        return false;
    }

    /**
     * allBackupData, tempFileNode and tempFleNodes are not touched here.
     */
    private void clearList() {
        hasBackupData.clear();
        noBackupData.clear();
        classifyMap.clear();
        groupShowData.clear();
        cameraListDatas.clear();
        cameraPicBackupData.clear();
        cameraVideoBackupData.clear();
        screenShotsBackupData.clear();
        qqBackupData.clear();
        weChatBackupData.clear();
        weiboBackupData.clear();
        otherBackupData.clear();
    }

}
