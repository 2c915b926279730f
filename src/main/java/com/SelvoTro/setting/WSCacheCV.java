/*
 * Shows a settings row with the current cache size and clears the cache when the row is tapped.
 * The work is handed to a CleanCacheHandler, which is given this view as its ICleanViewRecall.
 * Results come back through getFileSizeSuccess, deleteFileSizeSuccess and handlerStatus, which
 * post codes 5, 4 and 3 to mHandler so that labels and toasts update on the thread that built the
 * view. A loading dialog is shown before each size query or clean, and it is hidden when code 5 or
 * code 3 is handled.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.setting.model.CleanCacheHandler;
import com.SelvoTro.setting.model.ICleanViewRecall;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;

import java.util.HashMap;
import java.util.Map;

public class WSCacheCV extends CenterView implements View.OnClickListener, ICleanViewRecall {
	private Context mContext;
	private LayoutInflater layoutInflater;
	private RelativeLayout contentLayout;
	private TextView titleTv;
	private TextView contentTV;
	private CleanCacheHandler cleanHandler;

	public WSCacheCV(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		if (cleanHandler == null) {
			cleanHandler = new CleanCacheHandler(context, this);
		}
		// Inflating into this view has to come before the findViewById calls below, because those
		// lookups search only this view's children.
		layoutInflater = this.getInflater();
		layoutInflater.inflate(R.layout.setting_cache, this);
		contentLayout = (RelativeLayout) findViewById(R.id.layout_setting_cache);
		titleTv = (TextView) findViewById(R.id.tv_setting_cache_title);
		contentTV = (TextView) findViewById(R.id.tv_setting_cache_content);
		contentLayout.setOnClickListener(this);
		initCompontentValue();
		// The size query runs after the text views are bound, because handling code 5 writes the
		// result into contentTV.
		initCacheSize();
	}

	public void initCompontentValue() {
		this.setCvTitle(Strings.getString(
				R.string.Settings_Label_Set_Cache_Size, mContext));
		this.titleTv.setText(Strings.getString(
				R.string.Settings_Label_Clear_Cache, mContext));
	}

	private void initCacheSize() {
		// 26: show the loading dialog
		sendHandleMsg(26);
		cleanHandler.getCacheFileSize();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_setting_cache:
			// The clean is skipped when the last size string is exactly "0.0B", so an empty cache
			// opens no dialog and logs no event.
			if (!cleanHandler.getFilesSizeStr().equals("0.0B")) {
				sendHandleMsg(26);
				cleanHandler.cleanCache();
				Map<String, String> map = new HashMap<String, String>();
				map.put("清除缓存", "清除缓存");
				UMengEventUtil.onSettingsModulEvent(getContext(), map);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void refreshChildValue() {
		initCompontentValue();
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// 27: hide the loading dialog
				sendHandleMsg(27);
				UtilTools.showToast(
						mContext,
						Strings.getString(R.string.Settings_MSG_Clear_Cache_Fail,
								mContext));
				break;
			case 4:// 删除文件夹成功
				// The dialog is not hidden here: initCacheSize shows it again, and the code 5 that
				// follows hides it once the new size arrives.
				initCacheSize();
				WDApplication
						.getInstance()
						.showToast(
								Strings.getString(
										R.string.Settings_MSG_Clear_Cache_Sucess,
										mContext), 0);
				break;
			case 5:
				sendHandleMsg(27);
				String cacheContent = (String) msg.obj;
				contentTV.setText(cacheContent);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void getFileSizeSuccess(String fileSizeStr) {
		Message msg = new Message();
		msg.what = 5;
		msg.obj = fileSizeStr;
		mHandler.sendMessage(msg);
	}

	@Override
	public void deleteFileSizeSuccess() {
		// The message is posted 1000 ms late, so the size refresh and the success toast come one
		// second after the delete callback.
		mHandler.sendEmptyMessageDelayed(4, 1000);
	}

	@Override
	public void handlerStatus(int state) {
		// 3: cleaning failed
		if (state == 3) {
			mHandler.sendEmptyMessage(3);
		}
	}
}
