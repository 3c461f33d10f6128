package com.drarinor.violation.mini.manage.common.state;

/**
 * Plain holder with package-private fields; StateHolder keeps the single shared instance, so
 * setters change what every caller of getPrimary sees.
 */
public class PrimaryState {
    boolean enabled;
    long timestamp;

    /**
     * 获取已开关。
     *
     * @return the enabled。
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置已开关。
     *
     * @param enabled the enabled to set。
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 获取上次更新时间。
     *
     * @return the timestamp。
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 设置上次更新时间。
     *
     * @param timestamp the timestamp to set。
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
