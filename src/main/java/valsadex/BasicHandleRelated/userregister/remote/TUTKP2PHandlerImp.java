/*
 * Keeps one remote device reachable through the TUTK P2P tunnel agent. It initializes the agent
 * with padded auth data, binds to the server UID of the first stored device record, and maps a
 * local port to the device's port 80. The outcome is tracked in curConnectStatus and in that
 * record's online flag. connectRemoteDevice posts to a private HandlerThread, whose handler tears
 * down any existing mapping, reloads records from the database, binds and maps, and reposts itself
 * after a delay on failure. After a successful mapping a second message checks the session mode
 * and reports it to the status callback and the JNI communication layer. When the library reports
 * that the tunnel changed, onTunnelStatusChanged marks the device offline and undoes the mapping
 * and the binding.
 */
package valsadex.BasicHandleRelated.userregister.remote;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IP2PTunnelCallback;
import com.tutk.IOTC.P2PTunnelAPIs;
import com.tutk.IOTC.St_SInfo;
import com.tutk.IOTC.sP2PTunnelSessionInfo;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.RemoteDeviceInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.p2pmodule.P2PServerDeviceListInstance;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TUTKP2PHandlerImp implements IP2PTunnelAgentHandler, IP2PTunnelCallback {
    public static final int SEND_ERROR_CODE = 100;
    private boolean isBingdingDevice;
    /**
     * 连接TUTK时使用的认证数据(用户名+密码, 各补齐到64字节)
     */
    private byte[] baAuthData;
    /**
     * Set to null by unInitP2P; initP2P creates a new one before initializing again.
     */
    private P2PTunnelAPIs m_commApis = null;
    /**
     * Result of the agent initialize call. A negative value means not initialized; the connect
     * paths check it and unInitP2P resets it to -1.
     */
    private int m_nInit = -1;
    /**
     * Static, so it is shared by every instance. It is the local end of the mapping to device port
     * 80 and is written into each loaded record as its remote port. connectDeviceDatasDetail steps
     * it upward from 8180 when mapping fails.
     */
    public static int nLocalPort = 8180;
    /**
     * Index returned by the port mapping call, or -1 when nothing is mapped; stopMappingPort and
     * the connect handler both test it for >= 0.
     */
    private int m_nMapIndex = -1;
    /**
     * Session id from the last connect. Buffer sizing, port mapping, disconnect and the session
     * check all use it.
     */
    private int nStart = -1;
    private final int REFRESHDATAINTERVAL = 30000;
    private final int RECONNECTINTERVAL = 15000;

    private HandlerThread mHandlerThread;
    private final int REFRESHDATAHANDLER = 0;
    private final int RECONNECTHANDLER = 1;
    private final int MANULCONNECTDEVICEHANDLER = 2;
    private final int SETSEASONIDHANDLER = 3;

    private TUTKP2PFlowHandler mHandler;
    private byte transferMode;
    private String reconectUID;
    /**
     * getAuthData pads both credential strings in place to 64 chars, so a later call finds them
     * already full length and appends nothing.
     */
    private String username = "Tutk.com";
    private String password = "P2P Platform";
    /**
     * Non-null only between a successful bind and a successful disconnect; isBingding reads it.
     */
    private String curLoginUID = null;
    /**
     * Filled by getLoginedData with keys 0..n-1. The connect, status and query paths use only the
     * entry at key 0.
     */
    private SparseArray<RemoteDeviceInfoBean> loginedDatas = new SparseArray<RemoteDeviceInfoBean>();
    /**
     * Taken for the whole manual-connect message and released by refreshDeviceDatasDetail, so that
     * method must be called with it held.
     */
    private Lock mLock = new ReentrantLock();

    private ITUTKP2PHandlerRecall mStatusRecall;
    private int reConnectStatus = -1;
    /**
     * Starts at 2 (disconnected). It is 0 while a connect runs, 1 after bind and map both succeed,
     * 2 after a failure or disconnect, and 3 when not initialized or there are no records.
     * queryCustomDeviceIsConnected returns it.
     */
    private int curConnectStatus = 2;
    /**
     * Set true by refreshDeviceList and returned by isRefreshEnd; nothing shown sets it back to
     * false.
     */
    private boolean isManualRefresh;

    private ExecutorService executorService = Executors.newFixedThreadPool(7);

    public TUTKP2PHandlerImp() {
        m_commApis = new P2PTunnelAPIs(this);
    }

    public TUTKP2PHandlerImp(ITUTKP2PHandlerRecall statusRecall) {
        mStatusRecall = statusRecall;
        m_commApis = new P2PTunnelAPIs(this);
    }

    @Override
    public int initP2P() {
        LogWD.writeMsg(this, 512, "initP2P()");
        if (m_commApis == null) {
            m_commApis = new P2PTunnelAPIs(this);
        }
        // Only a non-negative result sets the log path and builds baAuthData. bindingDevice
        // returns -1 while baAuthData is null, so connects fail until an init succeeds.
        m_nInit = m_commApis.P2PTunnelAgentInitialize(3);
        LogWD.writeMsg(this, 512, "initP2P() 初始化结果为 " + m_nInit);
        if (m_nInit >= 0) {
            String tutkLogPath = AppPathInfo.getLogPath() + File.separator + "Tutk.log";
            LogWD.writeMsg(this, 512, "initP2P() tutkLogPath = " + tutkLogPath);
            m_commApis.P2PTunnelAgent_Set_Log_Path(tutkLogPath, 0);
            getAuthData();
        }
        return m_nInit;
    }

    @Override
    public int bindingDevice(String strUID) {
        LogWD.writeMsg(this, 512, "bindingDevice() strUID = " + strUID);
        int ret = -1;
        if (baAuthData != null && m_commApis != null) {
            int[] pnErrFromDeviceCB = new int[1];
            // The session id is kept in nStart and returned even when negative. A failed connect
            // therefore leaves nStart negative, which makes unBindingDevice skip the disconnect.
            // curLoginUID is set only on success.
            nStart = m_commApis.P2PTunnelAgent_Connect(strUID, baAuthData, baAuthData.length,
                    pnErrFromDeviceCB);
            LogWD.writeMsg(this, 512, "bindingDevice() P2PTunnelAgent_Connect 绑定结果为 " + nStart +
                    " pnErrFromDeviceCB = " + pnErrFromDeviceCB[0]);
            if (nStart >= 0) {
                ret = nStart;
                curLoginUID = strUID;
            }
            ret = nStart;
        }
        return ret;
    }

    @Override
    public int unBindingDevice() {
        LogWD.writeMsg(this, 512, "unBindingDevice()");
        int ret = -1;
        if (m_commApis != null) {
            // Disconnects only when a session id exists. Only a successful disconnect marks the
            // device offline and clears curLoginUID.
            if (nStart >= 0) {
                ret = m_commApis.P2PTunnelAgent_Disconnect(nStart);
                LogWD.writeMsg(this, 512, "unBindingDevice() 解绑结果为 " + ret);
                if (ret >= 0) {
                    setDisConnectStatus();
                    curLoginUID = null;
                }
            }
        }
        return ret;
    }

    /**
     * Sets status 2 and clears the online flag of the key-0 record only; other records keep their
     * flags.
     */
    private void setDisConnectStatus() {
        LogWD.writeMsg(this, 512, "setDisConnectStatus()");
        curConnectStatus = 2;
        if (loginedDatas != null && loginedDatas.size() >= 1) {
            RemoteDeviceInfoBean bean = loginedDatas.get(0);
            if (bean != null) {
                bean.setOnline(false);
            }
        }
    }

    @Override
    public SparseArray<RemoteDeviceInfoBean> getOnlineDeviceList() {
        LogWD.writeMsg(this, 512, "getOnlineDeviceList()");
        // Online records are re-keyed from 0 in their original order, so callers can index
        // 0..size-1. For example, with entries 0 offline, 1 online and 2 online, the result holds
        // the former 1 and 2 at keys 0 and 1. The result is null only when loginedDatas is null.
        SparseArray<RemoteDeviceInfoBean>  onlineDevices = new SparseArray<>();
        if (loginedDatas == null) {
            onlineDevices = null;
        } else {
            int j = 0;
            for (int i = 0; i < loginedDatas.size(); i++) {
                RemoteDeviceInfoBean bean = loginedDatas.get(i);
                if (bean.isOnline()) {
                    onlineDevices.append(j, bean);
                    j++;
                }
            }
            LogWD.writeMsg(this, 512, "getOnlineDeviceByDeviceSN() onlineDevicesCount = " +
                    onlineDevices.size());
        }
        return onlineDevices;
    }

    @Override
    public RemoteDeviceInfoBean getOnlineDeviceByDeviceSN(String deviceSN) {
        LogWD.writeMsg(this, 512, "getOnlineDeviceByDeviceSN() deviceSN = " + deviceSN);
        SparseArray<RemoteDeviceInfoBean> datas = getOnlineDeviceList();
        RemoteDeviceInfoBean bean = null;
        // Linear scan over online records. bean is reset to null after each miss, so the result is
        // null unless a serial number matches exactly.
        for (int i = 0; i < datas.size(); i++) {
            bean = datas.get(i);
            String remoteSn = bean.getDeviceSN();
            LogWD.writeMsg(this, 512, "getOnlineDeviceByDeviceSN() 得到第 " + i
                    + " 个设备的SN为: " + remoteSn
            );
            if (deviceSN.equals(remoteSn)) {
                break;
            }
            bean = null;
        }
        return bean;
    }

    @Override
    public void refreshDeviceList() {
        LogWD.writeMsg(this, 512, "refreshDeviceList()");
        isManualRefresh = true;
    }

    @Override
    public void setConnectStatus(int status) {
        LogWD.writeMsg(this, 512, "setConnectStatus() status = " + status);
        // Status 2 also clears the key-0 online flag before the new value is stored.
        if (status == 2) {
            setDisConnectStatus();
        }
        curConnectStatus = status;
    }

    @Override
    public boolean isBingding() {
        return curLoginUID != null;
    }

    @Override
    public int mappingPort() {
        // 500 * 1024 = 512000 bytes. The buffer is sized on the session before the mapping is
        // made, and both calls use nStart, so a successful bind must come first. The mapping links
        // nLocalPort to remote port 80, and a negative return means failure.
        final int size = 500 * 1024;
        LogWD.writeMsg(this, 512, "mappingPort() nLocalPort = " + nLocalPort + " 设置buf为: " + size);
        int ret = m_commApis.P2PTunnel_SetBufSize(nStart, size);
        LogWD.writeMsg(this, 512, "mappingPort() TUTK P2PTunnel_SetBufSize 设置buf结束 ret = " + ret);
        m_nMapIndex = m_commApis.P2PTunnelAgent_PortMapping(nStart, nLocalPort, 80);
        LogWD.writeMsg(this, 512, "mappingPort() TUTK P2PTunnelAgent_PortMapping 端口号映射结果为 " + m_nMapIndex);
        return m_nMapIndex;
    }

    @Override
    public void stopMappingPort() {
        LogWD.writeMsg(this, 512, "stopMappingPort()");
        if (m_nMapIndex >= 0) {
            m_commApis.P2PTunnelAgent_StopPortMapping(m_nMapIndex);
            m_nMapIndex = -1;
        }
    }

    @Override
    public void unInitP2P() {
        LogWD.writeMsg(this, 512, "unInitP2P()");
        // Quitting and dropping the handler thread makes the next connectRemoteDevice create a new
        // thread.
        if (m_commApis != null) {
            int deInitialize = m_commApis.P2PTunnelAgentDeInitialize();
            LogWD.writeMsg(this, 512, "unInitP2P() TUTK P2PTunnelAgent_DeInitialize 反初始化 deInitialize = " + deInitialize);
            m_nInit = -1;
            m_commApis = null;
            baAuthData = null;
            if (mHandlerThread != null) {
                mHandlerThread.quit();
            }
            mHandlerThread = null;
            mHandler = null;
        }

    }



    /**
     * Pads username and password to 64 chars each with NUL characters and concatenates them. For
     * example, "Tutk.com" is 8 chars and gets 56 NULs, giving 128 chars in total. getBytes uses
     * the platform default charset, which makes 128 bytes for these ASCII defaults.
     */
    private byte[] getAuthData() {
        LogWD.writeMsg(this, 512, "getAuthData()");
        if (username.length() < 64) {
            int i = 0;
            while (username.length() < 64) {
                username += "\0";
                i++;
            }
        }
        if (password.length() < 64) {
            int i = 0;
            while (password.length() < 64) {
                password += "\0";
                i++;
            }
        }
        byte[] authByte = (username + password).getBytes();
        baAuthData = authByte;
        return authByte;
    }

    /**
     * Binds and maps the key-0 record and sets status and online flag from the result. On a
     * mapping failure it waits 500 ms and then unbinds. The finally block releases mLock, so
     * callers must already hold it.
     */
    private void refreshDeviceDatasDetail() {
        LogWD.writeMsg(this, 512, "refreshDeviceDatasDetail()");
        if (m_nInit >= 0 && loginedDatas != null && loginedDatas.size() > 0) {
            try {
                RemoteDeviceInfoBean bean = loginedDatas.get(0);
                int bindingRet = bindingDevice(bean.getServerUID());
                if (bindingRet >= 0) {
                    int mappingRet = mappingPort();
                    if (mappingRet >= 0) {
                        curConnectStatus = 1;
                        bean.setOnline(true);
                    } else {
                        bean.setOnline(false);
                        curConnectStatus = 2;
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            LogWD.writeMsg(e);
                        }
                        unBindingDevice();
                    }
                } else {
                    bean.setOnline(false);
                    curConnectStatus = 2;
                    unBindingDevice();
                }

            } catch (Exception e) {
                LogWD.writeMsg(e);
            } finally {
                mLock.unlock();
            }
        } else {
            LogWD.writeMsg(this, 512, "refreshDeviceDatasDetail()  NoInit Or NoData");
        }
    }

    @Override
    public void connectRemoteDevice() {
        LogWD.writeMsg(this, 512, "connectRemoteDevice()");
        // Creates the thread lazily, on the first call or after unInitP2P cleared it. Pending
        // connect messages are removed before one is posted, so repeated calls collapse into a
        // single attempt.
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("connectRemoteDevice");
            mHandlerThread.start();
            mHandler = new TUTKP2PFlowHandler(mHandlerThread.getLooper());
        }
        mHandler.removeMessages(MANULCONNECTDEVICEHANDLER);
        mHandler.sendEmptyMessage(MANULCONNECTDEVICEHANDLER);
    }


    @Override
    public int queryCustomDeviceIsConnected(String devSN) {
        LogWD.writeMsg(this, 512, "queryCustomDeviceIsConnected() devSN = " + devSN + " loginedDatasSzie = " + loginedDatas.size());
        int ret;
        // devSN does not select a record. Any serial number gets the shared curConnectStatus while
        // records exist, and 3 when there are none.
        if (loginedDatas != null && loginedDatas.size() > 0) {
            RemoteDeviceInfoBean bean = loginedDatas.get(0);
            LogWD.writeMsg(this, 512, "queryCustomDeviceIsConnected() isOnline = " + bean.isOnline());
            ret = curConnectStatus;
        } else {
            ret = 3;
        }
        return ret;
    }

    private void getLoginedData() {
        LogWD.writeMsg(this, 512, "getLoginedData()");
        if (loginedDatas != null && loginedDatas.size() > 0) {
            loginedDatas.clear();
        }
        RemoteDeviceInfoDataOpt remoteDeviceInfoDataOpt = new RemoteDeviceInfoDataOpt();
        List<RemoteDeviceInfoBean> remoteDeviceDats = remoteDeviceInfoDataOpt.acceptAllRemoteDeviceInfo();
        LogWD.writeMsg(this, 512, "getLoginedData() 得到远程数据的个数为: "
                + remoteDeviceDats.size()
        );
        int j = 0;
        for (int i = 0; i < remoteDeviceDats.size(); i++) {
            RemoteDeviceInfoBean bean = remoteDeviceDats.get(i);
            LogWD.writeMsg(this, 512, "getLoginedData() 得到第 " + i
                    + " 个数据的UID为: " + bean.getServerUID()
                    + " devSN = " + bean.getDeviceSN()
            );
            if (bean.getServerUID() == null || bean.getServerUID().isEmpty()) {
                continue;
            }
            // 远程设备通过本地映射端口访问
            bean.setRemoteIp("127.0.0.1");
            bean.setRemotePort(nLocalPort);
            loginedDatas.append(j, bean);
            j++;
        }
    }

    @Override
    public void onTunnelStatusChanged(int nErrCode, int nSID) {
        LogWD.writeMsg(this, 512, "onTunnelStatusChanged() nErrCode = " + nErrCode + " mSID = " + nSID);
        // Saved before teardown, because unBindingDevice clears curLoginUID.
        reconectUID = curLoginUID;
        setDisConnectStatus();
        unBundingDetail();
    }

    private void unBundingDetail() {
        LogWD.writeMsg(this, 512, "unBundingDetail()");
        stopMappingPort();
        unBindingDevice();
    }

    @Override
    public int onTunnelSessionInfoChanged(sP2PTunnelSessionInfo object) {
        LogWD.writeMsg(this, 512, "onTunnelSessionInfoChanged() SID = " + object.getSID()
                + " IP = " + object.getRemoteIP()
                + " NAT = " + object.getNatType());
        // Applies the same 512000-byte buffer to the session the library reports, rather than to
        // nStart.
        int ret = m_commApis.P2PTunnel_SetBufSize(object.getSID(), 500 * 1024);
        LogWD.writeMsg(this, 512, "onTunnelSessionInfoChanged() setBufSizeResult = " + ret);
        return ret;
    }

    /**
     * Runs on mHandlerThread's looper, so connect attempts, retries and session checks execute one
     * at a time on that thread.
     */
    private class TUTKP2PFlowHandler extends Handler {

        TUTKP2PFlowHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogWD.writeMsg(this, 512, "TUTKP2PFlowHandler handleMessage() msgWhat = " + msg.what);
            switch (msg.what) {
                case MANULCONNECTDEVICEHANDLER:
                    // Held across the whole connect attempt; the teardown runs here first, so it
                    // cannot overlap the new connect.
                    mLock.lock();
                    // A live mapping means an earlier connect exists. The runnable is invoked
                    // directly, so the teardown runs inline on this thread.
                    if (m_nMapIndex >= 0) {
                        Runnable syncRunnable = new Runnable() {
                            @Override
                            public void run() {
                                unBundingDetail();
                            }
                        };
                        syncRunnable.run();
                    }
                    // Skips the attempt when already connected (status 1). Otherwise it
                    // initializes if needed, marks status 0, reloads records and connects.
                    if (curConnectStatus != 1) {
                        if (m_nInit < 0) {
                            initP2P();
                        }
                        curConnectStatus = 0;
                        getLoginedData();
                        connectDeviceDatasDetail();
                        // Published after the attempt, so the shared node list carries the online
                        // flags that connect just set.
                        P2PServerDeviceListInstance.getInstance().setNodeList(loginedDatas);
                    } else {
                        LogWD.writeMsg(this, 512, "TUTKP2PFlowHandler handleMessage() 设备已经连接成功");
                    }
                    mLock.unlock();
                    break;
                // Posted by connectDeviceDatasDetail after a successful mapping; obj carries the
                // device serial number.
                case 3:
                    String devSnStr = (String) msg.obj;
                    St_SInfo info = new St_SInfo();
                    // A result of 0 means info was filled. Its Mode is then reported to the status
                    // callback and passed to TsIotcSessionSet for that serial number.
                    int checkResult = IOTCAPIs.IOTC_Session_Check(nStart, info);
                    if (checkResult == 0) {
                        transferMode = info.Mode;
                        LogWD.writeMsg(this, 512, "connectDeviceDatasDetail() " +
                                "SessionCheck成功 transferMode = " + transferMode);
                        if (mStatusRecall != null) {
                            mStatusRecall.statusChangeRecall(transferMode);
                        }
                        DeviceCommunicateJniLibInstance.getInstance().getDevCommInter().TsIotcSessionSet(devSnStr, transferMode);

                        // 模式为1时等待30秒后再次检查连接
                        if (transferMode == 1) {
                            try {
                                // The sleep blocks the handler thread, so any queued connect
                                // message waits the full 30 s before it runs.
                                Thread.sleep(30000);
                            } catch (InterruptedException e) {
                                LogWD.writeMsg(e);
                            }
                            LogWD.writeMsg(this, 512, "connectDeviceDatasDetail() " +
                                    "SessionCheck成功 等等30秒后的连接");
                            checkResult = IOTCAPIs.IOTC_Session_Check(nStart, info);
                            if (checkResult == 0) {
                                transferMode = info.Mode;
                                LogWD.writeMsg(this, 512, "connectDeviceDatasDetail() " +
                                        "SessionCheck成功 when transferMode = 1 transferMode = " + transferMode);
                                if (mStatusRecall != null) {
                                    mStatusRecall.statusChangeRecall(transferMode);
                                }
                                DeviceCommunicateJniLibInstance.getInstance().getDevCommInter().TsIotcSessionSet(devSnStr, transferMode);
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds and maps the key-0 record and schedules retries on failure. It runs inside the locked
     * connect message, and its reposted messages run only after that message returns.
     */
    private void connectDeviceDatasDetail() {
        LogWD.writeMsg(this, 512, "connectDeviceDatasDetail()");
        try {
            if (m_nInit >= 0 && loginedDatas != null && loginedDatas.size() > 0) {
                RemoteDeviceInfoBean bean = loginedDatas.get(0);
                // bindingDevice already stores the session id in nStart; this assignment keeps the
                // same value.
                nStart = bindingDevice(bean.getServerUID());
                if (nStart >= 0) {
                    LogWD.writeMsg(this, 512, "connectDeviceDatasDetail() 绑定成功");
                    m_nMapIndex = mappingPort();
                    if (m_nMapIndex >= 0) {
                        LogWD.writeMsg(this, 512, "connectDeviceDatasDetail() 端口映射成功");
                        // Queued behind the current message, so the session check runs after this
                        // connect attempt returns and mLock is released.
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = bean.getDeviceSN();
                        mHandler.sendMessage(msg);
                        curConnectStatus = 1;
                        bean.setOnline(true);

                    } else {
                        LogWD.writeMsg(this, 512, "connectDeviceDatasDetail() 端口映射失败");
                        bean.setOnline(false);
                        curConnectStatus = 2;
                        // 换下一个本地端口重试, 超出范围后回到起始端口
                        if (nLocalPort > 8380) {
                            nLocalPort = 8180;
                        } else {
                            nLocalPort++;
                        }
                        unBindingDevice();
                        mHandler.removeMessages(MANULCONNECTDEVICEHANDLER);
                        mHandler.sendEmptyMessageDelayed(MANULCONNECTDEVICEHANDLER, 2000);
                    }
                } else {
                    LogWD.writeMsg(this, 512, "connectDeviceDatasDetail() 绑定失败");
                    bean.setOnline(false);
                    curConnectStatus = 2;
                    // Retries with the same port every second for as long as binding keeps
                    // failing, until the thread is dropped.
                    mHandler.removeMessages(MANULCONNECTDEVICEHANDLER);
                    mHandler.sendEmptyMessageDelayed(MANULCONNECTDEVICEHANDLER, 1000);
                }

            } else {
                // No retry is scheduled here; a new attempt needs another connectRemoteDevice
                // call.
                curConnectStatus = 3;
                LogWD.writeMsg(this, 512, "connectDeviceDatasDetail() 初始化失败或没有设备连接远程");
            }
        } catch (Exception e) {
            // An exception marks the device offline without scheduling a retry.
            setDisConnectStatus();
            LogWD.writeMsg(e);
        }
    }



    /**
     * Re-initializes the agent and posts RECONNECTHANDLER 15 s later. mHandler must already exist,
     * so connectRemoteDevice has to have run first.
     */
    private void reConnectHandler() {
        initP2P();
        mHandler.sendEmptyMessageDelayed(RECONNECTHANDLER, RECONNECTINTERVAL);
    }

    public boolean isRefreshEnd() {
        LogWD.writeMsg(this, 512, "isRefreshEnd()");
        return isManualRefresh;
    }

    public void setStatusRecall(ITUTKP2PHandlerRecall statusRecall) {
        mStatusRecall = statusRecall;
    }
}
