package com.drarinor.violation.mini.manage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Crop area of the avatar screen: the image fitted into the view and centred, with everything
 * outside the round crop window darkened and the window outlined.
 */
public class CropCanvas extends View {

	private Bitmap bitmap;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public CropCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Keeps its own copy, so the caller may recycle the bitmap afterwards; null clears the image.
	 */
	public void setBitmap(Bitmap source) {
		if (bitmap != null) {
			// Only the copy made here is recycled, never the caller's bitmap.
			bitmap.recycle();
		}
		bitmap = source == null ? null : source.copy(Bitmap.Config.ARGB_8888, false);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Before layout the size is zero and there is nothing to fit into.
		if (width == 0 || height == 0) {
			return;
		}
		if (bitmap != null) {
			// The smaller ratio fits the whole image. A 400x200 image in a 300x300 view scales by
			// 0.75 to 300x150, with 75px above and below.
			float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
			float w = bitmap.getWidth() * scale;
			float h = bitmap.getHeight() * scale;
			RectF dst = new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
			canvas.drawBitmap(bitmap, null, dst, paint);
		}
		// The crop window is the largest circle that fits, less a small margin.
		float radius = Math.min(width, height) * 0.45f;
		Path mask = new Path();
		// EVEN_ODD leaves the circle inside the rectangle unfilled, so only the outside darkens.
		mask.setFillType(Path.FillType.EVEN_ODD);
		mask.addRect(0, 0, width, height, Path.Direction.CW);
		mask.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(128, 0, 0, 0));
		canvas.drawPath(mask, paint);
		paint.setStyle(Paint.Style.STROKE);
		// A 2dp stroke.
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(width / 2f, height / 2f, radius, paint);
	}
}
