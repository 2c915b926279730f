/*
 * Holds one contact as plain fields plus three lists, and converts a parsed VNode into that form.
 * The add methods create their list on first use, so phoneList, contactmethodList and
 * organizationList stay null for a contact without such entries, and readers must check for null.
 * constructContactFromVNode walks the properties once in file order. It keeps the full name, the
 * name built from N and a title still waiting for its ORG as local state, and settles them after
 * the loop. phoneType and emailType map TYPE parameters to the numeric codes.
 */
package com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard;

import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.PropertyNode;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.VNode;

import java.util.ArrayList;
import java.util.List;

/**
 * One contact as the vCard composer writes it and as {@link #constructContactFromVNode} reads it.
 * Phone types follow the phone book's codes (1 home, 2 mobile, 3 work, 4 work fax, 5 home fax,
 * 6 pager, 7 other, 0 custom); contact method kinds are 1 e-mail, 2 postal address, 3 IM,
 * 4 company, 6 photo (BASE64 text), 9 note, 10 web site.
 */
public class ContactStruct {

    public static final int KIND_EMAIL = 1;
    public static final int KIND_POSTAL = 2;
    public static final int KIND_IM = 3;
    public static final int KIND_ORGANIZATION = 4;
    public static final int KIND_PHOTO = 6;
    public static final int KIND_NOTE = 9;
    public static final int KIND_URL = 10;

    /** Name order of {@link #constructContactFromVNode}: 1 given name first. */
    public static final int NAME_ORDER_TYPE_ENGLISH = 1;
    public static final int NAME_ORDER_TYPE_JAPANESE = 2;

    /**
     * constructContactFromVNode fills this from FN or NAME, and falls back to the name built from
     * N.
     */
    public String name;
    public String phoneticName;
    /**
     * Taken from a numeric UID. It stays 0 when there is none, and the composer writes UID only
     * when the value is not 0.
     */
    public long contactId;
    public List<String> notes = new ArrayList<String>();
    /**
     * Holds the last TITLE read, even when that title was also attached to an organisation.
     */
    public String title;
    public byte[] photoBytes;
    public String photoType;
    public List<PhoneData> phoneList;
    public List<ContactMethod> contactmethodList;
    public List<OrganizationData> organizationList;

    public static class PhoneData {
        public int type;
        public String data;
        public String label;
        public boolean isPrimary;
    }

    public static class ContactMethod {
        public int kind;
        public int type;
        public String data;
        public String label;
        public boolean isPrimary;
    }

    public static class OrganizationData {
        public int type;
        public String companyName;
        public String positionName;
        public boolean isPrimary;
    }

    public void addPhone(int type, String data, String label, boolean isPrimary) {
        if (phoneList == null) {
            phoneList = new ArrayList<PhoneData>();
        }
        PhoneData phoneData = new PhoneData();
        phoneData.type = type;
        phoneData.data = data;
        phoneData.label = label;
        phoneData.isPrimary = isPrimary;
        phoneList.add(phoneData);
    }

    public void addContactmethod(int kind, int type, String data, String label, boolean isPrimary) {
        if (contactmethodList == null) {
            contactmethodList = new ArrayList<ContactMethod>();
        }
        ContactMethod contactMethod = new ContactMethod();
        contactMethod.kind = kind;
        contactMethod.type = type;
        contactMethod.data = data;
        contactMethod.label = label;
        contactMethod.isPrimary = isPrimary;
        contactmethodList.add(contactMethod);
    }

    public void addOrganization(int type, String companyName, String positionName, boolean isPrimary) {
        if (organizationList == null) {
            organizationList = new ArrayList<OrganizationData>();
        }
        OrganizationData organizationData = new OrganizationData();
        organizationData.type = type;
        organizationData.companyName = companyName;
        organizationData.positionName = positionName;
        organizationData.isPrimary = isPrimary;
        organizationList.add(organizationData);
    }

    /**
     * Reads name, phonetic name, phones, e-mails, addresses, organisations with titles and notes
     * from one parsed vCard. Photos are left to the caller, which reads the PHOTO property itself.
     */
    public static ContactStruct constructContactFromVNode(VNode node, int nameOrderType) {
        ContactStruct contact = new ContactStruct();
        String fullName = null;
        String structuredName = null;
        String pendingTitle = null;
        for (PropertyNode prop : node.propList) {
            String propName = prop.propName;
            // A null value is treated as empty, so the length checks below need no null test.
            String value = prop.propValue == null ? "" : prop.propValue;
            if (propName == null) {
                continue;
            }
            // FN always wins. NAME is used only while no FN has been seen, and a later FN replaces
            // an earlier NAME.
            if (propName.equals("FN")) {
                fullName = value;
            } else if (propName.equals("N")) {
                structuredName = joinName(prop.propValue_vector, nameOrderType);
            } else if (propName.equals("NAME") && fullName == null) {
                fullName = value;
            } else if (propName.equals("SOUND") || propName.equals("X-PHONETIC-FIRST-NAME")
                    || propName.equals("X-PHONETIC-LAST-NAME")) {
                if (value.length() > 0) {
                    // Phonetic parts are joined with spaces in file order. X-PHONETIC-FIRST-NAME
                    // 'Taro' followed by X-PHONETIC-LAST-NAME 'Yamada' gives 'Taro Yamada'.
                    contact.phoneticName = contact.phoneticName == null ? value
                            : contact.phoneticName + " " + value;
                }
            } else if (propName.equals("TEL")) {
                if (value.length() > 0) {
                    contact.addPhone(phoneType(prop), value, null, prop.paramMap_TYPE.contains("PREF"));
                }
            } else if (propName.equals("EMAIL")) {
                if (value.length() > 0) {
                    contact.addContactmethod(KIND_EMAIL, emailType(prop), value, null,
                            prop.paramMap_TYPE.contains("PREF"));
                }
            } else if (propName.equals("ADR")) {
                // Address parts are joined with single spaces and empty parts are skipped, so
                // ';;Main St;Town;;;' becomes 'Main St Town'. A WORK type gives type 2; anything
                // else gives 1.
                StringBuilder sb = new StringBuilder();
                for (String part : prop.propValue_vector) {
                    if (part.length() > 0) {
                        if (sb.length() > 0) {
                            sb.append(' ');
                        }
                        sb.append(part);
                    }
                }
                if (sb.length() > 0) {
                    contact.addContactmethod(KIND_POSTAL, containsType(prop, "WORK") ? 2 : 1,
                            sb.toString(), null, prop.paramMap_TYPE.contains("PREF"));
                }
            } else if (propName.equals("ORG")) {
                StringBuilder sb = new StringBuilder();
                for (String part : prop.propValue_vector) {
                    if (part.length() > 0) {
                        if (sb.length() > 0) {
                            sb.append(' ');
                        }
                        sb.append(part);
                    }
                }
                // ORG always adds an organisation, even one with an empty name, and takes any
                // TITLE seen before it. The pending title is then cleared so no other organisation
                // reuses it.
                contact.addOrganization(1, sb.toString(), pendingTitle, false);
                pendingTitle = null;
            } else if (propName.equals("TITLE")) {
                contact.title = value;
                // A TITLE after an ORG fills the newest organisation if it has no position yet;
                // otherwise the title waits for the next ORG. TITLE then ORG gives one
                // organisation with that title. ORG, TITLE, TITLE leaves the second title pending.
                if (contact.organizationList != null && contact.organizationList.size() > 0
                        && contact.organizationList.get(contact.organizationList.size() - 1).positionName == null) {
                    contact.organizationList.get(contact.organizationList.size() - 1).positionName = value;
                } else {
                    pendingTitle = value;
                }
            } else if (propName.equals("NOTE")) {
                if (value.length() > 0) {
                    contact.notes.add(value);
                }
            } else if (propName.equals("UID")) {
                try {
                    contact.contactId = Long.parseLong(value);
                } catch (NumberFormatException e) {
                    // not one of ours
                }
            }
        }
        // A title with no ORG after it still becomes an organisation, with an empty company name.
        if (pendingTitle != null) {
            contact.addOrganization(1, "", pendingTitle, false);
        }
        // An empty FN counts as absent, so 'FN:' together with 'N:Doe;John' yields 'John Doe' in
        // English order.
        contact.name = fullName != null && fullName.length() > 0 ? fullName : structuredName;
        return contact;
    }

    /**
     * 'Doe;John;Q' gives 'John Q Doe' in English order and 'Doe Q John' in Japanese order. Any
     * order code other than Japanese is treated as English. Empty parts are skipped, and if every
     * part is empty the result is null.
     */
    private static String joinName(List<String> parts, int nameOrderType) {
        // N is family;given;middle;prefix;suffix
        String family = parts.size() > 0 ? parts.get(0) : "";
        String given = parts.size() > 1 ? parts.get(1) : "";
        String middle = parts.size() > 2 ? parts.get(2) : "";
        StringBuilder sb = new StringBuilder();
        String[] order = nameOrderType == NAME_ORDER_TYPE_JAPANESE
                ? new String[]{family, middle, given} : new String[]{given, middle, family};
        for (String s : order) {
            if (s.length() > 0) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(s);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    private static boolean containsType(PropertyNode prop, String type) {
        for (String t : prop.paramMap_TYPE) {
            if (t.equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * CELL and PAGER win over WORK and HOME, and FAX changes only the WORK, HOME and fallback
     * results. 'WORK,FAX' gives 4, 'HOME,FAX' gives 5, 'FAX' alone gives 4, 'CELL,FAX' gives 2,
     * and no known type gives 7.
     */
    static int phoneType(PropertyNode prop) {
        boolean fax = containsType(prop, "FAX");
        if (containsType(prop, "CELL")) {
            return 2;
        }
        if (containsType(prop, "PAGER")) {
            return 6;
        }
        if (containsType(prop, "WORK")) {
            return fax ? 4 : 3;
        }
        if (containsType(prop, "HOME")) {
            return fax ? 5 : 1;
        }
        return fax ? 4 : 7;
    }

    /**
     * Types are checked in the order HOME, WORK, CELL, so 'HOME,WORK' gives 1. The composer's
     * emailTypeParam turns these codes back into HOME, WORK, CELL or plain INTERNET.
     */
    static int emailType(PropertyNode prop) {
        if (containsType(prop, "HOME")) {
            return 1;
        }
        if (containsType(prop, "WORK")) {
            return 2;
        }
        if (containsType(prop, "CELL")) {
            return 4;
        }
        return 3;
    }
}
