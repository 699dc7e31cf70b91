/*
 * A timer task that dismisses LoginAndRegisterActivity's progress dialog if it is still showing
 * and clears the field. login() posts it to a main-thread Handler 500 ms after each response.
 */
package com.calnonia.bzcommunity.activity;

import java.util.TimerTask;

/**
 * 延时关闭进度对话框
 */
class ProgressDismissTask extends TimerTask {

    final LoginAndRegisterActivity activity;

    ProgressDismissTask(LoginAndRegisterActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        if (null != activity.progressDialog) {
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.progressDialog = null;
        }
    }
}
