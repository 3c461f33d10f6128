/*
 * Holds one primary and one secondary state object in static fields, shared by the whole process.
 * The update methods overwrite the flag and the timestamp on those same objects in place. Every
 * caller of a getter therefore receives the shared instance and sees later updates without
 * fetching it again.
 */
package com.drarinor.violation.mini.manage.common.state;

/**
 * 保存各状态的信息。
 */
public class StateHolder {

    private static PrimaryState primary = new PrimaryState();
    private static SecondaryState secondary = new SecondaryState();

    /**
     * 更新主状态。
     *
     * @param enabled
     * @param timestamp
     */
    public static void updatePrimary(boolean enabled, long timestamp) {
        primary.setEnabled(enabled);
        primary.setTimestamp(timestamp);
    }

    /**
     * 获取主状态。
     *
     * @return
     */
    public static PrimaryState getPrimary() {
        // Returns the live shared object, so setters called on it change what every later caller
        // of getPrimary sees.
        return primary;
    }

    /**
     * 更新次状态。
     *
     * @param enabled
     * @param timestamp
     */
    public static void updateSecondary(boolean enabled, long timestamp) {
        secondary.setEnabled(enabled);
        secondary.setTimestamp(timestamp);
    }

    /**
     * 获取次状态。
     *
     * @return
     */
    public static SecondaryState getSecondary() {
        // Like getPrimary, this hands out the single static instance that updateSecondary writes
        // into.
        return secondary;
    }

}
