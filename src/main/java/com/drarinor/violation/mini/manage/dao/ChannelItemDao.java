/*
 * One ChannelItemDao, a BaseDao over draggrid ChannelItem objects, created lazily by getInstance.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.widget.draggrid.ChannelItem;

public class ChannelItemDao extends BaseDao<ChannelItem> {
    private static ChannelItemDao instance = null;

    public static BaseDao<ChannelItem> getInstance() {
        if (instance == null) {
            synchronized (ChannelItemDao.class) {
                // Checked again while holding the class lock, so concurrent first calls build one
                // instance.
                if (instance == null) {
                    instance = new ChannelItemDao();
                }
            }
        }
        return instance;
    }
}
