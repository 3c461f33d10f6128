// Stands in for com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh, not served):
// own code written from its callers, keeping the short names they use (d, a_2, d(), f(), g()).
// A vertical layout: pull header, the refreshable view, pull footer. Pulling down at the top of the view
// (or up at its bottom) and letting go past the header's height starts a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/** Which ends of the view can be pulled. */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean fromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean fromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** Told when a pull at either end refreshes. */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Told apart: a(...) for a pull down from the start, b(...) for a pull up from the end. */
	public interface d<V extends View> {
		void a(PullToRefreshBase<V> refreshView);

		void b(PullToRefreshBase<V> refreshView);
	}

	/** Told when the last item of the list scrolls into sight. */
	public interface a_2 {
		void a();
	}

	private static final float FRICTION = 2f;

	private final T refreshableView;
	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private d<T> twoWayRefreshListener;
	private boolean refreshing;
	/** Set while the user drags: true from the start, false from the end. */
	private Boolean pullingFromStart;
	private float initialY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerLayout = new LoadingLayout(context);
		footerLayout = new LoadingLayout(context);
		refreshableView = createRefreshableView(context, attrs);
		headerLayout.setVisibility(View.GONE);
		footerLayout.setVisibility(View.GONE);
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its first content at the top, so a pull down may start. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the view shows its last content at the bottom, so a pull up may start. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final void setOnRefreshListener(d<T> listener) {
		twoWayRefreshListener = listener;
	}

	/** The header's layout, e.g. to colour its text. */
	public LoadingLayout getLoadingHeadLayout() {
		return headerLayout;
	}

	/** Labels of both the header and the footer. */
	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	/** Labels of the header (start), the footer (end) or both. */
	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setPullLabel(CharSequence label) {
				if (includeStart) headerLayout.setPullLabel(label);
				if (includeEnd) footerLayout.setPullLabel(label);
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				if (includeStart) headerLayout.setRefreshingLabel(label);
				if (includeEnd) footerLayout.setRefreshingLabel(label);
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				if (includeStart) headerLayout.setReleaseLabel(label);
				if (includeEnd) footerLayout.setReleaseLabel(label);
			}

			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				if (includeStart) headerLayout.setLastUpdatedLabel(label);
				if (includeEnd) footerLayout.setLastUpdatedLabel(label);
			}
		};
	}

	/** isRefreshing */
	public final boolean d() {
		return refreshing;
	}

	/**
	 * setRefreshing: starts a refresh as if the user had pulled: from the start where the mode allows
	 * it, else from the end. The refresh listener is told right after, on the main thread.
	 */
	public final void g() {
		if (!refreshing && mode != Mode.DISABLED) {
			startRefresh(mode.fromStart());
		}
	}

	/** onRefreshComplete: ends the running refresh and hides the header / footer. */
	public final void f() {
		refreshing = false;
		pullingFromStart = null;
		headerLayout.setVisibility(View.GONE);
		footerLayout.setVisibility(View.GONE);
		headerLayout.showState(LoadingLayout.PULL);
		footerLayout.showState(LoadingLayout.PULL);
	}

	private void startRefresh(final boolean fromStart) {
		refreshing = true;
		LoadingLayout layout = fromStart ? headerLayout : footerLayout;
		layout.setVisibility(View.VISIBLE);
		layout.showState(LoadingLayout.REFRESHING);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Only one listener is told, the one-way one first. The library clears the other
				// kind whenever either kind is set; this stub keeps both.
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(PullToRefreshBase.this);
				} else if (twoWayRefreshListener != null) {
					if (fromStart) {
						twoWayRefreshListener.a(PullToRefreshBase.this);
					} else {
						twoWayRefreshListener.b(PullToRefreshBase.this);
					}
				}
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing || mode == Mode.DISABLED) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			initialY = event.getY();
			pullingFromStart = null;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			checkPullStart(event);
		}
		return pullingFromStart != null;
	}

	/** Starts a drag once the finger moved past the touch slop at an end that may be pulled. */
	private void checkPullStart(MotionEvent event) {
		float dy = event.getY() - initialY;
		if (dy > touchSlop && mode.fromStart() && isReadyForPullStart()) {
			pullingFromStart = true;
		} else if (dy < -touchSlop && mode.fromEnd() && isReadyForPullEnd()) {
			pullingFromStart = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing || mode == Mode.DISABLED) {
			return super.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Reached when no child took the touch, e.g. an empty list.
			initialY = event.getY();
			pullingFromStart = null;
			return true;
		}
		if (pullingFromStart == null) {
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				checkPullStart(event);
			}
			if (pullingFromStart == null) {
				return true;
			}
		}
		LoadingLayout layout = pullingFromStart ? headerLayout : footerLayout;
		float distance = Math.abs(event.getY() - initialY) / FRICTION;
		// The library compares with the header's height alone. Here a floor of four touch slops
		// applies, because a GONE header measures 0 high until it is laid out.
		boolean farEnough = distance > Math.max(layout.getHeight(), touchSlop * 4);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// The header simply appears and hides. Unlike the library, the view is not
				// scrolled along with the finger or animated back.
				layout.setVisibility(View.VISIBLE);
				layout.showState(farEnough ? LoadingLayout.RELEASE : LoadingLayout.PULL);
				return true;
			case MotionEvent.ACTION_UP:
				boolean fromStart = pullingFromStart;
				pullingFromStart = null;
				if (farEnough) {
					startRefresh(fromStart);
				} else {
					layout.setVisibility(View.GONE);
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				pullingFromStart = null;
				layout.setVisibility(View.GONE);
				return true;
			default:
				return true;
		}
	}
}
