/*
 * Orders a mixed list of single Map items and List groups of maps. Groups sort before single maps;
 * within the same kind, items sort by their "update_time" string in descending order, with a
 * group's time taken from its first map. Items without a time sort after those with one.
 */
package com.drarinor.violation.mini.manage.ui.activity.usergrant;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.util.ToastUtils;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class UpdateTimeComparator implements Comparator<Object> {
    @Override
    public int compare( Object o1, Object o2 )
    {
        String d1 = null;
        if( o1 instanceof List ) {
            if( o2 instanceof Map ) {
                return -1;
            }
            // Reads the time from the group's first element, which must be a Map.
            d1 = ToastUtils.toTrimmedString(((Map)((List)o1).get( 0 )).get( "update_time" ));
        }
        else {
            d1 = ToastUtils.toTrimmedString(((Map)o1).get( "update_time" ));
        }
        String d2 = null;
        if( o2 instanceof List ) {
            if( o1 instanceof Map ) {
                return 1;
            }
            d2 = ToastUtils.toTrimmedString(((Map)((List)o2).get( 0 )).get( "update_time" ));
        }
        else {
            d2 = ToastUtils.toTrimmedString(((Map)o2).get( "update_time" ));
        }
        // An empty time sorts after a present one, in either argument order.
        if( TextUtils.isEmpty( d1 ) && !TextUtils.isEmpty( d2 ) ) {
            return 1;
        }
        if( !TextUtils.isEmpty( d1 ) && TextUtils.isEmpty( d2 ) ) {
            return -1;
        }
        // Reversed comparison gives descending order: with d1 "b" and d2 "a", "a".compareTo("b")
        // is negative, so o1 comes first.
        return d2.compareTo( d1 );
    }
}
