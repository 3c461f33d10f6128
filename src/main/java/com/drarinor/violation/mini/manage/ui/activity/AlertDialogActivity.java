/*
 * Shows a two-button confirmation screen and reports the choice to the activity that started it,
 * then closes. The left button returns RESULT_CANCELED with extra "result" 0, and the right button
 * returns RESULT_OK with "result" -1.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;

public class AlertDialogActivity extends Activity {

	
	public Button bt_left;
	public Button bt_right;
	public TextView tv_message;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fragment_dialog);
		
		tv_message = (TextView) findViewById(R.id.tv_message);
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		
		
		bt_left.setOnClickListener(new ButtonClickListener());		
		bt_right.setOnClickListener(new ButtonClickListener());
		
	}
	
	class ButtonClickListener implements View.OnClickListener{
		/**
		 * Only carries the result extra back through setResult; the activity it names is never
		 * started here.
		 */
		Intent resultIntent = new Intent(AlertDialogActivity.this,OrderListActivity.class);

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//取消
			case R.id.bt_left:
				resultIntent.putExtra("result",0);
				AlertDialogActivity.this.setResult(RESULT_CANCELED,resultIntent);
				AlertDialogActivity.this.finish();
				break;
			//确定
			case R.id.bt_right:
				resultIntent.putExtra("result",-1);
				AlertDialogActivity.this.setResult(RESULT_OK,resultIntent);
				AlertDialogActivity.this.finish();
				break;
			default:
				break;
			}
			
		}
		
	}
	
}
