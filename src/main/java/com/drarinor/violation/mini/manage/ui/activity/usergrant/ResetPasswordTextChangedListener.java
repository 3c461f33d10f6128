/*
 * Reacts to typing on the reset-password screen: the phone field enables the get-code button only
 * for a valid number while no code is pending, and the password field is kept free of leading and
 * trailing whitespace.
 */
package com.drarinor.violation.mini.manage.ui.activity.usergrant;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.EditTextCheckable;

class ResetPasswordTextChangedListener implements EditTextCheckable.OnTextChangedListener
{
    final ResetPasswordActivity activity;

    ResetPasswordTextChangedListener( ResetPasswordActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public boolean onTextChanged( EditTextCheckable field, String text )
    {
        switch( field.getId() ) {
            case R.id.et_phone:
                // Re-evaluated on every keystroke, so a number that becomes invalid, such as after
                // deleting a digit, immediately disables the button.
                if (ToastUtils.isPhoneNumber(text) && !activity.codeSent) {
                    activity.genCodeButton.setEnabled(true);
                }
                else {
                    activity.genCodeButton.setEnabled(false);
                }
                break;
            case R.id.et_password:
                // A length change on trimming means leading or trailing whitespace; the trimmed
                // text replaces it and the cursor goes to the end.
                if (text.length() != text.trim().length()) {
                    activity.passwordInput.setText(text.trim());
                    activity.passwordInput.setSelection(activity.passwordInput.length());
                }
                break;
        }

        return true;
    }
}
