/*
 * Fetches the car list in the background and reports through the event bus whether anything came
 * back. The first parameter is the event tag; fetchCarList stores it so that notifyResult, which
 * runs later on the UI thread, can post the success flag under that tag.
 */
package com.drarinor.violation.mini.manage.common.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.common.manager.EventBusManager;
import com.drarinor.violation.mini.manage.http.network.CarNetManager;
import com.drarinor.violation.mini.manage.model.MyEvent;

import java.util.ArrayList;

/**
 * 加载车辆信息
 *
 */
public class LoadCarListTask extends AsyncTask<String, Object, Boolean> {

    public static final String TAG = "LoadCarListTask";

    private String eventTag = "";

    @Override
    protected Boolean doInBackground(String... params) {
        return fetchCarList(params);
    }

    protected Boolean fetchCarList(String... params) {
        // execute must be given at least one string, otherwise params[0] throws.
        eventTag = params[0];
        boolean syncSuccess = false;
        new ArrayList<>();
        Object fetchedCarList = CarNetManager.getCarList(true);
        if (fetchedCarList != null) {
            syncSuccess = true;
        }
        return syncSuccess;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyResult(result);
    }

    protected void notifyResult(Boolean result) {

        // A null or empty tag means that no event is posted.
        if (!TextUtils.isEmpty(eventTag)) {
            MyEvent myEvent = new MyEvent();
            myEvent.setMsgObj(result);
            myEvent.setTagStr(eventTag);

            EventBusManager.setEventRegistered(myEvent, false);
        }

        super.onPostExecute(result);
    }
}
