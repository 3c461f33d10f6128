/*
 * Base for the app's plain activities: when StrictModeConfig allows it, it turns on StrictMode; it
 * reports page start and end through UmengConfig on resume and pause; and it gives subclasses a
 * progress dialog and a back-key hook. showProgress and hideProgress never touch the dialog
 * directly but post runnables to handler, which read and replace the shared progressDialog field,
 * so show and hide calls take effect in the order they were made.
 */
package com.drarinor.violation.mini.manage.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.storage.StrictModeConfig;
import com.drarinor.violation.mini.manage.common.storage.UmengConfig;
import com.drarinor.violation.mini.manage.util.ToastUtils;

/**
 * Base class of activities
 */
public class BaseActivity extends Activity {
    protected String pageName;

    protected Activity parentActivity;

    /**
     * Owned by the posted runnables: ShowProgressRunnable creates and stores it, and
     * DismissProgressRunnable sets it back to null after dismissing it.
     */
    protected ProgressDialog progressDialog;

    /**
     * Created with the activity, so it is bound to the looper of the thread that constructs the
     * activity, and every progress runnable runs there.
     */
    public Handler handler = new Handler();

    /**
     * True from the end of onCreate until onDestroy starts, because it is cleared before
     * super.onDestroy runs.
     */
    public boolean created;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When enabled, both policies use detectAll, a wider set than BaseSupportActivity turns
        // on.
        if (StrictModeConfig.isStrictModeEnabled()) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().build());
        }
        created = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pageName and parentActivity stay null until a subclass calls setTrackingInfo, so that
        // call has to come before the first resume.
        UmengConfig.onPageStart(parentActivity, pageName);
        ToastUtils.cancelToast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengConfig.onPageEnd(parentActivity, pageName);
    }

    protected void setTrackingInfo(final BaseActivity parentActivity, final String pageName) {
        this.pageName = pageName;
        this.parentActivity = parentActivity;
    }

    public void showProgress(String title, String message, boolean progressCancelable) {
        this.handler.post(new ShowProgressRunnable(this, title, message, progressCancelable));
    }

    public void showProgress(String message, boolean progressCancelable) {
        // The title comes from the please_wait string resource; showProgressWithoutTitle passes a
        // null title instead.
        String title = getString(R.string.please_wait);
        this.showProgress(title, message, progressCancelable);
    }

    public void showProgress(String message) {
        showProgress(message, true);
    }

    public void showProgressWithoutTitle(String msg, boolean progressCancelable) {
        showProgress(null, msg, progressCancelable);
    }

    public void hideProgress() {
        handler.post(new DismissProgressRunnable(this));
    }

    @Override
    protected void onDestroy() {
        created = false;
        super.onDestroy();
    }

    /**
     * 弹出软键盘
     */
    public void showSoftKeyboard(Activity act) {
        act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        InputMethodManager inputMethodManager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it open, while
        // the window mode set above asks for it to be visible with the layout panned.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is routed through handleBackKey; every other key goes straight to the
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return handleBackKey(event);
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Override this to intercept back; this default passes the event to the platform handler, as
     * if no override existed.
     */
    public boolean handleBackKey(KeyEvent event) {
        return super.onKeyDown(KeyEvent.KEYCODE_BACK, event);
    }
}
