/*
 * A horizontal pager that lays its children side by side and shows one pager-wide page at a time
 * through the view's scroll offset. While the finger moves, scrollBy() drags the content within
 * the limits of canScroll(). On release, a fast fling moves one page and a slower release snaps to
 * the nearest page. Snaps animate through the Scroller, which computeScroll() reads on each frame,
 * and onMeasure() restores currentPage.
 */
package com.drarinor.violation.mini.manage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 自定义水平分页滚动的layout
 *
 */
public class ScrollPagerLayout extends ViewGroup {
    private Scroller scroller;
    private static final int MIN_FLING_VELOCITY = 600;
    private int initialPage = 0;
    private int currentPage;
    private float lastTouchX;
    private OnPageChangeListener pageListener;
    private VelocityTracker velocityTracker;

    public ScrollPagerLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollPagerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        currentPage = initialPage;
        scroller = new Scroller(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed left to right on every layout pass; GONE children take no space.
        int childLeft = 0;
        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                final int childWidth = childView.getMeasuredWidth();
                childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);

        final int childCount = getChildCount();
        // Children get the pager's own measure specs; the page arithmetic assumes each child ends
        // up as wide as the pager.
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Keeps the current page in view after a re-measure; for example, page 2 at width 1080
        // scrolls to 2160.
        scrollTo(currentPage * width, 0);
    }

    public void snapToNearestPage() {
        final int width = getWidth();
        // Adding half a page rounds to the nearest page: at width 1080, scrollX 600 gives
        // 1140/1080 = page 1 and scrollX 500 gives page 0. A width of 0 throws
        // ArithmeticException, so the view must be laid out first.
        final int page = (getScrollX() + (width / 2)) / width;
        scrollToPage(page);
    }

    public void scrollToPage(int page) {
        // Clamps into 0..childCount-1; with no children the result is 0.
        final int targetPage = Math.max(0, Math.min(page, getChildCount() - 1));
        if (getScrollX() != (getWidth() * targetPage)) {
            final int delta = (getWidth() * targetPage) - getScrollX();
            // The animation takes 2 ms per pixel, so 540 px takes 1080 ms. currentPage changes as
            // the animation starts, and the listener fires only when the scroll position actually
            // changes.
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
            currentPage = targetPage;
            invalidate();
            // 滚动时回调listener
            if (pageListener != null)
                pageListener.onPageSelected(currentPage);
        }
    }

    @Override
    public void computeScroll() {
        // Returns true while the animation runs; each postInvalidate() leads to another
        // computeScroll() until the animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                // Stopping an animation already under way lets the drag start from the current
                // scroll position.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // The value is positive when the finger moves left, which scrolls toward later
                // pages.
                final int deltaX = (int) (lastTouchX - x);

                if (canScroll(deltaX)) {
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                    lastTouchX = x;
                    scrollBy(deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                int velocityX = 0;

                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);
                    // The velocity is in pixels per second; a positive value is a rightward fling
                    // toward the previous page.
                    velocityX = (int) velocityTracker.getXVelocity();
                }

                if ((velocityX > MIN_FLING_VELOCITY) && (currentPage > 0)) {
                    // Fling enough to move left
                    scrollToPage(currentPage - 1);
                } else if ((velocityX < -MIN_FLING_VELOCITY) && (currentPage < getChildCount() - 1)) {
                    // Fling enough to move right
                    scrollToPage(currentPage + 1);
                } else {
                    snapToNearestPage();
                }
                if (velocityTracker != null) {
                    // The tracker is released on each up event and obtained again on the next
                    // down.
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        // Consuming every event keeps the move and up events coming to this view after the down.
        return true;
    }

    private boolean canScroll(int delta) {
        final int childCount = getChildCount();
        final int width = getWidth();
        final int scrollX = getScrollX();
        // Blocks leftward drags at scrollX 0 and rightward drags at the last page; with 3 pages of
        // 1080 px, that edge is 2160. The check uses the position before the move, so one large
        // step can pass an edge.
        return ((scrollX > 0 || delta >= 0) && (scrollX < (childCount - 1) * width || delta <= 0));
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }
}
