/*
 * Screen for pointing the app at another server base URL. It shows the URL saved in the private
 * "server_setting" preferences, or the test base URL if none is saved. OK makes the typed URL the
 * override, saves it and restarts at the splash screen; Cancel turns the override off and restarts
 * the same way. A scan result is opened through CommonWebviewManager.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.manager.CommonWebviewManager;
import com.drarinor.violation.mini.manage.common.storage.UrlConfig;
import com.drarinor.violation.mini.manage.util.LogUtil;

public class ServerSettingActivity extends BaseActivity {
	/**
	 * Request code that onActivityResult matches for scan results.
	 */
	public static final int REQUEST_CODE_SCAN = 111;

	private static final String SERVER_KEY = "server";
	private static final String TAG = ServerSettingActivity.class.getSimpleName();
	private  EditText serverInput;
	private Context context = this;

	SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_server_setting);
		serverInput = (EditText) findViewById(R.id.et_serverSetting);
		prefs = context.getSharedPreferences("server_setting", MODE_PRIVATE);
		String tempUrl = prefs.getString(SERVER_KEY, UrlConfig.getTestBaseUrl());
		serverInput.setText(tempUrl);
	}

	public void onClick(View v) {
		Intent it = new Intent();
		switch (v.getId()) {
		case R.id.bt_cancel:
			// The saved URL stays in preferences, so it is shown again the next time this screen
			// opens.
			UrlConfig.useOverrideUrl = false;
			it.setClass(this, SplashActivity.class);
			this.startActivity(it);
			this.finish();
			break;

		case R.id.bt_ok:
			UrlConfig.useOverrideUrl = true;
			UrlConfig.overrideBaseUrl = serverInput.getText().toString();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(SERVER_KEY, serverInput.getText().toString());
			// commit() writes synchronously, so the value is stored before the splash screen
			// starts.
			editor.commit();
			LogUtil.debug("url:" + UrlConfig.overrideBaseUrl, TAG);
			it.setClass(this, SplashActivity.class);
			this.startActivity(it);
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 接收扫描结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
			case REQUEST_CODE_SCAN:
				if (resultCode == RESULT_OK) {
					// Only a RESULT_OK reply is used; its "result" extra is passed to openWebview.
					CommonWebviewManager.openWebview(this, false, intent.getExtras().getString("result"), true, false, false,"");
				}
				break;
		}
	}
}
