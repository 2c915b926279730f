package valsadex.ThirdPartyRelated.qrcode.decoderemotelogin;

/**
 * 描述:CaptureRemoteLoginHandler的回调视图
 */
public interface RemoteLoginHandlerRecall {

    /**
     * 获取服务器上设备的UUID成功
     */
    void getMsgSucRecall();

    /**
     * 上报服务器上设备的UUID成功
     */
    void postMsgSucRecall();

    /**
     * 展示错误提示
     *
     * @param errorType 1 : 获取失败 ; 2 : 上报失败
     */
    void showErrorTip(int errorType);

    /**
     * 展示或者隐藏进度条
     *
     * @param isShow true : 展示 ; false : 隐藏
     */
    void showOrHideProgress(boolean isShow);
}
