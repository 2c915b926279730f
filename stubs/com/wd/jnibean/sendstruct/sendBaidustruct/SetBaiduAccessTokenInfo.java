package com.wd.jnibean.sendstruct.sendBaidustruct;

import com.wd.jnibean.sendstruct.SendStruct;

/**
 * Stand-in for the storage device maker's link library (not available here): a command sent to the device.
 * Called members only; filled and read by the stand-in device in com.wd.jni.
 */
public class SetBaiduAccessTokenInfo extends SendStruct {
    private String accessToken = "";
    private String expiresIn = "";
    private String refreshToken = "";
    private String scope = "";
    private String sessionKey = "";
    private String sessionSecret = "";

    public SetBaiduAccessTokenInfo(String ip, int port) {
        super(ip, port);
    }

    public SetBaiduAccessTokenInfo(String ip) { this(ip, 80); }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setSessionSecret(String sessionSecret) {
        this.sessionSecret = sessionSecret;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
