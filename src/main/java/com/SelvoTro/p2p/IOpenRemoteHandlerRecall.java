/*
 * Callbacks through which a remote-opening worker reports back to the screen that implements them:
 * progress on or off, CDKEY details to show, a successful open with its type and data, numeric
 * error codes, and the price list.
 */
package com.SelvoTro.p2p;

import android.support.v4.util.ArrayMap;

import com.SelvoTro.p2p.pay.mode.PriceInfoBean;

import java.util.List;

public interface IOpenRemoteHandlerRecall {

    /**
     * 用于显示加载动画或隐藏动画的方法
     *
     * @param isShow: true显示 false隐藏
     */
    public void showOrHideProgress(boolean isShow);

    /**
     * 显示CDKEY信息
     */
    public void showCDKEYInfoDialog(ArrayMap<String, String> showContent);
    /**
     * 更新远程开通状态（开通成功）
     */
    public void updataRemoteStatus(int upType ,ArrayMap<String, String> updataContent);

    /**
     * 显示错误提示
     */
    public void showErrorTip(int errorType);

    /**获取支付列表
     * @param payList 支付列表
     * */
    public void showGetPayList(List<PriceInfoBean> payList);
}
