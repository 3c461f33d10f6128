/*
 * Shows an HTML page from the app's assets in a WebView under a title, with the layout's save text
 * hidden and the back button finishing the activity. onCreate calls initViews before initData
 * because initData uses the views that initViews finds. The WebView gets a QueryScoreChromeClient
 * and a QueryScoreWebClient, each built with this activity, and has JavaScript turned on.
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

public class QueryScoreProtocolActivity extends BaseActivity implements View.OnClickListener {
    TextView titleText;
    private TextView saveText;
    private WebView protocolWebView;
    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackingInfo(this, getResources().getString(R.string.activity_binding_protocol));
        setContentView(R.layout.activity_query_score_protocol);
        initViews();
        initData();
    }

    private void initData() {
        titleText.setText(MainApplication.getString2(R.string.binding_query_score_protocol));
        // This screen gives the save text no click listener, so it is removed from the layout.
        saveText.setVisibility(View.GONE);
        QueryScoreChromeClient wvcc = new QueryScoreChromeClient(this);
        protocolWebView.setWebChromeClient(wvcc);
        WebSettings settings = protocolWebView.getSettings();
        // Together these lay the page out at its own viewport width and then zoom out so it fits
        // the screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        protocolWebView.getSettings().setJavaScriptEnabled(true);
        protocolWebView.setWebViewClient(new QueryScoreWebClient(this));
        // The page is read from the app's bundled assets folder, not from the network.
        protocolWebView.loadUrl("file:///android_asset/jiashizheng_info_proto.html");

    }

    private void initViews() {
        protocolWebView = (WebView) findViewById(R.id.wv_binding_protocol);
        titleText = (TextView) findViewById(R.id.tv_title);
        saveText = (TextView) findViewById(R.id.tv_save);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            default:
                break;
        }
    }
}
