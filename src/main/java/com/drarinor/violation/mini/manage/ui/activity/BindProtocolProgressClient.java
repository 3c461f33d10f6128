/*
 * Multiplies the progress by 100 before passing it to the activity's setProgress, so 45 becomes
 * 4500 and 100 becomes 10000.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BindProtocolProgressClient extends WebViewClient {
    final BindProtocolActivity activity;

    BindProtocolProgressClient(BindProtocolActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(WebView view, int progress) {
        activity.setProgress(progress * 100);
    }
}
