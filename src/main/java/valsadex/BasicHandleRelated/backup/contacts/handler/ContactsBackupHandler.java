/*
 * Backs up the phone's contacts to a device partition as a vCard file, keeping at most ten earlier
 * backups there. After the base class reports the device's partitions, a partition is chosen. The
 * folders Backup/ and Backup/ContactsBackup/ are then checked and created one level at a time.
 * Next the contacts are exported locally and the remote folder is listed, the oldest backup is
 * removed when ten or more exist, and the new file is uploaded. Each step starts from the reply
 * callback of the previous request, and deviceRootPath, deviceDefaultPath and saveName carry state
 * between them.
 */
package valsadex.BasicHandleRelated.backup.contacts.handler;

import android.annotation.SuppressLint;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.FileExists;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.sendstruct.sendstoragestruct.GetFileExists;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.backup.contacts.ContactsParserHandler;
import valsadex.BasicHandleRelated.backup.contacts.ContactsUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;

import java.util.ArrayList;
import java.util.List;

public class ContactsBackupHandler extends ContactsHandler {

    /**
     * Remote name of the current upload; set just before the upload request and read again when
     * its success reply arrives to build the reported path.
     */
    protected String saveName;

    @Override
    public void startContactsHandler() {
        //备份获取设备默认路径，判断是否存在该文件目录，若不存在，创建文件
        // 若存在，判断文件夹下是否存在文件，不足10个则上传,多余10个则删除一个，再上传。
        isFolderExist(deviceDefaultPath);

    }

    /**
     * With one partition entry its path is used. With several, the first entry whose name contains
     * neither "SD Card" nor "SDCard" wins, falling back to the first entry; for example entries
     * "SD Card 1" and "Disk" give the second one's path. With none, message 18 is posted, status 1
     * is set and deviceDefaultPath is left unchanged, so on a fresh handler where it is still null
     * the following isFolderExist call returns without sending.
     */
    @Override
    protected void getDeviceDefaultPath(TaskReceive taskreceive) {
        AclDirList adlist = new AclDirList();
        adlist = (AclDirList) taskreceive.getReceiveData();
        if (adlist.getListAclInfo().size() == 1) {
            AclPathInfo rf = (AclPathInfo) adlist.getListAclInfo().get(0);
            deviceRootPath = rf.getPath();
            
            deviceDefaultPath = deviceRootPath + "/Backup/";
            
        } else if (adlist.getListAclInfo().size() > 1) {

            // 优先选择非SD卡的分区
            deviceRootPath = ((AclPathInfo) adlist.getListAclInfo().get(0)).getPath();
            for(int i = 0; i< adlist.getListAclInfo().size(); i++) {
                AclPathInfo rf = (AclPathInfo) adlist.getListAclInfo().get(i);
                if(!rf.getName().contains("SD Card") && !rf.getName().contains("SDCard")) {
                    deviceRootPath = rf.getPath();
                    break;
                }
            }
            
            deviceDefaultPath = deviceRootPath + "/Backup/";
            
        }else {
            
            ContactsParserHandler.getInstance().contactsHandlerOtherMsg(18);
            ContactsParserHandler.getInstance().setBackupRestoreStatus(1);
            
        }

    }

    /**
     * The path is URL-encoded, paired with the registered device's IP and port and sent as task
     * type 619, whose reply is handled in recallHandleSuccess; a null or empty path sends nothing.
     */
    public void isFolderExist(String defaultSavePath) {
        if (defaultSavePath == null) {
            return;
        }
        if (defaultSavePath.equals("")) {
            return;
        }
        String codeDefaultSavePath = UtilTools.getURLCodeInfoFromUTF8(defaultSavePath);
        GetFileExists getFileExists = new GetFileExists(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort(), codeDefaultSavePath,
                0L, 1, 0);
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 619, 0, getFileExists);

    }
    
    private void createFolder() {

        wifiDJniDaoImpl.sendMkcolFolderCommand(deviceDefaultPath, this);

    }

    @Override
    protected void setProgress(int progressValue) {
        ContactsParserHandler.getInstance().setProgress(progressValue);
    }
    @Override
    protected void startQueryContactsListAfterDomVCF() {
        super.startQueryContactsListAfterDomVCF();
        //备份操作
        queryFileList();

    }

    /**
     * A name counts as a backup when it is longer than 14 characters, has "_" at index 14 and ends
     * in a "VCF" extension in any letter case, e.g. "12345678901234_a.Vcf". Ten or more such files
     * lead to deleteOldestVCF instead of an immediate upload.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void handlerContactsList() {
        //获取设备文件列表，判断是否存在10份以上的vcf文件，是则删除一份，否则进行上传

        int vcfNumber = 0;

        for (ReceiveWebdavProfindFileInfo receiveInfo : devicefileList) {

            String receiveStr = receiveInfo.getFileName();

            if (receiveStr.length() > 14) {
                String dateStr = receiveStr;
                dateStr = dateStr.substring(14, dateStr.length());
                if (dateStr.startsWith("_")) {

                    String extensionName = receiveStr.substring(receiveStr.lastIndexOf(".") + 1, receiveStr.length());
                    if (extensionName.toUpperCase().equals("VCF")) {
                        vcfNumber = vcfNumber + 1;
                    }

                }

            }
        }

        if (vcfNumber >= 10) {
            deleteOldestVCF();
        } else {
            UploadContacts();
        }

    }

    /**
     * The first pass collects the 14-character prefixes of counted backups as longs, logging and
     * skipping any that do not parse. The second pass removes the first listed entry whose first
     * 14 characters equal the smallest value's decimal text, checking only that prefix, and stops
     * there.
     */
    @SuppressLint("DefaultLocale")
    private void deleteOldestVCF() {
        List<Long> dateList = new ArrayList<Long>();

        for (ReceiveWebdavProfindFileInfo receiveInfo : devicefileList) {
            String receiveStr = receiveInfo.getFileName();
            if (receiveStr.length() > 14) {
                String sumTime = receiveStr.substring(0, 14);

                String dateStr = receiveStr;
                dateStr = dateStr.substring(14, dateStr.length());
                if (dateStr.startsWith("_")) {

                    String extensionName = receiveStr.substring(receiveStr.lastIndexOf(".") + 1, receiveStr.length());
                    if (extensionName.toUpperCase().equals("VCF")) {
                        try {
                            long time = Long.valueOf(sumTime);
                            dateList.add(time);
                        } catch (Exception e) {
                            LogWD.writeMsg(e);
                        }
                    }

                }

            }

        }

        long minValue = ContactsUtils.getMinTime(dateList);
        String delValue = String.valueOf(minValue);

        for (ReceiveWebdavProfindFileInfo receiveInfo : devicefileList) {
            String receiveStr = receiveInfo.getFileName();
            if (receiveStr.length() < 14) {
                continue;
            }
            String fileName = receiveStr.substring(0, 14);
            if(delValue.equals(fileName)) {
                deleteOldestVCFOnDevice(receiveInfo.getFilePath());
                break;
            }
        }

    }

    protected void deleteOldestVCFOnDevice(String fileName) {
        wifiDJniDaoImpl.deleteFile(fileName, this);
    }

    /**
     * Sends the local export at ContactsParserHandler.BACKUP_PATH to deviceDefaultPath under a new
     * name from ContactsUtils.getFileName.
     */
    public void UploadContacts() {
        saveName = ContactsUtils.getFileName();
        wifiDJniDaoImpl.sendUploadCommand(this, ContactsParserHandler.BACKUP_PATH, saveName, deviceDefaultPath);

    }

    /**
     * Reports success with code 2 and the uploaded file's full path, then sets the backup/restore
     * status to 1.
     */
    @Override
    protected void handlerContactsTaskFinish(String result) {
        ContactsParserHandler.getInstance().contactsHandlerSucess(2, result);
        ContactsParserHandler.getInstance().setBackupRestoreStatus(1);

    }

    /**
     * Routes replies by task type: 619 and 2115 advance the folder checks, 2114 starts the upload,
     * 2112 completes the backup, and any other type goes to the base class, which handles the
     * remote file listing.
     */
    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        if (tasksend.getTaskSendInfo().getTaskTypeID() == 619) {

            FileExists fileExists = (FileExists) taskreceive.getReceiveData();
            // File flag 0 is taken as the checked folder not existing, so createFolder is sent
            // instead of moving on.
            if (fileExists.getFileFlag() == 0) {

                createFolder();
                
            } else {
                // The path starts as root + "/Backup/" and, once that is confirmed, switches to
                // root + "/Backup/ContactsBackup/" and is checked again. Only when the deeper path
                // is in place are message 17 posted and the local export started.
                if(!deviceDefaultPath.contains("/Backup/ContactsBackup/")) {
                    deviceDefaultPath = deviceRootPath + "/Backup/ContactsBackup/";
                    isFolderExist(deviceDefaultPath);
                }else {
                    ContactsParserHandler.getInstance().contactsHandlerOtherMsg(17);
                    getVCF(ContactsParserHandler.BACKUP_PATH);
                }
            }

        } else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2115) {
            if(!deviceDefaultPath.contains("/Backup/ContactsBackup/")) {
                deviceDefaultPath = deviceRootPath + "/Backup/ContactsBackup/";
                isFolderExist(deviceDefaultPath);
            }else {
                ContactsParserHandler.getInstance().contactsHandlerOtherMsg(17);
                getVCF(ContactsParserHandler.BACKUP_PATH);
            }
        
        } else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2114) {
            UploadContacts();
        } else if (tasksend.getTaskSendInfo().getTaskTypeID() == 2112) {

            // saveName goes through getUTF8CodeInfoFromURL before being joined to
            // deviceDefaultPath for the report.
            saveName = UtilTools.getUTF8CodeInfoFromURL(saveName);
            handlerContactsTaskFinish(deviceDefaultPath + saveName);
        } else {
            super.recallHandleSuccess(tasksend, taskreceive);
        }
    }

    /**
     * Error 11 is shown first, then the base class shows its type-specific error and resets the
     * status, so one failure can show two messages.
     */
    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        ContactsParserHandler.getInstance().showErrorMsg(11);
        super.recallHandleError(tasksend, taskreceive);
    }
}
