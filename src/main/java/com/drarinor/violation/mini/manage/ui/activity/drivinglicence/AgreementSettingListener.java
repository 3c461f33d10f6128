/*
 * Copies the stored "userAgreement" setting value into the static userAgreementUrl of
 * JiaShiZhengAddEditActivity whenever the settings callback fires, whatever its result flag.
 */
package com.drarinor.violation.mini.manage.ui.activity.drivinglicence;

import com.drarinor.violation.mini.manage.common.task.AppSettingsTask;
import com.drarinor.violation.mini.manage.model.AppBaseSetting;
import com.drarinor.violation.mini.manage.model.manager.AppBaseSettingManager;

class AgreementSettingListener
  implements AppSettingsTask.SettingsCallback
{
  final JiaShiZhengAddEditActivity activity;

  AgreementSettingListener(JiaShiZhengAddEditActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSettingsResult(boolean result)
  {
    // The boolean result is never read, and a missing setting leaves the earlier URL unchanged.
    AppBaseSetting agreementSetting = AppBaseSettingManager.getAppBaseSettingByName("userAgreement");
    if (agreementSetting != null)
      JiaShiZhengAddEditActivity.userAgreementUrl = agreementSetting.getModelValue();
  }
}
