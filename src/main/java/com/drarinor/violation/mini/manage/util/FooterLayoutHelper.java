package com.drarinor.violation.mini.manage.util;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class FooterLayoutHelper {

    /**
     * -1 until the first layout pass. The listener sets 2 when the footer is shown and 1 when the
     * placeholder is shown.
     */
    public static int footerState = -1;

    /**
     * Attach footer listener to the given ScrollView to show the footer when the content fits on screen,
     * or the placeholder otherwise.
     *
     * @param activity          the activity
     * @param scrollView        the ScrollView to attach
     * @param placeholderLayout the placeHolderLayout needs to show up or hide at bottom of detail
     * @param footerLayout      the layout to show at bottom of detail
     * @param listView          the ListView which would summarize violation info
     */
    public static void attachFooterListener(Activity activity, ScrollView scrollView,
                                            RelativeLayout placeholderLayout, RelativeLayout footerLayout,
                                            ListView listView) {
        // Both views stay hidden until measured. The footer is INVISIBLE rather than GONE so that
        // it still gets a height the listener can read.
        placeholderLayout.setVisibility(View.GONE);
        footerLayout.setVisibility(View.INVISIBLE);
        scrollView.requestLayout();

        // The listener removes itself on its first call, so the decision is made once per attach.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener
                (new FooterLayoutListener(scrollView, listView, activity, footerLayout, placeholderLayout));
    }


}
