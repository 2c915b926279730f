package com.wd.jnibean.sendstruct.sendwifinetstruct;

import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiWan3G;
import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SetWifi3G extends SendStruct {
    private WifiWan3G wan3G = new WifiWan3G();

    public SetWifi3G(String ip, int port) {
        super(ip, port);
    }

    public SetWifi3G(String apn, String pin, String number, String user, String passwd, String ip, int port) { this(ip, port); wan3G.setApn(apn); wan3G.setPin(pin); wan3G.setNumber(number); wan3G.setUser(user); wan3G.setPasswd(passwd); }

    public WifiWan3G getWan3G() {
        return wan3G;
    }
}
