package com.SelvoTro.backupsdcard;

/**
 * Told each time the disk-mount counter's timer looks at the device again.
 */
public interface DiskPlugMountCallBack {

    void timerChecklooper();
}
