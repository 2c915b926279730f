/*
 * Static lookups of the three DLNA list labels (top 25, my favorite and all files). Each is read
 * through Strings.getString and returned as an empty string when that call gives null.
 */
package com.SelvoTro.Language;

import android.content.Context;

import com.valnofen.application.R;

public class StringsDlna {

	public static String getDlnaTop25 (Context context){
		String strContent = Strings.getString(R.string.DLNA_Label_Top_25,context);
		if (strContent == null) {
			strContent = "";
		}
		return strContent;
	}
	
	public static String getDlnaMyFavorite (Context context){
		String strContent = Strings.getString(R.string.DLNA_Label_My_Favorite,context);
		if (strContent == null) {
			strContent = "";
		}
		return strContent;
	}
	
	public static String getDlnaAllFiles (Context context){
		String strContent = Strings.getString(R.string.DLNA_Label_All_Files,context);
		if (strContent == null) {
			strContent = "";
		}
		return strContent;
	}

}//end of StringsDlna
