package com.drarinor.violation.mini.manage.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small count badge laid over the corner of another view (its target). The badge is a TextView
 * placed in a FrameLayout together with the target; empty text hides it when hide-on-null is set,
 * otherwise it shows as a dot.
 */
public class BadgeView extends TextView {

	private boolean hideOnNull = true;
	/**
	 * No cap by default, so setBadgeCount shows the full number.
	 */
	private int maxNumDisp = Integer.MAX_VALUE;

	public BadgeView(Context context) {
		super(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT | Gravity.TOP;
		setLayoutParams(params);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setPadding(dipToPx(5), dipToPx(1), dipToPx(5), dipToPx(1));
		setBadgeBackground(9, Color.parseColor("#d3321b"));
		setGravity(Gravity.CENTER);
		setText("");
	}

	/**
	 * Shows the count, or maxNumDisp followed by "+" above it; for example 120 with 99 gives "99+".
	 */
	public void setBadgeCount(int count) {
		// A count equal to maxNumDisp shows without "+".
		setText(count > maxNumDisp ? maxNumDisp + "+" : String.valueOf(count));
	}

	public void setMaxNumDisp(int maxNumDisp) {
		this.maxNumDisp = maxNumDisp;
	}

	public void setHideOnNull(boolean hideOnNull) {
		this.hideOnNull = hideOnNull;
		// Sets the same text again, so visibility follows the new setting at once.
		setText(getText());
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// The TextView constructor calls this before the field initialisers run, while hideOnNull
		// is still false; the BadgeView constructor sets the text again afterwards.
		if (hideOnNull && TextUtils.isEmpty(text)) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
		super.setText(text, type);
	}

	/**
	 * Background as a rounded rectangle of the colour; the radius is in dp.
	 */
	public void setBadgeBackground(int dipRadius, int badgeColor) {
		float radius = dipToPx(dipRadius);
		// Eight values: an x and a y radius for each of the four corners.
		float[] radii = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };
		// With no inner rectangle, the whole shape is filled.
		ShapeDrawable background = new ShapeDrawable(new RoundRectShape(radii, null, null));
		background.getPaint().setColor(badgeColor);
		setBackground(background);
	}

	/**
	 * Where the badge sits over the target, for example Gravity.RIGHT | Gravity.TOP.
	 */
	public void setBadgeGravity(int gravity) {
		// Expects the FrameLayout params set in the constructor. Params of another type make this
		// cast fail.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.gravity = gravity;
		setLayoutParams(params);
	}

	/**
	 * Margins around the badge inside the target's frame, in dp.
	 */
	public void setBadgeMargin(int leftDip, int topDip, int rightDip, int bottomDip) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.leftMargin = dipToPx(leftDip);
		params.topMargin = dipToPx(topDip);
		params.rightMargin = dipToPx(rightDip);
		params.bottomMargin = dipToPx(bottomDip);
		setLayoutParams(params);
	}

	/**
	 * Lays the badge over the target. A target whose parent is a FrameLayout gets the badge added
	 * to that parent; otherwise the target is put into a new FrameLayout in its place, with the
	 * same layout params, and the badge goes into that frame. Calling it again moves the badge.
	 */
	public void setTargetView(View target) {
		// Leaves any earlier frame first, so one badge covers one target. A null target only
		// removes the badge.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null) {
			return;
		}
		// When the parent already is a frame, no other view moves. A target that is not in a
		// ViewGroup gets no badge.
		if (target.getParent() instanceof FrameLayout) {
			((FrameLayout) target.getParent()).addView(this);
		} else if (target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			// The frame takes over the target's params and index, so the surrounding layout keeps
			// the same place for it.
			ViewGroup.LayoutParams params = target.getLayoutParams();
			// Removed before being re-added, as a view may have only one parent.
			parent.removeView(target);
			FrameLayout frame = new FrameLayout(getContext());
			parent.addView(frame, index, params);
			frame.addView(target, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Added after the target, so the badge draws on top.
			frame.addView(this);
		}
	}

	private int dipToPx(float dip) {
		// Adding 0.5 rounds to the nearest pixel: 5dp at density 1.5 is 7.5 and becomes 8.
		return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}
}
