/*
 * Lets the user add a driving licence record, or edit one passed in through the intent, and sends
 * it to the server through the base class's task calls. onCreate reads the intent first, then
 * binds the views and fills them. The save button builds or updates the JiaShiZheng object and
 * starts ACTION_ADD or ACTION_EDIT. runTask makes the network call and returns a Boolean, which
 * onTaskSuccess uses to set a result code and the licence id before finishing. carId, read only in
 * the bind flow, chooses which car goes with the request.
 */
package com.drarinor.violation.mini.manage.ui.activity.drivinglicence;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.test.BaseTaskActivity;
import com.drarinor.violation.mini.manage.base.test.NormalException;
import com.drarinor.violation.mini.manage.common.manager.AlertDialogManager;
import com.drarinor.violation.mini.manage.common.manager.CommonWebviewManager;
import com.drarinor.violation.mini.manage.common.task.AppSettingsTask;
import com.drarinor.violation.mini.manage.http.network.JiaShiZhengNetManager;
import com.drarinor.violation.mini.manage.model.AppBaseSetting;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.model.manager.AppBaseSettingManager;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.JiaShiZhengManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.EditTextCheckable;

public class JiaShiZhengAddEditActivity extends BaseTaskActivity {
    /**
     * These action codes are passed to startTask and dispatched again in runTask and
     * onTaskSuccess, so the three places must stay in step.
     */
    protected static final int ACTION_ADD = 10;
    protected static final int ACTION_EDIT = 11;
    /**
     * Static, so it is shared across instances. initData fills it from the cached userAgreement
     * setting when that exists, and the tv_license click opens it.
     */
    public static String userAgreementUrl = "";
    private EditTextCheckable driverNameEdit;// 司机名称
    private EditTextCheckable docNoEdit;// 文档编号
    private EditTextCheckable jiaShiZhengNoEdit;// 驾驶证号
    EditTextCheckable phoneEdit;// 手机号码
    private EditText remarkEdit;

    private CheckBox addTipCheckBox;// 温馨提示
    private ImageButton docNoTipButton;// 获取文档编号的提示
    private ImageButton jiaShiZhengNoTipButton;// 获取驾驶证号的提示
    private TextView limitNoteView;
    /**
     * In edit mode this is the object from the intent and is changed in place on save. In add mode
     * it is created on save and may be replaced by the server's copy in runTask.
     */
    private JiaShiZheng jiaShiZheng;// 当前操作的驾驶证信息
    /**
     * Decides the title, whether fields are prefilled, and which task the save button starts.
     */
    private boolean isEditMode = false;// 是否为编辑模式，false为添加模式
    /**
     * Stays empty unless the screen came from SelectJiaShiZhengActivity. While empty, runTask
     * sends a blank Car.
     */
    String carId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载页面意图中的数据
        loadIntentData();

        // loadIntentData has to run first, because isEditMode picks both the title text and the
        // tracking info here.
        String title;
        if (isEditMode) {
            title = getString(R.string.activity_jiashisheng_edit);
        } else {
            title = getString(R.string.activity_jiashisheng_add);
        }
        setTrackingInfo(this, title);
        setContentView(R.layout.activity_jiashisheng_add);
        ((TextView)this.findViewById(R.id.tv_title)).setText(title);
        showProgress = false;

        // Views are bound before initData, because initData writes into them and attaches
        // listeners.
        bindViews();
        initData();
    }

    /**
     * 加载页面意图中的数据
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        // Without the extra, the screen stays in add mode. With the extra but a null value, it
        // also stays in add mode and only shows a toast.
        if (intent.hasExtra("jiaShiZheng")) {
            this.jiaShiZheng = (JiaShiZheng)intent.getSerializableExtra("jiaShiZheng");
            if (jiaShiZheng != null) {
                isEditMode = true;
            } else {
                ToastUtils.makeToast("编辑驾照缺失必须入参");
            }
        }
    }

    /**
     * 绑定布局中的view
     */
    private void bindViews() {
        driverNameEdit = (EditTextCheckable)findViewById(R.id.et_driver);
        docNoEdit = (EditTextCheckable)findViewById(R.id.et_doc_no);
        jiaShiZhengNoEdit = (EditTextCheckable)findViewById(R.id.et_jiashizheng_no);
        phoneEdit = (EditTextCheckable)findViewById(R.id.et_phone);
        remarkEdit = (EditText)findViewById(R.id.et);
        addTipCheckBox = (CheckBox)findViewById(R.id.cb_add_tip);
        docNoTipButton = (ImageButton)findViewById(R.id.ib_doc_no_tip);
        jiaShiZhengNoTipButton = (ImageButton)findViewById(R.id.ib_jiashizheng_no_tip);
        limitNoteView = (TextView)findViewById(R.id.tv_limit_note);
    }

    /**
     * 初始化页面数据
     */
    private void initData() {
        // The agreement URL comes from the locally cached setting when one is present. Otherwise
        // an AppSettingsTask is started with the listener.
        AppBaseSetting userAgreement = AppBaseSettingManager.getAppBaseSettingByName("userAgreement");
        if (userAgreement != null) {
            JiaShiZhengAddEditActivity.userAgreementUrl = userAgreement.getModelValue();
        } else {
            AgreementSettingListener agreementListener = new AgreementSettingListener(this);
            new AppSettingsTask(agreementListener).execute("");
        }

        // Runs only in edit mode. A flag counts as true only when it is exactly the string "1";
        // null or any other value counts as false.
        if (jiaShiZheng != null) {
            //为输入框赋值
            driverNameEdit.setText(jiaShiZheng.getDriverName());
            docNoEdit.setText(jiaShiZheng.getDangAnBianHao());
            jiaShiZhengNoEdit.setText(jiaShiZheng.getJiaShiZhengNum());
            phoneEdit.setText(jiaShiZheng.getCellphone());

            updateFieldStates("1".equals(jiaShiZheng.getIsInfoCorrect()), "1".equals(jiaShiZheng.getIsTelephoneCorrect()));
        }

        // 从意图中获取上个activity数据，初始化底部提示文字
        Intent intent = getIntent();
        // lastActivity picks which cached tip to show. Any other value, or none, leaves the
        // layout's own note text.
        String lastActivity = intent.getStringExtra("lastActivity");
        String tip = "";
        if ("JiaShiZhengListActivity".equals(lastActivity)) {
            AppBaseSetting driveLicAddSupportTip = AppBaseSettingManager.getAppBaseSettingByName("driveLicAddSupportTip");
            if (driveLicAddSupportTip != null) {
                tip = driveLicAddSupportTip.getModelValue();
            }
        } else if ("SelectJiaShiZhengActivity".equals(lastActivity)) {
            AppBaseSetting driveLicBindSupportTip = AppBaseSettingManager.getAppBaseSettingByName("driveLicBindSupportTip");
            if (driveLicBindSupportTip != null) {
                tip = driveLicBindSupportTip.getModelValue();
            }
            // carId is read only in the bind flow, so only that flow sends a real car with the
            // request.
            carId = intent.getStringExtra("carId");
        }
        // An empty or missing setting leaves the note as it is; otherwise the tip is trimmed
        // before it is shown.
        if (!TextUtils.isEmpty(tip)) {
            limitNoteView.setText(tip.trim());
        }

        // 输入框校验与焦点监听
        AddEditFocusListener focusListener = new AddEditFocusListener(this);
        // Only the driver name passes true to initCheck; the other three pass false. All four
        // fields share one focus listener.
        this.driverNameEdit.initCheck(true, this.driverNameEdit);
        this.driverNameEdit.setOnFocusChangeListener(focusListener);
        this.docNoEdit.initCheck(false, this.docNoEdit);
        this.docNoEdit.setOnFocusChangeListener(focusListener);
        this.jiaShiZhengNoEdit.initCheck(false, this.jiaShiZhengNoEdit);
        this.jiaShiZhengNoEdit.setOnFocusChangeListener(focusListener);
        this.phoneEdit.initCheck(false, this.phoneEdit);
        this.phoneEdit.setOnFocusChangeListener(focusListener);
    }

    /**
     * 根据返回的手机号和信息是否正确状态更新输入框可编辑状态
     * @param isInfoCorrect 驾驶证信息匹配
     * @param isTelephoneCorrect 驾驶证中的手机号正确
     */
    private void updateFieldStates(boolean isInfoCorrect, boolean isTelephoneCorrect) {
        // 手机号正确时不可编辑
        if (isTelephoneCorrect) {
            phoneEdit.setEnabled(false);
        } else {
            phoneEdit.setEnabled(true);
            phoneEdit.requestFocus();// 手机号输入框获取焦点
            phoneEdit.setSelection(phoneEdit.length()); // 将光标移至文字末尾
        }

        // 信息正确时文档编号、驾驶证号不可编辑
        if (isInfoCorrect) {
            // The driver name stays editable in both branches. Only the document number, the
            // licence number and their tip buttons are locked when the info is confirmed.
            driverNameEdit.setEnabled(true);
            docNoEdit.setEnabled(false);
            docNoTipButton.setVisibility(View.GONE);
            jiaShiZhengNoEdit.setEnabled(false);
            jiaShiZhengNoTipButton.setVisibility(View.GONE);
        }
        else {
            driverNameEdit.setEnabled(true);
            docNoEdit.setEnabled(true);
            docNoTipButton.setVisibility(View.VISIBLE);
            jiaShiZhengNoEdit.setEnabled(true);
            jiaShiZhengNoTipButton.setVisibility(View.VISIBLE);
            // When both flags are false, this request runs after the phone field's, so the name
            // field ends up holding the focus.
            driverNameEdit.requestFocus();// 姓名输入框获取焦点
            driverNameEdit.setSelection(driverNameEdit.length()); // 将光标移至文字末尾
        }
    }

    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.sc_jiashizheng_detail:
                // Moving focus to the remark box takes focus away from the input fields.
                this.remarkEdit.requestFocus();
                break;
            case R.id.ib_doc_no_tip:
            case R.id.ib_jiashizheng_no_tip:
                AlertDialogManager.showImageDialog(this, R.drawable.img_driver_licence);
                break;
            case R.id.tv_license:
                CommonWebviewManager.openWebview(this, false, userAgreementUrl, true, false, false, "");
                break;
            case R.id.btn_save:
                // Focus moves first, so whichever input was focused loses focus before the checks
                // below run.
                this.remarkEdit.requestFocus();
                // Goes on only when all three checkEmpty calls return false. The phone field gets
                // no empty check here; it is checked only by isValid below.
                if (!this.driverNameEdit.checkEmpty("驾驶人不能为空") && !this.docNoEdit.checkEmpty("文档编号不能为空") && !this.jiaShiZhengNoEdit.checkEmpty("驾驶证编号不能为空")) {
                    if (this.driverNameEdit.isValid() && this.docNoEdit.isValid() && this.jiaShiZhengNoEdit.isValid() && this.phoneEdit.isValid()) {
                        // The tip checkbox must be ticked before anything is sent; otherwise a
                        // toast appears and nothing is saved.
                        if (this.addTipCheckBox.isChecked()) {
                            if (isEditMode) {
                                // 修改驾驶证信息
                                this.jiaShiZheng.setDriverName(driverNameEdit.getText().toString().trim());
                                // The object from the intent is changed in place, so the trimmed
                                // values stay on it even if the request later fails.
                                jiaShiZheng.setDangAnBianHao(docNoEdit.getText().toString().trim());
                                jiaShiZheng.setJiaShiZhengNum(jiaShiZhengNoEdit.getText().toString().trim());
                                jiaShiZheng.setCellphone(phoneEdit.getText().toString().trim());
                                // 11 is the value of ACTION_EDIT. The licence goes in as
                                // params[0], but the edit branch of runTask reads the field, which
                                // is the same object.
                                this.startTask(11, this.jiaShiZheng);
                            } else {
                                // 添加驾驶证
                                jiaShiZheng = new JiaShiZheng();
                                jiaShiZheng.setDriverName(driverNameEdit.getText().toString().trim());
                                jiaShiZheng.setDangAnBianHao(docNoEdit.getText().toString().trim());
                                jiaShiZheng.setJiaShiZhengNum(jiaShiZhengNoEdit.getText().toString().trim());
                                jiaShiZheng.setCellphone(phoneEdit.getText().toString().trim());
                                // 10 is the value of ACTION_ADD. The add branch of runTask reads
                                // the licence from params[0].
                                this.startTask(10, this.jiaShiZheng);
                            }
                        } else {
                            ToastUtils.makeToast(R.string.jiashizheng_add_fb_tip);
                        }
                    } else {
                        ToastUtils.makeToast("输入信息有误");
                    }
                }
                break;
            case R.id.ib_back:
                this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 200 together with result 1014 closes this screen. Any other pair is left to
        // the base class call above.
        if (requestCode == 200 && resultCode == 1014) {
            finish();
        }
    }

    @Override
    protected Object runTask(int action, Object[] params) throws NormalException {
        Object result = null;
        // A blank Car is the fallback that is sent when carId is empty.
        Car defaultCar = new Car();
        switch(action) {
            case ACTION_ADD:
                Car car = defaultCar;
                if (!TextUtils.isEmpty(carId)) {
                    car = CarManager.getCar(carId);
                }
                BaseResponse response = JiaShiZhengNetManager.addDrivingLicense((JiaShiZheng)params[0], car);
                // Starts as false and becomes true only when the response code is "1000". Any
                // other code gives false without an exception.
                result = Boolean.valueOf(false);
                if ("1000".equals(response.getCode())) {
                    result = Boolean.valueOf(true);
                    // On success the response data is parsed. A non-null licence replaces the
                    // field and is saved locally, so onTaskSuccess can send its id. A null parse
                    // keeps the object built in onClick.
                    JiaShiZheng jiaShiZheng = JiaShiZhengNetManager.parseDrivingLicense(response.getData()); // 解析驾照数据
                    if (jiaShiZheng != null) {
                        this.jiaShiZheng = jiaShiZheng;
                        JiaShiZhengManager.saveOrUpdateJiaShiZheng(jiaShiZheng);
                    }
                }
                break;
            case ACTION_EDIT:
                // Picks the car the same way as the add branch. The request sends the jiaShiZheng
                // field rather than params[0].
                Car car2 = defaultCar;
                if (!TextUtils.isEmpty(this.carId)) {
                    car2 = CarManager.getCar(this.carId);
                }
                // The cast in onTaskSuccess requires this to return a Boolean.
                result = JiaShiZhengNetManager.updateDrivingLicense(this.jiaShiZheng, car2);
                break;
            default:
                // Any other action code goes to the base class.
                result = super.runTask(action, params);
        }

        return result;
    }

    @Override
    protected void onTaskSuccess(int action, Object result) throws NormalException {
        // The base class runs first. The Boolean from runTask then decides whether a result is
        // returned.
        super.onTaskSuccess(action, result);
        switch(action) {
            case ACTION_ADD:
                // A false result leaves the screen open, and no message is shown here.
                if ((Boolean) result) {
                    Intent intent = new Intent();
                    intent.putExtra("isDrivingLicenseChanged", true);
                    if (this.jiaShiZheng != null) {
                        intent.putExtra("jiaShiZhengId", this.jiaShiZheng.getJiaShiZhengId());
                    }
                    // A successful add returns 1009 and a successful edit returns 1012. Both carry
                    // isDrivingLicenseChanged and, when known, the licence id.
                    setResult(1009, intent);
                    finish();
                }
                break;
            case ACTION_EDIT:
                if ((Boolean) result) {
                    ToastUtils.makeToast(R.string.modify_driving_license_success);
                    Intent intent = new Intent();
                    intent.putExtra("isDrivingLicenseChanged", true);
                    if (this.jiaShiZheng != null) {
                        intent.putExtra("jiaShiZhengId", this.jiaShiZheng.getJiaShiZhengId());
                    }

                    setResult(1012, intent);
                    finish();
                }
            default:
        }
    }

    @Override
    protected void onTaskError(int action, Exception error) {
        // A null error is ignored without any message.
        if (error != null) {
            if (error instanceof NormalException) {
                String errCode = ((NormalException) error).getErrCode();
                // When UserManager treats the error code as a token timeout, it handles the case
                // and the method returns without a toast. The code is wrapped in a new
                // BaseResponse because that check takes a response.
                if (UserManager.checkTokenTimeOut(this, new BaseResponse().setCode(errCode))) {
                    return;
                }
            }

            // Every other error shows its message as a toast and is logged under this class's
            // simple name.
            ToastUtils.makeToast(error.getMessage());
            LogUtil.error(this.getClass().getSimpleName(), error);
        }
    }
}
