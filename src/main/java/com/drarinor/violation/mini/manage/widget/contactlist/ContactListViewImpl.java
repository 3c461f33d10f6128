package com.drarinor.violation.mini.manage.widget.contactlist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List with a letter index along its right edge (IndexScroller) in place of the platform fast
 * scroll. The adapter gives the sections; ContactListAdapter does.
 */
public class ContactListViewImpl extends ListView {

	private IndexScroller scroller;
	/** No initialiser: the ListView constructor sets it through setFastScrollEnabled. */
	private boolean indexEnabled;

	public ContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexScroller getScroller() {
		// Made on first use: the ListView constructor already calls setFastScrollEnabled.
		if (scroller == null) {
			scroller = new IndexScroller(this);
		}
		return scroller;
	}

	/**
	 * Turns the letter index on or off; the platform fast scroll stays off.
	 */
	@Override
	public void setFastScrollEnabled(boolean enabled) {
		indexEnabled = enabled;
		if (enabled) {
			getScroller().show();
		} else {
			getScroller().hide();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The scroller copies the section names now; later changes to them need another
		// setAdapter.
		getScroller().setAdapter(adapter);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		// Drawn after the rows so the index lies on top.
		if (indexEnabled) {
			getScroller().draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches on the bar are taken before any row can see them.
		if (indexEnabled && getScroller().contains(ev.getX(), ev.getY())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The scroller claims moves while a finger is on the index, so the list does not scroll
		// with it.
		if (indexEnabled && getScroller().onTouchEvent(ev)) {
			return true;
		}
		// Dragging the list brings the index back.
		if (indexEnabled && ev.getAction() == MotionEvent.ACTION_MOVE) {
			getScroller().show();
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Until this runs the bar has no place, and the index neither draws nor takes touches.
		getScroller().onSizeChanged(w, h);
	}
}
