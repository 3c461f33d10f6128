/*
 * On blur of a non-empty sign-up field, re-runs the matching phone, code-length or password-length
 * check and stores the outcome with setValid. Unlike the reset screen, no toast is shown here,
 * which leaves messages to SignupActivity.onClick. Every focus change, with or without text, is
 * then forwarded to the field's own handler.
 */
package com.drarinor.violation.mini.manage.ui.activity.usergrant;

import android.view.View;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.EditTextCheckable;

class SignupFocusChangeListener implements View.OnFocusChangeListener
{
    final SignupActivity activity;

    SignupFocusChangeListener( SignupActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange( View v, boolean hasFocus )
    {
        if( v instanceof EditTextCheckable ) {
            EditTextCheckable et = (EditTextCheckable)v;
            // Blank fields keep their previous valid flag, so leaving an empty field does not mark
            // it as an error.
            if( et.length() > 0 ) {
                switch( v.getId() ) {
                    case R.id.et_phone:
                        if (!hasFocus) {
                            activity.phoneInput.setValid(ToastUtils.isPhoneNumber(activity.phoneInput.getText().toString()));
                        }
                        break;
                    case R.id.et_verify_code:
                        if (!hasFocus) {
                            activity.verifyCodeInput.setValid(ToastUtils.isCodeLength(activity.verifyCodeInput.getText().toString()));
                        }
                        break;
                    case R.id.et_password:
                        if (!hasFocus) {
                            activity.passwordInput.setValid(ToastUtils.isPasswordLength(activity.passwordInput.getText().toString()));
                        }
                        break;
                }
            }
            // Forwarded after any setValid call above, whether or not validation ran.
            et.onFocusChange(v, hasFocus);
        }
    }
}
