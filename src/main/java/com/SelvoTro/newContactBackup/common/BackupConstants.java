package com.SelvoTro.newContactBackup.common;

import android.os.Environment;

/**
 * Where the contacts backup keeps its working files on the phone (the vCard written before upload,
 * the one downloaded for restore, the contact cache).
 */
public class BackupConstants {

    public static final String BACK_UP_CACHE_DATA = Environment.getExternalStorageDirectory().getPath()
            + "/ContactsBackup/";
}
