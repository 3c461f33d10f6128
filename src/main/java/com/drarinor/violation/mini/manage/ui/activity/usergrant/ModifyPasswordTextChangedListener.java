/*
 * Strips leading and trailing whitespace from whichever field changed and moves the cursor to the
 * end; it always reports the change as handled.
 */
package com.drarinor.violation.mini.manage.ui.activity.usergrant;

import com.drarinor.violation.mini.manage.widget.EditTextCheckable;

class ModifyPasswordTextChangedListener implements EditTextCheckable.OnTextChangedListener
{
    final ModifyPasswordActivity activity;

    ModifyPasswordTextChangedListener( ModifyPasswordActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public boolean onTextChanged( EditTextCheckable field, String text )
    {
        // Only rewrites when trimming changes the length, for example "pw " becoming "pw".
        if (text.length() != text.trim().length()) {
            field.setText(text.trim());
            field.setSelection(field.length());
        }
        return true;
    }
}
