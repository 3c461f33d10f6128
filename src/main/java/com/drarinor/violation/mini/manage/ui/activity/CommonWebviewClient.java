/*
 * Drives the general web screen's views from page-load events and decides how links are handled.
 * onPageStarted clears the failure flag and sets the title, and onReceivedError sets the flag and
 * shows the empty view. onPageFinished hides the loading view and reveals the page only if no
 * error arrived in between.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarinor.violation.mini.manage.common.manager.CommonWebviewManager;
import com.drarinor.violation.mini.manage.util.LogUtil;

class CommonWebviewClient extends WebViewClient {
    final CommonWebviewActivity activity;
    /**
     * True from an error until the next page start; onPageFinished reads it to decide whether the
     * page is shown.
     */
    private boolean loadFailed;

    CommonWebviewClient(CommonWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // On finish, the web view is shown again, unless an error has shown the empty view.
        activity.loadingView.setVisibility(View.GONE);
        if (!loadFailed) {
            activity.emptyHintView.setVisibility(View.GONE);
            activity.webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
        loadFailed = false;
        // The title is looked up in the activity's titleUrls list, and an empty result leaves the
        // current title unchanged.
        String title = CommonWebviewManager.findTitleByUrl(activity.titleUrls, url, true);

        if (!TextUtils.isEmpty(title)) {
            activity.titleView.setText(title);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        LogUtil.error(CommonWebviewActivity.TAG, description);
        loadFailed = true;
        activity.showEmptyView();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean flag = true;

        if (!TextUtils.isEmpty(url)) {
            // Recomputed for every intercepted link: it is true only while the link contains
            // eventOrderDetail.
            activity.closeWebOnBack = url.contains("eventOrderDetail");
        }
        if (!TextUtils.isEmpty(activity.resolvedUrl) && !TextUtils.isEmpty(url)) {
            String baseUrl = CommonWebviewManager.getBaseUrl(url);

            // A link whose base URL matches the resolved URL turns finishOnBack on, and nothing in
            // this class turns it off again.
            if (activity.resolvedUrl.equals(baseUrl)) {
                activity.finishOnBack = true;
            }
        }
        // Mail, map and phone links open in another app through ACTION_VIEW and are reported as
        // handled. All other links get the base client's answer.
        if (url.startsWith("mailto:") || url.startsWith("geo:")
                || url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } else {
            flag = super.shouldOverrideUrlLoading(view, url);
        }
        return flag;
    }
}
