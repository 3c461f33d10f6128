/*
 * Keeps the score-query screen and passes it a progress value scaled by 100, so a progress of 45
 * becomes 4500.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class QueryScoreWebClient extends WebViewClient{
    final QueryScoreProtocolActivity activity;

    QueryScoreWebClient(QueryScoreProtocolActivity activity){
        this.activity = activity;
    }

    public void onProgressChanged(WebView view, int progress) {
        activity.setProgress(progress*100);
    }
}
