/*
 * Runs a two-step car model picker: brands go into an indexed list, a tapped brand's models go
 * into a pop-up panel, and the picked model is returned to the caller as the result. Each load is
 * a background task chosen by id. A load reads the local store while the first stored record is at
 * most a day old, and otherwise queries through CarModelFactory. A failed load starts a fallback
 * task that reads only the local store, and the error text is kept for the toast or retry screen
 * that follows.
 */
package com.drarinor.violation.mini.manage.ui.carmodel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.test.BaseTaskActivity;
import com.drarinor.violation.mini.manage.base.test.NormalException;
import com.drarinor.violation.mini.manage.common.manager.TipManager;
import com.drarinor.violation.mini.manage.http.network.CarModelFactory;
import com.drarinor.violation.mini.manage.model.CarBrand;
import com.drarinor.violation.mini.manage.model.CarModel;
import com.drarinor.violation.mini.manage.model.manager.CarModelSelectManager;
import com.drarinor.violation.mini.manage.util.DateUtils;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.widget.contactlist.ContactListItem;
import com.drarinor.violation.mini.manage.widget.contactlist.ContactListViewImpl;
import com.drarinor.violation.mini.manage.widget.contactlist.IndexScroller;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CarModelSelectActivity extends BaseTaskActivity {

	/**
	 * Task ids passed to startTask and dispatched in runTask, onTaskSuccess and onTaskError.
	 */
	public final static int TASK_LOAD_BRANDS = 10;
	public final static int TASK_LOAD_MODELS = 11;

	/**
	 * Local-only loads, started only after the matching network load fails.
	 */
	public final static int TASK_LOAD_BRANDS_FALLBACK = 12;
	public final static int TASK_LOAD_MODELS_FALLBACK = 13;

	/**
	 * One day in milliseconds: 60*60*24*1000 = 86,400,000, which fits in an int.
	 */
	private final static int CACHE_EXPIRY_MS = 60 * 60 * 24 * 1000;

	private ContactListViewImpl contactListView;
	CarBrandAdapter brandAdapter;
	private RelativeLayout modelPanel;
	private ExpandableListView modelListView;
	CarModelAdapter modelAdapter;
	/**
	 * The brand adapter holds this same list, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<ContactListItem> brandItems = new ArrayList<ContactListItem>();
	private boolean isBrandListLoading = false;

	/**
	 * Also held by the model adapter, whose rebuild sorts it in place.
	 */
	private List<Map<String, Object>> modelGroups = new ArrayList<Map<String, Object>>();
	/**
	 * Optional id passed in by the caller and sent back with the result.
	 */
	private String carId;
	private FinalBitmap imageLoader;

	/**
	 * Message of the last failed task, shown later by a fallback result or the error toast. It
	 * keeps its old value when a task fails with a null exception.
	 */
	private String errorMessage;
	/**
	 * Set by BrandItemClickListener before the model task starts, so onTaskError can pass them to
	 * the fallback task.
	 */
	protected String selectedBrandId;
	protected String selectedBrandName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getResources().getString(
				R.string.activity_car_model_select);
		setTrackingInfo(this, title);
		setContentView(R.layout.activity_car_model_select);

		// 初始化界面
		TextView titleTextView = (TextView) findViewById(R.id.tv_title);
		titleTextView.setText(title);
		
		imageLoader = MainApplication.getBitmapUtils();
		
		Intent intent = getIntent();
		if (intent.hasExtra("carId")) {
			carId = intent.getStringExtra("carId");
		}
		// Views must be bound before adapters are attached to them, and adapters must exist before
		// the first load succeeds and notifies them.
		bindViews();
		setupAdapters();
		startTask(TASK_LOAD_BRANDS);
	}

	private void bindViews() {
		// 品牌列表
        contactListView = (ContactListViewImpl)findViewById(R.id.listview);
        // 车型列表
		modelPanel = (RelativeLayout) findViewById(R.id.rl_car_model);
		modelListView = (ExpandableListView) findViewById(R.id.elv_car_model);
	}

	private void setupAdapters() {
		// Brand list
		if (brandAdapter == null) {
			// Built only once; the null check keeps a second call from replacing the adapter and
			// its binding to brandItems.
			brandAdapter = new CarBrandAdapter(this,
					R.layout.item_carbrandselect_adapter_carbrand, brandItems,imageLoader);
			brandAdapter.setLoading(isBrandListLoading);
		}
       
        contactListView.setFastScrollEnabled(true);
        contactListView.setAdapter(brandAdapter);
        contactListView.getScroller().setShowMode(IndexScroller.IndexShowMode.ALWAYS);
        
        contactListView.setOnItemClickListener(new BrandItemClickListener(this));

		// Pop-up car model list
		if (modelAdapter == null) {
			modelAdapter = new CarModelAdapter(CarModelSelectActivity.this,
					modelGroups,imageLoader);
		}
		modelListView.setAdapter(modelAdapter);
		modelListView.setGroupIndicator(null);
		modelListView.setOnChildClickListener(new ModelChildClickListener(this));
		// A tap on the panel area itself hides the panel again.
		modelPanel.setOnClickListener(new HideModelPanelListener(this));
	}

	/**
	 * 返回用户在车型列表上选中的车型.
	 */
	void returnSelectedModel(CarModel selectedCarModel) {
		// Result code 1000 carries modelId and fullModel, plus carId only when one came in. The
		// activity then finishes, so both a model tap and the other-brand row end the picker here.
		String select_modelId = selectedCarModel.getModelId();
		String carModel = selectedCarModel.getFullModel();
		Intent intent2 = new Intent();

		if (!TextUtils.isEmpty(carId)) {
			intent2.putExtra("carId", carId);
		}
		intent2.putExtra("modelId", select_modelId);
		intent2.putExtra("fullModel", carModel);
		setResult(1000, intent2);
		finish();
	}

	private List<CarBrandItem> toBrandItems(List<CarBrand> brandList) {
		// 将CarBrand 转换为具体的ContactListItem
		List<CarBrandItem> brandItems = new ArrayList<CarBrandItem>();
		CarBrandItem brandItem;
		// Null entries are skipped, and the order of the rest is kept.
		for (CarBrand brand : brandList) {
			if (brand != null) {
			String id = brand.getBrandId();
			String name = brand.getBrand();
			String brandCode = brand.getBrandCode();
			String fullName = brand.getFullBrand();
			String logoUrl = brand.getLogoUrl();

				brandItem = new CarBrandItem(id, name, brandCode, fullName,
						logoUrl);
				brandItems.add(brandItem);
		}
		}
		return brandItems;
	}

	/**
	 * 显示/隐藏选中车型列表面板
	 */
	@SuppressLint("NewApi")
	void showModelPanel(boolean show) {

		if (show) {
			modelPanel.setVisibility(View.VISIBLE);
			Animation fadeInAnimation = AnimationUtils.loadAnimation(
					CarModelSelectActivity.this, R.anim.fade_in);
			modelPanel.setAnimation(fadeInAnimation);
			modelPanel.findViewById(R.id.ll_car_car_model).setAnimation(
					AnimationUtils.loadAnimation(this, R.anim.appear_right));
		} else {
			modelPanel.setAnimation(AnimationUtils.loadAnimation(this,
					R.anim.fade_out));
			modelPanel.findViewById(R.id.ll_car_car_model).setAnimation(
					AnimationUtils.loadAnimation(this, R.anim.disappear_right));
			modelPanel.setVisibility(View.GONE);
		}

		// 展开所有的品牌
		for (int i = modelAdapter.getGroupCount() - 1; i >= 0; i--) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				modelListView.expandGroup(i, true);
			} else {
				modelListView.expandGroup(i);
			}
		}
	}

	/**
	 * 判断是否需要更新数据
	 * 
	 * @return true 需要更新
	 */
	private boolean isCacheExpired(String brandName) {
		// A null or empty name checks the brand cache, and any other name checks that brand's
		// models. Only the first stored record's local timestamp is compared. Example: a record
		// stamped 25 hours ago gives 90,000,000 ms, above 86,400,000, so the cache counts as
		// expired.
		if (TextUtils.isEmpty(brandName)) {
			List<CarBrand> carBrandsDB = CarModelSelectManager.getCarBrands();
			if (carBrandsDB == null || carBrandsDB.size() == 0) {
				return true;
			}
			Date curDate = new Date();
			Date brandDate = DateUtils.parseDate(carBrandsDB.get(0)
					.getTimeStampLocal(), DateUtils.DATE_TIME_FORMAT);
			long lTime = curDate.getTime() - brandDate.getTime();
			if (lTime > CACHE_EXPIRY_MS) {
				return true;
			}
		} else {
			List<CarModel> carModelMapList = CarModelSelectManager
					.getCarModelsByBrand(brandName);

			if (carModelMapList == null || carModelMapList.size() == 0) {
				return true;
			}
			Date curDate = new Date();
			Date brandDate = DateUtils.parseDate(carModelMapList.get(0)
					.getTimeStampLocal(), DateUtils.DATE_TIME_FORMAT);
			long lTime = curDate.getTime() - brandDate.getTime();
			if (lTime > CACHE_EXPIRY_MS) {
				return true;
			}
		}
		return false;
	}


	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			// Back first closes the model panel when it is open, and leaves the activity only when
			// the panel is hidden.
			if (modelPanel.getVisibility() == View.VISIBLE) {
				showModelPanel(false);
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The shared image loader is resumed and paused along with the activity.
		imageLoader.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		imageLoader.onPause();
	}

	@Override
	public boolean handleBackKey(KeyEvent event) {
		// Same rule for the back key; returning true consumes the event.
		if (modelPanel.getVisibility() == View.VISIBLE) {
			showModelPanel(false);
			return true;
		}
		return super.handleBackKey(event);
	}

	@Override
	protected Object runTask(int taskId, Object[] params)
			throws NormalException {
		Object result = null;
		switch (taskId) {
		case TASK_LOAD_BRANDS:
			// Null selects the brand-cache check. An expired cache queries with the newest server
			// timestamp stored locally; a fresh one reads the store directly.
			if (isCacheExpired(null)) {
				result = CarModelFactory.queryCarBrands(CarModelSelectManager
						.getBrandMaxTimeStampServerStr());
			} else {
				result = CarModelSelectManager.getCarBrands();
			}
			break;
		case TASK_LOAD_MODELS:
			String brandId = (String) params[0];
			String brandName = (String) params[1];
			// params are {brandId, brandName}. The cache is checked and grouped by name, while the
			// query also receives the id.
			if (isCacheExpired(brandName)) {
				String modelBrandMaxTimeStamp = CarModelSelectManager
						.getModelMaxTimeStampServerStr(brandName);
				result = CarModelFactory.queryCarModels(brandId, brandName,
						modelBrandMaxTimeStamp);
			} else {
				result = CarModelSelectManager
						.getCarModelsByBrandGrouped(brandName);
			}
			break;
		case TASK_LOAD_BRANDS_FALLBACK:
			result = CarModelSelectManager.getCarBrands();
			break;
		case TASK_LOAD_MODELS_FALLBACK:
			// Only params[1] is read here. The error path passes {selectedBrandId,
			// selectedBrandName}, so it groups by the brand name.
			result = CarModelSelectManager
					.getCarModelsByBrandGrouped((String) params[1]);
			break;
		default:
			result = super.runTask(taskId, params);
			break;
		}
		return result;
	}

	@Override
	protected void onTaskSuccess(int taskId, Object result)
			throws NormalException {
		super.onTaskSuccess(taskId, result);

		switch (taskId) {
		case TASK_LOAD_BRANDS:
			// 更新品牌列表
			List<CarBrand> brands = (List<CarBrand>) result;
			// result is the brand list from either the query or the store, as chosen in runTask.
			brandItems.clear();
			brandItems.addAll(toBrandItems(brands));
			brandAdapter.notifyDataSetChanged();
			break;
		case TASK_LOAD_MODELS:
			// 显示选中品牌下的车型信息
			List<Map<String, Object>> carModelMapList = (List<Map<String, Object>>) result;
			// result is a list of group maps, which the adapter re-sorts during
			// notifyDataSetChanged. The panel opens only when there is at least one group;
			// otherwise a toast reports that the brand has no models.
			modelGroups.clear();
			modelGroups.addAll(carModelMapList);
			modelAdapter.notifyDataSetChanged();

			if (modelGroups.size() > 0) {
				showModelPanel(true);
			} else {
				ToastUtils.makeToast("当前品牌暂无车型数据收录");
			}

			break;
		case TASK_LOAD_BRANDS_FALLBACK:
			// 更新品牌为本地数据
			List<CarBrand> carBrands = (List<CarBrand>) result;
			// With no local brands, a retry tip covers the screen, placed using the title bar's
			// measured height. Closing it restarts the network brand load.
			if (carBrands.size() == 0) {
				// 本地无品牌信息，调用接口失败提示，之后点击重试
				TipManager.showExtraUi(CarModelSelectActivity.this, 
						findViewById(R.id.in_title).getMeasuredHeight(),
						R.drawable.icon_found_no_network, errorMessage, null,
						getString(R.string.retry),
						new RetryBrandsListener(CarModelSelectActivity.this))
						.setBackgroundColor(getResources().getColor(
								android.R.color.white));
			} else {
				// Toast，继续操作
				ToastUtils.makeToast(errorMessage);
				brandItems.clear();
				brandItems.addAll(toBrandItems(carBrands));
				brandAdapter.notifyDataSetChanged();
			}
			break;
		case TASK_LOAD_MODELS_FALLBACK:
			List<Map<String, Object>> carModelGroupsLocal = (List<Map<String, Object>>) result;
			// Local groups are shown only when some exist, but the error toast appears in both
			// cases.
			if (carModelGroupsLocal.size() > 0) {
				modelGroups.clear();
				modelGroups.addAll(carModelGroupsLocal);
				modelAdapter.notifyDataSetChanged();
				showModelPanel(true);
			}
			// Toast提示出错信息
			ToastUtils.makeToast(errorMessage);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onTaskError(int taskId, Exception exception) {
		if (exception != null) {
			// 错误
			errorMessage = exception.getMessage();
		}
		// Only the two network loads get a fallback. A failed fallback or any other task only
		// shows the toast, so fallbacks never chain.
		if (taskId == TASK_LOAD_BRANDS) {
			// 更新品牌列表信息
			startTask(TASK_LOAD_BRANDS_FALLBACK);
		} else if (taskId == TASK_LOAD_MODELS) {
			// 显示选中品牌下的车型信息
			startTask(TASK_LOAD_MODELS_FALLBACK, selectedBrandId, selectedBrandName);
		} else {
			// 其他错误
			ToastUtils.makeToast(errorMessage);
		}
	}

}
