/*
 * Static lookups of Chromecast strings: an error dialog title, an OK button label and a default
 * volume preference key. Each is read through Strings.getString, with a null result returned as an
 * empty string.
 */
package com.SelvoTro.Language;

import android.content.Context;

import com.valnofen.application.R;

public class StringsChromeCast {
    public static String getErrorDialogTitle (Context context){
        String strContent = Strings.getString(R.string.Chromecast_Label_Error,context);
        if (strContent == null) {
        	strContent = "";
        }
        return strContent;
    }

    public static String getOkBtnTitle (Context context){
        // Reuses the app-wide OK button resource rather than a Chromecast-specific one.
        String strContent = Strings.getString(R.string.App_Button_OK,context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

    public static String getVolumeSelectKey (Context context){
        // The returned text is used as a preference key, so it comes from a string resource rather
        // than a constant in code.
        String strContent = Strings.getString(R.string.Chromecast_Label_Prefs_Volume_Default,context);
        if (strContent == null) {
            strContent = "";
        }
        return strContent;
    }

}//end of StringsChromeCast
