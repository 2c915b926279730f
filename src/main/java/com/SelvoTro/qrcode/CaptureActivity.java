package com.SelvoTro.qrcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.google.zxing.Result;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.ThirdPartyRelated.qrcode.decoderemotelogin.CaptureRemoteActivityHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans a device's QR code (JSON with "sn", "user" and "pwd") with the same scanner as
 * CaptureRemoteActivity and opens the login screen with it for a remote login (actiontype 1).
 * Another code is not a device's: the scan goes on.
 */
public class CaptureActivity extends CaptureRemoteActivity {

    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        String resultStr = result.getText();
        LogWD.writeMsg(this, Log.VERBOSE, "handleDecode()");
        String sn = "";
        String user = "";
        String pwd = "";
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            sn = jsonObject.optString("sn");
            user = jsonObject.optString("user");
            pwd = jsonObject.optString("pwd");
        } catch (JSONException e) {
            LogWD.writeMsg(e);
        }
        if (sn.isEmpty()) {
            if (getHandler() != null) {
                ((CaptureRemoteActivityHandler) getHandler()).restartPreviewAndDecode();
            }
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("sn", sn);
        bundle.putString("user", user);
        bundle.putString("pwd", pwd);
        bundle.putInt("actiontype", 1);
        MainFrameHandleInstance.getInstance().showLoginActivity(this, bundle);
        finish();
    }
}
