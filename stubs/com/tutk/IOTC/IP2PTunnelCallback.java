/*
 * Stand-in for the TUTK IOTC P2P tunnel SDK (not served): the callback of P2PTunnelAPIs.
 */
package com.tutk.IOTC;

public interface IP2PTunnelCallback {

    void onTunnelStatusChanged(int nErrCode, int nSID);

    int onTunnelSessionInfoChanged(sP2PTunnelSessionInfo object);
}
