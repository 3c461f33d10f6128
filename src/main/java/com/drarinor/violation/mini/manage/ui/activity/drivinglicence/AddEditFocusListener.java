/*
 * Checks the driving-licence fields on the add/edit screen when one of them loses focus while it
 * holds text. Each check sets the field's valid flag and shows a toast when a licence number,
 * record number or phone number is rejected. The field id picks which rule applies, and the phone
 * text is read from the activity's phoneEdit. Every EditTextCheckable event is then passed on to
 * the field's own onFocusChange.
 */
package com.drarinor.violation.mini.manage.ui.activity.drivinglicence;

import android.text.TextUtils;
import android.view.View;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.EditTextCheckable;

class AddEditFocusListener implements View.OnFocusChangeListener {

    final JiaShiZhengAddEditActivity activity;


    AddEditFocusListener(JiaShiZhengAddEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof EditTextCheckable) {
            EditTextCheckable e = (EditTextCheckable) v;
            // Only a non-empty field that has just lost focus is checked, so an empty field keeps
            // whatever valid flag it already had.
            if (e.length() > 0 && hasFocus == false) {//非编辑状态显示
                switch (e.getId()) {
                    case R.id.et_driver:
                        // Any non-empty driver text counts as valid.
                        e.setValid(true);
                        break;
                    case R.id.et_jiashizheng_no:
                        e.setValid(JiaShiZheng.isJSZNoValid(e.getText().toString().trim()));
                        if (!e.isValid()) {
                            ToastUtils.makeToast("驾驶证号输入有误");
                        }
                        break;
                    case R.id.et_doc_no:
                        e.setValid(JiaShiZheng.isDocNoValid(e.getText().toString().trim()));
                        if (!e.isValid()) {
                            ToastUtils.makeToast("档案编号输入有误");
                        }
                        break;
                    case R.id.et_phone:
                        if (!TextUtils.isEmpty(activity.phoneEdit.getText().toString().trim())) {
                            e.setValid(ToastUtils.isPhoneNumber(activity.phoneEdit.getText().toString().trim()));
                            if (!e.isValid()) {
                                ToastUtils.makeToast(R.string.phone_tip);
                            }
                        }
                        break;
                }
            }
            e.onFocusChange(v, hasFocus);
        }
    }
}
