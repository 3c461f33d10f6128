/*
 * Wraps WebView.loadUrl for one fixed url in a Runnable, so the load happens whenever run is
 * called.
 */
package com.drarinor.violation.mini.manage.common.manager;

import android.webkit.WebView;

class LoadUrlRunnable implements Runnable {
    private final WebView webView;

    private final String url;

    LoadUrlRunnable(final WebView webView, final String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public void run() {
        webView.loadUrl(url);
    }
}
