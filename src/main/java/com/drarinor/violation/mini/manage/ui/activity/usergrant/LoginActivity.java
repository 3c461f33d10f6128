/*
 * Signs a user in by phone and password, then loads that account's cars. The car result decides
 * whether the fetched cars can replace the locally held list or must first go through
 * LoginInfoSyncActivity. The login button validates both fields and starts TASK_LOGIN; on success,
 * onTaskSuccess starts TASK_LOAD_CARS. Returns from signup or password reset (requests 103 and
 * 107) skip the login call and go straight to loading cars. Each success path sets result 1004,
 * opens the optional next activity, marks loginFinished and calls super.finish(). The overridden
 * finish() otherwise drops back to guest mode.
 */
package com.drarinor.violation.mini.manage.ui.activity.usergrant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.test.BaseTaskActivity;
import com.drarinor.violation.mini.manage.base.test.NormalException;
import com.drarinor.violation.mini.manage.common.Constants;
import com.drarinor.violation.mini.manage.common.manager.EventBusManager;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.common.storage.CarLimitConfig;
import com.drarinor.violation.mini.manage.common.task.LoadCarListTask;
import com.drarinor.violation.mini.manage.common.task.LoadMessageTask;
import com.drarinor.violation.mini.manage.http.network.CarNetManager;
import com.drarinor.violation.mini.manage.http.network.UserNetManager;
import com.drarinor.violation.mini.manage.model.MyEvent;
import com.drarinor.violation.mini.manage.model.User;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.util.crypto.PasswordEncryptor;
import com.drarinor.violation.mini.manage.widget.EditTextCheckable;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseTaskActivity {

    /**
     * Both fields carry a valid flag, which onClick reads before starting the login task.
     */
    EditTextCheckable phoneInput, passwordInput;
    Button loginButton;
    /**
     * 此输入框仅用于焦点点击，不做他用
     */
    private EditText focusSink;

    /**
     * Task ids routed through runTask and onTaskSuccess.
     */
    public static final int TASK_LOGIN = 10;
    public static final int TASK_LOAD_CARS = 11;

    /**
     * 登录时密码是否需要先加密
     */
    boolean passwordEncrypted = false;

    /**
     * Bitmap helper taken from MainApplication; it is resumed and paused together with this
     * screen.
     */
    private FinalBitmap pageHelper;
    /**
     * 进入登录页面时当前帐户的id
     */
    private String userAccountId;
    /**
     * 是不是从注册页面直接跳转过来的
     */
    private boolean isSignup = false;
    /**
     * 登录成功后，接下来需要打开的页面，传递过来的
     */
    private String nextActivityName = "";
    /**
     * 登录是否完成
     */
    private boolean loginFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pageName = getResources().getString(R.string.activity_login);
        setTrackingInfo(this, pageName);
        setContentView(R.layout.activity_login);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(pageName);

        // Result 1014 is set up front so that leaving without signing in reports that code. Every
        // successful path later replaces it with 1004.
        setResult(1014);
        // 初始化数据
        initData();
        // 初始化View
        initViews();
        // 绑定事件
        bindListeners();
    }

    /**
     * Records the account id at entry so the car-loading step can tell whether the same account
     * signed in again. The next-activity name is read from the extra key spelled nextAcitivtyName.
     */
    private void initData() {
        pageHelper = MainApplication.getBitmapUtils();
        Intent intent = this.getIntent();
        if (intent.hasExtra("nextAcitivtyName")) {
            nextActivityName = intent.getStringExtra("nextAcitivtyName");
        }
        userAccountId = UserManager.getUser().getAccountId();
    }

    private void initViews() {
        phoneInput = (EditTextCheckable) findViewById(R.id.et_phone);
        passwordInput = (EditTextCheckable) findViewById(R.id.et_password);
        focusSink = (EditText) findViewById(R.id.et);
        loginButton = (Button) findViewById(R.id.btn_login);
    }

    /**
     * The text-changed listener is attached only after the stored phone and password have been
     * written in. updateLoginButton runs last to set the button state from the prefilled lengths.
     */
    private void bindListeners() {
        LoginFocusChangeListener focusChangeListener = new LoginFocusChangeListener(this);
        phoneInput.setOnFocusChangeListener(focusChangeListener);
        passwordInput.setOnFocusChangeListener(focusChangeListener);

        User user = UserManager.getUser();
        if (!TextUtils.isEmpty(user.getPhone())) {
            phoneInput.setText(user.getPhone());
            // Puts the cursor after the last character of the prefilled phone.
            phoneInput.setSelection(phoneInput.getText().length());
            passwordInput.setText(user.getPassword());
        }

        LoginTextChangedListener textChangedListener = new LoginTextChangedListener(this);
        phoneInput.setOnTextChangedListener(textChangedListener);
        passwordInput.setOnTextChangedListener(textChangedListener);
        // The password is capped at 25 characters, and the phone length comes from
        // Constants.getCellphoneRule().
        passwordInput.setMaxLength(25);
        phoneInput.setMaxLength(Constants.getCellphoneRule());

        passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));
        updateLoginButton();
    }

    /**
     * Enables login only while both fields hold at least one character; for example, a filled
     * phone with an empty password leaves the button disabled.
     */
    protected void updateLoginButton() {
        if (passwordInput.length() > 0 && phoneInput.length() > 0) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    /**
     * Handles clicks by view id: moving focus away, opening password reset (107) or signup (103),
     * attempting login, or closing the screen.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sl_login:
                // Moves focus onto the sink so neither checked field keeps it.
                focusSink.requestFocus();
                break;
            case R.id.tv_forgot:
                // The trimmed phone is passed to the reset screen only when it is non-empty.
                String phone = phoneInput.getText().toString().trim();
                Intent intent = new Intent(LoginActivity.this, ResetPasswordActivity.class);
                if (!TextUtils.isEmpty(phone)) {
                    intent.putExtra("phone", phone);
                }
                startActivityForResult(intent, 107);
                break;
            case R.id.btn_login:
                // Focus leaves the input fields first, so their focus-change listener fires before
                // their valid flags are read below.
                focusSink.requestFocus();

                if (!phoneInput.isValid()) {
                    ToastUtils.makeToast(R.string.phone_tip, Gravity.CENTER);
                    phoneInput.requestFocus();
                    break;
                }

                // A password flagged valid but empty is forced invalid and redrawn, so an empty
                // password always stops at the password toast below.
                if (passwordInput.isValid()) {
                    if (passwordInput.getText().toString().length() == 0) {
                        passwordInput.setValid(false);
                        passwordInput.refreshValidState();
                    }
                }

                if (!passwordInput.isValid()) {
                    ToastUtils.makeToast(R.string.password_tip, Gravity.CENTER);
                    passwordInput.requestFocus();
                    break;
                }

                // The trimmed phone and password arrive in runTask as objects[0] and objects[1].
                startTask(TASK_LOGIN, phoneInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                break;
            case R.id.tv_signup:
                Intent signup = new Intent(LoginActivity.this, SignupActivity.class);
                startActivityForResult(signup, 103);
                break;
            case R.id.ib_back:
                finish();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The bitmap helper follows this activity's resume and pause.
        pageHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pageHelper.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Signup (103) or reset (107) returning 1002 means the user is already signed in, so the
        // login call is skipped. The flags are set and cars load directly. isSignup records which
        // of the two screens it was, and that changes how the car result is handled.
        if ((requestCode == 103 || requestCode == 107)
                && resultCode == 1002) {// 从注册/重置密码页面进来，登录完毕
            passwordEncrypted = false;
            isSignup = requestCode == 103;
            UserManager.isLogined = true;
            SPManager.putBoolean(LoginActivity.this,
                    "is_auto_login", true);
            startTask(TASK_LOAD_CARS);
        }

        // The sync screen finished: these are the same completion steps as in onTaskSuccess,
        // without reloading cars. Calling super.finish() bypasses the override, so the next
        // activity is not opened a second time.
        if (requestCode == 104 && resultCode == 1003) {// 已登录用户车辆信息同步界面完成

            setResult(1004, new Intent());// 当前界面执行完毕
            // 打开后续需要打开的界面，若不存在则不打开
            startNextActivity();
            loginFinished = true;

            onLoginSucceeded(false);
            super.finish();
        }
        // 返回的是1016的话 清空密码输入框
        if (requestCode == 104 && resultCode == 1016) {
            // A 1016 return from the sync screen empties the password field and leaves the user on
            // this screen.
            passwordInput.setText("");
        }

    }

    @Override
    public void finish() {

        // Runs for back and for any plain finish. If an account id exists and login never
        // completed, the user is switched back to guest mode and event 100009 is posted. The next
        // activity, if one is named, opens either way.
        if (UserManager.getUser().getAccountId() != null) {
            if (!loginFinished) {//登录未完成，重置用游客模式
                UserManager.switchToGuestEnvironment(false);// 重置用游客模式
                EventBusManager.setEventRegistered(new MyEvent(
                        "100009"), false);
            }

        }

        startNextActivity();

        super.finish();
    }

    /**
     * 登录成功后续处理
     *
     * @param isReloadCars 是否重新加载车辆列表
     */
    private void onLoginSucceeded(boolean isReloadCars) {
        // Only the held-list-empty path of the car step passes true. It refetches cars through
        // LoadCarListTask because that path never calls CarManager.resetCars itself.
        if(isReloadCars){
            new LoadCarListTask().execute("100001");
        }

        // Message loading and the 100009 event happen on every call, whatever the flag.
        new LoadMessageTask(LoginActivity.this, null).execute(10);
        EventBusManager.setEventRegistered(new MyEvent(
                "100009"), false);
    }

    /**
     * 打开登录后的接下来应该打开的界面
     */
    private void startNextActivity() {
        // Class.forName needs a package-qualified name such as
        // com.drarinor.violation.mini.manage.ui.activity.usergrant.LoginInfoSyncActivity. A bare
        // class name throws ClassNotFoundException and shows the toast instead.
        if (!TextUtils.isEmpty(nextActivityName)) {
            try {
                Class<?> nextActivityClass = Class.forName(nextActivityName);

                if (nextActivityClass != null) {
                    startActivity(new Intent(LoginActivity.this,
                            nextActivityClass));
                }
            } catch (ClassNotFoundException e) {
                ToastUtils.makeToast("页面传递出错，请提供页面全名称，含包名");
            }
        }
    }

    private void startLoginInfoSync(List<Car> cList) {
        // The fetched list goes to the sync screen through CarManager.cacheCarList rather than as
        // an intent extra; only isSignup travels in the intent. The answer comes back to
        // onActivityResult as request 104.
        Intent intent = new Intent(LoginActivity.this,
                LoginInfoSyncActivity.class);
        CarManager.cacheCarList(cList, true);
        intent.putExtra("isSignup", isSignup);
        startActivityForResult(intent, 104);
    }

    @Override
    protected Object runTask(int taskId, Object... objects) throws NormalException {
        // TASK_LOGIN yields a Boolean from UserNetManager.login, and TASK_LOAD_CARS yields the
        // server car list from CarNetManager.getCarList(false). onTaskSuccess casts each result
        // according to the same id, and other ids go to the base class.
        switch (taskId) {
            case TASK_LOGIN:
                if (passwordEncrypted) {
                    return Boolean.valueOf(UserNetManager.login((String) objects[0], PasswordEncryptor.encrypt((String) objects[1])));
                } else {
                    return Boolean.valueOf(UserNetManager.login((String) objects[0], (String) objects[1]));
                }

            case TASK_LOAD_CARS:
                return CarNetManager.getCarList(false);
        }
        return super.runTask(taskId, objects);
    }

    @Override
    protected void onTaskSuccess(int taskId, Object result) throws NormalException {
        super.onTaskSuccess(taskId, result);
        switch (taskId) {
            case TASK_LOGIN:
                // A false login result leaves the screen open with isLogined false. A true result
                // stores the auto-login preference and starts loading cars.
                UserManager.isLogined = (Boolean) result;

                if (UserManager.isLogined) {
                    SPManager.putBoolean(LoginActivity.this,
                            "is_auto_login", true);
                    startTask(TASK_LOAD_CARS);
                }
                break;
            case TASK_LOAD_CARS:
                // The server result is copied into a fresh list before it is cached, compared or
                // installed.
                List<Car> cList = new ArrayList<>();
                cList.addAll((List<Car>) result);
                // Despite its name, this is the list CarManager currently holds on the device, not
                // the server list.
                List<Car> remoteCarList = CarManager.getCars();
                // After signup the held cars are cleared first. With a limit of 5, for example, 6
                // fetched cars open the sync screen, while 4 replace the empty list and the screen
                // finishes.
                if (isSignup) {// 注册完成登录
                    remoteCarList.clear();
                    CarManager.resetCars(remoteCarList);

                    // 将服务器端车辆列表提交给信息同步界面，由其处理
                    if (cList.size() > CarLimitConfig.getMaxCarCount()) {// 当前帐户车辆数目超过最大限制，车辆云端同步

                        startLoginInfoSync(cList);
                        return;
                    } else {
                        CarManager.resetCars(cList);
                    }
                    EventBusManager.setEventRegistered(new MyEvent("100001"), false);
                    onLoginSucceeded(false);
                    setResult(1004, new Intent());// 当前界面执行完毕
                    // 打开后续需要打开的界面，若不存在则不打开
                    startNextActivity();
                    loginFinished = true;
                    super.finish();

                } else {// 登录

                    // The same account as when the screen opened: the fetched list replaces the
                    // held one outright, with no comparison.
                    if (!TextUtils.isEmpty(userAccountId)
                            && userAccountId.equals(UserManager.getUser().getAccountId())) {
                        CarManager.resetCars(cList);
                        EventBusManager.setEventRegistered(new MyEvent("100001"), false);
                        onLoginSucceeded(false);
                        setResult(1004, new Intent());// 当前界面执行完毕
                        // 打开后续需要打开的界面，若不存在则不打开
                        startNextActivity();
                        loginFinished = true;
                        super.finish();
                        return;
                    }
                    // With no held cars and a fetched count within the limit, the screen finishes
                    // and onLoginSucceeded reloads the cars.
                    if (remoteCarList.size() == 0
                            && cList.size() <= CarLimitConfig.getMaxCarCount()) {
                        onLoginSucceeded(true);
                        setResult(1004, new Intent());// 当前界面执行完毕

                        // 打开后续需要打开的界面，若不存在则不打开
                        startNextActivity();
                        loginFinished = true;
                        super.finish();
                        return;
                    }

                    // 将服务器端车辆列表提交给信息同步界面，由其处理
                    if (cList.size() > CarLimitConfig.getMaxCarCount()) {// 当前帐户车辆数目超过最大限制，车辆云端同步
                        startLoginInfoSync(cList);
                        return;
                    }

                    // For example, held [A,B] and fetched [B,A] match. Held [A,B] against fetched
                    // [A,C] fails on B, and lists of different sizes fail at once.
                    boolean isEqual = true;
                    if (remoteCarList.size() == cList.size()) {// 比较登录帐户云端车辆与本机帐户车辆是否相同
                        for (Car myCar : remoteCarList) {
                            for (Car car : cList) {
                                // Each held car's id must appear somewhere in the fetched list.
                                // The inner loop stops at the first match with isEqual true, and
                                // ends false when no id matches.
                                if (car.getCarId().equals(myCar.getCarId())) {
                                    isEqual = true;
                                    break;
                                }
                                isEqual = false;
                            }
                            if (!isEqual) {
                                break;
                            }
                        }
                    } else {
                        isEqual = false;// 不等，说明本地帐户和远程帐户不相同，需要进行同步处理
                    }

                    if (isEqual) {// 相同
                        CarManager.resetCars(cList);
                        EventBusManager.setEventRegistered(new MyEvent("100001"), false);
                        onLoginSucceeded(false);
                        setResult(1004, new Intent());// 当前界面执行完毕
                        // 打开后续需要打开的界面，若不存在则不打开
                        startNextActivity();
                        loginFinished = true;
                        super.finish();
                    } else {// 若不相同，提示用户选择同步服务器端或服务器端数据：要覆盖还是被覆盖

                        // On a mismatch the fetched list goes to the sync screen, and completion
                        // then comes through onActivityResult.
                        startLoginInfoSync(cList);
                    }
                }
                break;
        }
    }

    @Override
    protected void onTaskError(int taskId, Exception e) {
        // A failed login clears isLogined and the token and puts focus back on the phone field. A
        // failed car load gets only the base class handling.
        super.onTaskError(taskId, e);
        switch (taskId) {
            case TASK_LOGIN: {
                phoneInput.requestFocus();
                UserManager.isLogined = false;
                UserManager.setToken("");
                break;
            }

        }
    }


}
