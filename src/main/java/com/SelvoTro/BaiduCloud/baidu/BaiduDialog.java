/*
 * Loads the sign-in address in a full-screen web view and checks every navigation. Only an address
 * starting with Baidu.SUCCESS_URI is stopped; its query and fragment are parsed into values. The
 * result goes to at most one listener method: onComplete, onBaiduException, onCancel (for
 * access_denied or the back key), or onError when a page fails to load. mAnswered makes the first
 * of these win and ignores the rest.
 */
package com.SelvoTro.BaiduCloud.baidu;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.ThirdPartyRelated.baiduCloudStorage.BaiduDialogError;
import valsadex.ThirdPartyRelated.baiduCloudStorage.BaiduException;

/**
 * The cloud's sign-in page in a web view. When the page sends the browser to the redirect address,
 * the answer in that address (code or token, or error) goes to the BaiduDialogListener and the
 * dialog closes.
 */
public class BaiduDialog extends Dialog {

	public interface BaiduDialogListener {
		void onComplete(Bundle values);

		void onBaiduException(BaiduException e);

		void onError(BaiduDialogError e);

		void onCancel();
	}

	private final String mUrl;
	private final BaiduDialogListener mListener;
	/**
	 * Set by the first answer. Later redirects, errors or back presses then do nothing.
	 */
	private boolean mAnswered = false;

	public BaiduDialog(Context context, String url, BaiduDialogListener listener) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mUrl = url;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return handleRedirect(url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				answerError(new BaiduDialogError(description, errorCode, failingUrl));
			}
		});
		setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		webView.loadUrl(mUrl);
	}

	/**
	 * @return true when url is the redirect address and has been answered
	 */
	public boolean handleRedirect(String url) {
		LogWD.writeMsg(this, 524288, "handleRedirect() url = " + url);
		// Any other address returns false, so the web view goes on loading it.
		if (url == null || !url.startsWith(Baidu.SUCCESS_URI)) {
			return false;
		}
		Bundle values = Baidu.parseUrl(url);
		String error = values.getString("error");
		if (error == null) {
			answer(values, null);
		} else if ("access_denied".equals(error)) {
			answerCancel();
		} else {
			answer(null, new BaiduException(error, values.getString("error_description")));
		}
		return true;
	}

	private void answer(Bundle values, BaiduException e) {
		if (mAnswered) {
			return;
		}
		mAnswered = true;
		// The dialog is dismissed before the listener runs, so the listener never sees it still
		// showing.
		dismiss();
		if (e == null) {
			mListener.onComplete(values);
		} else {
			mListener.onBaiduException(e);
		}
	}

	private void answerError(BaiduDialogError e) {
		if (mAnswered) {
			return;
		}
		mAnswered = true;
		dismiss();
		mListener.onError(e);
	}

	private void answerCancel() {
		if (mAnswered) {
			return;
		}
		mAnswered = true;
		dismiss();
		mListener.onCancel();
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back handling; answerCancel does the dismiss.
		answerCancel();
	}

	static Bundle parse(String query) {
		Bundle values = new Bundle();
		if (query != null) {
			// For example, code=a%20b&x gives code = "a b". The pair x has no '=' and is dropped,
			// as are pairs with an empty key. A repeated key keeps its last value.
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
				}
			}
		}
		return values;
	}
}
