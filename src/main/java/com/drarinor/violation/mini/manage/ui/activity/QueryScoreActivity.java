/*
 * Reads two codes from licenseInput and archiveInput, checks them against lengths from
 * CarInputRules, and sends them to CarNetManager.addDrivingLicense on a background task. onCreate
 * calls initViews before initData because initData writes into the title and save views that
 * initViews looks up. Tapping the save text runs submitQuery, which checks the agreement toggle
 * and both lengths, then starts QueryScoreTask and shows a non-cancelable progress dialog that the
 * task's showResult dismisses. Both inputs share one pair of helper types: UpperCaseWatcher passes
 * edits to AppUtils.EditTextUtils.toUpperCaseText, and FocusBackgroundListener swaps the field
 * background on focus.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.storage.CarInputRules;
import com.drarinor.violation.mini.manage.common.manager.EventBusManager;
import com.drarinor.violation.mini.manage.common.manager.ProgressDialogManager;
import com.drarinor.violation.mini.manage.http.network.CarNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.MyEvent;
import com.drarinor.violation.mini.manage.util.AppUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;

public class QueryScoreActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = "QueryScoreActivity";
	private EditText licenseInput;
	private EditText archiveInput;
	private ImageButton backButton;
	private Button selectButton;
	private TextView saveText;
	private TextView bindProtocolText;
	private TextView titleText;
	/**
	 * Stays null until the first submit that passes validation; kept as a field so the task's
	 * showResult can dismiss it.
	 */
	ProgressDialog loadingDialog = null;

	private String carNumber;
	private String carId;

	/**
	 * Flipped by the bt_select button; submitQuery refuses to send anything until it is true.
	 */
	private boolean agreed = false;
	private Context context;
	/**
	 * Exact lengths copied from CarInputRules in initData; each trimmed input must match its
	 * length, not just stay under it.
	 */
	private int licenseLength;
	private int archiveLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setTrackingInfo(this, getResources().getString(R.string.activity_binding_jiashizheng));
		setContentView(R.layout.activity_query_score);
		initViews();
		initData();
	}

	private void initData() {
		// Kept for the toasts shown from the task's callbacks.
		context = this;
		licenseLength = CarInputRules.getJiaShiZhengLength();
		archiveLength = CarInputRules.getDanganLength();
		Intent intent = getIntent();
		carId = intent.getStringExtra("carid");
		carNumber = intent.getStringExtra("carnumber");

		titleText.setText(MainApplication.getString2(R.string.binding_jiashizheng_title1));
		saveText.setText(MainApplication.getString2(R.string.binding_jiashizheng_title2));
	}

	private void initViews() {
		selectButton = (Button) findViewById(R.id.bt_select);
		selectButton.setOnClickListener(this);
		licenseInput = (EditText) findViewById(R.id.et_jiashizheng);
		archiveInput = (EditText) findViewById(R.id.et_dangan);
		// Each field gets its own watcher because the watcher hands its own field and itself to
		// toUpperCaseText.
		UpperCaseWatcher licenseWatcher = new UpperCaseWatcher(licenseInput);
		FocusBackgroundListener licenseFocusListener = new FocusBackgroundListener(licenseInput);

		licenseInput.addTextChangedListener(licenseWatcher);
		licenseInput.setOnFocusChangeListener(licenseFocusListener);

		UpperCaseWatcher archiveWatcher = new UpperCaseWatcher(archiveInput);
		FocusBackgroundListener archiveFocusListener = new FocusBackgroundListener(archiveInput);

		archiveInput.addTextChangedListener(archiveWatcher);
		archiveInput.setOnFocusChangeListener(archiveFocusListener);
		backButton = (ImageButton) findViewById(R.id.ib_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_title);
		saveText = (TextView) findViewById(R.id.tv_save);
		saveText.setOnClickListener(this);
		bindProtocolText = (TextView) findViewById(R.id.tv_bind_protocol);
		bindProtocolText.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_save:
				submitQuery();
				break;
			case R.id.bt_select:
				// The button background always mirrors the flag, so the user sees the current
				// agreement state.
				if(agreed){
					agreed = false;
					selectButton.setBackgroundResource(R.drawable.button_unselected);
				}
				else{
					agreed = true;
					selectButton.setBackgroundResource(R.drawable.button_selected);
				}
				break;
			case R.id.tv_bind_protocol:
				openProtocol();
				break;
			case R.id.ib_back:
				finish();
				break;
			default:
				break;
		}
	}

	private void submitQuery() {
		String jiashizheng = licenseInput.getText().toString().trim();
		String dangan = archiveInput.getText().toString().trim();
		// Checks run in order and only the first failing one shows a toast; for example, if
		// licenseLength were 12, an 11-character trimmed entry gets note1 even when the archive
		// entry is also wrong.
		if (!agreed) {
			ToastUtils.showToast(context, MainApplication.getString2(R.string.binding_jiashizheng_note4));
		} else if (TextUtils.isEmpty(jiashizheng) || licenseLength != jiashizheng.length()) {
			ToastUtils.showToast(context, MainApplication.getString2(R.string.binding_jiashizheng_note1));

		} else if (TextUtils.isEmpty(dangan) || archiveLength != dangan.length()) {
			ToastUtils.showToast(context, MainApplication.getString2(R.string.binding_jiashizheng_note2));

		} else {
			// The dialog is made only when none is showing, so a second successful submit does not
			// stack a new dialog over an open one.
			new QueryScoreTask().execute();
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				loadingDialog = ProgressDialogManager.showNonCancelableProgressDialog(this, "", "正在查分");
			}


		}
	}

	private void openProtocol(){
		startActivity(new Intent(QueryScoreActivity.this, QueryScoreProtocolActivity.class));
	}

	/**
	 * Calls toUpperCaseText when the inserted text does not begin with a digit, or when text is
	 * deleted. Typing a digit changes nothing.
	 */
	private class UpperCaseWatcher implements TextWatcher {
		EditText editText = null;

		public UpperCaseWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			// A positive count means characters were inserted, and charAt(start) is the first of
			// them; deletions fall to the else branch.
			if (count > 0) {
				char c = charSequence.charAt(start);
				if ('0' > c || '9' < c) {
					AppUtils.EditTextUtils.toUpperCaseText(editText, this);
				}
			} else {
				AppUtils.EditTextUtils.toUpperCaseText(editText, this);
			}
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	}

	private class FocusBackgroundListener implements View.OnFocusChangeListener {

		EditText editText = null;

		public FocusBackgroundListener(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void onFocusChange(View view, boolean b) {
			if (b) {
				this.editText.setBackgroundResource(R.drawable.et_focus);
			} else {
				this.editText.setBackgroundResource(R.drawable.et_unfocus);
			}
		}
	}

	class QueryScoreTask extends AsyncTask<Void, String, BaseResponse> {

		/**
		 * Holds the start timestamp from onPreExecute until query overwrites it with the elapsed
		 * milliseconds.
		 */
		private Long startTime;

		protected void onPreExecute() {
			startTime = System.currentTimeMillis();
		}

		@Override
		protected BaseResponse doInBackground(Void... voids) {
			return query(voids);
		}

		protected void onPostExecute(BaseResponse result) {
			showResult(result);
		}

		protected BaseResponse query(Void... voids) {
			// Rereads both fields at run time with the same trim as submitQuery rather than taking
			// the values it checked.
			final String licenseText = licenseInput.getText().toString().trim();
			final String archiveText = archiveInput.getText().toString().trim();
			BaseResponse response = CarNetManager.addDrivingLicense(licenseText, archiveText);
			// When the call took under 1000 ms the thread then sleeps a full 1000 ms more: a 300
			// ms call returns after about 1300 ms, while a 1500 ms call returns at once.
			startTime = System.currentTimeMillis() - startTime;
			if (startTime < 1000)
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					LogUtil.error(TAG, e);
				}

			return response;
		}

		protected void showResult(BaseResponse response) {
			if (loadingDialog != null) {
				ProgressDialogManager.dismissDialog(loadingDialog);
			}
			// On code "1000" it posts a MyEvent tagged "100003" through EventBusManager and closes
			// this screen; otherwise it shows the server message, or a fixed fallback when that
			// message is empty.
			if ("1000".equals(response.getCode())) {
				Toast.makeText(context, "查分成功", Toast.LENGTH_SHORT).show();
				MyEvent fe = new MyEvent();
				fe.setTagStr("100003");
				EventBusManager.setEventRegistered(fe, false);
				QueryScoreActivity.this.finish();
			} else {
				String msg = response.getMsg();
				if (TextUtils.isEmpty(msg)) {
					msg = "查分失败，请检查网络";
				}
				ToastUtils.showToast(context, msg);
			}

		}
	}
}
