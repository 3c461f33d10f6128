package com.drarinor.violation.mini.manage.common.state;

/**
 * Same shape as PrimaryState; the one shared instance lives in StateHolder and is mutated in
 * place, never replaced.
 */
public class SecondaryState {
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
     * 获取更新时间。
     *
     * @return the timestamp。
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 设置更新时间。
     *
     * @param timestamp the timestamp to set。
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
