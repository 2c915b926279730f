package valsadex.LibRelated.p2pmodule;

import android.os.Handler;

import com.SelvoTro.Login.LoginActivity;
import com.SelvoTro.apkUpdata.RequestServer;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.RemoteDeviceInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteDeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteLANDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

/**
 * Remote login from a device's QR code (serial, user, password): asks the remote server for the
 * device's tunnel ID by its serial, as OpenRemoteHandler.getP2PUidSetToDatabase does, keeps it in
 * the database where the P2P tunnel reads it, and logs in to the device through the remote way.
 * A serial the server knows no remote access for sends LoginActivity.LOGIN_REMOTE_GET_SN_FAILED
 * to the handler, as does a request that fails.
 */
public class RemoteAccessWithQrcode {

    /** Registration status of a login through the remote way. */
    public static final int REG_STATUS_REMOTE = 2;

    private static final int GET_REMOTE_UUID = 1;

    private final Handler mHandler;
    private final String mSN;
    private final String mUserName;
    private final String mPwd;

    public RemoteAccessWithQrcode(Handler handler, String sn, String userName, String pwd) {
        mHandler = handler;
        mSN = sn;
        mUserName = userName;
        mPwd = pwd;
    }

    public void sendGetTempDeviceAndLicnseCommand() {
        LogWD.writeMsg(this, 512, "sendGetTempDeviceAndLicnseCommand() sn = " + mSN);
        if (mSN == null || mSN.isEmpty()) {
            mHandler.sendEmptyMessage(LoginActivity.LOGIN_REMOTE_GET_SN_FAILED);
            return;
        }
        String getRequestUrl = "https://iot.example/media/iotcs/get?sn=" + mSN + "&vendor=AIGO";
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(getRequestUrl, RequestMethod.GET);
        RequestServer.getInstance().add(GET_REMOTE_UUID, request, uuidListener);
    }

    private void loginWithUID(String uuidStr) {
        LogWD.writeMsg(this, 512, "loginWithUID() uuid = " + uuidStr);
        RemoteDeviceInfoBean remoteBean = new RemoteDeviceInfoBean();
        remoteBean.setDeviceSN(mSN);
        remoteBean.setServerUID(uuidStr);
        // The tunnel connects to the UID kept for the device; a device this phone never logged in
        // to gets its record here.
        if (!new RemoteDeviceInfoDataOpt().updateRemoteDeviceUID(mSN, uuidStr)) {
            DeviceInfoBean deviceBean = new DeviceInfoBean();
            deviceBean.setDeviceSN(mSN);
            SqliteObjInStance.getInstance().getRemLanDevInfoDataOpt()
                    .saveRemLanDeviceInfo(new RemoteLANDeviceInfoBean(deviceBean, remoteBean));
        }
        RegisterDeviceInfoBean regBean = new RegisterDeviceInfoBean();
        regBean.initRegisterDeviceInfo(REG_STATUS_REMOTE, mSN, "127.0.0.1", mUserName, mPwd, false);
        MainFrameHandleInstance.getInstance().registerDeviceWithRemoteHandle(remoteBean, regBean);
    }

    private OnResponseListener<JSONObject> uuidListener = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            JSONObject jsonObject = response.get();
            LogWD.writeMsg(this, 512, "onSucceed() " + jsonObject);
            if (jsonObject != null && jsonObject.optInt("error", -1) == 0 && !jsonObject.optString("uuid").isEmpty()) {
                loginWithUID(jsonObject.optString("uuid"));
            } else {
                mHandler.sendEmptyMessage(LoginActivity.LOGIN_REMOTE_GET_SN_FAILED);
            }
        }

        @Override
        public void onFailed(int what, Response<JSONObject> response) {
            LogWD.writeMsg(this, 512, "onFailed() 获取UUID失败");
            mHandler.sendEmptyMessage(LoginActivity.LOGIN_REMOTE_GET_SN_FAILED);
        }

        @Override
        public void onFinish(int what) {
        }
    };
}
