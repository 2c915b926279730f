/*
 * Static lookups of sharing texts: button titles for Facebook, photo, email and favorite targets,
 * share success and failure tips, add-file results and a no-app prompt. Each method reads one
 * resource through Strings.getString and returns an empty string when that call gives null.
 * Several methods reuse resources from other groups. The add-file tips read DLNA_ resources, and
 * the last two methods read Explorer messages that StringsExplorer also returns.
 */
package com.SelvoTro.Language;

import android.content.Context;

import com.valnofen.application.R;

public class StringsShare {

    //获取分享至Facebook按钮的字符串
    public static String get_Facebook_Title (Context context){
        String strContent = Strings.getString(R.string.Explorer_Label_Share_Facebook, context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    //获取分享至Photo按钮的字符串
    public static String get_Photo_Title (Context context){
        String strContent = Strings.getString(R.string.Explorer_Label_Share_Photo, context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    //获取分享至Email按钮的字符串
    public static String get_Email_Title (Context context){
        String strContent = Strings.getString(R.string.Explorer_Label_Share_Email, context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    //获取分享至Favorite按钮的字符串
    public static String get_Favorite_Title (Context context){
        String strContent = Strings.getString(R.string.Explorer_Label_Share_Favorite, context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    // 获取分享至Facebook失败的Tip字符串
    public static String get_Facebook_ShareFail_Top (Context context){
        // Facebook-specific failure text; get_ShareFail_Top returns the generic one.
        String strContent = Strings.getString(R.string.Explorer_MSG_Share_To_Facebook_Error, context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    // 获取分享失败的Tip字符串
    public static String get_ShareFail_Top (Context context){
        String strContent = Strings.getString(R.string.Explorer_MSG_Share_Fail, context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    // 获取添加文件时文件已存在的Tip字符串
    public static String get_ShareFile_Exist_Top (Context context){
        // The exists, success and failure tips for adding a file all read DLNA_ add-file
        // resources, so they share the DLNA wording.
        String strContent = Strings.getString(R.string.DLNA_MSG_Add_File_is_Exist, context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    // 获取添加文件成功的Tip字符串
    public static String get_ShareSuccess_Top (Context context){
        // Reads the DLNA add-file success message; get_ShareFile_Success_Top reads the separate
        // explorer share-success message.
        String strContent = Strings.getString(R.string.DLNA_MSG_Add_File_Success, context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    // 获取添加文件失败的Tip字符串
    public static String get_ShareFile_AddFail_Top (Context context){
        String strContent = Strings.getString(R.string.DLNA_MSG_Add_File_Failed, context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    // 获取分享成功的字符串
    public static String get_ShareFile_Success_Top (Context context){
        String strContent = Strings.getString(R.string.Explorer_MSG_Share_Success, context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    // 获取找不到应用打开此文件的字符串
    public static String get_NoAppOpen_Top (Context context){
        // Same resource as StringsExplorer.getExplorerNoApplicationOpenFile and
        // getExplorerWpsNotSupport.
        String strContent = Strings.getString(R.string.Explorer_MSG_No_Application_Open_The_File, context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    // 获取分享到Email的提示字符串
    public static String get_ShareFile_Oversize_Top (Context context){
        // Returns the email share prompt resource, the same text as
        // StringsExplorer.getExplorerShareToEmailPrompt.
        String strContent = Strings.getString(R.string.Explorer_MSG_Share_To_Email_Prompt, context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

}//end of StringsShare
