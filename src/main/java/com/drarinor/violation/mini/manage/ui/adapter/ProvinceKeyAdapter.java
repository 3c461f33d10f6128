/*
 * Fills a keyboard-style grid in a dialog with one button per province, labelled with its prefix.
 * Tapping a button goes through ProvinceKeyClickListener, which reads the provinces list, the
 * listener and the dialog straight from this adapter. It hands the chosen Province to the listener
 * and closes the dialog.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.model.Province;

import java.util.List;

public class ProvinceKeyAdapter extends BaseAdapter {

	List<Province> provinces;
	private Context context;
	Dialog dialog;
	OnProvinceSelectedListener listener;

	public ProvinceKeyAdapter(Context context, List<Province> provinces,
			OnProvinceSelectedListener listener, Dialog dialog) {
		this.provinces = provinces;
		this.context = context;
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Button button = null;
		if (convertView == null) {
			// Each key is inflated from button_keyboard_key, whose root must be a Button for the
			// cast to work.
			button = (Button) LayoutInflater.from(context).inflate(
					R.layout.button_keyboard_key, null);
		} else {
			button = (Button) convertView;
		}
		button.setText(provinces.get(position).getProvincePrefix());
		// A new listener is set on every bind, so a recycled button always selects the province at
		// its current position.
		button.setOnClickListener(new ProvinceKeyClickListener(this, position));

		return button;
	}

	/**
	 * Receives the chosen province before the dialog is dismissed.
	 */
	public interface OnProvinceSelectedListener {
		public void onSelect(Province province);
	}
}
