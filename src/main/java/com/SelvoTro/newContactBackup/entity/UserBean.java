/*
 * Holds one contact's data (id, name, company, note, avatar, website, IM, address, and lists of
 * phones, emails, addresses and IM accounts) plus list-screen state: a checked flag, an expanded
 * flag and a sort letter. The nested info classes define equality on normalized text, so
 * differences in spacing or dial symbols do not count. compare1 uses that equality to test whether
 * this contact's details all appear in another copy of the same contact. equals looks only at
 * userId, so List.contains and List.remove on UserBean lists match by id alone.
 */
package com.SelvoTro.newContactBackup.entity;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserBean implements Serializable {
    /**
     * Fixed, so Java serialization does not depend on a version id computed from the class's
     * current members.
     */
    private static final long serialVersionUID = 8338895398924888917L;
    private long userId;    //联系人的id
    private String userName; //联系人的名字

    /**
     * There is no setter; callers fill this list through getPhoneNum, which returns this same list
     * object.
     */
    private List<String> phoneNum = new ArrayList<>();  //联系人的电话号码
    private String avatarDatas; //联系人的头像
    private boolean isCheck;    //是不是选中了
    private boolean isShowOrHide = false;   //拓展详情 是否展开
    private String company;     //联系人单位
    private int companyType;    //联系人单位的类型
    private String note;     //备注


    private String website;     //网址
    private int websiteType;     //网址类型

    private String im;      //社交app账号
    private int imType;     //社交app账号类型

    private int emailType;  //邮箱类型

    private String address;     //地址
    private int mAddressType;   //地址类型

    private String sortLetters;//显示数据拼音的首字母
    /**
     * The setters below accept any list, including null; compare1 treats a null list on this
     * object as empty.
     */
    private List<PhoneInfo> phoneList = new ArrayList<>();//电话号码列表
    private List<EmailInfo> emailList = new ArrayList<>();
    private List<AddressInfo> addressList = new ArrayList<>();
    private List<ImInfo> imList = new ArrayList<>();//多社交账号

    public List<PhoneInfo> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<PhoneInfo> phoneList) {
        this.phoneList = phoneList;
    }

    public List<EmailInfo> getEmailList() {
        return emailList;
    }

    public void setEmailList(List<EmailInfo> emailList) {
        this.emailList = emailList;
    }

    public List<AddressInfo> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<AddressInfo> addressList) {
        this.addressList = addressList;
    }

    public List<ImInfo> getImList() {
        return imList;
    }

    public void setImList(List<ImInfo> imList) {
        this.imList = imList;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public int getWebsiteType() {
        return websiteType;
    }

    public void setWebsiteType(int websiteType) {
        this.websiteType = websiteType;
    }

    public String getIm() {
        return im;
    }

    public void setIm(String im) {
        this.im = im;
    }

    public int getImType() {
        return imType;
    }

    public void setImType(int imType) {
        this.imType = imType;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getCompanyType() {
        return companyType;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<String> getPhoneNum() {
        return phoneNum;
    }

    public String getAvatarDatas() {
        return avatarDatas;
    }

    public void setAvatarDatas(String avatarDatas) {
        this.avatarDatas = avatarDatas;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public boolean equals(Object obj) {
        // Two beans with the same id are equal even if every other field differs, so removing a
        // bean from a list drops the first entry with that id.
        return obj instanceof UserBean && ((UserBean) obj).getUserId() == userId;
    }

    /**
     * Checks id, then name, company and note, then each phone, email and address, and returns
     * false at the first mismatch. The list checks only look one way: entries that exist only in
     * the other contact are ignored. For example, phones ["123 456"] here against ["123456",
     * "789"] there still give true.
     */
    public boolean compare1(UserBean userBean) {
        boolean ret = true;
        if (userBean.getUserId() != userId) {
            ret = false;
            return ret;
        }
        // Name, company and note are compared one by one with spaces and ';' dropped, so a null
        // field and an empty one count as equal here.
        if (!norm(userBean.getUserName()).equals(norm(userName))
                || !norm(userBean.getCompany()).equals(norm(company))
                || !norm(userBean.getNote()).equals(norm(note))) {
            ret = false;
            return ret;
        }

        if (getPhoneList() != null && getPhoneList().size() > 0) {
            for (PhoneInfo item : getPhoneList()) {
                // Null entries in this contact's list are skipped rather than looked up.
                if (item != null) {
                    // Uses PhoneInfo.equals, which ignores spaces, '#' and '*'; a null number
                    // matches only another null number.
                    if (!userBean.getPhoneList().contains(item)) {
                        ret = false;
                        return ret;
                    }

                }

            }
        }

        if (getEmailList() != null && getEmailList().size() > 0) {
            for (EmailInfo item : getEmailList()) {
                Log.d("emailInfo", "手机emailInfo:----- " + item);
                if (item != null) {
                    Log.d("emailInfo", "备份EmailList: " + userBean.getEmailList().toString());
                    // EmailInfo.equals strips spaces only, so letter case still has to match.
                    if (!userBean.getEmailList().contains(item)) {
                        ret = false;
                        return ret;
                    }

                }

            }
        }
        if (getAddressList() != null && getAddressList().size() > 0) {
            for (final AddressInfo item : getAddressList()) {
                Log.d("addressInfo", "手机addressInfo: ----" + item);
                if (item != null) {
                    Log.d("addressInfo", "备份AddressList: " + userBean.getAddressList().toString());
                    // AddressInfo.equals strips spaces and newlines before comparing.
                    if (!userBean.getAddressList().contains(item)) {
                        ret = false;
                        return ret;
                    }

                }

            }
        }


        return ret;
    }

    private static String norm(String s) {
        // For example, "Ann Lee;" becomes "AnnLee", and null becomes "".
        return s == null ? "" : s.replace(" ", "").replace(";", "");
    }

    /**
     * An exact, case-sensitive name match with no normalization, unlike compare1.
     */
    public boolean compare(UserBean user) {
        return user.getUserName().equals(userName);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The fields are joined with no separator between them.
        sb.append(getUserId())
                .append(getUserName())
                .append(getCompany())
                .append(getNote());
        // Removing every "null" drops missing fields, but it also drops those letters from real
        // text. For example, id 5, name "Ann Lee", company null and note "hi" give "5AnnLeehi".
        return sb.toString().replace(" ", "").replace("null", "");
    }

    public boolean isShowOrHide() {
        return isShowOrHide;
    }

    public void setShowOrHide(boolean showOrHide) {
        isShowOrHide = showOrHide;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * 联系人的电话号码信息
     */
    public static class PhoneInfo {
        public String number;      //号码
        public String label;       //电话号码类型
        public int type;
        @Override
        public boolean equals(Object userBean) {
            // The argument is cast to PhoneInfo directly. "+1 234#" equals "+1234" because spaces,
            // '#' and '*' are removed from both sides.
            PhoneInfo info = (PhoneInfo) userBean;
            if (info.number == null || number == null) {
                return info.number == number;
            }
            return info.number.replace(" ", "").replace("#", "").replace("*", "").equals(
                    number.replace(" ", "").replace("#", "").replace("*", ""));
        }

        @Override
        public String toString() {
            // Returns the number as stored, with spaces kept, or null when there is none.
            return number != null ? number : null;
        }
    }

    /**
     * 邮箱
     */
    public static class EmailInfo {
        public String email;      //邮箱
        public String label;       //邮箱类型
        public int type;
        @Override
        public boolean equals(Object userBean) {
            EmailInfo info = (EmailInfo) userBean;
            if (info.email == null || email == null) {
                return info.email == email;
            }
            return info.email.replace(" ", "").equals(email.replace(" ", ""));
        }

        @Override
        public String toString() {
            // Strips spaces, matching the form that equals compares.
            return email != null ? email.replace(" ", "") : null;
        }
    }

    /**
     * 地址
     */
    public static class AddressInfo {
        public String address;      //地址
        public String label;       // 地址类型
        public int type;

        @Override
        public boolean equals(Object userBean) {
            AddressInfo info = (AddressInfo) userBean;
            if (info.address == null || address == null) {
                return info.address == address;
            }
            // For example, "1 Main St\nApt 2" equals "1MainSt Apt2", since both become
            // "1MainStApt2".
            return info.address.replace(" ", "").replace("\n", "").equals(address.replace(" ", "").replace("\n", ""));

        }

        @Override
        public String toString() {
            return address != null ? address.replace(" ", "") : null;
        }
    }

    /**
     * 社交app账号
     */
    public static class ImInfo {
        /**
         * ImInfo does not override equals, so List lookups match only the same instance; compare1
         * does not compare IM entries.
         */
        public String im;      //app账号
        public String label;       //app 类型
        public int type;

        @Override
        public String toString() {
            return im != null ? im.replace(" ", "") : null;
        }
    }
}
