/*
 * Hosts a WebView that shows either an address built from the configured base URL or a local HTML
 * file, and links the page to native features. initJavaScript registers a CarJavaScript bridge
 * under the name "myjavascript" and passes it jsCallback. The protected methods below each reply
 * to the page through a CommonWebviewManager helper. Results from screens opened for the page come
 * back in onActivityResult, which uses the saved payResultParams, loginResultParams or
 * fileCallback to answer the matching call. Back handling walks the web history unless
 * closeWebOnBack or finishOnBack changes it, and an error view can be placed in front of the page.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.manager.CarJavaScript;
import com.drarinor.violation.mini.manage.common.manager.CommonWebviewManager;
import com.drarinor.violation.mini.manage.common.manager.ProgressDialogManager;
import com.drarinor.violation.mini.manage.common.storage.UrlConfig;
import com.drarinor.violation.mini.manage.common.task.RefreshUserTask;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.pay.PayLauncher;
import com.drarinor.violation.mini.manage.pay.PayManager.PayType;
import com.drarinor.violation.mini.manage.util.AppUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonWebviewActivity extends BaseActivity {
    static final String TAG = CommonWebviewActivity.class.getSimpleName();
    public WebView webView;
    TextView titleView;
    View loadingView;
    private View emptyView;
    View emptyHintView;
    private ImageButton shareButton;
    private LinearLayout webContainer;// webview容器
	private CommonWebviewManager.ShareableObj shareableObj;
	private boolean isPush = false;
    /**
     * This is the default page path; onCreate passes it through resolveUrl before loading it.
     */
    String url = (UrlConfig.getBaseUrl() + "/source/item1.jsp");
    ProgressDialog progressDialog3 = null;
    ValueCallback<Uri> fileCallback;
    String cameraImagePath = null;
    Context context = this;
    boolean isEmptyViewShown = false;
    /**
     * When history exists, back calls resetAfterBack if closeWebOnBack is set, closes the screen
     * if finishOnBack is set, and otherwise goes back one page.
     */
    boolean closeWebOnBack = false;

    String resolvedUrl = "";
    boolean finishOnBack = false;

	private String orderNo = "";
	private String payType = "";

    /**
     * These keep the page's call params while another screen is open, so the later reply reaches
     * the same page callback.
     */
    private Map<String, Object> payResultParams = new HashMap();
    private Map<String, Object> loginResultParams = new HashMap();

	List<CommonWebviewManager.TitleUrl> titleUrls = new ArrayList<CommonWebviewManager.TitleUrl>();
	private boolean isShareable = false;
	public boolean isNetworkReady = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
		setTrackingInfo(this, getResources().getString(R.string.activity_webview));
		// Android requires window features to be requested before setContentView, so this call
		// must stay ahead of the layout inflation.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_common_webview);
		resolvedUrl = "";
        finishOnBack = false;
        titleView = (TextView) findViewById(R.id.tv_title);
        loadingView = findViewById(R.id.view_loading);
        emptyHintView = findViewById(R.id.view_empty);
        shareButton = (ImageButton) findViewById(R.id.ib_right);
        webContainer = (LinearLayout) findViewById(R.id.common_web);
        webView = (WebView) findViewById(R.id.wb_body);// 加载webview
        isPush = getIntent().getBooleanExtra("isPush", false);
        // The bridge is added before the first loadUrl, so the first page can already call it.
        initJavaScript();
        titleView.setText("");
        url = CommonWebviewManager.resolveUrl(this, url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setGeolocationEnabled(true);
        //设置可以弹出新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // The agent string is built from the WebView's own default agent and then replaces it.
        String userDefinedAgent = CommonWebviewManager.appendUserAgent(this, webSettings.getUserAgentString());
        webSettings.setUserAgentString(userDefinedAgent);
        bindWebClients();
        boolean isLocalHtml5 = getIntent().getBooleanExtra("isLocalHtml5", false);
        // resolvedUrl comes from url before any "file:" prefix is added below.
        resolvedUrl = CommonWebviewManager.getBaseUrl(url);
        if (isLocalHtml5) {// 如果选择加载本地的html5页面
            if (!"".equals(url)) {
				url = "file:" + url;
                webView.loadUrl(url);
			} else {
                String path = "file:///android_asset/" + getIntent().getStringExtra("url");
				webView.loadUrl(path);
			}
		} else {
			webView.loadUrl(url);
		}
        initShareButton();
    }

	/**
	 * 初始化是否有分享按钮和分享内容
	 */
	private void initShareButton() {
		Intent intent = getIntent();
        isShareable = intent.getBooleanExtra("isShareable", false);
		// 接收传入的分享标志和分享内容
		if (isShareable) {
            shareableObj = (CommonWebviewManager.ShareableObj) intent.getSerializableExtra("shareableObj");
		}
		// 根据分享标志，决定是否显示分享按钮以及分享内容
		if (isShareable && shareableObj != null) {
			shareButton.setVisibility(View.VISIBLE);
		} else {
			shareButton.setVisibility(View.GONE);
		}
	}

    private void bindWebClients() {
        webView.setDownloadListener(new WebDownloadListener(this));
        webView.setWebChromeClient(new CommonWebChromeClient(this, this));
        webView.setWebViewClient(new CommonWebviewClient(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initJavaScript() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(
                new CarJavaScript(this, handler, jsCallback), "myjavascript");
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is removed from its container and cleared of child views before destroy
            // is called on it.
            webContainer.removeAllViews();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    public void onClick(View v) { // 页面上的按钮点击事件
        switch (v.getId()) {
			case R.id.ib_back:
                // For a push launch, SplashActivity is started first, and the normal back handling
                // still runs afterwards.
                if (isPush) {
                    navigateTo(this, SplashActivity.class);
                }
                if (webView.canGoBack()) { // 当webview可以返回上一个页面时
                    if (closeWebOnBack) {
                        resetAfterBack();
                    } else if (finishOnBack) {
                        finish();
                    } else {
                        webView.goBack();
                    }
                } else {
                    finish();
                }
                break;
		default:
			break;
		}
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This branch covers every key except back while the error view is shown. Back with
        // history uses the same three-way choice as onClick, and back after a push opens the
        // splash screen and closes. Both back branches return false; other keys return the result
        // of super.
        if (keyCode != KeyEvent.KEYCODE_BACK || !isEmptyViewShown) {
            boolean handled = false;
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                if (closeWebOnBack) {
                    resetAfterBack();
                } else if (finishOnBack) {
                    finish();
                } else {
                    webView.goBack();
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK && isPush) {
                navigateTo(this, SplashActivity.class);
                finish();
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
            return handled;
        }
        // While the error view is shown, back clears the container, rewinds the history and closes
        // the screen.
        clearWebView();
        while (webView.canGoBack()) {
            if (closeWebOnBack) {
                resetAfterBack();
            } else if (finishOnBack) {
                finish();
            } else {
                webView.goBack();
            }
        }
        finish();
        return false;
	}

    private void navigateTo(Context context, Class<?> clazz) {
        CommonWebviewManager.startActivityClass(context, clazz);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // A result without a non-empty "pay_result" extra is routed by request code; one with it
        // sends an order status reply to the page.
        if (data == null || data.getExtras() == null || TextUtils.isEmpty(data.getExtras().getString("pay_result"))) {
            if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
                handleImagePick(data);
            } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
                String isPayStr = data != null ? data.getStringExtra("isPaySuccessed") : null;
                if ("true".equals(isPayStr) && created) {
                    finish();
                }
            } else if (requestCode == 3) {
                if (fileCallback != null) {
                    // The picked Uri is used when present. An OK result with no data falls back to
                    // the file at cameraImagePath if it exists, and sends a media scan broadcast
                    // for it.
                    Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
                    if (result == null && data == null && resultCode == Activity.RESULT_OK) {
                        File cameraFile = new File(this.cameraImagePath);
                        if (cameraFile.exists()) {
                            result = Uri.fromFile(cameraFile);
                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", result);
                            sendBroadcast(intent);
                        }
                    }
                    // The callback receives null on cancel and is cleared afterwards, so it
                    // answers only once.
                    fileCallback.onReceiveValue(result);
                    fileCallback = null;
                }
            } else if (requestCode == 105) {
                // Result code 1004 is reported to the page as success; any other code is reported
                // as failure.
                sendResultToPage(loginResultParams, resultCode == 1004);
            }
        } else {
            String result;
            // "success" sends tradeStatus "1" and refreshes user data; any other value sends "2".
            // orderNo and payType come from the fields saved when payment started.
            if ("success".equals(data.getExtras().getString("pay_result"))) {
                result = "1";
                new RefreshUserTask().execute();
            } else {
                result = "2";
            }

            Map<String, Object> sendToWeb = new HashMap();
            sendToWeb.put("orderNo", orderNo);
            sendToWeb.put("tradeStatus", result);
            sendToWeb.put("payType", payType);
            callPageWithParams(payResultParams, sendToWeb);
        }
	}

    private void sendResultToPage(Map<String, Object> params, boolean success) {
        CommonWebviewManager.respondWithAccountId(params, webView, success);
    }

    private void handleImagePick(Intent data) {
        CommonWebviewFileCallback resultCallback = new CommonWebviewFileCallback(this, data);
        if (progressDialog3 == null || !progressDialog3.isShowing()) {
            progressDialog3 = ProgressDialogManager.showProgressDialog(this, "", "正在处理图片");
        }
        CommonWebviewManager.compressPicture(this, data, resultCallback);
    }

	CarJavaScript.ResultCallback jsCallback = new CommonWebviewJsCommandHandler(this);

	/**
	 * 向js传递结果
	 */
	final void sendJsResult(Map<String, Object> param) {
        CommonWebviewManager.respondWithNetStat(param, context, webView);
    }

	/**
	 * Clears the previous payment state, posts the page's "data" map and replies by response code.
	 * "4001" sends status "4", and any code other than "1000" sends "3". "1000" with a known pay
	 * type starts payment, while an unknown type sends "3". Any exception also sends "3" with an
	 * empty order id and pay type.
	 */
	protected void handlePayResponse(Map<String, Object> params) {
		payResultParams.clear();
		orderNo = "";
		payType = "";
		try {
            Map dataMap = (Map) params.get("data");
			// An empty data map sends no request and no reply to the page.
			if (dataMap.size() >= 1) {
                BaseResponse baseResponse = CommonWebviewManager.postRequest(dataMap);
				if ("4001".equals(baseResponse.getCode())) {
					String orderId = null;
					String payType = null;
					Map<String, Object> datas = baseResponse.getData();
					payType = datas.get("payType") == null ? "" : datas.get("payType").toString();
					orderId = datas.get("orderId") == null ? "" : datas.get("orderId").toString();
					notifyPayStatus(orderId, "4", payType, params);
				} else if (!"1000".equals(baseResponse.getCode())) {
					// 接口可以连通，但是请求返回的结果不是1000
					notifyPayStatus("", "3", "", params);
				} else {
					// 下单成功
					Map<String, Object> datas = baseResponse.getData();
					String payType1 = datas.get("payType") == null ? "" : datas.get("payType").toString();
					String orderId1 = datas.get("orderId") == null ? "" : datas.get("orderId").toString();
					Object paySign = datas.get("paySign") == null ? "" : datas.get("paySign");
					boolean havePayParams = false;
					PayType paymentType = null;
					// 解析传回dataMap里的支付方式，银联 or 支付宝 or 微信
					int paymentTypeInt = AppUtils.CastUtils.parseIntOrDefault(payType1, 0);
					if (PayType.UNION.code() == paymentTypeInt) {
						paymentType = PayType.UNION;
						havePayParams = true;
					} else if (PayType.ALIPAY.code() == paymentTypeInt) {
						paymentType = PayType.ALIPAY;
						havePayParams = true;
					} else if (PayType.WXPAY.code() == paymentTypeInt) {
						paymentType = PayType.WXPAY;
						havePayParams = true;
					}
					if (!havePayParams) {
						notifyPayStatus(orderId1, "3", payType1, params);
					} else {
						new PayLauncher(context,
										paymentType,
										paySign,
										orderId1, new CommonWebviewPayCallback(this, orderId1, payType1, params)).pay();
						// These are saved after pay() starts, so the status sent from
						// onActivityResult goes to this call's params with this order id and pay
						// type.
						payResultParams.putAll(params);
						orderNo = orderId1;
						payType = payType1;
					}
				}
			}
		} catch (Exception e) {
            LogUtil.error(TAG, e);
			notifyPayStatus("", "3", "", params);
		}
	}

    /**
     * Builds a reply with the keys orderNo, tradeStatus and payType, and sends it with the
     * original call's params.
     */
    final void notifyPayStatus(String orderNo, String tradeStatus, String payType, Map<String, Object> params) {
        Map<String, Object> infos = new HashMap();
        infos.put("orderNo", orderNo);
        infos.put("tradeStatus", tradeStatus);
        infos.put("payType", payType);
        callPageWithParams(params, infos);
    }

    protected void loginMssbc(Map<String, Object> params) {
        loginResultParams.clear();
        // These params are kept for the reply onActivityResult sends under request code 105.
        loginResultParams.putAll(params);
        CommonWebviewManager.startLoginActivity(context);
    }

    protected void callNativeResult(Map<String, Object> object) { // 调用app端的车辆列表
        CommonWebviewManager.respondWithCarList(context, webView, object);
    }

    protected void callPageWithParams(Map<String, Object>
                                              params, Map<String, Object> paramMap) { // 向app调用h5页面
        CommonWebviewManager.respondWithParams(context, webView, params, paramMap);
    }

    protected void sendToWebView(Map<String, Object> params) {
        CommonWebviewManager.respondWithRequestResult(webView, params);
    }

    protected void notifyShare(Map<String, Object> params) {
        CommonWebviewManager.respondWithResult(context, params, webView);
    }

    // 不做处理
    final void ignoreJsCall(Map map) {}

    protected void callbackRequest(Map<String, Object> params) {
        CommonWebviewManager.respondWithUserInfo(context, webView, params);
    }

    public void postToWebView(Map param) {
        // Posting to the WebView's queue runs the task on the main thread, whatever thread calls
        // this method.
        webView.post(new CommonWebviewMapTask(this, param));
    }

	protected void showEmptyView() {
		LinearLayout container = (LinearLayout) webView.getParent();
		if (container != null) {
			// Setting isEmptyViewShown makes the back key clear and close the screen instead of
			// walking the history.
			isEmptyViewShown = true;
			createEmptyView();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(container.getLayoutParams().width,
					container.getLayoutParams().height);
			// The view is first detached from any earlier parent so it can be added again at index
			// 0, sized to the container's layout params.
			if (emptyView.getParent() != null) {
				((ViewGroup) emptyView.getParent()).removeView(emptyView);
			}
			container.addView(emptyView, 0, layoutParams);
		}
	}

	protected void hideEmptyView() {
		LinearLayout container = (LinearLayout) webView.getParent();
		if (container != null) {
			// Index 0 is removed only when the container holds more than one child, meaning the
			// error view sits in front of the WebView.
			if (container.getChildCount() > 1) {
				container.removeViewAt(0);
			}
		}
	}

	protected void clearWebView() {
		LinearLayout container = (LinearLayout) webView.getParent();
        container.removeAllViewsInLayout();
	}

	protected void createEmptyView() {
		// The error view is inflated once and reused; its back button uses
		// CommonWebviewCloseListener and its action button uses CommonWebviewRetryListener.
		if (emptyView == null) {
			emptyView = View.inflate(this, R.layout.vg_webview_empty_view, null);
			ImageButton backBtn = (ImageButton) emptyView.findViewById(R.id.ib_back);
			backBtn.setOnClickListener(new CommonWebviewCloseListener(this));
			TextView emptyText = (TextView) emptyView.findViewById(R.id.tv_emptyText1);
			Button emptyActionBtn = (Button) emptyView.findViewById(R.id.btn_emptyAction);
			ImageView emptyIcon = (ImageView) emptyView.findViewById(R.id.iv_emptyIcon);
			emptyText.setText(MainApplication.getString2(R.string.net_error));
			emptyActionBtn.setText(MainApplication.getString2(R.string.net_refresh));
			emptyIcon.setImageResource(R.drawable.img_iv_vg_common_empty_view_net_work_error);
			emptyText.setVisibility(View.VISIBLE);
			emptyActionBtn.setVisibility(View.VISIBLE);
			emptyActionBtn.setOnClickListener(new CommonWebviewRetryListener(this));
		}
	}

    private void resetAfterBack() {
        // closeWebOnBack is cleared first, so the next back press takes the normal history path.
        closeWebOnBack = false;
        CommonWebviewManager.openOrderList(context);
    }
}
