/*
 * Runs a portrait full-screen camera for head images that reopens the camera on every resume,
 * rotates the preview by 90 degrees and negotiates sizes in landscape order. The capture button
 * calls takePicture and shows a progress dialog, and HeadImageCameraPictureCallback processes the
 * shot and may call startImageTask to run a JpegQualityTask. onPause releases the camera, cancels
 * the timer and removes the preview view so onResume can rebuild them. The note view is always
 * hidden. The cancel control is tv_cancel, and bt_use returns pictureData as "data_byte".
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

public class HeadImageCameraActivity extends BaseActivity {
	

	/**
	 * Used as the log tag throughout this class.
	 */
	private static final String TAG = HeadImageCameraActivity.class.getSimpleName();
	CameraPreview preview;
	private ImageButton captureButton;
	private RelativeLayout confirmLayout;
	private TextView noteView;
	private Camera camera;
	private Timer timer = null;
	/**
	 * Read once in initData; portrait values, so the height is the longer side.
	 */
	private int screenWidth,screenHeight;
	/**
	 * Kept in portrait order; setupCamera swaps the pair whenever it passes a size to the camera,
	 * which expects landscape order.
	 */
	private int pictureWidth;
	private int pictureHeight;
	private int previewWidth;
	private int previewHeight;
	/**
	 * Size of the outer preview frame, set at the end of setupCamera.
	 */
	private int previewLayoutWidth;
	private int previewLayoutHeight;
	private JpegQualityTask backgroundTask;
	
	Activity activity = this;
	String callback = null;
	String resource = null;
	/**
	 * Cleared only when the "needCrompress" extra is exactly the string "false".
	 */
	boolean needCompress = true;
	
	/**
	 * Listed as height, width, for example 1280 tall and 720 wide, matching the portrait
	 * orientation. The height is compared against the width of the supported sizes and the width
	 * against their height, as those are in landscape order.
	 */
	private PresetSize []presetSizes = new PresetSize[]{
			new PresetSize(1280,720),
			new PresetSize(640,480)};
	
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
	 * Kept so repeated capture taps reuse one dialog instead of stacking new ones.
	 */
	ProgressDialog progressDialog8 = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before setContentView, so these calls must stay
		// ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_head_image_camera);
		initViews();
		// initData uses noteView, so initViews must run first.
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
		noteView.setVisibility(View.GONE);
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
			if(progressDialog8 == null || !progressDialog8.isShowing())
			{
				progressDialog8 = ProgressDialogManager.showProgressDialog(activity, "", "正在处理图片");
			}
			
			break;
		case R.id.tv_cancel:
			releaseCamera();
			if(!this.isFinishing()){
				finish();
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
		case R.id.bt_retake:
			// The camera stops its preview after takePicture, so retaking restarts it and restores
			// the capture button.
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
            LogUtil.debug(TAG, "Width:" + this.screenWidth+"; Height:"+this.screenHeight);
            // Try the screen size first, then the current preview size, then the preset sizes
    		boolean cameraNoLow = true;
    		try
            {
    			Parameters parameters = camera.getParameters();
    			// Rotates the preview for portrait display. The picture and preview sizes below
    			// are passed as (height, width), so a 720 by 1280 screen requests 1280 by 720 from
    			// the camera.
    			camera.setDisplayOrientation(90);
    	        parameters.setPictureSize(pictureHeight = screenHeight,
    	        		pictureWidth = screenWidth);
    	        parameters.setPictureFormat(ImageFormat.JPEG);
    	        parameters.setPreviewSize(previewHeight = screenHeight,
    	        		previewWidth = screenWidth);
    	        parameters.setJpegQuality(100);
    	        camera.setParameters(parameters);
    	        cameraNoLow =false;
            }
    		catch (Exception e) { }
    		if(cameraNoLow){
    			try {
	    			Parameters parameters = camera.getParameters();
	    			Camera.Size previewSize = parameters.getPreviewSize();
	    			
	    			// The camera reports sizes in landscape order, so its width becomes the
	    			// portrait height and its height becomes the portrait width.
	    			pictureHeight = previewHeight = previewSize.width;
	    			pictureWidth = previewWidth = previewSize.height;
	    			
	    			parameters.setPictureSize(pictureHeight, pictureWidth);
	    			parameters.setPictureFormat(ImageFormat.JPEG);
	    			parameters.setPreviewSize(previewHeight, previewWidth);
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
	    			// The first preset whose height equals a supported width and whose width
	    			// equals that size's height wins. With no match, the fields keep earlier
	    			// values.
	    			for(int i=0; i<presetSizes.length; i++)
					{
						int previewH = presetSizes[i].getHeight();
						int previewW = presetSizes[i].getWidth();
						for(Size m:list)
			    		{
			    	        if ( previewH == m.width&& previewW == m.height) {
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
					// and picture can differ.
					for(int i=0; i<presetSizes.length; i++)
					{
						int previewH = presetSizes[i].getHeight();
						int previewW = presetSizes[i].getWidth();
			    		for(Size m:listpicture){
			    	        if ( previewH == m.width&& previewW == m.height) {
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
					// Swapped back to landscape order for the camera, as in the earlier steps.
					parameters.setPictureSize(pictureHeight, pictureWidth);
					parameters.setPictureFormat(ImageFormat.JPEG);
					parameters.setPreviewSize(previewHeight, previewWidth);
					parameters.setJpegQuality(100);
			    	camera.setParameters(parameters);
		        }
	    		catch (Exception e) { 
	    			// If even this step fails, a dialog is shown and the method returns before any
	    			// preview is attached.
	    			LogUtil.error(TAG, e);
						AlertDialogManager.showFinishDialog(activity, "您好，您的手机暂不支持此拍照功能,请将证件正面用手机拍照后，使用‘从相册中获取’功能上传证件，感谢您使用示例出行助手", true);
						return;
				}
    		}
			
			preview = new CameraPreview(this, camera);
			
	        FrameLayout previewSource = (FrameLayout) findViewById(R.id.layout_preview1);
	        
	        // Fits the picture to the screen height. For example, a 1280 tall, 720 wide picture on
	        // a 1280 tall screen gives ratio 1 and a frame 720 wide.
	        float ratio = (float) (pictureHeight*1.0 / screenHeight) ;
	        int previewH = (int) Math.round(pictureWidth*1.0/ratio);
	        int previewW = screenHeight;
	        // LayoutParams takes width first, so previewH is the frame width here.
	        LayoutParams layoutParams = new LayoutParams(previewH,previewW);
	        previewSource.setLayoutParams(layoutParams);
	        
	        FrameLayout previewSource2 = (FrameLayout) findViewById(R.id.layout_preview);
	        previewLayoutWidth = screenWidth;
	        // The outer frame is as wide as the screen and 22/15 as tall: a width of 720 gives a
	        // height of 1056.
	        previewLayoutHeight = Math.round(previewLayoutWidth*22f/15f);
	        LayoutParams layoutParams2 = new LayoutParams(previewLayoutWidth,previewLayoutHeight);
	        previewSource2.setLayoutParams(layoutParams2);	
	        
	        // Inserted at index 0 so the other children draw above it; onPause removes index 0.
	        previewSource.addView(preview, 0);
		}
	}
	
	/**
	 * Returns null instead of throwing when Camera.open fails; the error is logged.
	 */
	public Camera openCamera() {
		Camera camera = null;
		try
		{
		    camera = Camera.open();
		} catch (Exception e)
		{
			
		    LogUtil.error(TAG, e);
		}
		return camera;
	}
	
	/**
	 * Built when the activity is constructed and holds a reference back to it.
	 */
	private PictureCallback pictureCallback = new HeadImageCameraPictureCallback(this);
	
	
	byte[] pictureData = null;
	 /**
	  * Cancels a task that is still running, then starts a new JpegQualityTask whose callback is
	  * bound to path.
	  */
	 final void startImageTask(String path) {
	        if ((backgroundTask != null)
	                && (backgroundTask.getStatus() == Status.RUNNING)) {
	            backgroundTask.cancel(true);
	        }
	        HeadImageCameraUploadCallback callback = new HeadImageCameraUploadCallback(this,path);
	        
	        backgroundTask = new JpegQualityTask(activity, callback);
	        backgroundTask.execute();
	    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// 判断摄像头
		if (!this.hasCameraFeature(this)) {
			ToastUtils.showToast(this, "您没有摄像头");
			finish();
		}
		// A cancelled Timer cannot be scheduled again, and onPause cancels and nulls it, so a new
		// one is created here.
		if (timer == null) {
			timer = new Timer();
		}
		if (timer != null) {
			// Runs the timeout task at once and then every 2500 ms until onPause cancels the
			// timer.
			timer.schedule(new HeadImageCameraTimeoutTask(this), 0, 2500);
		}
		// Reopened on every resume because onPause always releases the camera.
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
			// Removes the preview added at index 0 so a later setupCamera does not stack a second
			// one.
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
		// These calls are not wrapped in a try, so an exception from them reaches the caller.
		if (camera != null)
		{
				camera.stopPreview();
				camera.setPreviewCallback(null);
				camera.release();
				// Set to null so a second call, such as onPause after tv_cancel, does nothing.
				camera = null;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled on key-up only: it sets RESULT_CANCELED, finishes and consumes the
		// event.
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
