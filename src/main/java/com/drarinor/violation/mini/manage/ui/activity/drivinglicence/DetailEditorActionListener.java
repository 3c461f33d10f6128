package com.drarinor.violation.mini.manage.ui.activity.drivinglicence;

import com.drarinor.violation.mini.manage.widget.EditTextCheckable;

/**
 * Any text change on a detail field shows the save control, whatever text was entered.
 */
class DetailEditorActionListener implements EditTextCheckable.OnTextChangedListener {

    final JiaShiZhengDetailActivity activity;

    DetailEditorActionListener(JiaShiZhengDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTextChanged(EditTextCheckable v, String text) {
        activity.setSaveVisible(true);
        // Returning true leaves the field's valid flag as it is.
        return true;
    }
}
