/*
 * Checks the driving-licence fields on the detail screen each time one of them loses focus. The
 * result goes into the field's valid flag, and a toast names the field when a check fails. Unlike
 * the add/edit listener, this one also runs on empty fields, so a blank driver name is marked
 * invalid. The focus event is always passed on to the field's own onFocusChange afterwards.
 */
package com.drarinor.violation.mini.manage.ui.activity.drivinglicence;

import android.text.TextUtils;
import android.view.View;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.EditTextCheckable;

class DetailFocusListener implements View.OnFocusChangeListener {

    final JiaShiZhengDetailActivity activity;

    DetailFocusListener(JiaShiZhengDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof EditTextCheckable) {
            EditTextCheckable e = (EditTextCheckable) v;

            // Checks run on every focus loss whatever the text length, so blank licence and record
            // numbers are also judged by the JiaShiZheng validators.
            if (hasFocus == false) {//非编辑状态显示
                switch (e.getId()) {
                    case R.id.et_driver:
                        e.setValid(!TextUtils.isEmpty(e.getText().toString().trim()));
                        if (!e.isValid()) {
                            ToastUtils.makeToast("驾驶人不能为空");
                        }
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
                        // An empty phone field is skipped and keeps its valid flag. A non-empty
                        // one is judged by the text of the activity's phoneField.
                        if (!TextUtils.isEmpty(e.getText().toString().trim())) {
                            e.setValid(ToastUtils.isPhoneNumber(activity.phoneField.getText().toString().trim()));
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
