package com.drarinor.violation.mini.manage.widget.contactlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;

import java.util.List;

/**
 * Adapter of the indexed list. Each row is inflated from the given layout, which holds a
 * sectionTextView header above the row content; the header shows on the first row of each section.
 * Subclasses fill the row content in bindView.
 */
public abstract class ContactListAdapter extends ArrayAdapter<ContactListItem> implements SectionIndexer {

	private final int resource;
	private boolean loading = false;
	private ContactSortConstants indexer;

	public ContactListAdapter(Context context, int resource, List<ContactListItem> items) {
		super(context, resource, items);
		this.resource = resource;
		// The indexer reads this same list, so it must already be in section order for headers and
		// jumps to match.
		this.indexer = new ContactSortConstants(items);
	}

	/**
	 * Fills the row content for one item.
	 */
	public abstract void bindView(View itemView, ContactListItem item, int position);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		ContactListItem item = getItem(position);
		// A layout without sectionTextView gets no header.
		TextView sectionView = (TextView) view.findViewById(R.id.sectionTextView);
		if (sectionView != null) {
			// Section headers are left out while the list is loading.
			if (!loading && indexer.isFirstItemInSection(position)) {
				sectionView.setText(indexer.getSectionTitle(item.getDisplayName()));
				sectionView.setVisibility(View.VISIBLE);
			} else {
				sectionView.setVisibility(View.GONE);
			}
		}
		bindView(view, item, position);
		return view;
	}

	/**
	 * Takes effect on the next getView; rows already shown are not redrawn here.
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public ContactSortConstants getIndexer() {
		return indexer;
	}

	/**
	 * The letters on the index were read at setAdapter, so new sections show only after setAdapter
	 * again.
	 */
	public void setIndexer(ContactSortConstants indexer) {
		this.indexer = indexer;
	}

	@Override
	public Object[] getSections() {
		return indexer.getSections();
	}

	@Override
	public int getPositionForSection(int section) {
		return indexer.getPositionForSection(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return indexer.getSectionForPosition(position);
	}
}
