/*
 * Handles a tap on a province key: it passes the province at its fixed position to the adapter's
 * listener, then dismisses the dialog.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.view.View;

import com.drarinor.violation.mini.manage.model.Province;

class ProvinceKeyClickListener implements View.OnClickListener {

    private final int position;
    final ProvinceKeyAdapter adapter;

    ProvinceKeyClickListener(ProvinceKeyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onSelect(adapter.provinces.get(position));
        // The dialog closes after the callback, so the listener runs while the dialog is still
        // showing.
        adapter.dialog.dismiss();
    }

}
