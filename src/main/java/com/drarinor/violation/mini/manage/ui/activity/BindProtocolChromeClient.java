/*
 * Copies each page title reported by the protocol web view into the activity's title view, after
 * the base client has handled it.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BindProtocolChromeClient extends WebChromeClient {
    final BindProtocolActivity activity;

    BindProtocolChromeClient(BindProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.titleView.setText(title);
    }
}
