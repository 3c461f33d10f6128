/*
 * Refreshes the protocol key in the background only when the check made on the UI thread says it
 * is due. onPreExecute sets needClean when seven or more days have passed since the time stored in
 * SPManager, or when the last key update was not recorded as successful. doInBackground then calls
 * ProtocolUtil.refreshKey only if that flag is set.
 */
package com.drarinor.violation.mini.manage.common.task;

import android.os.AsyncTask;

import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.util.DateUtils;
import com.drarinor.violation.mini.manage.util.protocol.ProtocolUtil;

import java.util.Calendar;

public class CacheCleanTask extends AsyncTask<Object, Object, Object> {
    private boolean needClean;

    @Override
    protected void onPreExecute() {
        long nowTime = SPManager.getNowTime();
        long newTime = Calendar.getInstance().getTimeInMillis();
        if (newTime - nowTime >= DateUtils.daysToMillis(7)) {
            needClean = true;
        } else {
            needClean = false;
        }

        // A failed earlier key update forces a refresh even inside the seven-day window.
        if (!SPManager.isUpdateKeySuccess()) {
            // 上次更新key失败，需要重新更新
            needClean = true;
        }
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        if (needClean) {
            ProtocolUtil.refreshKey();
        }
        return null;
    }

}
