/*
 * Checked base exception for vCard errors, with or without a message.
 */
package com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard;

public class VCardException extends java.lang.Exception {
    public VCardException() {
    }

    public VCardException(String message) {
        super(message);
    }
}
