/*
 * Shows the offer from the "openInfo" extra and a single-choice list of Alipay and WeChat Pay. The
 * pay button hands the offer's list ID to OnlinePayHandler for the chosen method. The callbacks
 * post their UI work with runOnUiThread, as they may arrive off the UI thread. Alipay's answer
 * leads to a server check of the order; for WeChat, mIsWaitWxResult makes onResume ask the server
 * when the user comes back. Only a server-confirmed payment sets RESULT_OK and finishes.
 */
package com.SelvoTro.p2p.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.p2p.pay.mode.OnlinePayHandler;
import com.SelvoTro.p2p.pay.mode.PayMethodBean;
import com.SelvoTro.p2p.pay.mode.PriceInfoBean;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * Pays for the offer OpenRemoteActivity passed as "openInfo": the user picks Alipay or WeChat Pay,
 * OnlinePayHandler places the order and starts the payment, and the server's state of the order
 * decides. A paid order closes the screen with RESULT_OK.
 */
public class OnlinePayListActivity extends Activity implements IOnlinePayHandlerRecall {

    /**
     * These indices must match the order in which the methods are added to mPayMethods and the
     * list.
     */
    private static final int PAY_METHOD_ZFB = 0;
    private static final int PAY_METHOD_WX = 1;

    private PriceInfoBean mOpenInfo;
    private OnlinePayHandler mOnlinePayHandler;
    private List<PayMethodBean> mPayMethods = new ArrayList<>();
    private int mSelectMethod = PAY_METHOD_ZFB;
    /** Set while WeChat has the payment; the order state is asked for when the screen returns. */
    private boolean mIsWaitWxResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_pay_list);
        mOpenInfo = (PriceInfoBean) getIntent().getSerializableExtra("openInfo");
        // This activity is both the handler's context and its callback receiver.
        mOnlinePayHandler = new OnlinePayHandler(this, this);

        mPayMethods.add(new PayMethodBean(0, Strings.getString(R.string.OnlinePay_Label_Alipay, this), true));
        mPayMethods.add(new PayMethodBean(0, Strings.getString(R.string.OnlinePay_Label_WeChatPay, this), false));
        List<String> names = new ArrayList<>();
        for (PayMethodBean bean : mPayMethods) {
            names.add(bean.getPayMethodName());
        }

        TextView infoTV = (TextView) findViewById(R.id.tv_onlinePayView_priceInfo);
        if (mOpenInfo != null) {
            infoTV.setText(mOpenInfo.getListTime() + " M  " + mOpenInfo.getDiscountPrice());
        }
        ListView methodLV = (ListView) findViewById(R.id.lv_onlinePayView_methods);
        methodLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        methodLV.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // Pre-checks Alipay to agree with the initial mSelectMethod.
        methodLV.setItemChecked(PAY_METHOD_ZFB, true);
        methodLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row index is used directly as the method, so row 0 is Alipay and row
                // 1 is WeChat Pay.
                mSelectMethod = position;
                for (int i = 0; i < mPayMethods.size(); i++) {
                    mPayMethods.get(i).setSelected(i == position);
                }
            }
        });
        TextView payBtn = (TextView) findViewById(R.id.tv_onlinePayView_pay_btn);
        payBtn.setText(Strings.getString(R.string.OnlinePay_Label_Pay, this));
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPay();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers this screen and its progress dialog each time it returns to the front, as
        // it does after a payment app closes.
        MainFrameHandleInstance.getInstance().setCurrentContext(this);
        MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
        if (mIsWaitWxResult) {
            // The flag is cleared before asking, so a later resume does not query the order again.
            mIsWaitWxResult = false;
            mOnlinePayHandler.getPayOrderResoultHandler();
        }
    }

    private void startPay() {
        if (mOpenInfo == null) {
            // Without an offer there is nothing to pay, and the button does nothing.
            return;
        }
        LogWD.writeMsg(this, 512, "startPay() method = " + mSelectMethod + " payid = " + mOpenInfo.getListID());
        if (mSelectMethod == PAY_METHOD_WX) {
            // Set before handing off, so the resume that follows WeChat's screen triggers the
            // server check.
            mIsWaitWxResult = true;
            mOnlinePayHandler.wxPayOrdersHandler(mOpenInfo.getListID());
        } else {
            mOnlinePayHandler.zfbPayOrdersHandler(mOpenInfo.getListID());
        }
    }

    private void showToastOnUi(final int strId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Toasts go through the UI thread because callers may be on the handler's thread.
                UtilTools.showToast(OnlinePayListActivity.this, Strings.getString(strId, OnlinePayListActivity.this));
            }
        });
    }

    @Override
    public void showOrHideProgress(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainFrameHandleInstance.getInstance().showCenterProgressDialog(isShow);
            }
        });
    }

    /**
     * "9000" (paid) and "8000" (being processed) are confirmed with the server; any other answer
     * is a failed payment.
     */
    @Override
    public void zfbResultCallback(String resultStatus) {
        LogWD.writeMsg(this, 512, "zfbResultCallback() resultStatus = " + resultStatus);
        if ("9000".equals(resultStatus) || "8000".equals(resultStatus)) {
            // The server, not the Alipay answer, decides the outcome; its reply arrives in
            // serversResultCallback.
            mOnlinePayHandler.getPayOrderResoultHandler();
        } else {
            showToastOnUi(R.string.OpenRemoteView_Label_PayFail);
        }
    }

    @Override
    public void serversResultCallback(boolean isSuccess) {
        LogWD.writeMsg(this, 512, "serversResultCallback() isSuccess = " + isSuccess);
        if (isSuccess) {
            showToastOnUi(R.string.OpenRemoteView_Label_PaySuccess);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Both calls run on the UI thread, so the caller receives RESULT_OK as the
                    // screen closes.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        } else {
            showToastOnUi(R.string.OpenRemoteView_Label_PayFail);
        }
    }

    @Override
    public void otherStatusCallback(int status) {
        LogWD.writeMsg(this, 512, "otherStatusCallback() status = " + status);
        if (status == OnlinePayHandler.ORDERS_FAIL_VIEWCALLBACK_HANDLER) {
            // A failed order clears the WeChat flag so that resuming does not ask the server about
            // it; other statuses are only logged.
            mIsWaitWxResult = false;
            showToastOnUi(R.string.OpenRemoteView_Label_PayFail);
        }
    }
}
