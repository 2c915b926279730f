package com.SelvoTro.newContactBackup.a_vcard.android.text;

/**
 * Plain-Java text helpers for the vCard code, so that it also runs outside Android.
 */
public class TextUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
