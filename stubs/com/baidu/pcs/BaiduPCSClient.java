/*
 * Stand-in for the Baidu PCS SDK's client (the SDK is not served). Only what the program calls:
 * the access token and downloading one cloud file to a local path over the PCS REST address
 * (https://pcs.baidu.com/rest/2.0/pcs/file?method=download), reporting progress to the listener.
 * The host name reaches this machine through the run's host-name setting.
 */
package com.baidu.pcs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class BaiduPCSClient {

    public static final String PCS_FILE_URL = "https://pcs.baidu.com/rest/2.0/pcs/file";

    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Downloads the cloud file source to the local file target. Returns true when the whole file
     * was written; the listener's last call then has bytes == total.
     */
    public boolean downloadFileFromStream(String source, String target, BaiduPCSStatusListener listener) {
        HttpURLConnection connection = null;
        try {
            String url = PCS_FILE_URL + "?method=download&access_token=" + encode(accessToken)
                    + "&path=" + encode(source);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            long total = connection.getContentLengthLong();
            File targetFile = new File(target);
            if (targetFile.getParentFile() != null) {
                targetFile.getParentFile().mkdirs();
            }
            long done = 0;
            long interval = listener == null ? 0 : listener.progressInterval();
            long lastReport = System.currentTimeMillis();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(targetFile);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (listener != null && now - lastReport >= interval && done != total) {
                        lastReport = now;
                        listener.onProgress(done, total < 0 ? done + 1 : total);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (listener != null) {
                listener.onProgress(done, total < 0 ? done : total);
            }
            return total < 0 || done == total;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
