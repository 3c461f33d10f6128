/*
 * Holds two static in-memory lists of AppSettingModel shared by every caller. One holds all
 * channel entries loaded from AppSettingModelManager for model IDs "32" and "31"; the other holds
 * the subset flagged as shortcuts. readCacheData rebuilds both in place, and clear empties both.
 * The getters return the live lists, so anything a caller keeps sees later rebuilds, and changes a
 * caller makes alter the cache.
 */
package com.drarinor.violation.mini.manage.model.manager;

import com.drarinor.violation.mini.manage.model.AppSettingModel;

import java.util.ArrayList;
import java.util.List;

public class ChannelShortcutItemManager {
    private static List<AppSettingModel> channelsModel = new ArrayList<>();// channels缓存的数据
    private static List<AppSettingModel> shortcutChannelItems = new ArrayList<>();// 缓存的快捷方式Items

    /**
     * Lists are emptied in place rather than replaced, so references from the getters see the
     * emptied contents.
     */
    public static void clear() {
        if (channelsModel != null) {
            channelsModel.clear();
        }

        if (shortcutChannelItems != null) {
            shortcutChannelItems.clear();
        }
    }

    /**
     * 渠道（频道）内存缓存数据
     *
     * @return the channelsModel
     */
    public static List<AppSettingModel> getChannelsModel() {
        return channelsModel;
    }

    public static List<AppSettingModel> getShortcutChannelItems() {
        return shortcutChannelItems;
    }

    /**
     * 读缓存数据到内存中
     */
    public static void readCacheData() {
        // Cleared first so repeated calls do not stack duplicate entries.
        channelsModel.clear();

        List<AppSettingModel> mainAppSettingModel = AppSettingModelManager.getModelByModelId("31");
        List<AppSettingModel> functionAppSettingModel = AppSettingModelManager.getModelByModelId("32");

        // Entries for "32" are added before those for "31", which fixes their order in
        // channelsModel.
        if (functionAppSettingModel != null && functionAppSettingModel.size() > 0) {
            for (AppSettingModel appSettingModel : functionAppSettingModel) {
                channelsModel.add(appSettingModel);
            }
        }

        if (mainAppSettingModel != null && mainAppSettingModel.size() > 0) {
            for (AppSettingModel appSettingModel : mainAppSettingModel) {
                channelsModel.add(appSettingModel);
            }
        }

        // Shortcuts are derived from the freshly rebuilt channelsModel, so this must run after
        // both lists above have been merged.
        shortcutChannelItems.clear();
        if (channelsModel != null && channelsModel.size() > 0) {
            for (AppSettingModel appSettingModel : channelsModel) {
                if (appSettingModel.isShortcut()) {
                    shortcutChannelItems.add(appSettingModel);
                }
            }
        }
    }
}
