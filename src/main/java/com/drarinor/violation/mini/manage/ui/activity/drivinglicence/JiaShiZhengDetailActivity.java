/*
 * Shows one driving licence record passed in the launching intent, lets the user correct its
 * fields, and saves or deletes it through JiaShiZhengNetManager. onCreate binds the views, then
 * loadFromIntent fills the form from the passed object and the local car table, and usually starts
 * task 13 to fetch fresh data. runTask maps task ids 10, 12 and 13 to the update, delete and
 * score-query calls. onTaskSuccess then either stores a fresh record and refills the form, or sets
 * a result code and finishes. The licence field is the shared state: it is set from the intent,
 * replaced on a successful load, and written with trimmed input before a save.
 */
package com.drarinor.violation.mini.manage.ui.activity.drivinglicence;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.test.BaseTaskActivity;
import com.drarinor.violation.mini.manage.base.test.NormalException;
import com.drarinor.violation.mini.manage.http.network.JiaShiZhengNetManager;
import com.drarinor.violation.mini.manage.model.AppBaseSetting;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZhengCar;
import com.drarinor.violation.mini.manage.model.manager.AppBaseSettingManager;
import com.drarinor.violation.mini.manage.model.manager.JiaShiZhengCarManager;
import com.drarinor.violation.mini.manage.model.manager.JiaShiZhengManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.CommonDialog;
import com.drarinor.violation.mini.manage.widget.EditTextCheckable;
import com.drarinor.violation.mini.manage.widget.customlistview.ExpandedListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiaShiZhengDetailActivity
extends BaseTaskActivity
{
  /**
   * runTask, onTaskSuccess and every startTask call use the literal values 10, 12 and 13, so
   * renumbering these names alone changes nothing in this class.
   */
  protected static final int TASK_SAVE = 10;
  protected static final int TASK_ADD = 11;
  protected static final int TASK_DELETE = 12;
  protected static final int TASK_LOAD = 13;

  EditTextCheckable phoneField;
  LinearLayout loadingView;
  private Button saveButton;
  private TextView scoreText;
  private ExpandedListView carListView;
  private EditText focusEdit;
  private TextView noteText;
  private LinearLayout carTitleLayout;
  private EditTextCheckable driverField;
  private EditTextCheckable docNoField;
  private EditTextCheckable licenceNoField;
  /**
   * The record on screen: taken from the intent, replaced by the parsed server record when task 13
   * succeeds, and given the trimmed field text before a save.
   */
  private JiaShiZheng licence;
  private View emptyView;
  private ScrollView scrollView;
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);


    String title = getResources().getString(R.string.activity_jiashisheng_detail);
    setTrackingInfo(this, title);
    setContentView(R.layout.activity_jiashisheng_detail);

    TextView titleText = (TextView) findViewById(R.id.tv_title);
    titleText.setText(title);

    // Clears the inherited showProgress flag before loadFromIntent can start any task.
    showProgress = false;

    // Views must be bound before loadFromIntent, which writes into them.
    bindViews();

    loadFromIntent();

  }

  private void loadFromIntent()
  {
    Intent intent = getIntent();
    // Without the "jiaShiZheng" extra, or with a null one, licence stays null, a toast is shown
    // and nothing is filled or loaded.
    if (intent.hasExtra("jiaShiZheng"))
    {
      licence = (JiaShiZheng)intent.getSerializableExtra("jiaShiZheng");
    }

    if (licence == null)
    {
      ToastUtils.makeToast("缺失必须入参");
    }
    else
    {
      // Cached values go in first, and this call also attaches the field listeners, which
      // fillFromResponse does not, so it has to run before any load result arrives.
      fillFromCache();

      int requestCode = intent.getIntExtra("request_code", 0);
      // Any request code other than 116, including the default 0 when the extra is absent, starts
      // task 13 and hides the form behind the loading view; 116 shows the cached form at once with
      // no load.
      if (116 != requestCode)
      {
        startTask(13);
        scrollView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
      }
      else
      {
        scrollView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
      }
    }
  }

  private void bindViews()
  {
    driverField = ((EditTextCheckable)findViewById(R.id.et_driver));
    docNoField = ((EditTextCheckable)findViewById(R.id.et_doc_no));
    licenceNoField = ((EditTextCheckable)findViewById(R.id.et_jiashizheng_no));
    phoneField = ((EditTextCheckable)findViewById(R.id.et_phone));
    focusEdit = ((EditText)findViewById(R.id.et));
    scoreText = ((TextView)findViewById(R.id.tv_score));
    loadingView = ((LinearLayout)findViewById(R.id.ll_loading));
    saveButton = ((Button)findViewById(R.id.btn_save));
    scrollView = ((ScrollView)findViewById(R.id.sv_jiashizheng_detail));
    emptyView = findViewById(R.id.view_empty);
    noteText = ((TextView)findViewById(R.id.tv_note));
    carListView = ((ExpandedListView)findViewById(R.id.lv_car));
    carTitleLayout = ((LinearLayout)findViewById(R.id.ll_car_title));
  }

  /**
   * Fills the form from the passed record and the local car table. It sets the tip text from the
   * "driveLicDetailSupportTip" setting only when that setting exists and is non-empty, and it
   * attaches the focus and text listeners once.
   */
  private void fillFromCache()
  {
    driverField.setText(licence.getDriverName());
    docNoField.setText(licence.getDangAnBianHao());
    licenceNoField.setText(licence.getJiaShiZhengNum());
    phoneField.setText(licence.getCellphone());
    scoreText.setText(getString(R.string.jiashizheng_score, new Object[] { licence.getScore() }));
    AppBaseSetting setting = AppBaseSettingManager.getAppBaseSettingByName("driveLicDetailSupportTip");
    if (setting != null)
    {
      String value = setting.getModelValue();
      if (!TextUtils.isEmpty(value))
      {
        noteText.setText(value);
      }
    }

    // Both flags are "1" strings; any other value, including null, counts as false.
    boolean querySuccess = "1".equals(licence.getIsInfoCorrect());
    boolean phoneSuccess = "1".equals(licence.getIsTelephoneCorrect());

    // Save starts hidden, and updateEditState only ever hides it, so only a later
    // setSaveVisible(true) call shows it again.
    setSaveVisible(false);

    updateEditState(querySuccess, phoneSuccess);

    DetailFocusListener l = new DetailFocusListener(this);
    driverField.setOnFocusChangeListener(l);
    docNoField.setOnFocusChangeListener(l);
    licenceNoField.setOnFocusChangeListener(l);
    phoneField.setOnFocusChangeListener(l);

    DetailEditorActionListener al = new DetailEditorActionListener(this);

    driverField.initCheck(true, driverField);
    driverField.setOnTextChangedListener(al);

    docNoField.setOnTextChangedListener(al);

    licenceNoField.setOnTextChangedListener(al);

    phoneField.initCheck(false, phoneField);
    phoneField.setOnTextChangedListener(al);

    // Copies the local car rows for this licence id; a null or empty result hides both the car
    // title and the list.
    List<JiaShiZhengCar> notParsedCars = new ArrayList();
    List<JiaShiZhengCar> jiaShiZhengCarList = JiaShiZhengCarManager.getCarByJiaShiZhengId(licence.getJiaShiZhengId());

    if ((jiaShiZhengCarList != null) && (jiaShiZhengCarList.size() > 0)) {
      notParsedCars.addAll(jiaShiZhengCarList);
    }
    if (notParsedCars.size() > 0)
    {
      carListView.setVisibility(View.VISIBLE);
      carTitleLayout.setVisibility(View.VISIBLE);

      List carMaps = new ArrayList();
      // Each car becomes a one-key map from "carNumber" to its display form, which SimpleAdapter
      // binds to tv_car_number in a row; two cars give two rows.
      for (JiaShiZhengCar car : notParsedCars)
      {
        HashMap map = new HashMap();
        String number = Car.getCarNumberForDisp(car.getCarNumber());

        map.put("carNumber", number);
        carMaps.add(map);
      }

      SimpleAdapter carListAdapter = new SimpleAdapter(this, carMaps, R.layout.jiashisheng_detail_car_adapter_item, new String[] { "carNumber" }, new int[] { R.id.tv_car_number });

      carListView.setAdapter(carListAdapter);
    }
    else
    {
      carTitleLayout.setVisibility(View.GONE);
      carListView.setVisibility(View.GONE);
    }
  }

  /**
   * Same form fill as fillFromCache, but from the server-parsed record, with the cars taken from
   * the record's own car list. It skips the tip text and attaches no listeners, relying on those
   * fillFromCache already set.
   */
  private void fillFromResponse()
  {
    driverField.setText(licence.getDriverName());
    docNoField.setText(licence.getDangAnBianHao());
    licenceNoField.setText(licence.getJiaShiZhengNum());
    phoneField.setText(licence.getCellphone());
    scoreText.setText(getString(R.string.jiashizheng_score, new Object[] { licence.getScore() }));

    boolean querySuccess = "1".equals(licence.getIsInfoCorrect());
    boolean phoneSuccess = "1".equals(licence.getIsTelephoneCorrect());

    setSaveVisible(false);

    updateEditState(querySuccess, phoneSuccess);

    List<JiaShiZhengCar> notParsedCars = new ArrayList();
    List<JiaShiZhengCar>  carList = licence.getJiaShiZhengCarList();
    if ((carList != null) && (carList.size() > 0))
    {
      notParsedCars.addAll(carList);
    }
    if (notParsedCars.size() > 0)
    {
      carListView.setVisibility(View.VISIBLE);
      carTitleLayout.setVisibility(View.VISIBLE);

      List carMaps = new ArrayList();
      for (JiaShiZhengCar car : notParsedCars)
      {
        HashMap map = new HashMap();
        String number = Car.getCarNumberForDisp(car.getCarNumber());

        map.put("carNumber", number);
        carMaps.add(map);
      }

      SimpleAdapter carListAdapter = new SimpleAdapter(this, carMaps, R.layout.jiashisheng_detail_car_adapter_item, new String[]{ "carNumber" }, new int[]{R.id.tv_car_number});

      carListView.setAdapter(carListAdapter);
    }
    else
    {
      carTitleLayout.setVisibility(View.GONE);
      carListView.setVisibility(View.GONE);
    }
  }

  /**
   * Locks fields the server has already confirmed. Example: querySuccess true and phoneSuccess
   * false leave driver and phone editable, lock the document and licence numbers, and focus phone.
   * With both false, all four fields are enabled and driver requests focus last, so it ends up
   * focused.
   */
  private void updateEditState(boolean querySuccess, boolean phoneSuccess)
  {
    if (phoneSuccess)
    {
      phoneField.setEnabled(false);
    }
    else
    {
      phoneField.setEnabled(true);

      phoneField.requestFocus();
    }
    if (querySuccess)  {
      driverField.setEnabled(true);

      docNoField.setEnabled(false);

      licenceNoField.setEnabled(false);
    } else {
      driverField.setEnabled(true);

      docNoField.setEnabled(true);

      licenceNoField.setEnabled(true);

      driverField.requestFocus();
    }

    // The save button is hidden here only when both flags are true; otherwise its visibility stays
    // as the caller set it.
    if ((querySuccess) && (phoneSuccess))
    {
      saveButton.setVisibility(View.GONE);
    }
  }

  public void setSaveVisible(boolean isVisible)
  {
    if (isVisible) {
      saveButton.setVisibility(View.VISIBLE);
    }
    else
      saveButton.setVisibility(View.GONE);
  }

  public void onClick(View v)
  {
    // Returns early, handling nothing, when isRapidRepeat reports true.
    if (ToastUtils.isRapidRepeat())
      return;
    switch (v.getId())
    {
    case R.id.btn_save:
      // Moving focus to the spare edit field first runs the focus-change listener of whichever
      // input had focus before the isValid checks read the fields.
      focusEdit.requestFocus();
      // All four fields must pass; otherwise no task starts and licence is left unchanged.
      if ((driverField.isValid()) && (docNoField.isValid()) && (licenceNoField.isValid()) && (phoneField.isValid()))
      {
        licence.setDriverName(driverField.getText().toString().trim());
        licence.setDangAnBianHao(docNoField.getText().toString().trim());
        licence.setJiaShiZhengNum(licenceNoField.getText().toString().trim());
        licence.setCellphone(phoneField.getText().toString().trim());

        startTask(10);
      }
      break;
    case R.id.ib_back:
      finish();
      break;
    case R.id.btn_delete:
      // The warning text differs when the record's car list is non-empty; the dialog's confirm
      // action is handled by DetailViewCallback.
      int tipRes;
      if ((licence.getJiaShiZhengCarList() != null) && (licence.getJiaShiZhengCarList().size() > 0)) {
        tipRes = R.string.jiashizheng_delete_tip_binded;
      }
      else {
        tipRes = R.string.jiashizheng_delete_tip;
      }
      new CommonDialog.Builder().setMessage(getString(tipRes)).setListener(new DetailViewCallback(this)).setConfirmTextRes(R.string.jiashizheng_delete).setConfirmStyle(new CommonDialog.ButtonStyle(getResources().getColor(R.color.font_red), -1.0F)).create(this).show();
    }
  }

  @Override
  protected Object runTask(int taskId, Object[] params)
    throws NormalException
  {
    // Picks the network call for each task id; any other id, such as 11, goes to the base class.
    Object obj = null;
    switch (taskId)
    {
    case 10:
      obj = JiaShiZhengNetManager.updateDrivingLicense(licence, null);
      break;
    case 12:
      obj = JiaShiZhengNetManager.deleteDrivingLicense(licence);
      break;
    case 13:
      obj = JiaShiZhengNetManager.queryDrivingLicenseScore(licence);
      break;
    default:
      obj = super.runTask(taskId, params);
    }

    return obj;
  }

  @Override
  protected void onTaskSuccess(int taskId, Object result)

    throws NormalException
  {
    super.onTaskSuccess(taskId, result);
    switch (taskId) {
    // A true result shows a toast, returns code 1012 with isDrivingLicenseChanged set, and closes;
    // false stays on screen with no message.
    case 10:
      if (((Boolean)result).booleanValue())
      {
        ToastUtils.makeToast(R.string.modify_driving_license_success);
        Intent intent = new Intent();
        intent.putExtra("isDrivingLicenseChanged", true);
        setResult(1012, intent);
        finish();
      }

      break;
    case 12:
      // A successful delete returns code 1011 with the same extra and closes.
      if (((Boolean)result).booleanValue())
      {
        Intent intent = new Intent();
        intent.putExtra("isDrivingLicenseChanged", true);
        setResult(1011, intent);
        finish();
      }
      break;
    case 13:
      scrollView.setVisibility(View.VISIBLE);
      loadingView.setVisibility(View.GONE);
      emptyView.setVisibility(View.GONE);
      loadingView.setVisibility(View.GONE);
      boolean success = false;
      String code = ((BaseResponse)result).getCode();
      try
      {
        // Success needs both an unexpired token and code "1000"; a timed-out token, another code
        // or an exception while parsing leaves success false and shows the network error view.
        if ((!UserManager.checkTokenTimeOut(this, (BaseResponse)result)) && ("1000".equals(code)))
        {
          Map map = ((BaseResponse)result).getData();
          licence = JiaShiZhengNetManager.parseDrivingLicense(map);
          success = true;
        }
      }
      catch (Exception e)
      {
        LogUtil.error(e.getMessage());
      }

      if (success)
      {
        // The parsed record is stored locally before the form is refilled from it.
        JiaShiZhengManager.saveOrUpdateJiaShiZheng(licence);
        fillFromResponse();
      }
      else
      {
        emptyView.setVisibility(View.VISIBLE);
        TextView emptyTextView1 = (TextView)findViewById(R.id.tv_emptyText1);
        TextView emptyTextView2 = (TextView)findViewById(R.id.tv_emptyText2);
        Button emptyButton1 = (Button)findViewById(R.id.btn_emptyAction);
        ImageView emptyIcon = (ImageView)findViewById(R.id.iv_emptyIcon);
        emptyTextView1.setText(MainApplication.getString2(R.string.net_error));
        emptyButton1.setText(MainApplication.getString2(R.string.net_refresh));
        emptyIcon.setImageResource(R.drawable.img_iv_vg_common_empty_view_net_work_error);
        emptyTextView1.setVisibility(View.VISIBLE);
        emptyTextView2.setVisibility(View.GONE);
        emptyButton1.setVisibility(View.VISIBLE);
        emptyButton1.setOnClickListener(new DetailLoadClickListener(this));
      }
    }
  }

  @Override
  protected void onTaskError(int taskId, Exception e)
  {
    // A null exception is ignored. A NormalException whose error code checkTokenTimeOut reports as
    // a timeout returns with no toast or log, and every other error is shown as a toast with its
    // message and logged.
    if (e != null)
    {
      if (e instanceof NormalException) {
        String code = ((NormalException)e).getErrCode();
        if (UserManager.checkTokenTimeOut(this, new BaseResponse().setCode(code)))
        {
          return;
        }

      }

      ToastUtils.makeToast(e.getMessage());
      LogUtil.error(getClass().getSimpleName(), e);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // Request 200 reloads through task 13 when the result code is 1004 and closes this screen for
    // any other result.
    if (requestCode == 200)
    {
      if (resultCode == 1004)
      {
        startTask(13);
        scrollView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
      }
      else
      {
        finish();
      }
    }
  }
}
