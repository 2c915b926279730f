/*
 * Links a Baidu cloud view to a login handler. View actions are forwarded to the handler, and the
 * presenter passes itself as the result callback, so handler outcomes go straight back to the
 * view.
 */
package com.SelvoTro.BaiduCloud.newcloudmode;

import com.SelvoTro.BaiduCloud.IBaiduCloudView;

/**
 * 百度云盘登录引导层
 */
public class BCLoginPresenterImpl implements IBCPresenter, IBCLoginResult{
    // View层接口
    private IBaiduCloudView mIBaiduCloudView;
    // 登录处理层接口
    private IBCLoginHandler mIBCLoginHandler;

    public BCLoginPresenterImpl(IBaiduCloudView IBaiduCloudView){
        mIBaiduCloudView = IBaiduCloudView;
        // Each presenter creates its own handler, so the stored credentials and the command ID
        // counter are kept per presenter.
        mIBCLoginHandler = new BCLoginHandlerImpl();
    }

    @Override
    public void login(String account, String pwd) {
        // Passing this is what routes the handler's replies to the three view callbacks below.
        mIBCLoginHandler.startLogin(account, pwd, this);
    }

    @Override
    public void refresh() {
        mIBCLoginHandler.startRefresh();
    }

    @Override
    public void auth(String authCode) {
        mIBCLoginHandler.authCodeHandler(authCode);
    }

    @Override
    public void loginSuccess() {
        // 告知view层，登录成功
        mIBaiduCloudView.loginSuccess();
    }

    @Override
    public void loginFail(long errCode) {
        // 告知view层，登录失败
        mIBaiduCloudView.loginFail(errCode);
    }

    @Override
    public void showAuthDialog(String authPicPath) {
        // 告知view层显示验证码
        mIBaiduCloudView.showAuthDialog(authPicPath);
    }
}
