/*
 * On each text change in the login form, re-checks the phone or password field, strips leading and
 * trailing whitespace from the password, and refreshes the login button. It also sets the
 * activity's passwordEncrypted flag whenever the password text changes.
 */
package com.drarinor.violation.mini.manage.ui.activity.usergrant;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.EditTextCheckable;

class LoginTextChangedListener implements EditTextCheckable.OnTextChangedListener
{
    final LoginActivity activity;

    LoginTextChangedListener( LoginActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public boolean onTextChanged( EditTextCheckable field, String text )
    {
        switch( field.getId() ) {
            case R.id.et_phone:
                if( !TextUtils.isEmpty(text) ) {
                    activity.phoneInput.setValid( ToastUtils.isPhoneNumber( activity.phoneInput.getText().toString() ) );
                }
                break;
            case R.id.et_password:
                // Set on every password edit, whatever the new text is.
                activity.passwordEncrypted = true;
                // A length difference means whitespace at either end; for example " abc" (4) trims
                // to "abc" (3), so the text is replaced and the cursor moved to the end of the
                // shorter text.
                if (text.length() != text.trim().length()) {
                    activity.passwordInput.setText(text.trim());
                    activity.passwordInput.setSelection(activity.passwordInput.length());
                }
                // Empty text skips validation, so clearing the field does not flag it invalid.
                if( !TextUtils.isEmpty(text) ) {
                    activity.passwordInput.setValid( ToastUtils.isPasswordLength( activity.passwordInput.getText().toString() ) );
                }
                break;
        }

        activity.updateLoginButton();

        return true;
    }
}
