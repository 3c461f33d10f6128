package com.drarinor.violation.mini.manage.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.drarinor.violation.mini.manage.util.IntentUtil;
import com.drarinor.violation.mini.manage.util.file.CacheDirectory;

import java.io.File;

/**
 * Shows the page title and load progress, and lets a file field of the page take a photo or pick
 * an image; the choice comes back in the activity's onActivityResult with request code 3.
 */
class CommonWebChromeClient extends WebChromeClient {
    /**
     * The activity holds the pending callback and the camera path; host starts the chooser.
     */
    final CommonWebviewActivity activity;
    private final Activity host;

    CommonWebChromeClient(CommonWebviewActivity activity, Activity host) {
        this.activity = activity;
        this.host = host;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Progress 0 to 100 becomes 0 to 10000, the range of the window progress bar.
        activity.setProgress(progress * 100);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.titleView.setText(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // The activity answers with one Uri (or null), which is handed on as the page's file list.
        activity.fileCallback = new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
            }
        };
        // The name is unique to the millisecond. The path is stored so the result handler can find
        // the photo the camera writes.
        File photo = new File(CacheDirectory.ensureImageDir(), System.currentTimeMillis() + ".jpg");
        activity.cameraImagePath = photo.getAbsolutePath();
        Intent chooser = Intent.createChooser(IntentUtil.createPickIntent(), null);
        // Taking a photo is offered as one more choice beside the image pickers.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{IntentUtil.createCaptureIntent(photo)});
        host.startActivityForResult(chooser, 3);
        // Returning true means filePathCallback must be answered once, with null on cancel.
        // Otherwise the page's file field waits for it.
        return true;
    }
}
