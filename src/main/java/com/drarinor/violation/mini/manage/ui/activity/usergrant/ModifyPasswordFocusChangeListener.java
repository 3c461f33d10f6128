/*
 * When a non-empty password field on the modify-password screen loses focus, checks its length
 * rule and toasts a hint if it fails. For the re-entry field it also requires the new password and
 * the confirm field to match after trimming, setting confirmPassword's flag and toasting a
 * separate hint on mismatch. The view's own focus handler is called afterwards, for empty and
 * non-empty fields alike.
 */
package com.drarinor.violation.mini.manage.ui.activity.usergrant;

import android.text.TextUtils;
import android.view.View;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.EditTextCheckable;

class ModifyPasswordFocusChangeListener implements View.OnFocusChangeListener
{
    final ModifyPasswordActivity activity;

    ModifyPasswordFocusChangeListener( ModifyPasswordActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange( View v, boolean hasFocus )
    {
        if( v instanceof EditTextCheckable ) {
            EditTextCheckable et = (EditTextCheckable)v;
            if( et.length() > 0 ) {
                if (!hasFocus) {
                    et.setValid(ToastUtils.isPasswordLength(et.getText().toString()));
                    if (et.isValid()) {
                        // The match check only runs once the re-entry field passes the length rule
                        // and the new-password field is not blank; "abc123" and "abc123 " count as
                        // a match because both sides are trimmed.
                        if (v.getId() == R.id.et_new_password_re && !TextUtils.isEmpty(activity.newPassword.getText().toString().trim())) {
                            activity.confirmPassword.setValid(activity.newPassword.getText().toString().trim().equals(activity.confirmPassword.getText().toString().trim()));
                            if (!activity.confirmPassword.isValid()) {
                                ToastUtils.makeToast(R.string.password_new_tip);
                            }
                        }
                    }
                    else {
                        ToastUtils.makeToast(R.string.password_tip);
                    }
                }
            }
            et.onFocusChange(v, hasFocus);
        }
    }
}
