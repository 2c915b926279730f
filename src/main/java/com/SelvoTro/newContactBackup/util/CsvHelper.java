/*
 * Saves a list of contacts to one UTF-8 CSV file at a fixed path and loads them back. writeCsvFile
 * writes a header and then one row of 46 cells per contact: six identity cells, thirteen groups of
 * three slots for emails, addresses and phones sorted by type, and a final photo cell. readCsvFile
 * skips the header and uses readRow to split each row, then maps the fixed cell positions back
 * onto contacts. quote on the writing side and readRow on the reading side share one quoting rule,
 * so a cell holding commas, quotes or line breaks survives the round trip. deletePointBackUpUser
 * rebuilds the file without the selected contacts, and a static listener, when set, hears of each
 * contact written.
 */
package com.SelvoTro.newContactBackup.util;

import android.util.Log;

import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.SelvoTro.newContactBackup.entity.UserBean;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the listener and the file path are shared by all callers in the
 * process.
 */
public class CsvHelper {

    /**
     * Set through setOnBackUpListener and checked once per row written. It stays null until a
     * listener is set, and while it is null no progress calls are made.
     */
    public static OnBackUpListener mListener;
    /**
     * The single file that writeCsvFile replaces, readCsvFile parses and deleteBackUpFile removes.
     */
    public static final String CSV_FILE_PATH = BackupConstants.BACK_UP_CACHE_DATA + ".csv";
    public static final String CSV_FILE_NAME = ".csv";
    public static final String TAG = "CsvHelper";
    /**
     * Progress callback. The value passed is the zero-based count of contacts written before the
     * current one.
     */
    public interface OnBackUpListener{
        void onBackUpSuccess(int num);
    }

    /** 批量写入用户信息到Csv文件
     * */
    public static boolean writeCsvFile(List<UserBean> userInfoList){
        // A null or empty list returns false before the file is opened, so an existing backup
        // keeps its content.
        if (userInfoList == null || userInfoList.size() == 0){
            return false;
        }
        //csv表头
        String header = "N-F,N-L,FN,UID,ORG,NOTE," +
                "EMAIL:CUSTOM1," +
                "EMAIL:CUSTOM2," +
                "EMAIL:CUSTOM3," +
                "EMAIL:HOME1," +
                "EMAIL:HOME2," +
                "EMAIL:HOME3," +
                "EMAIL:WORK1," +
                "EMAIL:WORK2," +
                "EMAIL:WORK3," +
                "EMAIL:OTHER1," +
                "EMAIL:OTHER2," +
                "EMAIL:OTHER3," +
                "ADR:CUSTOM1," +
                "ADR:CUSTOM2," +
                "ADR:CUSTOM3," +
                "ADR:HOME1," +
                "ADR:HOME2," +
                "ADR:HOME3," +
                "ADR:WORK1," +
                "ADR:WORK2," +
                "ADR:WORK3," +
                "ADR:OTHER1," +
                "ADR:OTHER2," +
                "ADR:OTHER3," +
                "TEL:CUSTOM1," +
                "TEL:CUSTOM2," +
                "TEL:CUSTOM3," +
                "TEL:HOME1," +
                "TEL:HOME2," +
                "TEL:HOME3," +
                "TEL:MOBILE1," +
                "TEL:MOBILE2," +
                "TEL:MOBILE3," +
                "TEL:WORK1," +
                "TEL:WORK2," +
                "TEL:WORK3," +
                "TEL:OTHER1," +
                "TEL:OTHER2," +
                "TEL:OTHER3," +
                "PHOTO,";
        // The header names 46 columns and ends with a trailing comma. readCsvFile drops it with
        // readLine, so it must stay on one line and free of quotes.
        BufferedWriter bw = null;
        boolean writeState = false;
        try {
            // FileOutputStream is opened without append, so each call truncates the file and
            // rewrites the whole backup.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(CSV_FILE_PATH), "UTF-8"));
            bw.write(header);
            bw.newLine();
            // num is only incremented inside the listener check below, so it counts nothing when
            // no listener is set.
            int num = 0;
            for (UserBean userInfo : userInfoList){
                // The name goes into both N-F and FN, but the reader takes only FN at index 2. N-L
                // is always written empty and unquoted.
                String n_f = userInfo.getUserName();
                String n_l = "";
                String fn = userInfo.getUserName();
                // The ID is written as a plain decimal number, which the reader parses back with
                // Long.parseLong.
                String id = String.valueOf(userInfo.getUserId());
                String org = "";
                if (userInfo.getCompany() != null){
                    org = userInfo.getCompany();
                }
                String note = "";
                if (userInfo.getNote() != null){
                    note = userInfo.getNote();
                }
                String photo = "";
                if (userInfo.getAvatarDatas() != null){
                    // Newlines and spaces are stripped from the avatar data so the whole contact
                    // stays on one line, since the reader ends a row at a line break outside quotes.
                    photo = userInfo.getAvatarDatas().replace("\n","").replace(" ","");
                }
                //EmailList
                ArrayList<String> emailCustom = new ArrayList<>();
                ArrayList<String> emailHome = new ArrayList<>();
                ArrayList<String> emailWork = new ArrayList<>();
                ArrayList<String> emailOther = new ArrayList<>();

                //AddressList
                ArrayList<String> adrCustom = new ArrayList<>();
                ArrayList<String> adrHome = new ArrayList<>();
                ArrayList<String> adrWork = new ArrayList<>();
                ArrayList<String> adrOther = new ArrayList<>();
                //PhoneList
                ArrayList<String> telCustom = new ArrayList<>();
                ArrayList<String> telHome = new ArrayList<>();
                ArrayList<String> telMobile = new ArrayList<>();
                ArrayList<String> telWork = new ArrayList<>();
                ArrayList<String> telOther = new ArrayList<>();
                // Email types 0, 1 and 2 go to the custom, home and work slots, and any other
                // value goes to other. The reader gives other slots type 3, so an email of type 5
                // comes back as type 3.
                if (userInfo.getEmailList() != null && userInfo.getEmailList().size() > 0){
                    for (UserBean.EmailInfo emailInfo : userInfo.getEmailList()){
                        if (emailInfo.type == 0){
                            emailCustom.add(quote(emailInfo.email));
                        } else if (emailInfo.type == 1){
                            emailHome.add(quote(emailInfo.email));
                        }else if (emailInfo.type == 2){
                            emailWork.add(quote(emailInfo.email));
                        }else {
                            emailOther.add(quote(emailInfo.email));
                        }
                    }
                }
                // Addresses follow the same type split as emails, and other addresses also come
                // back as type 3.
                if (userInfo.getAddressList() != null && userInfo.getAddressList().size() > 0){
                    for (UserBean.AddressInfo addressInfo : userInfo.getAddressList()){
                        if (addressInfo.type == 0){
                            adrCustom.add(quote(addressInfo.address));
                        } else if (addressInfo.type == 1){
                            adrHome.add(quote(addressInfo.address));
                        }else if (addressInfo.type == 2){
                            adrWork.add(quote(addressInfo.address));
                        }else {
                            adrOther.add(quote(addressInfo.address));
                        }
                    }
                }
                // Phones have one extra group: 2 is mobile and 3 is work. Any type outside 0–3
                // lands in other and is read back as type 7.
                if (userInfo.getPhoneList() != null && userInfo.getPhoneList().size() > 0){
                    for (UserBean.PhoneInfo phoneInfo : userInfo.getPhoneList()){
                        if (phoneInfo.type == 0){
                            telCustom.add(quote(phoneInfo.number));
                        } else if (phoneInfo.type == 1){
                            telHome.add(quote(phoneInfo.number));
                        }else if (phoneInfo.type == 2){
                            telMobile.add(quote(phoneInfo.number));
                        }else if (phoneInfo.type == 3){
                            telWork.add(quote(phoneInfo.number));
                        }else {
                            telOther.add(quote(phoneInfo.number));
                        }
                    }
                }
                // A value holding a comma, a quote or a line break is written in quotes (see
                // quote), so the column positions the reader relies on hold.
                String userData = quote(n_f) + "," + n_l + "," + quote(fn) + "," + id + "," + quote(org) + "," + quote(note) + ",";
                // The six leading cells end with a comma, so the email groups start at index 6.
                bw.write(userData);
                // Each of the thirteen groups writes exactly three cells, each followed by a
                // comma, which keeps every row at 46 cells. For example, two custom emails a and b
                // give "a,b,,": two values, one empty slot and three commas. From four entries on,
                // only the first three are written.
                if (emailCustom.size() == 0){
                    bw.write(",,,");
                }else if (emailCustom.size() == 1){
                    bw.write(emailCustom.get(0) + ",,,");
                }else if (emailCustom.size() == 2){
                    bw.write(emailCustom.get(0) + "," + emailCustom.get(1) + ",,");
                }else {
                    bw.write(emailCustom.get(0) + "," + emailCustom.get(1) + "," + emailCustom.get(2) + ",");
                }
                if (emailHome.size() == 0){
                    bw.write(",,,");
                }else if (emailHome.size() == 1){
                    bw.write(emailHome.get(0) + ",,,");
                }else if (emailHome.size() == 2){
                    bw.write(emailHome.get(0) + "," + emailHome.get(1) + ",,");
                }else {
                    bw.write(emailHome.get(0) + "," + emailHome.get(1) + "," + emailHome.get(2) + ",");
                }
                if (emailWork.size() == 0){
                    bw.write(",,,");
                }else if (emailWork.size() == 1){
                    bw.write(emailWork.get(0) + ",,,");
                }else if (emailWork.size() == 2){
                    bw.write(emailWork.get(0) + "," + emailWork.get(1) + ",,");
                }else {
                    bw.write(emailWork.get(0) + "," + emailWork.get(1) + "," + emailWork.get(2) + ",");
                }
                if (emailOther.size() == 0){
                    bw.write(",,,");
                }else if (emailOther.size() == 1){
                    bw.write(emailOther.get(0) + ",,,");
                }else if (emailOther.size() == 2){
                    bw.write(emailOther.get(0) + "," + emailOther.get(1) + ",,");
                }else {
                    bw.write(emailOther.get(0) + "," + emailOther.get(1) + "," + emailOther.get(2) + ",");
                }
                if (adrCustom.size() == 0){
                    bw.write(",,,");
                }else if (adrCustom.size() == 1){
                    bw.write(adrCustom.get(0) + ",,,");
                }else if (adrCustom.size() == 2){
                    bw.write(adrCustom.get(0) + "," + adrCustom.get(1) + ",,");
                }else {
                    bw.write(adrCustom.get(0) + "," + adrCustom.get(1) + "," + adrCustom.get(2) + ",");
                }
                if (adrHome.size() == 0){
                    bw.write(",,,");
                }else if (adrHome.size() == 1){
                    bw.write(adrHome.get(0) + ",,,");
                }else if (adrHome.size() == 2){
                    bw.write(adrHome.get(0) + "," + adrHome.get(1) + ",,");
                }else {
                    bw.write(adrHome.get(0) + "," + adrHome.get(1) + "," + adrHome.get(2) + ",");
                }
                if (adrWork.size() == 0){
                    bw.write(",,,");
                }else if (adrWork.size() == 1){
                    bw.write(adrWork.get(0) + ",,,");
                }else if (adrWork.size() == 2){
                    bw.write(adrWork.get(0) + "," + adrWork.get(1) + ",,");
                }else {
                    bw.write(adrWork.get(0) + "," + adrWork.get(1) + "," + adrWork.get(2) + ",");
                }
                if (adrOther.size() == 0){
                    bw.write(",,,");
                }else if (adrOther.size() == 1){
                    bw.write(adrOther.get(0) + ",,,");
                }else if (adrOther.size() == 2){
                    bw.write(adrOther.get(0) + "," + adrOther.get(1) + ",,");
                }else {
                    bw.write(adrOther.get(0) + "," + adrOther.get(1) + "," + adrOther.get(2) + ",");
                }
                if (telCustom.size() == 0){
                    bw.write(",,,");
                }else if (telCustom.size() == 1){
                    bw.write(telCustom.get(0) + ",,,");
                }else if (telCustom.size() == 2){
                    bw.write(telCustom.get(0) + "," + telCustom.get(1) + ",,");
                }else {
                    bw.write(telCustom.get(0) + "," + telCustom.get(1) + "," + telCustom.get(2) + ",");
                }
                if (telHome.size() == 0){
                    bw.write(",,,");
                }else if (telHome.size() == 1){
                    bw.write(telHome.get(0) + ",,,");
                }else if (telHome.size() == 2){
                    bw.write(telHome.get(0) + "," + telHome.get(1) + ",,");
                }else {
                    bw.write(telHome.get(0) + "," + telHome.get(1) + "," + telHome.get(2) + ",");
                }
                if (telMobile.size() == 0){
                    bw.write(",,,");
                }else if (telMobile.size() == 1){
                    bw.write(telMobile.get(0) + ",,,");
                }else if (telMobile.size() == 2){
                    bw.write(telMobile.get(0) + "," + telMobile.get(1) + ",,");
                }else {
                    bw.write(telMobile.get(0) + "," + telMobile.get(1) + "," + telMobile.get(2) + ",");
                }
                if (telWork.size() == 0){
                    bw.write(",,,");
                }else if (telWork.size() == 1){
                    bw.write(telWork.get(0) + ",,,");
                }else if (telWork.size() == 2){
                    bw.write(telWork.get(0) + "," + telWork.get(1) + ",,");
                }else {
                    bw.write(telWork.get(0) + "," + telWork.get(1) + "," + telWork.get(2) + ",");
                }
                if (telOther.size() == 0){
                    bw.write(",,,");
                }else if (telOther.size() == 1){
                    bw.write(telOther.get(0) + ",,,");
                }else if (telOther.size() == 2){
                    bw.write(telOther.get(0) + "," + telOther.get(1) + ",,");
                }else {
                    bw.write(telOther.get(0) + "," + telOther.get(1) + "," + telOther.get(2) + ",");
                }
                // The photo is the last cell, index 45, and has no comma after it.
                bw.write(photo + "");
                bw.newLine();
                // Post-increment means the listener sees 0 for the first contact, while the log
                // line that follows already prints 1.
                if (mListener != null){
                    mListener.onBackUpSuccess(num++);
                    Log.d(TAG, "writeVCardFile ______________________________" + num);
                }
            }
            // This is reached only after every row is written. An IOException part-way through
            // leaves the rows written so far in the file and makes the method return false.
            writeState = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (bw != null){
                try {
                    // Closing flushes the buffered writer. Rows still in the buffer would not
                    // reach the file without it.
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return writeState;
    }

    /** A cell holding a comma, a quote or a line break goes in quotes, with its quotes doubled. */
    private static String quote(String cell){
        // A carriage return also triggers quoting. A null cell is returned as it is. For example,
        // a"b becomes "a""b".
        if (cell != null && (cell.contains(",") || cell.contains("\"") || cell.contains("\n") || cell.contains("\r"))){
            return "\"" + cell.replace("\"", "\"\"") + "\"";
        }
        return cell;
    }


    /** 批量读Csv文件
     */
    public static List<UserBean> readCsvFile(){
        // This list is returned even after a failure and then holds the contacts parsed before the
        // error. A missing file yields an empty list.
        ArrayList<UserBean> userInfoList = new ArrayList<UserBean>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(CSV_FILE_PATH), "UTF-8"));
            // The header is consumed with readLine, which works only because the header holds no
            // quoted line break. All later rows go through readRow, which shares the reader's
            // position.
            String line = br.readLine();
            line = "";
            String[] split;
            // readRow keeps empty cells, so a row with an empty PHOTO still yields 46 elements.
            while ((split = readRow(br)) != null){
                UserBean userInfo = new UserBean();
                userInfo.setUserName(split[2]);
                // A non-numeric ID, or a row with fewer than 46 cells, throws an exception. That
                // exception is caught below and stops the read, and the contacts already parsed
                // are kept.
                userInfo.setUserId(Long.parseLong(split[3]));
                userInfo.setCompany(split[4]);
                userInfo.setNote(split[5]);
                // trim removes a trailing carriage return left by a CRLF line end, since readRow
                // stops only at a line feed.
                userInfo.setAvatarDatas(split[45].trim());
                // split never produces null elements, so empty cells are skipped and only the
                // entries that were written are added.
                if (split[6] != null){
                    // Slot groups map to types in header order: 6–8 are custom email (0), 9–11
                    // home (1), 12–14 work (2) and 15–17 other (3). Each group repeats this
                    // pattern for its own range.
                    for (int i = 6;i <= 8;i++){
                        if (!split[i].isEmpty()) {
                            UserBean.EmailInfo emailInfo = new UserBean.EmailInfo();
                            emailInfo.email = split[i];
                            emailInfo.type = 0;
                            // Entries are appended to the list from getEmailList, so a new
                            // UserBean must supply a non-null list here. The same holds for the
                            // address and phone lists below.
                            userInfo.getEmailList().add(emailInfo);
                        }
                    }
                }
                if (split[9] != null){
                    for (int i = 9;i <= 11;i++){
                        if (!split[i].isEmpty()){
                            UserBean.EmailInfo emailInfo = new UserBean.EmailInfo();
                            emailInfo.email = split[i];
                            emailInfo.type = 1;
                            userInfo.getEmailList().add(emailInfo);
                        }
                    }
                }
                if (split[12] != null){
                    for (int i = 12;i <= 14;i++){
                        if (!split[i].isEmpty()) {
                            UserBean.EmailInfo emailInfo = new UserBean.EmailInfo();
                            emailInfo.email = split[i];
                            emailInfo.type = 2;
                            userInfo.getEmailList().add(emailInfo);
                        }
                    }
                }
                if (split[15] != null){
                    for (int i = 15;i <= 17;i++){
                        if (!split[i].isEmpty()) {
                            UserBean.EmailInfo emailInfo = new UserBean.EmailInfo();
                            emailInfo.email = split[i];
                            emailInfo.type = 3;
                            userInfo.getEmailList().add(emailInfo);
                        }
                    }
                }
                // Address groups take indices 18–29 and get types 0 to 3 in header order.
                if (split[18] != null){
                    for (int i = 18;i <= 20;i++){
                        if (!split[i].isEmpty()) {
                            UserBean.AddressInfo addressInfo = new UserBean.AddressInfo();
                            addressInfo.address = split[i];
                            addressInfo.type = 0;
                            userInfo.getAddressList().add(addressInfo);
                        }
                    }
                }
                if (split[21] != null){
                    for (int i = 21;i <= 23;i++){
                        if (!split[i].isEmpty()) {
                            UserBean.AddressInfo addressInfo = new UserBean.AddressInfo();
                            addressInfo.address = split[i];
                            addressInfo.type = 1;
                            userInfo.getAddressList().add(addressInfo);
                        }
                    }
                }
                if (split[24] != null){
                    for (int i = 24;i <= 26;i++){
                        if (!split[i].isEmpty()) {
                            UserBean.AddressInfo addressInfo = new UserBean.AddressInfo();
                            addressInfo.address = split[i];
                            addressInfo.type = 2;
                            userInfo.getAddressList().add(addressInfo);
                        }
                    }
                }
                if (split[27] != null){
                    for (int i = 27;i <= 29;i++){
                        if (!split[i].isEmpty()) {
                            UserBean.AddressInfo addressInfo = new UserBean.AddressInfo();
                            addressInfo.address = split[i];
                            addressInfo.type = 3;
                            userInfo.getAddressList().add(addressInfo);
                        }
                    }
                }
                // Phone groups take indices 30–44: custom 0, home 1, mobile 2, work 3 and other 7.
                if (split[30] != null){
                    for (int i = 30;i <= 32;i++){
                        if (!split[i].isEmpty()) {
                            UserBean.PhoneInfo phoneInfo = new UserBean.PhoneInfo();
                            phoneInfo.number = split[i];
                            phoneInfo.type = 0;
                            userInfo.getPhoneList().add(phoneInfo);
                        }
                    }
                }
                if (split[33] != null){
                    for (int i = 33;i <= 35;i++){
                        if (!split[i].isEmpty()) {
                            UserBean.PhoneInfo phoneInfo = new UserBean.PhoneInfo();
                            phoneInfo.number = split[i];
                            phoneInfo.type = 1;
                            userInfo.getPhoneList().add(phoneInfo);
                        }
                    }
                }
                if (split[36] != null){
                    for (int i = 36;i <= 38;i++){
                        if (!split[i].isEmpty()) {
                            UserBean.PhoneInfo phoneInfo = new UserBean.PhoneInfo();
                            phoneInfo.number = split[i];
                            phoneInfo.type = 2;
                            userInfo.getPhoneList().add(phoneInfo);
                        }
                    }
                }
                if (split[39] != null){
                    for (int i = 39;i <= 41;i++){
                        if (!split[i].isEmpty()) {
                            UserBean.PhoneInfo phoneInfo = new UserBean.PhoneInfo();
                            phoneInfo.number = split[i];
                            phoneInfo.type = 3;
                            userInfo.getPhoneList().add(phoneInfo);
                        }
                    }
                }
                if (split[42] != null){
                    for (int i = 42;i <= 44;i++){
                        if (!split[i].isEmpty()) {
                            UserBean.PhoneInfo phoneInfo = new UserBean.PhoneInfo();
                            phoneInfo.number = split[i];
                            // Other phones get type 7. Whatever other-type value a phone had when
                            // written, it is read back as 7.
                            phoneInfo.type = 7;
                            userInfo.getPhoneList().add(phoneInfo);
                        }
                    }
                }
                userInfoList.add(userInfo);
                line = "";
            }
        }catch (Exception e){
            // This catches every exception, including parse and index errors, logs a warning and
            // rethrows nothing, so callers cannot tell a partial read from a full one.
            Log.w(TAG,"read Csv file fail:" + e.getMessage());
        }finally {
            if (br != null){
                try {
                    // Failures while closing are ignored; the list already built is still
                    // returned.
                    br.close();
                } catch (Exception e) {

                }
            }
        }
        return userInfoList;
    }

    /**
     * Reads one row and splits it into its cells. A cell in quotes may hold commas and line breaks,
     * and a doubled quote in it stands for one quote. Returns null at the end of the file.
     */
    private static String[] readRow(BufferedReader br) throws IOException {
        // For example, the input a,"b,""c""", gives three cells: a, then b,"c" with its comma and
        // quotes kept, then an empty cell.
        List<String> cells = new ArrayList<>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        int c;
        // The loop ends at the end of the stream or at a line feed outside quotes. A line feed
        // inside quotes is kept in the cell.
        while ((c = br.read()) != -1 && (quoted || c != '\n')) {
            if (quoted && c == '"') {
                // mark(1) lets the method peek at one character. If that character is not a second
                // quote, reset puts it back, so a comma or line feed after a closing quote is
                // handled on the next pass.
                br.mark(1);
                if (br.read() == '"') {
                    cell.append('"');
                } else {
                    br.reset();
                    quoted = false;
                }
            } else if (c == '"' && cell.length() == 0) {
                quoted = true;
            } else if (c == ',' && !quoted) {
                cells.add(cell.toString());
                cell.setLength(0);
            } else {
                // Carriage returns are appended like any other character. This is why the photo
                // cell is trimmed by the caller.
                cell.append((char) c);
            }
        }
        // Null is returned only when the stream ends with nothing read for this row. A last row
        // without a final line feed is still returned, and null comes on the next call.
        if (c == -1 && cells.isEmpty() && cell.length() == 0) {
            return null;
        }
        // The last cell is always added, so n unquoted commas give n + 1 cells. A blank line gives
        // one empty cell.
        cells.add(cell.toString());
        return cells.toArray(new String[0]);
    }

    /**
     * 在备份文件删除已选用户
     */
    public static boolean deletePointBackUpUser(List<UserBean> pointUserList){
        boolean status = false;
        // A null or empty selection returns false and leaves the file untouched.
        if (pointUserList == null || pointUserList.size() == 0){
            return status;
        }
        try {
            // The current contacts come from VCardHelper.readVCardFile, and the result is written
            // back as CSV through writeCsvFile.
            List<UserBean> userInfoList = VCardHelper.readVCardFile();
            List<UserBean> deleteUserList = new ArrayList<>();
            // Removal works on a copy, so the inner loop keeps walking the unchanged userInfoList
            // by index.
            deleteUserList.addAll(userInfoList);
            for (int i = 0 ; i < pointUserList.size(); i++){
                for (int j = 0 ; j < userInfoList.size(); j++){
                    // Contacts are matched by ID. The break stops at the first match, so each
                    // selected contact removes at most one stored contact, and a selection with no
                    // match removes nothing.
                    if (pointUserList.get(i).getUserId() == userInfoList.get(j).getUserId()){
                        // remove(Object) drops the first element that equals the given contact. It
                        // changes nothing if that contact was already removed, for example when
                        // the same selected ID appears twice.
                        deleteUserList.remove(userInfoList.get(j));
                        break;
                    }
                }
            }
            // If every contact was removed, the backup file is deleted, since writeCsvFile
            // returns false for an empty list without touching the file.
            // The result reports whether the file was actually updated.
            status = deleteUserList.isEmpty() ? deleteBackUpFile() : writeCsvFile(deleteUserList);
        }catch (Exception e){

        }
        return status;
    }

    /**
     * 删除备份文件
     */
    public static boolean deleteBackUpFile(){
        // Returns whatever FileUtil.deleteFile reports for the backup path.
        return FileUtil.deleteFile(CSV_FILE_PATH);
    }

    /**
     * Replaces the single shared listener, so only the latest one gets callbacks. Passing null
     * stops them.
     */
    public static void setOnBackUpListener(OnBackUpListener listener){
        mListener = listener;
        Log.d(TAG, "setOnBackUpListener ++++++++++++++++++++++++++++++++++");
    }
}
