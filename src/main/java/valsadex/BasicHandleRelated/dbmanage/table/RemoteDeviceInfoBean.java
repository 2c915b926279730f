/*
 * Stores one device reached through a remote server: its table ids, server-side device id, license
 * and user id, last login time, remote address, and flags for unbinding, login failure and online
 * state. Every field is a plain get/set pair with no checks, and most fields start as 0 or empty
 * strings, so a fresh bean reads as not needing unbinding and not failed.
 */
package valsadex.BasicHandleRelated.dbmanage.table;

public class RemoteDeviceInfoBean {
    /**
     * The unbind and login-failure flags are int codes, not booleans; both use 1 for the set state
     * and 0 for the clear state, so the two fields share values but are read separately.
     */
    public static final int IS_NEED_UN_BINDING = 1;//需要解绑
    public static final int IS_NOT_NEED_UN_BINDING = 0;//不需要解绑
    public static final int IS_REMOTE_DEVICE_FAIL = 1;//登录远程设备失败
    public static final int IS_NOT_REMOTE_DEVICE_FAIL = 0;//登录远程设备未失败
    private int remoteDevId = 0;  //表的序列号id
    private int devId = 0;  //远程表的devId为上面表的序列号id
    private String serverDevId = "";//服务器的devId
    private String serverLicense = ""; // 服务器的授权码
    private int isUnBinding = IS_NOT_NEED_UN_BINDING;//是否是需要解绑
    private int isFail = IS_NOT_REMOTE_DEVICE_FAIL;//是否登录远程设备失败
    private String serverUID = ""; // 服务器的用户id
    /**
     * A long that starts at 0 until setLoginTime is called; nothing here fixes its unit or epoch.
     */
    private long loginTime = 0;//记住上次登录时间
    /**
     * remoteIp and remotePort start as an empty string and 0, with no fallback port as in
     * DeviceInfoBean.
     */
    private String remoteIp = "";
    private int remotePort = 0;
    /**
     * Unlike the other String fields, this has no initializer and is null until setDeviceSN is
     * called.
     */
    private String deviceSN;//设备编号
    /**
     * Defaults to false; the class never changes it except through setOnline.
     */
    private boolean isOnline;//是否在线

    public String getServerDevId() {
        return serverDevId;
    }

    public void setServerDevId(String serverDevId) {
        this.serverDevId = serverDevId;
    }

    public String getServerLicense() {
        return serverLicense;
    }

    public void setServerLicense(String serverLicense) {
        this.serverLicense = serverLicense;
    }

    public int getIsUnBinding() {
        return isUnBinding;
    }

    public void setIsUnBinding(int isUnBinding) {
        this.isUnBinding = isUnBinding;
    }

    public int getRemoteDevId() {
        return remoteDevId;
    }

    public void setRemoteDevId(int remoteDevId) {
        this.remoteDevId = remoteDevId;
    }

    public int getDevId() {
        return devId;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public int getIsFail() {
        return isFail;
    }

    public void setIsFail(int isFail) {
        this.isFail = isFail;
    }

    public String getServerUID() {
        return serverUID;
    }

    public void setServerUID(String serverUID) {
        this.serverUID = serverUID;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }
}
