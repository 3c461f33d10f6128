/*
 * Handles the JPEG bytes from a CustomizeCameraActivity capture. It stores them on the activity,
 * crops the decoded image to the framed area and saves it as "uncompress.jpg". If cropping fails,
 * it falls back to a downsampled copy of the whole image. It then either starts the activity's
 * compression task or returns the file name with the callback and resource extras and finishes.
 */
package com.drarinor.violation.mini.manage.ui.activity.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;

import com.drarinor.violation.mini.manage.common.manager.ProgressDialogManager;
import com.drarinor.violation.mini.manage.util.ImageUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.util.image.JpegQualityTask;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;

class CustomizePictureCallback implements PictureCallback {
	final CustomizeCameraActivity activity;
	
	CustomizePictureCallback(CustomizeCameraActivity activity) {
		this.activity = activity;
		
	}
	
	@Override
	public void onPictureTaken(byte[] bytes, Camera camera) {
		// Shots arriving while the activity's created flag is false are ignored.
		if (activity.created) {
			activity.pictureData = bytes;
			Bitmap bitmap = null;
			boolean bitmapCreated = false;
			try
			{
				Bitmap source = BitmapFactory.decodeByteArray(activity.pictureData, 0, activity.pictureData.length);
				// Crop the area inside the preview frame, minus a 64 px screen margin on each side
				int x0 =  (int) (64 / (activity.screenWidth*1.0) * activity.pictureWidth);
				int y0 =  (int) (64 / (activity.screenHeight*1.0) * activity.pictureHeight);
				
				bitmap = Bitmap.createBitmap(source,   
											 x0,   
											y0,   
											(int)(activity.pictureWidth*activity.previewLayoutWidth/(double)activity.screenWidth - x0*2),
											(int) (activity.pictureHeight*activity.previewLayoutHeight /(double) activity.screenHeight - y0*2));
				if(source!=null)
				{
					source.recycle();
				}
				
				bitmapCreated = true;
			} catch (Exception e)
			{
				LogUtil.error("CustomizeCameraActivity", e);
			}
			// Fallback decode at one eighth of each dimension, uncropped, which keeps memory low.
			// If this decode also fails, a toast is shown and nothing is saved.
			if(!bitmapCreated){
				
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 8;
				InputStream input = new ByteArrayInputStream(activity.pictureData);
				SoftReference<Bitmap> softRef = new SoftReference<>(BitmapFactory.decodeStream(input, null, options));
				bitmap = softRef.get();
				if(bitmap==null){
					ToastUtils.showToast(activity.activity,"拍照失败，请重试");
					return;
				}
			}
			String name = "uncompress.jpg";
			// Saved before recycling, because the bitmap cannot be used after recycle.
			ImageUtils.saveBitmap(bitmap, name);
			
			if (bitmap != null) {
				bitmap.recycle();
			}
			
			
			Intent data = new Intent();
			
			// The compression path leaves the result and the dialog to the task's callback; the
			// other path finishes here.
			if (activity.needCompress) {
				activity.startImageTask(JpegQualityTask.UNCOMPRESSED_PATH);
			} else {
				data.putExtra("fileData", name);
				data.putExtra("callback", activity.callback);
				data.putExtra("resource", activity.resource);
				activity.setResult(activity.RESULT_OK, data);
				if(activity.progressDialog7!=null){
					ProgressDialogManager.dismissDialog(activity.progressDialog7);
				}
				activity.finish();
			}
		}
	}
}
