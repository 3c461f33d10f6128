/*
 * A RelativeLayout that takes every touch for itself: onInterceptTouchEvent always returns true,
 * so children never receive touches, and onTouchEvent consumes each event. The optional custom
 * listener fires on every ACTION_UP, whether or not the finger moved.
 */
package com.drarinor.violation.mini.manage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.drarinor.violation.mini.manage.ui.listener.ViewClickListener;

/**
 * 屏蔽点击事件的RelativeLayout，防止穿透ScrollView
 *
 */
public class TouchInterceptLayout extends RelativeLayout {
    private ViewClickListener customListener = null;

    public TouchInterceptLayout(Context context) {
        super(context);
    }

    public TouchInterceptLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnCustomListener(ViewClickListener listener) {
        this.customListener = listener;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        // Without a listener the events are still consumed and nothing else happens.
        if (MotionEvent.ACTION_UP == ev.getAction() && customListener != null) {
            customListener.onClick();
        }
        return true;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
