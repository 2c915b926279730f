package com.SelvoTro.BaiduCloud.baidu;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.ThirdPartyRelated.baiduCloudStorage.BaiduDialogError;
import valsadex.ThirdPartyRelated.baiduCloudStorage.BaiduException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * OAuth 2.0 client of the cloud account: authorize shows the sign-in page and gives back an
 * authorization code, newDialogGetAccessToken trades that code for the access token.
 */
public class Baidu {

	public static final String OAUTH_HOST = "https://openapi.baidu.com/oauth/2.0/";
	public static final String REDIRECT_URI = "oob";
	/** Where the sign-in page sends the browser with its answer when REDIRECT_URI is "oob". */
	public static final String SUCCESS_URI = "http://openapi.baidu.com/oauth/2.0/login_success";

	private final String mClientId;
	private final Context mContext;

	public Baidu(String clientId, Context context) {
		mClientId = clientId;
		mContext = context;
	}

	public String getAuthorizeUrl(boolean isForceLogin, boolean isConfirmLogin) {
		return OAUTH_HOST + "authorize?response_type=code&display=mobile"
				+ "&client_id=" + Uri.encode(mClientId)
				+ "&redirect_uri=" + REDIRECT_URI
				+ "&scope=" + Uri.encode("basic netdisk")
				+ (isForceLogin ? "&force_login=1" : "")
				+ (isConfirmLogin ? "&confirm_login=1" : "");
	}

	/**
	 * Shows the sign-in page; the listener gets the authorization code as "code".
	 */
	public void authorize(Activity activity, boolean isForceLogin, boolean isConfirmLogin,
			BaiduDialog.BaiduDialogListener listener) {
		LogWD.writeMsg(this, 524288, "authorize()");
		new BaiduDialog(activity, getAuthorizeUrl(isForceLogin, isConfirmLogin), listener).show();
	}

	/**
	 * Asks the token address for the access token of the code, off the main thread; the listener
	 * is called on the activity's main thread with the answer's fields (access_token, expires_in,
	 * refresh_token, scope, session_key, session_secret).
	 */
	public void newDialogGetAccessToken(Activity activity, final String code,
			final BaiduDialog.BaiduDialogListener listener) {
		LogWD.writeMsg(this, 524288, "newDialogGetAccessToken()");
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		final String clientSecret = ProcessBaiduAuth.CLIENT_SECRET;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String url = OAUTH_HOST + "token?grant_type=authorization_code"
						+ "&code=" + Uri.encode(code)
						+ "&client_id=" + Uri.encode(mClientId)
						+ "&client_secret=" + Uri.encode(clientSecret)
						+ "&redirect_uri=" + REDIRECT_URI;
				Runnable answer;
				try {
					final Bundle values = parseJson(httpGet(url));
					final String error = values.getString("error");
					if (error == null) {
						answer = new Runnable() {
							public void run() {
								listener.onComplete(values);
							}
						};
					} else {
						answer = new Runnable() {
							public void run() {
								listener.onBaiduException(new BaiduException(error, values.getString("error_description")));
							}
						};
					}
				} catch (final IOException e) {
					answer = new Runnable() {
						public void run() {
							listener.onError(new BaiduDialogError(e.toString(), -1, url));
						}
					};
				} catch (final JSONException e) {
					answer = new Runnable() {
						public void run() {
							listener.onBaiduException(new BaiduException("invalid_response", e.getMessage()));
						}
					};
				}
				mainHandler.post(answer);
			}
		}).start();
	}

	private static String httpGet(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in == null) {
				throw new IOException("HTTP " + status);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	static Bundle parseJson(String json) throws JSONException {
		JSONObject object = new JSONObject(json);
		Bundle values = new Bundle();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			values.putString(key, object.optString(key));
		}
		return values;
	}

	/**
	 * The answer carried in a redirect address, from its query and its fragment.
	 */
	static Bundle parseUrl(String url) {
		int start = url.indexOf('?');
		int hash = url.indexOf('#');
		if (start < 0 || (hash >= 0 && hash < start)) {
			start = hash;
		}
		return BaiduDialog.parse(start < 0 ? null : url.substring(start + 1).replace('#', '&'));
	}
}
