package com.SelvoTro.BaiduCloud.newcloudmode;

/**
 * 百度云盘登录和刷新
 */
public interface IBCPresenter {
    // 开始登录
    void login(String account, String pwd);
    // 刷新登录状态
    void refresh();
    // 验证码处理
    void auth(String authCode);
}
