/*
 * Shows a local HTML page from the app's assets in a WebView under a title bar. onCreate must call
 * initViews before setupWebView, because setupWebView writes to the title and save views that
 * initViews looks up. The back button is the only view given this activity as its click listener,
 * and it closes the screen.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;

/**
 * 驾驶证绑定协议页面
 */
public class BindProtocolActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;

    private ImageButton backButton;
    TextView titleView;
    private TextView saveView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackingInfo(this, getResources().getString(R.string.activity_binding_protocol));
        setContentView(R.layout.activity_binding_protocol);
        initViews();
        setupWebView();
    }

    private void setupWebView() {
        String detailUrl = "file:///android_asset/jiashizheng_info_proto.html";
        titleView.setText(MainApplication.getString2(R.string.binding_jiashizheng_protocol));
        // The save text in the title bar is hidden, so only the title and the back button show on
        // this page.
        saveView.setVisibility(View.GONE);
        BindProtocolChromeClient wvcc = new BindProtocolChromeClient(this);
        webView.setWebChromeClient(wvcc);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // JavaScript is enabled, and both clients are set before loadUrl so they are in place for
        // the first load of the asset page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BindProtocolProgressClient(this));
        webView.loadUrl(detailUrl);
    }

    /*
     * 初始化控件
     */
    private void initViews() {
        webView = (WebView) findViewById(R.id.wv_binding_protocol);
        titleView = (TextView) findViewById(R.id.tv_title);
        saveView = (TextView) findViewById(R.id.tv_save);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        // This is the only listener registration in the class, so onClick only ever receives the
        // back button's id here.
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }

}
