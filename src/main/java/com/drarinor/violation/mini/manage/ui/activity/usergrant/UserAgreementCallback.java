/*
 * Completion callback for the settings fetch started by SignupActivity: it re-reads the cached
 * "userAgreement" setting and, if present, stores its value in SignupActivity's static
 * userAgreement field.
 */
package com.drarinor.violation.mini.manage.ui.activity.usergrant;

import com.drarinor.violation.mini.manage.common.task.AppSettingsTask;
import com.drarinor.violation.mini.manage.model.AppBaseSetting;
import com.drarinor.violation.mini.manage.model.manager.AppBaseSettingManager;

class UserAgreementCallback implements AppSettingsTask.SettingsCallback
{
    final SignupActivity activity;

    UserAgreementCallback( SignupActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onSettingsResult(boolean succeeded) {
        // The succeeded flag is not consulted; the cache lookup alone decides whether the value is
        // updated.
        AppBaseSetting appBaseSetting = AppBaseSettingManager.getAppBaseSettingByName("userAgreement");
        if(appBaseSetting != null){
            SignupActivity.userAgreement = appBaseSetting.getModelValue();
        }
    }
}
