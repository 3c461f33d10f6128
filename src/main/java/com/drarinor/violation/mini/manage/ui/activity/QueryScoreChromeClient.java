/*
 * Copies each page title that the WebView reports into the score-query screen's title text, after
 * the base class has handled it.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class QueryScoreChromeClient extends WebChromeClient{
    final QueryScoreProtocolActivity activity;

    QueryScoreChromeClient(QueryScoreProtocolActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.titleText.setText(title);
    }
}
