/*
 * Stand-in for the TUTK P2P tunnel SDK (not served). It joins the program to the stand-in device
 * on this machine instead of relaying through TUTK's servers: Connect opens a session only for the
 * UID the stand-in device keeps (p2pUid in its state), and PortMapping listens on 127.0.0.1:<local
 * port> and forwards each connection to the stand-in device's address (standin.device.ip) at the
 * remote port (or "tutkstub.devicePort" when set); the device link (com.wd.jni.DeviceCommunicate) answers at
 * such a local port only while it is mapped. It reports what it was asked for in its return
 * codes, as the SDK does: session ids and mapping indexes >= 0, negative error codes.
 */
package com.tutk.IOTC;

import com.wd.jni.StandInDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class P2PTunnelAPIs {

    public static final int TUNNEL_ER_NoERROR = 0;
    public static final int TUNNEL_ER_NOT_INITIALIZED = -30000;
    public static final int TUNNEL_ER_UID_NO_PERMISSION = -30003;
    public static final int TUNNEL_ER_INVALID_SID = -30005;
    public static final int TUNNEL_ER_BIND_LOCAL_PORT = -30012;

    static final class Session {
        final String uid;
        final String host;

        Session(String uid, String host) {
            this.uid = uid;
            this.host = host;
        }
    }

    private static final Map<Integer, Session> sSessions = new HashMap<Integer, Session>();
    private static int sNextSid = 0;

    static synchronized Session findSession(int sid) {
        return sSessions.get(sid);
    }

    /** The local ports' listeners of every agent's mappings; a closed one is no longer mapped. */
    private static final Set<ServerSocket> sListeners = new HashSet<ServerSocket>();

    /** Whether a tunnel maps this local port now: only then does the device answer there. */
    public static boolean isMapped(int localPort) {
        synchronized (sListeners) {
            for (ServerSocket server : sListeners) {
                if (!server.isClosed() && server.getLocalPort() == localPort) {
                    return true;
                }
            }
            return false;
        }
    }

    private final IP2PTunnelCallback mCallback;
    private boolean mInitialized = false;
    private String mLogPath;
    private final Map<Integer, ServerSocket> mMappings = new HashMap<Integer, ServerSocket>();
    private final Map<Integer, Integer> mBufSizes = new HashMap<Integer, Integer>();
    private int mNextMapIndex = 0;

    public P2PTunnelAPIs(IP2PTunnelCallback callback) {
        mCallback = callback;
    }

    public int P2PTunnelAgentInitialize(int nMaxConnectionCnt) {
        mInitialized = true;
        return TUNNEL_ER_NoERROR;
    }

    public int P2PTunnelAgentDeInitialize() {
        synchronized (mMappings) {
            for (ServerSocket server : mMappings.values()) {
                closeQuietly(server);
            }
            mMappings.clear();
        }
        mInitialized = false;
        return TUNNEL_ER_NoERROR;
    }

    public int P2PTunnelAgent_Set_Log_Path(String path, int maxSize) {
        mLogPath = path;
        return TUNNEL_ER_NoERROR;
    }

    public int P2PTunnelAgent_Connect(String uid, byte[] authData, int authDataLength, int[] pnErrFromDeviceCB) {
        if (pnErrFromDeviceCB != null && pnErrFromDeviceCB.length > 0) {
            pnErrFromDeviceCB[0] = 0;
        }
        if (!mInitialized) {
            return TUNNEL_ER_NOT_INITIALIZED;
        }
        if (uid == null || uid.trim().isEmpty() || !uid.equals(StandInDevice.get().get("p2pUid"))) {
            return TUNNEL_ER_UID_NO_PERMISSION;
        }
        int sid;
        synchronized (P2PTunnelAPIs.class) {
            sid = sNextSid++;
            sSessions.put(sid, new Session(uid, StandInDevice.get().getIp()));
        }
        if (mCallback != null) {
            mCallback.onTunnelSessionInfoChanged(new sP2PTunnelSessionInfo(sid, findSession(sid).host, 0));
        }
        return sid;
    }

    public int P2PTunnelAgent_Disconnect(int sid) {
        synchronized (P2PTunnelAPIs.class) {
            if (sSessions.remove(sid) == null) {
                return TUNNEL_ER_INVALID_SID;
            }
        }
        return TUNNEL_ER_NoERROR;
    }

    public int P2PTunnel_SetBufSize(int sid, int size) {
        if (findSession(sid) == null) {
            return TUNNEL_ER_INVALID_SID;
        }
        mBufSizes.put(sid, size);
        return TUNNEL_ER_NoERROR;
    }

    public int P2PTunnelAgent_PortMapping(int sid, int localPort, int remotePort) {
        final Session session = findSession(sid);
        if (session == null) {
            return TUNNEL_ER_INVALID_SID;
        }
        final ServerSocket server;
        try {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), localPort));
        } catch (IOException e) {
            return TUNNEL_ER_BIND_LOCAL_PORT;
        }
        final int port = Integer.getInteger("tutkstub.devicePort", remotePort);
        int index;
        synchronized (mMappings) {
            index = mNextMapIndex++;
            mMappings.put(index, server);
        }
        synchronized (sListeners) {
            sListeners.add(server);
        }
        Thread acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        final Socket client = server.accept();
                        final Socket device = new Socket(session.host, port);
                        pipe(client, device);
                        pipe(device, client);
                    } catch (IOException e) {
                        // closed mapping or unreachable device: the client connection ends
                    }
                }
            }
        }, "tutkstub-mapping-" + localPort);
        acceptThread.setDaemon(true);
        acceptThread.start();
        return index;
    }

    public void P2PTunnelAgent_StopPortMapping(int mapIndex) {
        ServerSocket server;
        synchronized (mMappings) {
            server = mMappings.remove(mapIndex);
        }
        closeQuietly(server);
        synchronized (sListeners) {
            sListeners.remove(server);
        }
    }

    private static void pipe(final Socket from, final Socket to) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    InputStream in = from.getInputStream();
                    OutputStream out = to.getOutputStream();
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        out.flush();
                    }
                } catch (IOException e) {
                    // connection closed
                } finally {
                    closeQuietly(from);
                    closeQuietly(to);
                }
            }
        }, "tutkstub-pipe");
        thread.setDaemon(true);
        thread.start();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
