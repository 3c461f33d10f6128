/*
 * Shows or hides the add-car number grid when the reported layout height jumps, comparing each
 * report with the previous height kept in the activity's pendingIndex.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.view.View;

import com.drarinor.violation.mini.manage.widget.ControlKeyboardLinearLayout;

class AddCarKeyboardListener implements ControlKeyboardLinearLayout.OnKeyboardStateListener {
    final AddCarActivity activity;

    AddCarKeyboardListener(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardHeightChanged(int w, int h) {
        // A value of -1 means there is no earlier report, so the first one is only stored.
        // Example: a height of 1200 followed by 700 gives -500, which shows the grid if MAX_WIDTH
        // is under 500 and one of the three inputs has focus.
        if (activity.pendingIndex != -1) {
            int offset = h - activity.pendingIndex;
            if (offset > AddCarActivity.MAX_WIDTH) {
                activity.plateNumberGrid.setVisibility(View.GONE);
            } else if (offset < -AddCarActivity.MAX_WIDTH) {
                if (activity.carNumberInput.isFocused()
                        || activity.carCodeInput.isFocused()
                        || activity.engineNumberInput.isFocused()) {
                    activity.plateNumberGrid.setVisibility(View.VISIBLE);
                }
            }
        }
        activity.pendingIndex = h;
    }
}
