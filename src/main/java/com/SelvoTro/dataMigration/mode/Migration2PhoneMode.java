/*
 * Adapts the shared phone-side migration handler singleton to the contract's Mode interface. It
 * starts the handler's worker if needed, hands it the user's selection, stops it, and reads back
 * per-category counters for live progress and a final summary. It also lists which category
 * folders exist in the migration directory, turning raw folder names into localized labels through
 * two parallel arrays. Counters are read fresh from the handler on each call; the only state kept
 * here is a cached folder name and two lists reused between calls.
 */
package com.SelvoTro.dataMigration.mode;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dataMigration.contract.MigrationData2PhoneContract;
import com.SelvoTro.dataMigration.mode.bean.CurTransferInfo;
import com.SelvoTro.dataMigration.mode.bean.MigrationDetail;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.TransferParserBasicHandler;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.selectcontent.SelectContent;
import valsadex.BasicHandleRelated.dataMigration.migration.todevice.deletehandler.DeleteFileInstance;
import valsadex.BasicHandleRelated.dataMigration.migration.tophone.MigToPhoneHandlerInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Migration2PhoneMode implements MigrationData2PhoneContract.Mode {

    private static final String TF_CONTACTS = "Contacts";
    private static final String TF_DOCUMENTS = "Documents";
    private static final String TF_MUSIC = "Musics";
    private static final String TF_PICTURES = "Photos";
    private static final String TF_VIDEOS = "Videos";

    /**
     * Parallel to MigrationItemsStrings: the folder name at index i is labelled by the string at
     * index i, so reordering one array without the other mislabels categories in
     * getMigrationFileFolderItems.
     */
    public static final String[] MigrationItems = new String[]{
            TF_CONTACTS, TF_PICTURES, TF_MUSIC, TF_VIDEOS, TF_DOCUMENTS};
    /**
     * Resolved once in the static initializer, so the labels keep the language in effect when the
     * class was first loaded.
     */
    public static String[] MigrationItemsStrings = new String[]{
            Strings.getString(R.string.FileMove_TypeContact_Message),
            Strings.getString(R.string.App_Label_Photos),
            Strings.getString(R.string.App_Label_Musics),
            Strings.getString(R.string.App_Label_Videos),
            Strings.getString(R.string.App_Label_Documents)};

    /**
     * Filled lazily by getMigrationFileFolder; if the lookup yields null, the lookup is repeated
     * on the next call.
     */
    private String fileFolderName;

    /**
     * Returned directly to callers, so a list obtained earlier is cleared and refilled by the next
     * call to getMigrationFileFolderItems.
     */
    private ArrayList<String> supportMigrationItem = new ArrayList<>();
    private ArrayList<MigrationDetail> migrationDetails = new ArrayList<>();


    public Migration2PhoneMode() {
        init();
    }

    @Override
    public void init() {
        // Initializes the singleton only when its work thread has not begun, so creating several
        // modes does not reinitialize a running handler.
        if (!MigToPhoneHandlerInstance.getInstance().ismIsBeginWorkThread()) {
            MigToPhoneHandlerInstance.getInstance().initMigToPhoneHandlerInstance(WDApplication.getInstance());
        }
    }

    @Override
    public String getMigrationFileFolder() {
        if (fileFolderName == null) {
            fileFolderName = DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().isExistFileInMigrationDir();
        }
        return fileFolderName;
    }

    @Override
    public void startMigrationData2Phone(List<SelectContent> selectContentList) {
        // A null or empty selection starts nothing and leaves the handler's previous selection in
        // place.
        if (selectContentList == null || selectContentList.size() == 0) {
            return;
        }
        // Cleared before addAll so the handler holds exactly this selection, with nothing left
        // over from a prior run; the list must be filled before the start call reads it.
        MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getTransferSelectContentList().clear();
        MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getTransferSelectContentList().addAll(selectContentList);
        MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().startTransferFileHandlerToPhone();
    }

    @Override
    public void stopMigrationDeviceData2Phone() {
        MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().endTransferFileHandler();
    }

    @Override
    public ArrayList<MigrationDetail> getFinishedMigrationData() {
        // Cleared first so repeated calls do not pile up duplicates; a category whose handler is
        // null is skipped, so the result can hold fewer than five entries, always in the order
        // contacts, photos, music, videos, documents.
        migrationDetails.clear();
        TransferParserBasicHandler backupPCH = MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getTransferParserContactHandler();
        addMigrationDetail(backupPCH, Strings.getString(R.string.FileMove_TypeContact_Message));

        TransferParserBasicHandler backupPPH = MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getTransferParserPicturesHandler();
        addMigrationDetail(backupPPH, Strings.getString(R.string.App_Label_Photos));

        TransferParserBasicHandler backupPMH = MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getTransferParserMusicHandler();
        addMigrationDetail(backupPMH, Strings.getString(R.string.App_Label_Musics));

        TransferParserBasicHandler backupPVH = MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getTransferParserVideosHandler();
        addMigrationDetail(backupPVH, Strings.getString(R.string.App_Label_Videos));

        TransferParserBasicHandler backupPDH = MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getTransferParserDocumentsHandler();
        addMigrationDetail(backupPDH, Strings.getString(R.string.App_Label_Documents));

        return migrationDetails;
    }

    @Override
    public CurTransferInfo getCurTransferTaskInfo() {
        CurTransferInfo curTransferInfo = new CurTransferInfo();
        curTransferInfo.transferTaskInfo = MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getCurrBackupParserHandler().getCurBackupingTaskFile();
        curTransferInfo.max = MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getCurrBackupParserHandler().getCurrBackupCount();
        int finishedCount = MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getCurrBackupParserHandler().getCurrFinishedCount();
        int errorCount = MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getCurrBackupParserHandler().getCurrErrorCount();
        int existCount = MigToPhoneHandlerInstance.getInstance().getMigToPhoneContentHandler().getCurrBackupParserHandler().getCurrExistCount();
        // Progress counts each processed item whatever its outcome: 7 finished, 2 errors and 1
        // already present give a progress of 10 against max.
        curTransferInfo.progress = finishedCount + errorCount + existCount;
        return curTransferInfo;
    }

    @Override
    public ArrayList<String> getMigrationFileFolderItems() {
        ArrayList<String> mList = DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().getMigrationItems();
        // An empty folder list yields null, not an empty list, so callers must check for null.
        if (mList.size() == 0) {
            return null;
        }

        String[] strings = mList.toArray(new String[mList.size()]);
        Observable observable = Observable.fromArray(strings);
        supportMigrationItem.clear();
        // Dropping names that are not in MigrationItems guarantees the map step below always finds
        // a label and never returns null, which RxJava would reject.
        observable.filter(new Predicate<String>() {
            @Override
            public boolean test(String string) throws Exception {
                return Arrays.asList(MigrationItems).contains(string);
            }
        })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        String str = null;
                        for (int i = 0; i < MigrationItems.length; i++) {
                            if (s.equals(MigrationItems[i])) {
                                str = MigrationItemsStrings[i];
                            }
                        }
                        return str;
                    }
                }).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                // supportMigrationItem is cleared before each run, so each call rebuilds the labels.
                supportMigrationItem.add((String) o);
            }
        });
        return supportMigrationItem;
    }

    @Override
    public void getMigrationFileFolderItemsForWiFi(IRecallHandle iRecallHandle, String path) {
        // Nothing is returned here; the result is delivered through iRecallHandle.
        DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().getMigrationItemsForWiFi(iRecallHandle, path);
    }


    /**
     * Adds one summary entry from a category handler's counters; a null handler adds nothing.
     */
    private void addMigrationDetail(TransferParserBasicHandler tph, String label) {
        if (tph != null) {
            int backupCount = tph.getCurrBackupCount();
            int errorCount = tph.getCurrErrorCount();
            int exitsCount = tph.getCurrExistCount();
            // Successful transfers exclude both skipped and failed items, while
            // finishedBackupCount counts already-present items as done: 10 total, 3 existing and 2
            // errors give finishedCount 5 and finishedBackupCount 7.
            int finishedCount = backupCount - exitsCount - errorCount;
            int finishedBackupCount = backupCount - exitsCount;
            migrationDetails.add(new MigrationDetail(label, finishedBackupCount, finishedCount, errorCount));
        }
    }

}
