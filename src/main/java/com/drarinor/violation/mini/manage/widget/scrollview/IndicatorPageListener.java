/*
 * Keeps the carousel's dot row in step with the selected page. On each selection it maps the
 * virtual pager position back to a real page index, stores it on the owning MyImgScroll, resets
 * every dot to the normal size and background, then enlarges the dot for that index. It relies on
 * the indicator layout holding one child per page, each containing a view with the given id.
 * Scroll callbacks are ignored.
 */
package com.drarinor.violation.mini.manage.widget.scrollview;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 轮播组件的标识指示器，判断切换了index的话，将当前选中的指示器换成“选中的”样式
 */
class IndicatorPageListener implements ViewPager.OnPageChangeListener {
	final MyImgScroll owner;
	private final LinearLayout layout;

	private final int selectedBackground;

	private final int normalBackground;

	private final int indicatorId;

	/**
	 * Takes the normal background before the selected one, the reverse of the order in
	 * MyImgScroll.setup.
	 */
	IndicatorPageListener(MyImgScroll owner, LinearLayout layout,
			int indicatorIconId, int normalBackground, int selectedBackground) {
		this.owner = owner;
		this.layout = layout;
		indicatorId = indicatorIconId;
		this.normalBackground = normalBackground;
		this.selectedBackground = selectedBackground;
	}

	public void onPageSelected(int i) {
		// With 3 pages, virtual position 149 gives 149 % 3 = 2, so the third dot is selected.
		owner.currentIndex = i % owner.pages.size();
		for (int index = 0; index < owner.pages.size(); index++) {
			View indicatorIcon = layout.getChildAt(index).findViewById(
					indicatorId);
			LinearLayout.LayoutParams indicatorIconParam = (LinearLayout.LayoutParams) indicatorIcon
					.getLayoutParams();
			// Sizes are raw pixels, not dp: 10 for normal dots and 15 for the selected one.
			indicatorIconParam.height = 10;
			indicatorIconParam.width = 10;
			indicatorIcon.setLayoutParams(indicatorIconParam);
			indicatorIcon.setBackgroundResource(normalBackground);
		}
		View indicatorIcon = layout.getChildAt(owner.currentIndex)
				.findViewById(indicatorId);
		LinearLayout.LayoutParams indicatorIconParam = (LinearLayout.LayoutParams) indicatorIcon
				.getLayoutParams();
		indicatorIconParam.height = 15;
		indicatorIconParam.width = 15;
		indicatorIcon.setLayoutParams(indicatorIconParam);
		indicatorIcon.setBackgroundResource(selectedBackground);
		owner.lastIndex = owner.currentIndex;
	}

	public void onPageScrollStateChanged(int i) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
}
