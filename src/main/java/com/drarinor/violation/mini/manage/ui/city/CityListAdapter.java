/*
 * Binds city rows and installs a CityIndexer over the same list the adapter shows, for section
 * lookup. Each row shows getCityName, and the GPS mark is shown or hidden only for a CityItem, by
 * its flag; other item types leave it as it is.
 */
package com.drarinor.violation.mini.manage.ui.city;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.widget.contactlist.ContactListAdapter;
import com.drarinor.violation.mini.manage.widget.contactlist.ContactListItem;

import java.util.List;

public class CityListAdapter extends ContactListAdapter {

	public CityListAdapter(Context context, int resource,
			List<ContactListItem> contactList) {
		super(context, resource, contactList);
		setIndexer(new CityIndexer(contactList));
	}

	@Override
	public void bindView(View parent, ContactListItem item,
			int position) {
		parent = parent.findViewById(R.id.infoRowContainer);
		((TextView) parent.findViewById(R.id.cityName)).setText(item
				.getCityName());
		if (item instanceof CityItem) {
			parent.findViewById(R.id.tv_gps_flag).setVisibility(
					((CityItem) item).getFlag() ? View.VISIBLE : View.GONE);
		}
	}
}
