/*
 * Marks the profile screen's info as changed after any edit to a watched field. The before and
 * during callbacks do nothing, so even an edit that restores the old text still sets the flag.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class MyInfoTextWatcher implements TextWatcher{
    final MyInfoActivity activity;

    MyInfoTextWatcher(MyInfoActivity activity){
        this.activity = activity;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }
    @Override
    public void afterTextChanged(Editable s) {
        activity.infoChanged = true;
    }
}
