/*
 * Resend countdown for the sign-up screen: each tick writes the whole seconds left onto the code
 * button, and finishing re-enables the phone field and button and clears codeSending so onClick
 * allows another request.
 */
package com.drarinor.violation.mini.manage.ui.activity.usergrant;

import android.os.CountDownTimer;

import com.drarinor.violation.mini.manage.R;

class SignupCountDownTimer extends CountDownTimer
{
    final SignupActivity activity;

    SignupCountDownTimer( SignupActivity activity, long millisInFuture, long countDownInterval )
    {
        super( millisInFuture, countDownInterval );
        this.activity = activity;
    }

    @Override
    public void onTick( long millisUntilFinished )
    {
        // Integer division, so 42500 ms remaining shows 42.
        activity.genCodeButton.setText(activity.getString(R.string.gen_vertify_code_wait, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish()
    {
        activity.phoneInput.setEnabled(true);
        activity.genCodeButton.setText(activity.getString(R.string.gen_vertify_code));
        activity.genCodeButton.setEnabled(true);

        activity.codeSending = false;
    }
}
