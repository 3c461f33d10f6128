/*
 * Copies each page title that the WebView reports into the question screen's title view, after the
 * base class has handled it.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NormalQuestionChromeClient extends WebChromeClient{
    final NormalQuestionActivity activity;

    NormalQuestionChromeClient(NormalQuestionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.titleView.setText(title);
    }
}
