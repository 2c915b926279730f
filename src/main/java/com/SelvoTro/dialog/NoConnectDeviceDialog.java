/*
 * A centred dialog that passes an id to setShowInfo and shows itself, with its OK button acting
 * the same as cancel.
 */
package com.SelvoTro.dialog;

import android.content.Context;

import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.valnofen.application.R;

public class NoConnectDeviceDialog extends CenterDialog {
	public NoConnectDeviceDialog(Context context) {
		super(context, R.style.wdDialog);
	}
	

	@Override
	public void btnOkHandle() {
		btnCancelHandle();
	}
	
	@Override
	public void dialogshow(int id)
	{
		setShowInfo(id);
		dialogShow();
	}
}
