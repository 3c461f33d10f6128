/*
 * Handles a tap on one home-page banner image. It first reports the ad's Umeng event id through
 * MobclickAgent when one is set. Then, only while MainActivity.isActivityAlive is true and the ad
 * URL contains "http", it routes by the ad's action code: "1" opens the URL in the app's web view
 * through CommonWebviewManager, and "2" sends an ACTION_VIEW intent for it. Any other action code
 * ends the click with no further effect.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.drarinor.violation.mini.manage.common.manager.CommonWebviewManager;
import com.drarinor.violation.mini.manage.model.HomePageAd;
import com.drarinor.violation.mini.manage.ui.activity.MainActivity;
import com.drarinor.violation.mini.manage.util.IntentUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 广告栏点击监听
 *
 */
class AdClickListener implements View.OnClickListener {

    /**
     * Supplies the host activity for the analytics call and the web view, and starts the view
     * intent.
     */
    final HomeFragment fragment;

    private final HomePageAd ad;

    AdClickListener(HomeFragment fragment, HomePageAd ad) {
        this.fragment = fragment;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        String event = ad.getUmengEventId();
        // The analytics event is sent before the alive and URL checks, so it is recorded even when
        // the click goes no further.
        if (!TextUtils.isEmpty(event)) {
            MobclickAgent.onEvent(fragment.getActivity(), event);
        }
        if (MainActivity.isActivityAlive) {
            String url = ad.getUrl();
            // This is a substring test, so "http" anywhere in the URL passes, not only as a
            // prefix.
            if (TextUtils.isEmpty(url) || !url.contains("http")) {
                return;
            }
            if ("1".equals(ad.getAction())){
                CommonWebviewManager.openWebview(fragment.getActivity(), false, url, true, false, false, "");
                return;
            }

            if ("2".equals(ad.getAction())) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The intent is started only when IntentUtil.isIntentAvailable returns true;
                // otherwise the tap does nothing.
                if (IntentUtil.isIntentAvailable(fragment.getActivity(), intent)) {
                    fragment.startActivity(intent);
                }
                return;
            }

            if ("3".equals(ad.getAction())) {
                // no handling for this action
            }
        }
    }
}
