package com.drarinor.violation.mini.manage.common.callback;

/**
 * 定义各种状态改变时需要的回调接口。
 */
public interface StateListener {

    /**
     * 状态改变的回调。
     */
    void onStateChanged();
}
