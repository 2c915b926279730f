/*
 * Exposes the backup-record operations through one process-wide instance that forwards every call
 * to a PhoneBackupOpt. initDao must run with a Context before any other method, because it creates
 * the delegate that the forwarding methods use directly. The getDataBase and closeDataBase pair,
 * together with the overloads that take an SQLiteDatabase, lets a caller run many checks on one
 * open handle.
 */
package com.SelvoTro.newphonebackup.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.SelvoTro.newphonebackup.bean.PhoneBackupInfo;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PhoneBackupSqlManager {

    /**
     * Created lazily by getInstance on first use.
     */
    private static PhoneBackupSqlManager instance;
    /**
     * Held only while instance is still null, around the second null check and the construction.
     */
    private static Lock mLock = new ReentrantLock();
    /**
     * Null until initDao is called; any forwarding call made before then throws
     * NullPointerException.
     */
    private PhoneBackupOpt mPhoneBackupOpt;

    private PhoneBackupSqlManager() {
        super();
    }

    public static PhoneBackupSqlManager getInstance() {
        if (instance == null) {
            mLock.lock();
            if (instance == null) {
                instance = new PhoneBackupSqlManager();
            }
            mLock.unlock();
        }
        return instance;
    }

    /**
     * Calling this again replaces the delegate with one built on the new Context.
     */
    public void initDao(Context context) {
        this.mPhoneBackupOpt = new PhoneBackupOpt(context);
    }

    public boolean addHasBackupList(PhoneBackupInfo phoneBackupInfo){
        return mPhoneBackupOpt.addHasBackupList(phoneBackupInfo);
    }

    public boolean addHasBackupList(PhoneBackupInfo phoneBackupInfo, SQLiteDatabase db){
        return mPhoneBackupOpt.addHasBackupList(phoneBackupInfo, db);
    }

    /**
     * 更新历史备份列表的相机列表信息
     * @param phoneBackupInfo
     * @return
     */
    public boolean updataCameraList(PhoneBackupInfo phoneBackupInfo){
        return mPhoneBackupOpt.updataCameraList(phoneBackupInfo);
    }

    /**
     * 根据 sn、name、size、time去删除备份记录
     * @param sn
     * @param name
     * @param size
     * @param time
     * @return
     */
    public boolean deleteBackupRecord(String sn, String name, long size, long time){
        return mPhoneBackupOpt.deleteBackupRecord(sn, name, size, time);
    }

    /**
     * 根据 sn、defaultpath去删除备份记录
     *
     * @param sn
     * @param defaultpath
     * @return
     */
    public boolean deleteBackupRecord(String sn, String defaultpath){
        return mPhoneBackupOpt.deleteBackupRecord(sn, defaultpath);
    }

    public PhoneBackupInfo getPhoneBackupInfo(String sn, String name,long size,long time, String defaultpath){
        return mPhoneBackupOpt.getPhoneBackupInfo(sn, name, size, time, defaultpath);
    }

    /**
     * True when a record matches all five key fields; the lookup opens and closes the shared
     * database itself.
     */
    public boolean isHasBackup(String sn, String name,long size,long time, String defaultpath){
        PhoneBackupInfo phoneBackupInfo = mPhoneBackupOpt.getPhoneBackupInfo(sn, name, size, time, defaultpath);
        return phoneBackupInfo != null;
    }

    /**
     * Same check on a handle the caller holds, for loops that keep one database open.
     */
    public boolean isHasBackup(String sn, String name,long size,long time, SQLiteDatabase db, String defaultpath){
        PhoneBackupInfo phoneBackupInfo = mPhoneBackupOpt.getPhoneBackupInfo(sn, name, size, time,db, defaultpath);
        return phoneBackupInfo != null;
    }

    public List<PhoneBackupInfo> getAllHasBackupList(){
        return mPhoneBackupOpt.getAllHasBackupList();
    }

    /**
     * Opens the shared handle for the overloads that take a database; pair each call with
     * closeDataBase.
     */
    public SQLiteDatabase getDataBase() {
        return mPhoneBackupOpt.getDataBase();
    }
    public void closeDataBase() {
        mPhoneBackupOpt.closeDataBase();
    }
}
