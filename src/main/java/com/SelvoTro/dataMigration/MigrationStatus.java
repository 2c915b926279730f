package com.SelvoTro.dataMigration;

/**
 * Where a migration screen stands: transfer started, running, ended; delete started, running,
 * ended.
 */
public enum MigrationStatus {
    START_TRANSFER, TRANSFER, END_TRANSFER, START_DELETE, DELETE, END_DELETE
}
