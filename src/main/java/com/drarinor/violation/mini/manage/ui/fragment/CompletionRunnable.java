/*
 * Runnable that calls f() on the fragment's refreshListView when its d() returns true, then
 * notifies the StateListener it was built with.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

class CompletionRunnable implements Runnable {

    private final com.drarinor.violation.mini.manage.common.callback.StateListener callback;
    final NewsListFragment fragment;

    CompletionRunnable(NewsListFragment fragment, com.drarinor.violation.mini.manage.common.callback.StateListener callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (fragment.refreshListView.d()) {
            fragment.refreshListView.f();
        }
        // The listener is optional; with a null one, only the list view step runs.
        if (callback != null) {
            callback.onStateChanged();
        }
    }
}
