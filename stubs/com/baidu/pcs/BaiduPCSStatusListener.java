/*
 * Stand-in for the Baidu PCS SDK's transfer progress listener (the SDK is not served). Told the
 * bytes done and the total, at most once per progressInterval() milliseconds and once at the end.
 */
package com.baidu.pcs;

public interface BaiduPCSStatusListener {

    void onProgress(long bytes, long total);

    long progressInterval();
}
