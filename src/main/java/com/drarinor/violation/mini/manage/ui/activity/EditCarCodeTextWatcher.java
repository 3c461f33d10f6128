/*
 * Upper-cases EditCarActivity's car code field through EditTextUtils on every text change and
 * passes itself as the watcher; the before and after callbacks do nothing.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.drarinor.violation.mini.manage.util.AppUtils.EditTextUtils;

class EditCarCodeTextWatcher
    implements TextWatcher
{

    /**
     * This is the activity whose carCodeInput the watcher rewrites.
     */
    final EditCarActivity activity;

    EditCarCodeTextWatcher(EditCarActivity editcaractivity)
    {
        activity = editcaractivity;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        EditTextUtils.toUpperCaseText(activity.carCodeInput, this);
    }
}
