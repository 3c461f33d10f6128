package com.drarinor.violation.mini.manage.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.drarinor.violation.mini.manage.R;

/**
 * Pager whose pages may be wrapped in CircleLoadingView frames. With outlineEnabled set in the
 * layout, the frames show their outline at full strength while the pages move and fade it out once
 * a page has settled. outlineColor (layout attribute) is the colour the frames draw with.
 */
public class CarViewPager extends ViewPager {

	/** Outline colour of the page frames, read by CircleLoadingView on each draw. */
	public static int outlineColor = Color.WHITE;

	private boolean outlineEnabled = false;
	/** True while the pages are between two positions. */
	private boolean moving = false;

	public CarViewPager(Context context) {
		super(context);
	}

	public CarViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JazzyViewPager);
		outlineEnabled = a.getBoolean(R.styleable.JazzyViewPager_outlineEnabled, false);
		outlineColor = a.getColor(R.styleable.JazzyViewPager_outlineColor, Color.WHITE);
		a.recycle();
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		if (!outlineEnabled || (offset == 0 && !moving)) {
			return;
		}
		// Full outlines while the pages move; once they settle after moving, the outlines fade out.
		moving = offset != 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof CircleLoadingView) {
				CircleLoadingView frame = (CircleLoadingView) child;
				if (moving) {
					frame.setOutlineAlpha(1.0f);
					frame.invalidate();
				} else {
					frame.start();
				}
			}
		}
	}
}
