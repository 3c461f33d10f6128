/*
 * The list view forwards drawing, touches and size changes to this class. setAdapter copies the
 * section names from a SectionIndexer adapter, and onSizeChanged lays out the bar. Touch and draw
 * share the visible, indexing and currentSection state: a touch down on the bar starts indexing,
 * each move scrolls through scrollToSection, and release ends indexing and calls show. In AUTO
 * mode show restarts a delayed autoHide.
 */
package com.drarinor.violation.mini.manage.widget.contactlist;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Letter index drawn along the right edge of the list. Touching or sliding over a letter moves the
 * list to that section and shows the letter large in the middle of the list.
 */
public class IndexScroller {

	public enum IndexShowMode {
		/** The index stays on screen until hide() is called. */
		ALWAYS,
		/** The index shows while the list moves and goes away a short time after. */
		AUTO
	}

	private static final long AUTO_HIDE_DELAY_MS = 1500;

	private final ListView listView;
	private final float density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Runnable autoHide = new Runnable() {
		@Override
		public void run() {
			// Never hides under a finger; touch down drops the pending hide and release posts it
			// again through show.
			if (showMode == IndexShowMode.AUTO && !indexing) {
				hide();
			}
		}
	};
	private IndexShowMode showMode = IndexShowMode.AUTO;
	private boolean visible = false;
	private boolean indexing = false;
	private int currentSection = -1;
	private SectionIndexer indexer;
	private String[] sections;
	private RectF barRect;
	private int listWidth;
	private int listHeight;

	public IndexScroller(ListView listView) {
		this.listView = listView;
		this.density = listView.getContext().getResources().getDisplayMetrics().density;
	}

	public void setShowMode(IndexShowMode mode) {
		this.showMode = mode;
		if (mode == IndexShowMode.ALWAYS) {
			show();
		}
	}

	public void setAdapter(Adapter adapter) {
		if (adapter instanceof SectionIndexer) {
			indexer = (SectionIndexer) adapter;
			Object[] names = indexer.getSections();
			// The names are copied once, so later changes to the indexer's sections show only
			// after another setAdapter.
			sections = new String[names.length];
			for (int i = 0; i < names.length; i++) {
				sections[i] = String.valueOf(names[i]);
			}
		} else {
			indexer = null;
			sections = null;
		}
	}

	public void show() {
		visible = true;
		// Removing first keeps at most one pending hide, so each show restarts the full delay.
		listView.removeCallbacks(autoHide);
		if (showMode == IndexShowMode.AUTO) {
			listView.postDelayed(autoHide, AUTO_HIDE_DELAY_MS);
		}
		listView.invalidate();
	}

	public void hide() {
		visible = false;
		indexing = false;
		listView.invalidate();
	}

	public void onSizeChanged(int w, int h) {
		listWidth = w;
		listHeight = h;
		float margin = 4 * density;
		float width = 20 * density;
		// The bar is a 20 dp wide strip inset 4 dp from the right, top and bottom; at density 2 on
		// a 720 px wide list it spans x 672 to 712.
		barRect = new RectF(w - margin - width, margin, w - margin, h - margin);
	}

	public void draw(Canvas canvas) {
		if (!visible || sections == null || sections.length == 0 || barRect == null) {
			return;
		}
		if (indexing) {
			paint.setColor(Color.argb(64, 0, 0, 0));
			canvas.drawRoundRect(barRect, 5 * density, 5 * density, paint);
		}
		float sectionHeight = barRect.height() / sections.length;
		// Each section gets an equal slice of the bar; a 400 px bar with 27 sections gives 14.8 px
		// slices and 11.9 px text at density 1, under the 12 dp cap.
		paint.setTextSize(Math.min(sectionHeight * 0.8f, 12 * density));
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < sections.length; i++) {
			// ascent is negative, so this baseline puts the text's middle at the middle of its
			// slice.
			float baseline = barRect.top + sectionHeight * i + (sectionHeight - paint.ascent() - paint.descent()) / 2;
			canvas.drawText(sections[i], barRect.centerX(), baseline, paint);
		}
		if (indexing && currentSection >= 0) {
			// Preview of the touched section in the middle of the list.
			float size = 60 * density;
			RectF preview = new RectF((listWidth - size) / 2, (listHeight - size) / 2,
					(listWidth + size) / 2, (listHeight + size) / 2);
			paint.setColor(Color.argb(160, 0, 0, 0));
			canvas.drawRoundRect(preview, 5 * density, 5 * density, paint);
			paint.setColor(Color.WHITE);
			// Names longer than one character get smaller text to fit the 60 dp box.
			paint.setTextSize(sections[currentSection].length() > 1 ? 20 * density : 36 * density);
			canvas.drawText(sections[currentSection], preview.centerX(),
					preview.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}

	/**
	 * Whether a touch at this point belongs to the index.
	 */
	public boolean contains(float x, float y) {
		// The right edge is not checked, so touches in the margin right of the bar also count.
		return visible && sections != null && barRect != null && x >= barRect.left
				&& y >= barRect.top && y <= barRect.bottom;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!contains(ev.getX(), ev.getY())) {
				return false;
			}
			indexing = true;
			listView.removeCallbacks(autoHide);
			scrollToSection(ev.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			if (indexing) {
				scrollToSection(ev.getY());
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (indexing) {
				indexing = false;
				currentSection = -1;
				show();
				return true;
			}
			return false;
		default:
			return indexing;
		}
	}

	private void scrollToSection(float y) {
		// With the bar top at 8 and 27 sections over 540 px, y = 150 gives (150 - 8) / 20 = 7.1,
		// the eighth section; the clamp keeps drags past either end on the first or last section.
		int section = (int) ((y - barRect.top) / (barRect.height() / sections.length));
		section = Math.max(0, Math.min(sections.length - 1, section));
		currentSection = section;
		listView.setSelection(indexer.getPositionForSection(section));
		listView.invalidate();
	}
}
