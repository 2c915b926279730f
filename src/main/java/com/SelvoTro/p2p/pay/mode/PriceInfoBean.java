package com.SelvoTro.p2p.pay.mode;

import java.io.Serializable;

/**
 * One offer of the remote-access price list: its id (the payid of an order), the months it buys,
 * its price, the price before discount and a tag. Serializable so it travels in an Intent.
 */
public class PriceInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int listID;
    private int listTime;
    private int discountPrice;
    private int originPrice;
    private String priceTag;

    public int getListID() {
        return listID;
    }

    public void setListID(int listID) {
        this.listID = listID;
    }

    public int getListTime() {
        return listTime;
    }

    public void setListTime(int listTime) {
        this.listTime = listTime;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public String getPriceTag() {
        return priceTag;
    }

    public void setPriceTag(String priceTag) {
        this.priceTag = priceTag;
    }
}
