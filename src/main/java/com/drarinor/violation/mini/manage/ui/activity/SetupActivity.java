/*
 * Settings screen whose rows each log an analytics event and then open the push settings, start a
 * manual update check or show the about page; back closes it.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.storage.UmengConfig;
import com.drarinor.violation.mini.manage.util.SystemUtils;

/**
 * 设置页面：消息推送设置、检查更新、关于我们
 */
public class SetupActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getResources().getString(R.string.activity_setup);
		setTrackingInfo(this, name);
		setContentView(R.layout.activity_setup);
		((TextView) findViewById(R.id.tv_title)).setText(name);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_back:
				finish();
				break;
			case R.id.tv_push_conf:// 消息推送设置
				// The event is logged before the next screen starts, so it is recorded even if the
				// start fails.
				UmengConfig.trackEventById(R.string.umeng_event_me_setting_new_message);
				startActivity(new Intent(this, MsgConfigActivity.class));
				break;
			case R.id.tv_check_update:// 手动检查更新，已是最新版本时也提示
				UmengConfig.trackEventById(R.string.umeng_event_me_setting_check_update);
				SystemUtils.runInBackground(this, SystemUtils.MODE_DEFAULT, true);
				break;
			case R.id.tv_about:// 关于我们
				UmengConfig.trackEventById(R.string.umeng_event_me_setting_about_us);
				Intent intent = new Intent(this, CodeDetailActivity.class);
				// The extra tells CodeDetailActivity to open on its about-us page.
				intent.putExtra("currentFragment", CodeDetailActivity.FRAGMENT_TYPE_ABOUT_US);
				startActivity(intent);
				break;
			default:
				// Ids not listed here are ignored.
				break;
		}
	}
}
