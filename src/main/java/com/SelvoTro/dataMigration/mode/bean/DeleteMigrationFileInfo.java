package com.SelvoTro.dataMigration.mode.bean;

/**
 * Progress of deleting a migration from the device: the file being deleted and the counts.
 */
public class DeleteMigrationFileInfo {

    public String curDeleteFileName;
    public int max;
    public int progress;
}
