/*
 * Counts down on the login-info sync screen, showing the seconds left in its tip text, then closes
 * that screen with result code 1003 when time runs out.
 */
package com.drarinor.violation.mini.manage.ui.activity.usergrant;

import android.os.CountDownTimer;

import com.drarinor.violation.mini.manage.R;

class SyncCountDownTimer extends CountDownTimer
{
    final LoginInfoSyncActivity activity;

    SyncCountDownTimer( LoginInfoSyncActivity activity, long millisInFuture, long countDownInterval )
    {
        super( millisInFuture, countDownInterval );
        this.activity = activity;
    }

    @Override
    public void onTick( long millisUntilFinished )
    {
        // The seconds shown are whole, from integer division of the remaining milliseconds by
        // 1000.
        activity.tv_tip.setText(activity.getString(R.string.info_sync_status_tip, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish()
    {
        activity.setResult( 1003 );
        activity.finish();
    }
}
