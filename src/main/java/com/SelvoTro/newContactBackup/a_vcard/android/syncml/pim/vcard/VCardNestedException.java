/*
 * Subtype of VCardException that takes an optional message and adds no state.
 */
package com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard;

public class VCardNestedException extends VCardException {
    public VCardNestedException() {
    }

    public VCardNestedException(String message) {
        super(message);
    }
}
