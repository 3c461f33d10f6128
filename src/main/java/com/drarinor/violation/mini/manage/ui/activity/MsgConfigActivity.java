/*
 * Shows four push-notification switches loaded from SPManager. Whenever the screen finishes, it
 * writes them back locally and starts a background task that sends all four to the server through
 * AppNetManager.updatePushConfig. runTask and onTaskSuccess are BaseTaskActivity hooks keyed by
 * REQUEST_CODE_MSG_CONFIG. A false result shows a toast asking the user to open the page again.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.test.BaseTaskActivity;
import com.drarinor.violation.mini.manage.base.test.NormalException;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.http.network.AppNetManager;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.SwitchView;

public class MsgConfigActivity extends BaseTaskActivity {

	/**
	 * 消息配置码为11
	 */
	public static final int REQUEST_CODE_MSG_CONFIG=11;


	/**
	 * 推送总开关
	 */
	private SwitchView pushSwitch;

	/**
	 * 显示推送详情
	 */
	private SwitchView showDetailSwitch;

	/**
	 * 声音开关
	 */
	private SwitchView voiceSwitch;

	/**
	 * 震动开关
	 */
	private SwitchView vibrationSwitch;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name=getResources().getString(R.string.activity_msg_config);
		setTrackingInfo(MsgConfigActivity.this, name);
		setContentView(R.layout.activity_msg_config);
		((TextView) findViewById(R.id.tv_title)).setText(name);
		showProgress=false;
		initViews();
		loadSettings();
	}

	private void initViews() {
		pushSwitch = (SwitchView) findViewById(R.id.sv_push_switch);
		showDetailSwitch = (SwitchView) findViewById(R.id.sv_showdetail_switch);
		voiceSwitch = (SwitchView) findViewById(R.id.sv_voice_switch);
		vibrationSwitch = (SwitchView) findViewById(R.id.sv_vibration_switch);

	}

	/**
	 * The push switch reads SPManager's PushStatus; the other three default to on if they were
	 * never saved. Only the push switch gets a state listener.
	 */
	private void loadSettings(){

		pushSwitch.setOpened(SPManager.getPushStatus()== SPManager.PushStatus.ON);
		showDetailSwitch.setOpened(SPManager.getBoolean(this, "push_show_detail", true));

		voiceSwitch.setOpened(SPManager.getBoolean(this, "push_voice", true));

		vibrationSwitch.setOpened(SPManager.getBoolean(this, "push_vibration", true));

		pushSwitch.setOnStateChangedListener(new MsgConfigSwitchListener(this));

	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				this.finish();
				break;

			default:
				break;
		}
	}

	private void saveSettings(){

		SPManager.setPushStatus(pushSwitch.isOpened()? SPManager.PushStatus.ON : SPManager.PushStatus.OFF);

		SPManager.putBoolean(this, "push_show_detail", showDetailSwitch.isOpened());

		SPManager.putBoolean(this, "push_voice", voiceSwitch.isOpened());

		SPManager.putBoolean(this, "push_vibration", vibrationSwitch.isOpened());

	}

	@Override
	public void finish() {
		saveSettings();
		// 向服务器发送更新消息
		startTask(false , REQUEST_CODE_MSG_CONFIG, pushSwitch.isOpened(), showDetailSwitch.isOpened(), voiceSwitch.isOpened(), vibrationSwitch.isOpened());
		super.finish();
	}

	@Override
	protected Object runTask(int requestCode, Object... param) throws NormalException {

		Object obj = null;
		switch (requestCode) {
			case REQUEST_CODE_MSG_CONFIG:
				obj = AppNetManager.updatePushConfig((Boolean) param[0], (Boolean) param[1], (Boolean) param[2], (Boolean) param[3]);
				break;
			default:
				obj = super.runTask(requestCode , param);
				break;
		}
		return obj;
	}

	@Override
	protected void onTaskSuccess(int requestCode, Object result) throws NormalException {
		super.onTaskSuccess(requestCode, result);
		switch (requestCode) {
			case REQUEST_CODE_MSG_CONFIG:
				// The result is unboxed as a Boolean, so updatePushConfig must return a non-null
				// Boolean for this request code.
				if(!(Boolean)result){
					ToastUtils.makeToast("消息配置同步失败，请重新进入该页面");
				}
				break;
		}
	}
}
