/*
 * A Scroller that ignores the duration callers request and always animates over its own duration
 * field. setViewPagerScroller installs this instance into a ViewPager by writing the pager's
 * private mScroller field through reflection, after which the pager's animated page changes use
 * that duration. If the field cannot be found or set, the error is logged and the pager keeps its
 * own scroller.
 */
package com.drarinor.violation.mini.manage.widget.scrollview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.drarinor.violation.mini.manage.util.LogUtil;

import java.lang.reflect.Field;

public class ViewPagerScroller extends Scroller {
	/**
	 * Milliseconds used for every scroll; 500 until setDuration changes it.
	 */
	private int duration = 500;// 自定义的滚动时长
	Context context;

	public ViewPagerScroller(Context context) {
		super(context);
		this.context = context;
	}

	public ViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
		this.context = context;
	}

	/**
	 * 设置ViewPager切换速度
	 * 
	 * @param Viewpager
	 * @param duration
	 */
	public void setViewPagerScroller(ViewPager Viewpager, int duration) {
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			setDuration(duration);
			mScroller.set(Viewpager, this);
		} catch (Exception e) {
			LogUtil.error("", e);
		}
	}

	/**
	 * 使用自定义时长滚动
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument is discarded in favour of the field.
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	/**
	 * 使用自定义时长滚动
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		// The four-argument form would otherwise use Scroller's default duration; here it uses the
		// field as well.
		super.startScroll(startX, startY, dx, dy, duration);
	}

	public void setDuration(int time) {
		duration = time;
	}

	public int getScrollDuration() {
		return duration;
	}

}
