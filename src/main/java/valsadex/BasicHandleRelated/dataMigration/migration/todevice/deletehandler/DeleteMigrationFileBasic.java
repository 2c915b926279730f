/*
 * Base class for the migration deleters. It holds the category codes sent in delete broadcasts,
 * the migration root path, and the running and cancel flags. Its operation methods are empty or
 * return "", so a subclass has to override them to do anything, and cancelDeleteFile only sets the
 * cancel flag.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.todevice.deletehandler;

import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;

public class DeleteMigrationFileBasic {
    /**
     * DeleteMigrationFile broadcasts codes 1 to 5 before deleting the matching category folder and
     * code 6 when the run finishes.
     */
    public final static int DMF_HANDLE_DELETE_CONTACTS=1;
    public final static int DMF_HANDLE_DELETE_PICTURES=2;
    public final static int DMF_HANDLE_DELETE_VIDEOS=3;
    public final static int DMF_HANDLE_DELETE_MUSIC=4;
    public final static int DMF_HANDLE_DELETE_DOCUMENTS=5;
    public final static int DMF_HANDLE_DELETE_FINISHED=6;
    /**
     * Static and read once when the class loads, so every instance shares it, and a later change
     * to TransferPathInfo is not picked up.
     */
    public static String mGetMigrationRootDir=TransferPathInfo.getAppMigrationDir();
    protected String mGetMigrationPhoneDir;
    protected boolean mIsBeginWorkThread;
    protected boolean mIsCancelTransfer;

    public DeleteMigrationFileBasic() {

    }

    public String isExistFileInMigrationDir(){
            return "";
    }

    public void startDeleteFile(){

    }

    public void cancelDeleteFile(){
        mIsCancelTransfer=true;
    }

    public void deleteFileDir(String dir){
    }

    public void deleteFile(String dir){

    }

    public boolean ismIsBeginWorkThread() {
        return mIsBeginWorkThread;
    }
}
