/*
 * Stand-in for the nohttp library (com.yanzhenjie.nohttp, not served): called members only.
 * Requests are handed to the served okhttp3 client; results come back on the main thread.
 */
package com.yanzhenjie.nohttp;

/** Marks the network layer to use; here every request goes through okhttp3. */
public class URLConnectionNetworkExecutor {
}
