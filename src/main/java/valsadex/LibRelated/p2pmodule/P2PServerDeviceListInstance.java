package valsadex.LibRelated.p2pmodule;

import android.util.SparseArray;

import com.wd.jnibean.P2PBindNode;
import com.wd.jnibean.P2PBindNodeList;

import valsadex.BasicHandleRelated.dbmanage.dbhdobject.RemoteDeviceInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteDeviceInfoBean;

/**
 * The devices bound to this phone on the P2P server, as last received (empty until then).
 */
public class P2PServerDeviceListInstance {

    private static P2PServerDeviceListInstance instance = new P2PServerDeviceListInstance();

    private P2PBindNodeList mNodeList = new P2PBindNodeList();

    private P2PServerDeviceListInstance() {
    }

    public static P2PServerDeviceListInstance getInstance() {
        return instance;
    }

    public synchronized P2PBindNodeList getNodeList() {
        return mNodeList;
    }

    /**
     * Received from the P2P tunnel once it has tried its devices, the ones this phone has remote
     * access to: each is listed under its serial, the id the remote-access server keeps it under,
     * with flag 0 while the tunnel reaches it, else 1. A record with no server id yet takes that
     * one, so that the login list finds its row.
     */
    public synchronized void setNodeList(SparseArray<RemoteDeviceInfoBean> devices) {
        P2PBindNodeList nodeList = new P2PBindNodeList();
        for (int i = 0; i < devices.size(); i++) {
            RemoteDeviceInfoBean device = devices.valueAt(i);
            P2PBindNode node = new P2PBindNode();
            node.setDeviceID(device.getDeviceSN());
            node.setDeviceFlag(device.isOnline() ? 0 : 1);
            nodeList.getListP2pBindNode().add(node);
            if (device.getServerDevId() == null || device.getServerDevId().isEmpty()) {
                device.setServerDevId(device.getDeviceSN());
                new RemoteDeviceInfoDataOpt().updateRemoteDeviceInfoRecord(device);
            }
        }
        mNodeList = nodeList;
    }
}
