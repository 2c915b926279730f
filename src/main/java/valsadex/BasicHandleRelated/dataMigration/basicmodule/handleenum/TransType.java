package valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum;

/**
 * What a transfer of files is for.
 */
public enum TransType {
    BackupFile
}
