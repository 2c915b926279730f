/*
 * Singleton that picks a deletion strategy when it is built. useWhich is initialised before the
 * constructor body runs and starts as DFI_USESDK, so only the DeleteMigrationFileSDK instance is
 * created. getDeleteMigrationFileSDK returns that instance, and the local deleter field stays
 * null.
 */
package valsadex.BasicHandleRelated.dataMigration.migration.todevice.deletehandler;

public class DeleteFileInstance {
    public final static int DFI_DEFAULT=0;
    public final static int DFI_USESDK=1;
    private int useWhich=DFI_USESDK;

    private static DeleteFileInstance ourInstance = new DeleteFileInstance();
    private DeleteMigrationFile deleteMigrationFile;
    private DeleteMigrationFileSDK deleteMigrationSDKFile;
    public static DeleteFileInstance getInstance() {
        return ourInstance;
    }

    private DeleteFileInstance() {
        if(useWhich == DFI_USESDK)
            deleteMigrationSDKFile=new DeleteMigrationFileSDK();
        else
            deleteMigrationFile=new DeleteMigrationFile();
    }

    public DeleteMigrationFileSDK getDeleteMigrationFileSDK() {
        return deleteMigrationSDKFile;
    }
}
