/*
 * Runs a one-off device check off the main thread: checkInstall starts InstallCheckTask, whose
 * background step reads a stored flag through SPManager. When that flag is false on a 32-bit ARM
 * device, it starts AppUninstallUtil, setting the flag to true before start() and back to false
 * after it returns.
 */
package com.drarinor.violation.mini.manage.util;

import android.os.AsyncTask;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.common.manager.SPManager;

public class JniUtils
{
    public static final String TAG = "JniUtils";

    public void checkInstall()
    {
        new InstallCheckTask().execute();
    }

    public class InstallCheckTask extends AsyncTask<Void, Integer, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            boolean isInstall = SPManager.isAppUninstall();
            LogUtil.error(TAG, "isInstall=" + isInstall);
            if (!isInstall)
            {
                String bitType = PhoneType.getBitType(MainApplication.getInstance());
                PhoneType.CPUType armType = PhoneType.getCpuType();
                LogUtil.error(TAG, "bitType=" + bitType + "   armType=" + armType);
                LogUtil.error(TAG, "installPath=" + MainApplication.getInstance().getFilesDir().getAbsolutePath());
                // The bitness must equal the string "32" and the CPU type must be arm; any other
                // combination skips the start.
                if ("32".equals(bitType) && PhoneType.CPUType.arm == armType)
                {
                    // While start() runs the stored flag reads true, so a check begun in that
                    // window skips this branch.
                    SPManager.setAppUninstall(true);
                    AppUninstallUtil util = new AppUninstallUtil();
                    util.start();
                    SPManager.setAppUninstall(false);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
        }
    }
}
