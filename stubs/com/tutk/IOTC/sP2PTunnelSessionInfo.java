/*
 * Stand-in for the TUTK P2P tunnel SDK (not served): the session information handed to
 * IP2PTunnelCallback.onTunnelSessionInfoChanged.
 */
package com.tutk.IOTC;

public class sP2PTunnelSessionInfo {
    private final int sid;
    private final String remoteIP;
    private final int natType;

    public sP2PTunnelSessionInfo(int sid, String remoteIP, int natType) {
        this.sid = sid;
        this.remoteIP = remoteIP;
        this.natType = natType;
    }

    public int getSID() {
        return sid;
    }

    public String getRemoteIP() {
        return remoteIP;
    }

    public int getNatType() {
        return natType;
    }
}
