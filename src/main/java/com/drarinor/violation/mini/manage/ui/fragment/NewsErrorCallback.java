/*
 * StateListener that ends a news load attempt after a failure, either restarting from page 1 or
 * reporting the error.
 */
package com.drarinor.violation.mini.manage.ui.fragment;

import com.drarinor.violation.mini.manage.base.test.NormalException;

class NewsErrorCallback implements com.drarinor.violation.mini.manage.common.callback.StateListener {

    private final Exception error;
    private final int errorCode;
    final NewsListFragment fragment;

    NewsErrorCallback(NewsListFragment fragment, Exception error, int errorCode) {
        this.fragment = fragment;
        this.error = error;
        this.errorCode = errorCode;
    }

    @Override
    public void onStateChanged() {
        fragment.isLoadingMore = false;
        // A NormalException with error code "900" sets page to 1 and starts task 13 instead of
        // reporting. Every other error goes to reportTaskError with the stored code.
        if (error instanceof NormalException &&
                "900".equals(((NormalException) error).getErrCode())) {
            fragment.page = 1;
            fragment.startTask(13);
            return;
        }
        NewsListFragment.reportTaskError(fragment, errorCode, error);
    }
}
