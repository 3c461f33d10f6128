/*
 * Drives the resend countdown on the reset-password screen: each tick shows the whole seconds left
 * on the code button, and on finish the phone field and button are re-enabled and codeSent is
 * cleared so a new code may be requested.
 */
package com.drarinor.violation.mini.manage.ui.activity.usergrant;

import android.os.CountDownTimer;

import com.drarinor.violation.mini.manage.R;

class ResetPasswordCountDownTimer extends CountDownTimer
{
    final ResetPasswordActivity activity;

    ResetPasswordCountDownTimer( ResetPasswordActivity activity, long millisInFuture, long countDownInterval )
    {
        super( millisInFuture, countDownInterval );
        this.activity = activity;
    }

    @Override
    public void onTick( long millisUntilFinished )
    {
        // Integer division drops the fraction, so 59400 ms remaining shows 59.
        activity.genCodeButton.setText(activity.getString(R.string.gen_vertify_code_wait, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish()
    {
        activity.phoneInput.setEnabled(true);
        activity.genCodeButton.setText(activity.getString(R.string.gen_vertify_code));
        activity.genCodeButton.setEnabled(true);
        activity.codeSent = false;
    }
}
