package com.SelvoTro.BaiduCloud;

/**
 * 百度云盘显示接口
 */
public interface IBaiduCloudView {

  
    /**百度登录成功*/
    void loginSuccess();
    
    /**百度登录失败*/
    void loginFail(long errorCode);
    
    /**
     * 显示百度账号登录对话框
     */
    void showAuthDialog(String userName);
}
