package com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim;

import java.util.ArrayList;

/**
 * One BEGIN:...END: block of a vCard file with its properties in file order.
 */
public class VNode {

    public String VName;

    public ArrayList<PropertyNode> propList = new ArrayList<PropertyNode>();

    /** 1 while the block is open, 0 once its END line was read. */
    public int parseStatus = 1;
}
