/*
 * Validates the reset-password phone, verification code and password fields when each loses focus
 * with text in it, toasting a centered hint on failure. The phone check also gates the get-code
 * button, which stays off while codeSent is set until the countdown timer clears that flag. Each
 * focus change is then forwarded to the field's own handler, empty or not.
 */
package com.drarinor.violation.mini.manage.ui.activity.usergrant;

import android.view.Gravity;
import android.view.View;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.EditTextCheckable;

class ResetPasswordFocusChangeListener implements View.OnFocusChangeListener
{
    final ResetPasswordActivity activity;

    ResetPasswordFocusChangeListener( ResetPasswordActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if( v instanceof EditTextCheckable ) {
            EditTextCheckable et = (EditTextCheckable)v;
            // Empty fields skip validation, so moving past a blank field shows no toast and leaves
            // its flag as it was.
            if( et.length() > 0 ) {
                switch( v.getId() ) {
                    case R.id.et_phone:
                        if( !hasFocus ) {
                            activity.phoneInput.setValid( ToastUtils.isPhoneNumber(activity.phoneInput.getText().toString()) );
                            if( !activity.phoneInput.isValid() ) {
                                // An invalid number disables code requests whatever the countdown
                                // state.
                                activity.genCodeButton.setEnabled(false);
                                ToastUtils.makeToast(R.string.phone_tip, Gravity.CENTER);
                            }
                            else {
                                // A valid number re-enables the button only when no code is
                                // outstanding, so leaving the phone field mid-countdown does not
                                // re-enable it before the timer finishes.
                                if (!activity.codeSent) {
                                    activity.genCodeButton.setEnabled(true);
                                }
                            }
                        }
                        break;
                    case R.id.et_verify_code:
                        if( !hasFocus ) {
                            // The code field is only checked for length; the hint toast appears
                            // when that check fails.
                            activity.codeInput.setValid( ToastUtils.isCodeLength(activity.codeInput.getText().toString()) );
                            if( !activity.codeInput.isValid() ) {
                                ToastUtils.makeToast(R.string.vertify_code_tip, Gravity.CENTER);
                            }
                        }
                        break;
                    case R.id.et_password:
                        if( !hasFocus ) {
                            // Same blur-time length check for the new password, with its own
                            // centered hint.
                            activity.passwordInput.setValid( ToastUtils.isPasswordLength(activity.passwordInput.getText().toString()) );
                            if( !activity.passwordInput.isValid() ) {
                                ToastUtils.makeToast(R.string.password_tip, Gravity.CENTER);
                            }
                        }
                        break;
                }
            }
            et.onFocusChange(v, hasFocus);
        }
    }
}
