package com.drarinor.violation.mini.manage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.drarinor.violation.mini.manage.R;

/**
 * Pager whose pages may be wrapped in CircleLoadingView frames. outlineColor (layout attribute) is
 * the colour the frames draw with.
 */
public class CarViewPager extends ViewPager {

	/** Outline colour of the page frames, read by CircleLoadingView on each draw. */
	public static int outlineColor = Color.WHITE;

	public CarViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JazzyViewPager);
		// The field is static, so the last pager created sets the colour for every frame in the
		// process.
		outlineColor = a.getColor(R.styleable.JazzyViewPager_outlineColor, Color.WHITE);
		// Returns the array to its pool. It must not be read after this.
		a.recycle();
	}
}
