/*
 * Splits the text into logical lines, then walks them with a depth counter. BEGIN and END lines
 * drive startRecord and endRecord on the builder. Each other line inside a block becomes one
 * property through handleProperty, which feeds the builder's property callbacks in their required
 * order. Lines outside any block are skipped, and colons and semicolons inside double quotes do
 * not split a line. Malformed structure ends the parse with a VCardException, not with a false
 * result.
 */
package com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard;

import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.VDataBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads vCard 2.1 and 3.0 text (RFC 2426) into a {@link VDataBuilder}: BEGIN/END blocks (nested
 * ones too), folded lines, groups ("item1.TEL"), parameters with and without names, and
 * quoted-printable soft line breaks.
 */
public class VCardParser {

    /**
     * @return true when the text held at least one complete vCard and every block was closed.
     */
    public boolean parse(String data, String charset, VDataBuilder builder)
            throws VCardException, IOException {
        if (data == null || builder == null) {
            return false;
        }
        List<String> lines = unfold(data);
        int depth = 0;
        int cards = 0;
        for (String line : lines) {
            if (line.trim().length() == 0) {
                continue;
            }
            int colon = findColon(line);
            // A line with no colon is passed over outside blocks, but inside a block it aborts the
            // parse.
            if (colon < 0) {
                if (depth == 0) {
                    continue;
                }
                throw new VCardException("Invalid line: " + line);
            }
            String head = line.substring(0, colon);
            String value = line.substring(colon + 1);
            String upperHead = head.trim().toUpperCase();
            if (upperHead.equals("BEGIN")) {
                // The block type is trimmed and upper-cased, so 'begin:vcard ' opens a VCARD
                // record.
                builder.startRecord(value.trim().toUpperCase());
                depth++;
                continue;
            }
            if (upperHead.equals("END")) {
                if (depth == 0) {
                    throw new VCardException("END without BEGIN");
                }
                builder.endRecord();
                depth--;
                // Every END is counted, so a card holding one nested block counts twice; the
                // result only tests whether the count is above zero.
                cards++;
                continue;
            }
            if (depth == 0) {
                continue;
            }
            handleProperty(head, value, builder);
        }
        // Reaching the end with a block still open throws, even when earlier cards were complete.
        if (depth != 0) {
            throw new VCardNestedException("vCard not closed");
        }
        return cards > 0;
    }

    private void handleProperty(String head, String value, VDataBuilder builder) {
        String[] params = splitParams(head);
        String name = params[0].trim();
        builder.startProperty();
        // The group is everything before the last dot, so 'item1.TEL' gives group 'item1' and name
        // 'TEL'. A dot in the first position stays in the name.
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            builder.propertyGroup(name.substring(0, dot));
            name = name.substring(dot + 1);
        }
        builder.propertyName(name.toUpperCase());
        for (int i = 1; i < params.length; i++) {
            String param = params[i].trim();
            if (param.length() == 0) {
                continue;
            }
            int eq = param.indexOf('=');
            // Bare 2.1 parameters that are encoding words are stored as ENCODING. Anything else,
            // such as 'HOME' or 'PREF', is taken as a TYPE value.
            if (eq < 0) {
                String upper = param.toUpperCase();
                if (upper.equals("BASE64") || upper.equals("QUOTED-PRINTABLE") || upper.equals("8BIT")
                        || upper.equals("7BIT") || upper.equals("B")) {
                    builder.propertyParam("ENCODING", upper);
                } else {
                    builder.propertyParamType(param);
                }
                continue;
            }
            String pName = param.substring(0, eq).trim().toUpperCase();
            String pValue = param.substring(eq + 1).trim();
            // Surrounding double quotes are removed, so CHARSET="UTF-8" gives UTF-8.
            if (pValue.length() > 1 && pValue.startsWith("\"") && pValue.endsWith("\"")) {
                pValue = pValue.substring(1, pValue.length() - 1);
            }
            if (pName.equals("TYPE")) {
                // 'TYPE=WORK,VOICE' gives two TYPE values, and empty items are skipped.
                for (String t : pValue.split(",")) {
                    if (t.trim().length() > 0) {
                        builder.propertyParamType(t.trim());
                    }
                }
            } else {
                builder.propertyParam(pName, pName.equals("ENCODING") ? pValue.toUpperCase() : pValue);
            }
        }
        // The value is passed whole and still escaped; VDataBuilder does the decoding and
        // splitting.
        builder.propertyValues(value);
        builder.endProperty();
    }

    private static String[] splitParams(String head) {
        List<String> list = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < head.length(); i++) {
            char c = head.charAt(i);
            // The quote character itself stays in the part; handleProperty strips it from
            // parameter values.
            if (c == '"') {
                quoted = !quoted;
            }
            if (c == ';' && !quoted) {
                list.add(sb.toString());
                sb.setLength(0);
            } else {
                sb.append(c);
            }
        }
        list.add(sb.toString());
        return list.toArray(new String[list.size()]);
    }

    private static int findColon(String line) {
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ':' && !quoted) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Joins folded lines (a line starting with a space or tab continues the one before) and
     * quoted-printable values whose line ends with a soft break "=".
     */
    private static List<String> unfold(String data) {
        // CRLF, CR and LF all split the same way. The -1 limit keeps trailing empty strings, which
        // parse later skips as blank lines.
        String[] raw = data.split("\r\n|\r|\n", -1);
        List<String> lines = new ArrayList<String>();
        StringBuilder cur = null;
        boolean qpSoftBreak = false;
        for (String line : raw) {
            // After a soft break, the next raw line is appended after a newline, and a leading
            // space is not removed.
            if (cur != null && qpSoftBreak) {
                cur.append("\n").append(line);
            } else if (cur != null && line.length() > 0 && (line.charAt(0) == ' ' || line.charAt(0) == '\t')) {
                cur.append(line.substring(1));
            } else {
                if (cur != null) {
                    lines.add(cur.toString());
                }
                cur = new StringBuilder(line);
            }
            String text = cur.toString();
            // The QUOTED-PRINTABLE test looks at the whole joined line, but the trailing '=' is
            // checked only on the current raw line. 'NOTE;ENCODING=QUOTED-PRINTABLE:a=' followed
            // by 'b' joins into one line with a newline between 'a=' and 'b'.
            qpSoftBreak = text.toUpperCase().contains("QUOTED-PRINTABLE") && line.endsWith("=");
        }
        if (cur != null) {
            lines.add(cur.toString());
        }
        return lines;
    }
}
