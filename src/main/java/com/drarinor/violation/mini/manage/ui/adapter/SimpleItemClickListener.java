/*
 * Row click handler for JiaShiZhengSimpleAdapter. It selects the clicked entry only when
 * requireTelephoneBinding reports that no binding is needed, then redraws the list so the select
 * buttons follow the new selection.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.view.View;

import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;

class SimpleItemClickListener implements View.OnClickListener {
    final JiaShiZhengSimpleAdapter adapter;
    private final int position;

    SimpleItemClickListener(JiaShiZhengSimpleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The position is fixed when the row is bound, and the entry is read from the adapter's
        // live items list.
        JiaShiZheng jiaShiZheng = adapter.items.get(position);

        if (!adapter.requireTelephoneBinding(jiaShiZheng)) {
            adapter.selected = adapter.items.get(position);
            // The redraw re-runs getView, which marks only the row whose licence id matches the
            // new selection.
            adapter.notifyDataSetChanged();
        }
    }
}
