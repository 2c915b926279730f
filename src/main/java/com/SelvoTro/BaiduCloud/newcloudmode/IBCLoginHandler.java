/*
 * Starts a login, repeats it with the stored credentials, or submits a verification code.
 */
package com.SelvoTro.BaiduCloud.newcloudmode;

public interface IBCLoginHandler {
    // 开始登录
    void startLogin(String account, String pwd, IBCLoginResult ibcLoginResult);
    // 开始刷新登录
    void startRefresh();
    // 处理验证码
    void authCodeHandler(String authCode);
}
