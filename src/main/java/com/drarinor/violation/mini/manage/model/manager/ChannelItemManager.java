/*
 * Persists ChannelItem rows through the ChannelItemDao singleton, identifying an item by its
 * resource_id column. Save, delete-by-id and full reset each run inside executeInTransaction and
 * report a boolean, logging on failure. getAllRecords turns a SQLException or a null result into
 * an empty list.
 */
package com.drarinor.violation.mini.manage.model.manager;

import com.drarinor.violation.mini.manage.dao.ChannelItemDao;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.widget.draggrid.ChannelItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * ChannelItem数据访问层
 */
public class ChannelItemManager {

    public static final String TAG = "ChannelItemManager";

    /**
     * 保存指定的channelItem
     *
     * @param item
     * @return ture if operate is successed.
     */
    public static boolean saveChanelItem(final ChannelItem item) {
        // A null item returns false without any database access.
        boolean result = false;
        if (item != null) {
            try {
                ChannelItemDao.getInstance().executeInTransaction(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        List<ChannelItem> items = null;
                        Map<String, Object> fieldMap = new HashMap<String, Object>();
                        fieldMap.put("resource_id", item.getResourceId());
                        items = ChannelItemDao.getInstance().queryByFieldValues(fieldMap, ChannelItem.class);
                        // When a row with this resource_id exists, update2 is called on that
                        // stored row rather than on the passed item, and the method returns
                        // without inserting. The passed item is inserted only when no row matches.
                        if (items != null && items.size() > 0) {
                            ChannelItem chanelItem = items.get(0);
                            if (chanelItem != null) {
                                ChannelItemDao.getInstance().update2(chanelItem);
                                return null;
                            }
                        }
                        ChannelItemDao.getInstance().create2(item);
                        return null;
                    }
                });
                result = true;
            } catch (SQLException e) {
                LogUtil.error(TAG, "A Exception accur when saveChanelItem by ormlite", e);
            }
        }
        return result;
    }

    /**
     * 根据resourceId删除对应的channelItem
     *
     * @param resourceId
     * @return ture if operate is success.
     */
    public static boolean deleteChannelItemByResourceId(final int resourceId) {
        // result starts true, so an unknown resourceId still yields true. Only a SQLException
        // makes it false.
        boolean result = true;
        try {
            ChannelItemDao.getInstance().executeInTransaction(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    List<ChannelItem> items = null;
                    Map<String, Object> fieldMap = new HashMap<String, Object>();
                    fieldMap.put("resource_id", resourceId);
                    items = ChannelItemDao.getInstance().queryByFieldValues(fieldMap, ChannelItem.class);
                    // Only the first matching row is deleted. Any further rows with the same
                    // resource_id stay.
                    if (items != null && items.size() > 0) {
                        ChannelItem chanelItem = items.get(0);
                        if (chanelItem != null) {
                            ChannelItemDao.getInstance().delete2(chanelItem);
                        }
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when deleteChannelItemByResourceId by ormlite", e);
            result = false;
        }
        return result;
    }

    /**
     * 重置所有ChannelItem
     *
     * @param chanelItems
     * @return true if operate is success.
     */
    public static boolean resetChannelItems(final List<ChannelItem> chanelItems) {
        // A null list returns false and leaves the table alone. An empty list clears the table,
        // adds nothing and returns true.
        boolean result = false;
        if (chanelItems != null) {
            try {
                ChannelItemDao.getInstance().executeInTransaction(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        // The clear must come before createAll inside the same transaction, or the
                        // new rows would sit beside the old ones.
                        ChannelItemDao.getInstance().clearTable(ChannelItem.class);
                        ChannelItemDao.getInstance().createAll(chanelItems);
                        return null;
                    }
                });
                result = true;
            } catch (Exception e) {
                LogUtil.error(TAG, "A Exception accur when resetChannelItems by ormlite", e);
            }
        }
        return result;
    }

    /**
     * 获取所有记录
     *
     * @return list of Model. Return the empty list if no element exist.
     * 始终不会返回null
     */
    public static List<ChannelItem> getAllRecords() {
        List<ChannelItem> models = null;
        try {
            models = ChannelItemDao.getInstance().queryAll(ChannelItem.class);
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when getAllRecords in ChannelItemManager by ormlite", e);
        }
        return models == null ? new ArrayList<ChannelItem>() : models;
    }


}
