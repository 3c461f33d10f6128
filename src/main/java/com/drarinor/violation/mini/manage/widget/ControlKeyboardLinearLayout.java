package com.drarinor.violation.mini.manage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout of a screen whose window resizes for the soft keyboard. Each measure reports the
 * layout's width and height to the listener; the height drops by the keyboard's height when it
 * shows and grows back when it hides.
 */
public class ControlKeyboardLinearLayout extends LinearLayout {

	public interface OnKeyboardStateListener {
		/**
		 * Sizes in pixels; the listener tells a shown or hidden keyboard from the change of h.
		 */
		void onKeyboardHeightChanged(int w, int h);
	}

	private OnKeyboardStateListener listener;

	public ControlKeyboardLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMeasureCallback(OnKeyboardStateListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (listener != null) {
			// Reports the sizes the parent offered, not the measured size. This runs on every
			// measure pass, even when nothing changed, so the listener has to compare h with its
			// last value.
			listener.onKeyboardHeightChanged(MeasureSpec.getSize(widthMeasureSpec),
					MeasureSpec.getSize(heightMeasureSpec));
		}
	}
}
