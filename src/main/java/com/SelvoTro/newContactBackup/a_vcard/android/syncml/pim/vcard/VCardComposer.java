/*
 * Builds one vCard as a string: header lines, then name, phonetic name, UID, phones,
 * organisations, contact methods, notes and photo, with each line ended by CRLF. Text values pass
 * through escape so that ';', ',', backslashes and line breaks survive the parser's splitting.
 * Type parameters are written as 'TYPE=A,B' for 3.0 or as bare 'A;B' for 2.1. The photo is the
 * only value folded across several lines.
 */
package com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard;

import android.util.Base64;

/**
 * Writes a {@link ContactStruct} as vCard text that {@link VCardParser} reads back.
 */
public class VCardComposer {

    public static final int VERSION_VCARD21_INT = 1;

    public static final int VERSION_VCARD30_INT = 2;

    private static final String NEWLINE = "\r\n";

    /**
     * @param vcardversion {@link #VERSION_VCARD21_INT} or {@link #VERSION_VCARD30_INT}
     */
    public String createVCard(ContactStruct struct, int vcardversion) throws VCardException {
        // Any other version number is refused before anything is built.
        if (vcardversion != VERSION_VCARD21_INT && vcardversion != VERSION_VCARD30_INT) {
            throw new VCardException("version not match 2.1 or 3.0.");
        }
        boolean v30 = vcardversion == VERSION_VCARD30_INT;
        StringBuilder sb = new StringBuilder();
        sb.append("BEGIN:VCARD").append(NEWLINE);
        sb.append("VERSION:").append(v30 ? "3.0" : "2.1").append(NEWLINE);
        // A null name is written as empty FN and N lines instead of being left out.
        String name = struct.name == null ? "" : struct.name;
        appendLine(sb, "FN", null, escape(name));
        // The whole name goes into the family slot of N, followed by four empty components. The
        // parser reads FN first, so N only serves as its fallback.
        appendLine(sb, "N", null, escape(name) + ";;;;");
        if (struct.phoneticName != null && struct.phoneticName.length() > 0) {
            appendLine(sb, "SOUND", "X-IRMC-N", escape(struct.phoneticName) + ";;;;");
        }
        if (struct.contactId != 0) {
            appendLine(sb, "UID", null, String.valueOf(struct.contactId));
        }
        if (struct.phoneList != null) {
            for (ContactStruct.PhoneData phone : struct.phoneList) {
                // Entries with null data are skipped, and the same holds for contact methods and
                // notes.
                if (phone.data != null) {
                    appendLine(sb, "TEL", phoneTypeParam(phone.type, v30), escape(phone.data));
                }
            }
        }
        if (struct.organizationList != null) {
            for (ContactStruct.OrganizationData org : struct.organizationList) {
                // Each ORG is followed right away by its TITLE, which is the order ContactStruct
                // uses to pair them back together.
                if (org.companyName != null) {
                    appendLine(sb, "ORG", null, escape(org.companyName));
                }
                if (org.positionName != null) {
                    appendLine(sb, "TITLE", null, escape(org.positionName));
                }
            }
        }
        if (struct.contactmethodList != null) {
            for (ContactStruct.ContactMethod method : struct.contactmethodList) {
                appendContactMethod(sb, method, v30);
            }
        }
        if (struct.notes != null) {
            for (String note : struct.notes) {
                if (note != null) {
                    appendLine(sb, "NOTE", null, escape(note));
                }
            }
        }
        if (struct.photoBytes != null) {
            String type = struct.photoType == null ? "JPEG" : struct.photoType.toUpperCase();
            if (type.equals("JPG")) {
                type = "JPEG";
            }
            // NO_WRAP keeps the base64 text on one line, because appendPhoto does its own folding.
            appendPhoto(sb, Base64.encodeToString(struct.photoBytes, Base64.NO_WRAP), type, v30);
        }
        sb.append("END:VCARD").append(NEWLINE);
        return sb.toString();
    }

    private void appendContactMethod(StringBuilder sb, ContactStruct.ContactMethod method, boolean v30) {
        if (method.data == null) {
            return;
        }
        switch (method.kind) {
            case ContactStruct.KIND_EMAIL:
                appendLine(sb, "EMAIL", emailTypeParam(method.type, v30), escape(method.data));
                break;
            case ContactStruct.KIND_POSTAL:
                // The address text goes into the street slot of ADR, marked WORK for type 2 and
                // HOME for anything else. ';;Main St;;;;' reads back as 'Main St'.
                appendLine(sb, "ADR", typeParam(method.type == 2 ? "WORK" : "HOME", v30),
                        ";;" + escape(method.data) + ";;;;");
                break;
            case ContactStruct.KIND_IM:
                appendLine(sb, "X-IM", null, escape(method.data));
                break;
            case ContactStruct.KIND_ORGANIZATION:
                appendLine(sb, "ORG", null, escape(method.data));
                break;
            case ContactStruct.KIND_PHOTO:
                // Photo contact methods already hold base64 text, so they go to appendPhoto
                // without encoding and are always typed JPEG.
                appendPhoto(sb, method.data, "JPEG", v30);
                break;
            case ContactStruct.KIND_NOTE:
                appendLine(sb, "NOTE", null, escape(method.data));
                break;
            case ContactStruct.KIND_URL:
                appendLine(sb, "URL", null, escape(method.data));
                break;
            default:
                break;
        }
    }

    private void appendPhoto(StringBuilder sb, String base64, String type, boolean v30) {
        // Version 3.0 marks base64 as ENCODING=B and 2.1 as ENCODING=BASE64; VDataBuilder accepts
        // both.
        String param = (v30 ? "ENCODING=B;TYPE=" : "ENCODING=BASE64;TYPE=") + type;
        StringBuilder line = new StringBuilder("PHOTO;").append(param).append(':');
        // the avatar comes wrapped (Base64.DEFAULT): drop its own line breaks before folding
        base64 = base64.replaceAll("\\s", "");
        // fold the long value: continuation lines start with a space
        int start = 0;
        // Lines are cut at 75 characters. The first chunk fills whatever the 'PHOTO;...:' prefix
        // leaves, and later chunks take 74 because the leading space makes 75. With
        // 'PHOTO;ENCODING=B;TYPE=JPEG:' (27 characters), the first line carries 48 base64
        // characters.
        int width = 75 - line.length();
        while (start < base64.length()) {
            int end = Math.min(base64.length(), start + width);
            line.append(base64, start, end).append(NEWLINE);
            start = end;
            width = 74;
            if (start < base64.length()) {
                line.append(' ');
            }
        }
        // Empty data still gets its line ending, so the next property starts on a new line.
        if (base64.length() == 0) {
            line.append(NEWLINE);
        }
        sb.append(line);
    }

    private static void appendLine(StringBuilder sb, String name, String params, String value) {
        sb.append(name);
        if (params != null && params.length() > 0) {
            sb.append(';').append(params);
        }
        sb.append(':').append(value).append(NEWLINE);
    }

    private static String typeParam(String types, boolean v30) {
        // 'WORK,FAX' becomes 'WORK;FAX' for 2.1 and 'TYPE=WORK,FAX' for 3.0.
        return v30 ? "TYPE=" + types : types.replace(',', ';');
    }

    private static String phoneTypeParam(int type, boolean v30) {
        switch (type) {
            case 1:
                return typeParam("HOME", v30);
            case 2:
                return typeParam("CELL", v30);
            case 3:
                return typeParam("WORK", v30);
            case 4:
                return typeParam("WORK,FAX", v30);
            case 5:
                return typeParam("HOME,FAX", v30);
            case 6:
                return typeParam("PAGER", v30);
            default:
                // Type 7, type 0 and any unknown code are all written as VOICE, which
                // ContactStruct.phoneType reads back as 7.
                return typeParam("VOICE", v30);
        }
    }

    private static String emailTypeParam(int type, boolean v30) {
        switch (type) {
            case 1:
                return typeParam("INTERNET,HOME", v30);
            case 2:
                return typeParam("INTERNET,WORK", v30);
            case 4:
                return typeParam("INTERNET,CELL", v30);
            default:
                return typeParam("INTERNET", v30);
        }
    }

    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        // Backslashes are doubled first; otherwise the backslashes added for ';' and ',' would be
        // doubled too. CRLF is replaced before a lone LF, so it becomes one '\n' and not two.
        return value.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,")
                .replace("\r\n", "\\n").replace("\n", "\\n");
    }
}
