/*
 * Single-choice list adapter for the driving-licence entries of a car. Each row shows a driver
 * name and a select button, and at most one entry is held as selected. A row click goes through
 * SimpleItemClickListener, which calls requireTelephoneBinding first. An entry without a confirmed
 * phone brings up a two-button dialog whose yes button opens the add/edit screen with this
 * adapter's car id, and only an entry with a confirmed phone becomes selected. The items list is
 * shared with the caller, not copied, and the list view is resized after every refresh.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.manager.AlertDialogManager;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.util.ScreenUtil;

import java.util.Comparator;
import java.util.List;

public class JiaShiZhengSimpleAdapter extends BaseAdapter {
	/**
	 * Also serves as the context for inflating rows, showing dialogs and starting the add/edit
	 * screen from AddJiaShiZhengListener.
	 */
	BaseActivity activity;
	List<JiaShiZheng> items;
	public static final String TAG = JiaShiZhengSimpleAdapter.class.getSimpleName();

	private ListView listView;

	/**
	 * Package-visible so SimpleItemClickListener can set it directly. Rows are matched to it by
	 * licence id, not by reference.
	 */
	JiaShiZheng selected;
	String carId = "";

	@Override
	public Object getItem(int i) {
		return getJiaShiZheng(i);
	}

	public JiaShiZhengSimpleAdapter(BaseActivity activity, ListView listView,
			List<JiaShiZheng> items, String carId) {
		this.activity = activity;
		this.items = items;
		this.listView = listView;
		this.carId = carId;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public JiaShiZheng getJiaShiZheng(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setItems(List<JiaShiZheng> items) {
		this.items = items;
	}

	public List<JiaShiZheng> getItems() {
		return items;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {
		SimpleViewHolder viewHolder = null;

		View view = arg1;
		if (arg1 == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.item_jia_shi_zheng_list_simple_adapter, null);
			viewHolder = new SimpleViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (SimpleViewHolder) view.getTag();
		}

		// On the first getView while nothing is selected, the first entry is pre-selected if it
		// has a cellphone; otherwise the selection stays empty until a click.
		if (items.size() > 0 && selected == null) {
			if (!TextUtils.isEmpty(items.get(0).getCellphone())) {
				selected = items.get(0);
			}
		}

		JiaShiZheng jiaShiZheng = items.get(position);
		viewHolder.driverNameView.setText(jiaShiZheng.getDriverName());

		// Matching by getJiaShiZhengId keeps a row marked when the list holds new objects for the
		// same licence.
		if (selected != null && jiaShiZheng.getJiaShiZhengId().equals(selected.getJiaShiZhengId())) {
			viewHolder.selectButton.setSelected(true);
		} else {
			viewHolder.selectButton.setSelected(false);
		}

		// The listener is bound on each call with the current position, since recycled views
		// change position.
		viewHolder.wholeItemLayout.setOnClickListener(new SimpleItemClickListener(this, position));

		return view;
	}


	/**
	 * 如果没有绑定手机，提示是否需要绑定
	 * @param jiaShiZheng
	 * @return 需要绑定为true，否则为false
	 */
	public boolean requireTelephoneBinding(final JiaShiZheng jiaShiZheng) {
		boolean required = true;
		// A null entry also shows the dialog, and its yes button then passes a null entry to the
		// add/edit screen.
		if (jiaShiZheng == null || !"1".equals(jiaShiZheng.getIsTelephoneCorrect())) {
			AlertDialogManager.showTwoButtonDialog(
					activity, "",
					"该驾照未绑定手机号码，是否马上绑定?", "否",
					"是", new DismissDialogListener(),
					new AddJiaShiZhengListener(this,
							jiaShiZheng));
		} else {
			required = false;
		}
		return required;
	}

	class SimpleViewHolder {
		private ImageButton selectButton;
		private TextView driverNameView;
		private LinearLayout wholeItemLayout;

		SimpleViewHolder(View view) {
			selectButton = (ImageButton) view.findViewById(R.id.ib_select);
			driverNameView= (TextView) view.findViewById(R.id.tv_driverName);
			wholeItemLayout = (LinearLayout) view.findViewById(R.id.ll_wholeItem);
		}
	}

	/**
	 * Looks only at the first argument: it returns 1 when that entry's cellphone is empty and -1
	 * otherwise, and never returns 0.
	 */
	public class CellphoneComparator implements Comparator {

		@Override
		public int compare(Object o1, Object o2) {
			return compareByCellphone((JiaShiZheng) o1, (JiaShiZheng) o2);
		}

		public int compareByCellphone(JiaShiZheng jiaShiZheng1,
									  JiaShiZheng jiaShiZheng2) {
			return TextUtils.isEmpty(jiaShiZheng1.getCellphone()) ? 1 : -1;
		}
	}

	public JiaShiZheng getSelectedJiaShiZheng() {
		return selected;
	}

	/**
	 * Null is ignored, so this method can change the selection but cannot clear it.
	 */
	public void setSelectedJiaShiZheng(JiaShiZheng jiaShiZheng) {
		if(jiaShiZheng != null)
			selected = jiaShiZheng;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		ScreenUtil.fitListViewHeight(listView);
	}
}
