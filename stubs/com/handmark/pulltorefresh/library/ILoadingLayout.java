// Stands in for com.handmark.pulltorefresh.library.ILoadingLayout (Android-PullToRefresh, not served):
// own code written from its callers. The texts a pull header or footer shows.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
	/** Shown while the user pulls, before the pull is long enough to refresh. */
	void setPullLabel(CharSequence pullLabel);

	/** Shown while a refresh runs. */
	void setRefreshingLabel(CharSequence refreshingLabel);

	/** Shown once the pull is long enough that letting go refreshes. */
	void setReleaseLabel(CharSequence releaseLabel);

	/** Second line, e.g. when the list was last refreshed. */
	void setLastUpdatedLabel(CharSequence label);
}
