package com.drarinor.violation.mini.manage.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.drarinor.violation.mini.manage.util.IntentUtil;

/**
 * Hands a download started by the page to an app that can open its address, such as a browser.
 */
class WebDownloadListener implements DownloadListener {
    final CommonWebviewActivity activity;

    WebDownloadListener(CommonWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Without this check startActivity would throw ActivityNotFoundException when no app
        // handles the address. In that case the download is dropped without a message.
        if (IntentUtil.isIntentAvailable(activity, intent)) {
            activity.startActivity(intent);
        }
    }
}
