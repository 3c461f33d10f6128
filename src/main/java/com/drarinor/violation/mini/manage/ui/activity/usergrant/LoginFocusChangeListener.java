/*
 * Re-validates the login phone and password fields when either loses focus with text in it, then
 * passes the focus change on to the field's own handler and refreshes the login button. Empty
 * fields keep their current valid flag.
 */
package com.drarinor.violation.mini.manage.ui.activity.usergrant;

import android.view.View;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.EditTextCheckable;

class LoginFocusChangeListener implements View.OnFocusChangeListener
{
    final LoginActivity activity;

    LoginFocusChangeListener( LoginActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if( v instanceof EditTextCheckable ) {
            EditTextCheckable et = (EditTextCheckable)v;
            // Validation only runs on blur (hasFocus false) and only for non-empty text, so
            // focusing a field or leaving an empty one never changes its valid flag.
            if( et.length() > 0 ) {
                switch( v.getId() ) {
                    case R.id.et_phone:
                        if( !hasFocus ) {
                            activity.phoneInput.setValid( ToastUtils.isPhoneNumber(activity.phoneInput.getText().toString()) );
                        }
                        break;
                    case R.id.et_password:
                        if( !hasFocus ) {
                            activity.passwordInput.setValid( ToastUtils.isPasswordLength(activity.passwordInput.getText().toString()) );
                        }
                        break;
                }
            }
            // Runs for empty and non-empty fields alike, after any setValid call above, and is
            // followed by a login button refresh on every focus change.
            et.onFocusChange(v, hasFocus);

            activity.updateLoginButton();
        }
    }
}
