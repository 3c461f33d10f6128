/*
 * No-op ViewPager page-change listener; a subclass can override just the callbacks it needs.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.support.v4.view.ViewPager;

public class EmptyPageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

}
