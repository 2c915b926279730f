package valsadex.BasicHandleRelated.nfc.wifibean;

/**
 * The Wi-Fi network handed to the app from outside (NFC tag or another app): SSID, password,
 * password type and the action type, carried in the hide-SSID field.
 */
public class NFCWifiConnectBean {

    private String ssid;
    private String password;
    private String pwdType;
    private int hideOrNotSsid;

    public NFCWifiConnectBean(String ssid, String password, String pwdType, int hideOrNotSsid) {
        this.ssid = ssid;
        this.password = password;
        this.pwdType = pwdType;
        this.hideOrNotSsid = hideOrNotSsid;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public String getPwdType() {
        return pwdType;
    }

    public int getHideOrNotSsid() {
        return hideOrNotSsid;
    }
}
