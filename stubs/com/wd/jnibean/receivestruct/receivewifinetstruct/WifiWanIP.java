package com.wd.jnibean.receivestruct.receivewifinetstruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a structure of the device link.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class WifiWanIP implements java.io.Serializable {
    private String IP = "";
    private String mask = "";
    private String gateWay = "";
    private String DNS1 = "";
    private String DNS2 = "";

    public void setValue(String ip, String mask, String gateWay, String dns1, String dns2) { IP = ip; this.mask = mask; this.gateWay = gateWay; DNS1 = dns1; DNS2 = dns2; }

    public void clearValue() { setValue("", "", "", "", ""); }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getGateWay() {
        return gateWay;
    }

    public void setGateWay(String gateWay) {
        this.gateWay = gateWay;
    }

    public String getDNS1() {
        return DNS1;
    }

    public void setDNS1(String DNS1) {
        this.DNS1 = DNS1;
    }

    public String getDNS2() {
        return DNS2;
    }

    public void setDNS2(String DNS2) {
        this.DNS2 = DNS2;
    }
}
