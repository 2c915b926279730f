package valsadex.LibRelated.p2pmodule;

import valsadex.BasicHandleRelated.common.utils.ErrorInfo;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.RemoteDeviceInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userregister.remote.TUTKP2PTunnelHandler;

/**
 * Opens the remote way to a device before logging in to it: uses the P2P tunnel if it is up, else
 * connects it to the device's server UID and waits until it is connected, then tells the recall
 * handle (status 0) or gives up (status 1 with ErrorInfo.ERROR_CODE_REMOTE_LOGIN_FAILED).
 */
public class P2POpenWayHandler {

    private static final int WAIT_CONNECT_STEP_MS = 500;
    private static final int WAIT_CONNECT_STEPS = 40;

    private RegisterDeviceInfoBean mRegDeviceInfo;
    private RemoteDeviceInfoBean mRemoteDeviceInfo;
    private IP2POpenWayRecallHandle mRecallHandle;

    public void init(RegisterDeviceInfoBean regDeviceInfo, RemoteDeviceInfoBean remoteDeviceInfo,
            IP2POpenWayRecallHandle recallHandle) {
        LogWD.writeMsg(this, 512, "init()");
        mRegDeviceInfo = regDeviceInfo;
        mRemoteDeviceInfo = remoteDeviceInfo;
        mRecallHandle = recallHandle;
    }

    /**
     * Runs on its own thread; the answer comes through recallHandleWithOpenWay(flag, ...).
     */
    public void p2POpenWay(final int flag) {
        LogWD.writeMsg(this, 512, "p2POpenWay() flag = " + flag);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isOpen = openWay();
                LogWD.writeMsg(P2POpenWayHandler.this, 512, "p2POpenWay() isOpen = " + isOpen);
                if (mRecallHandle != null) {
                    if (isOpen) {
                        mRecallHandle.recallHandleWithOpenWay(flag, 0, 0);
                    } else {
                        mRecallHandle.recallHandleWithOpenWay(flag, 1, ErrorInfo.ERROR_CODE_REMOTE_LOGIN_FAILED);
                    }
                }
            }
        }, "P2POpenWay").start();
    }

    private boolean openWay() {
        // The tunnel connects to the UID kept for the device; a device added by its serial comes
        // with only its server id in the bean.
        String devSN = mRegDeviceInfo.getDevID();
        RemoteDeviceInfoBean kept = new RemoteDeviceInfoDataOpt().acceptRemoteDeviceInfoFromDeviceSN(devSN);
        if (mRemoteDeviceInfo == null || kept == null || kept.getServerUID() == null || kept.getServerUID().isEmpty()) {
            return false;
        }
        TUTKP2PTunnelHandler tunnel = TUTKP2PTunnelHandler.getInstance();
        // A tunnel that is up is used as it is: connecting again would tear it down.
        if (tunnel.queryCustomDeviceIsConnected(devSN) == 1) {
            return true;
        }
        if (tunnel.initP2P() < 0) {
            return false;
        }
        tunnel.connectRemoteDevice();
        // Until the tunnel has loaded the device's record it reads 3 (no device), then 0 while it
        // connects and 2 between its retries.
        for (int i = 0; i < WAIT_CONNECT_STEPS; i++) {
            if (tunnel.queryCustomDeviceIsConnected(devSN) == 1) {
                return true;
            }
            try {
                Thread.sleep(WAIT_CONNECT_STEP_MS);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    public RegisterDeviceInfoBean getRegDeviceInfo() {
        return mRegDeviceInfo;
    }
}
