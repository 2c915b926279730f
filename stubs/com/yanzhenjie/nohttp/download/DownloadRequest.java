/*
 * Stand-in for the nohttp library (com.yanzhenjie.nohttp, not served): called members only.
 * Requests are handed to the served okhttp3 client; results come back on the main thread.
 */
package com.yanzhenjie.nohttp.download;

/** A file download into a folder; the file takes the last segment of the URL as its name. */
public class DownloadRequest {

    private final String url;
    private final String fileFolder;
    private final boolean isDeleteOld;
    private Object sign;
    private volatile boolean canceled = false;

    public DownloadRequest(String url, String fileFolder, boolean isDeleteOld) {
        this.url = url;
        this.fileFolder = fileFolder;
        this.isDeleteOld = isDeleteOld;
    }

    public String url() {
        return url;
    }

    public String getFileDir() {
        return fileFolder;
    }

    public boolean isDeleteOld() {
        return isDeleteOld;
    }

    public String getFileName() {
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() == 0 ? "download" : name;
    }

    public void setCancelSign(Object sign) {
        this.sign = sign;
    }

    public Object getCancelSign() {
        return sign;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
