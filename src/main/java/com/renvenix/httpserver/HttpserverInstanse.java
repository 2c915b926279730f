package com.renvenix.httpserver;

import com.jni.StorageDeviceCommand;
import com.jni.UStorageDeviceModule;
import com.wd.jni.LoopbackHttpServer;

import java.io.File;

/**
 * The local HTTP server that serves the attached USB storage device's files at
 * http://127.0.0.1:port/card0/path, for players and viewers that open files by URL; only the card is
 * served, not the device's state beside it. It starts on first use on a free port.
 */
public class HttpserverInstanse {
    private static HttpserverInstanse instance;
    private LoopbackHttpServer server;

    public static synchronized HttpserverInstanse getInstance() {
        if (instance == null) {
            instance = new HttpserverInstanse();
        }
        return instance;
    }

    public synchronized int getPort() {
        StorageDeviceCommand handle = UStorageDeviceModule.getInstance().gStorageCommandHandle;
        if (server == null && handle != null) {
            server = new LoopbackHttpServer(handle.getDisk().getParentFile(), handle.getDisk(), "127.0.0.1", "0");
        }
        return server == null ? -1 : server.getPort();
    }
}
