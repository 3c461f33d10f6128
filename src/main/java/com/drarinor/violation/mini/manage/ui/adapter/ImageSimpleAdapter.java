/*
 * SimpleAdapter that loads image-bound string values through a FinalBitmap, showing a loading
 * bitmap meanwhile and a failure bitmap on error, instead of SimpleAdapter's own resource or URI
 * handling.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.ImageUtils;

import net.tsz.afinal.FinalBitmap;

import java.util.List;
import java.util.Map;

/**
 * 给图片绑定图片资源的适配器
 */
public class ImageSimpleAdapter extends SimpleAdapter {

	private FinalBitmap imageLoader;
	/**
	 * The value -1 marks an unset drawable; the first setViewImage call swaps in the common
	 * loading and failure images.
	 */
	private int placeholderResId = -1;
	private int errorResId = -1;

	public ImageSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to, FinalBitmap imageLoader) {

		this(context, data, resource, from, to, imageLoader, -1, -1);

	}

	public ImageSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to, FinalBitmap imageLoader, int placeholderResId, int errorResId) {
		super(context, data, resource, from, to);
		this.imageLoader = imageLoader;
		this.placeholderResId = placeholderResId;
		this.errorResId = errorResId;
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		if (placeholderResId == -1) {
			placeholderResId = R.drawable.img_common_loading;
		}
		if (errorResId == -1) {
			errorResId = R.drawable.img_common_load_failed;
		}
		// An empty URL or a missing loader clears the ImageView.
		if (!TextUtils.isEmpty(value) && imageLoader != null) {
			// Both bitmaps are rebuilt from their resource ids on each call and passed as
			// placeholder and error image.
			imageLoader.display(
					v,
					value,
					ImageUtils.getResourceBitmap(placeholderResId),
					ImageUtils.getResourceBitmap(errorResId));
		} else {
			v.setImageDrawable(null);
		}
	}

}
