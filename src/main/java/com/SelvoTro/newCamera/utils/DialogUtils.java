/*
 * Shows a cancelable, centred dialog that uses the dialog_bg layout and lists the given sizes
 * through a PxSelectorAdapter. The adapter receives the dialog, the start position and the
 * listener. The dialog is already shown when it is returned, so the caller can hold it and dismiss
 * it later.
 */
package com.SelvoTro.newCamera.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ListView;

import com.SelvoTro.newCamera.adapter.PxSelectorAdapter;
import com.SelvoTro.newCamera.camera.Size;
import com.valnofen.application.R;

import java.util.List;

/**
 * 分辨率 dialog 选择器
 */
public class DialogUtils {

	public static Dialog showPxDialog(Context context, int pos, List<Size> sizes,
			PxSelectorAdapter.OnPxSelectorListener listener) {
		
		Dialog dialog = new Dialog(context,R.style.YDialog);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.dialog_bg);
		dialog.getWindow().setGravity(Gravity.CENTER);
		
		ListView listView = (ListView) dialog.findViewById(R.id.lv_pxs);
		PxSelectorAdapter adapter = new PxSelectorAdapter(dialog,context,pos, sizes);
		listView.setAdapter(adapter);
		adapter.setListener(listener);
		
		dialog.show();
		return dialog;
	}
}
