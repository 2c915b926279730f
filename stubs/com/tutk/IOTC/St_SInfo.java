/*
 * Stand-in for the TUTK IOTC SDK (not served): session information filled by
 * IOTCAPIs.IOTC_Session_Check. Mode 0 direct (P2P), 1 relayed, 2 LAN.
 */
package com.tutk.IOTC;

public class St_SInfo {
    public byte Mode;
    public byte NatType;
    public String RemoteIP;
    public int RemotePort;
    public String UID;
}
