package com.drarinor.violation.mini.manage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;

/**
 * One text field under the title given in the "title" extra, filled with the "text" extra. Save
 * returns the typed text under "text"; back returns nothing.
 */
public class SimpleInputActivity extends BaseActivity {
	EditText inputView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		setTrackingInfo(this, title);
		setContentView(R.layout.activity_simpleinput);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		inputView = (EditText) findViewById(R.id.et_content);
		String text = getIntent().getStringExtra("text");
		if (text != null) {
			inputView.setText(text);
			// The cursor goes to the end of the given text.
			inputView.setSelection(inputView.length());
		}
		// Added after the text is set, so only what the user types is held to the byte limit.
		inputView.addTextChangedListener(new ByteLengthLimitWatcher(this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_save:
				Intent data = new Intent();
				// Surrounding spaces are dropped, so the result may be an empty string.
				data.putExtra("text", inputView.getText().toString().trim());
				setResult(RESULT_OK, data);
				finish();
				break;
			case R.id.ib_back:
				finish();
				break;
			default:
				break;
		}
	}
}
