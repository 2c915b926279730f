/*
 * Holds one payment-method entry: an icon resource id, a display name, an optional description and
 * a selected flag. It implements Serializable so an entry can be passed in serialized form. The
 * three-argument constructor leaves the description null.
 */
package com.SelvoTro.p2p.pay.mode;

import java.io.Serializable;

public class PayMethodBean implements Serializable {
    private int iconResID;//图标
    private String payMethodName;//支付方式名字
    private boolean isSelected;//是否被选择
    private String payMethodDescribe;//支付方式描述

    /**
     * Leaves the name and description null, the icon 0 and the entry unselected.
     */
    public PayMethodBean() {}

    public PayMethodBean(int iconResID, String payMethodName, boolean isSelected) {
        this.iconResID = iconResID;
        this.payMethodName = payMethodName;
        this.isSelected = isSelected;
    }

    public PayMethodBean(int iconResID, String payMethodName, String payMethodDescribe, boolean isSelected) {
        this.iconResID = iconResID;
        this.payMethodName = payMethodName;
        this.payMethodDescribe = payMethodDescribe;
        this.isSelected = isSelected;
    }

    public int getIconResID() {
        return iconResID;
    }

    public void setIconResID(int iconResID) {
        this.iconResID = iconResID;
    }

    public String getPayMethodName() {
        return payMethodName;
    }

    public void setPayMethodName(String payMethodName) {
        this.payMethodName = payMethodName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changes only this entry; clearing other entries to keep a single selection is left to the
     * caller.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getPayMethodDescribe() {
        return payMethodDescribe;
    }

    public void setPayMethodDescribe(String payMethodDescribe) {
        this.payMethodDescribe = payMethodDescribe;
    }
}
