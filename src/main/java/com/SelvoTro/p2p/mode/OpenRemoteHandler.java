/*
 * Drives the remote-access flow for the registered device by asking a web service for the device's
 * remote status, coupon details and price list, and by applying a coupon. Each public request
 * method builds a request URL and posts it as a Message to OpenRemoteThreadHandler on a background
 * looper. That handler turns the URL into a NoHttp JSON request and queues it on RequestServer
 * under the same `what` code. The shared remoteRequestListener then uses `what` to choose the
 * parser, and it reports results and error codes back through the IOpenRemoteHandlerRecall given
 * to the constructor. After a coupon is applied, the new expiry data is also written to the
 * device, and mRemoteCmdRecallHandle receives that outcome.
 */
package com.SelvoTro.p2p.mode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import com.SelvoTro.apkUpdata.RequestServer;
import com.SelvoTro.p2p.IOpenRemoteHandlerRecall;
import com.SelvoTro.p2p.pay.mode.PriceInfoBean;
import com.renvenix.utils.Constants;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance is bound to one view callback, and requests may be issued in any order. Each reply
 * is dispatched only by its `what` code, so replies to overlapping requests are handled
 * independently of one another.
 */
public class OpenRemoteHandler {

    /**
     * Created per instance, but bound to the looper of the shared static thread, so each posted
     * Message is handled there in the order it was posted.
     */
    private OpenRemoteThreadHandler mHandler;

    /**
     * Static, so it is created and started only by the first instance, and later instances reuse
     * the same running thread.
     */
    private static HandlerThread mHandlerThread;

    /**
     * Receives every result of this class: progress toggling, error codes, status updates, coupon
     * info and the price list.
     */
    private IOpenRemoteHandlerRecall viewRecall;

    //获取UUID失败
    public static final int QUERYREMOTESTATUS_ERROR = 161;

    //获取优惠码信息失败
    public static final int GETCDKEY_ERROR = 162;

    //开通远程失败
    public static final int OPENREMOTE_ERROR = 163;

    //保存数据到设备失败
    public static final int SAVEDATA_ERROR = 164;

    /**
     * Used both as a Message `what` for the background handler and as the NoHttp request id, so
     * onSucceed and onFailed can tell which request a reply belongs to. The same holds for 166,
     * 167 and 171.
     */
    public static final int GETREMOTESTATUS_HANDLER = 165;

    public static final int GETCDKEYINFO_HANDLER = 166;

    public static final int USECDKEY_HANDLER = 167;

    /**
     * Not a request id; it is passed to showErrorTip when the device still needs a new activation
     * view (server error with devtype 0 or 1).
     */
    public static final int SHOWNEWOPENVIEW_HANDLER = 168;

    /**
     * Passed to updataRemoteStatus after a successful status query; 170 is passed after a coupon
     * was applied successfully.
     */
    public static final int UPDATE_STATUS_GETINFO_SUCCESS = 169;

    public static final int UPDATE_STATUS_OPEN_SUCCESS = 170;

    public static final int GETPAYLIST_HANDLER = 171;

    private WifiDeviceHandle mWifiDeviceHandle = null;

    /**
     * Stays -1 until a status query returns a non-zero error together with a "devtype" value.
     */
    private int devType = -1;

    /**
     * Last expiry data parsed from a status query, with the keys expires, sn, uuid and days; null
     * until such a reply arrives.
     */
    ArrayMap<String,String> remoteInfo;

    /**
     * Field initializers run before this body, so mRemoteCmdRecallHandle already exists when it is
     * handed to the WifiDeviceHandle.
     */
    public OpenRemoteHandler(IOpenRemoteHandlerRecall recall){
        viewRecall = recall;

        if(mWifiDeviceHandle == null){
            mWifiDeviceHandle = new WifiDeviceHandle(mRemoteCmdRecallHandle);
        }

        // Started before getLooper() is called below; the looper of the started thread is what
        // keeps posted messages running off the caller's thread.
        if(mHandlerThread == null){
            mHandlerThread = new HandlerThread("OpenRemoteFlowThread");
            mHandlerThread.start();
        }
        mHandler = new OpenRemoteThreadHandler(mHandlerThread.getLooper());

    }

    /**
     * Queries remote status for the serial number of the currently registered device; the reply is
     * parsed under GETREMOTESTATUS_HANDLER.
     */
    public void getP2PUidSetToDatabase(){
        LogWD.writeMsg(this, 2, "getP2PUidSetToDatabase()");
        String getRequestUrl;

        // Reads the serial from the registered-user singleton at call time, so the query targets
        // whichever device is registered right now.
        String devSn = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();

        // Both branches send the serial number; they differ only in the vendor query value.
        if(Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE && "AIGO".equals("POWER7")) {
            getRequestUrl = "https://iot.example/media/iotcs/get?sn=" + devSn + "&vendor=valsadex";
        }else {
            getRequestUrl = "https://iot.example/media/iotcs/get?sn=" + devSn + "&vendor=AIGO";
        }

        LogWD.writeMsg(this, 2, "getP2PUidSetToDatabase() UID请求的Url为: "+getRequestUrl);
        // Only the URL travels in msg.obj; the handler casts it back to String, so the four
        // request methods must keep posting a String.
        Message msg = new Message();
        msg.what = GETREMOTESTATUS_HANDLER;
        msg.obj = getRequestUrl;
        mHandler.sendMessage(msg);
    }

    /**
     * The coupon code is appended to the query as given; the reply is parsed under
     * GETCDKEYINFO_HANDLER and shown through showCDKEYInfoDialog.
     */
    public void getP2PCouponCodeInfo(String cdkey){
        LogWD.writeMsg(this, 512, "getP2PCouponCodeInfo() cdkey = "+cdkey);
        String getRequestUrl = "https://iot.example/media/iotcs/coupon/info?code=" + cdkey;
        LogWD.writeMsg(this, 512, "getP2PCouponCodeInfo() 获取优惠码信息Url为: "+getRequestUrl);
        Message msg = new Message();
        msg.what = GETCDKEYINFO_HANDLER;
        msg.obj = getRequestUrl;
        mHandler.sendMessage(msg);
    }

    /**
     * Takes no device data; the reply's "data" array becomes a list of PriceInfoBean.
     */
    public void getPayList(){
        LogWD.writeMsg(this, 512, "getPayList()");
        String getRequestUrl = "https://www.vendor.example/api/remote/get/pay/types";
        LogWD.writeMsg(this, 512, "getPayList() 获取价格列表的Url为: "+getRequestUrl);
        Message msg = new Message();
        msg.what = GETPAYLIST_HANDLER;
        msg.obj = getRequestUrl;
        mHandler.sendMessage(msg);
    }

    /**
     * Applies a coupon for `useDay` days. For example, useDay 30 with code "ABC" yields a URL
     * ending in days=30 and code=ABC, which the handler sends as a POST.
     */
    public void postUseCouponCodeSetP2P(int useDay, String expireCode){
        LogWD.writeMsg(this, 512, "postUseCouponCodeSetP2P() useDay = "+useDay+" expireCode = "+expireCode);
        String devSn = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
        String postRequestUrl;

        if(Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE && "AIGO".equals("POWER7")) {
            postRequestUrl = "https://iot.example/media/iotcs/put?sn=" + devSn + "&days=" + useDay + "&vendor=valsadex&code="+expireCode;
        }else{
            postRequestUrl = "https://iot.example/media/iotcs/put?sn=" + devSn + "&days=" + useDay + "&vendor=AIGO&code="+expireCode;
        }
        LogWD.writeMsg(this, 512, "postUseCouponCodeSetP2P() 开通远程Url为: "+postRequestUrl);
        Message msg = new Message();
        msg.what = USECDKEY_HANDLER;
        msg.obj = postRequestUrl;
        mHandler.sendMessage(msg);
    }

    /**
     * The one listener shared by all four request kinds. onStart shows progress and onFinish hides
     * it, so every request is bracketed by a show/hide pair.
     */
    private OnResponseListener<JSONObject> remoteRequestListener = new OnResponseListener<JSONObject>() {
        /**
         * 回调服务器前调用方法，可以用来初始化数据和View等。
         *
         * @param what 标志AsyncRequestExecutor的唯一值。
         */
        @Override
        public void onStart(int what) {
            LogWD.writeMsg(this, 512, "remoteRequestListener onStart() what = "+what);
            viewRecall.showOrHideProgress(true);
        }

        /**
         * 回调服务器成功后会调用的方法，你可以在这里处理服务器返回的数据。
         *
         * @param what     标志AsyncRequestExecutor的唯一值。
         * @param response 服务器成功返回的数据。
         */
        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            LogWD.writeMsg(this, 512, "remoteRequestListener onSucceed() what = "+what);

            // Each case catches parse exceptions itself, so a malformed reply becomes the matching
            // error tip rather than escaping the callback.
            switch (what){
                case GETREMOTESTATUS_HANDLER:
                    try {
                        JSONObject jsonObject = response.get();
                        // error 0 means the device is registered; any other value is read as a
                        // device-type reply and handled in the else branch.
                        int errorCode = jsonObject.getInt("error");
                        if(errorCode == 0){
                            String uuidStr = jsonObject.getString("uuid");
                            // An empty uuid counts as a query failure, and remoteInfo is left
                            // unchanged.
                            if(uuidStr == null || uuidStr.isEmpty()){
                                viewRecall.showErrorTip(QUERYREMOTESTATUS_ERROR);
                                LogWD.writeMsg(this, 2, "remoteRequestListener onSucceed() uid或sn为空.");
                                return;
                            }

                            // getExpiresData throws when "expires", "sn" or "days" is missing, so
                            // this step falls into the catch block and the tip becomes
                            // QUERYREMOTESTATUS_ERROR.
                            ArrayMap<String,String> updataData = getExpiresData(jsonObject,uuidStr);

                            setRemoteInfo(updataData);

                            viewRecall.updataRemoteStatus(UPDATE_STATUS_GETINFO_SUCCESS,updataData);
                        }else{
                            LogWD.writeMsg(this, 2, "remoteRequestListener onSucceed() errorCode = "+errorCode);
                            // A missing "devtype" also throws and ends in QUERYREMOTESTATUS_ERROR.
                            // The value is stored first, so getDevType reflects it even when it is
                            // neither 0 nor 1.
                            int devType = jsonObject.getInt("devtype");
                            setDevType(devType);
                            LogWD.writeMsg(this, 2, "remoteRequestListener onSucceed() devType = "+devType);
                            switch (devType){
                                case 0:
                                case 1:
                                    // For devtype 0 or 1 the expiry data is still stored in
                                    // remoteInfo before the view is told to show the
                                    // new-activation screen.
                                    String uuidStr = jsonObject.getString("uuid");
                                    ArrayMap<String,String> updataData = getExpiresData(jsonObject,uuidStr);
                                    setRemoteInfo(updataData);
                                    viewRecall.showErrorTip(SHOWNEWOPENVIEW_HANDLER);
                                    break;
                                default:
                                    viewRecall.showErrorTip(QUERYREMOTESTATUS_ERROR);
                                    break;
                            }

                        }
                    } catch (Exception e) {
                        viewRecall.showErrorTip(QUERYREMOTESTATUS_ERROR);
                        LogWD.writeMsg(this, 2, "remoteRequestListener onSucceed() 获取UUID解析异常.");
                        LogWD.writeMsg(e);
                    }
                    break;

                case GETCDKEYINFO_HANDLER:
                    try {
                        JSONObject jsonObject = response.get();
                        int errorCode = jsonObject.getInt("error");
                        // The values are passed on as strings. For example, days 30 and used 1
                        // become "30" and "1" in the dialog data.
                        if(errorCode == 0){
                            ArrayMap<String,String> showData = new ArrayMap<>();

                            String codeStr = jsonObject.getString("code");

                            int useDay = jsonObject.getInt("days");

                            int isUsedCode = jsonObject.getInt("used");

                            showData.put("code",codeStr);
                            showData.put("days",String.valueOf(useDay));
                            showData.put("used",String.valueOf(isUsedCode));

                            viewRecall.showCDKEYInfoDialog(showData);
                        }else{
                            viewRecall.showErrorTip(GETCDKEY_ERROR);
                            LogWD.writeMsg(this, 512, "remoteRequestListener onSucceed() 获取优惠码信息错误处理");
                        }

                    }catch (Exception e){
                        viewRecall.showErrorTip(GETCDKEY_ERROR);
                        LogWD.writeMsg(this, 512, "remoteRequestListener onSucceed() 获取优惠码信息解析异常");
                        LogWD.writeMsg(e);
                    }
                    break;

                case USECDKEY_HANDLER:
                    try {
                        JSONObject jsonObject = response.get();
                        int errorCode = jsonObject.getInt("error");
                        // On success the view is updated first, and then the same expiry, serial
                        // number and uuid are sent to the device. The device's answer comes
                        // through mRemoteCmdRecallHandle, not through this listener.
                        if(errorCode == 0){
                            String expiresStr = jsonObject.getString("expires");
                            String devSN = jsonObject.getString("sn");
                            String uuidStr = jsonObject.getString("uuid");
                            LogWD.writeMsg(this, 2, "remoteRequestListener onSucceed() 使用优惠码开通远程成功 expireTimeStr = "+expiresStr+" devSN = "+devSN+" uuidStr = "+uuidStr);
                            ArrayMap<String,String> updataData = getExpiresData(jsonObject,uuidStr);
                            viewRecall.updataRemoteStatus(UPDATE_STATUS_OPEN_SUCCESS,updataData);
                            mWifiDeviceHandle.sendSetP2PInfoToDevice(expiresStr,devSN,uuidStr);
                        }else{
                            viewRecall.showErrorTip(OPENREMOTE_ERROR);
                            LogWD.writeMsg(this, 512, "remoteRequestListener onSucceed() 开通远程错误处理");
                        }
                    }catch (Exception e){
                        viewRecall.showErrorTip(OPENREMOTE_ERROR);
                        LogWD.writeMsg(this, 512, "remoteRequestListener onSucceed() 开通远程解析异常");
                        LogWD.writeMsg(e);
                    }
                    break;

                // Each "data" entry maps id, month, price, original_price and tag onto one
                // PriceInfoBean. If any entry lacks a field, the exception stops the loop, and
                // showGetPayList is not called for that reply.
                case GETPAYLIST_HANDLER:
                    LogWD.writeMsg(this, 512, "remoteRequestListener onFailed() 获取价格列表成功");
                    try {
                        JSONObject jsonObject = response.get();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<PriceInfoBean> payList = new ArrayList<>();
                        for(int i = 0; i < jsonArray.length(); i++){
                            PriceInfoBean bean = new PriceInfoBean();
                            JSONObject beanObj = jsonArray.getJSONObject(i);
                            bean.setListID(beanObj.getInt("id"));
                            bean.setListTime(beanObj.getInt("month"));
                            bean.setDiscountPrice(beanObj.getInt("price"));
                            bean.setOriginPrice(beanObj.getInt("original_price"));
                            bean.setPriceTag(beanObj.getString("tag"));
                            payList.add(bean);
                        }
                        viewRecall.showGetPayList(payList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        /**
         * 回调服务器失败后会调用的方法，你可以在这里提示用户网络错误或者做一些其它操作。
         *
         * @param what  标志AsyncRequestExecutor的唯一值。
         * @param response 失败的信息。
         */
        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            // Each failed request maps to its own error tip, except the price list, which is only
            // logged, so the view gets no tip for that case.
            LogWD.writeMsg(this, 512, "remoteRequestListener onFailed() what = "+what);
            switch (what){
                case GETREMOTESTATUS_HANDLER:
                    viewRecall.showErrorTip(QUERYREMOTESTATUS_ERROR);
                    LogWD.writeMsg(this, 2, "remoteRequestListener onFailed() 获取UUID失败.");
                    break;
                case USECDKEY_HANDLER:
                    viewRecall.showErrorTip(OPENREMOTE_ERROR);
                    LogWD.writeMsg(this, 512, "remoteRequestListener onFailed() 开通远程失败");
                    break;
                case GETCDKEYINFO_HANDLER:
                    viewRecall.showErrorTip(GETCDKEY_ERROR);
                    LogWD.writeMsg(this, 512, "remoteRequestListener onFailed() 获取优惠码信息失败");
                    break;
                case GETPAYLIST_HANDLER:
                    LogWD.writeMsg(this, 512, "remoteRequestListener onFailed() 获取价格列表失败");
                    break;
            }
        }

        /**
         * 回调服务器结束后会调用的方法，一般用来关闭线程之类的工作。
         *
         * @param what 标志AsyncRequestExecutor的唯一值。
         */
        @Override
        public void onFinish(int what) {
            LogWD.writeMsg(this, 512, "remoteRequestListener onFinish() what = "+what);
            // Runs after both success and failure, which hides the progress shown in onStart.
            viewRecall.showOrHideProgress(false);

        }
    };

    /**
     * Receives the result of sendSetP2PInfoToDevice. Both branches hide progress, and only the
     * error branch reports SAVEDATA_ERROR.
     */
    private WiFiCmdRecallHandle mRemoteCmdRecallHandle = new WiFiCmdRecallHandle() {
        @Override
        public void successRecall(int commandSendID) {
            //向设备发生post信息 ，设备返回响应
            LogWD.writeMsg(this, 2, "successRecall() commandSendID = "+commandSendID);
            viewRecall.showOrHideProgress(false);
        }

        @Override
        public void errorRecall(int commandSendID) {
            // The error code is read back from the same WifiDeviceHandle that sent the command,
            // and it is used only for logging.
            long errorCode = mWifiDeviceHandle.getErrorCode();
            LogWD.writeMsg(this, 2, "errorRecall() commandSendID = "+commandSendID+" errorCode = "+errorCode);
            viewRecall.showOrHideProgress(false);
            viewRecall.showErrorTip(SAVEDATA_ERROR);
        }
    };

    /**
     * Runs on the shared background looper. Its job is to turn a queued URL into a request; reply
     * handling is left to remoteRequestListener.
     */
    private class OpenRemoteThreadHandler extends Handler {
        public OpenRemoteThreadHandler(Looper looper){
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogWD.writeMsg(this, 512, "OpenRemoteThreadHandler handleMessage() msgWhat = "+msg.what);
            // Each case passes its own `what` as the request id, which links the reply back to the
            // matching case in onSucceed and onFailed. A `what` with no case here is ignored.
            switch (msg.what) {
                case GETREMOTESTATUS_HANDLER:
                    String requestUrl = (String) msg.obj;
                    Request<JSONObject> request = NoHttp.createJsonObjectRequest(requestUrl, RequestMethod.GET);
                    RequestServer.getInstance().add(GETREMOTESTATUS_HANDLER, request, remoteRequestListener);
                    break;
                case GETCDKEYINFO_HANDLER:
                    String cdkeyUrl = (String) msg.obj;
                    Request<JSONObject> cdkeyRequest = NoHttp.createJsonObjectRequest(cdkeyUrl, RequestMethod.GET);
                    RequestServer.getInstance().add(GETCDKEYINFO_HANDLER, cdkeyRequest, remoteRequestListener);
                    break;
                case USECDKEY_HANDLER:
                    String openRemoteUrl = (String) msg.obj;
                    // Only the coupon application is sent as POST; the status, coupon info and
                    // price list requests use GET.
                    Request<JSONObject> openRemoteRequest = NoHttp.createJsonObjectRequest(openRemoteUrl, RequestMethod.POST);
                    RequestServer.getInstance().add(USECDKEY_HANDLER, openRemoteRequest, remoteRequestListener);
                    break;
                case GETPAYLIST_HANDLER:
                    String getPayListRequestUrl = (String) msg.obj;
                    Request<JSONObject> getPayListRequest = NoHttp.createJsonObjectRequest(getPayListRequestUrl, RequestMethod.GET);
                    RequestServer.getInstance().add(GETPAYLIST_HANDLER, getPayListRequest, remoteRequestListener);
                    break;
            }
        }
    }

    /**
     * Collects expiry data from a status or coupon reply into string form. For example, days 30 is
     * stored as "30" under "days". The uuid is passed in because the callers read and check it
     * before this method runs.
     */
    private ArrayMap<String,String> getExpiresData(JSONObject jsonObject, String uuidStr) throws JSONException {
        String expireTimeStr = jsonObject.getString("expires");
        String devSN = jsonObject.getString("sn");
        int days = jsonObject.getInt("days");
        LogWD.writeMsg(this, 2, "getExpiresData() 获取UUID成功 expireTimeStr = "+expireTimeStr+" devSN = "+devSN+" uuidStr = "+uuidStr);

        ArrayMap<String,String> updataData = new ArrayMap<>();
        updataData.put("expires",expireTimeStr);
        updataData.put("sn",devSN);
        updataData.put("uuid",uuidStr);
        updataData.put("days",String.valueOf(days));

        return updataData;
    }

    public int getDevType() {
        return devType;
    }

    /**
     * Called only from the status-query error branch; external callers can also overwrite the
     * value.
     */
    public void setDevType(int devType) {
        this.devType = devType;
    }

    /**
     * Returns the map stored last, not a copy, so changes made by the caller affect the stored
     * data.
     */
    public ArrayMap<String, String> getRemoteInfo() {
        return remoteInfo;
    }

    public void setRemoteInfo(ArrayMap<String, String> remoteInfo) {
        this.remoteInfo = remoteInfo;
    }
}
