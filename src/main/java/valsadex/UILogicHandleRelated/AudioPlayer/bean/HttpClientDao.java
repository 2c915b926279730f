/*
 * Fetches files and images from a registered device over HTTP with Apache HttpClient. Each
 * getHttpEntity call first sends the pwdchk request built at construction from the stored device
 * IP, user name and password, then reuses that same client and its cookies for the real GET and
 * records the content length in fileSize. The returned stream is then consumed by downloadFile,
 * readByte or getBitmap. downloadFile can be stopped with setDownloadTempStop and, when isChange
 * is set, reports progress through writedSize. httpShutdown releases the latest client's
 * connections.
 */
package valsadex.UILogicHandleRelated.AudioPlayer.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpClientDao {

    /**
     * httpget, response and httpclient are replaced on every request, so they reflect only the
     * latest one; httpLoginVaild and getHttpEntity lock on this instance while using them.
     */
    private HttpGet httpget;
    private HttpResponse response;
    private DefaultHttpClient httpclient = null;
    private StringBuilder validUrl;
    private String loginIp = null;
    private boolean isDownloadTempStop = false;
    private long fileSize = 0;
    private File downfile;
    private long writedSize = 0;
    /**
     * isChange only decides whether downloadFile updates writedSize.
     */
    private boolean isChange = false;

    public HttpClientDao() {
        validUrl();
    }

    public HttpClientDao(Handler mHandler, boolean isChange) {
        validUrl();
        this.isChange = isChange;
    }

    /**
     * The device IP, user name and password are read from RegistDeviceUserInfoInStance once, here,
     * so later changes to that record take effect only in a new instance; loginIp is kept for
     * building relative download URLs.
     */
    private void validUrl() {
        validUrl = new StringBuilder();
        loginIp = "http://"
                + RegistDeviceUserInfoInStance.getInstance()
                .getRegestDeviceUserInfo().getDeviceInfoBean()
                .getDeviceIP();
        validUrl.append(loginIp);

        validUrl.append("/protocol.csp?fname=security&opt=pwdchk&name=");
        validUrl.append(RegistDeviceUserInfoInStance.getInstance()
                .getRegestDeviceUserInfo().getUserInfoBean().getUname());
        validUrl.append("");
        validUrl.append(RegistDeviceUserInfoInStance.getInstance()
                .getRegestDeviceUserInfo().getUserInfoBean().getUPassword());
        validUrl.append("&function=set");
    }

    public void setDownloadTempStop(boolean isDownloadTempStop) {
        this.isDownloadTempStop = isDownloadTempStop;
    }

    public boolean isDownloadTempStop() {
        return isDownloadTempStop;
    }

    public String getUrl() {
        return validUrl.toString();
    }

    /**
     * 设备登录验证
     *
     * @return
     */
    private boolean httpLoginVaild() {
        // Called while getHttpEntity already holds this monitor; Java monitors are reentrant, so
        // the nested lock does not block.
        synchronized (this) {
            // A fresh client per check means any cookie the response sets lives only in this new
            // client, which getHttpEntity then reuses.
            httpclient = null;
            try {
                httpclient = new DefaultHttpClient();
                httpget = new HttpGet(validUrl.toString());
                response = httpclient.execute(httpget);
                int sCode = response.getStatusLine().getStatusCode();
                // Only a non-200 status yields false; the body is read and logged but its content
                // does not change the result.
                if (sCode != 200) {
                    return false;
                }
                // Reading the entity to a string also consumes it, which frees the client's
                // connection for the download request that follows.
                String strResult = EntityUtils.toString(response.getEntity());
                LogWD.writeMsg(this, 4096, "strResult = " + strResult);
            } catch (Exception e) {
                LogWD.writeMsg(e);
            }
            return true;
        }
    }

    /**
     * 获取数据流
     *
     * @param url
     * @return
     */
    public InputStream getHttpEntity(String url, boolean isCut) {
        synchronized (this) {
            InputStream is = null;
            try {
                if (!httpLoginVaild()) {
                    return null;
                }
                // Null is returned when the check fails or no client exists, so callers must
                // handle a null stream.
                if (null == httpclient) {
                    return null;
                }
                // This store belongs to the client that just ran the check, so any session cookie
                // it received goes along with the download request.
                CookieStore cookiestore = httpclient.getCookieStore();
                httpclient.setCookieStore(cookiestore);
                String downUrl = UtilTools.strSpaceConversionTo20(url);
                if (isCut) {
                    httpget = new HttpGet(loginIp + "/" + downUrl);
                } else {
                    httpget = new HttpGet(downUrl);
                }
                response = httpclient.execute(httpget);
                HttpEntity entity = response.getEntity();
                // getContentLength is -1 when the length is unknown, so fileSize can be negative;
                // on an exception it keeps its previous value.
                fileSize = entity.getContentLength();
                is = new BufferedInputStream(entity.getContent());
            } catch (ClientProtocolException e) {
                LogWD.writeMsg(e);
            } catch (IOException e) {
                LogWD.writeMsg(e);
            }
            // On a protocol or IO error the exception is logged and is stays null.
            return is;
        }
    }

    /**
     * 下载文件
     *
     * @param is
     * @param path
     */
    public void downloadFile(InputStream is, String path) {
        FileOutputStream fout = null;
        BufferedOutputStream bout = null;
        try {
            // An existing file is overwritten from the start, since FileOutputStream is opened
            // without append.
            downfile = new File(path);
            if (!downfile.exists()) {
                downfile.createNewFile();
            }
            fout = new FileOutputStream(downfile);
            bout = new BufferedOutputStream(fout, 1024);
            byte[] data = new byte[1024];
            int x = 0;
            int count = 0;
            // read returns -1 at end of stream; each pass reads up to 1024 bytes into data.
            while ((x = is.read(data, 0, 1024)) >= 0) {
                // The stop flag is checked before writing, so the chunk just read is dropped and
                // the partial file is kept.
                if (isDownloadTempStop) {
                    break; // 直接结束下载操作
                }
                if (isChange) {
                    // Only full 1024-byte reads are counted: reads of 1024, 1024 and 500 give
                    // writedSize 2048, so writedSize can trail the bytes actually written.
                    if (x == 1024) {
                        count++;
                        setWritedSize(count * 1024);
                    }
                }

                bout.write(data, 0, x);
            }
        } catch (IOException e) {
            LogWD.writeMsg(e);
        } finally {
            // The input stream is left open here; closing it is up to the caller.
            try {
                if (null != fout) {
                    fout.flush();
                }
                if (null != bout) {
                    bout.flush();
                }
                if (null != fout) {
                    fout.close();
                }
                if (null != bout) {
                    bout.close();
                }
            } catch (IOException e) {
                LogWD.writeMsg(e);
            }
        }
    }


    /**
     * 从流中读取数据
     *
     * @param is
     * @return
     */
    public byte[] readByte(InputStream is) {
        byte[] result = null;
        try {
            if (null != is) {
                // 1024 << 9 is 524288 bytes (512 KiB), a fixed cap; anything past it in the stream
                // is not read.
                int length = 1024 << 9;
                result = new byte[length];
                int offset = 0;
                int read = 0;
                // 读满缓冲区或读到流末尾为止
                while (offset < length && (read = is.read(result, offset, length - offset)) != -1) {
                    offset += read;
                }
            }
        } catch (IOException e) {
            LogWD.writeMsg(e);
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogWD.writeMsg(e);
                }
            }
        }
        // Null when is is null; otherwise the full 524288-byte array, even for a shorter stream,
        // with bytes past the read data left zero, since offset is not returned.
        return result;
    }

    /**
     * 将获取的数据流转换成图片
     *
     * @return
     */
    public Bitmap getBitmap(InputStream is) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = false; // 让系统给我们分配空间，否则会取出空指针
            // A sample size of 4 decodes at a quarter of each dimension, so an 800x600 image
            // becomes 200x150.
            opts.inSampleSize = 4;
            // BitmapFactory returns null when the data cannot be decoded, so the result may be
            // null.
            bitmap = BitmapFactory.decodeStream(is, null, opts);
            is.close();
        } catch (IllegalStateException e) {
            LogWD.writeMsg(e);
        } catch (IOException e) {
            LogWD.writeMsg(e);
        }
        return bitmap;
    }

    public DefaultHttpClient getHttpclient() {
        return httpclient;
    }

    public void setHttpclient(DefaultHttpClient httpclient) {
        this.httpclient = httpclient;
    }

    /**
     * Shuts down only the latest client's connection manager; the next getHttpEntity call creates
     * a new client during its check anyway.
     */
    public void httpShutdown() {
        if (null != httpclient) {
            httpclient.getConnectionManager().shutdown();
        }
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Set by getHttpEntity from the response's content length, so it is only meaningful after a
     * successful call.
     */
    public long getFileSize() {
        return fileSize;
    }

    public void setDownfile(File downfile) {
        this.downfile = downfile;
    }

    public File getDownfile() {
        return downfile;
    }

    public void setWritedSize(long writedSize) {
        this.writedSize = writedSize;
    }

    public long getWritedSize() {
        return writedSize;
    }

}
