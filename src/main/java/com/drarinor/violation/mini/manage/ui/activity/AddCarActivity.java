/*
 * Lets the user enter a vehicle's plate, frame code, engine number, model and note, then registers
 * the vehicle with the server and mirrors the outcome in local storage. onCreate looks up the
 * views, installs length filters and listeners, and starts a background city load behind a
 * progress dialog. The plate's province character lives in cityText, separate from the plate
 * field. queryCityByInput uses that character and the first plate character to pick a city, which
 * decides how many frame and engine characters are required and which fields are shown. saveCar
 * validates against those lengths and hands a Car to CarSaveTask, which adds or updates it
 * remotely, then stores it locally and navigates on success.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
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
import com.drarinor.violation.mini.manage.common.storage.CarInputRules;
import com.drarinor.violation.mini.manage.common.manager.AlertDialogManager;
import com.drarinor.violation.mini.manage.common.manager.CarCityManager;
import com.drarinor.violation.mini.manage.common.manager.DeviceInfoManager;
import com.drarinor.violation.mini.manage.common.manager.EventBusManager;
import com.drarinor.violation.mini.manage.common.manager.ProgressDialogManager;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.common.range.CertificateStatus;
import com.drarinor.violation.mini.manage.common.range.VehicleTypes;
import com.drarinor.violation.mini.manage.common.task.LoadCityDataTask;
import com.drarinor.violation.mini.manage.http.network.CarNetManager;
import com.drarinor.violation.mini.manage.http.network.DeviceApi;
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
import com.drarinor.violation.mini.manage.util.DateUtils;
import com.drarinor.violation.mini.manage.util.InputValidator;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ScreenUtil;
import com.drarinor.violation.mini.manage.util.SystemUtils;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.ControlKeyboardLinearLayout;
import com.drarinor.violation.mini.manage.widget.EditTextCheckable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 新增车辆
 * 原则：插入数据和更新数据都是受网络访问的结果决定的；
 * 注意：更新数据时，若本地已存记录的车牌号与新输入的不同，先删除本地旧记录；
 */

public class AddCarActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = "AddCarActivity";
	
	/**
	 * Computed once at class initialization from the application's display density, so it converts
	 * 300 dp to pixels for the device it runs on.
	 */
	public final static int MAX_WIDTH = ScreenUtil.dpToPx(MainApplication.getInstance(),300.0f);
	
	Context context = this;
	EditTextCheckable carNumberInput;
	EditTextCheckable carCodeInput;
	EditTextCheckable engineNumberInput;
	TextView cityText;
	private TextView showEngineCodeText;
	private TextView saveQueryText;
	private TextView selectCarModelText;
	private EditText carModelEdit;
	
	private EditTextCheckable noteInput;
	
	private RelativeLayout carModelLayout;

	GridView plateNumberGrid;
	
	private GridView provinceGrid;
	
	CarNumberAdapter plateNumberAdapter;
	
	private boolean fromH5 = false;
	
	private LinearLayout carCodeLayout;
	private LinearLayout engineLayout;
	private LinearLayout cityLayout;
	/*
	 * EditText input should check user input
	 */
	int carCodeLen = 0;
	int engineLen = 0;
	/**
	 * One less than the plate rule because the province character is kept in cityText, not in the
	 * plate field; the same length is used for the plate filter and the plate key grid.
	 */
	int carNumberLen = CarInputRules.getCarNumberRule() - 1;
	
	private  ProvinceKeyAdapter provinceAdapter;
	
	private List<Province> provinces ;
	
	/**
	 * Parallel to provinces (same order and size), built in initProvinces and read by
	 * fillFromIntent to check an incoming plate's first character.
	 */
	private String [] provincePrefixes;
	
	Province currentProvince;
	private City currentCity;
	
	/**
	 * Shared by the city load and CarSaveTask; each creates a new dialog only when none is
	 * showing, and handleResponse dismisses it.
	 */
	ProgressDialog progressDialog2 = null;
	private ControlKeyboardLinearLayout keyboardLayout;
	/**
	 * Empty means the next save is an add; after a successful response it holds the server id, so
	 * a later save from this screen becomes an update.
	 */
	private String carId = "";

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTrackingInfo(this, getResources().getString(R.string.activity_add_car));
	    setContentView(R.layout.activity_add_car);
		context = this;
		// initViews must run first because initData attaches filters, watchers and focus listeners
		// to the views it finds.
		initViews();
		initData();
		loadCityData();
	}
	private void loadCityData() {
		LoadCityDataTask.OnCitiesLoadedListener or = new AddCarDismissListener(this);
		// The task runs in the background; the progress dialog is opened right after it starts and
		// is not opened twice if one is already visible.
		LoadCityDataTask task = new LoadCityDataTask(context, or);
		task.execute();
		if(progressDialog2 == null || !progressDialog2.isShowing()){
			progressDialog2 = ProgressDialogManager.showDefaultProgressDialog(this,true);
		}
	}
	private void initData() {
		// Default model used until the user picks one through CarModelSelectActivity.
		carModel = CarModelSelectManager.genOtherCarModel();
		Intent intent = getIntent();
		fromH5 = intent.getBooleanExtra("isFromH5", false);
		keyboardLayout.setOnMeasureCallback(keyboardMeasureCallback);
		//初始化省份，并添加省份车牌号字头适配器
		initProvinces();
		carNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CarInputRules.getCarNumberRule() - 1)});
		carCodeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CarInputRules.getCarCodeRule())});
		engineNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CarInputRules.getEngineNumberRule())});
		noteInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CarInputRules.getRemarksRule())});
		carNumberInput.addTextChangedListener(carNumberWatcher);
		carNumberInput.setOnFocusChangeListener(numberFocusListener);
		carCodeInput.addTextChangedListener(carCodeWatcher);
		carCodeInput.setOnFocusChangeListener(carCodeFocusListener);
		engineNumberInput.addTextChangedListener(engineWatcher);
		engineNumberInput.setOnFocusChangeListener(engineFocusListener);
		// Keeps the soft keyboard visible on entry and resizes the layout so the fields stay above
		// it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 

		// Must come after initProvinces because fillFromIntent reads provincePrefixes.
		if(fromH5){
			fillFromIntent(intent);
		}
	}
	/**
	 * Copies the provinces from CarCityManager; a null or empty source leaves an empty list and a
	 * zero-length prefix array. It also builds the plate key grid, which writes into
	 * carNumberInput up to the plate length minus the province character.
	 */
	final void initProvinces() {
		 provinces = new ArrayList<Province>();
		 List<Province> prvs = CarCityManager.getProvinces() ;
		 if(prvs != null && prvs.size() > 0)
			 provinces.addAll(prvs);
		 
		 provincePrefixes = new String[provinces.size()];
		 int len = provinces.size();
		 for (int i = 0; i < len; i++) {
			 provincePrefixes[i] = provinces.get(i).getProvincePrefix();
		 }
		 
		 plateNumberAdapter = new CarNumberAdapter(this, carNumberInput, CarInputRules.getCarNumberRule() - 1, true);
		 plateNumberGrid.setAdapter(plateNumberAdapter);
	}

	private void initViews(){

		((TextView) findViewById(R.id.tv_title)).setText(MainApplication.getString2(R.string.add_car));
		cityText = (TextView) findViewById(R.id.tv_city);
		showEngineCodeText = (TextView) findViewById(R.id.tv_show_engine_car_code);
		showEngineCodeText.setOnClickListener(this);
		saveQueryText = (TextView) findViewById(R.id.tv_save_query);
		saveQueryText.setOnClickListener(this);
		selectCarModelText = (TextView) findViewById(R.id.tv_select_car_model);
		selectCarModelText.setOnClickListener(this);
		carModelEdit = (EditText) findViewById(R.id.et_car_model);
		carModelEdit.setOnClickListener(this);
		noteInput = (EditTextCheckable) findViewById(R.id.et_car_note);
		carNumberInput = (EditTextCheckable) findViewById(R.id.et_car_number);
		carCodeInput = (EditTextCheckable) findViewById(R.id.et_car_code);
		engineNumberInput = (EditTextCheckable) findViewById(R.id.et_car_engine);
		carModelLayout = (RelativeLayout) findViewById(R.id.ll_car_model);
		carModelLayout.setOnClickListener(this);
		carCodeLayout = (LinearLayout) findViewById(R.id.ll_car_code);
		engineLayout = (LinearLayout) findViewById(R.id.ll_car_engine);
		cityLayout = (LinearLayout) findViewById(R.id.ll_city_select);
		cityLayout.setOnClickListener(this);
		
		
		plateNumberGrid = (GridView) findViewById(R.id.gv_chooseNum);
		keyboardLayout = (ControlKeyboardLinearLayout) findViewById(R.id.layout_controlKeyboard);
	}

	@Override
	public void onClick(View view) {
		// Drops taps that come too quickly after the previous one, so a double tap cannot start
		// two saves or two screens.
		if (ToastUtils.isRapidRepeat()) {
			return;
		}
		switch (view.getId()) {
		case R.id.tv_save_query:
			saveCar();
			break;
		case R.id.ib_back:
			if(!isFinishing())
				finish();
			break;
		case R.id.ll_city_select:
			// The plate grid and keyboard are hidden first so the bottom province dialog is not
			// covered by them.
			plateNumberGrid.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(carNumberInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			showProvinceDialog();
			break;
		case R.id.tv_select_car_model:
		case R.id.ll_car_model:
		case R.id.et_car_model:


			Intent intent = new Intent(AddCarActivity.this, CarModelSelectActivity.class);
			// Request code 101 is what onActivityResult checks for.
			startActivityForResult(intent, 101);
			break;
		case R.id.tv_show_engine_car_code:

			AlertDialogManager.showHelpDialog(AddCarActivity.this);
			break;

		default:
			break;
		}
	}
	
	
	private boolean isLogin(){
		// Login here means the stored flag that requestSaveCar sets after the device is activated.
		return SPManager.isExsitOpenudid();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The model is changed only when the picker returns result code 1000 with a modelId; any
		// other return keeps the previous model.
		if(requestCode == 101 && resultCode == 1000 && data != null && data.hasExtra("modelId")){
			carModelEdit.setText(data.getStringExtra("fullModel"));
			carModel = CarModelSelectManager.getCarModelByModelId(data.getStringExtra("modelId"));
		}
		
	}
	
	private CarModel carModel;

	/**
	 * Empty input resets both code fields. Otherwise the province is taken from the first
	 * character of cityText and the city is looked up by cityText plus the plate's first
	 * character; for example, cityText "X" and input "A12" give the key "XA". An unknown city
	 * falls back to requiring full-length codes.
	 */
	final void queryCityByInput(String inputNumber) {
		if(TextUtils.isEmpty(inputNumber)){
			clearCarCodeInputs();
		}else if(inputNumber.length() >= 1){
			String selCityText = cityText.getText().toString();
			if(selCityText.length() >= 0){
				currentProvince = 
						CarCityManager.findProvinceByPrefix(provinces , selCityText.charAt(0));
				City city = CarCityManager.findCityInProvince(currentProvince, selCityText + inputNumber.charAt(0));
				if(city == null){
					LogUtil.error(TAG, "resetQueryCity:city is null");
					showEntireCodeHints();
				}else{
					applyCity(city);
				}
			}
		}
	}

	/**
	 * 无城市信息时 需要全部显示
	 */
	private void showEntireCodeHints() {
		// With no city data, both fields require the full lengths from CarInputRules and both stay
		// visible.
		carCodeLen = CarInputRules.getCarCodeRule();

		engineLen = CarInputRules.getEngineNumberRule();
		carCodeLayout.setVisibility(View.VISIBLE);
		engineLayout.setVisibility(View.VISIBLE);
		carCodeInput.setHint(R.string.hint_car_entire_code);
		engineNumberInput.setHint(R.string.hint_car_entire_engine_number);
	}

	/**
	 * Resets hints, text and visibility only; carCodeLen and engineLen keep their last values.
	 */
	private void clearCarCodeInputs() {
		carCodeInput.setHint(getString(R.string.hint_car_code));
		carCodeInput.setText("");
		carCodeLayout.setVisibility(View.VISIBLE);
		engineNumberInput.setHint(getString(R.string.hint_car_engine_number));
		engineNumberInput.setText("");
		engineLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * cityText is reduced to the first character of the city's prefix. Hints must be applied
	 * before visibility, because updateInputVisibility reads the lengths that applyCityCodeHints
	 * sets.
	 */
	private void applyCity(City city) {
		currentCity = city;
		cityText.setText(city.getCarNumberPrefix().substring(0, 1));
		applyCityCodeHints();
		updateInputVisibility();
	}

	/**
	 * The city's lengths are parsed with 99 as the default. For each field, 0 means not required
	 * (the field is later hidden), 99 means the full rule length, and any other value is the exact
	 * count shown in the hint. The engine field also treats any value above 6 as full length: "8"
	 * yields the full rule, while "6" yields engineLen 6 with a six-character hint.
	 */
	private void applyCityCodeHints() {
		int temp1 = AppUtils.CastUtils.parseIntOrDefault(currentCity.getCarCodeLen() ,99);
		int temp2 = AppUtils.CastUtils.parseIntOrDefault(currentCity.getCarEngineLen() ,99);

		if(temp1 == 0)
		{
			carCodeLen = temp1;
			carCodeInput.setHint(R.string.hint_car_code);
		}else if(temp1 == 99){
			carCodeLen = CarInputRules.getCarCodeRule();
			carCodeInput.setHint(R.string.hint_car_entire_code);
		}else{
			carCodeInput.setHint(getString(R.string.hint_car_code_count,temp1));
			carCodeLen = temp1;
		}

		if(temp2 == 0)
		{
			engineLen = temp2;
			engineNumberInput.setHint(R.string.hint_car_engine_number);
		}else if(temp2 == 99 || temp2 > 6){
			engineLen = CarInputRules.getEngineNumberRule();
			engineNumberInput.setHint(R.string.hint_car_entire_engine_number);
		}else{
			engineNumberInput.setHint(getString(R.string.hint_car_engine_number_count,temp2));
			engineLen = temp2;
		}

	}

	/**
	 * A required length of 0 hides the field's layout; any other length shows it.
	 */
	private void updateInputVisibility() {
		if(carCodeInput == null  || engineNumberInput == null)
			return;

		if(carCodeLen == 0){
			carCodeLayout.setVisibility(View.GONE);
		}else{
			carCodeLayout.setVisibility(View.VISIBLE);
		}

		if(engineLen == 0){
			engineLayout.setVisibility(View.GONE);
		}else{
			engineLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The dialog is shown before its width and content are set, so the inflated province grid
	 * replaces the dialog's default content and the window spans the full screen width at the
	 * bottom.
	 */
	public AlertDialog showProvinceDialog() {
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.BOTTOM);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = ScreenUtil.getScreenWidth(this);
		window.setAttributes(params);
		LayoutInflater inflater = LayoutInflater.from(this);
		View window_all = inflater.inflate(R.layout.view_alertdialog_choose_provinces, null);
		provinceGrid = (GridView) window_all.findViewById(R.id.gv);
		provinceAdapter = new ProvinceKeyAdapter(this, provinces, provinceSelectListener,dlg);
		provinceGrid.setAdapter(provinceAdapter);
		dlg.setContentView(window_all);
		return dlg;
	}
	
	/*
	 * 省份选择
	 */
	ProvinceKeyAdapter.OnProvinceSelectedListener provinceSelectListener = new AddCarProvinceSelectListener(this);
	
	/*
	 * 焦点改变
	 */
	View.OnFocusChangeListener numberFocusListener = new AddCarFocusListener(this);
	
	/**
	 * Puts the caret after the last character before bringing up the keyboard.
	 */
	final void focusNumberInput(){
		carNumberInput.requestFocus();
		carNumberInput.setSelection(carNumberInput.getText().length());
		showSoftKeyboard(this);
	}
	@Override
	public void showSoftKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput toggles, so if the keyboard is already open this call hides it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/*
	 * 由H5页面进入时，填充传入的车辆信息
	 */
	private void fillFromIntent(Intent intent){
		// Splits an incoming plate into its first character and the rest; the two fields are
		// filled only if that character matches a known province prefix. "X12345" with a matching
		// prefix "X" gives cityText "X" and plate "12345". The frame code, engine number and note
		// are filled independently when present.
		boolean isFirstCharExsit = false;
		String carNumber = intent.getStringExtra("carNumber");
		String engineCode = intent.getStringExtra("engineCode");
		String carCode = intent.getStringExtra("carCode");
		String comment = intent.getStringExtra("comment");
		if(!TextUtils.isEmpty(carNumber)){
			char [] charAtCarNumber = carNumber.toCharArray();
			String firstChar= String.valueOf(charAtCarNumber[0]).trim();
			if(charAtCarNumber.length > 0){
				for (String provincePrefix : provincePrefixes) {
					if(provincePrefix.trim().equals(firstChar)){
						isFirstCharExsit = true;
						break;
					}

				}
			}

			String firstNumber = String.valueOf(charAtCarNumber, 1, charAtCarNumber.length-1);

			if(isFirstCharExsit){
				cityText.setText(firstChar);
				carNumberInput.setText(firstNumber);
			}
		}
		if(!TextUtils.isEmpty(carCode)){
			carCodeInput.setText(carCode);
		}
		if(!TextUtils.isEmpty(engineCode)){
			engineNumberInput.setText(engineCode);
		}

		if(!TextUtils.isEmpty(comment)){
			noteInput.setText(comment);
		}

	}
	
	/**
	 * Validation uses the plate without its province character and the lengths currently set by
	 * the city logic; the province character is prepended only afterwards. The Car is built even
	 * when validation fails, but only valid input reaches the network. The button shows a saving
	 * label, which is restored when there is no network or in handleResponse.
	 */
	private void saveCar(){
		String carNumber = carNumberInput.getText().toString().trim();
		String carCode = carCodeInput.getText().toString().trim();
		String carEnginnumber = engineNumberInput.getText().toString().trim();
		String owner  = noteInput.getText().toString().trim();
		// Vehicle type is always the code at index 1 of VehicleTypes; the form has no type choice.
		String carType = VehicleTypes.getVehicleCodeByIndex(1);
		String channelStr = SystemUtils.getChannel();
		boolean inputLegle = InputValidator.validateCarInfoWithoutPhone(carNumber, carNumberLen,  
				carCode, carCodeLen,  
				carEnginnumber, engineLen, 
				this);
		carNumber = new StringBuilder(cityText.getText().toString()).append(carNumber).toString();

		Car car = new Car();
		car.setInsertTime(System.currentTimeMillis());
		car.setCartype(carType);
		car.setCarnumber(carNumber);
		car.setCarcode(carCode);
		car.setEnginenumber(carEnginnumber);
		car.setOwner(owner);
		car.setChannel(channelStr);
		car.setCertificateStatus(CertificateStatus.NOT_ADD);
		car.setCarModel(carModel);
		
		
		if(inputLegle){
			saveQueryText.setText(MainApplication.getString2(R.string.activity_add_car_saving));
			if(AppUtils.NetworkUtils.isNetworkConnected(context)){
				// When editing a saved car whose plate has changed, the old local record is
				// deleted before the request is sent.
				if(!TextUtils.isEmpty(carId)){
					car.setCarId(carId);
					String carNumberPre = CarManager.getCar(carId).getCarnumber();
					if(!TextUtils.isEmpty(carNumberPre) && !carNumberPre.equals(carNumber)){
						CarManager.deleteCar(carId);
					}
				}
				new CarSaveTask().execute(car);
			}else{
				ToastUtils.showToast(context, R.string.network_ungelivable);
				saveQueryText.setText(MainApplication.getString2(R.string.activity_add_car_txt_save_query));
			}
		}else{
			ToastUtils.showToast(context, "输入信息不完整");
		}

	}


	 /**
	  * success turns false only when device activation fails; car is replaced by the submitted Car
	  * in the background step and then reused in handleResponse.
	  */
	 class CarSaveTask extends AsyncTask<Car,Integer,BaseResponse>{
	
		 boolean success = true;

		 Car car = new Car();
		 
		@Override
		protected BaseResponse doInBackground(Car... params) {
			return requestSaveCar(params);
		}
		/*
		 * 更新或者保存车辆信息成功之后，把车辆信息保存到本地，并且跳转到违章列表界面，如果车辆信息不正确，则不做跳转，提示车辆输入信息不正确！
		 */
		
		@Override
		protected void onPostExecute(BaseResponse result) {
			handleResponse(result);
		}
		
		
		@Override
		protected void onPreExecute() {
			 if(progressDialog2 == null || !progressDialog2.isShowing())
				 progressDialog2 = ProgressDialogManager.showNonCancelableProgressDialog(AddCarActivity.this, "", "");
		}
		
		
		/**
		 * Runs off the main thread. An unactivated device is activated first, and a failed
		 * activation returns null with success false. Otherwise an empty car id selects addCar,
		 * and any id selects updateCarInfo.
		 */
		protected BaseResponse requestSaveCar(Car...cars){
			if(!isLogin()){
				DeviceInfoManager.initialize(context);
				if(!DeviceApi.activateDevice(
						DeviceInfoManager.getDeviceId(), 
						UserManager.getUser().getDeviceId())){
					
					success = false;
					return null;
				}else
					SPManager.setExsitOpenudid(true);
			}
			car = cars[0];
			String carId  = car.getCarId();
			BaseResponse response = new BaseResponse();
			if(success){
				if(TextUtils.isEmpty(carId))
					response = CarNetManager.addCar(car);
				else{
					response = CarNetManager.updateCarInfo(car);
				}
			}
			return response;
		}
		
		@SuppressWarnings({ "unchecked", "deprecation" })
		protected void handleResponse(BaseResponse response) {
			if (progressDialog2 != null && progressDialog2.isShowing())
				progressDialog2.dismiss();
			saveQueryText.setText(MainApplication.getString2(R.string.activity_add_car_txt_save_query));
			if(!success){
				ToastUtils.showToast(context, R.string.network_ungelivable);
				return;
			}else if("4001".equals(response.getCode())){
				UserManager.checkToken(true,AddCarActivity.this);
				return;
			}else if(!"1000".equals(response.getCode())){
				String msg = response.getMsg();
				ToastUtils.showToast(context, msg);
				return;
			}
			Map<String, Object> resultMap = response.getData();
			// Missing keys become empty strings, so later checks compare against "" rather than
			// null.
			String isCorrectStr = resultMap.get("isCorrect") == null ? "" :resultMap.get("isCorrect").toString().trim();
			String errorTip = resultMap.get("errorTip") == null ? "" : resultMap.get("errorTip").toString().trim();
			String mCarId  = resultMap.get("carId") == null ?"" :resultMap.get("carId").toString().trim();
			String updateTime = "";
			if(resultMap.containsKey("updateTime")){
				updateTime = (String)resultMap.get("updateTime");
			}
			// Uses the server's update time when present, otherwise the current time in
			// DATE_TIME_FORMAT.
			car.setUpdateTime(TextUtils.isEmpty(updateTime) ?DateUtils.formatCalendar(Calendar.getInstance(),DateUtils.DATE_TIME_FORMAT) : updateTime );
			car.setCarId(mCarId);
			carId = mCarId;



			MyEvent event = new MyEvent();
			event.setTagStr("100001");
			EventBusManager.setEventRegistered(event, false);
			
			//车辆信息正确，并且返回了车辆ID
			if("1".equals(isCorrectStr) && !TextUtils.isEmpty(mCarId)){
				car.setCarCorrect(true);

				CarManager.deleteCar(mCarId);
				CarManager.addCar(car);
				
				List vioList = null;
				if(resultMap.containsKey("violationList")){
					vioList = (List) resultMap.get("violationList");
				}
				
				List<Violation> mVioList = null;
				try {
					mVioList = ViolationNetManager.parseViolations(vioList);
					ViolationResult viorst = new ViolationResult();
					viorst.setCarId(mCarId);
					viorst.setCode(response.getCode());
					viorst.setViolations(mVioList);
					viorst.setText(response.getMsg());
					//保存查询到的违章结果
					ViolationResultManager.resetViolationListResultByCarId(mCarId, viorst);

				} catch (Exception e) {
					LogUtil.error(e.getMessage());
				}
				
				// When opened from H5, the screen returns result 1015 to its caller; otherwise it
				// opens the violation list for the new id and closes itself.
				if(fromH5){
					setResult(1015);
					finish();
				}else{
					Intent intent = new Intent(context,ViolationListActivity.class);
					intent.putExtra("carId", mCarId);
					intent.putExtra("isFromAddCar", true);
					startActivity(intent);
					finish();
				}
			}else{
				// A car the server marks incorrect is still stored locally, flagged false, and
				// stays on screen with the server's tip or a default input-error message.
				car.setCarCorrect(false);
				CarManager.deleteCar(mCarId);
				CarManager.addCar(car);
				
				errorTip = TextUtils.isEmpty(errorTip) ? MainApplication.getString2(R.string.input_error) : errorTip;
				ToastUtils.showToast(context, errorTip);
			}
		}
	 }
	/**
	 * The watcher and focus listeners are separate classes that hold this activity; initData
	 * attaches them to their fields.
	 */
	TextWatcher carNumberWatcher = new AddCarTextWatcher(this);
	
	TextWatcher carCodeWatcher = new AddCarPlateWatcher(this);
	
	View.OnFocusChangeListener carCodeFocusListener = new AddCarPlateFocusListener(this);
	
	/**
	 * 发动机号输入监听
	 */
	TextWatcher engineWatcher = new AddCarSecondPlateWatcher(this);
	
	View.OnFocusChangeListener engineFocusListener = new AddCarSecondPlateFocusListener(this);

	int pendingIndex = -1;
	
	/**
	 * Installed on keyboardLayout in initData.
	 */
	ControlKeyboardLinearLayout.OnKeyboardStateListener keyboardMeasureCallback  = new AddCarKeyboardListener(this);
}
