/*
 * Sends Baidu login and verification-code commands to the registered device through the shared JNI
 * communication instance, and turns the device's asynchronous replies into IBCLoginResult
 * callbacks. startLogin stores the callback and the credentials, startRefresh resends the stored
 * credentials, and authCodeHandler sends only a code. Each send first re-reads the device IP and
 * port and takes the next command ID. Replies arrive through the IRecallHandle methods. A non-null
 * success state that asks for verification leads to showAuthDialog, any other non-null success
 * state leads to loginSuccess, and an error reply reports its code through loginFail. startLogin
 * must run first, since it is the only place the callback is set.
 */
package com.SelvoTro.BaiduCloud.newcloudmode;

import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduLoginState;
import com.wd.jnibean.sendstruct.sendBaidustruct.SetBaiduLogin;
import com.wd.jnibean.sendstruct.sendBaidustruct.SetBaiduVerify;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

public class BCLoginHandlerImpl implements IBCLoginHandler, IRecallHandle{
    // 透传的设备ip地址
    private String sendIp;
    // 透传的设备端口号
    private int sendPort;
    // 发送命令的cmdID
    private int cmdID;
    // baidu account
    private String accountStr;
    // baidu password
    private String pwdStr;
    // 请求结果回调
    private IBCLoginResult mIBCLoginResult;
    // 登录后回复的百度登录状态参数
    private BaiduLoginState mBaiduLoginState;

    @Override
    public void startLogin(String account, String pwd, IBCLoginResult ibcLoginResult) {
        // Kept for every later reply, including replies to refresh and auth-code sends, so it must
        // be set before any reply arrives.
        mIBCLoginResult = ibcLoginResult;
        accountStr = account;
        pwdStr = pwd;
        // 组包，发送登录命令
        sendSetLoginInfoCmd(account, pwd);
    }

    /**
     * Reuses the account and password saved by the last startLogin; before any startLogin both are
     * null and are sent as they are.
     */
    @Override
    public void startRefresh() {
        // 使用上次的账号密码组包
        sendSetLoginInfoCmd(accountStr, pwdStr);
    }

    @Override
    public void authCodeHandler(String authCode) {
        // 组包，发送验证码
        sendSetLoginInfoCmd(authCode);
    }

    /**
     * Re-read on every send, so the address always comes from the currently registered device; the
     * fields are overwritten each time.
     */
    private void getIpAndPort(){
        sendIp = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
                .getDeviceInfoBean().getDeviceIP();
        sendPort = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
                .getDeviceInfoBean().getDevicePort();
    }

    /**
     * The two-string overload builds a SetBaiduLogin packet; the reply comes back to this object's
     * recallHandle methods, because this object is passed as the handle.
     */
    private void sendSetLoginInfoCmd(String account, String pwdStr){
        LogWD.writeMsg(this, 524288, "sendSetLoginInfoCmd() account = " + account);
        // 获取穿透ip和port
        getIpAndPort();
        SetBaiduLogin loginInfo = new SetBaiduLogin(sendIp, sendPort);
        loginInfo.setUsername(account);
        loginInfo.setPassword(pwdStr);
        DeviceCommunicateJniLibInstance.getInstance().
                sendTaskSendcommand(this, 2623, getCmdID(), loginInfo);
    }

    /**
     * The one-string overload builds a SetBaiduVerify packet for the same device address, and its
     * reply takes the same recallHandleSuccess path as a login reply.
     */
    private void sendSetLoginInfoCmd(String authCode){
        LogWD.writeMsg(this, 524288, "sendSetLoginInfoCmd() authCode = " + authCode);
        // 获取穿透ip和port
        getIpAndPort();
        SetBaiduVerify authInfo = new SetBaiduVerify(sendIp, sendPort);
        authInfo.setVerifycode(authCode);
        DeviceCommunicateJniLibInstance.getInstance().
                sendTaskSendcommand(this, 2624, getCmdID(), authInfo);
    }

    // 返回cmdid
    private int getCmdID(){
        // Post-increment, so the first command gets 0, the next 1, and so on; the counter belongs
        // to this handler instance.
        return cmdID++;
    }

    // 发送成功时回调方法
    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        // The type ID is only logged, so login and verify replies are handled the same way.
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, 524288, "recallHandleSuccess() successTypeID = "
                + successTypeID);
        // 强制转换baidu loginstate的接收数据
        setBaiduLoginState((BaiduLoginState) taskreceive.getReceiveData());
        // The state is read back through the getter after being stored, so getBaiduLoginState also
        // returns the latest reply state later.
        BaiduLoginState loginState = getBaiduLoginState();
        // Null receive data produces no callback at all.
        if (null != loginState) {
            int isNeedAuth = loginState.getNeedVerify();
            LogWD.writeMsg(this, 524288,
                    "recallHandleSuccess() isNeedAuth = " + isNeedAuth);
            // Only the value 1 asks for a code; for example, 0 or 2 both go to loginSuccess.
            if(isNeedAuth == 1){    // 需要验证码
                // 获取验证码路径
                String authPicPath = loginState.getVerifyPicture();
                LogWD.writeMsg(this, 524288, "recallHandleSuccess() authPicPath = "
                        + authPicPath);
                // After the user enters the code, the view calls authCodeHandler, and that reply
                // comes back into this method again.
                mIBCLoginResult.showAuthDialog(authPicPath);
            } else {
                mIBCLoginResult.loginSuccess();
            }
        }
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int errorTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        long errorCode = taskreceive.getErrorinfo().getErrCode();
        LogWD.writeMsg(this, 524288, "recallHandleError() errorTypeID = "
                + errorTypeID + " errorCode = " + errorCode);
        // 强制转换baidu loginstate的接收数据
        setBaiduLoginState((BaiduLoginState) taskreceive.getReceiveData());
        mIBCLoginResult.loginFail(errorCode);
    }

    /**
     * Exception and progress replies produce no callback.
     */
    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

    }

    public BaiduLoginState getBaiduLoginState() {
        return mBaiduLoginState;
    }

    public void setBaiduLoginState(BaiduLoginState baiduLoginState) {
        mBaiduLoginState = baiduLoginState;
    }
}
