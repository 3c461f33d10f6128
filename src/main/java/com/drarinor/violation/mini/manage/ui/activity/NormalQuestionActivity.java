/*
 * Shows a help page bundled in the app's assets inside a WebView, with the title text cleared.
 * onCreate binds the views, then loadPageUrl installs the chrome and web clients, enables
 * JavaScript and wide-viewport layout, and loads the asset URL. The back button finishes the
 * activity.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;

public class NormalQuestionActivity extends BaseActivity {

    WebView webView;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_question);
        setTrackingInfo(this, getResources().getString(R.string.activity_normal_question));
        bindViews();
        loadPageUrl("file:///android_asset/nomal_question.html");
    }

    private void loadPageUrl(String url) {
        NormalQuestionChromeClient mWebChromClient = new NormalQuestionChromeClient(this);
        webView.setWebChromeClient(mWebChromClient);
        //setting
        WebSettings webSettings = webView.getSettings();
        // Wide viewport with overview mode makes a page wider than the screen start zoomed out to
        // fit its width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new NormalQuestionWebClient(this));
        webView.loadUrl(url);
    }

    private void bindViews() {
        webView = (WebView) findViewById(R.id.wv_normalQuestion);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("");
    }

    /**
     * Only the back button is handled; clicks from other ids do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
        }
    }

}
