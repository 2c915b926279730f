/*
 * Shows a bundled HTML help page in a WebView with back, forward and refresh buttons. Each onStart
 * reloads the help page and marks the history to be cleared once that page finishes, and onStop
 * swaps in empty content. Every page finish posts a message to mHandler, which sets the back and
 * forward buttons from the WebView's own history, so the buttons always follow what the WebView
 * can do.
 */
package com.SelvoTro.setting.smarthdd;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.App;

public class MoreHelpActivity extends Activity implements View.OnClickListener{
	/**
	 * onPageFinished compares this exact string against the finished URL, so any change here must
	 * match what the WebView reports for the asset.
	 */
	private String URL = "file:///android_asset/help/help.html";
	private ColorImageView backRl;
	private Button feedBackBtn;
	private WebView helpView;
	private MyWebClient webClient;
	private MyWebChromeClient client;
	private Button previousBtn;
	private Button nextBtn;
	private Button refreshBtn;
	/**
	 * Set on each onStart and cleared by the first finish of the help URL after that, so the
	 * history is reset only once per visible session.
	 */
	private boolean clearHistoryPending;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_help);
		initView();
		setListener();
	}
	
	@Override
	protected void onStop() {
		// Blanks the page while the activity is not visible; onStart loads the help page again, so
		// each return starts from the first page.
		helpView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		super.onStop();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Set before loadUrl so the finish of this load sees it; any earlier history, such as the
		// blank page from onStop, is then dropped and back stays disabled on the start page.
		clearHistoryPending = true;
		helpView.loadUrl(URL);
	}
	
	private void setListener() {
		backRl.setOnClickListener(this);
		feedBackBtn.setOnClickListener(this);
		previousBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
	}

	private void initView() {
		backRl = (ColorImageView) findViewById(R.id.btn_helpview_back);
		feedBackBtn = (Button) findViewById(R.id.more_feedback_btn);
		
		helpView = (WebView) findViewById(R.id.more_help_web);
		helpView.getSettings().setJavaScriptEnabled(true);
		client = new MyWebChromeClient();
		webClient = new MyWebClient();
		helpView.setWebChromeClient(client);
		helpView.setWebViewClient(webClient);
		
		previousBtn = (Button) findViewById(R.id.more_help_previous);
		nextBtn = (Button) findViewById(R.id.more_help_next);
		refreshBtn = (Button) findViewById(R.id.more_help_refresh);
		// Both stay disabled until the first page finish posts to mHandler.
		previousBtn.setEnabled(false);
		nextBtn.setEnabled(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_helpview_back:
			finish();
			break;
		case R.id.more_help_previous:
			goPreviousUrl();
			break;
		case R.id.more_help_next:
			goNextUrl();
			break;
		case R.id.more_help_refresh:
			goRefresh();
			break;
		default:
			break;
		}
	}
	
	private void goRefresh() {
		// Reload runs as page JavaScript, which works only because JavaScript is enabled in
		// initView.
		helpView.loadUrl("javascript:location.reload()");
	}

	private void goPreviousUrl() {
		helpView.goBack();
	}
	
	private void goNextUrl() {
		helpView.goForward();
	}
	
	// Updates the back/forward buttons after a page has finished loading
	private Handler mHandler = new Handler() {
		// The message content is ignored; any message re-reads the history, including after
		// clearHistory has emptied it.
		public void handleMessage(Message msg) {
			if (helpView.canGoBack()) {
				previousBtn.setEnabled(true);
			} else {
				previousBtn.setEnabled(false);
			}
			if (helpView.canGoForward()) {
				nextBtn.setEnabled(true);
			} else {
				nextBtn.setEnabled(false);
			}
		};
	};
	
	private class MyWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this WebView and true is returned, so navigation stays here
			// and enters the history used by back and forward.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Only the help URL clears history, so a link page that finishes first leaves the flag
			// set until the help page itself loads.
			if (clearHistoryPending && URL.equals(url)) {
				view.clearHistory();
				clearHistoryPending = false;
			}
			App.sendCommandHandlerEmptyMessage(mHandler, 0);
		}
	}
	
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}
}
