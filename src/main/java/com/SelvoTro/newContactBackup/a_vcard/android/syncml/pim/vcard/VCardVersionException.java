/*
 * VCardException subtype that takes an optional message and adds no fields or behaviour.
 */
package com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard;

public class VCardVersionException extends VCardException {
    public VCardVersionException() {
    }

    public VCardVersionException(String message) {
        super(message);
    }

}
