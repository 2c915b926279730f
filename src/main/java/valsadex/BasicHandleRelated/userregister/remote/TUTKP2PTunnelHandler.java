/*
 * Process-wide singleton that forwards init, connect, status query and teardown calls to a single
 * TUTKP2PHandlerImp created in its constructor.
 */
package valsadex.BasicHandleRelated.userregister.remote;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TUTKP2PTunnelHandler {
    private IP2PTunnelAgentHandler mIP2PTunnelAgentHandler;
    private static volatile TUTKP2PTunnelHandler instance;
    /**
     * Used only to serialize the first creation of the instance.
     */
    private static Lock reentantLock = new ReentrantLock();
    private ITUTKP2PHandlerRecall mITUTKP2PHandlerRecall;

    private TUTKP2PTunnelHandler() {
        mIP2PTunnelAgentHandler = new TUTKP2PHandlerImp();
    }

    /**
     * Double-checked creation under a lock; the field is volatile.
     */
    public static TUTKP2PTunnelHandler getInstance() {
        if (instance == null) {
            reentantLock.lock();
            if (instance == null) {
                instance = new TUTKP2PTunnelHandler();
            }
            reentantLock.unlock();
        }
        return instance;
    }

    public int initP2P() {
        return mIP2PTunnelAgentHandler.initP2P();
    }

    public int unBindingDevice() {
        // The port mapping is stopped before the session is disconnected, matching the order the
        // implementation uses on tunnel loss.
        mIP2PTunnelAgentHandler.stopMappingPort();
        return mIP2PTunnelAgentHandler.unBindingDevice();
    }

    public void setRemoteConnectStatus(int status) {
        mIP2PTunnelAgentHandler.setConnectStatus(status);
    }

    public void connectRemoteDevice() {
        mIP2PTunnelAgentHandler.connectRemoteDevice();
    }

    public int queryCustomDeviceIsConnected(String devSN) {
        return mIP2PTunnelAgentHandler.queryCustomDeviceIsConnected(devSN);
    }

    public void unInitP2P() {
        mIP2PTunnelAgentHandler.unInitP2P();
    }

    public void setITUTKP2PHandlerRecall(ITUTKP2PHandlerRecall ITUTKP2PHandlerRecall) {
        // The cast holds because the constructor always creates a TUTKP2PHandlerImp. The new
        // callback replaces the one that receives session mode reports.
        mITUTKP2PHandlerRecall = ITUTKP2PHandlerRecall;
        ((TUTKP2PHandlerImp)mIP2PTunnelAgentHandler).setStatusRecall(mITUTKP2PHandlerRecall);
    }
}
