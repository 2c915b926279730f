/*
 * Inflates a layout resource into a new View using the inflater service from the given Context,
 * with no parent, so the view comes back unattached.
 */
package com.SelvoTro.BaiduCloud.baiduDownload.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 动态获取View
 */
public class CustomView {
	/** 
	 * getViewById 动态获取View
	 * 
	 * @param context
	 * @param rid
	 * @return View
	 */
	public static final View getViewById(Context context, int rid){
        LayoutInflater inflater=(LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);    

        return  inflater.inflate(rid, null);
    }
}
