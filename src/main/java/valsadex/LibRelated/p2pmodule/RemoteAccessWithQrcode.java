package valsadex.LibRelated.p2pmodule;

import android.os.Handler;

import com.SelvoTro.Login.LoginActivity;
import com.wd.jnibean.P2PBindNode;
import com.wd.jnibean.P2PBindNodeList;

import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

/**
 * Remote login from a device's QR code (serial, user, password): looks the serial up among the
 * devices on the P2P server and logs in to it through the remote way. A serial the server does
 * not list as online sends LoginActivity.LOGIN_REMOTE_GET_SN_FAILED to the handler.
 */
public class RemoteAccessWithQrcode {

    /** Registration status of a login through the remote way. */
    public static final int REG_STATUS_REMOTE = 2;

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
        P2PBindNode node = findOnlineNode();
        if (node == null) {
            mHandler.sendEmptyMessage(LoginActivity.LOGIN_REMOTE_GET_SN_FAILED);
            return;
        }
        RemoteDeviceInfoBean remoteBean = new RemoteDeviceInfoBean();
        remoteBean.setDeviceSN(mSN);
        remoteBean.setServerDevId(node.getDeviceID());
        remoteBean.setServerUID(node.getDeviceID());
        RegisterDeviceInfoBean regBean = new RegisterDeviceInfoBean();
        regBean.initRegisterDeviceInfo(REG_STATUS_REMOTE, mSN, "127.0.0.1", mUserName, mPwd, false);
        MainFrameHandleInstance.getInstance().registerDeviceWithRemoteHandle(remoteBean, regBean);
    }

    private P2PBindNode findOnlineNode() {
        if (mSN == null || mSN.isEmpty()) {
            return null;
        }
        P2PBindNodeList nodeList = P2PServerDeviceListInstance.getInstance().getNodeList();
        for (Object item : nodeList.getListP2pBindNode()) {
            P2PBindNode node = (P2PBindNode) item;
            if (mSN.equals(node.getDeviceID()) && node.getDeviceFlag() == 0) {
                return node;
            }
        }
        return null;
    }
}
