/*
 * Keeps the sign-up password free of leading and trailing whitespace and recomputes the submit
 * button after any edit in the three fields.
 */
package com.drarinor.violation.mini.manage.ui.activity.usergrant;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.widget.EditTextCheckable;

class SignupTextChangedListener implements EditTextCheckable.OnTextChangedListener
{
    final SignupActivity activity;

    SignupTextChangedListener( SignupActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public boolean onTextChanged( EditTextCheckable field, String text )
    {
        switch( field.getId() ) {
            case R.id.et_password:
                // For example "abc " becomes "abc" with the cursor at its end; the phone and code
                // fields are not trimmed here.
                if (text.length() != text.trim().length()) {
                    activity.passwordInput.setText(text.trim());
                    activity.passwordInput.setSelection(activity.passwordInput.length());
                }
                break;
        }
        // Runs for every field, so clearing any one of them disables sign-up.
        activity.updateSubmitButton();

        return true;
    }
}
