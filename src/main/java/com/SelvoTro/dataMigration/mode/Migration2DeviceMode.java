/*
 * Drives the phone-to-device transfer through the shared migration handler singleton. It
 * initialises the handler, replaces the selection, starts and stops the transfer, and reads
 * progress and per-category results back from the handler. The handler's state is shared with
 * other screens, so a transfer keeps running independently of this object. Result reading covers
 * five content categories; each one is turned into a labelled detail entry in a list that this
 * mode reuses across calls.
 */
package com.SelvoTro.dataMigration.mode;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dataMigration.contract.MigrationData2DeviceContract;
import com.SelvoTro.dataMigration.mode.bean.CurTransferInfo;
import com.SelvoTro.dataMigration.mode.bean.MigrationDetail;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handlemodule.TransferParserBasicHandler;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.selectcontent.SelectContent;
import valsadex.BasicHandleRelated.dataMigration.migration.todevice.MigrationHandlerInstance;

import java.util.ArrayList;
import java.util.List;

public class Migration2DeviceMode implements MigrationData2DeviceContract.Mode {

    /**
     * The same list object is returned by every getFinishedMigrationData call and is refilled each
     * time, so earlier holders see the new contents.
     */
    private ArrayList<MigrationDetail> migrationDetails = new ArrayList<>();

    public Migration2DeviceMode() {
        init();
    }

    @Override
    public void init() {
        // Initialises the handler only when no work thread is running, so creating this mode
        // during a transfer does not reset it.
        if (!MigrationHandlerInstance.getInstance().ismIsBeginWorkThread()) {
            MigrationHandlerInstance.getInstance().initMigrationHandlerInstance(WDApplication.getInstance());
        }
    }

    @Override
    public void startMigrationPhoneData2Device(List<SelectContent> selectContentList) {
        // Replaces any previous selection with the new one before starting, so items from an
        // earlier run are not transferred again.
        MigrationHandlerInstance.getInstance().getMigrationContentHandler().getTransferSelectContentList().clear();
        MigrationHandlerInstance.getInstance().getMigrationContentHandler().getTransferSelectContentList().addAll(selectContentList);
        MigrationHandlerInstance.getInstance().getMigrationContentHandler().startTransferFileHandler();
    }

    @Override
    public void stopMigrationPhoneData2Device() {
        MigrationHandlerInstance.getInstance().getMigrationContentHandler().endTransferFileHandler();
    }

    @Override
    public ArrayList<MigrationDetail> getFinishedMigrationData() {
        // Cleared first so that repeated calls do not append duplicate entries.
        migrationDetails.clear();
        TransferParserBasicHandler backupPCH = MigrationHandlerInstance.getInstance().getMigrationContentHandler().getTransferParserContactHandler();
        // Entries are added in the order contacts, photos, music, videos, documents. A category
        // whose handler is null is left out, so the list can hold fewer than five entries.
        addMigrationDetail(backupPCH, Strings.getString(R.string.FileMove_TypeContact_Message));

        TransferParserBasicHandler backupPPH = MigrationHandlerInstance.getInstance().getMigrationContentHandler().getTransferParserPicturesHandler();
        addMigrationDetail(backupPPH,Strings.getString(R.string.App_Label_Photos) );

        TransferParserBasicHandler backupPMH = MigrationHandlerInstance.getInstance().getMigrationContentHandler().getTransferParserMusicHandler();
        addMigrationDetail(backupPMH, Strings.getString(R.string.App_Label_Musics));

        TransferParserBasicHandler backupPVH = MigrationHandlerInstance.getInstance().getMigrationContentHandler().getTransferParserVideosHandler();
        addMigrationDetail(backupPVH, Strings.getString(R.string.App_Label_Videos));

        TransferParserBasicHandler backupPDH = MigrationHandlerInstance.getInstance().getMigrationContentHandler().getTransferParserDocumentsHandler();
        addMigrationDetail(backupPDH, Strings.getString(R.string.App_Label_Documents));

        return migrationDetails;
    }

    @Override
    public CurTransferInfo getCurTransferTaskInfo() {
        CurTransferInfo curTransferInfo = new CurTransferInfo();
        // All values come from whichever parser handler is current, so they describe only the
        // category being transferred right now.
        curTransferInfo.transferTaskInfo = MigrationHandlerInstance.getInstance().getMigrationContentHandler().getCurrBackupParserHandler().getCurBackupingTaskFile();
        curTransferInfo.max = MigrationHandlerInstance.getInstance().getMigrationContentHandler().getCurrBackupParserHandler().getCurrBackupCount();
        int finishedCount = MigrationHandlerInstance.getInstance().getMigrationContentHandler().getCurrBackupParserHandler().getCurrFinishedCount();
        int errorCount = MigrationHandlerInstance.getInstance().getMigrationContentHandler().getCurrBackupParserHandler().getCurrErrorCount();
        int exitsCount = MigrationHandlerInstance.getInstance().getMigrationContentHandler().getCurrBackupParserHandler().getCurrExistCount();
        // Progress counts finished, errored and already-existing items alike, for example 6
        // finished + 1 error + 2 existing gives 9 out of a max of 20.
        curTransferInfo.progress = finishedCount+errorCount+exitsCount;
        return curTransferInfo;
    }

    /**
     * Derives two counts from the handler's totals. For example, 10 backed up with 2 existing and
     * 1 error gives finishedCount 10-2-1=7 and finishedBackupCount 10-2=8.
     */
    private void addMigrationDetail(TransferParserBasicHandler tph, String label) {
        if (tph == null) {
            return;
        }
        int backupCount = tph.getCurrBackupCount();
        int errorCount = tph.getCurrErrorCount();
        int exitsCount = tph.getCurrExistCount();
        int finishedCount = backupCount - exitsCount - errorCount;
        int finishedBackupCount = backupCount - exitsCount;
        // Arguments are passed in the order label, finishedBackupCount, finishedCount, errorCount.
        migrationDetails.add(new MigrationDetail(label, finishedBackupCount, finishedCount, errorCount));
    }
}
