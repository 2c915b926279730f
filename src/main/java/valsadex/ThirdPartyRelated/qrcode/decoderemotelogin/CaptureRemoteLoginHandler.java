/*
 * Turns a session id (and, for uploads, login content and a lifetime) into a query URL for one
 * endpoint and hands it to a private background thread as a Message tagged get or post. That
 * thread's handler builds a NoHttp JSON request and queues it on the shared RequestServer. A
 * single listener maps every response, by the same tag, onto the RemoteLoginHandlerRecall:
 * progress shown at start and hidden at finish, a success callback per tag, or error type 1 for
 * get and 2 for post. The constructor starts the thread, so it must run before any request, and
 * quit ends it.
 */
package valsadex.ThirdPartyRelated.qrcode.decoderemotelogin;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.SelvoTro.apkUpdata.RequestServer;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.net.URLEncoder;

import org.json.JSONObject;

public class CaptureRemoteLoginHandler {

    /**
     * These two tags serve as Message.what on the worker thread and also as the request what
     * passed to RequestServer, so the listener tells a fetch from an upload with the same values.
     */
    private final int REMOTELOGIN_GET = 0x01;
    private final int REMOTELOGIN_POST = 0x02;
    /* 获取和上传登录信息的URL */
    private final String REQUEST_URL = "https://www.devinfo-service.example/media/client/devinfo";

    private RemoteLoginHandlerRecall viewRecall;
    private HandlerThread mHandlerThread;
    private RemoteLoginThreadHandler mHandler;

    public CaptureRemoteLoginHandler(RemoteLoginHandlerRecall viewRecall) {
        this.viewRecall = viewRecall;
        // mHandlerThread is always null in a new instance, so each constructed object starts its
        // own thread; the handler is bound to that thread's looper, so handleMessage runs off the
        // caller's thread.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("OpenRemoteFlowThread");
            mHandlerThread.start();
            mHandler = new RemoteLoginThreadHandler(mHandlerThread.getLooper());
        }
    }

    /**
     * 从服务端获取登录信息
     */
    public void getLoginInfo(String sid) {
        LogWD.writeMsg(this, 512, "getLoginInfo() sid = " + sid);
        // Only sid is URL-encoded, giving REQUEST_URL?sid=<encoded sid>; the string travels in
        // msg.obj and handleMessage casts it back.
        String requestUrl = REQUEST_URL + "?" + "sid=" + URLEncoder.encode(sid);
        LogWD.writeMsg(this, 512, "" + requestUrl);
        Message msg = new Message();
        msg.what = REMOTELOGIN_GET;
        msg.obj = requestUrl;
        mHandler.sendMessage(msg);
    }

    /**
     * 上传远程登录信息
     *
     * @param sid     设备的UUID值
     * @param content 设备的登录信息
     */
    public void setLoginInfo(String sid, String content) {
        LogWD.writeMsg(this, 512, "setLoginInfo() sid = " + sid);
        // This form fixes age at 600 and puts content into the URL as given; the log line below
        // writes only the sid part, not the content.
        String requestUrl = REQUEST_URL + "?" + "sid=" + URLEncoder.encode(sid) + "&content=" + content + "&age=600";
        LogWD.writeMsg(this, 512, "setLoginInfo() 上报远程登录信息Url为: " + REQUEST_URL + "?" + "sid=" + sid);
        Message msg = new Message();
        msg.what = REMOTELOGIN_POST;
        msg.obj = requestUrl;
        mHandler.sendMessage(msg);
    }

    /**
     * 上传远程登录信息
     *
     * @param sid     设备的UUID值
     * @param content 设备的登录信息
     * @param age     失效时间
     */
    public void setLoginInfo(String sid, String content, String age) {
        LogWD.writeMsg(this, 512, "setLoginInfo() sid = " + sid + "; age = " + age);
        // Same as the two-argument form, except that age comes from the caller and is URL-encoded
        // instead of being fixed at 600.
        String requestUrl = REQUEST_URL + "?" + "sid=" + URLEncoder.encode(sid) + "&content=" + content + "&age=" + URLEncoder.encode(age);
        LogWD.writeMsg(this, 512, "setLoginInfo() 上报远程登录信息Url为: " + REQUEST_URL + "?" + "sid=" + sid);
        Message msg = new Message();
        msg.what = REMOTELOGIN_POST;
        msg.obj = requestUrl;
        mHandler.sendMessage(msg);
    }

    /**
     * 结束请求线程，界面销毁时调用；已发出的请求仍会送出
     */
    public void quit() {
        // quitSafely lets messages already due in the queue be handled before the looper stops;
        // messages sent after this are not processed, so later getLoginInfo or setLoginInfo calls
        // send nothing.
        mHandlerThread.quitSafely();
    }

    /**
     * 网络请求的回调
     */
    private OnResponseListener<JSONObject> remoteLoginRequestListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
            LogWD.writeMsg(this, 512, "remoteLoginRequestListener onStart() what = " + what);
            // Paired with onFinish, which hides the progress again.
            viewRecall.showOrHideProgress(true);
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            LogWD.writeMsg(this, 512, "remoteLoginRequestListener onSucceed() what = " + what);
            // Any other what value is ignored and the view gets no callback.
            switch (what) {
                case REMOTELOGIN_GET:
                    viewRecall.getMsgSucRecall();
                    break;
                case REMOTELOGIN_POST:
                    viewRecall.postMsgSucRecall();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            LogWD.writeMsg(this, 512, "remoteLoginRequestListener onFailed() what = " + what);
            // The error type follows the interface: 1 for a failed fetch, 2 for a failed upload;
            // the response itself is not inspected.
            switch (what) {
                case REMOTELOGIN_GET:
                    viewRecall.showErrorTip(1);
                    LogWD.writeMsg(this, 2, "remoteLoginRequestListener onFailed() 获取UUID失败.");
                    break;
                case REMOTELOGIN_POST:
                    viewRecall.showErrorTip(2);
                    LogWD.writeMsg(this, 2, "remoteLoginRequestListener onFailed() 获取UUID失败.");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            LogWD.writeMsg(this, 512, "remoteLoginRequestListener onFinish() what = " + what);
            // Runs after both success and failure, so the view should hide its progress here
            // rather than in the failure callback.
            viewRecall.showOrHideProgress(false);
        }
    };

    /**
     * 描述：获取和设置远程登录信息的Handler
     */
    private class RemoteLoginThreadHandler extends Handler {

        RemoteLoginThreadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogWD.writeMsg(this, 512, "RemoteLoginThreadHandler handleMessage() msgWhat = " + msg.what);
            // Both branches differ only in HTTP method and tag; the URL in msg.obj already carries
            // every parameter, even for POST, so no body is added.
            switch (msg.what) {
                case REMOTELOGIN_GET:
                    String getUrl = (String) msg.obj;
                    Request<JSONObject> requestGet;
                    /* 创建请求对象 */
                    requestGet = NoHttp.createJsonObjectRequest(getUrl, RequestMethod.GET);
                    /* RequestServer为单例对象 */
                    RequestServer.getInstance().add(REMOTELOGIN_GET, requestGet, remoteLoginRequestListener);
                    break;
                case REMOTELOGIN_POST:
                    String postUrl = (String) msg.obj;
                    Request<JSONObject> requestPost;
                    /* 创建请求对象 */
                    requestPost = NoHttp.createJsonObjectRequest(postUrl, RequestMethod.POST);
                    /* RequestServer为单例对象 */
                    RequestServer.getInstance().add(REMOTELOGIN_POST, requestPost, remoteLoginRequestListener);
                    break;
                default:
                    break;
            }
        }

    }
}
