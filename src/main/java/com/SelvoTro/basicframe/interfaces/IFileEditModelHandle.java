package com.SelvoTro.basicframe.interfaces;

import android.view.View;

/**
 * Edit-mode commands that the navigate bar and the bottom tab bar send to the screen that shows
 * the file lists (TabBarActivity).
 */
public interface IFileEditModelHandle
{
	void onEditModel(boolean isEditModel);

	void selectAllData(boolean isAllSelect);

	void copyData();

	void deleteData();

	void shareData();

	void moreOpt(View tabBarView, View bottomBarView);
}
