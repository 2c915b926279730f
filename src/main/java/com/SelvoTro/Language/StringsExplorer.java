/*
 * Static lookups of file-explorer texts: storage names, missing-app and missing-card errors,
 * loading and saving labels, a long-click hint and an email share prompt. Every method passes one
 * resource id and the caller's Context to Strings.getString and replaces a null result with an
 * empty string, so callers never receive null from this class.
 */
package com.SelvoTro.Language;

import android.content.Context;

import com.valnofen.application.R;

public class StringsExplorer {

    //获取SD卡字符串
    public static String getExplorerSdCard (Context context){
        String strContent = Strings.getString(R.string.Explorer_Local_SDcard,context);
        if (strContent == null) {
        	strContent = "";
        }
        return strContent;
    }

    //获取扩展卡字符串
    public static String getExplorerExtendSdCard (Context context){
        String strContent = Strings.getString(R.string.Explorer_Local_ExtendSD,context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    //获取没有WPS应用的字符串
    public static String getExplorerNoWps (Context context){
        String strContent = Strings.getString(R.string.Explorer_MSG_No_WpsApplication,context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    // 获取无法打开文件的字符串
    public static String getExplorerWpsNotSupport (Context context){
        // Reads the same resource as getExplorerNoApplicationOpenFile, so both methods return
        // identical text.
        String strContent = Strings.getString(R.string.Explorer_MSG_No_Application_Open_The_File,context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    //获取加载中的字符串
    public static String getExplorerLoading (Context context){
        // Same resource as StringsCloud.getBaiduLoadingTitle, so both loading labels always match.
        String strContent = Strings.getString(R.string.Explorer_Label_Loading,context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    //获取未插入SD卡的字符串
    public static String getExplorerNoSdCard (Context context){
        // Both card errors read shared Error_ resources rather than Explorer_ ones, so their
        // wording is shared with other users of those resources.
        String strContent = Strings.getString(R.string.Error_MSG_No_Sdcard,context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    //获取SD卡内存相关的提示字符串
    public static String getExplorerSdcardInsMemory (Context context){
        String strContent = Strings.getString(R.string.Error_MSG_Sdcard_Ins_Memory,context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    //获取找不到应用打开此文件的字符串
    public static String getExplorerNoApplicationOpenFile (Context context){
        // Same resource as getExplorerWpsNotSupport and StringsShare.get_NoAppOpen_Top.
        String strContent = Strings.getString(R.string.Explorer_MSG_No_Application_Open_The_File,context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    //获取长按提示的字符串
    public static String getExplorerLongClick (Context context){
        String strContent = Strings.getString(R.string.Explorer_MSG_Long_Click,context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    // 获取正在保存的字符串
    public static String getExplorerSaving (Context context){
        String strContent = Strings.getString(R.string.Explorer_Label_Saving,context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    // 获取分享到email的提示字符串
    public static String getExplorerShareToEmailPrompt (Context context){
        // Same resource as StringsShare.get_ShareFile_Oversize_Top.
        String strContent = Strings.getString(R.string.Explorer_MSG_Share_To_Email_Prompt,context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }//end of getExplorerShareToEmailPrompt


}//end of StringsExplorer
