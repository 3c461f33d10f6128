/*
 * Runs a full-screen landscape camera that reopens the camera on every resume, negotiates picture
 * and preview sizes, sizes two preview frames and hands each shot to CustomizePictureCallback. The
 * capture button calls takePicture and shows a progress dialog. The callback crops and saves the
 * image, then either calls startImageTask to run a JpegQualityTask or returns the file name as the
 * result. onPause releases the camera, cancels the timer and removes the preview view, so onResume
 * can rebuild all three. Screen, picture and frame sizes, needCompress, callback, resource,
 * pictureData and progressDialog7 are package-visible because the callback reads or writes them.
 */
package com.drarinor.violation.mini.manage.ui.activity.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.manager.AlertDialogManager;
import com.drarinor.violation.mini.manage.common.manager.ProgressDialogManager;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ScreenUtil;
import com.drarinor.violation.mini.manage.util.SystemUtils;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.util.image.JpegQualityTask;
import com.drarinor.violation.mini.manage.widget.CameraPreview;

import java.util.List;
import java.util.Timer;

public class CustomizeCameraActivity extends BaseActivity {
	

	private static final String TAG = "CustomizeCameraActivity";
	CameraPreview preview;
	private ImageButton captureButton;
	private RelativeLayout confirmLayout;
	private TextView noteView;
	private Camera camera;
	private Timer timer = null;
	/**
	 * Read once in initData; used both to size the camera and, in the callback, to map screen
	 * margins onto picture pixels.
	 */
	int screenWidth,screenHeight;
	/**
	 * Chosen by setupCamera; the callback scales its crop rectangle by these, so they must match
	 * the size the camera really uses.
	 */
	int pictureWidth;
	int pictureHeight;
	private int previewWidth;
	private int previewHeight;
	/**
	 * Size of the outer preview frame, set in setupCamera; the callback crops the picture to the
	 * part this frame covers.
	 */
	int previewLayoutWidth;
	int previewLayoutHeight;
	/**
	 * Only one task is tracked; startImageTask cancels it if it is still running before replacing
	 * it.
	 */
	private JpegQualityTask backgroundTask;
	
	Activity activity = this;
	/**
	 * Copied from the launching intent and passed back unchanged in the result when compression is
	 * skipped.
	 */
	String callback = null;
	String resource = null;
	
	/**
	 * Cleared only when the "needCrompress" extra is exactly the string "false"; a missing or any
	 * other value keeps compression on.
	 */
	boolean needCompress = true;
	
	/**
	 * Each entry is (height, width) and is compared with the supported sizes' height and width as
	 * they stand, so 720 by 1280 is tried before 480 by 640.
	 */
	private PresetSize []presetSizes = new PresetSize[]{
			new PresetSize(720,1280),
			new PresetSize(480,640)};
	
	private class PresetSize{
		int height;
		int width;
		public PresetSize(int height, int width) {
			this.height = height;
			this.width = width;
		}
		public int getHeight() {
			return height;
		}
		public int getWidth() {
			return width;
		}
		
	}
	/**
	 * Kept so repeated capture taps reuse one dialog; the callback dismisses it when it finishes
	 * without compression.
	 */
	ProgressDialog progressDialog7 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView, so these calls must stay
		// ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_customize_camera);
		initViews();
		// initData hides noteView, so initViews must run first to look it up.
		initData();
		
		super.onCreate(savedInstanceState);
	}
	private void initData() {
		screenHeight = ScreenUtil.getScreenHeight(this);
		screenWidth = ScreenUtil.getScreenWidth(this);
		callback = getIntent().getStringExtra("callback");
		resource = getIntent().getStringExtra("resource");
		String needCrmp = getIntent().getStringExtra("needCrompress");
		if("false".equals(needCrmp))
		{
			needCompress = false;
		}
		// A true "getUserHeadImg" extra hides the note text; the default is false.
		if(getIntent().getBooleanExtra("getUserHeadImg", false))
		{
			noteView.setVisibility(View.GONE);
		}
	}
	private void initViews(){
		captureButton = (ImageButton) findViewById(R.id.ib_capture);
		confirmLayout = (RelativeLayout) findViewById(R.id.layout_confirm);
		noteView = (TextView) findViewById(R.id.tv_note);
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_capture:
			// Disabled so a second tap cannot call takePicture while a shot is still being
			// processed.
			captureButton.setEnabled(false);
			SystemUtils.playCameraSound(this);
			camera.takePicture(null, null, pictureCallback);
			if(progressDialog7 == null || !progressDialog7.isShowing())
			{
				progressDialog7 = ProgressDialogManager.showProgressDialog(activity, "", "正在处理图片");
			}
			
			break;
		case R.id.bt_use:
			// Without picture data, a toast is shown and the screen finishes without setting a
			// result.
			if(pictureData == null&&!this.isFinishing()){
				ToastUtils.showToast(this, "拍照失败，请重试");
				finish();
				break;
			}
				Intent intent = new Intent();
				intent.putExtra("data_byte", pictureData);
				setResult(RESULT_OK, intent);
				finish();
			break;
		case R.id.bt_cancel:
			releaseCamera();
			if(!this.isFinishing()){
				finish();
			}
			break;
		case R.id.bt_retake:
			// The camera stops its preview after takePicture, so retaking has to restart it and
			// restore the capture controls.
			camera.startPreview();
			captureButton.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the camera, picks picture and preview sizes and lays out the preview.
	 */
	private void setupCamera() {
		camera = openCamera();
        if (camera == null&&created) {
        	AlertDialogManager.showFinishDialog(activity, "您好，如果您之前不小心选择了不允许拍照，请到应用管理器中清除示例出行助手数据或者卸载本app重装便可用拍照功能。您也可以使用从相册中选择上传证件，感谢您使用示例出行助手", true);
        } else {
            LogUtil.debug("CustomizeCameraActivity", "Width:" + this.screenWidth+"; Height:"+this.screenHeight);
            // Try the screen size first, then the current preview size, then the preset sizes
    		boolean cameraNoLow = true;
    		try
            {
    			Parameters parameters = camera.getParameters();
    	        // The assignments inside the arguments update the fields even if setParameters
    	        // then throws; the next step overwrites them.
    	        parameters.setPictureSize(pictureWidth = screenWidth,
    	        		pictureHeight = screenHeight);
    	        parameters.setPictureFormat(ImageFormat.JPEG);
    	        parameters.setPreviewSize(previewWidth = screenWidth,
    	        		previewHeight = screenHeight);
    	        parameters.setJpegQuality(100);
    	        camera.setParameters(parameters);
    	        cameraNoLow =false;
            }
    		catch (Exception e) { }
    		if(cameraNoLow){
    			try {
	    			Parameters parameters = camera.getParameters();
	    			Camera.Size previewSize = parameters.getPreviewSize();
	    			
	    			// The camera's current preview size is reused for the picture as well, keeping
	    			// both the same.
	    			pictureHeight = previewHeight = previewSize.height;
	    			pictureWidth = previewWidth = previewSize.width;
	    			
	    			parameters.setPictureSize(pictureWidth, pictureHeight);
	    			parameters.setPictureFormat(ImageFormat.JPEG);
	    			parameters.setPreviewSize(previewWidth, previewHeight);
	    			parameters.setJpegQuality(100);
	    			camera.setParameters(parameters);
	    			cameraNoLow = false;
		        }
	    		catch (Exception e) { }
    		}
    		if(cameraNoLow){
    			try {
	    			Parameters parameters = camera.getParameters();
	    			List<Size> list = parameters.getSupportedPreviewSizes();
	    			List<Size> listpicture = parameters.getSupportedPictureSizes();
	    			
	    			boolean isNeedBreak = false;
	    			// The first preset found among the supported preview sizes wins. If none
	    			// matches, the preview fields keep the values left by the earlier attempts.
	    			for(int i=0; i<presetSizes.length; i++)
					{
						int previewH = presetSizes[i].getHeight();
						int previewW = presetSizes[i].getWidth();
						for(Size m:list)
			    		{
			    	        if ( previewH == m.height&& previewW == m.width) {
			    	            isNeedBreak = true;
			    	            previewHeight = previewH;
			    	            previewWidth = previewW;
			    	            break;
			    	        }
			    	        
			    		}
						if(isNeedBreak)
			    		{
							break;
			    		}
					}
		
					isNeedBreak = false;
					// Same search against the supported picture sizes, done on its own, so preview
					// and picture may end up with different presets.
					for(int i=0; i<presetSizes.length; i++)
					{
						int previewH = presetSizes[i].getHeight();
						int previewW = presetSizes[i].getWidth();
			    		for(Size m:listpicture){
			    	        if ( previewH == m.height&& previewW == m.width) {
			    	            isNeedBreak = true;
			    	            pictureHeight = previewH;
			    	            pictureWidth = previewW;
			    	            break;
			    	        }
			    	        
			    		}
			    		if(isNeedBreak)
			    		{
			    			break;
			    		}
					}
					parameters.setPictureSize(pictureWidth, pictureHeight);
					parameters.setPictureFormat(ImageFormat.JPEG);
					parameters.setPreviewSize(previewWidth, previewHeight);
					parameters.setJpegQuality(100);
			    	camera.setParameters(parameters);
		        }
	    		catch (Exception e) { 
	    			// If even this step fails, a dialog is shown and the method returns before any
	    			// preview is created or attached.
	    			LogUtil.error("CustomizeCameraActivity", e);
						AlertDialogManager.create(activity);
						AlertDialogManager.showFinishDialog(activity, "您好，您的手机暂不支持此拍照功能,请将证件正面用手机拍照后，使用‘从相册中获取’功能上传证件，感谢您使用示例出行助手", true);
						return;
				}
    		}
			
			preview = new CameraPreview(this, camera);
			
	        FrameLayout previewSource = (FrameLayout) findViewById(R.id.layout_preview1);
	        
	        // Scales the picture so its height fills the screen height and keeps its aspect ratio.
	        // For example, a 1280 by 720 picture on a 1920 by 1080 screen gives ratio 0.667 and a
	        // frame 1920 wide and 1080 tall.
	        float ratio = (float) (pictureHeight*1.0 / screenHeight) ;
	        int previewH = (int) Math.round(pictureWidth*1.0/ratio);
	        int previewW = screenHeight;
	        // LayoutParams takes width first, so previewH here is the frame width and previewW is
	        // its height.
	        LayoutParams layoutParams = new LayoutParams(previewH,previewW);
	        previewSource.setLayoutParams(layoutParams);
	        
	        FrameLayout previewSource2 = (FrameLayout) findViewById(R.id.layout_preview);
	        previewLayoutHeight = screenHeight;
	        // The outer frame is as tall as the screen and 22/15 as wide: a height of 1080 gives a
	        // width of 1584.
	        previewLayoutWidth = Math.round(previewLayoutHeight*22f/ 15f);
	        LayoutParams layoutParams2 = new LayoutParams(previewLayoutWidth,previewLayoutHeight);
	        previewSource2.setLayoutParams(layoutParams2);	
	        
	        // Inserted at index 0 so the other children of the frame draw above the preview;
	        // onPause removes index 0.
	        previewSource.addView(preview, 0);
		}
	}
	
	/**
	 * Returns null instead of throwing when Camera.open fails, for example when the camera is in
	 * use or permission is refused; the error is logged.
	 */
	public Camera openCamera() {
		Camera camera = null;
		try
		{
		    camera = Camera.open();
		} catch (Exception e)
		{
			
		    LogUtil.error("CustomizeCameraActivity", e);
		}
		return camera;
	}
	
	/**
	 * Built when the activity is constructed and holds a reference back to it.
	 */
	private PictureCallback pictureCallback = new CustomizePictureCallback(this);
	
	
	/**
	 * Raw JPEG bytes stored by the picture callback; bt_use returns them under "data_byte".
	 */
	byte[] pictureData = null;
	 /**
	  * Each call builds a new upload callback bound to path and starts a fresh JpegQualityTask.
	  */
	 final void startImageTask(String path) {
	        if ((backgroundTask != null)
	                && (backgroundTask.getStatus() == Status.RUNNING)) {
	            backgroundTask.cancel(true);
	        }
	        CustomizeCameraUploadCallback callback = new CustomizeCameraUploadCallback(this,path);
	        
	        backgroundTask = new JpegQualityTask(activity, callback);
	        backgroundTask.execute();
	    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// 判断摄像头
		if (!CustomizeCameraActivity.this.hasCameraFeature(this)) {
			ToastUtils.showToast(this, "您没有摄像头");
			finish();
		}
		// onPause cancels the timer and sets it to null, and a cancelled Timer cannot be scheduled
		// again, so a new one is made here.
		if (timer == null) {
			timer = new Timer();
		}
		if (timer != null) {
			// Runs the timeout task at once and then every 2500 ms until onPause cancels the
			// timer.
			timer.schedule(new CustomizeCameraTimeoutTask(this), 0, 2500);
		}
		// The camera is opened here rather than in onCreate because onPause always releases it.
		setupCamera();
	}
	private boolean hasCameraFeature(Context context) {
		PackageManager packageManager = context.getPackageManager();
		return packageManager
			.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		
		try
		{
			FrameLayout previewSource = (FrameLayout) findViewById(R.id.layout_preview1);
			// Removes the preview added at index 0, so the next setupCamera does not stack a
			// second one. If setup never added a view, the exception is logged.
			previewSource.removeViewAt(0);
		} catch (Exception e)
		{
			LogUtil.error(TAG, "", e);
		}
		
	}
	/**
	 * Stops the preview and releases the camera.
	 */
	synchronized private void releaseCamera() {
		if (camera != null)
		{
			try
			{
				camera.stopPreview();
				// The preview callback is cleared before release so no frame is delivered to a
				// released camera.
				camera.setPreviewCallback(null);
				camera.release();
				// Set to null so a later call, such as onPause after bt_cancel, does nothing.
				camera = null;

			} catch (Exception e)
			{
				LogUtil.error("CustomizeCameraActivity", e);
			}
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled on key-up only. It sets RESULT_CANCELED and consumes the event; all
		// other keys go to the default dispatch.
		if ((event.getAction() == KeyEvent.ACTION_UP)
			&& (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			// 点击返回
			setResult(Activity.RESULT_CANCELED);
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	
	
	
}
