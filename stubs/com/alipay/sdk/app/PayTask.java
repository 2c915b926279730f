/*
 * Stand-in for the Alipay SDK's PayTask (the SDK and its wallet app are not served). There is no
 * wallet here, so a payment is never made: payV2 answers resultStatus "6001" (not paid, the user
 * left the payment). Only a test's own call to setTestResultStatus may choose another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String RESULT_NOT_PAID = "6001";

    private static String sTestResultStatus = null;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * For tests only: the resultStatus that later payV2 calls answer; null restores "not paid".
     */
    public static void setTestResultStatus(String resultStatus) {
        sTestResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<String, String>();
        String status = sTestResultStatus == null ? RESULT_NOT_PAID : sTestResultStatus;
        answer.put("resultStatus", status);
        answer.put("memo", RESULT_NOT_PAID.equals(status) ? "payment not made" : "");
        answer.put("result", "");
        return answer;
    }
}
