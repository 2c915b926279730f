/*
 * Static lookups of cloud-storage labels: the Dropbox and Baidu names, two loading titles and a
 * sync button title. Each method passes one resource id and the caller's Context to
 * Strings.getString and returns an empty string in place of null.
 */
package com.SelvoTro.Language;

import android.content.Context;

import com.valnofen.application.R;

public class StringsCloud {

    // 获取Dropbox云盘名称
    public static String getCloudDropbox (Context context){
        String strContent = Strings.getString(R.string.Settings_Label_Dropbox, context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    // 获取百度云盘名称
    public static String getCloudBaidu (Context context){
        String strContent = Strings.getString(R.string.Settings_Label_baidu, context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    // 获取进度标题
    public static String getLoadingTitle (Context context){
        // Reads the Dropbox web-authentication loading text; the Baidu variant below reads a
        // different resource.
        String strContent = Strings.getString(R.string.Dropbox_Web_Auth_Loading,context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    // 获取百度云盘进度标题
    public static String getBaiduLoadingTitle (Context context){
        // Reads the explorer's generic loading text, the same resource as
        // StringsExplorer.getExplorerLoading, rather than the Dropbox one used by getLoadingTitle.
        String strContent = Strings.getString(R.string.Explorer_Label_Loading,context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    // 获取同步按钮标题
    public static String getSync_Tv_Title (Context context){
        String strContent = Strings.getString(R.string.Settings_Label_Dropbox_Sync_Tv,context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }
}//end of StringsCloud
