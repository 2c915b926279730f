/*
 * Asks a firmware server whether a newer firmware exists for a device, fetches that firmware's XML
 * details, and can download and MD5-check the file. Either start method stores the callback and
 * its device source, builds the query URL and sends a NoHttp JSON GET, whose reply
 * registerJSONRequestListener hands to handlerFwVersionInfo. If needupdate is not "0", an OkHttp
 * request for <fwurl>/fw follows, and handlerFwDetailInfo parses the XML and calls
 * getNewFwVersion. fwVersionUpdataInfo, isNew and mFwInfoBean carry state between these stages, so
 * downloadFWHandler relies on a check that has already finished.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import android.os.Environment;

import com.SelvoTro.apkUpdata.RequestServer;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.FileDigestGet;
import valsadex.BasicHandleRelated.common.utils.OkHttp3Util;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 从服务器检测固件版本的功能逻辑
 */
public class CheckServerFwVersion {
    /**
     * The query URL is this prefix + serial + FW_MIDDLE_FIELD + version + FW_TAIL_FIELD; serial
     * 123 and version 1.0.2 give a query ending "?sn=123&fwver=1.0.2&output=json".
     */
    private static final String FW_HEAD_FIELD = "http://www.fwserver.example/media/fw_update?sn=";
    private static final String FW_MIDDLE_FIELD = "&fwver=";
    private static final String FW_TAIL_FIELD = "&output=json";

    /**
     * Source of the local version for the startCheckFwVersion path only; the storage path reads
     * mAoaDeviceFirmInfo instead.
     */
    private AutoUpdate mAutoUpdate;
    /**
     * Parsed XML details whose MD5 a finished download is compared against; while it is null,
     * every finished download reports failure.
     */
    private FwInfoBean mFwInfoBean;
    private AOADeviceFirmInfo mAoaDeviceFirmInfo;
    /**
     * Replaced by each start call and used by every later stage, so overlapping checks on one
     * instance all report to the latest caller.
     */
    private CheckFwVersionCallback checkFwVersionCallback;

    /**
     * Request ids passed to RequestServer as "what"; the JSON listener acts only on GET_FWINFO_CMD
     * and the download uses DOWNLOAD_FW_CMD.
     */
    private final int GET_FWINFO_CMD = 1;
    private final int DOWNLOAD_FW_CMD = 2;
    private final int GET_FWDETAILINFO_CMD = 3;

    /**
     * Built from the JSON reply; it supplies the base URL for both the detail request and the
     * download and is what getNewFwVersion receives.
     */
    private FwVersionUpdataInfo fwVersionUpdataInfo;

    //判断是否有新的固件可以升级
    private boolean isNew = false;

    // UStorage U盘与本地版本的对比

    private String getStorageCheckUpdateFwConfigUrl() {
        LogWD.writeMsg(this, 16384, "getCheckUpdateFwConfigUrl()");

        // The storage path takes serial and version straight from the device info passed to
        // startCheckStorageFwVersion, which must therefore be non-null.
        String sn = mAoaDeviceFirmInfo.getSn();
        String localFwVersion = mAoaDeviceFirmInfo.getFwVersion();
        String fwUrl = FW_HEAD_FIELD + sn + FW_MIDDLE_FIELD + localFwVersion + FW_TAIL_FIELD;
        LogWD.writeMsg(this, 16384, "getCheckUpdateFwConfigUrl() fwUrl = " + fwUrl);
        return fwUrl;
    }

    public void startCheckStorageFwVersion(CheckFwVersionCallback cFwVersionCallback, AOADeviceFirmInfo aoaDeviceFirmInfo) {
        LogWD.writeMsg(this, 16384, "startCheckFwVersion()");

        checkFwVersionCallback = cFwVersionCallback;
        mAoaDeviceFirmInfo = aoaDeviceFirmInfo;

        // 获取服务器的固件配置信息
        String configUrl = getStorageCheckUpdateFwConfigUrl();
        getServerFwVersionContent(configUrl);
    }

    // UStorage与本地版本的对比结束

    private String getCheckUpdateFwConfigUrl() {
        LogWD.writeMsg(this, 16384, "getCheckUpdateFwConfigUrl()");

        // Passing the registered serial through Long drops leading zeros, e.g. "00123" becomes
        // "123"; a non-numeric serial throws NumberFormatException before any request is sent.
        String sn = String.valueOf(Long.valueOf(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN()));

        String localFwVersion = getCurrentFirmwareVersion();

        String fwUrl = FW_HEAD_FIELD + sn + FW_MIDDLE_FIELD + localFwVersion + FW_TAIL_FIELD;
        LogWD.writeMsg(this, 16384, "getCheckUpdateFwConfigUrl() fwUrl = " + fwUrl);

        return fwUrl;
    }

    public void startCheckFwVersion(CheckFwVersionCallback cFwVersionCallback, AutoUpdate mAutoUpdate) {
        LogWD.writeMsg(this, 16384, "startCheckFwVersion()");

        checkFwVersionCallback = cFwVersionCallback;

        this.mAutoUpdate = mAutoUpdate;

        // 获取服务器的固件配置信息
        String configUrl = getCheckUpdateFwConfigUrl();
        getServerFwVersionContent(configUrl);
    }

    private String getCurrentFirmwareVersion() {
        LogWD.writeMsg(this, 16384, "getCurrentFirmwareVersion()");
        // Needs mAutoUpdate, which only startCheckFwVersion sets before calling here.
        String versionCode = mAutoUpdate.getLocalFirmwareVersion();
        LogWD.writeMsg(this, 16384, "getCurrentFirmwareVersion() versionCode = " + versionCode);

        return versionCode;
    }

    /**
     * 获取服务器上的固件包信息
     *
     * @param versionUrl 服务器检测固件配置文件的url地址
     */
    private void getServerFwVersionContent(String versionUrl) {
        LogWD.writeMsg(this, 512, "getServerFwVersionContent() versionUrl = " + versionUrl);

        // Asynchronous: the reply arrives at registerJSONRequestListener with what =
        // GET_FWINFO_CMD, which routes it to handlerFwVersionInfo.
        Request<JSONObject> request = NoHttp.createJsonObjectRequest(versionUrl, RequestMethod.GET);
        RequestServer.getInstance().add(GET_FWINFO_CMD, request, registerJSONRequestListener);
    }

    /**
     * Receives the detail XML from getServerFwDetailContent; a network failure ends the check with
     * (false, null).
     */
    private Callback requestFwCallback = new Callback() {

        @Override
        public void onFailure(Call call, IOException e) {
            LogWD.writeMsg(this, 512, "requestFwCallback onFailure()");
            checkFwVersionCallback.getNewFwVersion(false, null);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The body is read once as a whole string and handed to the XML parser.
            String responseBody = response.body().string();
            LogWD.writeMsg(this, 512, "requestFwCallback onResponse() response = " + response.toString() + "; responseBody = " + responseBody);

            handlerFwDetailInfo(responseBody);
        }
    };

    private void getServerFwDetailContent(String fwUrl) {
        LogWD.writeMsg(this, 512, "getServerFwDetailContent() fwUrl = " + fwUrl);

        // The guard reads the stored URL rather than the parameter, which handlerFwVersionInfo
        // passes as the same value; with an empty URL nothing is sent and getNewFwVersion is not
        // called for this check.
        if (!"".equals(fwVersionUpdataInfo.getFwurl())) {
            // File.separator is "/" on Android, so the request goes to <fwurl>/fw.
            String requestUrlStr = fwUrl + File.separator + "fw";
            okhttp3.Request request = new okhttp3.Request.Builder().url(requestUrlStr).build();
            OkHttp3Util.getInstance().enqueue(request, requestFwCallback);
        }
    }

    /**
     * Reports only through downLoadFWResult: true with the path when the MD5 matches, false with
     * null on mismatch, error or cancel.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            LogWD.writeMsg(this, 512, "mDownloadListener onStart() what = " + what);
        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
        }

        @Override
        public void onFinish(int what, String filePath) {
            LogWD.writeMsg(this, 512, "mDownloadListener onFinish() what = " + what + "; filePath = " + filePath);

            // A null path produces no callback at all.
            if (null != filePath) {
                String md5Str = FileDigestGet.getFileMD5(new File(filePath));

                LogWD.writeMsg(this, 512, "mDownloadListener onFinish() md5Str = " + md5Str);
                // String equals is case-sensitive, so the computed digest must match the server's
                // firmware_md5 text exactly.
                if (null != mFwInfoBean && null != md5Str && mFwInfoBean.getFirmwaremd5().equals(md5Str)) {
                    checkFwVersionCallback.downLoadFWResult(true, filePath);
                } else {
                    checkFwVersionCallback.downLoadFWResult(false, null);
                }
            }
        }

        @Override
        public void onDownloadError(int what, Exception exception) {
            LogWD.writeMsg(this, 512, "mDownloadListener onDownloadError() what = " + what);
            checkFwVersionCallback.downLoadFWResult(false, null);
        }

        @Override
        public void onCancel(int what) {
            LogWD.writeMsg(this, 512, "mDownloadListener onCancel() what = " + what);
            checkFwVersionCallback.downLoadFWResult(false, null);
        }
    };

    protected void downloadFWHandler() {
        LogWD.writeMsg(this, 512, "downloadFWHandler()");
        String folderName = Environment.getExternalStorageDirectory().getPath() + File.separator + AppPathInfo.app_package_name + "/TransferCache/";
        // Needs fwVersionUpdataInfo from a completed handlerFwVersionInfo; the file URL is fwurl +
        // "/" + fwname, saved under the folder above.
        String downloadUrl = fwVersionUpdataInfo.getFwurl() + File.separator + fwVersionUpdataInfo.getFwname();

        LogWD.writeMsg(this, 512, "downloadFWHandler() downloadUrl = " + downloadUrl + "; folderName = " + folderName);

        DownloadRequest request = NoHttp.createDownloadRequest(downloadUrl, folderName, true);
        RequestServer.getInstance().addDownload(DOWNLOAD_FW_CMD, request, mDownloadListener);
    }

    private void handlerFwDetailInfo(String xmlStr) {
        LogWD.writeMsg(this, 512, "handlerFwDetailInfo() xmlStr = " + xmlStr);

        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlStr));
            int eventType = xmlPullParser.getEventType();

            String vendor = ""; //厂商标识
            String product = ""; //产品标识
            String firmware = ""; //固件文件名
            String firmware_md5 = ""; //固件文件校验

            // Walks the pull-parser events until END_DOCUMENT; only START_TAG events change
            // anything.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for non-tag events, but nodeName is compared only in the
                // START_TAG case.
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        // Unknown tags are skipped, and a repeated tag overwrites the earlier
                        // value, e.g. two <firmware> elements leave the second text.
                        if (nodeName.equals("vendor")) {
                            vendor = xmlPullParser.nextText();
                        } else if (nodeName.equals("product")) {
                            product = xmlPullParser.nextText();
                        } else if (nodeName.equals("firmware")) {
                            firmware = xmlPullParser.nextText();
                        } else if (nodeName.equals("firmware_md5")) {
                            firmware_md5 = xmlPullParser.nextText();
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = xmlPullParser.next();
            }

            // The bean is built even when tags are missing; absent fields stay "".
            mFwInfoBean = new FwInfoBean();
            mFwInfoBean.setVendor(vendor);
            mFwInfoBean.setProduct(product);
            mFwInfoBean.setFirmware(firmware);
            mFwInfoBean.setFirmwaremd5(firmware_md5);

            LogWD.writeMsg(this, 512, "handlerFwDetailInfo() mFwInfoBean = " + mFwInfoBean.toString());

            // A non-empty firmware_md5 is what counts as success here; the flag reported is isNew
            // from the JSON stage, with the stored fwVersionUpdataInfo.
            if (null != firmware_md5 && !"".equals(firmware_md5)) {
                checkFwVersionCallback.getNewFwVersion(isNew, fwVersionUpdataInfo);
            } else {
                checkFwVersionCallback.getNewFwVersion(false, null);
            }
        } catch (Exception e) {
            checkFwVersionCallback.getNewFwVersion(false, null);
            LogWD.writeMsg(e);
        }
    }

    private void handlerFwVersionInfo(com.yanzhenjie.nohttp.rest.Response<JSONObject> response) {
        LogWD.writeMsg(this, 512, "handlerFwVersionInfo()");

        try {
            JSONObject jsonObject = response.get();
            LogWD.writeMsg(this, 512, "handlerFwVersionInfo() jsonObject = " + jsonObject);
            String fwname;
            String fwurl;
            String fwver;
            String changelog;
            // A missing "needupdate" key throws JSONException; any value other than exactly "0",
            // such as "1" or "2", is treated as an update.
            String isNeedUptate = jsonObject.getString("needupdate");
            if (!isNeedUptate.equals("0")) {
                isNew = true;
                fwname = jsonObject.getString("filename");
                // Strips every backslash from the URL, e.g. "a\/b" becomes "a/b".
                fwurl = jsonObject.getString("fwurl").replace("\\", "");
                fwver = jsonObject.getString("fwver");
                changelog = jsonObject.getString("changelog");
            } else {
                isNew = false;
                fwname = "";
                fwurl = "";
                fwver = null;
                changelog = "";
            }

            // Built in both branches, so the no-update callback can still pass it on.
            fwVersionUpdataInfo = new FwVersionUpdataInfo();
            fwVersionUpdataInfo.setNeedupdate(isNeedUptate);
            fwVersionUpdataInfo.setFwurl(fwurl);
            fwVersionUpdataInfo.setFwname(fwname);
            fwVersionUpdataInfo.setFwver(fwver);
            fwVersionUpdataInfo.setChangelog(changelog);
            LogWD.writeMsg(this, 512, "handlerFwVersionInfo(); fwVersionUpdataInfo = " + fwVersionUpdataInfo.toString());
            if (isNew) {
                // The callback is deferred: handlerFwDetailInfo calls getNewFwVersion once the
                // detail XML arrives.
                getServerFwDetailContent(fwVersionUpdataInfo.getFwurl());
            } else {
                // the server says the firmware is current (needupdate 0); a failed check gives null
                checkFwVersionCallback.getNewFwVersion(false, fwVersionUpdataInfo);
            }
        } catch (JSONException e) {
            checkFwVersionCallback.getNewFwVersion(false, null);
            LogWD.writeMsg(e);
        }
    }

    private OnResponseListener<JSONObject> registerJSONRequestListener = new OnResponseListener<JSONObject>() {

        @Override
        public void onStart(int what) {
            LogWD.writeMsg(this, 512, "registerJSONRequestListener onStart() what = " + what);
        }

        @Override
        public void onSucceed(int what, com.yanzhenjie.nohttp.rest.Response<JSONObject> response) {
            LogWD.writeMsg(this, 512, "registerJSONRequestListener onSucceed() what = " + what);
            // Replies with any other "what" value are ignored.
            switch (what) {
                case GET_FWINFO_CMD: {
                    handlerFwVersionInfo(response);
                    break;
                }
            }
        }

        @Override
        public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<JSONObject> response) {
            LogWD.writeMsg(this, 512, "registerJSONRequestListener onFailed() what = " + what);
            switch (what) {
                case GET_FWINFO_CMD: {
                    // A NoHttp failure for the version query ends the check with (false, null).
                    checkFwVersionCallback.getNewFwVersion(false, null);
                    break;
                }
            }
        }

        @Override
        public void onFinish(int what) {
            LogWD.writeMsg(this, 512, "registerJSONRequestListener onFinish() what = " + what);
        }
    };

    /**
     * 固件版本检测的回调接口
     */
    public interface CheckFwVersionCallback {
        /**
         * haveNewFwFlag is true only from handlerFwDetailInfo after a non-empty MD5 and needupdate
         * other than "0"; a null info object marks a failed check.
         */
        void getNewFwVersion(boolean haveNewFwFlag, FwVersionUpdataInfo mFwVersionUpdaInfo);

        void downLoadFWResult(boolean downLoadFlag, String fwFilePath);
    }
}
