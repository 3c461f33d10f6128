/*
 * Fills a list from the licences stored on the device and lets the adapter hold the user's choice.
 * Confirm sends that choice to BindTask, which binds on the server, copies the id into the stored
 * car and closes the screen with RESULT_OK. The add button opens the licence editor under request
 * 115, and its answer rebuilds the list with the new licence selected. A 4001 answer hands over to
 * UserManager.checkToken, and a later result for request 200 other than 1004 closes the screen.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.http.network.JiaShiZhengNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.JiaShiZhengManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.ui.activity.drivinglicence.JiaShiZhengAddEditActivity;
import com.drarinor.violation.mini.manage.ui.adapter.JiaShiZhengSimpleAdapter;
import com.drarinor.violation.mini.manage.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks which of the user's driving licences pays for the car's violations (extra "carId") and
 * binds it to the car (car.bindDrivingLicenseInfo). A licence can be added from here too.
 */
public class SelectJiaShiZhengActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * May be null if the caller leaves out the extra; it goes on to the adapter, the editor and
	 * the bind call.
	 */
	private String carId;
	private TextView promptText;
	/**
	 * Final and refilled in place by showJiaShiZhengs, never reassigned.
	 */
	private final List<JiaShiZheng> jiaShiZhengs = new ArrayList<JiaShiZheng>();
	private JiaShiZhengSimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTrackingInfo(this, getResources().getString(R.string.activity_binding_jiashizheng));
		setContentView(R.layout.activity_select_jia_shi_zheng);
		carId = getIntent().getStringExtra("carId");
		((TextView) findViewById(R.id.tv_title)).setText(MainApplication.getString2(R.string.activity_binding_jiashizheng));
		promptText = (TextView) findViewById(R.id.tv_bindJiaShiZhengPrompt);
		findViewById(R.id.ib_back).setOnClickListener(this);
		findViewById(R.id.btn_addJiaShiZheng).setOnClickListener(this);
		findViewById(R.id.bt_ok).setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.lv_jiaShiZhengs);
		adapter = new JiaShiZhengSimpleAdapter(this, listView, jiaShiZhengs, carId);
		listView.setAdapter(adapter);
		// Null selects nothing on the first show.
		showJiaShiZhengs(null);
	}

	/**
	 * Lists the stored licences, those with a phone first; selectId, when given, is selected.
	 */
	private void showJiaShiZhengs(String selectId) {
		jiaShiZhengs.clear();
		jiaShiZhengs.addAll(JiaShiZhengManager.getAllJiaShiZheng());
		// The comparator is an inner class of the adapter, so this needs the adapter built first.
		Collections.sort(jiaShiZhengs, adapter.new CellphoneComparator());
		for (JiaShiZheng jiaShiZheng : jiaShiZhengs) {
			// A null selectId matches nothing, and with no break a repeated id leaves the last
			// match selected.
			if (jiaShiZheng.getJiaShiZhengId().equals(selectId)) {
				adapter.setSelectedJiaShiZheng(jiaShiZheng);
			}
		}
		// An empty list swaps the bind prompt for the empty prompt.
		promptText.setText(MainApplication.getString2(jiaShiZhengs.isEmpty()
				? R.string.activity_select_jia_shi_zheng_empty_prompt : R.string.activity_select_jia_shi_zheng_bind_jia_shi_zheng_prompt));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;
			case R.id.btn_addJiaShiZheng:
				Intent intent = new Intent(this, JiaShiZhengAddEditActivity.class);
				intent.putExtra("lastActivity", "SelectJiaShiZhengActivity");
				intent.putExtra("carId", carId);
				// Request code 115 is the one onActivityResult waits for.
				startActivityForResult(intent, 115);
				break;
			case R.id.bt_ok:
				JiaShiZheng selected = adapter.getSelectedJiaShiZheng();
				// With nothing selected, no task starts and the bind prompt is shown as a toast
				// instead.
				if (selected == null) {
					ToastUtils.showToast(this, MainApplication.getString2(R.string.activity_select_jia_shi_zheng_bind_jia_shi_zheng_prompt));
				} else {
					new BindTask(selected).execute();
				}
				break;
		}
	}

	/**
	 * The licence editor answers 1009 (added) or 1012 (edited) with the licence's "jiaShiZhengId".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result for 115, such as a cancel, leaves the list as it is.
		if (requestCode == 115 && (resultCode == 1009 || resultCode == 1012)) {
			showJiaShiZhengs(data == null ? null : data.getStringExtra("jiaShiZhengId"));
		} else if (requestCode == 200 && resultCode != 1004) {
			finish();
		}
	}

	/**
	 * Binds the licence to the car on the server, then in the stored car, and closes the screen.
	 */
	class BindTask extends AsyncTask<Void, Void, BaseResponse> {
		private final JiaShiZheng jiaShiZheng;

		BindTask(JiaShiZheng jiaShiZheng) {
			this.jiaShiZheng = jiaShiZheng;
		}

		@Override
		protected void onPreExecute() {
			showProgress(MainApplication.getString2(R.string.activity_binding_jiashizheng), false);
		}

		@Override
		protected BaseResponse doInBackground(Void... params) {
			BaseResponse response = JiaShiZhengNetManager.bindDrivingLicense(carId, jiaShiZheng.getJiaShiZhengId());
			// The stored car is changed only after the server accepts the bind.
			if ("1000".equals(response.getCode())) {
				Car car = CarManager.getCarReturnNull(carId);
				// If no stored car has this id, the local update is skipped but the screen still
				// returns RESULT_OK.
				if (car != null) {
					car.setJiaShiZhengId(jiaShiZheng.getJiaShiZhengId());
					CarManager.updateCar(car);
				}
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse response) {
			hideProgress();
			if ("1000".equals(response.getCode())) {
				setResult(RESULT_OK);
				finish();
			} else if ("4001".equals(response.getCode())) {
				// An expired token keeps the screen open with the selection intact.
				UserManager.checkToken(true, SelectJiaShiZhengActivity.this);
			} else {
				String msg = response.getMsg();
				// A blank server message falls back to the generic busy text.
				ToastUtils.showToast(SelectJiaShiZhengActivity.this,
						TextUtils.isEmpty(msg) ? MainApplication.getString2(R.string.system_busy) : msg);
			}
		}
	}
}
