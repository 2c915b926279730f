/*
 * Backs up the phone's contacts as one vCard file, either written straight to an attached storage
 * device through UStorageDeviceCommandAPI or built in the app's transfer cache and uploaded to a
 * WebDAV server. getContactInfo reads each contact with its phones, emails, addresses,
 * organisations, notes, birthday and photo into mContactList and sets mCurrBackupCount, and both
 * backup routes read that list. beginTransferFileHandleProcess starts a worker thread that takes
 * the device route, or the WebDAV route when FunctionSwitch.TRANSFER_CURRENT_WAY is 1. On the
 * WebDAV route, PROPFIND and MKCOL replies arriving through the IRecallHandle callbacks walk down
 * the Migration folder levels before the file is written and uploaded. The finishing code of both
 * routes sets mErrorCount, clears mIsBeginWorkThread and isCancelHandler, and reports SCT_CONTACTS
 * to the finished listener.
 */
package valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.contacthandler;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;

import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard.ContactStruct;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard.VCardComposer;
import com.renvenix.UStorageDeviceCommandAPI;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DeleteFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MkcolFoloder;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.TransferFolder;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleiface.IBackupContentFinished;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.contacthandler.bean.ContactData;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.filetransferhandle.ValsadexCreateFolder;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Implements IRecallHandle so that this instance receives the replies to the WebDAV commands it
 * sends with itself passed as the handler.
 */
public class TransferParserContactSDKHandler extends TransferParserContactBasicHandler implements IRecallHandle {

    //传输助手上传任务ID
    private static final int TRANSFER_TASK_UPLOAD_TASK_COMMANDID = 211;

    /**
     * Sends the cache-file upload at the end of creatSucc2backup, with this handler passed to
     * receive the replies.
     */
    protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();
    public TransferParserContactSDKHandler(Context context, int fileType, String backupPath, String backupSdcardPath, int userID, IBackupContentFinished iBackupContentFinished, TransType transType) {
        super(context, fileType, backupPath, backupSdcardPath, userID, iBackupContentFinished, transType);
    }

    /**
     * 获取联系人信息，并保存到mContactList中
     */
    @Override
    public void getContactInfo() {
        // The list is rebuilt on each call, and mCurrBackupCount follows it, also when no contact
        // is found.
        mContactList.clear();
        // A null projection returns all columns of the contacts table; the cursor is null-checked
        // because a ContentResolver query can return null, and it is closed after the loop.
        Cursor cursor = queryContact(null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // The phonetic name is stored as picName and later written into the vCard as the
                // phonetic name.
                String picName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHONETIC_NAME));
                //得到联系人信息
                ContactData contactInfo = new ContactData();
                contactInfo.setName(name);
                //get 拼音
                contactInfo.setPicName(picName);

                // One data query per contact fetches its rows of seven MIME types; the sort puts
                // super-primary rows first, then groups rows by raw contact with primary rows
                // first, so entries from linked raw contacts all land in one ContactData in that
                // order.
                Cursor c = mSystemContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                        new String[]{ContactsContract.Data.MIMETYPE, ContactsContract.Data.IS_PRIMARY, ContactsContract.Data.DATA1, ContactsContract.Data.DATA2, ContactsContract.Data.DATA4, ContactsContract.Data.DATA15},
                        ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " IN ( ?, ?, ?, ?, ?, ? ,?) ", new String[]{String.valueOf(contactId), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE},
                        ContactsContract.Data.IS_SUPER_PRIMARY + " DESC, " + ContactsContract.Data.RAW_CONTACT_ID + ", " + ContactsContract.Data.IS_PRIMARY + " DESC");

                //遍历多种数据
                while (c.moveToNext()) {
                    // For phone, email and postal rows DATA2 is the type code and DATA1 the value
                    // (number, email, formatted address); for organisations DATA1 is the company
                    // and DATA4 the title; for photos DATA15 holds the image bytes.
                    String mimetype = c.getString(c.getColumnIndex(ContactsContract.Data.MIMETYPE));
                    if (mimetype.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                        //获取电话号码
                        contactInfo.addNumber(contactInfo.new NumberDetail(c.getInt(c.getColumnIndex(ContactsContract.Data.DATA2)), c.getString(c.getColumnIndex(ContactsContract.Data.DATA1))));
                    } else if (mimetype.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                        //获取邮箱信息
                        contactInfo.addEmail(contactInfo.new EmailDetail(c.getInt(c.getColumnIndex(ContactsContract.Data.DATA2)), c.getString(c.getColumnIndex(ContactsContract.Data.DATA1))));
                    } else if (mimetype.equals(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
                        //获取住址信息
                        contactInfo.addAddress(contactInfo.new AddressDetail(c.getInt(c.getColumnIndex(ContactsContract.Data.DATA2)), c.getString(c.getColumnIndex(ContactsContract.Data.DATA1))));
                    } else if (mimetype.equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
                        //获取单位信息
                        contactInfo.addOrganisation(contactInfo.new OrganisationDetail(c.getString(c.getColumnIndex(ContactsContract.Data.DATA1)), c.getString(c.getColumnIndex(ContactsContract.Data.DATA4))));
                    } else if (mimetype.equals(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
                        //获取备注信息
                        contactInfo.addNote(c.getString(c.getColumnIndex(ContactsContract.Data.DATA1)));
                    } else if (mimetype.equals(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)) {
                        //获取生日信息
                        if (c.getInt(c.getColumnIndex(ContactsContract.Data.DATA2)) == ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY) {
                            // Only events of TYPE_BIRTHDAY are kept, and each one found is passed
                            // to setBirthday in row order.
                            contactInfo.setBirthday(c.getString(c.getColumnIndex(ContactsContract.Data.DATA1)));
                        }
                    } else if (mimetype.equals(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
                        //获取联系人头像
                        byte[] photo = c.getBlob(c.getColumnIndex(ContactsContract.Data.DATA15));
                        contactInfo.setPhoto(photo);
                    }
                }

                // The contact is added even when no data rows matched, so a name-only contact
                // still counts in mCurrBackupCount.
                mContactList.add(contactInfo);
                c.close();
            } while (cursor.moveToNext());
        }
        mCurrBackupCount = mContactList.size();
        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Maps Android type codes to other numeric codes: for Phone, 2→2, 3→1, 4→4, 5→3 and 6→5; for
     * Email and StructuredPostal only 2 (TYPE_WORK) maps to 1. Any other type, or any other class,
     * gives 0; e.g. a Phone TYPE_HOME, which is 1, gives 0.
     */
    private int convertBackendTypeToType(Class<?> clazz, int type) {
        if (clazz == ContactsContract.CommonDataKinds.Phone.class) {
            switch (type) {
                case 2:
                    return 2;
                case 3:
                    return 1;
                case 4:
                    return 4;
                case 5:
                    return 3;
                case 6:
                    return 5;
            }
            return 0;
        } else if (clazz == ContactsContract.CommonDataKinds.Email.class) {
            switch (type) {
                case 2:
                    return 1;
            }
            return 0;
        } else if (clazz == ContactsContract.CommonDataKinds.StructuredPostal.class) {
            switch (type) {
                case 2:
                    return 1;
            }
            return 0;
        } else {
            return 0;
        }
    }

    private Cursor queryContact(String[] projection) {
        //ContactsContract.Contacts.CONTENT_URI  content://com.android.contacts/contacts
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        // No selection, arguments or sort order are given, so all rows of Contacts.CONTENT_URI
        // come back in the provider's order.
        return mSystemContext.getContentResolver().query(uri, projection, null, null, null);
    }

    /**
     * 备份联系人
     */
    private void backupContacts() {
        // A task already cancelled ends at once: the contacts not reached become errors (e.g. 20
        // read and 0 finished gives 20), and the worker flag is cleared so another run can start.
        if(isCancelTransferTask()){
            mErrorCount = mCurrBackupCount - mBackupFinishedCount;
            mIsBeginWorkThread = false;
            mIBackupContentFinished.backupFinishedHandle(SelectContentType.SCT_CONTACTS);
            return ;
        }
        // Declared outside the try so that catch and finally can delete the new file and restore
        // the renamed one.
        boolean isExist = false;
        String cvsPath = "";
        String bakCvsPath = "";
        Object handle = null;
        try{
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Counts contacts started in this run; it drives progress notices and, at the end,
            // mErrorCount.
            mBackupFinishedCount =0;

            ValsadexCreateFolder.createDirs(mBackupPath);
            cvsPath = mBackupPath+File.separator+ TransferFolder.CONTACT_FILE_NAME;
            //文件已存在时先更名为备份文件
            isExist = UStorageDeviceCommandAPI.getInstance().isFileExistAtPath(cvsPath);
            // An earlier contacts file is kept under the backup name until the outcome is known:
            // on success that copy is deleted, on cancel or error it is renamed back to cvsPath.
            if (isExist) {
                bakCvsPath = mBackupPath+ File.separator + TransferFolder.CONTACT_FILE_BAK_NAME;
                UStorageDeviceCommandAPI.getInstance().renameFile(cvsPath, bakCvsPath);
            }

            long now = System.currentTimeMillis();
            // A fresh file is created and opened with mode 0x02, and writing starts at offset 0.
            UStorageDeviceCommandAPI.getInstance().createFile(cvsPath,false, now);
            handle = UStorageDeviceCommandAPI.getInstance().openFile(cvsPath, 0x02);
            UStorageDeviceCommandAPI.getInstance().seekFile(handle, 0);

            VCardComposer composer = new VCardComposer();

            for (ContactData info : mContactList){

                // Cancellation is checked before each contact, so a contact already being written
                // is completed first.
                if (isCancelHandler){
                    break;
                }

                // The counter rises before the vCard is written, so a contact that fails inside
                // writeFile is still counted as finished.
                mBackupFinishedCount++;
                mCurrContactInfo = info;
                sendProgressNotity(mBackupFinishedCount);

                // Each ContactData becomes a ContactStruct: null fields are left unset, a photo is
                // tagged as jpg, emails are added with kind 1, addresses with kind 2 and
                // organisations with 4.
                ContactStruct contact = new ContactStruct();
                if (info.getName() != null)
                    contact.name = info.getName();
                if (info.getPicName() != null)
                    contact.phoneticName = info.getPicName();
                if (info.getPhoto() != null){
                    contact.photoType = "jpg";
                    contact.photoBytes = info.getPhoto();
                }
                if (info.getNumbers() != null){
                    ArrayList<ContactData.NumberDetail> infos = info.getNumbers();
                    for (ContactData.NumberDetail inf : infos){
                        contact.addPhone(inf.getType(), inf.getNumber(), "", true);
                    }
                }
                if (info.getEmails() != null){
                    ArrayList<ContactData.EmailDetail> emails = info.getEmails();
                    for (ContactData.EmailDetail eml: emails){
                        contact.addContactmethod(1, eml.getType(), eml.getEmail(), null, true);
                    }
                }
                if (info.getAddresses() != null){
                    ArrayList<ContactData.AddressDetail> addresses = info.getAddresses();
                    for (ContactData.AddressDetail adr : addresses){
                        contact.addContactmethod(2, adr.getType(), adr.getAddress(), null, true);
                    }
                }

                if (info.getNotes() != null){
                    ArrayList<String> notes = info.getNotes();
                    if (notes != null)
                        contact.notes = notes;
                }

                if (info.getOrganisations() != null){
                    ArrayList<ContactData.OrganisationDetail> org = info.getOrganisations();
                    for (ContactData.OrganisationDetail detail : org){
                        contact.addOrganization(4, detail.getOrganisation(), detail.getTitle(), true);
                    }
                }

                // The text is written as its encoded bytes, so the length passed is the byte
                // count, not the character count, which differs for multibyte names.
                String vcardText = composer.createVCard(contact, 2);
                int readLenth = vcardText.getBytes().length;
                UStorageDeviceCommandAPI.getInstance().writeFile(handle, vcardText.getBytes(), readLenth);
            }

            // handle is nulled after a clean close so the catch block never closes it a second
            // time.
            UStorageDeviceCommandAPI.getInstance().closeFile(handle);//关闭文件句柄
            handle = null;
        }catch (Exception e){
            e.printStackTrace();
            // On any failure the partial file is closed and deleted, and the earlier file, if one
            // was renamed, is put back.
            if (handle != null) {
                try {
                    UStorageDeviceCommandAPI.getInstance().closeFile(handle);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            UStorageDeviceCommandAPI.getInstance().deleteFile(cvsPath,false);
            backupCVFNameHandler(cvsPath,bakCvsPath,isExist);
        }finally {
            // finally runs after success, cancel and failure alike; on cancel the partial file is
            // removed and the old one restored, otherwise the renamed copy is deleted.
            if (isCancelHandler) {
                UStorageDeviceCommandAPI.getInstance().deleteFile(cvsPath,false);
                backupCVFNameHandler(cvsPath,bakCvsPath,isExist);
            } else {
                //删除更名的一个文件
                UStorageDeviceCommandAPI.getInstance().deleteFile(bakCvsPath,false);
            }

            isCancelHandler = false;
            // Errors are the contacts not reached: 50 read and a cancel before the 31st gives 50 -
            // 30 = 20; a completed run gives 0.
            mErrorCount = mCurrBackupCount - mBackupFinishedCount;
            mIsBeginWorkThread = false;
            mIBackupContentFinished.backupFinishedHandle(SelectContentType.SCT_CONTACTS);

        }

    }

    /**
     * WiFi方式备份联系人：拆分备份路径后逐级检查Migration下的目录
     */
    private void backupContactsForWiFi() {
        if (isCancelTransferTask()) {
            mErrorCount = mCurrBackupCount - mBackupFinishedCount;
            mIsBeginWorkThread = false;
            mIBackupContentFinished.backupFinishedHandle(SelectContentType.SCT_CONTACTS);
            return;
        }
        SystemClock.sleep(500);
        mBackupFinishedCount = 0;
        String migPath = UtilTools.getURLCodeInfoFromUTF8(mBackupPath);
        // The added 10 is the length of "Migration/", and index - 1 drops its slash:
        // ".../Migration/PhoneA/Contacts" gives migrationRoot ".../Migration", phoneName "PhoneA"
        // and backupType "Contacts". The path must hold two names after Migration/, or dirs[1]
        // throws.
        int index = migPath.indexOf("Migration/") + 10;
        migrationRoot = migPath.substring(0, index - 1);
        String[] dirs = migPath.substring(index).split("/");
        phoneName = dirs[0];
        backupType = dirs[1];
        // Starts the folder walk at migrationRoot; each later step is driven by the reply
        // callbacks.
        isExistFileInMigrationDirForWiFi(migrationRoot);
    }


    /**
     * State of the WebDAV folder walk: tempPath is the level last queried, and the callbacks
     * compare its ending with the other three to choose the next level.
     */
    private String migrationRoot;
    private String phoneName;
    private String backupType;
    private String tempPath;
    /**
     * 判断当前Migration文件夹指定设备对应的文件夹是否存在
     */
    public void isExistFileInMigrationDirForWiFi(String path) {
        // tempPath is kept so the reply handlers know which level was checked and, when it is
        // missing, which folder to create.
        tempPath = path;
        PropFindFile propFindFile = new PropFindFile(path,
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // Depth 0 asks only about the path itself, not its children.
        propFindFile.setDepth(0);
        // Sent as command 2101; the reply arrives in recallHandleSuccess or recallHandleError on
        // this object.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101,
                11, propFindFile);
    }

    /**
     * 创建Migration文件夹指定设备对应的文件夹
     */
    public void creatMigrationDirForWiFi(String path) {
        // tempPath is left unchanged here, so after the MKCOL reply (2115) the walk resumes from
        // the folder just created.
        MkcolFoloder mkcolFoloder = new MkcolFoloder(path,
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2115,
                1, mkcolFoloder);
    }

    /**
     * Migration文件夹下找到指定存储路径成功后创建文档
     */
    private void creatSucc2backup() {
        // Contacts are written to a UTF-8 file in the transfer cache, one vCard per contact
        // followed by a newline, and in finally that file is either uploaded or dropped.
        OutputStreamWriter out = null;
        String fname = "";
        boolean writeFailed = false;
        try {
            fname = AppPathInfo.getTransferCachePath() + TransferFolder.CONTACT_FILE_NAME;
            File file = new File(fname);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            // Any earlier cache file is removed so the new file starts empty.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            long now = System.currentTimeMillis();
            file.setLastModified(now);

            out = new OutputStreamWriter(new FileOutputStream(fname), "UTF-8");
            VCardComposer composer = new VCardComposer();
            for (ContactData info : mContactList) {

                if (isCancelHandler) {
                    break;
                }

                mBackupFinishedCount++;
                mCurrContactInfo = info;
                sendProgressNotity(mBackupFinishedCount);

                ContactStruct contact = new ContactStruct();
                // Only contacts with a name are written; a nameless one is still counted in
                // mBackupFinishedCount and progress but yields no vCard.
                if (info.getName() != null){
                    contact.name = info.getName();
                    if (info.getPicName() != null){
                        contact.phoneticName = info.getPicName();
                    }

                    if (info.getPhoto() != null){
                        contact.photoType = "jpg";
                        contact.photoBytes = info.getPhoto();
                    }

                    if (info.getNumbers() != null){
                        ArrayList<ContactData.NumberDetail> infos = info.getNumbers();
                        for (ContactData.NumberDetail inf : infos){
                            contact.addPhone(inf.getType(), inf.getNumber(), "", true);
                        }
                    }
                    if (info.getEmails() != null){
                        ArrayList<ContactData.EmailDetail> emails = info.getEmails();
                        for (ContactData.EmailDetail eml: emails){
                            contact.addContactmethod(1, eml.getType(), eml.getEmail(), null, true);
                        }
                    }
                    if (info.getAddresses() != null){
                        ArrayList<ContactData.AddressDetail> addresses = info.getAddresses();
                        for (ContactData.AddressDetail adr : addresses){
                            contact.addContactmethod(2, adr.getType(), adr.getAddress(), null, true);
                        }
                    }

                    if (info.getNotes() != null){
                        ArrayList<String> notes = info.getNotes();
                        if (notes != null)
                            contact.notes = notes;
                    }

                    if (info.getOrganisations() != null){
                        ArrayList<ContactData.OrganisationDetail> org = info.getOrganisations();
                        for (ContactData.OrganisationDetail detail : org){
                            contact.addOrganization(4, detail.getOrganisation(), detail.getTitle(), true);
                        }
                    }

                    String vcardText = composer.createVCard(contact, 2);
                    out.write(vcardText);
                    out.write("\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // writeFailed chooses, in finally, between ending the backup as failed and starting
            // the upload.
            writeFailed = true;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            //上传本地文件
            String path = UtilTools.getUTF8CodeInfoFromURL(mBackupPath);//直接获得WebDavServer 端保存路劲
            path = UtilTools.getURLCodeInfoFromUTF8(path);
            // On a failed write nothing is uploaded; otherwise the backup ends later through the
            // callbacks. A cancel is not a failure here, so the contacts written before it are
            // uploaded too.
            if (writeFailed) {
                backupContactFinish(false);
            } else {
                wifiDJniDaoImpl.sendUploadRangeFile(this, fname, path,
                        TransferFolder.CONTACT_FILE_NAME, 0, 1, TRANSFER_TASK_UPLOAD_TASK_COMMANDID);
            }
        }

    }

    private void backupContactFinish(boolean isFinish){
        // Because a cancel still uploads what was written, the remote file is removed with a
        // WebDAV DELETE sent as command 2114, whose reply falls to the default branches of the
        // callbacks.
        if (isCancelHandler) {
            String webFName = mBackupPath + File.separator + TransferFolder.CONTACT_FILE_NAME;
            webFName = UtilTools.getUTF8CodeInfoFromURL(webFName);
            webFName = UtilTools.getURLCodeInfoFromUTF8(webFName);
            DeleteFile deleteFile = new DeleteFile(webFName,
                    RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(),
                    RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
            DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2114,
                    1, deleteFile);
        }

        //删除本地临时文件
        String fname = AppPathInfo.getTransferCachePath() + TransferFolder.CONTACT_FILE_NAME;
        File file = new File(fname);
        if (file.exists()) {
            file.delete();
        }

        // The flag is reset before the count is set, so the error count follows isFinish: 40 read
        // and 40 finished with a finished upload gives 0, while a failure counts all 40 as errors.
        isCancelHandler = false;

        if (isFinish&&!isCancelHandler)
            mErrorCount = mCurrBackupCount - mBackupFinishedCount;
        else
            mErrorCount = mCurrBackupCount;

        mIsBeginWorkThread = false;

        mIBackupContentFinished.backupFinishedHandle(SelectContentType.SCT_CONTACTS);
    }

    private void backupCVFNameHandler(String cvsPath, String bakCvsPath, boolean oldCvsExist) {
        // Restores only when an old file was renamed and both paths were set; cvsPath is still
        // empty if the failure came before it was built.
        if (oldCvsExist && !bakCvsPath.equals("") && !cvsPath.equals("")) {
            //重新命名，还原原文件
            UStorageDeviceCommandAPI.getInstance().renameFile(bakCvsPath, cvsPath);
        }
    }

    /**
     * Copies a local file to the device in 256 KiB chunks, writing each read's length so the final
     * short chunk carries no stale bytes. With opt 0x08 it returns true only if the source delete
     * succeeds, any other opt returns true after the copy, and any exception returns false.
     */
    private boolean copyFileToDevice(String fromFile, String toFile, int opt){
        boolean isCo = false;
        int size = 256 * 1024;
        try {
            InputStream inputStream = new FileInputStream(fromFile);
            Object handle = UStorageDeviceCommandAPI.getInstance().openFile(toFile, 0x02);
            UStorageDeviceCommandAPI.getInstance().seekFile(handle, 0);

            byte[] buf = new byte[size];
            int length = 0;
            while (( length = inputStream.read(buf)) > 0){
                UStorageDeviceCommandAPI.getInstance().writeFile(handle, buf, length);
            }
            inputStream.close();
            UStorageDeviceCommandAPI.getInstance().closeFile(handle);
            //opt为0x08时复制完成后删除源文件
            if (opt == 0x08){
                File file = new File(fromFile);
                boolean isRev = file.delete();
                if (isRev)
                    isCo =  true;
            }else
                isCo =true;

        }catch (Exception e){}
        return isCo;
    }

    @Override
    public void beginTransferFileHandleProcess() {
        // The flag keeps a second call from starting another worker while one runs; the finishing
        // code of each route clears it.
        if(!mIsBeginWorkThread) {
            mIsBeginWorkThread = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A value of 1 picks the WebDAV route; any other value writes directly through
                    // UStorageDeviceCommandAPI.
                    if(FunctionSwitch.TRANSFER_CURRENT_WAY == 1) {
                        backupContactsForWiFi();
                    } else {
                        backupContacts();
                    }
                }
            }).start();
        }
    }

    @Override
    public void deleteTransferTask() {
        // Drops the contacts read by getContactInfo, so a later backup has nothing to write until
        // getContactInfo runs again.
        mCurrBackupCount = 0;
        mContactList.clear();
    }


    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        // The command ID set when the task was sent tells which step replied.
        int commandID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (commandID) {
            // 2101 falls through into 2115: a folder found by PROPFIND or made by MKCOL both move
            // the walk one level down.
            case 2101:
                //当前路径已存在或已创建，继续检查下一级
            case 2115:
                // Levels go migrationRoot, then phoneName, then backupType; once the deepest one
                // exists the cache file is written and uploaded. A tempPath matching none of the
                // three endings leaves the walk where it is.
                if (tempPath.endsWith(migrationRoot)) {
                    String migraId = tempPath + File.separator + phoneName;
                    isExistFileInMigrationDirForWiFi(migraId);
                } else if (tempPath.endsWith(phoneName)) {
                    String migraId = tempPath + File.separator + backupType;
                    isExistFileInMigrationDirForWiFi(migraId);
                } else if (tempPath.endsWith(backupType)) {
                    creatSucc2backup();
                }
                break;
            //上传本地文件完成
            case 2120:
                backupContactFinish(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int commandID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (commandID) {
            case 2101:
                //Migration没有当前对应设备名的文档
                creatMigrationDirForWiFi(tempPath);
                break;
            case 2115:
                //backup终止
                backupContactFinish(false);
                break;
            case 2120:
                // A failed 2120 step also ends the backup as failed, with every contact counted as
                // an error and the local cache file removed.
                backupContactFinish(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
    }
}
