// Stands in for the pull header / footer view of Android-PullToRefresh (not served): own code written from
// its callers. Two lines of text: the state label and the last-updated label.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows only two lines of text, with no image or progress indicator, unlike the library's
 * LoadingLayout, which also shows an image that turns while pulling and a spinner while
 * refreshing.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {
	static final int PULL = 0;
	static final int RELEASE = 1;
	static final int REFRESHING = 2;

	private final TextView stateText;
	private final TextView lastUpdatedText;
	private CharSequence pullLabel = "下拉刷新…";
	private CharSequence releaseLabel = "放开刷新…";
	private CharSequence refreshingLabel = "正在载入…";
	private int state = PULL;

	public LoadingLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		stateText = new TextView(context);
		stateText.setGravity(Gravity.CENTER);
		lastUpdatedText = new TextView(context);
		lastUpdatedText.setGravity(Gravity.CENTER);
		lastUpdatedText.setVisibility(View.GONE);
		addView(stateText);
		addView(lastUpdatedText);
		showState(PULL);
	}

	/** Colour of both text lines. */
	public void setHeaderTextColor(int color) {
		stateText.setTextColor(color);
		lastUpdatedText.setTextColor(color);
	}

	void showState(int state) {
		this.state = state;
		stateText.setText(state == RELEASE ? releaseLabel : state == REFRESHING ? refreshingLabel : pullLabel);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
		showState(state);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
		showState(state);
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
		showState(state);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedText.setText(label);
		lastUpdatedText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}
}
