/*
 * Lets the user pick a city and hands the name back to the starting screen. setupList builds the
 * list from CityData using the 'city' extra and the stored GPS city, sorts it and copies it into
 * filteredItems, which the adapter shows. Typing re-filters that same list in place, and a tap
 * calls setResultCity, which returns result code 1008 with the name under the 'city' extra and
 * finishes.
 */
package com.drarinor.violation.mini.manage.ui.city;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.EditTextCheckable;
import com.drarinor.violation.mini.manage.widget.contactlist.ContactItemComparator;
import com.drarinor.violation.mini.manage.widget.contactlist.ContactListItem;
import com.drarinor.violation.mini.manage.widget.contactlist.ContactListViewImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CityListActivity extends BaseActivity {
	private static final String TAG = CityListActivity.class.getSimpleName();
	ContactListViewImpl listView;
	private EditTextCheckable keywordInput;
	private CityListAdapter adapter;
	private View rootView;
	/**
	 * Full sorted list; it is only assigned in setupList, and every filter starts from it.
	 */
	List<ContactListItem> cityItems;
	/**
	 * Shared with CityListAdapter, so it is changed in place rather than reassigned.
	 */
	List<ContactListItem> filteredItems;

	String locateCity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String title = getResources().getString(R.string.activity_city_list);
		setTrackingInfo(this, title);

		rootView = LayoutInflater.from(this).inflate(
				R.layout.activity_citylist, null);
		setContentView(rootView);

		((TextView) findViewById(R.id.tv_title)).setText(title);
		findViewById(R.id.btn_save).setVisibility(View.GONE);

		setupList();
		// The keyboard is hidden at start; ADJUST_RESIZE shrinks the layout when it opens, which
		// LayoutChangeListener detects to hide the fast-scroll bar.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}

	private void setupList() {
		locateCity = SPManager.getLocation(SPManager.LocateType.GPS);

		Intent intent = getIntent();
		// With no 'city' extra an empty name is passed, so no locate entry is added.
		cityItems = CityData.buildCityList(
				intent.hasExtra("city") ? intent.getStringExtra("city") : "",
				locateCity);
		Collections.sort(cityItems, new ContactItemComparator());

		filteredItems = new ArrayList<>();
		filteredItems.addAll(cityItems);

		adapter = new CityListAdapter(this, R.layout.item_citylist_adapter,
				filteredItems);
		listView = (ContactListViewImpl) findViewById(R.id.listview);
		listView.setFastScrollEnabled(true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CityItemClickListener(this));

		keywordInput = (EditTextCheckable) findViewById(R.id.et_keyword);
		keywordInput.setOnTextChangedListener(new KeywordChangeListener(this));
		keywordInput.setOnEditorActionListener(new EditorActionListener(this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	final void setResultCity(String cityName) {
		Intent data = new Intent();
		data.putExtra("city", cityName);
		setResult(1008, data);
		finish();
	}

	final List<ContactListItem> filterCities(String keyword) {
		filteredItems.clear();
		// A blank keyword restores the full list.
		if (TextUtils.isEmpty(keyword.trim())) {
			filteredItems.addAll(cityItems);
		} else {
			try {
				// The keyword is used as a case-insensitive regular expression, and find() matches
				// it anywhere in the item's joined fields, so 'bei' hits the pinyin beijing and
				// '010' hits an area code.
				Pattern pattern = Pattern.compile(keyword,
						Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
				for (int i = 0; i < cityItems.size(); i++) {
					CityItem item = (CityItem) cityItems.get(i);
					StringBuffer buffer = new StringBuffer();
					buffer.append(item.getCityName())
							.append(item.getFullName())
							.append(item.getDisplayName())
							.append(item.getCityCode())
							.append(item.getNickName())
							.append(item.getAreaCode());

					if (pattern.matcher(buffer.toString()).find()) {
						filteredItems.add(item);
					}
				}
			} catch (PatternSyntaxException e) {
				// An invalid pattern such as '(' shows a hint and falls back to the full list.
				ToastUtils.makeToast("请输入符合正则表达式语法的关键字");
				filteredItems.addAll(cityItems);
			}
		}
		// The adapter holds filteredItems itself, so notifying it is enough to redraw.
		Collections.sort(filteredItems, new ContactItemComparator());
		adapter.notifyDataSetChanged();
		return filteredItems;
	}

	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();
		// addOnLayoutChangeListener exists only from API 11, hence the version check and the
		// NewApi suppression.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			rootView.addOnLayoutChangeListener(new LayoutChangeListener(this));
		}
	}

}
