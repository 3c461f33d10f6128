package com.drarinor.violation.mini.manage.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.ui.activity.camera.CustomizeCameraActivity;
import com.drarinor.violation.mini.manage.util.PhotoUtil;
import com.drarinor.violation.mini.manage.util.ScreenUtil;

import java.io.ByteArrayOutputStream;

/**
 * Bottom dialog of the vehicle licence screen: a page is taken with the camera screen and returned
 * under result 23 in "fileData", or picked from the gallery, cut to the licence shape by the crop
 * screen and returned under result 24 in "cropImageData".
 */
public class PickAndCropPhotoActivity extends Activity {

	public static final int RESULT_FILE_DATA = 23;

	public static final int RESULT_CROP_DATA = 24;

	/** Apart from PhotoUtil's codes: 2 for the gallery, TYPE_ALBUM for the crop. */
	private static final int REQUEST_CAMERA = 0x16;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_select_take_photo_way);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The dialog window is stretched to the full screen width.
		lp.width = ScreenUtil.getScreenWidth(this);
		getWindow().setAttributes(lp);
	}

	/**
	 * Bound to the buttons of the layout.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_camera:
			startActivityForResult(new Intent(this, CustomizeCameraActivity.class), REQUEST_CAMERA);
			break;
		case R.id.bt_gallary:
			PhotoUtil.chooseImage(this);
			break;
		case R.id.bt_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * A cancelled camera, gallery or crop leaves the dialog open and sets no result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CAMERA:
			// The camera screen has already cut the page to its frame and put the bytes in "fileData".
			setResult(RESULT_FILE_DATA, data);
			finish();
			break;
		// Request 2 is the gallery pick from chooseImage. The picked Uri goes to the crop, which
		// answers under TYPE_ALBUM.
		case 2:
			PhotoUtil.cropImage(this, data.getData());
			break;
		case PhotoUtil.TYPE_ALBUM:
			// Without a "data" bitmap the dialog stays open and sets no result.
			Bitmap bitmap = data.getParcelableExtra("data");
			if (bitmap != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// PNG is lossless, so the quality of 100 has no effect. The bytes travel in the
				// result Intent, whose size is bounded by the binder transaction limit.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				Intent result = new Intent();
				result.putExtra("cropImageData", out.toByteArray());
				setResult(RESULT_CROP_DATA, result);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
