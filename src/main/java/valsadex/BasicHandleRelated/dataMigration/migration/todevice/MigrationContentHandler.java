/*
 * Builds the backup folder layout for one device and, for each content category the user selected,
 * creates the matching parser handler and starts it. initTransferDir names a folder from the
 * device model and a minute-precision timestamp, then derives one subfolder per category.
 * accpetTransferContent then walks contacts, photos, videos, music and documents in that fixed
 * order. Each acceptXContent method stores its handler in an inherited field, and the walk reads
 * that field back right away. Every handler is built from a directory field set in
 * initTransferDir, so that method must run before the walk.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.todevice;

import android.content.Context;
import android.os.Build;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.TransferContentHandle;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.TransType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.selectcontent.SelectContent;
import valsadex.BasicHandleRelated.dataMigration.migration.todevice.parserhandler.MigrationParserContactsSDKHandler;
import valsadex.BasicHandleRelated.dataMigration.migration.todevice.parserhandler.MigrationParserDocumentHanlder;
import valsadex.BasicHandleRelated.dataMigration.migration.todevice.parserhandler.MigrationParserMusicHanlder;
import valsadex.BasicHandleRelated.dataMigration.migration.todevice.parserhandler.MigrationParserPicturesHanlder;
import valsadex.BasicHandleRelated.dataMigration.migration.todevice.parserhandler.MigrationParserVideosHanlder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MigrationContentHandler extends TransferContentHandle {
    /**
     * The model-and-timestamp part of the per-device folder name is wrapped in this prefix and the
     * END suffix, e.g. FileMove(a_ + model + _ + 12-digit stamp + ).
     */
    public static String MIGRATION_FILE_FOLDER_START="FileMove(a_";
    public static String MIGRATION_FILE_FOLDER_END=")";
    public MigrationContentHandler(Context context){
        super(context);
    }

    @Override
    protected void initNotifyParamInfo(){
        mHandlerStatusNotify=MigrationNotifyParam.MIGRATION_HANDLE_STATUS_NOTIFY;
    }

    @Override
    protected void initTransferDir(){
        String phoneDir=MIGRATION_FILE_FOLDER_START+ Build.MODEL+"_"+getStringDate()+MIGRATION_FILE_FOLDER_END;
        String backupDir=TransferPathInfo.getAppMigrationDir()+File.separator+phoneDir;
        // DeleteMigrationFile compares against these same subfolder names (Contacts, Photos,
        // Musics, Videos, Documents) when it removes a migration folder, so renaming one here
        // means changing it there too.
        mContactDir=backupDir+File.separator+"Contacts";
        mPicturesDir=backupDir+File.separator+"Photos";
        mMusicDir=backupDir+File.separator+"Musics";
        mVideoDir=backupDir+File.separator+"Videos";
        mDocumentDir=backupDir+File.separator+"Documents";
    }

    private String getStringDate() {
        Date currentTime = new Date();//得到当前系统时间
        // The pattern gives 12 digits down to the minute in the default time zone. Two migrations
        // started within the same minute on the same model therefore get the same folder name.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm"); //将日期时间格式化
        return formatter.format(currentTime);
    }

    @Override
    protected void accpetTransferContent() {
        // A status broadcast goes out before any category is examined. A category that is not
        // selected (acceptBSC returns null) gets its handler field set to null instead of built.
        NotifyCode.sendBoradcastNotify(mHandlerStatusNotify, 0, 18, -1);
        SelectContent mBSC=acceptBSC(SelectContentType.SCT_CONTACTS);
        if(mBSC != null){
            acceptContactContent();
            // Contacts are read through the handler's own getContactInfo, not through the shared
            // file-list path that the four file categories below use.
            mTransferParserContactHandler.getContactInfo();
        }else{
            mTransferParserContactHandler=null;
        }
        mBSC=acceptBSC(SelectContentType.SCT_PHOTO);
        if(mBSC != null){
            acceptPicturesContent();
            // acceptPicturesContent must construct the handler first, because
            // accpetTransferFileList receives the field it just assigned. The isNew flag is passed
            // through unchanged.
            accpetTransferFileList(isNew,mTransferParserPicturesHandler);
        }else{
            mTransferParserPicturesHandler=null;
        }
        mBSC=acceptBSC(SelectContentType.SCT_VIDEO);
        if(mBSC != null){
            acceptVideosContent();
            accpetTransferFileList(isNew,mTransferParserVideosHandler);
        }else{
            mTransferParserVideosHandler=null;
        }
        mBSC=acceptBSC(SelectContentType.SCT_MUSIC);
        if(mBSC != null){
            acceptMusicContent();
            accpetTransferFileList(isNew,mTransferParserMusicHandler);
        }else{
            mTransferParserMusicHandler=null;
        }
        mBSC=acceptBSC(SelectContentType.SCT_DOCUMENT);
        if(mBSC != null){
            acceptDocumentContent();
            accpetTransferFileList(isNew,mTransferParserDocumentsHandler);
        }else{
            mTransferParserDocumentsHandler=null;
        }
    }

    @Override
    protected void acceptContactContent(){
        // Each handler gets its category directory, an empty string, the user ID, the shared
        // completion callback and TransType.BackupFile. Apart from the handler class, only the
        // numeric argument and the directory differ between the five factories.
        mTransferParserContactHandler=new MigrationParserContactsSDKHandler(mContext,19,mContactDir,"",mUserID,iBackupContentFinished,TransType.BackupFile);
    }


    @Override
    protected void acceptPicturesContent(){
        mTransferParserPicturesHandler=new MigrationParserPicturesHanlder(mContext,2,mPicturesDir,"",mUserID,iBackupContentFinished,TransType.BackupFile);
    }

    @Override
    protected void acceptVideosContent(){
        mTransferParserVideosHandler=new MigrationParserVideosHanlder(mContext,6,mVideoDir,"",mUserID,iBackupContentFinished,TransType.BackupFile);
    }

    @Override
    protected void acceptMusicContent(){
        mTransferParserMusicHandler=new MigrationParserMusicHanlder(mContext,4,mMusicDir,"",mUserID,iBackupContentFinished,TransType.BackupFile);
    }

    @Override
    protected void acceptDocumentContent(){
        mTransferParserDocumentsHandler=new MigrationParserDocumentHanlder(mContext,12,mDocumentDir,"",mUserID,iBackupContentFinished,TransType.BackupFile);
    }
}
