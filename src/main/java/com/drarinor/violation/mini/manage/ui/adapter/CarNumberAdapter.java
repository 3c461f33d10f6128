package com.drarinor.violation.mini.manage.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.drarinor.violation.mini.manage.R;

/**
 * Row of digit keys shown above the soft keyboard for the plate, frame and engine number fields.
 * A key inserts its digit at the cursor of inputField while the text is shorter than maxLength.
 * With requireInput set (the plate, which starts with a letter) the keys do nothing while the
 * field is empty.
 */
public class CarNumberAdapter extends BaseAdapter {

	/**
	 * Ten keys, so positions run 0 to 9, and the key at position 9 types "0".
	 */
	final String[] keys = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "0" };
	private final Context context;
	final EditText inputField;
	final int maxLength;
	final boolean requireInput;

	public CarNumberAdapter(Context context, EditText inputField, int maxLength, boolean requireInput) {
		this.context = context;
		this.inputField = inputField;
		this.maxLength = maxLength;
		this.requireInput = requireInput;
	}

	@Override
	public int getCount() {
		return keys.length;
	}

	@Override
	public Object getItem(int position) {
		return keys[position];
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, as the keys never change order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Button button;
		if (convertView == null) {
			// Inflated against parent but not attached, so the layout's params apply and the grid
			// adds the view itself.
			button = (Button) LayoutInflater.from(context).inflate(R.layout.button_keyboard_key, parent, false);
		} else {
			button = (Button) convertView;
		}
		button.setText(keys[position]);
		// Replaced on every bind, so a recycled key types its current digit.
		button.setOnClickListener(new KeyboardKeyClickListener(this, position));
		return button;
	}
}
