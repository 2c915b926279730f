/*
 * Dialog that shows a verification-code image fetched over HTTP and passes the user's actions to
 * the caller's Handler as message codes. onCreate binds the views, shows a placeholder image and
 * the tip texts, then requests the picture at the path given to the constructor. requestAuthPic
 * builds a full URL from a relative path using the registered device's IP and port, then queues a
 * NoHttp image request. downloadListener shows the bitmap, or on failure goes to
 * showLoadErrorChange, the same path an empty path takes. The dialog never loads a new image by
 * itself; changeVerifyPic must be called with a path for that.
 */
package com.SelvoTro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.apkUpdata.RequestServer;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.valnofen.application.R;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

public class BaiduLoginNewDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private Handler uiHandler;
    private BaseButtonDialog centerBaseDialog;
    private ImageView refreshBtnIV , showAuthCodeIV;
    private TextView topTipTV , errorTipTV;
    private EditText inputAuthCodeET;
    /**
     * Path of the current picture, either relative to the device or already a full URL.
     */
    private String verifyPicPath;

    public BaiduLoginNewDialog(Context context,Handler handler , String verifyPath) {
        super(context, R.style.wdDialog);
        mContext = context;
        uiHandler = handler;
        verifyPicPath = verifyPath;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_cloud_auth);
        //find view
        topTipTV = (TextView) findViewById(R.id.tv_new_baiduCloud_inputTip);
        errorTipTV = (TextView) findViewById(R.id.tv_baiduCloud_errorTip);
        inputAuthCodeET = (EditText) findViewById(R.id.et_new_baiduCloud_inputContent) ;
        showAuthCodeIV = (ImageView) findViewById(R.id.iv_new_baiduCloud_shwoAuthPic);
        refreshBtnIV = (ImageView) findViewById(R.id.iv_new_baiduCloud_refreshBtn);
        centerBaseDialog = (BaseButtonDialog) findViewById(R.id.bbd_new_baiduCloud_baseBtn);
        refreshBtnIV.setOnClickListener(this);
        centerBaseDialog.setBtnOnClickListener(this);

        //set image view
        showAuthCodeIV.setImageResource(R.drawable.ic_explorerview_imagehumb);
        //set init value
        setComponentValue();
        //request auth pic
        requestAuthPic(verifyPicPath);

    }

    /**
     * The error tip text is set only here; later code only toggles its visibility.
     */
    private void setComponentValue(){
        topTipTV.setText(Strings.getString(R.string.Settings_remote_input_right_identify,mContext));
        errorTipTV.setText(Strings.getString(R.string.Backup_MSG_New_Login_get_VertCodeFailure,mContext));
    }

    /**
     * change auth code pic
     * @param picPathStr path or url of the new auth code pic
     */
    public void changeVerifyPic(String picPathStr){
        // Clears the old input and the error tip first. These views exist only after onCreate, so
        // calling this earlier throws a NullPointerException.
        LogWD.writeMsg(this,524288,"changeVerifyPic() picPathStr = "+picPathStr);
        inputAuthCodeET.setText("");
        errorTipTV.setVisibility(View.INVISIBLE);
        verifyPicPath = picPathStr;
        requestAuthPic(picPathStr);

    }
    private void requestAuthPic(String picPathStr){
        LogWD.writeMsg(this,524288,
                "requestAuthPic() picPathStr = "+picPathStr);
        // A null or empty path skips the network and goes straight to the failure display and
        // message 7.
        if (picPathStr != null && !picPathStr.isEmpty()){
            String ipAdrStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean()
                    .getDeviceIP();
            int portStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean()
                    .getDevicePort();
            if (!picPathStr.contains("http://")){
                picPathStr = "http://" + ipAdrStr + ":"+portStr+picPathStr;
                LogWD.writeMsg(this,524288,
                        "requestAuthPic() changePicPathStr = "+picPathStr);

            }
            //request
            Request<Bitmap> request = NoHttp.createImageRequest(picPathStr , RequestMethod.GET);
            // Queued with what = 0. The listener below only logs that value, so every callback is
            // handled alike.
            RequestServer.getInstance().add(0 , request , downloadListener);
        }else {
            showLoadErrorChange();
        }
    }

    /**
     * Result handler for the image request. As a field initialiser it is ready before the
     * constructor body runs, so the first requestAuthPic call in onCreate can pass it.
     */
    private OnResponseListener<Bitmap> downloadListener = new OnResponseListener<Bitmap>() {
        @Override
        public void onStart(int what) {
            LogWD.writeMsg(this,524288,
                    "onStart() what = "+what);
        }

        @Override
        public void onSucceed(int what, Response<Bitmap> response) {
            LogWD.writeMsg(this,524288,
                    "onSucceed() what = "+what);
            // A successful load also hides any error tip left from an earlier failure.
            showAuthCodeIV.setImageBitmap(response.get());
            errorTipTV.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onFailed(int what, Response<Bitmap> response) {
            LogWD.writeMsg(this,524288,
                    "onFailed() what = "+what);
            showLoadErrorChange();
        }

        @Override
        public void onFinish(int what) {
            LogWD.writeMsg(this,524288,
                    "onFinish() what = "+what);

        }
    };

    /**
     * Shared failure path for an empty path and a failed download: shows the tip and the failure
     * image, then sends message 7 to the caller.
     */
    private void showLoadErrorChange(){
        errorTipTV.setVisibility(View.VISIBLE);
        showAuthCodeIV.setImageResource(R.drawable.ic_baiducloud_auth_getpicfail);
        uiHandler.sendEmptyMessage(7);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.basedialog_cancelbtn:
                // Cancel reports message 8 before dismissing, so the caller hears of it even
                // though the dialog closes here.
                uiHandler.sendEmptyMessage(8);
                this.dismiss();
                break;
            case R.id.basedialog_okbtn:
                String authCodeStr = inputAuthCodeET.getText().toString();
                // An empty entry only shows a toast and nothing reaches the Handler. A non-empty
                // code goes out as message 5 with the text in obj, and the dialog stays open.
                if (!authCodeStr.isEmpty()){
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = authCodeStr;
                    uiHandler.sendMessage(msg);
                    //hide keyboard
                    UtilTools.hideSoftKeyboard(v.getContext(),v.getWindowToken());
                }else{
                    UtilTools.showToast(mContext,Strings.getString(
                            R.string.Settings_remote_please_input_identify,mContext));
                }
                break;
            case R.id.iv_new_baiduCloud_refreshBtn:
                // Refresh only clears the error tip and sends message 6. A new image appears only
                // when changeVerifyPic is called.
                errorTipTV.setVisibility(View.INVISIBLE);
                uiHandler.sendEmptyMessage(6);
                break;
            default:
                break;
        }
    }
}
