/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (not served
 * by any registry here). The project only declares a field of this type; no service is reached.
 */
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
    public abstract void connect();

    public abstract void disconnect();

    public abstract boolean isConnected();
}
