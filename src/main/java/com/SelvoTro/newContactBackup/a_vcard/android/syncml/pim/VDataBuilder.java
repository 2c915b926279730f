/*
 * Receives the parser's callbacks and turns them into VNode objects, one per BEGIN block, each
 * holding its PropertyNode list in file order. mCurrentVNode and mCurrentPropNode are the state
 * the callbacks share. A property needs startProperty first, then its group, name and parameter
 * calls, then propertyValues, and finally endProperty. All of these must fall between startRecord
 * and endRecord. Nested blocks go into the same flat vNodeList.
 */
package com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim;

import android.util.Base64;

import valsadex.BasicHandleRelated.backup.contacts.CB_QuotedPrintable;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the list of {@link VNode}s while the parser reads a vCard file.
 */
public class VDataBuilder {

    /**
     * Records are kept in the order their BEGIN was seen, so a nested block comes after the block
     * that contains it.
     */
    public List<VNode> vNodeList = new ArrayList<VNode>();

    private VNode mCurrentVNode;

    private PropertyNode mCurrentPropNode;

    public void startRecord(String type) {
        VNode vnode = new VNode();
        vnode.parseStatus = 1;
        vnode.VName = type;
        vNodeList.add(vnode);
        mCurrentVNode = vnode;
    }

    public void endRecord() {
        if (mCurrentVNode != null) {
            mCurrentVNode.parseStatus = 0;
        }
        mCurrentVNode = null;
        // After an END, the innermost block still open becomes current again. For BEGIN:A,
        // BEGIN:B, END, the backward scan skips the closed B and picks A, so A's later properties
        // go to A.
        for (int i = vNodeList.size() - 1; i >= 0; i--) {
            if (vNodeList.get(i).parseStatus == 1) {
                mCurrentVNode = vNodeList.get(i);
                break;
            }
        }
    }

    public void startProperty() {
        mCurrentPropNode = new PropertyNode();
    }

    public void propertyGroup(String group) {
        mCurrentPropNode.propGroupSet.add(group);
    }

    public void propertyName(String name) {
        mCurrentPropNode.propName = name;
    }

    public void propertyParamType(String type) {
        mCurrentPropNode.paramMap_TYPE.add(type);
    }

    public void propertyParam(String name, String value) {
        mCurrentPropNode.paramMap.put(name, value);
    }

    /**
     * Takes the property's value: BASE64 is kept as its text in propValue and decoded into
     * propValue_bytes, QUOTED-PRINTABLE is decoded with the CHARSET parameter (default UTF-8);
     * values are split at unescaped ';' into propValue_vector.
     */
    public void propertyValues(String rawValue) {
        PropertyNode node = mCurrentPropNode;
        String encoding = node.paramMap.getAsString("ENCODING");
        String value = rawValue;
        if (encoding != null && (encoding.equalsIgnoreCase("BASE64") || encoding.equalsIgnoreCase("B"))) {
            // Folded base64 may carry spaces or line breaks. They are removed before decoding, and
            // propValue keeps the joined text.
            value = rawValue.replaceAll("\\s", "");
            try {
                node.propValue_bytes = Base64.decode(value, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                // Base64 that cannot be decoded leaves propValue_bytes null, but the text is still
                // stored.
                node.propValue_bytes = null;
            }
            node.propValue = value;
            node.propValue_vector.add(value);
            return;
        }
        if (encoding != null && encoding.equalsIgnoreCase("QUOTED-PRINTABLE")) {
            String charset = node.paramMap.getAsString("CHARSET");
            value = CB_QuotedPrintable.decode(rawValue.getBytes(), charset == null ? "UTF-8" : charset);
        }
        // 'Doe;John' gives parts [Doe, John] and propValue 'Doe;John'. 'a\;b' gives the single
        // part 'a;b', which becomes propValue.
        List<String> parts = splitValue(value);
        node.propValue_vector.addAll(parts);
        if (parts.size() == 1) {
            node.propValue = parts.get(0);
        } else {
            node.propValue = unescape(value);
        }
    }

    public void endProperty() {
        // A property that arrives while no block is open is dropped here.
        if (mCurrentVNode != null && mCurrentPropNode != null) {
            mCurrentVNode.propList.add(mCurrentPropNode);
        }
        mCurrentPropNode = null;
    }

    private static List<String> splitValue(String value) {
        List<String> list = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // A trailing lone backslash has no character after it and is kept as it is.
            if (c == '\\' && i + 1 < value.length()) {
                sb.append(unescapeChar(value.charAt(++i)));
            } else if (c == ';') {
                list.add(sb.toString());
                sb.setLength(0);
            } else {
                sb.append(c);
            }
        }
        list.add(sb.toString());
        return list;
    }

    private static String unescape(String value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' && i + 1 < value.length()) {
                sb.append(unescapeChar(value.charAt(++i)));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static char unescapeChar(char c) {
        // Only n or N maps to a newline. Any other escaped character, such as ';', ',' or a
        // backslash, stands for itself.
        return (c == 'n' || c == 'N') ? '\n' : c;
    }
}
