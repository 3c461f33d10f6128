/*
 * A ViewPager carousel that imitates endless looping by reporting pages.size() × loopFactor
 * positions and mapping each position back onto the real page list with a modulo. setup must be
 * called once after construction. It stores the pages, builds the dot indicators and installs the
 * adapter. When there are several pages and a non-zero interval, it also slows the page animation,
 * starts a Timer that advances one page per tick, and pauses that timer while the view is touched.
 * The package-private listener classes read and write currentIndex, lastIndex and totalCount
 * directly, and every listener passed to setOnPageChangeListener is wrapped in
 * PageChangeForwarder.
 */
package com.drarinor.violation.mini.manage.widget.scrollview;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drarinor.violation.mini.manage.util.LogUtil;

import java.util.List;
import java.util.Timer;

public class MyImgScroll extends ViewPager {
	/**
	 * Used to inflate the indicators and to post timer ticks onto the UI thread.
	 */
	Activity activity;
	List<View> pages;
	/**
	 * Null while auto-scroll is stopped.
	 */
	Timer timer;
	/**
	 * Milliseconds between automatic page changes; 0 disables auto-scroll in setup.
	 */
	int interval = 0;
	int lastIndex = 0;
	/**
	 * Real page index in 0..pages.size()-1, kept up to date by IndicatorPageListener.
	 */
	int currentIndex = 0;
	// 该值影响初始图片的索引，以及用户向左拖动图片时能拖动到的最左侧
	int loopFactor = 100;
	/**
	 * Number of virtual positions; 1 until setup runs.
	 */
	Integer totalCount = 1;

	public MyImgScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 
	 * @param activity
	 *            所在的Activity
	 * @param pages
	 *            MyImgScroll中要显示的页view的list
	 * @param interval
	 *            轮播间隔时间
	 * @param indicatorLayout
	 *            具体指示器的容器
	 * @param indicatorIconLayout
	 *            每个指示器的view布局
	 * @param indicatorIconId
	 *            每个指示器的view布局中指示器icon
	 * @param indicatorSelectId
	 *            选中时的指示器icon资源
	 * @param indicatorNormalId
	 *            没选中时的指示器icon资源
	 */
	public void setup(Activity activity, List<View> pages, int interval, LinearLayout indicatorLayout,
			int indicatorIconLayout, int indicatorIconId, int indicatorSelectId, int indicatorNormalId) {
		this.activity = activity;
		this.pages = pages;
		this.interval = interval;
		// For example, 3 pages give 3 × 100 = 300 virtual positions.
		totalCount = this.pages.size() * loopFactor;
		// A single page gets no dots, and the adapter below gives it no looping.
		if (this.pages.size() == 1) {
			indicatorLayout.setVisibility(GONE);
		} else {
			indicatorLayout.setVisibility(VISIBLE);
			addIndicators(indicatorLayout, indicatorIconLayout, indicatorIconId, indicatorSelectId, indicatorNormalId);
		}
		setAdapter(new InfinitePagerAdapter());

		if (interval != 0 && pages.size() > 1) {
			ViewPagerScroller scroller = new ViewPagerScroller(this.activity);// 修改ViewPager切换时长，减缓切换速度
			scroller.setViewPagerScroller(this, 700);// 700为切换时长
			// The first tick comes one interval after this call.
			startAutoScroll();
			setOnTouchListener(new TouchPauseListener(this));
		}
		// 从中间位置开始，左右都能滑动
		if (this.pages.size() > 1) {
			// With 3 pages this is 300 / 2 - 3 / 2 = 150 - 1 = 149, and 149 % 3 = 2, so the
			// carousel opens on real page 2.
			setCurrentItem(totalCount / 2 - this.pages.size() / 2);
		}
	}

	/**
	 * 用于标识当前滚动页面的指示器
	 */
	private void addIndicators(LinearLayout indicatorLayout, int indicatorIconLayout, int indicatorIconId,
			int indicatorSelectId, int indicatorNormalId) {
		// When the layout is null, no dots are built and no IndicatorPageListener is registered,
		// so currentIndex is never updated.
		if (indicatorLayout != null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			indicatorLayout.removeAllViews();
			for (int i = 0; i < pages.size(); i++) {
				// One inflated dot per page; IndicatorPageListener finds each dot by its child
				// index.
				indicatorLayout.addView(inflater.inflate(indicatorIconLayout, null));
			}
			// Goes through the overridden setOnPageChangeListener, so this listener is also
			// wrapped.
			setOnPageChangeListener(new IndicatorPageListener(this, indicatorLayout, indicatorIconId,
					indicatorNormalId, indicatorSelectId));
		}
	}

	public int getCurIndex() {
		return currentIndex;
	}

	/**
	 * Does nothing when no timer is running; a cancelled Timer cannot be reused, so the field is
	 * cleared and startAutoScroll makes a new one.
	 */
	public void stopAutoScroll() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}

	/**
	 * Each call creates a new Timer, with delay and period both equal to interval; Timer.schedule
	 * rejects a period that is not positive, which setup checks before calling this.
	 */
	public void startAutoScroll() {
		timer = new Timer();
		timer.schedule(new AutoScrollTask(this), interval, interval);
	}

	private class InfinitePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One page yields a single position, so it cannot be swiped past.
			return pages.size() == 1 ? pages.size() : totalCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#finishUpdate(android.view.View)
		 */
		@Override
		public void finishUpdate(View arg0) {
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#restoreState(android.os.Parcelable, java.lang.ClassLoader)
		 */
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#saveState()
		 */
		@Override
		public Parcelable saveState() {
			// No pager state is saved or restored.
			return null;
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#startUpdate(android.view.View)
		 */
		@Override
		public void startUpdate(View arg0) {
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.View, int, java.lang.Object)
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.View, int)
		 */
		@Override
		public Object instantiateItem(View container, int position) {

			// A view can have only one parent, so when every page is already attached, the page
			// about to be added is detached first; any other addView failure is caught and logged
			// below.
			if (((ViewPager) container).getChildCount() == pages.size()) {
				((ViewPager) container).removeView(pages.get(position % pages.size()));
			}

			try {
				((ViewPager) container).addView(pages.get(position % pages.size()), 0);
			} catch (Exception e) {
				LogUtil.error("广告栏滑动出错");
				e.printStackTrace();
			}
			// For example, position 149 with 3 pages returns pages.get(2).
			return pages.get(position % pages.size());
		}
	}

	// 包装传入的监听器，拖动后停在首页或末页时跳到另一端
	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		// Every listener, null included, is wrapped, so the end-of-drag jump always runs.
		super.setOnPageChangeListener(new PageChangeForwarder(listener));
	}

	private class PageChangeForwarder implements OnPageChangeListener {
		private OnPageChangeListener delegate;
		/**
		 * Last scroll state seen; DRAGGING here marks a drag in progress.
		 */
		private int scrollState = 0;

		/**
		 * 当前page的索引
		 */
		private int position;

		public PageChangeForwarder(OnPageChangeListener delegate) {
			this.delegate = delegate;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (delegate != null) {
				delegate.onPageScrollStateChanged(state);
			}
			// This runs when a drag ends.
			if (ViewPager.SCROLL_STATE_DRAGGING == scrollState && state == ViewPager.SCROLL_STATE_IDLE) {
				LogUtil.info("MyImgScroll", "广告滑倒最边上一张！");
				// position is the virtual position, so the jump happens only at exactly 0 or
				// pages.size() - 1; with 3 pages, a drag ending at 2 jumps to 0 and one ending at
				// 0 jumps to 2.
				if (position == pages.size() - 1) {// 当前页为最后一页，则跳到第一页
					MyImgScroll.this.setCurrentItem(0, false); // 不使用滑动动画
				} else if (position == 0) {// 当前页为第一页，则跳到最后一页
					MyImgScroll.this.setCurrentItem(pages.size() - 1, false); // 不使用滑动动画
				}
				// Reset after handling so the next drag starts from idle.
				scrollState = ViewPager.SCROLL_STATE_IDLE;
			} else {
				scrollState = state;
			}
		}

		@Override
		public void onPageScrolled(int i, float v, int i1) {
			if (delegate != null) {
				delegate.onPageScrolled(i, v, i1);
			}
		}

		@Override
		public void onPageSelected(int i) {
			// Recorded before forwarding so the end-of-drag check in onPageScrollStateChanged sees
			// the latest position.
			position = i;
			if (delegate != null) {
				delegate.onPageSelected(i);
			}
		}
	}
}
