/*
 * Saves a whole contact list as a single JSON array in one cache file and reads it back, using
 * Gson to convert between the text and UserBean objects. backup overwrites the file with the given
 * list. deletePointBackUpUser reads the cached list, drops contacts by id, and writes the rest
 * back through backup. Access goes through a lazily created singleton, and deletePointBackUpUser
 * is synchronized so its read-modify-write runs one call at a time on that instance.
 */
package com.SelvoTro.newContactBackup.util;

import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.SelvoTro.newContactBackup.entity.UserBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BackUpUtil {
    private static final String CACHE_FILE_NAME = "backup.block";
    private static final String CACHE_FILE_PATH = BackupConstants.BACK_UP_CACHE_DATA + CACHE_FILE_NAME;

    private static BackUpUtil mInstance;

    private BackUpUtil() {

    }

    public static BackUpUtil getInstance() {
        if (mInstance == null) {
            synchronized (BackUpUtil.class) {
                // The second null check inside the lock keeps two threads that both passed the
                // first check from each creating an instance.
                if (mInstance == null) {
                    mInstance = new BackUpUtil();
                }
            }
        }
        return mInstance;
    }

    private String getCache() {
        // Stays null unless the folder check passes and the file exists, so callers get null, not
        // an empty string, when there is no cache.
        String data = null;
        boolean isExist = FileUtil.isFolderCreated(BackupConstants.BACK_UP_CACHE_DATA);
        if (isExist) {
            File file = new File(CACHE_FILE_PATH);
            if (file.exists()) {
                data = FileUtil.readStringFile(CACHE_FILE_PATH);
            }
        }

        return data;
    }

    public List<UserBean> getContactCache() {
        List<UserBean> beanList = null;
        String data = getCache();
        if (data != null) {
            // The anonymous TypeToken subclass keeps the generic List<UserBean> type, so Gson
            // builds UserBean elements instead of generic maps.
            beanList = new Gson().fromJson(data, new TypeToken<List<UserBean>>() {
            }.getType());
        }
        return beanList;
    }


    public boolean backup(final List<UserBean> userList) {
        boolean isSuccess = false;
        // A null list writes nothing and returns false; an empty list is written as an empty
        // array, so the last remaining contact can be removed from the file.
        if (userList != null) {
            String tempData = new Gson().toJson(userList);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            isSuccess = FileUtil.writeFile(CACHE_FILE_PATH, tempData.getBytes());
        }
        return isSuccess;
    }

    /**
     * 删除本地备份
     */
    public synchronized boolean deletePointBackUpUser(final List<UserBean> deleteUserList) {
        //删除备份缓存中deleteUserList元素，然后再重新写入缓存文件
        boolean isSuccessful = false;
        if (deleteUserList == null || deleteUserList.size() == 0) {
            return isSuccessful;
        }
        try {
            // With no cache this is null, addAll throws, and the catch leaves the result false.
            final List<UserBean> userList = getContactCache();
            final List<UserBean> remainList = new ArrayList<>();
            remainList.addAll(userList);
            // Matches by id. For example, cached ids [1,2,3] with delete ids [2,9] leave [1,3]; id
            // 9 matches nothing and is ignored.
            for (int i = 0; i < deleteUserList.size(); i++) {
                for (int j = 0; j < userList.size(); j++) {
                    if (deleteUserList.get(i).getUserId() == userList.get(j).getUserId()) {
                        remainList.remove(userList.get(j));
                        break;//找到该用户后，跳出第二个for循环
                    }
                }
            }
            // The write runs on the calling thread, so true means the file was saved.
            isSuccessful = backup(remainList);
        } catch (Exception e) {
        }

        return isSuccessful;
    }

    public boolean deleteBackUpFile() {
        // Removes the whole cache file, not individual contacts.
        return FileUtil.deleteFile(CACHE_FILE_PATH);
    }
}
