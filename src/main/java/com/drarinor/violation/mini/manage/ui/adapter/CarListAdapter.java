/*
 * Shows the car list from a shared list of maps, one map per row, keyed by strings such as car_id,
 * car_number and is_car_correct. getView reuses one CarViewHolder per row view, refreshes its
 * position and the position tags on the clickable views, then binds the row's map. The holder owns
 * the click wiring: the listener classes read the position tag or holder.position and call back
 * into onCarClick or openEditCar, which start screens with fixed request codes. A list with a
 * single entry counts as having no cars, and an empty map becomes the add-car row.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.storage.UmengConfig;
import com.drarinor.violation.mini.manage.common.manager.TipManager;
import com.drarinor.violation.mini.manage.model.CarModel;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.ui.activity.EditCarActivity;
import com.drarinor.violation.mini.manage.ui.activity.MainActivity;
import com.drarinor.violation.mini.manage.ui.activity.ViolationListActivity;
import com.drarinor.violation.mini.manage.util.ImageUtils;
import com.drarinor.violation.mini.manage.util.ScreenUtil;
import com.drarinor.violation.mini.manage.widget.BadgeView;

import net.tsz.afinal.FinalBitmap;

import java.util.List;
import java.util.Map;

public class CarListAdapter extends BaseAdapter {

	/**
	 * Loads remote car logos into the logo views.
	 */
	private FinalBitmap imageLoader;
	/**
	 * Shared with the listener classes through the holder's owner field, which read it by position
	 * at click time, so it must stay in step with what the list shows.
	 */
	List<Map<String, Object>> cars;
	MainActivity activity;
	/**
	 * When true, rows for correct cars get a progress bar over the tag area; it starts true.
	 */
	private boolean showProgress = true;

	public CarListAdapter(MainActivity activity,
			List<Map<String, Object>> cars, FinalBitmap imageLoader) {
		this.activity = activity;
		this.cars = cars;
		this.imageLoader = imageLoader;
	}

	/**
	 * 设置是否需要显示实时更新进度条
	 */
	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
		// Rebinds the visible rows so the new flag takes effect at once.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cars.size();
	}

	@Override
	public Object getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_tab1_fragment_adapter_car_list, null);
			// The position and tags are refreshed on every bind, so a recycled view follows the
			// row it currently shows.
			holder = new CarViewHolder(convertView, position);
			convertView.setTag(holder);
		} else {
			holder = (CarViewHolder) convertView.getTag();
		}

		holder.position = position;
		holder.carTag.setTag(position);
		holder.hasCarLayout.setTag(position);
		holder.carLogo.setTag(position);

		// 绑定车辆信息
		holder.bindCar(cars.get(position));

		return convertView;
	}

	/**
	 * Caches the row's views and holds the click targets. position is the row this holder
	 * currently shows.
	 */
	class CarViewHolder {
		// 外部Adapter，供监听器使用
		final CarListAdapter owner = CarListAdapter.this;

		// 两个Layout
		LinearLayout hasCarLayout; // 有车的
		/**
		 * Shown alone when the list holds no car; tapping it opens the add-car screen.
		 */
		LinearLayout noCarLayout; // 没有车的

		// 有车的需要的元素
		ImageView carLogo;
		TextView carNumber;
		TextView carTag;
		TextView carLimit;
		TextView violationCount;
		/**
		 * Drawn on the tv_violation view; its text is always cleared, so it only shows or hides.
		 */
		BadgeView violationLabel;
		TextView scoreDeduct;
		TextView fine;

		// 没有车
		Button addCarButton;

		/**
		 * Created once per holder and attached again over the tag area on each bind of a correct
		 * car while showProgress is set.
		 */
		ProgressBar progressBar;
		/**
		 * Cached after the first attach and reused on later binds.
		 */
		FrameLayout.LayoutParams progressParams;

		// 车的位置
		int position = 0;

		public CarViewHolder(View view, int position) {
			this.position = position;

			// bind所有的View
			bindViews(view);

			// 设置监听器
			setListeners();
		}

		/**
		 * bind
		 */
		private void bindViews(View view) {
			// 两个Layout
			hasCarLayout = (LinearLayout) view.findViewById(R.id.ll_has_car);
			noCarLayout = (LinearLayout) view
					.findViewById(R.id.ll_add_car_no_car);

			// 有车的需要的元素
			carLogo = (ImageView) view.findViewById(R.id.iv_car_logo);
			carNumber = (TextView) view.findViewById(R.id.tv_car_number);
			carTag = (TextView) view.findViewById(R.id.tv_car_tag);
			carLimit = (TextView) view.findViewById(R.id.tv_car_limit);
			violationCount = (TextView) view
					.findViewById(R.id.tv_violation_count);

			TextView violationView = (TextView) view
					.findViewById(R.id.tv_violation);
			// The badge is attached to the violation text view and starts hidden.
			violationLabel = new BadgeView(activity);
			violationLabel.setTargetView(violationView);
			updateViolationLabel(false);

			scoreDeduct = (TextView) view.findViewById(R.id.tv_score_deduct);
			fine = (TextView) view.findViewById(R.id.tv_fine);

			// 没有车
			addCarButton = (Button) view.findViewById(R.id.btn_add_car);

			// ProgressBar
			progressBar = new ProgressBar(activity);
		}

		/**
		 * 设置各种监听
		 */
		private void setListeners() {

			// These are the first tags; getView overwrites them on every bind. The logo gets its
			// listener later, in bindCar, because the listener type depends on the car model.
			carTag.setTag(position);
			hasCarLayout.setTag(position);
			carLogo.setTag(position);

			// 各种点击监听器
			CarItemClickListener itemListener = new CarItemClickListener(this);

			hasCarLayout.setOnClickListener(itemListener);
			carTag.setOnClickListener(itemListener);
			carLimit.setOnClickListener(itemListener);
			// Both add-car views share one listener, which treats their two ids alike.
			noCarLayout.setOnClickListener(itemListener);
			addCarButton.setOnClickListener(itemListener);
		}

		void openEditCar(int position) {
			String carId = (String) cars.get(position).get("car_id");
			// An empty or missing car_id starts nothing.
			if (!TextUtils.isEmpty(carId)) {
				Intent intent = new Intent(activity, EditCarActivity.class);
				intent.putExtra("carId", carId);
				// The result comes back under request code 102.
				activity.startActivityForResult(
						intent,
						102);
			}
		}

		/**
		 * 车辆信息正确时进入违章列表，否则进入编辑车辆
		 */
		final void onCarClick(int position) {
			// Read at click time, so the current list content decides which screen opens.
			Map<String, Object> car = cars.get(position);

			if (car != null) {
				// The map must hold a Boolean under is_car_correct; a missing value fails on
				// unboxing.
				boolean isCarCorrect = (Boolean) car.get("is_car_correct");
				if (isCarCorrect) {
					// 记录用户在车辆列表点击进入违章列表
					UmengConfig.trackEventById(
							R.string.umeng_event_violation_list_from_car_list);
					String carId = (String) car.get("car_id");
					String carNumber = (String) car.get("car_number");
					// The tracking event above is recorded even when car_id is empty and no screen
					// opens.
					if (!TextUtils.isEmpty(carId)) {
						Intent intent = new Intent(activity,
								ViolationListActivity.class);
						intent.putExtra("carId", carId);
						intent.putExtra("carNumber", carNumber);
						// The result comes back under request code 118.
						activity.startActivityForResult(
								intent,
								118);
					}
				} else {
					openEditCar(position);
				}
			}
		}

		/**
		 * 更新违章Label
		 * 
		 * @param show
		 *            true:显示
		 */
		public void updateViolationLabel(boolean show) {
			// Clearing the text on each call leaves show to decide only whether the empty badge
			// hides.
			violationLabel.setHideOnNull(!show);
			violationLabel.setText("");
		}

		/**
		 * 将car的数据显示到对应的View上
		 */
		public void bindCar(Map<String, Object> car) {
			// This is checked before the map, so with a single entry the map's content is ignored.
			if (cars.size() == 1) { // 如果不存在车辆，只显示添加车辆的布局
				hasCarLayout.setVisibility(View.GONE);
				noCarLayout.setVisibility(View.VISIBLE);
				addCarButton.setVisibility(View.GONE);
			} else {
				if (car == null || car.size() == 0) { // 空项：只显示添加按钮
					hasCarLayout.setVisibility(View.GONE);
					noCarLayout.setVisibility(View.GONE);
					addCarButton.setVisibility(View.VISIBLE);
				} else {
					hasCarLayout.setVisibility(View.VISIBLE);
					noCarLayout.setVisibility(View.GONE);
					addCarButton.setVisibility(View.GONE);

					// 设置车型
					CarModel carModel = (CarModel) car.get("carModel");
					// A model id of -1 counts as no model: the local unknown logo shows, and a tap
					// opens model selection instead of the car.
					if (carModel != null
							&& !"-1".equals(carModel.getModelId())) {
						// 从服务器获取车标
						imageLoader.display(carLogo, carModel.getLogoUrl(),
								ImageUtils.getRawBitmap(R.drawable.img_common_loading),
								ImageUtils.getRawBitmap(R.drawable.img_common_carmodel_other));
						// The logo listener is replaced on every bind, so a recycled view never
						// keeps the previous car's target.
						carLogo
								.setOnClickListener(new CarLogoClickListener(
										this));
					} else { // 加载本地车标
						carLogo.setImageResource(R.drawable.img_common_carmodel_unknown);
						carLogo.setOnClickListener(new CarModelClickListener(
								this));
					}
					// 设置车号
					carNumber.setText(Car.getCarNumberForDisp((String) car
							.get("car_number")));
					// 设置Tag
					boolean isCarCorrect = (Boolean) car.get("is_car_correct");
					// The tag shows only for cars whose data is not correct; tapping it opens the
					// edit screen.
					if (isCarCorrect) {
						carTag.setVisibility(View.GONE);
					} else {
						carTag.setVisibility(View.VISIBLE);
					}

					// The limit text is always hidden here.
					carLimit.setVisibility(View.GONE);

					// 设置违章计数
					violationCount.setText(isCarCorrect ? (car
							.get("violationCount") + "") : "-");

					// isHasNew is read only for correct cars, because the && stops earlier for the
					// rest; incorrect cars show dashes for count, points and fine.
					updateViolationLabel(isCarCorrect
							&& (Boolean) car.get("isHasNew"));

					scoreDeduct
							.setText(isCarCorrect ? (car.get("scoreDeduct") + "")
									: "-");

					// 设置罚款
					String finestr = activity.getString(
							R.string.money_format, car.get("fine") + "");
					// The fine string is formatted for every car but shown only for correct ones.
					fine.setText(isCarCorrect ? finestr : "-");

					// Incorrect cars, and any car while showProgress is false, take the else
					// branch and lose any overlay left by an earlier bind of this view.
					if (isCarCorrect && showProgress) {
						// 添加进度条
						TipManager.attachOverlayView(carTag, progressBar);
						// Layout params are read only after attachOverlayView, because the bar has
						// none until it is added to a parent; the cast assumes that parent gives
						// FrameLayout params.
						if (progressParams == null) {
							progressParams = (FrameLayout.LayoutParams) progressBar
									.getLayoutParams();
							progressParams.gravity = Gravity.CENTER_VERTICAL;
							// The bar is 16 dp square and centred vertically.
							int size = ScreenUtil.dpToPx(
									activity,
									16.0F);
							progressParams.width = size;
							progressParams.height = size;
						}
						progressBar.setLayoutParams(progressParams);
					} else {
						// The overlay is removed from the parent of the tag view.
						TipManager.removeOverlay((ViewGroup) carTag
								.getParent());
					}
				}
			}
		}
	}
}
