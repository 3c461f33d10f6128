/*
 * Inserts one key's text at the cursor of the input field and moves the cursor past it, as long as
 * the text is shorter than the maximum length.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.view.View;

class KeyboardKeyClickListener implements View.OnClickListener {

    final CarNumberAdapter keyboard;
    private final int keyIndex;

    KeyboardKeyClickListener(CarNumberAdapter keyboard, int keyIndex) {
        this.keyboard = keyboard;
        this.keyIndex = keyIndex;
    }

    @Override
    public void onClick(View v) {
        // When requireInput is set, a key works only once the field already holds at least one
        // character.
        if (!keyboard.requireInput || keyboard.inputField.getText().length() >= 1) {

            StringBuffer inputStr = new StringBuffer(keyboard.inputField.getText().toString());
            if (inputStr.length() < keyboard.maxLength) {
                int position = keyboard.inputField.getSelectionEnd();
                // Inserts at the selection end, so the characters after the cursor stay after it:
                // AB with the cursor after A and key 1 gives A1B.
                inputStr.insert(position, keyboard.keys[keyIndex]);
                keyboard.inputField.setText(inputStr);

                // move cursor
                if (inputStr.length() <= keyboard.maxLength) {
                    keyboard.inputField.setSelection(position + 1);
                }
            }

        }
    }

}
