/*
 * Feeds the pop-up model list as an expandable list. Each group is a map with a "brandType" string
 * and a "modelList" of CarModel, shown as a header with its models under it. On construction and
 * on every change, groups are sorted by the pinyin form of their type, each model list is sorted
 * by name, and a list of group titles is rebuilt. Headers read that title list, while child counts
 * and children read the group list at the same position.
 */
package com.drarinor.violation.mini.manage.ui.carmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.model.CarModel;
import com.drarinor.violation.mini.manage.util.ImageUtils;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CarModelAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Group titles in sorted-group order; a repeated or empty type falls to OTHER_BRAND_TYPE.
	 */
	private List<String> brandTypes;
	private List<Map<String, Object>> groups; // 品牌数据
	private FinalBitmap imageLoader;
	public static final String OTHER_BRAND_TYPE = "other";

	public CarModelAdapter(Context context,
			List<Map<String, Object>> groupsData,FinalBitmap imageloader) {
		this.groups = groupsData;
		this.context = context;
		this.imageLoader = imageloader;
		rebuildGroups();
	}
	
	

	/**
	 * Sorts the caller's list in place, so the activity's modelGroups is reordered as well. Every
	 * map must hold a list under "modelList" for the cast and sort to succeed.
	 */
	private void rebuildGroups() {
		Collections.sort(groups, new BrandTypeComparator());

		for (Map<String, Object> brandTypeModel : groups) {
			List<CarModel> modelList = (List<CarModel>) brandTypeModel
					.get("modelList");
			Collections.sort(modelList, new ModelNameComparator());
		}

		if (brandTypes == null) {
			brandTypes = new ArrayList<String>();
		}
		brandTypes.clear();
		for (Map<String, Object> group : groups) {
			String brandType = (String) group.get("brandType");
			// Example: for sorted types [A, A, ""] the titles become [A, other]. The second A is
			// already present and takes the else branch, adding other, and the empty type finds
			// other present and adds nothing.
			if (!TextUtils.isEmpty(brandType) && !brandTypes.contains(brandType)) {
				brandTypes.add(brandType);
			} else {
				if (!brandTypes.contains(OTHER_BRAND_TYPE)) {
					brandTypes.add(OTHER_BRAND_TYPE);
				}
			}
		}
	}

	@Override
	public int getGroupCount() {
		// The count comes from the title list, not from the group list.
		return brandTypes.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<CarModel> modelList = (List<CarModel>) groups.get(groupPosition)
				.get("modelList");
		return modelList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return brandTypes.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List<CarModel> modelList = (List<CarModel>) groups.get(groupPosition)
				.get("modelList");
		return modelList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_carmodel_adapter_cartbrandtype, null);
		}

		TextView tv_contacter = (TextView) view
				.findViewById(R.id.sectionTextView);
		tv_contacter.setText(getGroup(groupPosition).toString());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_carmodel_adapter_carmodel, null);
		}

		CarModel model = (CarModel) getChild(groupPosition, childPosition);

		TextView carModelTextView = (TextView) view
				.findViewById(R.id.tv_brand);
		ImageView carImageView = (ImageView) view
				.findViewById(R.id.iv_brand_logo);

		String url = model.getImgUrl();
		// Unlike the brand rows, no empty-URL check is made here; the URL goes to the loader as
		// is.
		imageLoader.display(carImageView,
				url,
				ImageUtils.getRawBitmap(R.drawable.img_common_loading),
				ImageUtils.getRawBitmap(R.drawable.img_common_carmodel_other));
		carModelTextView.setText(model.getModel());
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void notifyDataSetChanged() {
		// Sorting and titles are redone first so the redraw that follows sees the new order.
		rebuildGroups();
		super.notifyDataSetChanged();
	}

	class ModelNameComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			return compareModelNames((CarModel) lhs, (CarModel) rhs);
		}

		public int compareModelNames(CarModel lhs, CarModel rhs) {
			// Plain String comparison, so ordering follows char codes and a null model name
			// throws.
			return lhs.getModel().compareTo(rhs.getModel());
		}
	}

	class BrandTypeComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareBrandTypes((Map<String, Object>) lhs,
					(Map<String, Object>) rhs);
		}

		public int compareBrandTypes(Map<String, Object> lhs,
				Map<String, Object> rhs) {
			String s1 = (String) lhs.get("brandType");
			String s2 = (String) rhs.get("brandType");
			// Titles are compared by what PinyinConverter.getPinyin returns for each, not by the
			// raw strings.
			return com.drarinor.violation.mini.manage.widget.pinyin.PinyinConverter.getPinyin(s1).compareTo(
					com.drarinor.violation.mini.manage.widget.pinyin.PinyinConverter.getPinyin(s2));
		}
	}

}
