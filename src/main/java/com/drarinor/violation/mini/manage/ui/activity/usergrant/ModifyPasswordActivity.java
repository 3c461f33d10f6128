/*
 * Changes the user's password from a form with old, new and confirm fields, each capped at 25
 * characters. The confirm button checks the fields in order, stopping at the first failure, and
 * requires the new and confirm text to match before REQUEST_MODIFY_PASSWORD runs. Both passwords
 * are encrypted before the network call, and an error code is first checked for a token timeout
 * before any toast is shown.
 */
package com.drarinor.violation.mini.manage.ui.activity.usergrant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.test.BaseTaskActivity;
import com.drarinor.violation.mini.manage.base.test.NormalException;
import com.drarinor.violation.mini.manage.http.network.UserNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.util.crypto.PasswordEncryptor;
import com.drarinor.violation.mini.manage.widget.EditTextCheckable;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseTaskActivity {

    private EditTextCheckable oldPassword;
    EditTextCheckable newPassword;
    EditTextCheckable confirmPassword;
    /**
     * Neutral field that takes focus away from the inputs when the page or the confirm button is
     * tapped.
     */
    private EditText focusHolder;

    public final static int REQUEST_MODIFY_PASSWORD = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String str = getResources().getString(R.string.activity_modify_password);
        setTrackingInfo(this, str);
        setContentView(R.layout.activity_passwordmodify);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(str);

        initViews();

        bindListeners();
    }

    private void initViews() {
        oldPassword = (EditTextCheckable) findViewById(R.id.et_old_password);
        newPassword = (EditTextCheckable) findViewById(R.id.et_new_password);
        confirmPassword = (EditTextCheckable) findViewById(R.id.et_new_password_re);

        oldPassword.setMaxLength(25);
        newPassword.setMaxLength(25);
        confirmPassword.setMaxLength(25);

        focusHolder = (EditText) findViewById(R.id.et);
    }

    /**
     * One focus listener and one text listener are shared by all three fields.
     */
    private void bindListeners() {
        ModifyPasswordFocusChangeListener focusChangeListener =
                new ModifyPasswordFocusChangeListener(this);
        ModifyPasswordTextChangedListener textChangedListener =
                new ModifyPasswordTextChangedListener(this);
        // oldPassword
        oldPassword.setOnFocusChangeListener(focusChangeListener);
        oldPassword.setOnTextChangedListener(textChangedListener);

        // newPassword
        newPassword.setOnFocusChangeListener(focusChangeListener);
        newPassword.setOnTextChangedListener(textChangedListener);

        // confirmPassword
        confirmPassword.setOnFocusChangeListener(focusChangeListener);
        confirmPassword.setOnTextChangedListener(textChangedListener);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ll_modify_password:
                focusHolder.requestFocus();
                break;
            case R.id.btn_confirm:
                focusHolder.requestFocus();

                // The checks short-circuit, so only the first empty field reports its hint.
                if (oldPassword.checkEmpty(R.string.password_old_hint) ||
                        newPassword.checkEmpty(R.string.password_new_hint) ||
                        confirmPassword.checkEmpty(R.string.password_new_re_hint)) {
                    // 检查发现错误
                    break;
                }

                // Runs only after every field is non-empty, and adds the trimmed-empty and isValid
                // checks.
                boolean validateAll = validateAll(oldPassword, newPassword,
                        confirmPassword);
                if (validateAll) {
                    String newPass = newPassword.getText().toString();
                    String confirmPass = confirmPassword.getText().toString();

                    // A mismatch shows a toast and sends no request.
                    if (newPass.equals(confirmPass)) {
                        startTask(REQUEST_MODIFY_PASSWORD, oldPassword.getText().toString().trim(),
                                newPassword.getText().toString().trim());
                    } else {
                        ToastUtils.makeToast(R.string.password_new_tip);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Stops at the first field that is blank after trimming or invalid, marks it invalid, focuses
     * it and shows its error. With a bad new password, the confirm field is never checked.
     */
    private boolean validateAll(EditTextCheckable... ets) {
        boolean result = false;

        for (int i = 0, j = ets.length; i < j; i++) {
            if (TextUtils.isEmpty(ets[i].getText().toString().trim()) || !ets[i].isValid()) {
                // 保留错误焦点
                ets[i].setValid(false);
                ets[i].requestFocus();
                ets[i].showError();
                return result;
            }
        }

        result = true;

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the page when request 200 returns result code 1014.
        if (requestCode == 200 && resultCode == 1014) {
            finish();
        }
    }

    @Override
    protected Object runTask(int taskId, Object[] params) throws NormalException {
        Object result;

        switch (taskId) {
            case REQUEST_MODIFY_PASSWORD:
                // Both old and new passwords go through PasswordEncryptor.encrypt before
                // changePassword.
                result = UserNetManager.changePassword(PasswordEncryptor.encrypt((String) params[0]), PasswordEncryptor.encrypt((String) params[1]));
                break;
            default:
                result = super.runTask(taskId, params);
                break;
        }

        return result;
    }

    @Override
    protected void onTaskSuccess(int taskId, Object result) throws NormalException {
        super.onTaskSuccess(taskId, result);

        switch (taskId) {
            case REQUEST_MODIFY_PASSWORD:
                // Only a true result shows the success toast and closes the page; false leaves the
                // form open without a message.
                boolean res = (Boolean) result;
                if (res) {
                    ToastUtils.makeToast(R.string.modify_password_success);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onTaskError(int taskId, Exception e) {
        if (null != e) {
            if (e instanceof NormalException) {
                NormalException ne = (NormalException) e;
                String errCode = ne.getErrCode();
                // The error code is wrapped in a BaseResponse so UserManager.checkTokenTimeOut can
                // handle it; when it returns true nothing more is shown.
                BaseResponse obj = new BaseResponse();
                obj.setCode(errCode);
                if (UserManager.checkTokenTimeOut(this, obj)) {
                    return;
                }
            }
            // Other errors, including any exception that is not a NormalException, are shown as a
            // toast and logged.
            ToastUtils.makeToast(e.getMessage());
            LogUtil.error(getClass().getSimpleName(), e);
        }
    }
}
