/*
 * Runs the automatic login request off the UI thread. It turns the outcome into the login flag on
 * UserManager and also stores that flag in preferences under "is_auto_login". login never throws:
 * it returns either the server result or the exception it caught, and onPostExecute branches on
 * which one it got. A NormalException with error code "4001" and an Activity as context ends
 * differently: the message is shown as a toast, LoginActivity opens with MainActivity named as the
 * next screen, and the current activity finishes. In that case neither the flag nor the listener
 * is touched. setCallback must be called before execute for the listener to hear the result.
 */
package com.drarinor.violation.mini.manage.common.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.drarinor.violation.mini.manage.base.test.NormalException;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.http.network.UserNetManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.ui.activity.MainActivity;
import com.drarinor.violation.mini.manage.ui.activity.usergrant.LoginActivity;
import com.drarinor.violation.mini.manage.util.ToastUtils;

/**
 * 自动登录处理。
 *
 */
public class AutoLoginTask extends AsyncTask<String, Void, Object> {

    private Context context;
    private AutoLoginCallback listener;

    /**
     * 自动登录处理
     *
     * @param context
     */
    public AutoLoginTask(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(String... params) {
        return login(params);
    }

    /**
     * 自动登录处理
     *
     * @param params
     * @return
     */
    protected Object login(String... params) {
        Object result = false;
        try {
            result = UserNetManager.autoLogin();
        } catch (Exception e) {
            // The exception is returned rather than thrown, so onPostExecute on the UI thread can
            // check its type and error code.
            result = e;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Stays empty when no exception was caught, so the listener then receives an empty
        // message.
        String message = "";
        if (result instanceof Exception) {
            Exception exception = (Exception) result;
            message = exception.getMessage();
            if (exception instanceof NormalException) {
                NormalException normalException = (NormalException) exception;
                if ("4001".equals(normalException.getErrCode())) {
                    ToastUtils.makeToast(message);
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        Intent intent = new Intent(activity,
                                LoginActivity.class);
                        intent.putExtra("nextAcitivtyName",
                                MainActivity.class.getName());
                        // The return below skips the flag update, the preference write and the
                        // listener, so a listener never hears about this path.
                        activity.startActivity(intent);
                        activity.finish();
                        return;
                    } else {
                        result = true;
                    }
                } else {
                    result = true;
                }
            } else {
                result = true;
            }
        }
        // At this point result is either the value returned by autoLogin or a Boolean assigned in
        // the branches above.
        UserManager.isLogined = (Boolean) result;
        SPManager.putBoolean(context, "is_auto_login",
                UserManager.isLogined);
        if (listener != null) {
            listener.onLoginResult(UserManager.isLogined, message);
        }
    }

    /**
     * 设置自动登录结果监听器
     *
     * @param listener
     * @return
     */
    public AutoLoginTask setCallback(AutoLoginCallback listener) {

        this.listener = listener;
        // Returns this so the call can be chained, for example new
        // AutoLoginTask(ctx).setCallback(cb).execute().
        return this;
    }

    /**
     * 监听接口。
     *
     */
    public interface AutoLoginCallback {
        /**
         * 自动登陆
         *
         * @param isSuccessful
         * @param msg
         */
        void onLoginResult(boolean isSuccessful, String msg);
    }
}
