package com.drarinor.violation.mini.manage.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Screen sizes, dp to pixel conversion, and the height of a ListView placed inside a ScrollView.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounds to the nearest pixel: 16dp is 32px at density 2.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The height all rows of the list take, with the dividers between them.
     */
    public static int getListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing no recycled view builds every row afresh, one full inflate per row on each
            // call.
            View item = adapter.getView(i, null, listView);
            // With the width unconstrained, wrapping text measures as a single line.
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        // Dividers sit only between rows: 3 rows of 40px with a 1px divider give 122px, and an
        // empty list gives 0.
        return height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
    }

    /**
     * Sets the list's height to that of all its rows, as a ScrollView does not let it scroll.
     */
    public static void fitListViewHeight(ListView listView) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // A list not yet added to a parent has no params and keeps its height.
        if (params == null) {
            return;
        }
        params.height = getListViewHeight(listView);
        listView.setLayoutParams(params);
    }
}
