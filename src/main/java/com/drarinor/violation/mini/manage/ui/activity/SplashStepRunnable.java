/*
 * Runnable that moves the splash screen on by calling gotoNextScreen when it is run.
 */
package com.drarinor.violation.mini.manage.ui.activity;

class SplashStepRunnable implements Runnable {
    final SplashActivity activity;

    SplashStepRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.gotoNextScreen();
    }
}
