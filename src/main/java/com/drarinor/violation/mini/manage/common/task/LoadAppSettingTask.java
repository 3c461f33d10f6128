/*
 * Runs one of two settings loads in the background, chosen by the event code given to the
 * constructor. For "100000" it syncs the UI configuration and posts an event carrying whether the
 * UI needs updating, ignoring any exception. For "100005" it fetches the UI config list and, when
 * that list is non-empty, enables the secondary state stamped with the current time. onPostExecute
 * passes the boolean result to the optional listener and, for "100005" only, posts an event tagged
 * with that code.
 */
package com.drarinor.violation.mini.manage.common.task;

import android.app.Service;
import android.os.AsyncTask;

import com.drarinor.violation.mini.manage.common.manager.EventBusManager;
import com.drarinor.violation.mini.manage.common.state.StateHolder;
import com.drarinor.violation.mini.manage.http.network.AppNetManager;
import com.drarinor.violation.mini.manage.model.AppSettingModel;
import com.drarinor.violation.mini.manage.model.MyEvent;

import java.util.Date;
import java.util.List;

/**
 * 加载系统设置的异步调用
 *
 */
public class LoadAppSettingTask extends
        AsyncTask<Void, Object, Boolean> {

    public static final String TAG = "LoadAppSettingTask";

    /**
     * 远程加载程序设置回调接口
     */
    public static interface OnSettingLoadedListener {
        void onLoaded(boolean updated);
    }

    public static interface OnSettingCompleteListener {
        void onComplete();

    }

    private Service service;

    private OnSettingLoadedListener listener;

    private String eventCode = "";//事件标识

    public LoadAppSettingTask(OnSettingLoadedListener listener, Service service, String eventCode) {
        super();
        this.listener = listener;
        this.service = service;
        this.eventCode = eventCode;
    }

    public LoadAppSettingTask(OnSettingLoadedListener listener, String eventCode) {
        this(listener, null, eventCode);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadSettings(params);
    }

    /**
     * Returns true only on the "100005" path with a non-empty list; the "100000" path and any
     * other code always give false, so a listener cannot tell a successful UI sync from a failed
     * one.
     */
    protected Boolean loadSettings(Void... params) {
        boolean result = false;

        if ("100000".equals(eventCode)) {
            try {
                //请求系统设置
                final boolean updateUI = AppNetManager.syncUiConfig();

                MyEvent myEvent = new MyEvent();
                myEvent.setTagStr("100000");
                myEvent.setMsgObj(updateUI);
                EventBusManager.setEventRegistered(myEvent, false);
            } catch (Exception e) {
            }
        } else if ("100005".equals(eventCode)) {
            List<AppSettingModel> cacheUiList = AppNetManager.fetchUiConfigList();

            if (cacheUiList != null && cacheUiList.size() > 0) {
                StateHolder.updateSecondary(true, new Date().getTime());
                result = true;
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyResult(result);
    }

    protected void notifyResult(Boolean result) {
        if (listener != null) {

            listener.onLoaded(result);

        }

        // The "100000" event is posted from the background thread during loading, whereas this one
        // is posted on the UI thread after the listener has run.
        if ("100005".equals(eventCode)) {
            MyEvent myEvent = new MyEvent();
            myEvent.setTagStr(eventCode);
            EventBusManager.setEventRegistered(myEvent, false);
        }

        super.onPostExecute(result);
    }
}
