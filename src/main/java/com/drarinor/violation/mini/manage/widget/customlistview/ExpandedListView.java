package com.drarinor.violation.mini.manage.widget.customlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List that is as tall as all its rows, so it can sit inside a ScrollView or another list row.
 */
public class ExpandedListView extends ListView {

	public ExpandedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST limit larger than any content makes the list measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
