/*
 * One-shot layout listener that decides whether a footer fits below a ScrollView's content. After
 * layout, it sums the heights of the scroll body's children except the last one. For ListView
 * children it uses ScreenUtil's list height. It then compares content plus footer with the screen
 * height minus 56dp. Depending on the result, it shows either the footer or a placeholder and
 * records the choice in FooterLayoutHelper.footerState.
 */
package com.drarinor.violation.mini.manage.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * The type Footer layout listener.
 */
class FooterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ListView listView;
    private final RelativeLayout footerLayout;
    private final RelativeLayout placeholderLayout;
    private final ScrollView scrollView;
    private final Activity activity;
    private int totalHeight;
    private int footerHeight;

    FooterLayoutListener(ScrollView mScrollView, ListView resultContentLV, Activity activity,
                         RelativeLayout footerLayout, RelativeLayout placeholderLayout) {
        this.scrollView = mScrollView;
        this.listView = resultContentLV;
        this.activity = activity;
        this.footerLayout = footerLayout;
        this.placeholderLayout = placeholderLayout;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {
        // Unregisters first so the measurement runs only once. removeOnGlobalLayoutListener exists
        // from Jelly Bean on, and older releases use the deprecated name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.scrollView.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
        } else {
            scrollView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
        }
        ViewGroup svBody = (ViewGroup) scrollView.getChildAt(0);
        int listViewHeight;
        LogUtil.debug("xxxxxx svBody" + scrollView.getMeasuredHeight());

        for (int i = 0; i < svBody.getChildCount() - 1; i++) {  // not count the footer layout
            if (svBody.getChildAt(i) instanceof ListView) {

                // The height comes from ScreenUtil.getListViewHeight on the constructor's
                // listView, not from the child's measured height.
                listViewHeight = ScreenUtil.getListViewHeight(listView);
                totalHeight += listViewHeight;
                LogUtil.debug("xxxxxx listViewHeight" + listViewHeight);
            } else {
                totalHeight += svBody.getChildAt(i).getMeasuredHeight();
                LogUtil.debug("xxxxxx " + i + " " + svBody.getChildAt(i).getMeasuredHeight());
            }
        }

        LogUtil.debug("xxxxxx totalHeight" + totalHeight);

        LogUtil.debug("xxxxxx screentHight" + ScreenUtil.getScreenHeight(activity));
        footerHeight = footerLayout.getHeight();
        LogUtil.debug("xxxxxx footerHeight" + footerHeight);
        // Example: a 1920 px screen, with 56dp converting to 168 px, content of 1500 and a footer
        // of 200 gives 1752 > 1700, so the footer is shown and footerState becomes 2. Otherwise
        // the placeholder shows and the state is 1.
        if (ScreenUtil.getScreenHeight(activity) - ScreenUtil.dpToPx(activity, 56.0F) > totalHeight + footerHeight) {
            placeholderLayout.setVisibility(View.GONE);
            footerLayout.setVisibility(View.VISIBLE);
            FooterLayoutHelper.footerState = 2;
        } else {
            placeholderLayout.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.INVISIBLE);
            FooterLayoutHelper.footerState = 1;
        }
    }

}
