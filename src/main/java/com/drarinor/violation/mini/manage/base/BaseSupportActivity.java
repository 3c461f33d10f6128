/*
 * Base for fragment-hosting activities. It mirrors BaseActivity's lifecycle reporting and back-key
 * hook and adds toast helpers in place of the progress dialog. Its analytics calls pass only
 * parentActivity, which setTrackingInfo has to set before onResume runs.
 */
package com.drarinor.violation.mini.manage.base;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.drarinor.violation.mini.manage.common.storage.StrictModeConfig;
import com.drarinor.violation.mini.manage.common.storage.UmengConfig;
import com.drarinor.violation.mini.manage.util.ToastUtils;

/**
 * Base class of fragment activities
 */
public class BaseSupportActivity extends FragmentActivity {

    protected String pageName;

    protected FragmentActivity parentActivity;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When enabled, the thread policy logs disk reads, disk writes and network access on this
        // thread. The VM policy logs a leaked SQLite object and then kills the process.
        if (StrictModeConfig.isStrictModeEnabled()) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // UmengConfig receives whatever parentActivity holds, which is null if setTrackingInfo was
        // never called.
        UmengConfig.onResume(parentActivity);
        ToastUtils.cancelToast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengConfig.onPause(parentActivity);
    }

    protected void setTrackingInfo(final BaseSupportActivity parentActivity, final String pageName) {
        this.pageName = pageName;
        this.parentActivity = parentActivity;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to handleBackKey so subclasses can override it; other keys keep the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return handleBackKey(event);
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean handleBackKey(KeyEvent event) {
        return super.onKeyDown(KeyEvent.KEYCODE_BACK, event);
    }

    public void showToast(final String text) {
        // TextUtils.isEmpty is true for both null and an empty string, so neither one shows a
        // toast.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToastResource(final int resId) {
        // For an unknown id, getString throws Resources.NotFoundException before showToast runs.
        showToast(getString(resId));
    }
}
