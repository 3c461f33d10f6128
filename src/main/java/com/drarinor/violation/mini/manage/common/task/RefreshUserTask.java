/*
 * Reloads the current user's profile from the server, using the account id on UserManager's stored
 * user, and saves it. On success it posts an event tagged "100013". Execute parameters are passed
 * along but not read.
 */
package com.drarinor.violation.mini.manage.common.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.common.manager.EventBusManager;
import com.drarinor.violation.mini.manage.http.network.UserNetManager;
import com.drarinor.violation.mini.manage.model.MyEvent;
import com.drarinor.violation.mini.manage.model.User;
import com.drarinor.violation.mini.manage.model.manager.UserManager;

/**
 * 用户信息刷新。
 *
 */
public class RefreshUserTask extends AsyncTask<String, Void, Object> {

    @Override
    protected Object doInBackground(String... params) {
        return refreshUser(params);
    }

    /**
     * 从服务器刷新用户信息并保存。
     *
     * @param params
     * @return
     */
    protected Object refreshUser(String... params) {
        Boolean result = false;
        try {

            // If getUser returns null, the NullPointerException is caught below and the result is
            // false.
            String phone = UserManager.getUser().getAccountId();
            if (!TextUtils.isEmpty(phone)) {
                User user = UserNetManager.queryUserInfo(phone);

                if (user != null) {
                    // The result is whatever saveUser returns; an empty account id or a null user
                    // from the server leaves it false.
                    result = UserManager.saveUser(user);
                }
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        // refreshUser returns a Boolean on every path, so the cast below holds; false posts no
        // event.
        super.onPostExecute(result);
        // 更新界面。
        if ((Boolean) result) {
            MyEvent event = new MyEvent();
            event.setTagStr("100013");
            EventBusManager.setEventRegistered(event, false);
        }
    }

}
