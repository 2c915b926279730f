/*
 * Describes one device as the app sees it: identity strings, network address, port, current
 * operation, and online and remote flags. The String fields all start as empty strings rather than
 * null, so they can be read before any setter runs. getPort is the only accessor with logic: it
 * checks the global login device type in Constants and may overwrite the stored port before
 * returning it. saveAsDevicdInfo copies part of these fields into a new DeviceInfo for code that
 * works with that type.
 */
package valsadex.BasicHandleRelated.dbmanage.table;

import com.renvenix.utils.Constants;
import com.wd.jnibean.DeviceInfo;

/**
 * 设备信息
 */
public class DeviceInfoBean {

    /**
     * The first constant is the initial port for every bean; the second is the port that getPort
     * forces for the login types it checks.
     */
    public static final int DEVICE_LOCAL_DEFAULT_PORT=80;
    public static final int DEVICE_LOCAL_DEFAULT_PORT_USTORAGE=5000;

    private int mDevID=0;
    private String mDeviceSN="";//设备的SN
    private String mDeviceIP="";//设备的IP
    private String mDeviceName="";//设备的名称
    private String mDeviceVersion="";//设备的版本
    private String mDeviceVendor="";//设备的生产厂商
    private String mDeviceMac0="";//设备的MAC0地址
    private String mDeviceMac1="";//设备的MAC1地址
    private String mDeviceXLSN="";//设备的XL序列号
    private String mDeviceModules="";//设备的型号
    private String mDeviceTypeLine="";//设备的产品线
    private String mDeviceCompatibility="";//设备的兼容性
    private String mDeviceIMEI="";//设备的IMEI
    private String mDevicePin="";//设备的Pin
    private String mDeviceGLID="";//设备的GLID
    private String mDeviceSSID="";//设备的SSID
    private String serverUID = "";//用户的远程id
    /**
     * getPort, setPort, getDevicePort and setDevicePort all read or write this one field.
     */
    private int mDevicePort=DEVICE_LOCAL_DEFAULT_PORT;//设备端口
    /**
     * No initializer, so it is 0 until setCurOpt is called; saveAsDevicdInfo does not copy it.
     */
    private int mCurOpt;//操作状态
    private boolean isOnline;//是否在线
    private boolean isRemoteDevice;//是否是远程设备

    /**
     * Reads Constants.loginDeviceType on each call; when it is USTORAGE_AOADEVICE,
     * USTORAGE_OTGDEVICE or DEFAULTDEVICE, the field itself is set to 5000 before returning, so a
     * port stored earlier is lost. For example, after setPort(8080) with DEFAULTDEVICE, getPort
     * returns 5000, and getDevicePort afterwards also returns 5000. For any other login type the
     * stored value is returned unchanged.
     */
    public int getPort() {
        if (Constants.loginDeviceType==Constants.LoginDdevice.USTORAGE_AOADEVICE ||
            (Constants.loginDeviceType==Constants.LoginDdevice.USTORAGE_OTGDEVICE ||Constants.loginDeviceType==Constants.LoginDdevice.DEFAULTDEVICE)){
            mDevicePort=DEVICE_LOCAL_DEFAULT_PORT_USTORAGE;
        }
        return mDevicePort;
    }

    public void setPort(int port) {
        mDevicePort = port;
    }

    public int getDevID() {
        return mDevID;
    }

    public void setDevID(int mDevID) {
        this.mDevID = mDevID;
    }

    public String getDeviceSN() {
        return mDeviceSN;
    }

    public void setDeviceSN(String mDeviceSN) {
        this.mDeviceSN = mDeviceSN;
    }

    public String getDeviceIP() {
        return mDeviceIP;
    }

    public void setDeviceIP(String mDeviceIP) {
        this.mDeviceIP = mDeviceIP;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    public String getDeviceVersion() {
        return mDeviceVersion;
    }

    public void setDeviceVersion(String mDeviceVersion) {
        this.mDeviceVersion = mDeviceVersion;
    }

    public String getDeviceVendor() {
        return mDeviceVendor;
    }

    public void setDeviceVendor(String mDeviceVendor) {
        this.mDeviceVendor = mDeviceVendor;
    }

    public String getDeviceMac0() {
        return mDeviceMac0;
    }

    public void setDeviceMac0(String mDeviceMac0) {
        this.mDeviceMac0 = mDeviceMac0;
    }

    public String getDeviceMac1() {
        return mDeviceMac1;
    }

    public void setDeviceMac1(String mDeviceMac1) {
        this.mDeviceMac1 = mDeviceMac1;
    }

    public String getDeviceXLSN() {
        return mDeviceXLSN;
    }

    public void setDeviceXLSN(String mDeviceXLSN) {
        this.mDeviceXLSN = mDeviceXLSN;
    }

    public String getDeviceModules() {
        return mDeviceModules;
    }

    public void setDeviceModules(String mDeviceModules) {
        this.mDeviceModules = mDeviceModules;
    }

    public String getDeviceTypeLine() {
        return mDeviceTypeLine;
    }

    public void setDeviceTypeLine(String mDeviceTypeLine) {
        this.mDeviceTypeLine = mDeviceTypeLine;
    }

    public String getDeviceCompatibility() {
        return mDeviceCompatibility;
    }

    public void setDeviceCompatibility(String mDeviceCompatibility) {
        this.mDeviceCompatibility = mDeviceCompatibility;
    }

    /**
     * Returns the stored port without the login-type check, so it can differ from getPort until
     * getPort has run once under a matching login type.
     */
    public int getDevicePort() {
        return mDevicePort;
    }

    public void setDevicePort(int devicePort) {
        this.mDevicePort = devicePort;
    }

    public String getServerUID() {
        return serverUID;
    }

    public void setServerUID(String serverUID) {
        this.serverUID = serverUID;
    }

    public String getDeviceIMEI() {
        return mDeviceIMEI;
    }

    public void setDeviceIMEI(String deviceIMEI) {
        this.mDeviceIMEI = deviceIMEI;
    }

    public String getDevicePin() {
        return mDevicePin;
    }

    public void setDevicePin(String devicePin) {
        this.mDevicePin = devicePin;
    }

    public String getDeviceGLID() {
        return mDeviceGLID;
    }

    public void setDeviceGLID(String deviceGLID) {
        this.mDeviceGLID = deviceGLID;
    }

    public String getDeviceSSID() {
        return mDeviceSSID;
    }

    public void setDeviceSSID(String deviceSSID) {
        this.mDeviceSSID = deviceSSID;
    }

    public int getCurOpt() {
        return mCurOpt;
    }

    public void setCurOpt(int curOpt) {
        this.mCurOpt = curOpt;
    }

    public boolean isRemoteDevice() {
        return isRemoteDevice;
    }

    public void setRemoteDevice(boolean remoteDevice) {
        isRemoteDevice = remoteDevice;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    /**
     * Copies only SN (as the id), IP, name, version, vendor, type line and modules into a new
     * DeviceInfo. MACs, serials, IMEI, pin, GLID, SSID, port and the online and remote flags are
     * not carried over, and mCurOpt is set to 0 instead of this bean's value.
     */
    public DeviceInfo saveAsDevicdInfo(){
        DeviceInfo deviceInfo=new DeviceInfo();
        deviceInfo.setmId(getDeviceSN());
        deviceInfo.setmIp(getDeviceIP());
        deviceInfo.setmName(getDeviceName());
        deviceInfo.setVersion(getDeviceVersion());
        deviceInfo.setmFactory(getDeviceVendor());
        deviceInfo.setDTypeLine(getDeviceTypeLine());
        deviceInfo.setmCurOpt(0);
        deviceInfo.setmDType(getDeviceModules());
       return deviceInfo;
    }
}
