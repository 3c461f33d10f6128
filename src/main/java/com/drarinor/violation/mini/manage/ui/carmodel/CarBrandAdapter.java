/*
 * Binds brand rows for the indexed contact-style list, where each row shows the brand's logo and
 * name. On every data change the item list is handed to the index again before the list redraws.
 * The list passed in is the same object the activity clears and refills, so updates happen in
 * place.
 */
package com.drarinor.violation.mini.manage.ui.carmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.util.ImageUtils;
import com.drarinor.violation.mini.manage.widget.contactlist.ContactListAdapter;
import com.drarinor.violation.mini.manage.widget.contactlist.ContactListItem;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

public class CarBrandAdapter extends ContactListAdapter {

	private FinalBitmap imageLoader;
	private List<ContactListItem> brandItems;

	public CarBrandAdapter(Context context, int layoutId,
			List<ContactListItem> brandItems,FinalBitmap imageLoader) {
		super(context, layoutId, brandItems);
		this.imageLoader = imageLoader;
		this.brandItems = brandItems;
	}

	@Override
	public void bindView(View itemView, ContactListItem contactItem, int position) {
		View infoRowContainer = itemView
				.findViewById(R.id.infoRowContainer);
		TextView brandTextView = (TextView) infoRowContainer
				.findViewById(R.id.tv_brand);
		ImageView brandLogoView = (ImageView) infoRowContainer
				.findViewById(R.id.iv_brand_logo);
		String url = ((CarBrandItem)contactItem).getLogoUrl();
		// Without a URL the loader is skipped and the fallback image is set directly. With a URL,
		// FinalBitmap shows the loading bitmap until the download ends and the fallback bitmap if
		// it fails.
		if (!TextUtils.isEmpty(url)) {
			imageLoader.display(brandLogoView,
					url,
					ImageUtils.getRawBitmap(R.drawable.img_common_loading),
					ImageUtils.getRawBitmap(R.drawable.img_common_carmodel_other));
		} else {
			brandLogoView.setImageResource(R.drawable.img_common_carmodel_other);
		}
		// On a brand item getCityName returns the plain brand name, not the joined full brand.
		brandTextView.setText(((CarBrandItem)contactItem).getCityName());
	}

	@Override
	public void notifyDataSetChanged() {
		// The indexer is refreshed before the base notification so the section index matches the
		// new items when the list redraws.
		getIndexer().setItems(brandItems);
		super.notifyDataSetChanged();
	}

}
