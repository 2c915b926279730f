package valsadex.BasicHandleRelated.userregister.remote;

import android.util.SparseArray;

import valsadex.BasicHandleRelated.dbmanage.table.RemoteDeviceInfoBean;

/**
 * The P2P tunnel to a remote device: connect by the device's server UID, map a local port to the
 * device's web port, and the connection state (1 connected, 2 disconnected, 0 connecting, 3 no
 * device or no P2P).
 */
public interface IP2PTunnelAgentHandler {

    int initP2P();

    void unInitP2P();

    int bindingDevice(String strUID);

    int unBindingDevice();

    boolean isBingding();

    int mappingPort();

    void stopMappingPort();

    void connectRemoteDevice();

    void refreshDeviceList();

    void setConnectStatus(int status);

    int queryCustomDeviceIsConnected(String devSN);

    SparseArray<RemoteDeviceInfoBean> getOnlineDeviceList();

    RemoteDeviceInfoBean getOnlineDeviceByDeviceSN(String deviceSN);
}
