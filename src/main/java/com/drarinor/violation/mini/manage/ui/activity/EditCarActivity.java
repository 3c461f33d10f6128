/*
 * Lets the user edit one stored car, identified by the "carId" intent extra, and send the change
 * to the server. onCreate binds the views, fills the form from the local car record, and starts
 * loading city data, which the province and city lookups depend on. The plate is split in two: the
 * province character is shown in cityText and the rest is typed into carNumberInput. The matched
 * City decides how many frame and engine characters are asked for and whether those rows are
 * shown. Saving and deleting run as AsyncTasks that share progressDialog4, update the local
 * CarManager record, post an event and finish with a result code.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.manager.AlertDialogManager;
import com.drarinor.violation.mini.manage.common.manager.CarCityManager;
import com.drarinor.violation.mini.manage.common.manager.EventBusManager;
import com.drarinor.violation.mini.manage.common.manager.ProgressDialogManager;
import com.drarinor.violation.mini.manage.common.range.VehicleTypes;
import com.drarinor.violation.mini.manage.common.storage.CarInputRules;
import com.drarinor.violation.mini.manage.common.task.LoadCityDataTask;
import com.drarinor.violation.mini.manage.http.network.CarNetManager;
import com.drarinor.violation.mini.manage.http.network.ViolationNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.CarModel;
import com.drarinor.violation.mini.manage.model.MyEvent;
import com.drarinor.violation.mini.manage.model.Province;
import com.drarinor.violation.mini.manage.model.ViolationResult;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.City;
import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.CarModelSelectManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.model.manager.ViolationResultManager;
import com.drarinor.violation.mini.manage.ui.adapter.CarNumberAdapter;
import com.drarinor.violation.mini.manage.ui.adapter.ProvinceKeyAdapter;
import com.drarinor.violation.mini.manage.ui.carmodel.CarModelSelectActivity;
import com.drarinor.violation.mini.manage.util.AppUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ScreenUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.CommonDialog;
import com.drarinor.violation.mini.manage.widget.ControlKeyboardLinearLayout;
import com.drarinor.violation.mini.manage.widget.EditTextCheckable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 编辑车辆界面
 *
 **/
public class EditCarActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "EditCarActivity";
    /**
     * Stored record for carId, read in initCarData; its fields seed the form.
     */
    private Car editingCar;

    /** 车的数据模型 **/
    private CarModel carModel;

    /** 传入的车的id **/
    String carId = "";

    /** 车牌输入框观察者,检测车牌的变化 **/
    TextWatcher numberWatcher = new EditCarPlateWatcher(this);

    /** 车牌输入框焦点变化的观察者 **/
    View.OnFocusChangeListener numberFocusListener = new EditCarFocusListener(this);

    /** 省key展开后事件的回调 **/
    ProvinceKeyAdapter.OnProvinceSelectedListener provinceSelectListener = new EditCarProvinceListener(this);

    /**
     * 车架号输入框的控制
     **/
    TextWatcher codeWatcher = new EditCarCodeTextWatcher(this);
    View.OnFocusChangeListener codeFocusListener = new EditCarCodeFocusListener(this);
    // engine
    TextWatcher engineWatcher = new EditCarEngineTextWatcher(this);
    View.OnFocusChangeListener engineFocusListener = new EditCarEngineFocusListener(this);

    /**
     * Tapping this opens the help dialog through onClick.
     */
    private TextView engineCodeText;
    /**
     * 发动机框或车架号框
     */
    EditTextCheckable carCodeInput;
    EditTextCheckable engineInput;
    private LinearLayout carCodeLayout, engineLayout;
    /**
     * 车牌数字盘
     */
    CarNumberAdapter numberAdapter;
    /**
     * 自定义键盘
     */
    private ControlKeyboardLinearLayout keyboardLayout;
    /**
     * Computed once at class initialisation from 300 dp, so the application instance must already
     * exist when this class is loaded.
     */
    public static final int keyboardChangePx = ScreenUtil.dpToPx(MainApplication.getInstance(), 300.0F);
    /**
     * City matched from the plate prefix; only setCity assigns it, and updateCodeHints reads its
     * frame and engine length rules.
     */
    private City selectedCity;
    /**
     * Shows only the province character of the plate; saveCar prepends its text to the typed
     * plate, and resetQueryCity reads it to find the province and city.
     */
    TextView cityText;

    /** 车牌号前缀数组 **/
    private String[] provincePrefixes;
    private TextView selectCarModelText;
    private EditText carModelInput;
    private RelativeLayout carModelLayout;
    private LinearLayout cityLayout;
    private List<Province> provinces; // 省列表
    private EditTextCheckable ownerInput;

    /**
     * Set in resetQueryCity from the first character of cityText.
     */
    Province selectedProvince;

    /**
     * Rebuilt each time the province dialog opens.
     */
    private GridView provinceGrid;
    private ProvinceKeyAdapter provinceAdapter;
    private TextView saveText,deleteText;
    /**
     * Plate keypad grid fed by numberAdapter; initCarData hides it at first.
     */
    GridView chooseNumberGrid;
    EditTextCheckable carNumberInput;
    /**
     * Assigned again in onCreate; it refers to this activity and is used for toasts and the city
     * loading task.
     */
    Context context = this;

    /**
     * codeCount and engineCount hold how many frame and engine characters the current city asks
     * for, where 0 means the row is hidden; numberMaxLength is the plate rule minus the province
     * character, which cityText holds separately.
     */
    int codeCount = 0, engineCount = 0, numberMaxLength = CarInputRules.getCarNumberRule() - 1;
    /**
     * One progress dialog shared by city loading, saving and deleting; each checks isShowing
     * before creating another, so overlapping work shows a single dialog.
     */
    ProgressDialog progressDialog4 = null;
    /**
     * Index of the stored car's vehicle type code from VehicleTypes; it stays 0 when no stored car
     * is found.
     */
    private int carType = 0;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setTrackingInfo(this, getResources().getString(R.string.activity_add_car));
        setContentView(R.layout.activity_edit_car);
        context = this;
        // bindViews must run first, since initCarData writes into the bound views and
        // loadProvinces sets the adapter of the number grid.
        bindViews();
        initCarData();
        loadData();
    }

    private void loadData() {
        // The dismiss listener is given this activity; a cancelable progress dialog is shown while
        // the task runs.
        LoadCityDataTask loadCityDataTask = new LoadCityDataTask(context, new EditCarDismissListener(this));

        loadCityDataTask.execute();
        if (null == progressDialog4 || !progressDialog4.isShowing()) {
            progressDialog4 = ProgressDialogManager.showDefaultProgressDialog(this, true);
        }
    }

    /**
     * 加载省的集合，初始化省数字key的适配器
     * */
    final void loadProvinces() {

        // A fresh list is built each time, so a null or empty result leaves provinces empty and
        // provincePrefixes zero-length rather than null.
        provinces = new ArrayList<Province>();
        List<Province> list = CarCityManager.getProvinces();

        if (list != null && list.size() > 0)
            provinces.addAll(list);

        // provincePrefixes follows the order of provinces, index for index.
        provincePrefixes = new String[provinces.size()];
        int size = provinces.size();
        for (int i = 0; i < size; i++) {
            provincePrefixes[i] = provinces.get(i).getProvincePrefix();
        }

        // The keypad gets the plate length minus one, matching the filter on carNumberInput,
        // because the province character is not typed into that field.
        numberAdapter = new CarNumberAdapter(this, carNumberInput, CarInputRules.getCarNumberRule() - 1, true);
        chooseNumberGrid.setAdapter(numberAdapter);
    }

    private void initCarData() {

        // Fallback model, kept when there is no stored car or the stored car has no model.
        carModel = CarModelSelectManager.genOtherCarModel();
        carId = getIntent().getStringExtra("carId");
        // A car the server has marked correct keeps its plate locked: the field cannot take focus,
        // and onClick also refuses to open the province picker for it.
        if (CarManager.getCar(carId).isCarCorrect()){
            carNumberInput.setFocusable(false);
            carNumberInput.setFocusableInTouchMode(false);
        }

        if (!TextUtils.isEmpty(carId)) {
            editingCar = CarManager.getCar(carId);
            if (editingCar != null) {
                carType = VehicleTypes.getVehicleIndexByCode(editingCar.getCartype());
                carModel = editingCar.getCarModel();
                if (null == carModel) {
                    carModel = CarModelSelectManager.genOtherCarModel();
                }
            }
        }
        keyboardLayout.setOnMeasureCallback(keyboardMeasureCallback);
        loadProvinces();
        // Each field is capped at its CarInputRules length; the plate field allows one character
        // less because cityText holds the province character.
        carNumberInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(CarInputRules.getCarNumberRule() - 1) });
        carCodeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(CarInputRules.getCarCodeRule()) });
        engineInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(CarInputRules.getEngineNumberRule()) });
        ownerInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(CarInputRules.getRemarksRule()) });
        // Watchers and focus listeners are attached before the setText calls below, so they also
        // run for the initial values taken from the stored car.
        carNumberInput.addTextChangedListener(numberWatcher);
        carNumberInput.setOnFocusChangeListener(numberFocusListener);
        carCodeInput.addTextChangedListener(codeWatcher);
        carCodeInput.setOnFocusChangeListener(codeFocusListener);
        engineInput.addTextChangedListener(engineWatcher);
        engineInput.setOnFocusChangeListener(engineFocusListener);
        chooseNumberGrid.setVisibility(View.GONE);// 数字车牌选择区域默认隐藏

        String carCode = editingCar.getCarcode();
        String carNumber = editingCar.getCarnumber();
        String engineNumber = editingCar.getEnginenumber();
        String owner = editingCar.getOwner();
        String phone = editingCar.getOwnerphone();

        if (carNumber != null) {
            try {
                // Only plates longer than two characters are split. The first two characters pick
                // the city, and the field keeps everything after the first. Example: a stored
                // plate 'PA12345' looks up prefix 'PA', the input shows 'A12345', and setCity puts
                // 'P' in cityText.
                if (carNumber.length() > 2) {
                    String province_code = carNumber.substring(0, 2);
                    City city = CarCityManager.findCityByCarNumberPrefix(province_code);
                    carNumber = carNumber.substring(1);// 去掉省份简称
                    // A missing owner, or the literal text "null", becomes an empty string so it
                    // is not displayed.
                    if (TextUtils.isEmpty(owner) || "null".equals(owner)) {
                        owner = "";
                    }
                    if (!TextUtils.isEmpty(phone) && "null".equals(phone)) {
                    }
                    // Without a matching city, cityText and the code hints stay as the layout left
                    // them.
                    if (null != city) {
                        setCity(city);
                    }
                }
            } catch (Exception e) {
                // A failure while splitting is logged with the car's id, plate and frame number,
                // and the form is still filled with the values already read.
                LogUtil.error(TAG, "the car from sqlite is error=" + carId + "/editingCar:" + editingCar.getCarId() + ","
                        + editingCar.getCarnumber() + "," + editingCar.getCarcode(), e);
            }
        }

        // 设置默认值
        carNumberInput.setText(carNumber);
        carCodeInput.setText(carCode);
        engineInput.setText(engineNumber);
        ownerInput.setText(owner);
        carModelInput.setText(carModel.getFullModel());
        // Keeps the system keyboard hidden on entry and lets the window resize when the keyboard
        // appears.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    private void bindViews() {
        // 标题部分

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(MainApplication.getString2(R.string.edit_car));
        // 车牌前缀的选择
        cityText = (TextView) findViewById(R.id.tv_city);
        engineCodeText = (TextView) findViewById(R.id.tv_show_engine_car_code);
        engineCodeText.setOnClickListener(this);
        saveText = (TextView) findViewById(R.id.tv_save);
        saveText.setOnClickListener(this);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        deleteText.setOnClickListener(this);
        selectCarModelText = (TextView) findViewById(R.id.tv_select_car_model);
        selectCarModelText.setOnClickListener(this);
        carModelInput = (EditText) findViewById(R.id.et_car_model);
        carModelInput.setOnClickListener(this);
        ownerInput = (EditTextCheckable) findViewById(R.id.et_car_note);
        // Only views with click handlers get this activity as their listener here; initCarData
        // attaches the watchers to the input fields.
        carNumberInput = (EditTextCheckable) findViewById(R.id.et_car_number);
        carCodeInput = (EditTextCheckable) findViewById(R.id.et_car_code);
        engineInput = (EditTextCheckable) findViewById(R.id.et_car_engine);
        carModelLayout = (RelativeLayout) findViewById(R.id.ll_car_model);
        carModelLayout.setOnClickListener(this);
        carCodeLayout = (LinearLayout) findViewById(R.id.ll_car_code);
        engineLayout = (LinearLayout) findViewById(R.id.ll_car_engine);
        // 车牌省数字
        cityLayout = (LinearLayout) findViewById(R.id.ll_city_select);
        cityLayout.setOnClickListener(this);
        chooseNumberGrid = (GridView) findViewById(R.id.gv_chooseNum);
        // Custom keyboard container; initCarData attaches keyboardMeasureCallback to it.
        keyboardLayout = (ControlKeyboardLinearLayout) findViewById(R.id.layout_controlKeyboard);
    }

    @Override
    public void onClick(View v) {
        // Clicks that isRapidRepeat flags are ignored, so a double tap does not open two dialogs
        // or start two saves.
        if (!ToastUtils.isRapidRepeat()) {
            switch (v.getId()) {
                case R.id.ll_city_select:
                    // The province picker opens only while the plate is unlocked; the system
                    // keyboard is hidden first so it does not cover the bottom dialog.
                    if (!CarManager.getCar(carId).isCarCorrect()){
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        showProvinceDialog();
                    }
                    break;
                case R.id.tv_show_engine_car_code:
                    AlertDialogManager.showHelpDialog(this);
                    break;
                // All three model views open the model picker with request code 101, which
                // onActivityResult handles.
                case R.id.ll_car_model:
                case R.id.et_car_model:
                case R.id.tv_select_car_model:
                    Intent intent = new Intent(this, CarModelSelectActivity.class);
                    startActivityForResult(intent, 101);
                    break;
                case R.id.tv_save:
                    saveCar();
                    break;
                case R.id.tv_delete:
                    // Deletion waits for confirmation in a dialog whose listener is given this
                    // activity.
                    new CommonDialog.Builder().setMessage(getString(R.string.delete_car_tip))
                            .setListener(new EditCarDeleteListener(this))
                            .setConfirmTextRes(R.string.delete_car)
                            .setConfirmStyle(
                                    new CommonDialog.ButtonStyle(getResources().getColor(R.color.font_red), -1.0F))
                            .create(this).show();
                    break;
                case R.id.ib_back:
                    // The isFinishing check avoids calling finish a second time.
                    if (!isFinishing())
                        finish();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 with result 1000 comes from the model picker: the returned modelId reloads
        // carModel, and fullModel is shown as the model text.
        if (requestCode == 101 && resultCode == 1000) {
            if (data != null && data.hasExtra("modelId")) {
                carModelInput.setText(data.getStringExtra("fullModel"));
                carModel = CarModelSelectManager.getCarModelByModelId(data.getStringExtra("modelId"));

            }
        } else if (requestCode == 200) {
            // 该车已经存在
            if (resultCode == 1004) {
                UserManager.checkCarIsExsit(this, carId);
            } else {
                // Any result other than 1004 on request 200 ends editing the same way a successful
                // delete does: event tag 100002, result 1013, then finish.
                MyEvent event = new MyEvent();
                event.setTagStr("100002");
                EventBusManager.setEventRegistered(event, false);
                setResult(1013);
                finish();
            }
        }
    }

    /**
     * Given the typed plate text, an empty value clears the frame and engine fields and shows both
     * rows with default hints. Otherwise the province comes from the first character of cityText,
     * and the city key joins cityText with the first typed character. Example: cityText 'P' and
     * typed 'A12' look up 'PA'.
     */
    final void resetQueryCity(String carCodePrefix) {
        if (TextUtils.isEmpty(carCodePrefix)) {
            resetCodeHints();
        } else if (carCodePrefix.length() >= 1) {
            String entireCarPrefix = cityText.getText().toString();
            int entireCarPrefixLength = entireCarPrefix.length();
            if (entireCarPrefixLength >= 0) {
                selectedProvince = CarCityManager.findProvinceByPrefix(provinces, entireCarPrefix.charAt(0));

                City city = CarCityManager.findCityInProvince(selectedProvince,
                        entireCarPrefix + carCodePrefix.charAt(0));
                // A failed lookup leaves selectedCity as it was but asks for full-length frame and
                // engine numbers.
                if (city == null) {
                    LogUtil.error(TAG, "resetQueryCity:city is null");
                    setFullCodeHints();
                } else {
                    setCity(city);
                }

            }
        }
    }

    /**
     * Unlike setFullCodeHints, this clears both fields and leaves codeCount and engineCount
     * unchanged.
     */
    private void resetCodeHints() {
        carCodeInput.setHint(getString(R.string.hint_car_code));
        carCodeInput.setText("");
        carCodeLayout.setVisibility(View.VISIBLE);
        engineInput.setHint(getString(R.string.hint_car_engine_number));
        engineInput.setText("");
        engineLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Used when no city matches: both rows are shown and the expected counts become the full
     * CarInputRules lengths.
     */
    private void setFullCodeHints() {
        codeCount = CarInputRules.getCarCodeRule();
        engineCount = CarInputRules.getEngineNumberRule();
        carCodeLayout.setVisibility(View.VISIBLE);
        engineLayout.setVisibility(View.VISIBLE);
        carCodeInput.setHint(R.string.hint_car_entire_code);
        engineInput.setHint(R.string.hint_car_entire_engine_number);
    }

    /**
     * cityText takes only the first character of the city's prefix. Hints and counts are
     * recomputed before row visibility, because updateCodeLayouts reads those counts.
     */
    private void setCity(City city) {
        selectedCity = city;
        cityText.setText(city.getCarNumberPrefix().substring(0, 1));
        updateCodeHints();
        updateCodeLayouts();
    }

    private void updateCodeHints() {
        // 99 is passed as the fallback when a length can't be read. A value of 0 means the city
        // needs none, 99 means the full number, and any other value is the count to type. Example:
        // carCodeLen 6 gives a six-character hint and codeCount 6.
        int carCodeLen = AppUtils.CastUtils.parseIntOrDefault(selectedCity.getCarCodeLen(), 99);
        int carEngineLen = AppUtils.CastUtils.parseIntOrDefault(selectedCity.getCarEngineLen(), 99);
        if (0 == carCodeLen) {
            carCodeInput.setHint(R.string.hint_car_code);
            codeCount = 0;
        } else if (99 == carCodeLen) {
            carCodeInput.setHint(R.string.hint_car_entire_code);
            codeCount = CarInputRules.getCarCodeRule();
        } else {
            carCodeInput.setHint(getString(R.string.hint_car_code_count, carCodeLen));
            codeCount = carCodeLen;
        }

        if (0 == carEngineLen) {
            engineInput.setHint(R.string.hint_car_engine_number);
            engineCount = 0;
        } else if (99 == carEngineLen || carEngineLen > 6) {
            engineInput.setHint(R.string.hint_car_entire_engine_number);
            engineCount = CarInputRules.getEngineNumberRule();
        } else {
            engineInput.setHint(getString(R.string.hint_car_engine_number_count, carEngineLen));
            engineCount = carEngineLen;
        }

    }

    /**
     * A count of 0 hides the matching row entirely; any other count shows it.
     */
    private void updateCodeLayouts() {
        if (null == carCodeInput || null == engineInput) {
            return;
        }
        if (0 == codeCount) {
            carCodeLayout.setVisibility(View.GONE);
        } else {
            carCodeLayout.setVisibility(View.VISIBLE);
        }
        if (0 == engineCount) {
            engineLayout.setVisibility(View.GONE);
        } else {
            engineLayout.setVisibility(View.VISIBLE);
        }

    }

    public AlertDialog showProvinceDialog() {
        AlertDialog chooseCityDialog = new AlertDialog.Builder(this).create();
        Window window = chooseCityDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置
        chooseCityDialog.setCanceledOnTouchOutside(true);// 设置点击AlertDialog外部任意处使其消失(setCancelable)
        // show() comes before the width and content are set, because AlertDialog builds its own
        // layout when first shown; setContentView afterwards replaces that layout with the
        // province keypad.
        chooseCityDialog.show();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ScreenUtil.getScreenWidth(this);
        window.setAttributes(wl);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.view_alertdialog_choose_provinces, null);
        provinceGrid = (GridView) view.findViewById(R.id.gv);

        // The keypad lists whatever loadProvinces stored, so an empty province list gives an empty
        // keypad; the adapter also receives the dialog and provinceSelectListener.
        provinceAdapter = new ProvinceKeyAdapter(this, provinces, provinceSelectListener, chooseCityDialog);

        provinceGrid.setAdapter(provinceAdapter);
        chooseCityDialog.setContentView(view);
        return chooseCityDialog;
    }

    int lastKeyboardHeight = -1;

    /**
     * 自定义键盘回调监听
     **/
    ControlKeyboardLinearLayout.OnKeyboardStateListener keyboardMeasureCallback = new EditCarKeyboardListener(this);

    /**
     * Places the caret after the last plate character, then toggles the system keyboard.
     */
    final void focusCarNumber() {
        carNumberInput.requestFocus();
        carNumberInput.setSelection(carNumberInput.getText().length());
        showSoftKeyboard(this);
    }

    @Override
    public void showSoftKeyboard(Activity mContext) {
        // toggleSoftInput flips the keyboard's state, so if the keyboard is already showing, this
        // call hides it.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /** 保存车辆 */
    private void saveCar() {
        // Form values are trimmed. The plate is rebuilt as cityText plus the typed rest, for
        // example 'P' + 'A12345', so it can be compared with the stored full plate.
        String tempCarNumber = carNumberInput.getText().toString().trim();
        String tempCarCode = carCodeInput.getText().toString().trim();
        String tempEngineNumber = engineInput.getText().toString().trim();
        String owner = ownerInput.getText().toString().trim();
        String modelId = "";
        if (carModel != null) {
            modelId = carModel.getModelId();
        }

        tempCarNumber = cityText.getText().toString() + tempCarNumber;
        // If the stored lookup returns an empty car id, the save stops without any message.
        Car car = CarManager.getCar(carId);
        if (TextUtils.isEmpty(car.getCarId()))
            return;

        String tempCarNumber2 = car.getCarnumber();
        String tempCarCode2 = car.getCarcode();
        String tempEngineNumber2 = car.getEnginenumber();
        String owner2 = car.getOwner();
        String modelId2 = null == car.getCarModel() ? null : car.getCarModel().getModelId();
        // The save goes ahead only when at least one of plate, frame number, engine number, owner
        // or model id differs from the stored car; otherwise a toast says nothing changed.
        if (tempCarNumber.equals(tempCarNumber2) && tempCarCode.equals(tempCarCode2)
                && tempEngineNumber.equals(tempEngineNumber2) && owner.equals(owner2)
                && modelId.equals(modelId2)) {
            ToastUtils.showToast(context, "内容未修改，无需提交");
        } else {
            // Without a network connection nothing is changed and a toast is shown. With one, the
            // car from getCar gets the form values before the task sends it.
            if (AppUtils.NetworkUtils.isNetworkConnected(context)) {
                car.setCarId(carId);
                car.setCarcode(tempCarCode);
                car.setEnginenumber(tempEngineNumber);
                car.setOwner(owner);
                car.setCarnumber(tempCarNumber);
                car.setCarModel(carModel);
                SaveCarTask saveCarTask = new SaveCarTask();
                saveCarTask.execute(car);
            } else {
                ToastUtils.showToast(context, R.string.network_ungelivable);
            }

        }

    }

    /**
     * 发送车辆删除的数据
     **/
    private BaseResponse sendDeleteCar(Car car) {
        // The server delete request carries both the car id and the plate.
        return CarNetManager.deleteCar(car.getCarId(), car.getCarnumber());
    }

    /**
     * 删除本地车辆
     **/
    public void deleteLocalCar() {
        // Removes only the local record; DeleteCarTask calls this after the server reports
        // success.
        CarManager.deleteCar(carId);
    }

    /**
     * 保存车辆异步操作
     */
    class SaveCarTask extends AsyncTask<Car, Void, BaseResponse> {

        /**
         * Replaced in requestSaveCar, on the worker thread, by the car passed to execute;
         * AsyncTask runs onPostExecute after doInBackground, so handleSaveResult sees that car.
         */
        Car car = new Car();

        @Override
        protected BaseResponse doInBackground(Car... params) {
            return requestSaveCar(params);
        }

        @Override
        protected void onPostExecute(BaseResponse result) {
            handleSaveResult(result);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is non-cancelable, so it can't be dismissed while the request runs; an
            // already showing dialog is reused.
            if (null == progressDialog4 || false == progressDialog4.isShowing()) {
                progressDialog4 = ProgressDialogManager.showNonCancelableProgressDialog(
                        EditCarActivity.this, "", "");
            }
        }

        protected BaseResponse requestSaveCar(Car... params) {
            car = params[0];
            return CarNetManager.updateCarOnServer(car);
        }

        protected void handleSaveResult(BaseResponse response) {
            // The dialog is dismissed for every response before the code is checked.
            if (null != progressDialog4 && true == progressDialog4.isShowing()) {
                progressDialog4.dismiss();
            }
            // Code 4001 goes to UserManager.checkToken; 1000 means the server answered the update,
            // and isCorrect in its data decides the outcome; any other code shows the server
            // message.
            if ("4001".equals(response.getCode())) {
                UserManager.checkToken(true, EditCarActivity.this);
            } else if ("1000".equals(response.getCode())) {
                Map data = response.getData();
                // A missing isCorrect or errorTip becomes an empty string, so the checks below
                // never see null.
                String isCorrect = (data.get("isCorrect") == null ? "" : data.get("isCorrect").toString().trim());
                String mErrorTip = (null == data.get("errorTip") ? "" : data.get("errorTip").toString().trim());
                MyEvent event = new MyEvent();
                event.setTagStr("100001");
                // Tag 100001 is posted for both the correct and the incorrect outcome of a 1000
                // response.
                EventBusManager.setEventRegistered(event, false);
                // isCorrect "1": the car is stored again, marked correct, by deleting and
                // re-adding it under the same carId; its violations are stored by carId, and the
                // activity finishes with result 1001.
                if ("1".equals(isCorrect)) {
                    car.setCarId(carId);
                    car.setCarCorrect(true);
                    CarManager.deleteCar(carId);
                    CarManager.addCar(car);
                    List violations = null;
                    if (data.containsKey("violationList")) {
                        violations = (List) data.get("violationList");
                    }
                    // A violation list that fails to parse is only logged; the car is still saved
                    // and the activity still finishes.
                    try {
                        List<Violation> violationsList = ViolationNetManager.parseViolations(violations);
                        ViolationResult violationResult = new ViolationResult();
                        violationResult.setCarId(carId);
                        violationResult.setCode(response.getCode());
                        violationResult.setViolations(violationsList);
                        violationResult.setText(response.getMsg());
                        ViolationResultManager.resetViolationListResultByCarId(carId, violationResult);
                    } catch (Exception e) {
                        LogUtil.error(e.getMessage());
                    }
                    setResult(1001);
                    finish();
                } else {
                    // Any other isCorrect value: the car is stored marked incorrect and the screen
                    // stays open. Two toasts follow, first the server message, then errorTip or
                    // the default input-error text.
                    String msg = response.getMsg();
                    ToastUtils.showToast(context, msg);
                    car.setCarId(carId);
                    car.setCarCorrect(false);
                    CarManager.deleteCar(carId);
                    CarManager.addCar(car);
                    msg = TextUtils.isEmpty(mErrorTip) ? MainApplication.getString2(R.string.input_error) : mErrorTip;
                    ToastUtils.showToast(context, msg);
                }
            } else {
                String msg = response.getMsg();
                ToastUtils.showToast(context, msg);
            }
        }
    }

    /*---------------------------- 删除异步操作-----------------------------*/
    class DeleteCarTask extends AsyncTask<Car, Void, BaseResponse> {

        @Override
        protected BaseResponse doInBackground(final Car... params) {
            return requestDeleteCarFromServer(params);
        }

        @Override
        protected void onPostExecute(BaseResponse result) {
            handleDeleteResult(result);
        }

        @Override
        protected void onPreExecute() {
            // Same non-cancelable dialog handling as in SaveCarTask.
            if (null == progressDialog4 || false == progressDialog4.isShowing()) {
                progressDialog4 = ProgressDialogManager.showNonCancelableProgressDialog(
                        EditCarActivity.this, "", "");
            }
        }

        protected BaseResponse requestDeleteCarFromServer(final Car... params) {
            Car car = params[0];
            return sendDeleteCar(car);
        }

        protected void handleDeleteResult(BaseResponse response) {
            if (null != progressDialog4 && true == progressDialog4.isShowing()) {
                progressDialog4.dismiss();
            }
            // 1000 removes the local car only after the server agrees, posts tag 100002 and
            // finishes with 1013, like the non-1004 case in onActivityResult. 4001 goes to
            // checkToken; otherwise the server message is shown, or a default failure text when
            // the message is empty.
            if (response.getCode().equals("1000")) {
                ToastUtils.makeToast(R.string.success_to_delete);
                deleteLocalCar();
                MyEvent event = new MyEvent();
                event.setTagStr("100002");
                EventBusManager.setEventRegistered(event, false);
                setResult(1013);
                finish();
            } else if ("4001".equals(response.getCode())) {
                UserManager.checkToken(true, EditCarActivity.this);
            } else if (TextUtils.isEmpty(response.getMsg())) {
                ToastUtils.showToastOnUiThread(EditCarActivity.this,
                        MainApplication.getString2(R.string.fail_to_delete));
            } else {
                ToastUtils.showToastOnUiThread(EditCarActivity.this, response.getMsg());
            }
        }
    }
}
