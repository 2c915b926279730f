package com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One property line of a vCard: its name, its parameters and its value (whole, split at ';' and,
 * for BASE64 values, decoded).
 */
public class PropertyNode {

    public String propName;

    public String propValue = "";

    public List<String> propValue_vector = new ArrayList<String>();

    public byte[] propValue_bytes;

    /** Parameters other than TYPE, e.g. ENCODING, CHARSET, VALUE. */
    public ContentValues paramMap = new ContentValues();

    /** The TYPE parameters, e.g. HOME, CELL. */
    public Set<String> paramMap_TYPE = new LinkedHashSet<String>();

    public Set<String> propGroupSet = new LinkedHashSet<String>();

    @Override
    public String toString() {
        return propName + paramMap_TYPE + ":" + propValue;
    }
}
