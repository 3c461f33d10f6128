/*
 * Receives size callbacks from ControlKeyboardLinearLayout and shows or hides EditCarActivity's
 * character grid based on the change in reported height. The previous height is kept on the
 * activity between calls, and every call logs the width and height.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.view.View;

import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.widget.ControlKeyboardLinearLayout;

/**
 * Hides the character grid when the keyboard grows and shows it when it shrinks by more than
 * keyboardChangePx, using the last height stored in lastKeyboardHeight.
 */
class EditCarKeyboardListener
    implements ControlKeyboardLinearLayout.OnKeyboardStateListener
{

    final EditCarActivity activity;

    EditCarKeyboardListener(EditCarActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onKeyboardHeightChanged(int width, int height)
    {
        // A value of -1 means no height has been recorded yet, so the first callback only stores a
        // baseline and never toggles the grid.
        if(activity.lastKeyboardHeight != -1)
        {
            int change = height - activity.lastKeyboardHeight;
            // Example: a height going from 800 to 1200 gives a change of +400, which hides the
            // grid if it exceeds keyboardChangePx. A drop of the same size shows the grid again,
            // but only while one of the three inputs has focus. Changes within the threshold leave
            // the grid as it is.
            if(change > EditCarActivity.keyboardChangePx)
                activity.chooseNumberGrid.setVisibility(View.GONE);
            else
            if(change < -EditCarActivity.keyboardChangePx && (activity.carNumberInput.isFocused() || activity.carCodeInput.isFocused() || activity.engineInput.isFocused()))
                activity.chooseNumberGrid.setVisibility(View.VISIBLE);
        }
        activity.lastKeyboardHeight = height;
        LogUtil.debug("EditCarActivity", (new StringBuilder("widthMeasureSpec:")).append(width).append(";heightMeasureSpe").append(height).toString());
    }
}
