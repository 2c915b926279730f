/*
 * Callbacks that report the outcome of one login attempt.
 */
package com.SelvoTro.BaiduCloud.newcloudmode;

public interface IBCLoginResult {
    // 登录成功
    void loginSuccess();
    // 登录失败
    void loginFail(long errCode);
    // 弹出验证码
    void showAuthDialog(String authPicPath);
}
