package com.drarinor.violation.mini.manage.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.FileObserver;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.http.HttpClientManager;
import com.drarinor.violation.mini.manage.http.network.BaseNetManager;
import com.drarinor.violation.mini.manage.model.manager.AppBaseSettingManager;

/**
 * Watches the app's files folder: when it is deleted (the app removed or its data cleared) the
 * uninstall notice goes to the server and the uninstall feedback page opens. The watch lasts as
 * long as this process.
 */
public class AppUninstallUtil {

    /** Held here so the observer is not collected while it watches. */
    private static FileObserver observer;

    public void start() {
        final Context context = MainApplication.getInstance();
        // Only deletion of the folder itself is watched. Files removed inside it do not trigger
        // the event.
        observer = new FileObserver(context.getFilesDir().getAbsolutePath(), FileObserver.DELETE_SELF) {
            @Override
            public void onEvent(int event, String path) {
                // Stops before the work, so no further event repeats the notice and the page.
                stopWatching();
                // onEvent runs on the observer's own thread, so this network call does not block
                // the main thread.
                new HttpClientManager().postCompressed(BaseNetManager.getServerUrl(),
                        AppBaseSettingManager.getAppUninstallRspHttpData());
                String url = AppBaseSettingManager.getAppUninstallWebUrl();
                if (!TextUtils.isEmpty(url)) {
                    // NEW_TASK is required because context is the application, not an activity.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        };
        observer.startWatching();
    }
}
