/*
 * Builds the grid of share targets shown in the share popup, with one fixed label and two icon
 * variants, enabled and greyed out, per entry. The constructor records the selection type, caller,
 * DLNA player state and locality, then initUI fills three parallel arrays that getCount and
 * getView read by position. getView decides each cell's enabled state from the selection type and
 * the label text it has just set, then gives an entry labelled DLNA its own rule. The remaining
 * helpers query the PackageManager for ACTION_SEND handlers or for whether a given package is
 * installed.
 */
package com.SelvoTro.sharepop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.Language.StringsShare;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.sharepop.adapter.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends BaseAdapter {

	// 判断分享的文件类型
	private int shareType = 2;
	// 不同情况下，分享选择的文件类型
	private int selecFiletType = 0;
	public static final int SELECT_TYPE_FILE_NO_ONE = 1;
	public static final int SELECT_TYPE_FILE_ONE_PIC = 2;
	public static final int SELECT_TYPE_FILE_ONE_NOT_PIC = 3;
	public static final int SELECT_TYPE_FILE_ONE_MORE = 4;
	public static final int SELECT_TYPE_FOLDER = 5;
	public static final int SELECT_TYPE_FILE_VIRTURL = 6;

	public static final int SHARE_NO_WEIBO_WEIXIN = 2;
	public static final int SHARE_ONLY_WEIBO = 3;
	public static final int SHARE_ONLY_WEIXIN = 5;
	public static final int SHARE_TWO_WEIBO_WEIXIN = 6;
	/**
	 * appname, imageIdEnable and imageIdUnable are parallel by position, so all three must have
	 * the same length: getCount uses only imageIdEnable's length while getView indexes all three.
	 */
	private String[] appname = null;
	private int[] imageIdEnable;
	private int[] imageIdUnable;
	public static final String TITLE_DLNA_PUSH = "DLNA";
	private Context context;
	private LayoutInflater mLayoutInflater;

	private int mShareFrom;
	/**
	 * Stays -1 unless the constructor sets it; the DLNA entry can be enabled only when this is 1,
	 * 2 or 3.
	 */
	private int mDlnaType = -1;
	private boolean isLocal = true;

	public ShareAdapter(Context context, int type, int shareFrom,
			int dlnaPlayerState, boolean local) {
		this.context = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selecFiletType = type;
		mShareFrom = shareFrom;
		mDlnaType = dlnaPlayerState;
		isLocal = local;
		// Must run in the constructor, because getCount dereferences imageIdEnable and would throw
		// on a null array.
		initUI();
	}

	private void initUI() {

		// The first branch lists Facebook, email and DLNA; the other lists Facebook, photo, email
		// and favorite, with both icon arrays in the same order as the labels.
		if (mShareFrom == 4
				&& "AIGO".equals("EMTEC")) {
			appname = new String[] { StringsShare.get_Facebook_Title(context),
					StringsShare.get_Email_Title(context), TITLE_DLNA_PUSH };

			imageIdEnable = new int[] {
					R.drawable.phone_explore_share_facebook_icon_enable,
					R.drawable.phone_explore_share_email_icon_enable,
					R.drawable.phone_explore_share_dlna_push_icon_enable };

			imageIdUnable = new int[] {
					R.drawable.phone_explore_share_facebook_icon_unable,
					R.drawable.phone_explore_share_email_icon_unable,
					R.drawable.phone_explore_share_dlna_push_icon_enable1 };

		} else {
			appname = new String[] { StringsShare.get_Facebook_Title(context),
					StringsShare.get_Photo_Title(context),
					StringsShare.get_Email_Title(context),
					StringsShare.get_Favorite_Title(context) };

			imageIdEnable = new int[] {
					R.drawable.phone_explore_share_facebook_icon_enable,
					R.drawable.phone_explore_share_disk_icon_enable,
					R.drawable.phone_explore_share_email_icon_enable,
					R.drawable.phone_explore_share_favorite_icon_enable };

			imageIdUnable = new int[] {
					R.drawable.phone_explore_share_facebook_icon_unable,
					R.drawable.phone_explore_share_disk_icon_unable,
					R.drawable.phone_explore_share_email_icon_unable,
					R.drawable.phone_explore_share_favorite_icon_unable };
		}

	}

	@Override
	public int getCount() {
		return imageIdEnable.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as Integer rather than a data object, so callers map a click
		// back to an entry by index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "ResourceAsColor", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 优化convertView的使用
		GridHolder holder = null;
		// A new cell caches its two views in a GridHolder via setTag, so a recycled cell skips
		// findViewById; every branch below must reset icon, enabled state and color, because
		// recycled views keep the previous entry's state.
		if (convertView == null) {
			holder = new GridHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.popup_share_item, null);
			holder.popup_share_item_rl_icon = (ImageView) convertView
					.findViewById(R.id.popup_share_item_rl_icon);
			holder.popup_share_item_ll_tvname = (TextView) convertView
					.findViewById(R.id.popup_share_item_ll_tvname);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}

		// The label is set first because the enable rules below identify entries by comparing this
		// text with the localized titles.
		holder.popup_share_item_ll_tvname.setText(appname[position]);

		// No file, a folder or a virtual file greys out every entry; a value outside 1 to 6
		// matches no branch and leaves the icon and color untouched.
		if (selecFiletType == SELECT_TYPE_FILE_NO_ONE
				|| selecFiletType == SELECT_TYPE_FOLDER
				|| selecFiletType == SELECT_TYPE_FILE_VIRTURL) {
			holder.popup_share_item_rl_icon
					.setImageResource(imageIdUnable[position]);
			holder.popup_share_item_rl_icon.setEnabled(false);
			holder.popup_share_item_ll_tvname.setTextColor(context
					.getResources().getColor(R.color.appgray));
		} else if (selecFiletType == SELECT_TYPE_FILE_ONE_MORE) {
			if (holder.popup_share_item_ll_tvname.getText().equals(
					StringsShare.get_Favorite_Title(context))) {
				holder.popup_share_item_rl_icon
						.setImageResource(imageIdEnable[position]);
				holder.popup_share_item_rl_icon.setEnabled(true);
				holder.popup_share_item_ll_tvname.setTextColor(context
						.getResources().getColor(R.color.appblack));
			} else {
				holder.popup_share_item_rl_icon
						.setImageResource(imageIdUnable[position]);
				holder.popup_share_item_rl_icon.setEnabled(false);
				holder.popup_share_item_ll_tvname.setTextColor(context
						.getResources().getColor(R.color.appgray));
			}
		} else if (selecFiletType == SELECT_TYPE_FILE_ONE_NOT_PIC) {
			if (holder.popup_share_item_ll_tvname.getText().equals(
					StringsShare.get_Facebook_Title(context))
					|| holder.popup_share_item_ll_tvname.getText().equals(
							StringsShare.get_Photo_Title(context))) {
				holder.popup_share_item_rl_icon
						.setImageResource(imageIdUnable[position]);
				holder.popup_share_item_rl_icon.setEnabled(false);
				holder.popup_share_item_ll_tvname.setTextColor(context
						.getResources().getColor(R.color.appgray));
			} else {
				holder.popup_share_item_rl_icon
						.setImageResource(imageIdEnable[position]);
				holder.popup_share_item_rl_icon.setEnabled(true);
				holder.popup_share_item_ll_tvname.setTextColor(context
						.getResources().getColor(R.color.appblack));
			}
		} else if (selecFiletType == SELECT_TYPE_FILE_ONE_PIC) {
			holder.popup_share_item_rl_icon
					.setImageResource(imageIdEnable[position]);
			holder.popup_share_item_rl_icon.setEnabled(true);
			holder.popup_share_item_ll_tvname.setTextColor(context
					.getResources().getColor(R.color.appblack));
		}

		// 针对投屏功能的逻辑处理
		if (holder.popup_share_item_ll_tvname.getText().toString()
				.equals(TITLE_DLNA_PUSH)) {
			if ((selecFiletType == SELECT_TYPE_FILE_ONE_NOT_PIC || selecFiletType == SELECT_TYPE_FILE_ONE_PIC)
					&& (mDlnaType == 2
							|| mDlnaType == 1 || mDlnaType == 3)
					&& !isLocal) {
				holder.popup_share_item_rl_icon.setImageResource(imageIdEnable[position]);
				holder.popup_share_item_rl_icon.setEnabled(true);
				holder.popup_share_item_ll_tvname.setTextColor(context
						.getResources().getColor(R.color.appblack));
				holder.popup_share_item_ll_tvname.setText("");
			} else {
				holder.popup_share_item_rl_icon
						.setImageResource(imageIdUnable[position]);
				holder.popup_share_item_rl_icon.setEnabled(false);
				holder.popup_share_item_ll_tvname.setTextColor(context
						.getResources().getColor(R.color.appgray));
				holder.popup_share_item_ll_tvname.setText("");
			}
		}

		return convertView;
	}

	/**
	 * View holder stored as the cell's tag; getView reads both fields directly rather than through
	 * the accessor pair.
	 */
	public class GridHolder {
		ImageView popup_share_item_rl_icon;
		TextView popup_share_item_ll_tvname;

		public ImageView getPopup_share_item_rl_icon() {
			return popup_share_item_rl_icon;
		}

		public void setPopup_share_item_rl_icon(
				ImageView popup_share_item_rl_icon) {
			this.popup_share_item_rl_icon = popup_share_item_rl_icon;
		}

	}

	@SuppressWarnings("unused")
	private List<AppInfo> getShareAppList() {
		List<AppInfo> shareAppInfos = new ArrayList<AppInfo>();

		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> listShareApps = getShareApps(context);
		if (listShareApps == null) {
			return null;
		}

		for (ResolveInfo app : listShareApps) {
			AppInfo appInfo = new AppInfo();
			appInfo.setAppPkgName(app.activityInfo.packageName);
			appInfo.setAppLauncherClassName(app.activityInfo.name);

			appInfo.setAppName(app.loadLabel(packageManager).toString());
			appInfo.setAppIcon(app.loadIcon(packageManager));

			shareAppInfos.add(appInfo);
		}
		return shareAppInfos;

	}

	/**
	 * 返回能调用系统''分享'动作的app resolveinfo
	 */
	private List<ResolveInfo> getShareApps(Context context) {
		List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
		// Matches activities in the default category that accept ACTION_SEND with text/plain;
		// flags 0 apply no extra filtering, and the empty list created above is replaced by the
		// query result.
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		PackageManager pManager = context.getPackageManager();
		mApps = pManager.queryIntentActivities(intent, 0);
		return mApps;
	}

	/**
	 * True only if the package exists and its ApplicationInfo is enabled; a missing package makes
	 * getApplicationInfo throw, which the catch turns into false.
	 */
	private boolean isHasApp(String pkgName) {
		PackageManager pm = context.getPackageManager();
		boolean appInstalled = false;
		try {
			ApplicationInfo packageInfo = pm.getApplicationInfo(pkgName, 0);
			if (packageInfo != null && packageInfo.enabled) {
				appInstalled = true;
			} else {
				appInstalled = false;
			}
		} catch (Exception e) {
			appInstalled = false;
		}
		return appInstalled;
	}

	/**
	 * Checks the package named in the literal through isHasApp; isHasWeiXin works the same way for
	 * its own literal.
	 */
	public boolean isHasWeiBo() {
		return isHasApp("com.sina.weibo");
	}

	public boolean isHasWeiXin() {
		return isHasApp("com.tencent.mm");
	}

	public int getShareType() {

		return shareType;
	}
}
