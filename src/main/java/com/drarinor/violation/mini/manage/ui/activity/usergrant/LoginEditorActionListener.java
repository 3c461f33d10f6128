/*
 * Turns the keyboard's done or unspecified action on a login field into a tap on the login
 * activity's login button, hiding the soft keyboard first.
 */
package com.drarinor.violation.mini.manage.ui.activity.usergrant;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.util.SystemUtils;

class LoginEditorActionListener implements TextView.OnEditorActionListener
{
    final LoginActivity activity;

    LoginEditorActionListener( LoginActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other action id returns false so the framework handles it as usual; returning true
        // at the end marks the event as consumed.
        if (actionId != EditorInfo.IME_ACTION_UNSPECIFIED
                && actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        SystemUtils.hideKeyboard(activity);
        activity.loginButton.performClick();
        return true;
    }
}
