/*
 * Stand-in for the TUTK IOTC SDK (not served): the session check of a tunnel session opened by the
 * stand-in P2PTunnelAPIs. The stand-in's sessions run on this machine, so their mode is LAN (2).
 */
package com.tutk.IOTC;

public class IOTCAPIs {

    public static final int IOTC_ER_NoERROR = 0;
    public static final int IOTC_ER_INVALID_SID = -14;

    public static int IOTC_Session_Check(int nIOTCSessionID, St_SInfo info) {
        P2PTunnelAPIs.Session session = P2PTunnelAPIs.findSession(nIOTCSessionID);
        if (session == null) {
            return IOTC_ER_INVALID_SID;
        }
        if (info != null) {
            info.Mode = 2;
            info.NatType = 0;
            info.RemoteIP = session.host;
            info.RemotePort = 0;
            info.UID = session.uid;
        }
        return IOTC_ER_NoERROR;
    }
}
