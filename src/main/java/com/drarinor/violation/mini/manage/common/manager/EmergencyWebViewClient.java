/*
 * Keeps navigation inside the held WebView by loading every requested URL itself and returning
 * true. On a load error it stops loading and shows a page bundled in the app's assets instead.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 紧急救援功能处理
 * class EmergencyWebViewClient
 */
class EmergencyWebViewClient extends WebViewClient {
	private final WebView webView;
	EmergencyWebViewClient(WebView webView) {
		super();
		this.webView = webView;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		webView.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		view.stopLoading();
		webView.loadUrl("file:///android_asset/emergency_order_help.html");
	}

}
