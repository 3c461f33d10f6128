/*
 * Resets a forgotten password by SMS code. The phone field is filled from the intent's "phone"
 * extra or else from the current user. REQUEST_GEN_CODE sends the SMS request; on success, a
 * 60-second countdown disables the button and the phone field. REQUEST_RESET sends phone, code and
 * password, and a true result sets result code 1002 and closes the page once it has been created.
 */
package com.drarinor.violation.mini.manage.ui.activity.usergrant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.test.BaseTaskActivity;
import com.drarinor.violation.mini.manage.base.test.NormalException;
import com.drarinor.violation.mini.manage.common.Constants;
import com.drarinor.violation.mini.manage.http.network.UserNetManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.crypto.PasswordEncryptor;
import com.drarinor.violation.mini.manage.widget.EditTextCheckable;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends BaseTaskActivity {
    EditTextCheckable phoneInput;
    EditTextCheckable codeInput;
    EditTextCheckable passwordInput;
    /**
     * Neutral field that takes focus off the inputs before each button action.
     */
    private EditText focusHolder;

    Button genCodeButton;
    /**
     * Set once a code has been sent and never reset in this class.
     */
    boolean codeSent = false;

    public final static int REQUEST_GEN_CODE = 10;
    public final static int REQUEST_RESET = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getResources().getString(R.string.activity_reset_password);
        setTrackingInfo(this, title);
        setContentView(R.layout.activity_passwordreset);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);

        initViews();

        bindListeners();
    }

    private void initViews() {
        phoneInput = (EditTextCheckable) findViewById(R.id.et_phone);
        codeInput = (EditTextCheckable) findViewById(R.id.et_verify_code);
        passwordInput = (EditTextCheckable) findViewById(R.id.et_password);

        focusHolder = (EditText) findViewById(R.id.et);

        genCodeButton = (Button) findViewById(R.id.btn_gen_vertify_code);
    }

    private void bindListeners() {
        ResetPasswordFocusChangeListener focusChangeListener = new ResetPasswordFocusChangeListener(this);
        ResetPasswordTextChangedListener textChangedListener = new ResetPasswordTextChangedListener(this);

        // phone
        phoneInput.setOnFocusChangeListener(focusChangeListener);
        phoneInput.setOnTextChangedListener(textChangedListener);

        // code
        codeInput.setOnFocusChangeListener(focusChangeListener);

        // password
        passwordInput.setOnFocusChangeListener(focusChangeListener);
        passwordInput.setOnTextChangedListener(textChangedListener);

        // 输入限制
        phoneInput.setMaxLength(Constants.getCellphoneRule());
        // Length caps: the phone length comes from Constants.getCellphoneRule(), 25 characters for
        // the password and 6 for the code. The code field gets no text-changed listener, only the
        // focus listener.
        passwordInput.setMaxLength(25);
        codeInput.setMaxLength(6);

        Intent intent = getIntent();
        // An explicit "phone" extra wins over the stored user's phone.
        if (intent.hasExtra("phone")) {
            phoneInput.setText(intent.getStringExtra("phone"));
        } else {
            phoneInput.setText(UserManager.getUser()
                    .getPhone());
        }

        // Puts the cursor after the pre-filled number.
        phoneInput.setSelection(phoneInput.getText().length());
    }

    /**
     * 短信验证码倒计时
     */
    private void startCountdown() {
        // Locking the phone field keeps the number fixed while the sent code is pending. The timer
        // runs 60 seconds in one-second ticks.
        genCodeButton.setEnabled(false);
        codeSent = true;
        phoneInput.setEnabled(false);
        new ResetPasswordCountDownTimer(ResetPasswordActivity.this, 60000L, 1000L)
                .start();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_confirm:
                focusHolder.requestFocus();
                // The checks short-circuit in field order, so only the first failing field reports
                // its tip.
                if (phoneInput.checkError(R.string.phone_tip, 17)
                        || codeInput.checkError(R.string.vertify_code_tip, 17)
                        || passwordInput.checkError(R.string.password_tip, 17)) {
                    // 检查发现错误
                    break;
                }
                // The phone and code are sent as typed; only the password is encrypted in runTask.
                startTask(REQUEST_RESET, phoneInput.getText().toString().trim(),
                        codeInput.getText().toString().trim(), passwordInput
                                .getText()
                                .toString().trim());
                break;
            case R.id.btn_gen_vertify_code:
                focusHolder.requestFocus();
                // The trimmed phone is sent as it stands; this class does not check it before the
                // request.
                startTask(REQUEST_GEN_CODE, phoneInput.getText().toString().trim());
                break;
            default:
                break;
        }

    }

    @Override
    protected Object runTask(int taskId, Object[] params) throws NormalException {
        Object result;

        switch (taskId) {
            case REQUEST_GEN_CODE:
                // The second argument to requestSmsCode is always true on this screen.
                result = UserNetManager.requestSmsCode((String) params[0], true);
                break;
            case REQUEST_RESET:
                result = UserNetManager.resetPassword((String) params[0],
                        (String) params[1], PasswordEncryptor.encrypt
                                ((String) params[2]));
                break;
            default:
                result = super.runTask(taskId, params);
                break;
        }

        return result;
    }

    @Override
    protected void onTaskSuccess(int taskId, Object result) throws NormalException {
        switch (taskId) {
            case REQUEST_GEN_CODE:
                // Only a true result starts the countdown; otherwise the button stays enabled for
                // another try.
                boolean res = (Boolean) result;
                if (res) {
                    startCountdown();
                }
                break;
            case REQUEST_RESET:
                res = (Boolean) result;
                if (res) {
                    // Result code 1002 is set first, so the caller gets it even if the page is not
                    // closed here.
                    setResult(1002);
                    if (created) {
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }
}
