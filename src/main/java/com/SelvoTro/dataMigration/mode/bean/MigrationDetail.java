package com.SelvoTro.dataMigration.mode.bean;

/**
 * The finish page's line for one content type: how many were to move, how many moved, how many
 * failed.
 */
public class MigrationDetail {

    private String migrationLabel;
    private int migrationCount;
    private int successSize;
    private int errorCount;

    public MigrationDetail(String migrationLabel, int migrationCount, int successSize, int errorCount) {
        this.migrationLabel = migrationLabel;
        this.migrationCount = migrationCount;
        this.successSize = successSize;
        this.errorCount = errorCount;
    }

    public String getMigrationLabel() {
        return migrationLabel;
    }

    public int getMigrationCount() {
        return migrationCount;
    }

    public int getSuccessSize() {
        return successSize;
    }

    public int getErrorCount() {
        return errorCount;
    }
}
