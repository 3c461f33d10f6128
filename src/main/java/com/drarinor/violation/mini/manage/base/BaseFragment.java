/*
 * Fragment base that reports page start and end for pageName through UmengConfig on resume and
 * pause, and cancels any pending toast on resume.
 */
package com.drarinor.violation.mini.manage.base;

import android.support.v4.app.Fragment;

import com.drarinor.violation.mini.manage.common.storage.UmengConfig;
import com.drarinor.violation.mini.manage.util.ToastUtils;

/**
 * Base class of fragments
 */
public class BaseFragment extends Fragment {
    protected String pageName;

    /**
     * Call this before the fragment first resumes, otherwise onResume reports a null page name.
     */
    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        ToastUtils.cancelToast();
        UmengConfig.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengConfig.onPageEnd(pageName);
    }
}
