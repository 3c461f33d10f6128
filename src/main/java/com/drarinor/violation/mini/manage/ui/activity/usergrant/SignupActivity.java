/*
 * Sign-up screen that collects a phone number, SMS verification code and password. Field listeners
 * keep the submit button enabled only while all three are non-empty; the get-code and sign-up
 * clicks validate input, then call startTask, whose runTask performs the network calls and
 * onTaskSuccess reacts to the boolean result. A successful code request starts a 60-second
 * SignupCountDownTimer that locks the phone field and code button through codeSending, and a
 * successful registration finishes with result code 1002. The user agreement address comes from
 * cached app settings or an asynchronous settings fetch.
 */
package com.drarinor.violation.mini.manage.ui.activity.usergrant;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.test.BaseTaskActivity;
import com.drarinor.violation.mini.manage.base.test.NormalException;
import com.drarinor.violation.mini.manage.common.Constants;
import com.drarinor.violation.mini.manage.common.manager.CommonWebviewManager;
import com.drarinor.violation.mini.manage.common.task.AppSettingsTask;
import com.drarinor.violation.mini.manage.http.network.UserNetManager;
import com.drarinor.violation.mini.manage.model.AppBaseSetting;
import com.drarinor.violation.mini.manage.model.manager.AppBaseSettingManager;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.util.crypto.PasswordEncryptor;
import com.drarinor.violation.mini.manage.widget.EditTextCheckable;

public class SignupActivity extends BaseTaskActivity {
    /**
     * Task ids passed to startTask and dispatched on in runTask and onTaskSuccess.
     */
    public static final int REQUEST_VERIFY_CODE = 10;
    public static final int REQUEST_SIGNUP = 11;

    /**
     * Static so UserAgreementCallback can fill it after an asynchronous settings fetch; it keeps
     * its previous value until a setting is found.
     */
    public static String userAgreement = "";
    EditTextCheckable phoneInput;
    EditTextCheckable verifyCodeInput;
    EditTextCheckable passwordInput;
    private EditText focusTarget;//辅助控件，用来转移焦点
    Button genCodeButton;
    private Button signupButton;
    private TextView tipText;

    /**
     * True from a successful code request until the countdown finishes; onClick refuses a second
     * request while it is set.
     */
    boolean codeSending = false;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        String title = getResources().getString( R.string.activity_signup );
        setTrackingInfo( this, title );

        setContentView( R.layout.activity_signup_reset );
        ((TextView)findViewById( R.id.tv_title )).setText( title );

        // Views must be bound before setupViews attaches listeners and limits to them.
        bindViews();
        setupViews();
    }

    private void bindViews() {
        phoneInput = (EditTextCheckable)findViewById( R.id.et_phone );
        verifyCodeInput = (EditTextCheckable)findViewById( R.id.et_verify_code );
        passwordInput = (EditTextCheckable)findViewById( R.id.et_password );
        focusTarget = (EditText)findViewById(R.id.et);
        tipText = (TextView)findViewById(R.id.tv_tip);
        genCodeButton = (Button)findViewById( R.id.btn_gen_vertify_code );
        signupButton = (Button)findViewById( R.id.btn_signup );
    }

    private void setupViews() {
        //更新协议网址
        AppBaseSetting appBaseSetting = AppBaseSettingManager.getAppBaseSettingByName("userAgreement");
        if(appBaseSetting != null){
            userAgreement = appBaseSetting.getModelValue();
        }else{
            // The setting is not cached, so an AppSettingsTask fetches settings and
            // UserAgreementCallback re-reads the cache when it completes.
            AppSettingsTask.SettingsCallback callback = new UserAgreementCallback(this);
            new AppSettingsTask(callback).execute("");
        }

        // One listener of each kind is shared by all three fields; both branch on the view id.
        View.OnFocusChangeListener focusChangeListener = new SignupFocusChangeListener(this);
        EditTextCheckable.OnTextChangedListener textChangedListener = new SignupTextChangedListener(this);

        phoneInput.setOnFocusChangeListener( focusChangeListener );
        phoneInput.setOnTextChangedListener( textChangedListener );
        verifyCodeInput.setOnFocusChangeListener( focusChangeListener );
        verifyCodeInput.setOnTextChangedListener( textChangedListener );
        passwordInput.setOnFocusChangeListener( focusChangeListener );
        passwordInput.setOnTextChangedListener( textChangedListener );

        // The phone maximum length comes from Constants; the password is capped at 25 characters
        // and the code at 6.
        phoneInput.setMaxLength(Constants.getCellphoneRule());
        passwordInput.setMaxLength(25);
        verifyCodeInput.setMaxLength(6);

        // Sets the initial button state from the current field lengths; later updates come from
        // SignupTextChangedListener.
        updateSubmitButton();

        //注册协议相关信息
        String fullText = getString(R.string.signup_tip);
        // Colors the text from the first 《 through the end, so the agreement title stands out from
        // the rest of the tip.
        int tipStart = fullText.indexOf("《");
        SpannableString tips = new SpannableString(fullText);
        tips.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.uni_title)),
                tipStart, tips.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tipText.setText(tips);
    }

    /**
     * Called only after a successful code request; re-requests and phone edits stay disabled until
     * SignupCountDownTimer.onFinish restores them.
     */
    private void startCountDown() {
        genCodeButton.setEnabled( false );
        codeSending = true;
        phoneInput.setEnabled( false );

        // 60000 ms in total with a tick every 1000 ms, so the button label counts down once per
        // second for a minute.
        CountDownTimer timer = new SignupCountDownTimer(this, 60 * 1000, 1000);
        timer.start();
    }

    /**
     * Only checks that each field is non-empty; format checks happen when the sign-up button is
     * clicked.
     */
    final void updateSubmitButton() {
        if( phoneInput.length() > 0
                && verifyCodeInput.length() > 0
                && passwordInput.length() > 0 ) {
            signupButton.setEnabled( true );
        }
        else {
            signupButton.setEnabled( false );
        }
    }

    public void onClick( View v ) {
        // Moving focus to the helper field first makes the focused input lose focus, so its blur
        // validation runs before the click is handled.
        focusTarget.requestFocus();
        switch( v.getId() ) {
            case R.id.ib_back://返回按钮
                finish();
                break;
            case R.id.btn_gen_vertify_code:
                // The format check comes before the codeSending check, so an invalid number shows
                // the phone hint even during a countdown.
                if (!ToastUtils.isPhoneNumber(phoneInput.getText().toString().trim())) {
                    ToastUtils.makeToast(R.string.phone_tip, Gravity.CENTER);
                    break;
                }

                if( codeSending ) {
                    ToastUtils.makeToast("验证码已下发，请稍后", Gravity.CENTER);
                    break;
                }

                startTask( REQUEST_VERIFY_CODE, phoneInput.getText().toString().trim() );
                break;
            case R.id.btn_signup:
                // The || chain stops at the first checkEmpty that returns true, so at most one
                // hint is shown.
                if( phoneInput.checkEmpty( R.string.phone_tip, Gravity.CENTER )
                        || verifyCodeInput.checkEmpty( R.string.vertify_code_tip, Gravity.CENTER )
                        || passwordInput.checkEmpty( R.string.password_tip, Gravity.CENTER ) ) {
                    break;
                }

                // Fields are validated in screen order; the first failure shows its hint, takes
                // focus and stops the submission, and refreshValidState follows each setValid.
                phoneInput.setValid( ToastUtils.isPhoneNumber( phoneInput.getText().toString().trim() ) );
                phoneInput.refreshValidState();
                if (!phoneInput.isValid()) {
                    ToastUtils.makeToast(R.string.phone_tip, Gravity.CENTER);
                    phoneInput.requestFocus();
                    break;
                }

                verifyCodeInput.setValid( ToastUtils.isCodeLength( verifyCodeInput.getText().toString().trim() ) );
                verifyCodeInput.refreshValidState();
                if (!verifyCodeInput.isValid()) {
                    ToastUtils.makeToast(R.string.vertify_code_tip, Gravity.CENTER);
                    verifyCodeInput.requestFocus();
                    break;
                }

                passwordInput.setValid( ToastUtils.isPasswordLength( passwordInput.getText().toString().trim() ) );
                passwordInput.refreshValidState();
                if (!passwordInput.isValid()) {
                    ToastUtils.makeToast(R.string.password_tip, Gravity.CENTER);
                    passwordInput.requestFocus();
                    break;
                }

                // Values are trimmed here; the password is encrypted only later, inside runTask.
                startTask( REQUEST_SIGNUP, phoneInput.getText().toString().trim(), verifyCodeInput.getText().toString().trim(), passwordInput.getText().toString().trim() );
                break;
            case R.id.tv_tip:
                // Opens userAgreement, which still holds its previous value if the settings fetch
                // has not yet completed.
                CommonWebviewManager.openWebview(this, false, userAgreement, true, false, false, "");
                break;
        }
    }

    @Override
    protected Object runTask( int taskId, Object[] params ) throws NormalException
    {
        Object result = null;
        switch( taskId ) {
            case REQUEST_VERIFY_CODE:
                result = UserNetManager.requestSmsCode((String) params[0], false);
                break;
            case REQUEST_SIGNUP:
                // Only the password goes through PasswordEncryptor; the phone and code are sent as
                // trimmed text.
                result = UserNetManager.register( (String)params[0], (String)params[1], PasswordEncryptor.encrypt( (String)params[2]) );
                break;
            default:
                result = super.runTask( taskId, params );
                break;
        }
        return result;
    }

    @Override
    protected void onTaskSuccess( int taskId, Object result ) throws NormalException {
        switch( taskId ) {
            case REQUEST_VERIFY_CODE:
                if( (boolean)result ) {
                    startCountDown();
                }
                break;
            case REQUEST_SIGNUP:
                if( (boolean)result ) {
                    // 1002 is the result code the calling activity receives after a completed
                    // registration.
                    setResult( 1002 );
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
