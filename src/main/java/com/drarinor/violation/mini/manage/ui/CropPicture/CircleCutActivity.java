package com.drarinor.violation.mini.manage.ui.CropPicture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.util.ImageUtils;
import com.drarinor.violation.mini.manage.util.PhotoUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.CropCanvas;

import java.io.File;

/**
 * Round crop of a picked picture. The picture (file path in the "picFile" extra) lies under the
 * round window of a CropCanvas and is dragged to place the crop; confirm writes the part inside the
 * window to a file and returns RESULT_OK with the file's path under "bitmap".
 */
public class CircleCutActivity extends BaseActivity implements View.OnTouchListener {
	/** Longest side the picture is decoded at. */
	private static final int MAX_SIZE = 1024;
	/** One file for every crop; the caller drops its cached copy of this path before reading it. */
	private static final String CUT_FILE_NAME = "headImg_cut.png";

	private ImageView pictureView;
	private CropCanvas cropCanvas;
	private Bitmap picture;
	/** Scale and offset of the picture in the view; the scale never changes after placement. */
	private float scale;
	private float offsetX;
	private float offsetY;
	/**
	 * Position of the previous touch event in canvas pixels; each move adds only the change since
	 * then to the offset.
	 */
	private float lastX;
	private float lastY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getString(R.string.cut_image);
		setTrackingInfo(this, title);
		setContentView(R.layout.activity_crop_circle);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		pictureView = (ImageView) findViewById(R.id.src_pic);
		cropCanvas = (CropCanvas) findViewById(R.id.myCanvas);

		String picFile = getIntent().getStringExtra("picFile");
		// A missing extra or a file that can't be decoded leaves picture null, and the screen
		// closes at once.
		picture = picFile == null ? null : decodePicture(picFile);
		if (picture == null) {
			ToastUtils.makeToast("图片读取失败，请重新选择");
			finish();
			return;
		}
		pictureView.setImageBitmap(picture);
		cropCanvas.setOnTouchListener(this);
		cropCanvas.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
									   int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// The canvas has no size until its first layout, so placement waits for it. Only a
				// change in size places the picture again, which also centres it and drops the
				// user's drag.
				if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
					placePicture();
				}
			}
		});
	}

	/**
	 * Decodes the file at most MAX_SIZE on its longer side and turns it upright by its EXIF tag.
	 */
	private Bitmap decodePicture(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the picture's size, so that ImageUtils can pick a sample size
		// before any pixels are decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = ImageUtils.calculateInSampleSize(options, MAX_SIZE, MAX_SIZE, true);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int rotation = PhotoUtil.getExifRotation(path);
		return rotation == 0 ? bitmap : PhotoUtil.rotateBitmap(bitmap, rotation);
	}

	/** The crop window as CropCanvas draws it: the centred circle of 0.45 of the shorter side. */
	private float radius() {
		// For example, a 1080 x 1920 canvas gives a radius of 486.
		return Math.min(cropCanvas.getWidth(), cropCanvas.getHeight()) * 0.45f;
	}

	/**
	 * Fits the whole picture into the view, but at least so large that it covers the window, and
	 * centres it.
	 */
	private void placePicture() {
		int width = cropCanvas.getWidth();
		int height = cropCanvas.getHeight();
		// Before the first layout both sizes are 0. The layout listener calls this again once they
		// are known.
		if (width == 0 || height == 0) {
			return;
		}
		// Example on a 1080 x 1920 canvas with a 1024 x 768 picture: fit = min(1.0547, 2.5) =
		// 1.0547 and cover = 972 / 768 = 1.2656. The scale is therefore 1.2656, the picture shows
		// at 1296 x 972, and the offset is (-108, 474).
		float fit = Math.min((float) width / picture.getWidth(), (float) height / picture.getHeight());
		float cover = 2 * radius() / Math.min(picture.getWidth(), picture.getHeight());
		scale = Math.max(fit, cover);
		offsetX = (width - picture.getWidth() * scale) / 2;
		offsetY = (height - picture.getHeight() * scale) / 2;
		showPicture();
	}

	/**
	 * Keeps the window inside the picture, then shows the picture at its scale and offset.
	 */
	private void showPicture() {
		float r = radius();
		float cx = cropCanvas.getWidth() / 2f;
		float cy = cropCanvas.getHeight() / 2f;
		// The offset may go no further than cx - r, so the picture's edge stays at or before the
		// window's edge. It must be at least cx + r - scaled size, so the far edge still reaches
		// the window. In the example, offsetX stays within -270..54, and offsetY is held at 474
		// because the picture's height equals the window's diameter. If both bounds clash, min
		// wins and the left or top edge is kept.
		offsetX = Math.min(cx - r, Math.max(cx + r - picture.getWidth() * scale, offsetX));
		offsetY = Math.min(cy - r, Math.max(cy + r - picture.getHeight() * scale, offsetY));
		Matrix matrix = new Matrix();
		// The scale comes first, so the offset is in view pixels and is not scaled.
		matrix.postScale(scale, scale);
		matrix.postTranslate(offsetX, offsetY);
		pictureView.setImageMatrix(matrix);
	}

	/** Dragging on the canvas moves the picture under the window. */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				offsetX += event.getX() - lastX;
				offsetY += event.getY() - lastY;
				lastX = event.getX();
				lastY = event.getY();
				showPicture();
				break;
			default:
				break;
		}
		// Returning true for ACTION_DOWN makes the canvas receive the MOVE events that follow.
		return true;
	}

	/**
	 * Cuts the part of the picture inside the window into a round picture of the same pixels.
	 */
	private Bitmap cutCircle() {
		// The window is mapped into picture pixels. In the example this gives r = 486 / 1.2656 =
		// 384 and a centre of (512, 384), so the source is 128..896 x 0..768 and the output is 768
		// x 768.
		float r = radius() / scale;
		float cx = (cropCanvas.getWidth() / 2f - offsetX) / scale;
		float cy = (cropCanvas.getHeight() / 2f - offsetY) / scale;
		// The size is at least 1, because a bitmap can't be created with size 0.
		int size = Math.max(1, Math.round(2 * r));
		Bitmap cut = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cut);
		Path circle = new Path();
		circle.addCircle(size / 2f, size / 2f, size / 2f, Path.Direction.CW);
		// Pixels outside the circle stay transparent in ARGB_8888 and are kept when saved as PNG.
		canvas.clipPath(circle);
		Rect src = new Rect(Math.round(cx - r), Math.round(cy - r), Math.round(cx + r), Math.round(cy + r));
		canvas.drawBitmap(picture, src, new RectF(0, 0, size, size), new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		return cut;
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_save:
				Bitmap cut = cutCircle();
				File file = ImageUtils.saveBitmap(cut, CUT_FILE_NAME);
				// The cut is no longer needed once the save has returned, whether or not it
				// succeeded.
				cut.recycle();
				// A failed save keeps the screen open, so the user can confirm again.
				if (file == null) {
					ToastUtils.makeToast("图片保存失败，请重试");
					break;
				}
				Intent data = new Intent();
				data.putExtra("bitmap", file.getPath());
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

	@Override
	protected void onDestroy() {
		// picture is null when decoding failed, yet onDestroy still runs after that early finish.
		if (picture != null && !picture.isRecycled()) {
			picture.recycle();
		}
		super.onDestroy();
	}
}
