/*
 * Persists app settings in Android SharedPreferences: the version last shown a welcome promotion,
 * firmware and client update prompts, Wi-Fi passwords keyed by SSID, the current SSID, and a JSON
 * list of BindBaiduInfo records keyed by device SSID. Instance methods share one preferences file
 * opened in the constructor, while static methods open their own files through WDApplication's
 * instance. Every writer calls commit(), which writes synchronously, so a value is readable as
 * soon as the call returns. setAccessToken reads the list through getAllToken, merges one entry
 * into it, and writes the whole list back as JSON that getAllToken parses again.
 */
package com.SelvoTro.apkUpdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager.NameNotFoundException;

import com.SelvoTro.BaiduCloud.baidu.BindBaiduInfo;
import com.google.gson.Gson;

import valsadex.BasicHandleRelated.application.WDApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartPreferences {

	/**
	 * Opened once in the constructor; every instance method reads and writes this file.
	 */
	private SharedPreferences mPreferences;

	private Context mContext;

	/**
	 * Each of these three names serves as both the preferences file name and the key inside it, so
	 * each value lives alone in its own file.
	 */
	private static final String GL_USER_IS_LOGIN = "gl_user_is_login";
	private static final String GL_USER_PHONE = "gl_user_phone";
	private static final String GL_USER_PWD = "gl_user_pwd";

	/**
	 * A null context falls back to the application context. The file name comes from the name
	 * field declared further down, which Java initializes before the constructor body runs.
	 */
	public SmartPreferences(Context context) {
		mContext = context;
		if (mContext == null) {
			mContext = WDApplication.getInstance().getApplicationContext();
		}
		mPreferences = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * True when the installed versionName differs from the one saved by setWelcomePromotion.
	 * Example: stored "1.2", installed "1.3" gives true; after setWelcomePromotion both are "1.3"
	 * and it gives false until the next version change. If the package lookup throws, the
	 * comparison uses an empty current version.
	 */
	public boolean getWelcomePromotion() {
		String berforeVersion = mPreferences.getString("promotionVersion", "");
		boolean result = false;
		String currentVersion = "";
		try {
			currentVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {

		}
		if (!currentVersion.equals(berforeVersion)) {
			result = true;
		}

		return result;
	}

	/**
	 * Saves the installed versionName, which silences getWelcomePromotion until the version
	 * changes.
	 */
	public void setWelcomePromotion() {
		Editor editor = mPreferences.edit();
		String currentVersion = "";
		try {
			currentVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {

		}
		editor.putString("promotionVersion", currentVersion);
		editor.commit();
	}

	/**
	 * 获取固件版本信息
	 * 
	 * @return 固件版本信息
	 */
	public String getFirmwareVersion() {
		return mPreferences.getString("Firmware", "");
	}

	/**
	 * 记录固件版本信息
	 * 
	 * @param firmware
	 *            固件版本信息
	 */
	public void setFirmwareVersion(String firmware) {
		Editor editor = mPreferences.edit();
		editor.putString("Firmware", firmware);
		editor.commit();
	}

	/**
	 * 获取固件升级权限,如果与上次提醒版本相同，则不再提醒
	 * 
	 * @return 固件升级权限
	 */
	public boolean getFirmwarePormit(String version) {
		// The flag defaults to true, so the prompt is allowed before anything is stored. After
		// setFirmwarePormit(false, "2.0"), asking for "2.0" returns false but "2.1" returns true,
		// so a declined prompt comes back only for a different version.
		boolean isPormit = mPreferences.getBoolean("pormit", true);
		String oldversion = mPreferences.getString("version", "");
		if (isPormit) {
			return true;
		} else {
			if (version.equals(oldversion)) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * 设置固件升级权限
	 * 
	 * @param value
	 *            升级权限，true为提示刷机界面,false为不提示
	 */
	public void setFirmwarePormit(boolean value, String version) {
		// The flag and version are written in one commit, so getFirmwarePormit reads them as a
		// pair.
		Editor editor = mPreferences.edit();
		editor.putBoolean("pormit", value);
		editor.putString("version", version);
		editor.commit();
	}

	/**
	 * 检测客户端是否升级
	 * 
	 * @param newversion
	 *            新版本号
	 */
	public boolean getClientPormit(String newversion) {
		// Only the exact string saved by setIgnoreClientPormit suppresses the prompt: ignoring
		// "3.0" still returns true for "3.1".
		String ignorversion = mPreferences.getString("ignoreversion", "");
		if (ignorversion.equals(newversion)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 有新的客户端
	 * 
	 * @param hasNew
	 */
	public void setHasNewClient(boolean hasNew) {
		Editor editor = mPreferences.edit();
		editor.putBoolean("hasclient", hasNew);
		editor.commit();
	}

	/**
	 * 忽略当前
	 * 
	 * @param versionName
	 */
	public void setIgnoreClientPormit(String versionName) {
		Editor editor = mPreferences.edit();
		editor.putString("ignoreversion", versionName);
		editor.commit();
	}

	/**
	 * Used only as the name of the instance preferences file.
	 */
	private String name = "";

	public void setMacAddress(String addressStr) {
		Editor editor = mPreferences.edit();
		editor.putString("macaddress", addressStr);
		editor.commit();
	}

	public String getMacAddress() {
		return mPreferences.getString("macaddress", "");
	}

	/**
	 * 设置对应wifi名称的密码
	 * 
	 * @param ssid
	 * @param pwd
	 */
	public void setWifiPwd(String ssid, String pwd) {
		Editor editor = mPreferences.edit();
		// The key is the prefix plus the raw SSID, so quoted and unquoted forms of one network
		// name give different keys.
		editor.putString("pwd" + ssid, pwd);
		editor.commit();
	}

	/**
	 * 获取对应wifi名称的密码
	 * 
	 * 
	 * @param ssid
	 * @return pwd
	 */
	public String getWifiPwd(String ssid) {
		// Falls back to a fixed default password when nothing is stored for this SSID.
		return mPreferences.getString("pwd" + ssid, "11111111");
	}

	public void setCurrentWifi(String ssid) {
		// Removes every double quote, so "\"Home\"" is stored as Home, the same form the token
		// methods use.
		String unquotedSsid = ssid.replace("\"", "");

		Editor editor = mPreferences.edit();
		editor.putString("currentssid", unquotedSsid);
		editor.commit();

	}

	public String getBeforWifi() {
		return mPreferences.getString("currentssid", "");
	}

	public BindBaiduInfo getAccessToken(String ssid) {
		// Quotes are stripped so a quoted SSID still finds the entry that setAccessToken stored
		// unquoted.
		if (ssid != null && ssid.contains("\"")) {
			ssid = ssid.replace("\"", "");
		}

		// Linear search: the first entry with a matching SSID wins, and null comes back when the
		// list is missing or nothing matches.
		ArrayList<BindBaiduInfo> baiduInfos = getAllToken();
		if (baiduInfos != null) {
			for (BindBaiduInfo info : baiduInfos) {
				if (info.getDeviceSSID().equals(ssid)) {
					return info;
				}
			}
		}
		return null;
	}

	/**
	 * Returns null when nothing is stored, so callers must check. If the stored text cannot be
	 * parsed, the list holds only the entries read before the error.
	 */
	public ArrayList<BindBaiduInfo> getAllToken() {
		ArrayList<BindBaiduInfo> baiduInfos = null;
		// This key must match the one setAccessToken writes.
		String stringjson = mPreferences.getString("accesstoket", "");
		if (stringjson != null && !stringjson.equals("")) {
			baiduInfos = new ArrayList<BindBaiduInfo>();
			try {
				JSONArray jsonArray = new JSONArray(stringjson);
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each element must be an object; a missing string field is read as an empty
					// string so the entry and the ones after it are kept.
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					BindBaiduInfo bindBaiduInfo = new BindBaiduInfo();
					bindBaiduInfo.setAccessToken(jsonObject.optString("accessToken"));
					bindBaiduInfo.setBaiduName(jsonObject.optString("baiduName"));
					bindBaiduInfo.setDeviceSSID(jsonObject.optString("deviceSSID"));
					baiduInfos.add(bindBaiduInfo);
				}

			} catch (JSONException e) {
			}
		}
		return baiduInfos;
	}

	public void setAccessToken(BindBaiduInfo baiduInfo) {
		// The SSID is normalized in place on the caller's object before the merge, the same way
		// getAccessToken normalizes its argument.
		if (baiduInfo != null && baiduInfo.getDeviceSSID() != null && baiduInfo.getDeviceSSID().contains("\"")) {
			baiduInfo.setDeviceSSID(baiduInfo.getDeviceSSID().replace("\"", ""));
		}

		ArrayList<BindBaiduInfo> baiduInfos = getAllToken();
		boolean hasInfo = false;
		if (baiduInfos == null) {
			baiduInfos = new ArrayList<BindBaiduInfo>();
		}
		// An entry with the same SSID only gets its token replaced and keeps its baiduName; a new
		// SSID is appended. Example: list [A], saving B gives [A, B]; saving A again updates A's
		// token and leaves the size at two.
		for (int i = 0; i < baiduInfos.size(); i++) {
			if (baiduInfos.get(i).getDeviceSSID().equals(baiduInfo.getDeviceSSID())) {
				baiduInfos.get(i).setAccessToken(baiduInfo.getAccessToken());
				hasInfo = true;
				break;
			}
		}
		if (!hasInfo) {
			baiduInfos.add(baiduInfo);
		}
		// getAllToken reads the keys accessToken, baiduName and deviceSSID, so the JSON Gson
		// produces for BindBaiduInfo must use those names for the round trip to keep its values.
		Gson gson = new Gson();
		String stringjson = gson.toJson(baiduInfos);

		Editor editor = mPreferences.edit();
		// The whole list is rewritten on every call.
		editor.putString("accesstoket", stringjson);
		editor.commit();
	}
	
	/**
	 * Static helpers need no instance; they open files through WDApplication.getInstance(), so
	 * they rely on that instance existing.
	 */
	public static void saveWebDiviceSn(String info){
		SharedPreferences sPreferences = WDApplication.getInstance().getSharedPreferences(WEB_DIVICESN_INFO, Context.MODE_PRIVATE);
		Editor editor = sPreferences.edit();
		editor.putString(WEB_DIVICESN_INFO_KEY, info);
		editor.commit();
	}

	/**
	 * One file holds both the serial info, under its own key, and the binding flag under
	 * "IS_BANDING".
	 */
	private static final String WEB_DIVICESN_INFO = "divice_sn_info";
	private static final String WEB_DIVICESN_INFO_KEY = "divice_sn_info_key";
	
	public static void saveBaiduLoginInfo(boolean isBangding){
		SharedPreferences sPreferences = WDApplication.getInstance().getSharedPreferences(WEB_DIVICESN_INFO, Context.MODE_PRIVATE);
		Editor editor = sPreferences.edit();
		editor.putBoolean("IS_BANDING", isBangding);
		editor.commit();
	}
	
	public static boolean getBaiduLoginInfo(){
		SharedPreferences sPreferences = WDApplication.getInstance().getSharedPreferences(WEB_DIVICESN_INFO, Context.MODE_PRIVATE);
		// False until saveBaiduLoginInfo has stored a value.
		return sPreferences.getBoolean("IS_BANDING", false);
	}
	
	/**
	 * The phone, password and login flag are each kept in a separate file named like its key.
	 */
	public static void saveGlUserPhone(String phone){
		SharedPreferences sPreferences = WDApplication.getInstance().getSharedPreferences(GL_USER_PHONE, Context.MODE_PRIVATE);
		Editor editor = sPreferences.edit();
		editor.putString(GL_USER_PHONE, phone);
		editor.commit();
	}
	
	public static String getGlUserPhone(){
		SharedPreferences sPreferences = WDApplication.getInstance().getSharedPreferences(GL_USER_PHONE, Context.MODE_PRIVATE);
		return sPreferences.getString(GL_USER_PHONE, "");
	}
	
	public static void saveGlUserPwd(String pwd){
		SharedPreferences sPreferences = WDApplication.getInstance().getSharedPreferences(GL_USER_PWD, Context.MODE_PRIVATE);
		Editor editor = sPreferences.edit();
		editor.putString(GL_USER_PWD, pwd);
		editor.commit();
	}
	
	public static String getGlUserPwd(){
		SharedPreferences sPreferences = WDApplication.getInstance().getSharedPreferences(GL_USER_PWD, Context.MODE_PRIVATE);
		return sPreferences.getString(GL_USER_PWD, "");
	}
	
	public static void saveGlUserIsLogin(boolean isLogin){
		SharedPreferences sPreferences = WDApplication.getInstance().getSharedPreferences(GL_USER_IS_LOGIN, Context.MODE_PRIVATE);
		Editor editor = sPreferences.edit();
		editor.putBoolean(GL_USER_IS_LOGIN, isLogin);
		editor.commit();
	}
	
	public static boolean getGlUserIsLogin(){
		SharedPreferences sPreferences = WDApplication.getInstance().getSharedPreferences(GL_USER_IS_LOGIN, Context.MODE_PRIVATE);
		// False when no login state has been saved.
		return sPreferences.getBoolean(GL_USER_IS_LOGIN, false);
	}
	

}
