/*
 * Limits the simple input's text to 32 bytes in GBK encoding by removing the character before the
 * cursor whenever an edit goes over.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import java.io.UnsupportedEncodingException;

class ByteLengthLimitWatcher implements TextWatcher
{
	private int selectionStart;
	private int selectionEnd;
	final SimpleInputActivity activity;

	ByteLengthLimitWatcher(SimpleInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after)
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{
		selectionStart = activity.inputView.getSelectionStart();
		selectionEnd = activity.inputView.getSelectionEnd();
		String str = s.toString();
		try
		{
			// In GBK a Chinese character takes two bytes and an ASCII character one, so 16 Chinese
			// or 32 Latin characters fit. A 17th Chinese character makes 34 bytes and is removed.
			if (str.getBytes("gbk").length > 32)
			{
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				activity.inputView.setText(s);
				// After the trimmed text is set again, the cursor goes back to the selection start
				// recorded before the deletion.
				activity.inputView.setSelection(tempSelection);
			}
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
	}
}
