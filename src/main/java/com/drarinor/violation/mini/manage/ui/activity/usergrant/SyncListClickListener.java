/*
 * Handles clicks inside the sync car list for its adapter. Toggling a row's detail checkbox
 * expands or collapses it, the delete button removes that car and marks any remaining entry with
 * the same car number as not conflicting, and tapping a row forwards to its checkbox. Positions
 * and view holders come from the clicked view's tag, and a selectedPosition of -1 means no row is
 * expanded.
 */
package com.drarinor.violation.mini.manage.ui.activity.usergrant;

import android.view.View;

import com.drarinor.violation.mini.manage.R;

import java.util.Map;

class SyncListClickListener implements View.OnClickListener
{
    final LoginInfoSyncActivity.SyncCarAdapter adapter;

    SyncListClickListener( LoginInfoSyncActivity.SyncCarAdapter adapter )
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        switch( v.getId() ) {
            case R.id.cb_show_detail:
                int position = (int)v.getTag();
                // Clicking the already expanded row collapses it, and clicking another moves
                // expansion there, so at most one row is open.
                if( position == adapter.selectedPosition ) {
                    adapter.selectedPosition = -1;
                }
                else {
                    adapter.selectedPosition = position;
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_delete:
                position = (int)v.getTag();
                if (position >= 0) {
                    // The car number is read before removal so the lookup below can find a
                    // remaining item with the same number.
                    String carNumber = (String) ((Map) adapter.activity.items.get(position)).get("car_number");
                    adapter.activity.items.remove(position);
                    Map car = adapter.activity.findItemByNumber(adapter.activity.items, carNumber);
                    if (car != null) {
                        car.put("isConflicting", "0");
                    }
                    // Positions shift after a removal, so the expansion is reset rather than kept.
                    adapter.selectedPosition = -1;
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_login_info_sync:
                //用户点击列表项目
                LoginInfoSyncActivity.SyncCarAdapter.CarViewHolder holder = (LoginInfoSyncActivity.SyncCarAdapter.CarViewHolder)v.getTag();
                if( holder != null ) {
                    // Row taps do nothing when the adapter hides its checkboxes.
                    if( !adapter.hideCheckBox ) {
                        holder.detailCheckBox.performClick();
                    }
                }
                break;
        }
    }
}
