package com.SelvoTro.p2p.pay;

/**
 * Callbacks of OnlinePayHandler to the pay screen; they come from the handler's own thread.
 */
public interface IOnlinePayHandlerRecall {

    /** Show (true) or hide (false) the waiting dialog around a server request. */
    void showOrHideProgress(boolean isShow);

    /** Alipay's answer to the payment, its resultStatus ("9000" paid). */
    void zfbResultCallback(String resultStatus);

    /** The server's final state of the order: true paid, false not paid. */
    void serversResultCallback(boolean isSuccess);

    /** Other outcomes, e.g. OnlinePayHandler.ORDERS_FAIL_VIEWCALLBACK_HANDLER. */
    void otherStatusCallback(int status);
}
