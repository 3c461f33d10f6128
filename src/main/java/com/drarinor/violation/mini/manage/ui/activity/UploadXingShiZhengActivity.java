/*
 * Lets the user pick, preview, upload or delete the two page images of one car's certificate; the
 * car id comes from the launching intent. onCreate binds views and starts LoadCarTask, which reads
 * the stored car, shows any saved image URLs and uses applyMode to set the single action button to
 * UPLOAD or DELETE. Picks go through PickAndCropPhotoActivity. onActivityResult decodes the
 * returned bytes, marks that page as needing upload and saves the bitmap under a fixed file name.
 * UploadImagesTask sends the marked pages, then both URLs, and writes them into the car.
 * DeleteImagesTask clears them. The mode field and the uploading and deleting flags, shared with
 * the tasks, decide what the button and the back key do.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.manager.AlertDialogManager;
import com.drarinor.violation.mini.manage.http.HttpClientManager;
import com.drarinor.violation.mini.manage.http.network.CarNetManager2;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.ImageUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.SystemUtils;
import com.drarinor.violation.mini.manage.util.ToastUtils;

import net.tsz.afinal.FinalBitmap;

import java.util.Map;

public class UploadXingShiZhengActivity extends BaseActivity implements View.OnClickListener {

	public static final int MAX_ATTEMPTS = 12;
	/**
	 * The load methods save the chosen bitmap under this name, and uploadFirstImage passes the
	 * same name to the upload call, so both sides must keep using this constant.
	 */
	private static final String SHOU_YE_FILE_NAME = "jia_shi_zheng_shou_ye.png";
	private static final String FU_YE_FILE_NAME = "jia_shi_zheng_fu_ye.png";

	// / Views ///
	private Button uploadButton;
	private ImageButton backButton;
	private ImageButton infoFirstButton;
	private ImageButton infoSecondButton;
	private ImageView firstImageView;
	private ImageView secondImageView;
	private ImageView reloadFirstImageView;
	private ImageView reloadSecondImageView;
	private RelativeLayout wholeFirstLayout;
	private RelativeLayout reloadFirstLayout;
	private RelativeLayout wholeSecondLayout;
	private RelativeLayout reloadSecondLayout;
	private TextView titleView;
	private TextView addFirstView;
	private TextView addSecondView;

	// / Utils ///
	BaseActivity activity = this;
	/**
	 * Shared image loader; onResume and onPause forward the activity's lifecycle to it.
	 */
	private FinalBitmap imageLoader = MainApplication.getBitmapUtils();

	// / Data ///
	private String carId;
	private String carNumber;
	/**
	 * Empty means no stored image for that page. LoadCarTask picks DELETE mode when either URL is
	 * non-empty. An upload replaces the value with the URL the server returns.
	 */
	private String firstImageUrl = "";
	private String secondImageUrl = ""; // Image URL
	private Car car;
	private Bitmap firstBitmap;
	private Bitmap secondBitmap;
	/**
	 * Set in the task's onPreExecute and cleared in its result handler. While this is true,
	 * handleBack shows a message instead of finishing.
	 */
	private boolean uploading = false;
	boolean deleting = false;
	private byte[] firstImageData = null;
	private byte[] secondImageData = null;

	/**
	 * Set when a pick decodes into a bitmap. Cleared only when the server returns a non-empty
	 * imageUrl for that page. Drives the unsent-pick warning in handleBack and whether
	 * submitUpload does anything.
	 */
	private boolean firstNeedsUpload = false;
	/**
	 * Set together with the needs-upload flag on every successful pick, from either the crop path
	 * or the file path, and cleared once the URL is saved into the car. saveUploadedImages uses it
	 * to decide which URLs to store locally.
	 */
	private boolean firstCropped = false;
	private boolean secondNeedsUpload = false;
	private boolean secondCropped = false;
	private Mode mode = Mode.UPLOAD;
	/**
	 * Remembers which page the pending pick is for, because the result intent does not carry it.
	 * While null, before any pick, photo and file results are ignored.
	 */
	PictureType pictureType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTrackingInfo(this,getResources().getString(R.string.activity_upload_certificate));
		setContentView(R.layout.activity_upload_xing_shi_zheng);
		// bindViews must run before initData, which writes to titleView. The car load needs the
		// carId that initData reads.
		bindViews();
		initData();
		LoadCarTask loadCarTask = new LoadCarTask();
		loadCarTask.execute();
	}

	public void bindViews() {
		uploadButton = (Button) findViewById(R.id.btn_upload);
		backButton = (ImageButton) findViewById(R.id.ib_back);
		infoFirstButton = (ImageButton) findViewById(R.id.ib_infoFirst);
		infoSecondButton = (ImageButton) findViewById(R.id.ib_infoSecond);
		reloadFirstImageView = (ImageView) findViewById(R.id.iv_relaodFirst);
		reloadSecondImageView = (ImageView) findViewById(R.id.iv_relaodSecond);
		firstImageView = (ImageView) findViewById(R.id.iv_xingShiZhengFirst);
		secondImageView = (ImageView) findViewById(R.id.iv_xingShiZhengSecond);
		wholeFirstLayout = (RelativeLayout) findViewById(R.id.rl_wholeFirst);
		reloadFirstLayout = (RelativeLayout) findViewById(R.id.rl_relaodFirst);
		wholeSecondLayout = (RelativeLayout) findViewById(R.id.rl_wholeSecond);
		reloadSecondLayout = (RelativeLayout) findViewById(R.id.rl_relaodSecond);
		titleView = (TextView) findViewById(R.id.tv_title);
		addFirstView = (TextView) findViewById(R.id.tv_addFirst);
		addSecondView = (TextView) findViewById(R.id.tv_addSecond);
		// 事件监听
		infoFirstButton.setOnClickListener(this);
		infoSecondButton.setOnClickListener(this);
		addFirstView.setOnClickListener(this);
		addSecondView.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		reloadFirstImageView.setOnClickListener(this);
		reloadSecondImageView.setOnClickListener(this);
	}

	public void initData() {
		titleView.setText(R.string.car_certificate);
		carId = getIntent().getStringExtra("carId");
	}

	/**
	 * The request code is always 0. onActivityResult routes picker results by result code, not by
	 * this request code.
	 */
	public void pickPicture(PictureType pictureType) {
		this.pictureType = pictureType;
		Intent galleryIntent = new Intent();
		galleryIntent.setClass(this, PickAndCropPhotoActivity.class);
		startActivityForResult(galleryIntent, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_addFirst:
			// 选择图片
			pickPicture(PictureType.SHOU_YE);
			break;
		case R.id.ib_infoFirst:
			// Info buttons show a sample image of that page in a dialog; they do not change any
			// state.
			AlertDialogManager.showImageDialog(activity, R.drawable.img_iv_common_xing_shi_zheng_shou_ye);
			break;
		case R.id.iv_relaodFirst:
			pickPicture(PictureType.SHOU_YE);
			break;
		case R.id.tv_addSecond:
			pickPicture(PictureType.FU_YE);
			break;
		case R.id.ib_infoSecond:
			AlertDialogManager.showImageDialog(activity, R.drawable.img_iv_common_xing_shi_zheng_fu_ye);
			break;
		case R.id.iv_relaodSecond:
			pickPicture(PictureType.FU_YE);
			break;
		case R.id.btn_upload:
			submitUpload();
			break;
		case R.id.ib_back:
			handleBack();
			break;
		}
	}

	private void handleBack() {

		// Checks run in priority order: unsent picks first, then an upload in flight, then a
		// delete in flight. The screen finishes only when none of these apply.
		if (firstNeedsUpload || secondNeedsUpload) {
			AlertDialogManager.create(activity).showConfirm(activity, MainApplication.getString2(R.string.activity_upload_xing_shi_zheng_has_not_upload_prompt));
		} else {
			if (uploading) {
				AlertDialogManager.showMessage(activity, MainApplication.getString2(R.string.activity_upload_xing_shi_zheng_uploading_prompt));
			} else {
				if (deleting) {
					AlertDialogManager.showMessage(activity, MainApplication.getString2(R.string.activity_upload_xing_shi_zheng_deleting_prompt));
				} else {
					if (!isFinishing()) {
						finish();
					}
				}
			}
		}

	}

	private void submitUpload() {
		switch (mode) {
		case UPLOAD:

			// carNumber is filled only by LoadCarTask. Until the car has loaded, an upload attempt
			// just shows the failure toast.
			if (TextUtils.isEmpty(carNumber)) {
				ToastUtils.showToast(activity, R.string.fail_to_save);
				return;
			}

			if (!secondNeedsUpload && !firstNeedsUpload) {
				ToastUtils.showToast(activity, MainApplication.getString2(R.string.activity_upload_xing_shi_zheng_choose_photo_please));
				return;
			}

			if (uploading || (!secondNeedsUpload && !firstNeedsUpload)) {
				return;
			}
			new UploadImagesTask().execute();
			break;
		case DELETE:
			// Confirmation is handed to a listener that receives this activity; nothing is deleted
			// here directly.
			AlertDialogManager.showDeleteDialog(activity, new UploadXingShiZhengClickListener(this));
			break;
		// A click while uploading does nothing. Modes without a case, such as UPLOAD_FINISH, also
		// fall through with no action.
		case UPLOADING:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The picker's result code says whether the bytes came as a whole file or as a crop. The
		// requestCode is checked only for the other codes.
		boolean fromSystemFile = resultCode == PickAndCropPhotoActivity.RESULT_FILE_DATA;
		boolean fromSystemPhoto = resultCode == PickAndCropPhotoActivity.RESULT_CROP_DATA;
		boolean byResultCode = requestCode == 105 || requestCode == 200;

		if (fromSystemFile) {

			handleFileResult(data);
		} else if (fromSystemPhoto) {

			handlePhotoResult(data);
		} else if (byResultCode) {
			handleResultCode(resultCode);
		}

		// A pending pick forces UPLOAD mode, even over the DELETE mode set from stored URLs. The
		// button then sends the new image instead of deleting.
		if (secondNeedsUpload || firstNeedsUpload) {
			applyMode(Mode.UPLOAD);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void handleResultCode(int resultCode) {
		// Result code 1004 reloads the car only if UserManager still finds it; any other code on
		// these requests closes the screen.
		if (resultCode == 1004) {
			if (UserManager.checkCarIsExsit(activity, carId)) {
				LoadCarTask loadCarTask = new LoadCarTask();
				loadCarTask.execute();
			}
		} else {
			finish();
		}
	}

	private void handlePhotoResult(Intent data) {
		if (pictureType == PictureType.SHOU_YE) {
			loadFirstCropImage(data);
		} else if (pictureType == PictureType.FU_YE) {
			loadSecondCropImage(data);
		}
	}

	private void handleFileResult(Intent data) {
		if (pictureType == PictureType.SHOU_YE) {
			loadFirstFileImage(data);
		} else if (pictureType == PictureType.FU_YE) {
			loadSecondFileImage(data);
		}
	}

	/**
	 * A missing extra makes .length throw, and undecodable bytes make decodeByteArray return null.
	 * Either way the exception is logged and the null check below decides whether the page is
	 * marked.
	 */
	private void loadSecondCropImage(Intent data) {
		try {
			secondImageData = data.getByteArrayExtra("cropImageData");
			secondBitmap = BitmapFactory.decodeByteArray(secondImageData, 0, secondImageData.length);
		} catch (Exception e) {
			LogUtil.error("", "An error occur when get image from system galary", e);
		}
		if (secondBitmap != null) {
			secondNeedsUpload = true;
			secondCropped = true;
			showSecondImage(true);
			// Writing the file is what the later upload depends on, since uploadSecondImage passes
			// only FU_YE_FILE_NAME, not the bitmap.
			ImageUtils.saveBitmap(secondBitmap, FU_YE_FILE_NAME);
		}
	}

	private void loadFirstCropImage(Intent data) {
		try {
			firstImageData = data.getByteArrayExtra("cropImageData");
			firstBitmap = BitmapFactory.decodeByteArray(firstImageData, 0, firstImageData.length);
		} catch (Exception e) {
			LogUtil.error("", "An error occur when get image from system galary", e);
		}
		if (firstBitmap != null) {
			firstNeedsUpload = true;
			firstCropped = true;
			showFirstImage(true);
			ImageUtils.saveBitmap(firstBitmap, SHOU_YE_FILE_NAME);
		}
	}

	/**
	 * Same as loadSecondCropImage except the bytes are read from the "fileData" extra. Both paths
	 * set the cropped flag.
	 */
	private void loadSecondFileImage(Intent data) {
		try {
			secondImageData = data.getByteArrayExtra("fileData");
			secondBitmap = BitmapFactory.decodeByteArray(secondImageData, 0, secondImageData.length);
		} catch (Exception e) {
			LogUtil.error("", "An Exception occur when get bitmap data from crop", e);
		}
		if (secondBitmap != null) {

			secondNeedsUpload = true;
			secondCropped = true;
			showSecondImage(true);
			ImageUtils.saveBitmap(secondBitmap, FU_YE_FILE_NAME);
		}
	}

	private void loadFirstFileImage(Intent data) {
		try {
			firstImageData = data.getByteArrayExtra("fileData");
			firstBitmap = BitmapFactory.decodeByteArray(firstImageData, 0, firstImageData.length);
		} catch (Exception e) {
			LogUtil.error("", "An Exception occur when get bitmap data from crop", e);
		}
		if (firstBitmap != null) {
			firstNeedsUpload = true;
			firstCropped = true;
			showFirstImage(true);
			ImageUtils.saveBitmap(firstBitmap, SHOU_YE_FILE_NAME);
		}
	}

	/**
	 * Sets the button's text and enabled state for the mode. Every pick, reload and info control
	 * then copies the button's enabled state. So while uploading, deleting or finished, nothing
	 * else on the screen can be clicked.
	 */
	void applyMode(Mode value) {
		mode = value;
		switch (mode) {
		case UPLOAD:
			uploadButton.setText(MainApplication.getString2(R.string.activity_upload_xing_shi_zheng_upload_right_now));
			uploadButton.setEnabled(true);
			break;
		case DELETE:
			uploadButton.setText(MainApplication.getString2(R.string.activity_upload_xing_shi_zheng_delete));
			uploadButton.setEnabled(true);
			break;
		case UPLOADING:
			uploadButton.setText(MainApplication.getString2(R.string.activity_upload_xing_shi_zheng_uploading));
			uploadButton.setEnabled(false);
			break;
		case DELETING:
		// These two modes show the upload text but leave the button disabled.
		case DELETE_FINISH:
			uploadButton.setText(MainApplication.getString2(R.string.activity_upload_xing_shi_zheng_upload_right_now));
			uploadButton.setEnabled(false);
			break;
		case UPLOAD_FINISH:
			uploadButton.setText(MainApplication.getString2(R.string.activity_upload_xing_shi_zheng_finish_upload));
			uploadButton.setEnabled(false);
			break;
		}
		reloadFirstImageView.setEnabled(uploadButton.isEnabled());
		reloadSecondImageView.setEnabled(uploadButton.isEnabled());
		firstImageView.setEnabled(uploadButton.isEnabled());
		secondImageView.setEnabled(uploadButton.isEnabled());
		addFirstView.setEnabled(uploadButton.isEnabled());
		addSecondView.setEnabled(uploadButton.isEnabled());
		infoFirstButton.setEnabled(uploadButton.isEnabled());
		infoSecondButton.setEnabled(uploadButton.isEnabled());

	}

	/**
	 * true shows the bitmap and the reload controls and hides the add layout; false restores the
	 * add layout. It sets firstBitmap, which may be null when called from loadCarImages before the
	 * loader fills the view.
	 */
	private void showFirstImage(boolean show) {
		if (show) {
			firstImageView.setImageBitmap(firstBitmap);
			firstImageView.setVisibility(View.VISIBLE);
			wholeFirstLayout.setVisibility(View.GONE);
			reloadFirstLayout.setVisibility(View.VISIBLE);
		} else {
			firstImageView.setVisibility(View.GONE);
			wholeFirstLayout.setVisibility(View.VISIBLE);
			reloadFirstLayout.setVisibility(View.GONE);
		}
	}

	private void showSecondImage(boolean show) {
		if (show) {
			secondImageView.setImageBitmap(secondBitmap);
			secondImageView.setVisibility(View.VISIBLE);
			wholeSecondLayout.setVisibility(View.GONE);
			reloadSecondLayout.setVisibility(View.VISIBLE);
		} else {
			secondImageView.setVisibility(View.GONE);
			wholeSecondLayout.setVisibility(View.VISIBLE);
			reloadSecondLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		imageLoader.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		imageLoader.onPause();
	}

	/**
	 * The back key is routed through the back button's click so both take the same path as
	 * handleBack. Other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (SystemUtils.isBackKeyPressed(keyCode, event)) {
			if (backButton != null) {
				backButton.performClick();
			}
			consumed = true;
		}
		return consumed;
	}

	@Override
	protected void onDestroy() {
		// Bitmaps are recycled before super.onDestroy and the fields are nulled, so they are not
		// used again after recycling.
		if (firstBitmap != null) {
			firstBitmap.recycle();
			firstBitmap = null;
		}
		if (secondBitmap != null) {
			secondBitmap.recycle();
			secondBitmap = null;
		}
		super.onDestroy();
	}

	/**
	 * 加载车辆
	 */
	class LoadCarTask extends AsyncTask<Void, Void, Car> {

		@Override
		protected Car doInBackground(Void... params) {
			return loadCarInBackground(params);
		}

		@Override
		protected void onPostExecute(Car result) {
			onCarLoaded(result);
		}

		/**
		 * Runs on the worker thread. A null result is treated by onCarLoaded as a missing car.
		 */
		protected Car loadCarInBackground(Void... params) {
			return CarManager.getCarReturnNull(carId);
		}

		protected void onCarLoaded(Car result) {

			car = result;
			// When the car is missing the screen finishes, but the mode is still applied below.
			// Both URLs are then still at their empty defaults, so the mode is UPLOAD.
			if (car == null) {

				if (!isFinishing()) {
					finish();
				}

			} else {

				carNumber = car.getCarnumber();
				firstImageUrl = car.getVehicleLicenseFirstImgURL();
				secondImageUrl = car.getVehicleLicenseSecondImgURL();
				loadCarImages();
			}

			// Example: stored first URL "a" and empty second URL gives DELETE. The first page
			// loads from the network and the second shows its add layout.
			if (TextUtils.isEmpty(firstImageUrl) && TextUtils.isEmpty(secondImageUrl)) {
				applyMode(Mode.UPLOAD);
			} else {
				applyMode(Mode.DELETE);
			}
		}

		private void loadCarImages() {
			if (!TextUtils.isEmpty(firstImageUrl)) {

				showFirstImage(true);
				// Placeholder and failure bitmaps come from drawables; the loader fills
				// firstImageView asynchronously.
				imageLoader.display(firstImageView, firstImageUrl, ImageUtils.getResourceBitmap(R.drawable.img_common_loading_large),
						ImageUtils.getResourceBitmap(R.drawable.img_common_load_failed_large));

			} else {

				showFirstImage(false);
			}

			if (!TextUtils.isEmpty(secondImageUrl)) {

				showSecondImage(true);
				imageLoader.display(secondImageView, secondImageUrl, ImageUtils.getResourceBitmap(R.drawable.img_common_loading_large),
						ImageUtils.getResourceBitmap(R.drawable.img_common_load_failed_large));

			} else {

				showSecondImage(false);
			}
		}
	}

	/**
	 * 删除图片
	 */
	class DeleteImagesTask extends AsyncTask<Void, Void, BaseResponse> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The flag is set before the request starts, so handleBack already refuses to close
			// during the call.
			deleting = true;
			applyMode(Mode.DELETING);
		}

		@Override
		protected BaseResponse doInBackground(Void... params) {
			return deleteImages(params);
		}

		@Override
		protected void onPostExecute(BaseResponse result) {
			onDeleteResult(result);
		}

		/**
		 * Runs off the UI thread. On code "1000" both URLs are blanked in the locally stored car,
		 * and only if the car was loaded.
		 */
		protected BaseResponse deleteImages(Void... params) {
			BaseResponse result = CarNetManager2.deleteDrivingLicense(carId);
			if ("1000".equals(result.getCode())) {

				if (car != null) {
					car.setVehicleLicenseFirstImgURL("");
					car.setVehicleLicenseSecondImgURL("");
					CarManager.updateCar(car);
				}
			}
			return result;
		}

		protected void onDeleteResult(BaseResponse result) {
			super.onPostExecute(result);
			// The deleting flag and the UI are updated only when created is true; otherwise the
			// flag stays set.
			if (created) {
				deleting = false;
				if ("1000".equals(result.getCode())) {

					firstImageUrl = "";
					secondImageUrl = "";
					applyMode(Mode.UPLOAD);
					showFirstImage(false);
					showSecondImage(false);

				} else if ("4001".equals(result.getCode())) {
					UserManager.checkToken(true, activity);
				} else {

					applyMode(Mode.DELETE);
				}
			}
		}

	}

	/**
	 * 图片上传
	 */
	class UploadImagesTask extends AsyncTask<Void, Void, Void> {

		final UploadXingShiZhengActivity owner = UploadXingShiZhengActivity.this;

		/**
		 * Per-task results, read in onUploadResult on the UI thread after doInBackground has
		 * finished.
		 */
		boolean secondUploaded = false;
		boolean firstUploaded = false;
		boolean uploadSucceeded = false;
		volatile boolean stopped = false;

		@Override
		protected void onPreExecute() {
			uploading = true;
			applyMode(Mode.UPLOADING);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return uploadInBackground(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			onUploadResult(result);
		}

		/**
		 * The second page is uploaded before the first. The URL update always follows, using
		 * whatever each URL field holds. Example: only the first page is picked and the second has
		 * stored URL "b"; the new first URL is sent with "b".
		 */
		protected Void uploadInBackground(Void... params) {

			if (secondNeedsUpload) {
				uploadSecondImage();
			}

			if (firstNeedsUpload) {
				uploadFirstImage();
			}

			uploadBothImages();
			return null;
		}

		private void uploadBothImages() {
			BaseResponse response = CarNetManager2.updateDrivingLicenseUrls(carId, firstImageUrl, secondImageUrl);
			// uploadSucceeded depends only on this final call, not on the per-page uploads.
			if ("1000".equals(response.getCode())) {
				uploadSucceeded = true;
			} else if ("4001".equals(response.getCode())) {
				handleTokenExpired();
			}
		}

		private void uploadFirstImage() {
			BaseResponse response = CarNetManager2.uploadCarPicture(SHOU_YE_FILE_NAME, HttpClientManager.PictureType.XING_SHI_ZHENG_SHOU_YE, carNumber);
			Map<String, Object> data = response.getData();
			if ("1000".equals(response.getCode())) {
				// If the key is present with an empty value, the URL field is overwritten with the
				// empty string and the page stays marked for upload.
				if (data.containsKey("imageUrl")) {
					firstImageUrl = (String) data.get("imageUrl");
					if (!TextUtils.isEmpty(firstImageUrl)) {
						firstUploaded = true;
						firstNeedsUpload = false;
					} else {
						firstUploaded = false;
					}
				}
			} else if ("4001".equals(response.getCode())) {
				handleTokenExpired();
			}
		}

		private void uploadSecondImage() {
			BaseResponse response = CarNetManager2.uploadCarPicture(FU_YE_FILE_NAME, HttpClientManager.PictureType.XING_SHI_ZHENG_FU_YE, carNumber);
			if ("1000".equals(response.getCode())) {
				Map<String, Object> data = response.getData();
				if (data.containsKey("imageUrl")) {
					secondImageUrl = (String) data.get("imageUrl");
					if (!TextUtils.isEmpty(secondImageUrl)) {
						secondUploaded = true;
						secondNeedsUpload = false;
					} else {
						secondUploaded = false;
					}
				}
			} else if ("4001".equals(response.getCode())) {
				handleTokenExpired();
			}
		}

		/**
		 * Called from the worker thread, so the token check is posted to the UI thread.
		 */
		private void handleTokenExpired() {
			runOnUiThread(new UploadXingShiZhengTokenCheckTask(this));
		}

		protected void onUploadResult(Void result) {

			if (created) {
				uploading = false;
				boolean uploadOk = false;
				// If the URL update failed, the mode goes back to UPLOAD and the failure toast is
				// shown. The needs-upload flags of pages that did upload stay cleared.
				if (uploadSucceeded) {
					uploadOk = saveUploadedImages();

				} else {
					applyMode(Mode.UPLOAD);
				}

				String msgSuccess = MainApplication.getString2(R.string.activity_upload_xing_shi_zheng_upload_success);
				String msgFail = MainApplication.getString2(R.string.activity_upload_xing_shi_zheng_upload_fail);

				if (uploadOk) {
					ToastUtils.showToast(activity, msgSuccess);
				} else {
					ToastUtils.showToast(activity, msgFail);
				}
			}
		}

		private boolean saveUploadedImages() {
			boolean uploadOK = true;
			// Example: both pages picked but only the first uploaded gives a failure and nothing
			// saved locally. If only the second was picked and uploaded, just its URL is stored.
			if (secondCropped && firstCropped) { // If both has been cropped
				if (secondUploaded && firstUploaded) {
					saveBothImages();
				} else {

					uploadOK = false;
					applyMode(Mode.UPLOAD);
				}
			} else { // At most one has been cropped

				if (secondCropped && secondUploaded) { // Only the second one has
														// been cropped
					saveSecondImageOnly();

				} else {
					if (firstCropped && firstUploaded) {
						saveFirstImageOnly();
					} else {
						uploadOK = false;
						applyMode(Mode.UPLOAD);
					}
				}
			}
			return uploadOK;
		}

		/**
		 * Writes into the car loaded by LoadCarTask and persists it through CarManager before the
		 * delayed task is posted.
		 */
		private void saveFirstImageOnly() {
			firstCropped = false;
			applyMode(Mode.UPLOAD_FINISH);
			car.setVehicleLicenseFirstImgURL(firstImageUrl);
			CarManager.updateCar(car);
			finishAfterDelay();
		}

		private void saveSecondImageOnly() {
			secondCropped = false;
			applyMode(Mode.UPLOAD_FINISH);
			car.setVehicleLicenseSecondImgURL(secondImageUrl);
			CarManager.updateCar(car);
			finishAfterDelay();
		}

		private void saveBothImages() {
			secondCropped = false;
			firstCropped = false;
			car.setVehicleLicenseFirstImgURL(firstImageUrl);
			car.setVehicleLicenseSecondImgURL(secondImageUrl);
			CarManager.updateCar(car);

			applyMode(Mode.UPLOAD_FINISH);
			finishAfterDelay();
		}

		/**
		 * Posted on the screen's handler (a view never attached runs no posted task); 2000 ms
		 * leaves the finished state and toast visible before the task runs.
		 */
		private void finishAfterDelay() {
			handler.postDelayed(new UploadXingShiZhengDeleteTask(this), 2000);
		}
	}

	/**
	 * 枚举类
	 */
	enum Mode {
		/**
		 * Button states that applyMode turns into text and enabled flags. submitUpload acts only
		 * in UPLOAD and DELETE.
		 */
		UPLOAD, UPLOADING, UPLOAD_FINISH, DELETE, DELETING, DELETE_FINISH
	}

	/**
	 * SHOU_YE drives the first set of views and fields, FU_YE the second.
	 */
	enum PictureType {
		SHOU_YE, FU_YE
	}
}
