/*
 * Picks a storage root on the connected device, makes sure a chain of backup folders exists under
 * it, and then loads the phone's local backup data on a background thread. initBackupData sends a
 * directory-list request of type 410 with this object as the callback, and the result chooses a
 * root and builds the folder paths. Each folder is then probed with a depth-0 PROPFIND of type
 * 2101. A probe that succeeds moves currtTestPath to the next folder; a failed probe creates the
 * folder with MKCOL, and the 2115 success branch also moves on. When the chain is walked, or a
 * listing or create fails, getBackupData scans, marks and classifies the data and reports to the
 * caller's Handler with messages 1 and 0.
 */
package com.SelvoTro.AutoBackup.Util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.SelvoTro.newphonebackup.database.PhoneBackupSqlManager;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.utils.GetPhoneMac;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.logmanage.LogWD;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The single shared instance holds the folder-walk state in currtTestPath and the path fields, and
 * each callback reads that state to choose its next request.
 */
public class InitBackupDataInstance implements IRecallHandle{
    private static InitBackupDataInstance instance;
    /**
     * Sends the MKCOL requests in ceratDir, with this object as the callback.
     */
    protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();

    //默认的创建备份文件夹的路径
    public static String uploadDeviceDir = "Backup";
    /**
     * These are static and get rewritten with a storage-root prefix. They stay prefixed across
     * calls, which is why setBackupSavePath tests startsWith() before prefixing again.
     */
    public static String uploadDeviceDirs = "Backup/Phone Backup";
    /**
     * Built in setBackupSavePath as uploadDeviceDirs + "/" + Build.MODEL + "(" + MAC without
     * colons + ")" and then URL-encoded; model M with MAC aa:bb:cc:dd:ee:ff gives ".../Phone
     * Backup/M(aabbccddeeff)" before encoding.
     */
    public String uploadDevicePhoneDir = "";//创建备份路径（一级目录）
    /**
     * Probed after the phone folder as the last step of the walk; this class never assigns it, so
     * it holds whatever other code set, empty by default.
     */
    public String uploadDevicePhoneDirs = "";//创建备份路径（二级目录）
    /**
     * Folder whose probe or create is in flight; the success callbacks compare it with the path
     * fields to pick the next step, so it must hold exactly the string last probed.
     */
    public String currtTestPath;//当前所操作的路径
    public Context mContext;
    /**
     * Static so getInstance can guard creation before any instance exists.
     */
    private static Lock mLock = new ReentrantLock();
    private Handler mHandler;
    private SpUtils spUtils;
    /**
     * True from initBackupData until the background load has finished, so it covers the whole
     * folder walk as well as the scan.
     */
    private boolean isGetData = false;
    /**
     * Lets setmHandler replay message 1 to a handler that is registered after the full scan has
     * completed.
     */
    private boolean isScanAllDataFinish = false; // 是否扫描所有数据完毕

    private InitBackupDataInstance() {

    }

    /**
     * Takes the lock only while the instance is still null, and checks again inside the lock so
     * that two first callers end up with a single instance.
     */
    public static InitBackupDataInstance getInstance() {
        if (instance == null) {
            mLock.lock();
            if (instance == null) {
                instance = new InitBackupDataInstance();
            }
            mLock.unlock();
        }
        return instance;
    }


    /**
     * 初始化被备份的数据
     *
     */
    public void initBackupData(Context context, Handler handler) {
    	mContext = context; 
    	mHandler = handler;
        spUtils = new SpUtils(context);
        isGetData = true;
        getRootFile();
    }

    /**
     * 开始加载手机里面的本地数据
     */
    private void getBackupData(final Context context) {
        // Runs on a new thread because the data-source calls do the scanning; results reach the UI
        // only as handler messages sent from this thread.
        new Thread() {
            public void run() {
            	LogWD.writeMsg(this, 8, "加载数据: ");
                //开启未备份文件读取数据
                isScanAllDataFinish = false;
                DataSourceManager.getInstance().initGetData(context,mHandler);
                // Set before message 1, so a handler installed later through setmHandler still
                // gets the scan-finished signal.
                isScanAllDataFinish = true;
                mHandler.sendEmptyMessage(1);
                // Marking which items are already backed up uses the spUtils created in
                // initBackupData.
                DataSourceManager.getInstance().initIsBackupData(mHandler, spUtils);
                //分类数据
                DataSourceManager.getInstance().initClassifyData();

                // Cleared before message 0, so a receiver of 0 sees loading as finished.
                isGetData = false;
                mHandler.sendEmptyMessage(0);
            }
        }.start();
    }
    /**
     * 获取根目录，从跟目录中去获取选择的备份目录
     */
    private void getRootFile() {
        LogWD.writeMsg(this, 8, "*******************************************getRootFile");
        GetUserDirList GUDirList = new GetUserDirList(RegistDeviceUserInfoInStance.getInstance()
                .getRegestDeviceUserInfo().getUserInfoBean().getUname(),
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());

        // 410 is the task type that both callbacks switch on for this listing request.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 410, GUDirList);
    }
   /**
     * 设置备份到盒子文件路径
     * @param adlist
     */
    private void setBackupSavePath(AclDirList adlist) {
        LogWD.writeMsg(this, 8, "获取成功回来: ");
        List<AclPathInfo> listAclInfo = adlist.getListAclInfo();
        // With an empty list no path is rebuilt, and the probe that follows uses whatever
        // currtTestPath already held.
        if (listAclInfo.size() != 0) {
            //设置目的地址
            AclPathInfo aclPathInfo = null;
            // A TRANSFER_CURRENT_WAY of 1 forces the first root even when several roots exist.
            if (listAclInfo.size() == 1 || FunctionSwitch.TRANSFER_CURRENT_WAY == 1) {
                //设备只有一个目录可存储，则存储到此方法里
                aclPathInfo = listAclInfo.get(0);
            } else if (listAclInfo.size() > 1) {
                SpUtils spUtils = new SpUtils(mContext);
                String defaultPath = spUtils.getString("DEFAULT_BACKUP_PATH", "");
                LogWD.writeMsg(this, 8, "defaultPath: " + defaultPath);
                // A saved path that matches no listed root falls back to the first root, but the
                // saved value is left as it is, so that root is chosen again if it reappears.
                if (!"".equals(defaultPath)) {
                    for (AclPathInfo pathInfo : listAclInfo) {
                        if (defaultPath.equals(pathInfo.getPath())) {
                            aclPathInfo = pathInfo;
                            break;
                        }
                    }
                    //默认路径不在列表中时取第一个
                    if (aclPathInfo == null) {
                        aclPathInfo = listAclInfo.get(0);
                    }
                } else {
                    //没有默认路径时取第一个并保存为默认路径
                    aclPathInfo = listAclInfo.get(0);
                    // Only the case with no saved path stores a default, so the first root seen
                    // becomes the remembered choice.
                    spUtils.putString("DEFAULT_BACKUP_PATH", aclPathInfo.getPath());
                }
            }
            LogWD.writeMsg(this, 8, "aclPathInfo.getPath(): " + aclPathInfo.getPath());
            LogWD.writeMsg(this, 8, "uploadDeviceDir: " + uploadDeviceDir);
            //默认路径加上盒子的目录
            if (!uploadDeviceDir.startsWith(aclPathInfo.getPath() + "/")) {
                LogWD.writeMsg(this, 8, "aclPathInfo.getPath(): " + aclPathInfo.getPath());
                // Reset to the bare names first so that switching roots replaces the old prefix
                // instead of stacking it: "Disk1/Backup" with root "Disk2" fails the startsWith
                // test and becomes "Disk2/Backup", not "Disk2/Disk1/Backup".
                uploadDeviceDir = "Backup";
                uploadDeviceDirs = "Backup/Phone Backup";
                uploadDeviceDir = aclPathInfo.getPath() + "/" + uploadDeviceDir;
                uploadDeviceDirs = aclPathInfo.getPath() + "/" + uploadDeviceDirs;
            }
            LogWD.writeMsg(this, 8, "uploadDeviceDir: " + uploadDeviceDir);
            LogWD.writeMsg(this, 8, "uploadDeviceDirs: " + uploadDeviceDirs);

            // The walk starts at the top folder and goes uploadDeviceDir, uploadDeviceDirs,
            // uploadDevicePhoneDir, then uploadDevicePhoneDirs.
            currtTestPath = uploadDeviceDir;//备份根目录
            //备份手机目录文件名
            String adresseMAC = GetPhoneMac.recupAdresseMAC(mContext);
            adresseMAC = adresseMAC.replace(":", "");
            uploadDevicePhoneDir = uploadDeviceDirs + "/" + Build.MODEL + "(" + adresseMAC + ")";
            uploadDevicePhoneDir = UtilTools.getURLCodeInfoFromUTF8(uploadDevicePhoneDir);
        }
        //备份路径，判断是否存在
        isExistDir(currtTestPath);
    }
    /**
     * 备份路径，判断是否存在
     * @param filePath 路径
     */
    private void isExistDir(String filePath){
        LogWD.writeMsg(this, 8, "路径是否存在: ");
        //将编码的路径装成utf-8在转回到ascii码
        String path = UtilTools.getUTF8CodeInfoFromURL(filePath);
        path = UtilTools.getURLCodeInfoFromUTF8(path);
        PropFindFile FindFile = new PropFindFile(
                path,
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort()
        );
        // Depth 0 asks about the folder itself and not its children, so the reply only settles
        // whether it exists.
        FindFile.setDepth(0);
        // Tagged 2101; the success callback treats the folder as present and the error callback
        // treats it as missing and creates it.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, 11, FindFile);
    }
    /**
     * 创建备份路径
     */
    private  void ceratDir(){
        String path = UtilTools.getUTF8CodeInfoFromURL(currtTestPath);
        path = UtilTools.getURLCodeInfoFromUTF8(path);
        LogWD.writeMsg(this, 8, "creat ------------------- currtTestPath = " + path);
        wifiDJniDaoImpl.sendMkcolFolderCommand(path, this);
    }
    /**
     * Routes each reply by its task type. For 2115 and 2101 the next folder is chosen by matching
     * currtTestPath, and the scan starts once it matches none of the first three paths.
     */
    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 410:
                AclDirList adlist = (AclDirList) taskreceive.getReceiveData();
                //获取数据回来之后的设置
                setBackupSavePath(adlist);
                break;
            case 2115:
                LogWD.writeMsg(this, 8, "创建成功: ");
                // Compared raw, since setBackupSavePath set currtTestPath to this field directly.
                if (currtTestPath.equals(uploadDeviceDir)){
                    currtTestPath = uploadDeviceDirs;
                    isExistDir(uploadDeviceDirs);
                }else if (currtTestPath.equals(UtilTools.getURLCodeInfoFromUTF8(uploadDeviceDirs)) || currtTestPath.equals(UtilTools.getUTF8CodeInfoFromURL(uploadDeviceDirs))){
                    currtTestPath = uploadDevicePhoneDir;
                    isExistDir(uploadDevicePhoneDir);
                }else if(currtTestPath.equals(uploadDevicePhoneDir)){
                    currtTestPath = uploadDevicePhoneDirs;
                    isExistDir(uploadDevicePhoneDirs);
                }else{
                    //创建完路径就开始扫描文件
                	getBackupData(mContext);
                }
                break;
            case 2101:
                LogWD.writeMsg(this, 8, "currtTestPath = " + currtTestPath +"  uploadDeviceDir" + uploadDeviceDir);
                boolean pathIsSame = false;
                if (!TextUtils.isEmpty(currtTestPath) && !TextUtils.isEmpty(uploadDeviceDir) && currtTestPath.equals(uploadDeviceDir)) {
                    pathIsSame = true;
                }
                // With root Disk1 the top folder exists, so the middle folder is probed next; if
                // the phone folder is then missing, the error branch creates it, and the 2115
                // branch moves on to uploadDevicePhoneDirs, whose reply ends in the scan.
                if (pathIsSame) {
                    currtTestPath = uploadDeviceDirs;
                    isExistDir(uploadDeviceDirs);
                } else if (currtTestPath.equals(UtilTools.getURLCodeInfoFromUTF8(uploadDeviceDirs)) || currtTestPath.equals(UtilTools.getUTF8CodeInfoFromURL(uploadDeviceDirs))) {
                    currtTestPath = uploadDevicePhoneDir;
                    isExistDir(uploadDevicePhoneDir);
                } else if (currtTestPath.equals(uploadDevicePhoneDir)) {
                    currtTestPath = uploadDevicePhoneDirs;
                    isExistDir(uploadDevicePhoneDirs);
                } else {
                    //创建完路径就开始扫描文件
                	getBackupData(mContext);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        // Only 410, 2115, 619 and 2101 are handled; any other failing type ends the walk without a
        // scan.
        final int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 410:
                LogWD.writeMsg(this, 8, "获取失败: ");
                // A failed root listing gives up the folder steps and starts the scan, as a failed
                // create does below, so loading always completes.
                getBackupData(mContext);
                break;
            case 2115:
            case 619:
                LogWD.writeMsg(this, 8, "创建失败、不存在: ");
               
            	getBackupData(mContext);
                break;
            case 2101:
            	try {
	                // Records are keyed by the device serial and the saved default root, so a
	                // missing folder drops that root's backup history before the folder is
	                // recreated.
	                if (!TextUtils.isEmpty(currtTestPath)) {
	                    //删除数据库中默认备份路径的备份记录
	                    String deviceSN;
	                    // The serial comes from the registered device info when
	                    // TRANSFER_CURRENT_WAY is 1, otherwise from UStorageDeviceCommandAPI.
	                    if (FunctionSwitch.TRANSFER_CURRENT_WAY == 1) {
	                        deviceSN = RegistDeviceUserInfoInStance.getInstance()
	                                .getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
	                    } else {
	                        deviceSN = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
	                    }
	                    String defaultPath = spUtils.getString("DEFAULT_BACKUP_PATH", "");
	                    PhoneBackupSqlManager.getInstance().deleteBackupRecord(deviceSN,defaultPath);
	                }
            
                // Runs whether or not the records were deleted, since it sits outside the
                // empty-path check.
                ceratDir();
            	}catch (Exception e) {
					// An exception in the deletion or the create request is only printed, and no
					// scan is started from this branch.
					e.printStackTrace();
				}
                break;
            default:
                break;
        }
    }

    /**
     * Progress and exception callbacks take no action, so only the success and error replies move
     * the walk forward.
     */
    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

    }
    
    /**
     * 是否加载完毕数据
     * @return
     */
    public boolean isGetData() {
        return isGetData;
    }

    public void setGetData(boolean isGetData) {
        this.isGetData = isGetData;
    }
    
    

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
        // Replays the scan-finished signal, so a screen that attaches its handler after the scan
        // still receives message 1.
        if (isScanAllDataFinish) {
            this.mHandler.sendEmptyMessage(1);
        }
	}

	
}
