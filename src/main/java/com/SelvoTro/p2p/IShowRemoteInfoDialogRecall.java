package com.SelvoTro.p2p;

import android.support.v4.util.ArrayMap;

/**
 * Told by ShowCDKEYInfoDialog when the user confirms a coupon code; openData holds the code's
 * "code" and "days".
 */
public interface IShowRemoteInfoDialogRecall {

    public void okClickHandler(ArrayMap<String, String> openData);
}
