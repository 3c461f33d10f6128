package com.drarinor.violation.mini.manage.ui.activity;

import android.os.AsyncTask;

import com.drarinor.violation.mini.manage.http.network.UserNetManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;

/**
 * Sends the logout request off the UI thread; always returns true, whatever the request did.
 */
class LogoutTask extends AsyncTask<Void, Void, Boolean> {
    final LogoutDialogListener listener;
    // Read when the task is made, before the switch to guest mode clears them.
    final String accountId = UserManager.getUser().getAccountId();
    final String token = UserManager.getToken();

    LogoutTask(LogoutDialogListener dialogListener) {
        this.listener = dialogListener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        UserNetManager.logout(accountId, token);
        return true;
    }
}
