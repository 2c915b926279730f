package valsadex.LibRelated.p2pmodule;

import com.wd.jnibean.P2PBindNodeList;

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

    public synchronized void setNodeList(P2PBindNodeList nodeList) {
        mNodeList = nodeList == null ? new P2PBindNodeList() : nodeList;
    }
}
