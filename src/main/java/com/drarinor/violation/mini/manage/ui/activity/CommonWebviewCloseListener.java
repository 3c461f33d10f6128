/*
 * Close button for the general web screen: it clears the web view, steps its history back to the
 * first page, then finishes the activity held as context, which must be an Activity for the cast
 * to work.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.app.Activity;
import android.view.View;

class CommonWebviewCloseListener implements View.OnClickListener {
    final CommonWebviewActivity activity;

    CommonWebviewCloseListener(CommonWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearWebView();
        while (activity.webView.canGoBack()) {
            activity.webView.goBack();
        }
        ((Activity) activity.context).finish();
    }
}
