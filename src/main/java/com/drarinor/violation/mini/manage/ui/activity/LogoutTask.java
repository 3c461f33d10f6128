package com.drarinor.violation.mini.manage.ui.activity;

import android.os.AsyncTask;

import com.drarinor.violation.mini.manage.http.network.UserNetManager;

/**
 * Sends the logout request off the UI thread; always returns true, whatever the request did.
 */
class LogoutTask extends AsyncTask<Void, Void, Boolean> {
    final LogoutDialogListener listener;

    LogoutTask(LogoutDialogListener dialogListener) {
        this.listener = dialogListener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        UserNetManager.logout();
        return true;
    }
}
