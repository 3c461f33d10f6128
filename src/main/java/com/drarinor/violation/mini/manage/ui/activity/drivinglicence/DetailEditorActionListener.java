package com.drarinor.violation.mini.manage.ui.activity.drivinglicence;

import com.drarinor.violation.mini.manage.widget.EditTextCheckable;

/**
 * Any editor action on a detail field shows the save control, whatever text was entered.
 */
class DetailEditorActionListener implements EditTextCheckable.OnEditorActionListener {

    final JiaShiZhengDetailActivity activity;

    DetailEditorActionListener(JiaShiZhengDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(EditTextCheckable v, String text) {
        activity.setSaveVisible(true);
        // Returning true consumes the action.
        return true;
    }
}
