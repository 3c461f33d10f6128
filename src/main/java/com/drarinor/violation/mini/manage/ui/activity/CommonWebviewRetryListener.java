package com.drarinor.violation.mini.manage.ui.activity;

import android.view.View;

class CommonWebviewRetryListener implements View.OnClickListener {
    final CommonWebviewActivity activity;

    CommonWebviewRetryListener(CommonWebviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Resets the error state and shows loading before reloading; onPageFinished shows the page
     * again.
     */
    @Override
    public void onClick(View v) {
        activity.hideEmptyView();
        activity.isEmptyViewShown = false;
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.webView.setVisibility(View.GONE);
        activity.webView.reload();
    }
}
