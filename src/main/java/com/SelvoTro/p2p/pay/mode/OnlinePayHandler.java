/*
 * Runs an in-app payment through Alipay or WeChat Pay, then asks the payment server for the
 * order's final state. Public calls only record the pay id and post a message to a background
 * handler, which sends a POST with the device serial and pay id. The shared response listener
 * stores the returned order number and either passes the Alipay order string back to the handler
 * for the blocking SDK call or sends a WeChat PayReq. A later result query uses that order number
 * and then clears it and the pay id; every outcome reaches the IOnlinePayHandlerRecall given at
 * construction.
 */
package com.SelvoTro.p2p.pay.mode;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.SelvoTro.apkUpdata.RequestServer;
import com.SelvoTro.p2p.pay.IOnlinePayHandlerRecall;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.Map;

import org.json.JSONObject;

public class OnlinePayHandler {
    private Context mContext = null;

    /**
     * Empty means no order is pending; it is set only when an order reply parses and cleared once
     * a result query gets a reply, so the result query must follow a successful order.
     */
    private String orderNoStr = "";//保存订单号用于向服务器获取订单支付状态

    private IOnlinePayHandlerRecall viewRecall = null;//消息回调

    private IWXAPI api;//微信支付

    /**
     * -1 marks no payment in progress; it is sent as the payid form field, so it must be set
     * before the order message is handled.
     */
    private int curPayId = -1;//记录下当前支付全id

    private static HandlerThread mHandlerThread;//支付流程线程
    private OnlinePayThreadHandler  mHandler;//支付流程回调

    /**
     * These codes are Handler message types and are separate from the request ids 1 to 3 given to
     * RequestServer, even though the numbers overlap.
     */
    private final int ZFB_ORDER_HANDLER = 1;//服务器支付宝下订单处理
    private final int WX_ORDER_HANDLER = 2;//服务器微信支付处理
    private final int GET_PAYRESOULT_HANDLER = 3;//获取支付结果处理
    private final int ZFB_PAY_HANDLER = 4;//支付宝支付处理
    private final int ZFB_CALLBACK_HANDLER = 5;//支付宝回调处理

    /**
     * Passed to otherStatusCallback when an order request fails; its value lies outside the
     * private message codes 1 to 5.
     */
    public static final int ORDERS_FAIL_VIEWCALLBACK_HANDLER = 6;//下单失败回调

    public OnlinePayHandler(Context context, IOnlinePayHandlerRecall recall) {
        mContext = context;

        viewRecall = recall;

        // The thread is shared by all instances and started only once; nothing shown ever quits it.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("OnlinePayFlowThread");
            mHandlerThread.start();
        }
        // Each instance gets its own Handler, but all of them share one looper, so messages from
        // every instance run one at a time on that background thread.
        mHandler = new OnlinePayThreadHandler(mHandlerThread.getLooper());
    }

    //支付宝支付订单
    public void zfbPayOrdersHandler(int payid) {
        LogWD.writeMsg(this, 512, "zfbPayOrdersHandler() payid = " + payid);
        // Stored in a field rather than in the message, so a second call before the first is
        // handled makes both order requests carry the later id.
        curPayId = payid;
        String requestUrl =  "https://www.payserver.example/api/alipay/remote/preorder";
        LogWD.writeMsg(this, 512, "zfbPayOrdersHandler() requestUrl = " + requestUrl);
        Message msg = new Message();
        msg.what = ZFB_ORDER_HANDLER;
        msg.obj = requestUrl;
        mHandler.sendMessage(msg);
    }

    //微信支付订单
    public void wxPayOrdersHandler(int payid) {
        LogWD.writeMsg(this, 512, "wxPayOrdersHandler() payid = " + payid);
        curPayId = payid;
        String requestUrl = "https://www.payserver.example/api/wx/remote/preorder";
        LogWD.writeMsg(this, 512, "wxPayOrdersHandler() requestUrl = " + requestUrl);
        Message msg = new Message();
        msg.what = WX_ORDER_HANDLER;
        msg.obj = requestUrl;
        mHandler.sendMessage(msg);
    }

    //获取订单结果
    public void getPayOrderResoultHandler() {
        LogWD.writeMsg(this, 512, "getPayOrderResoultHandler()");
        if (orderNoStr.isEmpty()) {
            // No request will be enqueued here, so onFinish never runs; the progress indicator is
            // hidden directly instead.
            viewRecall.showOrHideProgress(false);
            LogWD.writeMsg(this, 512, "getPayOrderResoultHandler() 订单号为空");
        }
        else {
            String requestUrl = "https://www.payserver.example/api/remote/order/query?orderno=" + orderNoStr;
            LogWD.writeMsg(this, 512, "getPayOrderResoultHandler() requestUrl = " + requestUrl);
            Message msg = new Message();
            msg.what = GET_PAYRESOULT_HANDLER;
            msg.obj = requestUrl;
            mHandler.sendMessage(msg);
        }
    }

    private class OnlinePayThreadHandler extends Handler {
        public OnlinePayThreadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the shared background thread, so the blocking calls below, the two second
            // sleep and payV2, hold up every instance's queued messages.
            super.handleMessage(msg);
            LogWD.writeMsg(this, 512, "OpenRemoteThreadHandler handleMessage() msgWhat = " + msg.what);
            switch (msg.what) {
                case ZFB_ORDER_HANDLER://请求后台订单信息
                    String requestUrl = (String) msg.obj;
                    // The serial is read when the message is handled, not when the order was asked
                    // for; a null anywhere in this getter chain throws on the handler thread.
                    String curDevSn = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
                            .getDeviceInfoBean().getDeviceSN();
                    Request<JSONObject> request = NoHttp.createJsonObjectRequest(requestUrl, RequestMethod.POST);
                    request.add("sn", curDevSn);
                    request.add("payid", curPayId);
                    // Request id 1 tells onSucceed to parse an Alipay order reply; WeChat orders
                    // use 2 and result queries use 3.
                    RequestServer.getInstance().add(1, request, onlinePayRequestListener);
                    break;
                case WX_ORDER_HANDLER://请求后台订单信息
                    requestUrl = (String) msg.obj;
                    request = NoHttp.createJsonObjectRequest(requestUrl, RequestMethod.POST);
                    curDevSn = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
                            .getDeviceInfoBean().getDeviceSN();
                    request.add("sn", curDevSn);
                    request.add("payid", curPayId);
                    RequestServer.getInstance().add(2, request, onlinePayRequestListener);
                    break;
                case GET_PAYRESOULT_HANDLER://获取服务器订单结果
                    try {
                        // Delays the query two seconds, which gives the server time to record the
                        // payment before its state is read.
                        Thread.sleep(2000);
                        requestUrl = (String) msg.obj;
                        request = NoHttp.createJsonObjectRequest(requestUrl, RequestMethod.GET);
                        RequestServer.getInstance().add(3, request, onlinePayRequestListener);
                    }
                    catch (Exception e) {
                        LogWD.writeMsg(e);
                    }
                    break;
                case ZFB_PAY_HANDLER://支付宝支付
                    String zfbOrderContentStr = (String) msg.obj;
                    // The Alipay path requires the context passed to the constructor to be an
                    // Activity; any other Context fails this cast.
                    PayTask alipay = new PayTask((Activity) mContext);
                    // payV2 blocks until the Alipay flow ends, and its result map is posted as a
                    // new message so that reporting happens as a separate step.
                    Map<String, String> result = alipay.payV2(zfbOrderContentStr, true);
                    Message zfbmsg = new Message();
                    zfbmsg.what = ZFB_CALLBACK_HANDLER;
                    zfbmsg.obj = result;
                    mHandler.sendMessage(zfbmsg);
                    break;
                case ZFB_CALLBACK_HANDLER://支付宝支付回调
                    // The map comes from the ZFB_PAY_HANDLER step above; only its result status is
                    // passed to the view, and the order is not yet confirmed until the server
                    // query runs.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    viewRecall.zfbResultCallback(resultStatus);
                    break;
                default:
                    break;
            }
        }
    }

    //请求订单响应接口
    private OnResponseListener<JSONObject> onlinePayRequestListener = new OnResponseListener<JSONObject>() {

        @Override
        public void onStart(int what) {
            LogWD.writeMsg(this, 512, "onlinePayRequestListener onStart() what = " + what);
            // onStart and onFinish wrap every request id, so progress shows for each order or
            // query and is hidden when it ends, whether it succeeded or failed.
            viewRecall.showOrHideProgress(true);
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            LogWD.writeMsg(this, 512, "onlinePayRequestListener onSucceed() what = " + what);
            switch (what) {
                case 1://支付宝订单
                    try {
                        JSONObject jsonObject = response.get();
                        // The Alipay reply uses the key order_no while the WeChat reply uses
                        // orderno; a missing key throws and is reported as a failed server result.
                        orderNoStr = jsonObject.getString("order_no");
                        String zfbOrderContentStr = jsonObject.getString("order_str");
                        LogWD.writeMsg(this, 2, "onlinePayRequestListener onSucceed() 支付宝支付信息为: orderNoStr = " + orderNoStr + " zfbOrderContentStr = " + zfbOrderContentStr);

                        Message msg = new Message();
                        msg.what = ZFB_PAY_HANDLER;
                        msg.obj = zfbOrderContentStr;
                        mHandler.sendMessage(msg);
                    }
                    catch (Exception e) {
                        viewRecall.serversResultCallback(false);
                        LogWD.writeMsg(this, 2, "onlinePayRequestListener onSucceed() 支付宝订单信息解析异常.");
                        LogWD.writeMsg(e);
                    }
                    break;
                case 2://微信支付订单
                    try {
                        JSONObject jsonObject = response.get();
                        // The order number is stored before the other fields are read, so it
                        // remains set even if a later key is missing and the catch reports
                        // failure.
                        orderNoStr = jsonObject.getString("orderno");
                        String wxAppidStr = jsonObject.getString("appid");
                        String wxPartneridStr = jsonObject.getString("partnerid");
                        String wxPrepayidStr = jsonObject.getString("prepayid");
                        String wxPackageStr = jsonObject.getString("package");
                        String wxNoncestrStr = jsonObject.getString("noncestr");
                        String wxTimestampStr = jsonObject.getString("timestamp");
                        String wxSignStr = jsonObject.getString("sign");
                        LogWD.writeMsg(this, 2, "onlinePayRequestListener onSucceed() 微信支付信息为: orderNoStr = " + orderNoStr + " wxAppidStr = " + wxAppidStr
                        + " wxPartneridStr = " + wxPartneridStr + " wxPrepayidStr = " + wxPrepayidStr + " \nwxPackageStr = " + wxPackageStr
                                + " wxNoncestrStr = " + wxNoncestrStr + " wxTimestampStr = " + wxTimestampStr + " wxSignStr = " + wxSignStr);
                        // Must run before sendReq, because api stays null until the first WeChat
                        // order reply on this instance.
                        registerWX();
                        PayReq req = new PayReq();
                        req.appId = wxAppidStr;
                        req.partnerId = wxPartneridStr;
                        req.prepayId = wxPrepayidStr;
                        req.nonceStr = wxNoncestrStr;
                        req.timeStamp = wxTimestampStr;
                        req.packageValue = wxPackageStr;
                        req.sign = wxSignStr;
                        api.sendReq(req);
                    }
                    catch (Exception e) {
                        viewRecall.serversResultCallback(false);
                        LogWD.writeMsg(this, 2, "onlinePayRequestListener onSucceed() 微信订单信息解析异常.");
                        LogWD.writeMsg(e);
                    }
                    break;
                case 3://获取服务器订单结果
                    try {
                        JSONObject jsonObject = response.get();
                        // Any state above zero counts as paid: 1 reports true, while 0 or -1
                        // reports false.
                        int payResultStr = jsonObject.getInt("state");
                        // Reset happens only after state parses, so a reply without state keeps
                        // the order number for another query and sends no result callback.
                        orderNoStr = "";
                        curPayId = -1;
                        if (payResultStr > 0) {
                            viewRecall.serversResultCallback(true);
                        }
                        else {
                            viewRecall.serversResultCallback(false);
                        }
                    }
                    catch (Exception e) {
                        LogWD.writeMsg(this, 2, "onlinePayRequestListener onSucceed() 获取服务器支付结果解析异常.");
                        LogWD.writeMsg(e);
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            LogWD.writeMsg(this, 512, "onlinePayRequestListener onFailed() what = " + what);
            switch (what) {
                case 1:
                case 2://支付宝/微信下单失败
                    // Order failures leave orderNoStr and curPayId unchanged and report through
                    // otherStatusCallback rather than serversResultCallback.
                    viewRecall.otherStatusCallback(ORDERS_FAIL_VIEWCALLBACK_HANDLER);
                    LogWD.writeMsg(this, 2, "onlinePayRequestListener onFailed() 支付宝/微信下单失败.");
                    break;
                case 3://获取服务器订单结果
                    // A failed query ends the attempt like a completed one: both fields are
                    // cleared, so querying again does nothing until a new order succeeds.
                    orderNoStr = "";
                    curPayId = -1;
                    viewRecall.serversResultCallback(false);
                    LogWD.writeMsg(this, 2, "onlinePayRequestListener onFailed() 获取订单结果失败.");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            LogWD.writeMsg(this, 512, "onlinePayRequestListener onFinish() what = " + what);
            viewRecall.showOrHideProgress(false);
        }
    };

    private void registerWX() {
        LogWD.writeMsg(this, 2, "registerWX()");
        // The API object is created and registered once per instance, and later WeChat orders
        // reuse it.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
            api.registerApp("YOUR_WX_APP_ID");
        }
    }

    /**
     * Returns an empty string before any order reply parses and after a result query gets a reply.
     */
    public String getOrderNoStr() {
        return orderNoStr;
    }
}
