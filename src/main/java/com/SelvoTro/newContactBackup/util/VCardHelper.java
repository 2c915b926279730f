/*
 * Converts between the app's UserBean contacts and vCard text files on disk. readVCardFile loads
 * the whole downloaded backup and runs it through VCardParser into VDataBuilder nodes. It then
 * maps each node's properties onto one UserBean. writeVCardFile goes the other way: it packs each
 * UserBean into a ContactStruct and appends the text VCardComposer builds for it.
 * deletePointBackUpUser chains the two and also writes a CSV copy through CsvHelper. A single
 * static OnBackUpListener, shared by every caller, is told after each contact is written.
 */
package com.SelvoTro.newContactBackup.util;

import android.text.TextUtils;
import android.util.Log;

import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.PropertyNode;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.VDataBuilder;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.VNode;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard.ContactStruct;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard.VCardComposer;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard.VCardException;
import com.SelvoTro.newContactBackup.a_vcard.android.syncml.pim.vcard.VCardParser;
import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.SelvoTro.newContactBackup.entity.UserBean;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 备份工具类
 */
public class VCardHelper {
    private static final String TAG = "VCardHelper";

    /**
     * provide backup data
     */
    public static final String V_CARD_FILE_PATH = BackupConstants.BACK_UP_CACHE_DATA + ".vcf";

    /**
     * Path of the downloaded backup: readVCardFile reads only this file and deleteBackUpFile
     * removes it, while writeVCardFile writes to V_CARD_FILE_PATH instead.
     */
    public static final String V_CARD_FILE_DW_PATH = BackupConstants.BACK_UP_CACHE_DATA
                                                             + "backup_dw.vcf";

    /**
     * Bare file name that ends V_CARD_FILE_PATH; V_CARD_FILE_DW_NAME below likewise matches the
     * end of V_CARD_FILE_DW_PATH.
     */
    public static final String V_CARD_FILE_NAME = ".vcf";

    public static final String V_CARD_FILE_DW_NAME = "backup_dw.vcf";

    /**
     * 读取 VCard 文件
     */
    public static List<UserBean> readVCardFile() {
        // Any Exception while opening, reading, parsing or mapping is logged rather than thrown,
        // and the contacts completed so far are returned. A missing file or a parse failure
        // therefore yields an empty list. A contact is added only after all its properties are
        // mapped, so an exception in the middle of a node loses that node.
        BufferedReader tBufferedReader = null;
        List<UserBean> tVcardList = new ArrayList<UserBean>();
        VCardParser tVCardParser = new VCardParser();

        VDataBuilder tVDataBuilder = new VDataBuilder();
        String tReadString = "";
        String vcfData = "";
        try {
            tBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(
                    V_CARD_FILE_DW_PATH), "UTF-8"));
            // The file is gathered into one string, with each line ending in "\n", because the
            // parser takes the whole text at once together with the charset name.
            while ((tReadString = tBufferedReader.readLine()) != null) {
                vcfData += tReadString + "\n";
            }

            // The VCardException thrown on false is caught by the outer handler below, so the
            // caller simply sees an empty list.
            boolean parsed = tVCardParser.parse(vcfData, "UTF-8", tVDataBuilder);
            if (!parsed) {
                System.out.println("1111111");
                throw new VCardException(
                        "Could not parse vCard file: "
                                                              + V_CARD_FILE_DW_PATH);
            }
            System.out.println("22222222222");
            // Each VNode is one vCard entry from the file and becomes one UserBean, kept in file
            // order.
            List<VNode> ls = tVDataBuilder.vNodeList;
            for (VNode l : ls) {
                ArrayList<PropertyNode> lp = l.propList;
                UserBean contact = new UserBean();
                for (PropertyNode p : lp) {
                    Log.i(TAG, "read file --->> key:" + p.propName + "  value:" + p.propValue);
                    String name = p.propName;
                    // Empty values are skipped before any mapping, so an ADR, TEL or EMAIL whose
                    // main value is empty is dropped even if it carries parameters.
                    if (TextUtils.isEmpty(p.propValue) || name.equals("VERSION")) {
                        continue;
                    } else if (name.equals("FN")) {
                        contact.setUserName(p.propValue);
                    } else if (name.equals("NAME") && contact.getUserName() == null) {
                        contact.setUserName(p.propValue);
                    } else if (name.equals("ADR")) {
                        // An address whose components are all empty is skipped entirely.
                        List<String> v = p.propValue_vector;
                        boolean first = true;
                        for (String s : v) {
                            if (s.length() > 0) {
                                first = false;
                                break;
                            }
                        }
                        if (first)
                            continue;
                        int type = -1;
                        // Type parameters are scanned in order. HOME gives 1, and WORK or COMPANY
                        // gives 2, overwriting anything earlier. Any other non-postal value gives
                        // 0 only while no type is set. With no type parameter, or only postal
                        // ones, type stays -1 and becomes 1. Examples: TYPE=X-OTHER,WORK and
                        // TYPE=WORK,X-OTHER both end as 2, and TYPE=DOM ends as 1.
                        for (String typestr : p.paramMap_TYPE) {
                            if (typestr.equalsIgnoreCase("HOME")) {
                                type = 1;
                            } else if (typestr.equalsIgnoreCase("WORK")
                                    || typestr.equalsIgnoreCase("COMPANY")) {
                                type = 2;
                            } else if (typestr.equalsIgnoreCase("POSTAL")
                                    || typestr.equalsIgnoreCase("PARCEL")
                                    || typestr.equalsIgnoreCase("DOM")
                                    || typestr.equalsIgnoreCase("INTL")) {
                                // postal qualifiers leave the type unchanged
                            } else if (typestr.toUpperCase().startsWith("X-") && type < 0) {
                                type = 0;
                            } else if (type < 0) {
                                type = 0;
                            }
                        }
                        if (type < 0)
                            type = 1;

                        String tmpAddress;
                        List<String> lsa = p.propValue_vector;
                        int size = lsa.size();
                        // With several components, the non-empty parts are joined with single
                        // spaces; a single-component value uses propValue as it is.
                        if (size > 1) {
                            StringBuilder tmpBuilder = new StringBuilder();
                            boolean builderIsEmpty = true;
                            // When the default locale's country is Japan, the components are
                            // joined last to first. Example: parts "", "", "1 Main St",
                            // "Springfield", "", "12345" give "1 Main St Springfield 12345", or
                            // "12345 Springfield 1 Main St" under a Japanese locale.
                            if (Locale.getDefault().getCountry()
                                    .equals(Locale.JAPAN.getCountry())) {
                                for (int i = size - 1; i >= 0; i--) {
                                    final String addressPart = lsa.get(i);
                                    if (addressPart.length() > 0) {
                                        if (!builderIsEmpty) {
                                            tmpBuilder.append(' ');
                                        }
                                        tmpBuilder.append(addressPart);
                                        builderIsEmpty = false;
                                    }
                                }
                            } else {
                                for (int i = 0; i < size; i++) {
                                    final String addressPart = lsa.get(i);
                                    if (addressPart.length() > 0) {
                                        if (!builderIsEmpty) {
                                            tmpBuilder.append(' ');
                                        }
                                        tmpBuilder.append(addressPart);
                                        builderIsEmpty = false;
                                    }
                                }
                            }
                            tmpAddress = tmpBuilder.toString().trim();
                        } else {
                            tmpAddress = p.propValue;
                        }
                        UserBean.AddressInfo tAddressInfo = new UserBean.AddressInfo();
                        tAddressInfo.address = tmpAddress;
                        tAddressInfo.type = type;
                        // Inserting at index 0 puts each new address first, so addresses end up in
                        // reverse file order; emails and phones below are handled the same way.
                        contact.getAddressList().add(0, tAddressInfo);
                    } else if (name.equals("ORG")) {
                        // Company type is always 1. Unlike addresses, all ORG components are
                        // joined, empty ones included, so an empty trailing part leaves a trailing
                        // space: "Acme" and "" give "Acme ".
                        int type = 1;
                        List<String> v = p.propValue_vector;
                        v.size();
                        StringBuilder os = new StringBuilder();
                        Iterator<String> he = v.iterator();
                        while (he.hasNext()) {
                            os.append(he.next());
                            if (he.hasNext()) {
                                os.append(' ');
                            }
                        }
                        String tmpOrg = os.toString();
                        contact.setCompany(tmpOrg);
                        contact.setCompanyType(type);
                    } else if (name.equals("EMAIL")) {
                        int type = -1;
                        // HOME gives 1 and WORK gives 2, and both overwrite earlier values. CELL
                        // gives 0, also overwriting. Any other value gives 0 only while no type is
                        // set. Without TYPE parameters the email gets 3.
                        for (String typestr : p.paramMap_TYPE) {
                            if (typestr.equalsIgnoreCase("HOME")) {
                                type = 1;
                            } else if (typestr.equalsIgnoreCase("WORK")) {
                                type = 2;
                            } else if (typestr.equalsIgnoreCase("CELL")) {
                                type = 0;
                            } else if (typestr.toUpperCase().startsWith("X-") && type < 0) {
                                type = 0;
                            } else if (type < 0) {
                                type = 0;
                            }
                        }
                        if (type < 0)
                            type = 3;
                        UserBean.EmailInfo tEmailInfo = new UserBean.EmailInfo();
                        tEmailInfo.email = p.propValue;
                        tEmailInfo.type = type;
                        contact.getEmailList().add(0, tEmailInfo);
                    } else if (name.equals("TEL")) {
                        int type = -1;
                        // HOME 1, WORK 3, CELL 2 and PAGER 6 overwrite earlier values, and any
                        // other value gives 0 only while no type is set. Without TYPE parameters
                        // the number gets 1. Example: TYPE=VOICE,CELL goes 0 then 2.
                        for (String typestr : p.paramMap_TYPE) {
                            if (typestr.equalsIgnoreCase("HOME")) {
                                type = 1;
                            } else if (typestr.equalsIgnoreCase("WORK")) {
                                type = 3;
                            } else if (typestr.equalsIgnoreCase("CELL")) {
                                type = 2;
                            } else if (typestr.equalsIgnoreCase("PAGER")) {
                                type = 6;
                            } else if (typestr.toUpperCase().startsWith("X-") && type < 0) {
                                type = 0;
                            } else if (type < 0) {
                                type = 0;
                            }
                        }
                        if (type < 0)
                            type = 1;
                        UserBean.PhoneInfo tPhoneInfo = new UserBean.PhoneInfo();
                        tPhoneInfo.number = p.propValue;
                        tPhoneInfo.type = type;
                        contact.getPhoneList().add(0, tPhoneInfo);
                    } else if (name.equals("NOTE")) {
                        contact.setNote(p.propValue);
                    } else if (name.equals("URL")) {
                        contact.setWebsite(p.propValue);
                    } else if (name.equals("PHOTO")) {
                        // The PHOTO value string goes straight into the avatar data, the field
                        // writeVCardFile emits as a photo entry.
                        contact.setAvatarDatas(p.propValue);
                    } else if (name.equals("UID")) {
                        // A UID that is not a decimal long is ignored, leaving the contact's id at
                        // whatever UserBean starts with; deletePointBackUpUser matches contacts on
                        // this id.
                        try {
                            contact.setUserId(Long.parseLong(p.propValue));
                        } catch (final NumberFormatException e) {

                        }
                    }
                }
                tVcardList.add(contact);
            }
        } catch (Exception e) {
            System.out.println("e: " + e);
            Log.w(TAG, "read VCard file fail:" + e.getMessage());
        } finally {
            // A failure while closing is ignored, so the list built above is still returned.
            try {
                if (tBufferedReader != null) {
                    tBufferedReader.close();
                }
            } catch (Exception e2) {

            }
        }
        return tVcardList;
    }

    /**
     * One listener slot shared by every caller: setOnBackUpListener replaces it, and null turns
     * progress callbacks off.
     */
    public static OnBackUpListener mListener;

    /**
     * 把用户信息 写入 vCard 文件 里面
     */
    public static boolean writeVCardFile(List<UserBean> userList) {
        // Returns true only when every contact has been composed and written. A null or empty list
        // returns false without creating or truncating the file.
        boolean flag = false;
        OutputStreamWriter tOutputStreamWriter = null;
        if (userList == null || userList.size() == 0)
            return flag;
        // Iterates over a copy, so changes the caller makes to userList during the write do not
        // affect this loop.
        CopyOnWriteArrayList<UserBean> ts = new CopyOnWriteArrayList<UserBean>(userList);

        try {
            // A FileOutputStream opened this way truncates any existing file, so the output holds
            // only this list's contacts, each card followed by an extra newline.
            tOutputStreamWriter = new OutputStreamWriter(new FileOutputStream(V_CARD_FILE_PATH),
                    "UTF-8");
            VCardComposer tVCardComposer = new VCardComposer();
            int num = 0;
            for (UserBean userBean : ts) {
                // Each UserBean becomes one ContactStruct. Fields that are null, and lists or
                // photo data that are empty, are left out.
                ContactStruct tContactStruct = new ContactStruct();
                tContactStruct.name = userBean.getUserName();
                tContactStruct.contactId = userBean.getUserId();
                // phone
                if (userBean.getPhoneList() != null && userBean.getPhoneList().size() > 0) {
                    for (UserBean.PhoneInfo t : userBean.getPhoneList()) {

                        // The numeric type is also passed as its decimal string, so type 2 becomes
                        // "2".
                        tContactStruct.addPhone(t.type, t.number, String.valueOf(t.type), true);
                    }
                }

                // Email
                if (userBean.getEmailList() != null && userBean.getEmailList().size() > 0) {
                    for (UserBean.EmailInfo tEmail : userBean.getEmailList()) {
                        tContactStruct.addContactmethod(1, tEmail.type, tEmail.email,
                                null, true);
                    }
                }
                // Address
                if (userBean.getAddressList() != null && userBean.getAddressList().size() > 0) {
                    for (UserBean.AddressInfo tAddress : userBean.getAddressList()) {
                        tContactStruct.addContactmethod(2, tAddress.type,
                                tAddress.address, null, true);
                    }
                }
                // Company
                if (userBean.getCompany() != null) {
                    tContactStruct.addContactmethod(4, userBean.getCompanyType(),
                            userBean.getCompany(), null, true);
                }
                // Note
                if (userBean.getNote() != null) {
                    tContactStruct.addContactmethod(9, 0, userBean.getNote(), null, true);
                }
                // Website
                if (userBean.getWebsite() != null) {
                    tContactStruct.addContactmethod(10, userBean.getWebsiteType(),
                            userBean.getWebsite(), null, true);
                }
                // Im
                if (userBean.getImList() != null && userBean.getImList().size() > 0) {
                    for (UserBean.ImInfo tim : userBean.getImList()) {
                        tContactStruct.addContactmethod(3, tim.type, tim.im, null, true);
                    }
                }
                // Photo
                if (!TextUtils.isEmpty(userBean.getAvatarDatas())) {
                    tContactStruct.addContactmethod(6, 0, userBean.getAvatarDatas(), null, true);
                }
                // A VCardException from here goes to the handler below, which ends the loop and
                // leaves the file holding only the cards already written.
                String temp = tVCardComposer.createVCard(tContactStruct, 2);
                Log.i(TAG, "VCardFile:" + temp);
                tOutputStreamWriter.write(temp);
                tOutputStreamWriter.write("\n");
                // The listener gets the zero-based index of the contact just written, while the
                // log shows the count after incrementing: for the first contact the callback
                // receives 0 and the log prints 1. num only advances while a listener is set.
                if (mListener != null) {
                    mListener.onBackUpSuccess(num++);
                    Log.d(TAG, "writeVCardFile ______________________________" + num);
                }
            }
            // Reached only after every card is written. Runtime exceptions other than those caught
            // below pass to the caller after finally closes the writer.
            flag = true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (VCardException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (tOutputStreamWriter != null) {
                    tOutputStreamWriter.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Rebuilds the backup without the given contacts. It reads the downloaded file at
     * V_CARD_FILE_DW_PATH, removes the matches, and writes the rest to V_CARD_FILE_PATH and the
     * CSV file. Returns false for a null or empty request.
     */
    public static boolean deletePointBackUpUser(List<UserBean> contacts) {
        if (contacts == null || contacts.size() == 0) {
            return false;
        }
        boolean isSuccess = false;
        try {
            // readVCardFile handles its own errors, so an unreadable file gives an empty list here
            // and nothing is removed.
            List<UserBean> tListDB = readVCardFile();
            List<UserBean> tListNew = new ArrayList<UserBean>();
            tListNew.addAll(tListDB);
            // For each requested contact, only the first entry with the same user id is removed; a
            // second backed-up entry with that id stays. Removing from the separate list tListNew
            // keeps tListDB's indexes stable during the scan.
            for (int i = 0; i < contacts.size(); i++) {
                for (int j = 0; j < tListDB.size(); j++) {
                    if (contacts.get(i).getUserId() == tListDB.get(j).getUserId()) {
                        tListNew.remove(tListDB.get(j));
                        break;
                    }
                }
            }
            // isSuccess takes the result of writeVCardFile; the CSV write's return value is
            // ignored. An empty filtered list makes writeVCardFile return false at once without
            // touching the file.
            isSuccess = writeVCardFile(tListNew);
            CsvHelper.writeCsvFile(tListNew);
        } catch (Exception e) {
        }
        return isSuccess;
    }

    /**
     * Deletes only the downloaded file that readVCardFile reads; the file written by
     * writeVCardFile is left in place, and the result is FileUtil.deleteFile's.
     */
    public static boolean deleteBackUpFile() {
        return FileUtil.deleteFile(V_CARD_FILE_DW_PATH);
    }

    /**
     * Progress callback for writeVCardFile, called once for each contact written while a listener
     * is set.
     */
    public interface OnBackUpListener {
        void onBackUpSuccess(int backUpCount);
    }

    /**
     * Stores the listener in the shared static slot, replacing any earlier one for all callers.
     */
    public static void setOnBackUpListener(OnBackUpListener listener) {
        mListener = listener;
        Log.d(TAG, "setOnBackUpListener ++++++++++++++++++++++++++++++++++");
    }
}
