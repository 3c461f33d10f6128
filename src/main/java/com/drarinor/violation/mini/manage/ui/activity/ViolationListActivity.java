/*
 * Shows one car's traffic violations in a pull-to-refresh list split into four status tabs, lets
 * the user select pending ones, and checks the car's JiaShiZheng and XingShiZheng before opening
 * the order confirmation screen. onCreate binds the views, reads the car id from the Intent and
 * fills the list from the cached database result. LoadCarTask then resolves the Car, first locally
 * and otherwise from the network car list, and starts LoadViolationsTask. Every refill goes
 * through updateViolations, which replaces the master violations list and calls switchTab to copy
 * the current tab's filtered, sorted subset into the adapter's list. The loading, networkError and
 * queryFailed flags are shared between the background tasks and the UI code; they decide whether a
 * new load may start and which empty view is shown.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.storage.UmengConfig;
import com.drarinor.violation.mini.manage.common.Constants;
import com.drarinor.violation.mini.manage.common.manager.AlertDialogManager;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.http.network.CarNetManager;
import com.drarinor.violation.mini.manage.http.network.ViolationNetManager;
import com.drarinor.violation.mini.manage.model.ViolationResult;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.model.manager.ViolationResultManager;
import com.drarinor.violation.mini.manage.ui.activity.drivinglicence.JiaShiZhengDetailActivity;
import com.drarinor.violation.mini.manage.ui.adapter.ViolationListAdapter2;
import com.drarinor.violation.mini.manage.util.AppUtils;
import com.drarinor.violation.mini.manage.util.DateUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The activity is its own click listener: every clickable view wired in bindViews reaches onClick,
 * which dispatches on the view id.
 */
public class ViolationListActivity extends BaseActivity implements View.OnClickListener{
	private PullToRefreshListView pullRefreshList;
	private TextView allTabText;
	private TextView prepareHandleTabText;
	private TextView handlingTabText;
	private TextView historyTabText;
	private RelativeLayout allTabLayout;
	private RelativeLayout prepareHandleTabLayout;
	private RelativeLayout handlingTabLayout;
	private RelativeLayout historyTabLayout;
	private TextView emptyTextView;
	private TextView emptySubTextView;
	private Button payButton;
	private ImageButton backButton;
	private ImageButton editCarButton;
	private ImageButton selectAllButton;
	private ImageView allTabLine;
	private ImageView prepareHandleTabLine;
	private ImageView handlingTabLine;
	private ImageView historyTabLine;
	private View headView;
	private ListView listView;
	private LinearLayout bottomLayout;
	/**全选布局 */
	private LinearLayout selectAllLayout; 

	/**
	 * Required Intent extra. It keys the cached ViolationResult, the Car lookup and every screen
	 * started from here.
	 */
	private String carId;
	private String carNumber;
	/**
	 * Master list of every violation for the car, whatever its status. The adapter holds only the
	 * current tab's subset, so status filters and the selection summary read this list, not the
	 * adapter's.
	 */
	List<Violation> violations = new ArrayList<Violation>();
	private ViolationListAdapter2 adapter;
	private Car car;
	private JiaShiZheng jiaShiZheng;
	private ImageView addJiaShiZhengIcon;
	private ImageView addXingShiZhengIcon;
	private TextView carNumberText;
	private TextView chooseKoufenText;
	private TextView jiaShiZhengText;
	private TextView xingShiZhengText;
	private TextView totalFineText;
	private BaseActivity activity = this;
	private boolean isFromAddCar = false;
	/**
	 * When true, LoadCarTask starts a MODE_FORCE load instead of MODE_AUTO.
	 */
	private boolean isPush=false;//标志是否由push通知跳转过来
	
	/**标记活动是否需要头布局*/
	boolean headViewEnabled = true;
	/**加载中的标记*/
	volatile boolean loading = false;
	/**是否从服务器获取违章失败*/
    private volatile boolean queryFailed = false;
    /**
     * Set together with queryFailed from the result code in LoadViolationsTask.onPostExecute.
     * While either is true, the tab loaders keep the error empty view instead of swapping in their
     * "no violations" text.
     */
    private volatile boolean networkError = false;
    /**
     * Callback handed to the adapter; onClick also fires it after select-all so the summary
     * follows the new selection.
     */
    public interface SelectionListener
    {
    	void onSelectionChanged();
    }
    boolean initialized = true;
	/**
	 * Picks the empty-view icon: the four NO_* values share one image, and NETWORK_ERROR and
	 * QUERY_FAIL share another.
	 */
	private static enum EMPTY_TYPE
	{
		NETWORK_ERROR,
		NO_ALL_VIOLATIONS,
		NO_PREPARED_HANDLE_VIOLATIONS,
		NO_HANDLING_VIOLATIONS,
		NO_HISTORY_VIOLATIONS,
		QUERY_FAIL
	}
	enum TabType
	{
		ALL, PREPARE_HANDLE, HANDLING, HISTORY;
	}
	private static final String TAG = ViolationListActivity.class.getSimpleName();
	private Button emptyActionButton;
	private View emptyView;
	private ImageView emptyIcon;
	private TextView headPrepareHandleText;
	/**
	 * Updated inside each load*Tab method, so updateViolations can re-render whichever tab was
	 * last shown after a refill.
	 */
	private TabType currentTab = TabType.ALL;

	/**
	 * The order matters. Views must be bound before readIntentExtras builds the adapter, and
	 * LoadCarTask starts only if readIntentExtras did not already finish for a missing carId.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTrackingInfo(this, getResources().getString(R.string.activity_query_violations));
		setContentView(R.layout.activity_violation_list);
		bindViews();
		readIntentExtras();
		if (!isFinishing())
			new LoadCarTask().execute();
	}
	
	/**
	 * Field initializers run at construction, so this is non-null when readIntentExtras passes it
	 * to the adapter, even though it is declared below onCreate.
	 */
	SelectionListener selectionListener = new ViolationListRefreshListener(this);
	
	/**
	 * 刷新行驶证状态
	 */
	private void refreshXingShiZhengStatus()
	{
		// Assumes car is non-null. The callers are LoadCarTask after its null check and
		// onActivityResult after it reloads the car.
		if(car.isBindXingShiZheng())
		{
			addXingShiZhengIcon.setImageResource(R.drawable.img_iv_activity_violation_list_zheng_jian);
			xingShiZhengText.setText(MainApplication.getString2(R.string.activity_violation_list_has_approve));
		}
		else
		{
			addXingShiZhengIcon.setImageResource(R.drawable.img_iv_activity_violation_list_zheng_jian_red_add);
			xingShiZhengText.setText(MainApplication.getString2(R.string.activity_violation_list_add_xing_shi_zheng));
		}
	}
	/**
	 * 刷新驾驶证状态
	 */
	private void refreshJiaShiZhengStatus()
	{
		// Caches the JiaShiZheng in the field that the pay checks read. The driver name shows only
		// when the car reports it bound and the object is non-null; otherwise the red add icon and
		// prompt show.
		jiaShiZheng = car.getJiaShiZheng();
		if(car.isBindJiaShiZheng() && jiaShiZheng != null){
			addJiaShiZhengIcon.setImageResource(R.drawable.img_iv_activity_violation_list_zheng_jian);
			jiaShiZhengText.setText(jiaShiZheng.getDriverName());
		}
		else
		{
			addJiaShiZhengIcon.setImageResource(R.drawable.img_iv_activity_violation_list_zheng_jian_red_add);
			jiaShiZhengText.setText(MainApplication.getString2(R.string.activity_violation_list_add_jia_shi_zheng));
		}
	}
	
	
	/**
	 * listView is the ListView inside the pull-to-refresh wrapper; the adapter, the header and the
	 * empty view all attach to it.
	 */
	private void bindViews() {
		payButton = (Button) findViewById(R.id.btn_pay);
		selectAllButton = (ImageButton) findViewById(R.id.ib_selectAll);
		backButton = (ImageButton) findViewById(R.id.ib_back);
		editCarButton = (ImageButton) findViewById(R.id.ib_editCar);
		allTabLine = (ImageView) findViewById(R.id.iv_allTabLine);
		handlingTabLine =(ImageView) findViewById(R.id.iv_handlingTabLine);
		historyTabLine = (ImageView) findViewById(R.id.iv_historyTabLine);
		prepareHandleTabLine = (ImageView) findViewById(R.id.iv_prepareHandleTabLine);
		addJiaShiZhengIcon = (ImageView) findViewById(R.id.iv_addJiaShiZheng);
		addXingShiZhengIcon = (ImageView) findViewById(R.id.iv_addXingShiZheng);
		carNumberText = (TextView) findViewById(R.id.tv_carNumber);
		chooseKoufenText = (TextView) findViewById(R.id.tv_chooseKoufen);
		jiaShiZhengText = (TextView) findViewById(R.id.tv_jiaShiZheng);
		xingShiZhengText = (TextView) findViewById(R.id.tv_xingShiZheng);
		totalFineText = (TextView) findViewById(R.id.tv_totalFine);
		allTabText = (TextView) findViewById(R.id.tv_allTab);
		handlingTabText = (TextView) findViewById(R.id.tv_handlingTab);
		historyTabText = (TextView) findViewById(R.id.tv_historyTab);
		prepareHandleTabText = (TextView) findViewById(R.id.tv_prepareHandleTab);
		allTabLayout = (RelativeLayout) findViewById(R.id.rl_allTab);
		prepareHandleTabLayout = (RelativeLayout) findViewById(R.id.rl_prepareHandleTab);
		handlingTabLayout = (RelativeLayout) findViewById(R.id.rl_handlingTab);
		historyTabLayout = (RelativeLayout) findViewById(R.id.rl_historyTab);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		selectAllLayout = (LinearLayout) findViewById(R.id.ll_selectAll);
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.lv_pullRefreshList);
		listView = pullRefreshList.getRefreshableView();
		payButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		editCarButton.setOnClickListener(this);
		addJiaShiZhengIcon.setOnClickListener(this);
		addXingShiZhengIcon.setOnClickListener(this);
		allTabLayout.setOnClickListener(this);
		prepareHandleTabLayout.setOnClickListener(this);
		handlingTabLayout.setOnClickListener(this);
		historyTabLayout.setOnClickListener(this);
		selectAllLayout.setOnClickListener(this);
		totalFineText.setOnClickListener(this);
		jiaShiZhengText.setOnClickListener(this);
		xingShiZhengText.setOnClickListener(this);
	}

	private void readIntentExtras()
	{
		Intent intent = getIntent();
		carId = intent.getStringExtra("carId");
		// A missing or empty carId ends the screen at once, and no list or adapter is set up.
		if (TextUtils.isEmpty(carId) && !isFinishing()) {
			finish();
		}
		else
		{
			carNumber = intent.getStringExtra("carNumber");
			isFromAddCar = intent.getBooleanExtra("isFromAddCar", false);
			// isPush keeps its false default unless the extra is present.
			if(intent.hasExtra("isPush")){
				isPush=intent.getBooleanExtra("isPush", false);
			}
			updateTabColors(currentTab);
			setupPullToRefresh();
			// The adapter must exist before updateViolations, because that method clears and
			// refills adapter.getViolations() in place. setAdapter follows the first fill.
			List<Violation> adapterList = new ArrayList<Violation>();
			adapter = new ViolationListAdapter2(activity, adapterList, carId, listView, selectionListener);
			updateViolations(false, false, "", null);
			listView.setAdapter(adapter);
			updateSummary();
		}
	}
	private void setupPullToRefresh() {
		// Pull-down only. A pull-down and a last-item-visible listener are attached separately,
		// each taking this activity.
		pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullRefreshList.setOnRefreshListener(new ViolationListPullDownListener(this));
		pullRefreshList.getLoadingHeadLayout().setHeaderTextColor(0xFFABABAB);
		
		pullRefreshList.setOnLastItemVisibleListener(new ViolationListPullUpListener(this));
		
		updateLastRefreshLabel(SPManager.getLastViolationRefreshTime());
	}
	
	
	/**
	 * 显示空的布局
	 * @param emptyType
	 * @param text
	 */
	private void showEmptyView(EMPTY_TYPE emptyType, String text)
	{
		// The empty view is inflated once and registered with the ListView, which shows it in
		// place of rows when the list has no items. Later calls only change its text and icon.
		if(emptyView == null)
		{
			emptyView = LayoutInflater.from(activity).inflate(R.layout.vg_common_empty_view, null);
			emptyActionButton = (Button) emptyView.findViewById(R.id.btn_emptyAction);
			emptyTextView = (TextView) emptyView.findViewById(R.id.tv_emptyText1);
			emptySubTextView = (TextView) emptyView.findViewById(R.id.tv_emptyText2);
			emptyIcon = (ImageView) emptyView.findViewById(R.id.iv_emptyIcon);
			// The action button and subtitle are hidden on creation and not shown again in this
			// class.
			emptyActionButton.setVisibility(View.GONE);
			emptySubTextView.setVisibility(View.GONE);
			listView.setEmptyView(emptyView);
		}
		emptyTextView.setText(text);
		switch (emptyType)
		{
			case NO_ALL_VIOLATIONS:
			case NO_PREPARED_HANDLE_VIOLATIONS:
			case NO_HANDLING_VIOLATIONS:
			case NO_HISTORY_VIOLATIONS:
				emptyIcon.setImageResource(R.drawable.img_iv_vg_common_empty_view_no_violation);
				break;
			case NETWORK_ERROR:
			case QUERY_FAIL:
				emptyIcon.setImageResource(R.drawable.img_iv_vg_common_empty_view_net_work_error);
				break;
		}
	}
	/**
	 * 更新违章列表
	 * @param keepSelection 是否要保存选择的违章
	 * @param fromNetwork 是否从网络获取的违章
	 * @param message
	 * @param syncViolations 从服务器同步的违章结果。fromNetwork为false时会从数据库中读取
	 */
	private void updateViolations(boolean keepSelection, boolean fromNetwork, String message, List<Violation> syncViolations) {
		List<Violation> dbViolations = null;
		// Reads the cached result for the car even on the network path; there dbViolations goes
		// unused.
		ViolationResult violationResult = ViolationResultManager.getViolationListResultsByCarId(carId);
		if(violationResult != null)
			dbViolations = violationResult.getViolations();
		List<String> lastSelectedViolationIds = new ArrayList<String>();
		List<Violation> adapterList = adapter.getViolations();
		// Remembers selected ids from the master list before clearing it, so restoreSelection can
		// match them against the new objects by id.
		if(keepSelection)
		{
			for (Violation violation : violations) {
				if(violation.isSelected())
					lastSelectedViolationIds.add(violation.getViolationId());
			}
		}
		// Both lists are emptied before refilling, so the adapter never mixes old and new
		// violations.
		adapterList.clear();
		violations.clear();
		// On the network path syncViolations must be non-null, because addAll on a null list
		// throws.
		if(fromNetwork)//从网络而来时，添加syncViolations
		{
			violations.addAll(syncViolations);
			adapterList.addAll(syncViolations);
			// A network refill stores the current time in preferences and shows it in the
			// pull-down header straight away.
			long lastRefreshTime = Calendar.getInstance().getTimeInMillis();
			SPManager.putLong(activity, "refresh_time_default", lastRefreshTime);
			updateLastRefreshLabel(lastRefreshTime);
		}
		else
		{
			if(dbViolations != null)//从数据库而来时，添加dbViolations
			{
				violations.addAll(dbViolations);
				adapterList.addAll(dbViolations);
			}
		}
		if (adapterList.size() >= 1) {
			// A toast shows only when cached rows are on screen and a message exists, as after a
			// failed query that fell back to the database.
			if(!fromNetwork && !TextUtils.isEmpty(message))
			{
				ToastUtils.showToast(activity, message);
			}
			addHeadView();
			switchTab(currentTab);
			restoreSelection(keepSelection, lastSelectedViolationIds, adapterList);
		} else// 违章列表为空
		{
			removeHeadView();
			if(fromNetwork)//从服务器获取到列表为空
			{
				
				switch (currentTab) {
				case ALL:
					showEmptyView(EMPTY_TYPE.NO_ALL_VIOLATIONS, MainApplication.getString2(R.string.activity_violation_list_no_all_violations));
					break;
				case HANDLING:
					showEmptyView(EMPTY_TYPE.NO_HANDLING_VIOLATIONS, MainApplication.getString2(R.string.activity_violation_list_no_handling_violations));
					break;
				case HISTORY:
					showEmptyView(EMPTY_TYPE.NO_HISTORY_VIOLATIONS, MainApplication.getString2(R.string.activity_violation_list_no_history_violations));
					break;
				case PREPARE_HANDLE:
					showEmptyView(EMPTY_TYPE.NO_PREPARED_HANDLE_VIOLATIONS, MainApplication.getString2(R.string.activity_violation_list_no_prepare_handle_violations));
					break;
				}
			}
			else if(networkError)
			{
				showEmptyView(EMPTY_TYPE.NETWORK_ERROR, message);
			}
			else if(queryFailed)
			{
				showEmptyView(EMPTY_TYPE.QUERY_FAIL, message);
			}
			else
			{
				showEmptyView(EMPTY_TYPE.NETWORK_ERROR, message);
			}
		}
		// This final switchTab can overwrite the empty text just set. On the first load with no
		// cache, the NETWORK_ERROR view with empty text becomes the NO_ALL_VIOLATIONS text,
		// because loadAllTab sees both flags false.
		switchTab(currentTab);
	}
	
	/**
	 * The first call inflates the header and adds it. Later calls on API levels above
	 * ICE_CREAM_SANDWICH remove and re-add it so it is attached only once; on older levels a
	 * header, once added, stays.
	 */
	private void addHeadView()
	{
		if(headViewEnabled)
		{
			if(headView == null)
			{
				headView = LayoutInflater.from(activity).inflate(R.layout.vg_violation_list_activity_head_view_dai_chu_li, null, false);
				headPrepareHandleText = (TextView) headView.findViewById(R.id.tv_prepareHandle);
				listView.addHeaderView(headView);
			}
			else {
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				{
					removeHeadView();
					listView.addHeaderView(headView);
				}
			}
		}
	}
	
	/**
	 * Acts only above ICE_CREAM_SANDWICH, and only when a header is attached and has been
	 * inflated.
	 */
	private void removeHeadView()
	{
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
		{
			if(listView.getHeaderViewsCount() > 0)
			{
				if(headView != null)
					listView.removeHeaderView(headView);
			}
		}
	}

	public void onClick(View view) {
		// Rapid repeat taps are dropped before any branch runs.
		if(ToastUtils.isRapidRepeat())//防重复点击
			return;
		switch (view.getId()) {
		case R.id.iv_addJiaShiZheng://点击添加驾驶证图标
		case R.id.tv_jiaShiZheng://点击添加驾驶证图标左边文字
			UmengConfig.trackEventById(R.string.umeng_event_violation_list_add_jia_shi_zheng);
			// When the user is not logged in, the login check handles navigation and this branch
			// returns after the toast.
			if (!UserManager.checkIfLoginAndGoToLoginActivityIfNot(activity))
			{
				ToastUtils.showToast(activity, "车辆信息错误");
				return;
			}
			// Without a usable car, the detail screen opens with the current jiaShiZheng field,
			// which may be null. With a usable car, the select screen opens only when none is
			// bound yet.
			if(car == null || !car.isCarCorrect() )
			{
				openJiaShiZhengDetail();
			}
			else
			{
				if(jiaShiZheng == null)
					openSelectJiaShiZheng();
				else
					openJiaShiZhengDetail();
			}
			break;
		case R.id.iv_addXingShiZheng://点击添加行驶证图标
		case R.id.tv_xingShiZheng://点击添加行驶证图标左边文字
			UmengConfig.trackEventById(R.string.umeng_event_violation_list_add_xing_shi_zheng);
			if (!UserManager.checkIfLoginAndGoToLoginActivityIfNot(activity))
				return;
			// Uploading a XingShiZheng needs a loaded car that passes isCarCorrect.
			if(car != null && car.isCarCorrect())
			{
				openUploadXingShiZheng();
			}
			else {
				ToastUtils.showToast(activity, "车辆信息错误");
			}
			break;
		case R.id.btn_pay:
			UmengConfig.trackEventById(R.string.umeng_event_violation_list_go_to_pay);
			if (!UserManager.checkIfLoginAndGoToLoginActivityIfNot(activity))
				return;
			// Selection is read from the master list, so a selection made under another tab still
			// counts.
			List<Violation> lastSelectedViolations = AppUtils.ViolationUtils.filterSelectedViolations(violations);
            boolean b1 = AppUtils.ViolationUtils.hasNeedJiaShiZheng(lastSelectedViolations);
            boolean b2 = AppUtils.ViolationUtils.hasNeedXingShiZheng(lastSelectedViolations);
            // When both documents are needed, checkAndPay decides. When one is needed, only that
            // document's check runs. When neither is needed, the order confirmation opens
            // directly, and goToOrderConfirm still rejects an empty selection.
            if(b1 && b2)
        	{
            	checkAndPay(lastSelectedViolations);
        	}
            else if(b1)
            {
            	if(checkJiaShiZhengScore(jiaShiZheng, lastSelectedViolations))
            	{
            		goToOrderConfirm(lastSelectedViolations);
            	}
            }
            else if(b2)
            {
            	if(checkXingShiZheng(car, lastSelectedViolations))
            	{
            		goToOrderConfirm(lastSelectedViolations);
            	}
            }
            else
            {//不需要资料验证
            	goToOrderConfirm(lastSelectedViolations);
            }
            break;
			
		case R.id.ib_back://点击返回
			if(!isFinishing())
			{
				finish();
			}
			break;
		case R.id.ib_editCar://点击编辑车辆信息
			// A null car means LoadCarTask found none for this id, so editing is refused.
			if (this.car == null) {
				ToastUtils.showLongToast(activity, "该车辆不在您的账户下，您无法编辑");
			} 
			else 
			{
                if(AppUtils.NetworkUtils.isNetworkConnected(activity)){
				    Intent intent = new Intent(this, EditCarActivity.class);
				    intent.putExtra("carId", carId);
				    // Request code 102 is handled in onActivityResult, which may finish the screen
				    // if the car no longer exists.
				    startActivityForResult(intent, 102);
                }else{
                	ToastUtils.showLongToast(activity, MainApplication.getString2(R.string.network_ungelivable));
                }
				
			}
			break;
		case R.id.rl_allTab:// 点击全部标签
			switchTab(TabType.ALL);
			break;
		case R.id.rl_prepareHandleTab:// 点击待处理标签
			switchTab(TabType.PREPARE_HANDLE);
			break;
		case R.id.rl_handlingTab:// 点击处理中标签
			switchTab(TabType.HANDLING);
			break;
		case R.id.rl_historyTab:// 点击已经处理标签
			switchTab(TabType.HISTORY);
			break;
		case R.id.ll_selectAll:// 全选布局
			// This local shadows the field. Select-all works on the adapter's current tab list,
			// not on every violation.
			List<Violation> violations = adapter.getViolations();
			// The button's selected state comes from updateSummary, so a second tap clears what
			// the first selected.
			if (selectAllButton.isSelected()) {
				AppUtils.ViolationUtils.clearSelection(violations);
			} else {
				AppUtils.ViolationUtils.selectWaitHandleViolations(violations);
			}
			adapter.notifyDataSetChanged();
			selectionListener.onSelectionChanged();
			break;
		case R.id.btn_emptyAction:
			if(!loading)
				new LoadViolationsTask(true).execute(LoadViolationMode.MODE_FORCE);
			break;
		}
	}
	
	void checkAndPay(List<Violation> selectedViolations) {
		// When the car exists but neither document is bound, one combined prompt replaces two
		// separate dialogs. Its wording depends on whether the selected violations carry points.
		boolean bnotbind = jiaShiZheng == null && car != null && !car.isBindXingShiZheng();
		if(bnotbind)
		{
			int sum = AppUtils.ViolationUtils.sumRealDegrees(selectedViolations);
			if(sum > 0)
				AlertDialogManager.showMessage(activity, MainApplication.getString2(R.string.activity_violation_kou_fen_need_xsz_jsz_prompt));
			else
				AlertDialogManager.showMessage(activity, MainApplication.getString2(R.string.activity_violation_need_xsz_jsz_prompt));
		}
		else
		{
			// The && stops after the first failing check, so at most one dialog appears, and the
			// XingShiZheng check runs only once the score check passes.
			if(checkJiaShiZhengScore(jiaShiZheng, selectedViolations) && checkXingShiZheng(car, selectedViolations))
			{
				goToOrderConfirm(selectedViolations);
			}
		}
	}
	/**
	 * 打开上传行驶证界面
	 */
	private void openUploadXingShiZheng()
	{
		// Request code 201: on return, onActivityResult reloads the car and refreshes the
		// XingShiZheng row.
		Intent intent = new Intent();
		intent.setClass(activity, UploadXingShiZhengActivity.class);
		intent.putExtra("carId", carId);
		startActivityForResult(intent, 201);
	}
	
	/**
	 * 打开驾驶证详情界面
	 */
	private void openJiaShiZhengDetail()
	{
		Intent intent = new Intent();
		intent.setClass(activity, JiaShiZhengDetailActivity.class);
		intent.putExtra("jiaShiZheng", jiaShiZheng);
		// Request code 119: on return, the car is reloaded and the JiaShiZheng row refreshed.
		startActivityForResult(intent, 119);
	}
	/**
	 * 打开选择驾驶证
	 */
	private void openSelectJiaShiZheng() 
	{
		Intent intent = new Intent();
		intent.setClass(activity, SelectJiaShiZhengActivity.class);
		intent.putExtra("carId", carId);
		// Request code 109 is checked first in onActivityResult.
		startActivityForResult(intent, 109);
	}
	/**
	 * Returns true only when the selected violations' points fit strictly inside the remaining
	 * score; otherwise it shows a dialog and returns false. With 6 points remaining, 3 selected
	 * points pass, while 6 or 7 fail. With 0 selected points, it passes even when 0 remain.
	 */
	private boolean checkJiaShiZhengScore(JiaShiZheng jiaShiZheng, List<Violation> selectedViolations)
	{
		boolean b = false;
		/**用户这次违章要扣的分*/
		int violationScore = AppUtils.ViolationUtils.sumRealDegrees(selectedViolations);
		if (jiaShiZheng == null)
        {
			if(violationScore > 0)
				AlertDialogManager.showMessage(activity, MainApplication.getString2(R.string.activity_violation_kou_fen_need_jsz_prompt));
			else
				AlertDialogManager.showMessage(activity, MainApplication.getString2(R.string.activity_violation_need_jsz_prompt));
        }
        else
        {
        	// A remaining score that does not parse counts as 0, so any selection with points then
        	// fails.
        	int remainScore = AppUtils.CastUtils.parseIntOrDefault(jiaShiZheng.getRemainScore(), 0);
        	if(violationScore > remainScore) 
			{
        		AlertDialogManager.showMessage(activity, MainApplication.getString2(R.string.common_jsz_score_not_enugh_prompt));
			}
        	else if(violationScore - remainScore == 0 && violationScore > 0)
			{
        		AlertDialogManager.showMessage(activity, MainApplication.getString2(R.string.common_jsz_score_not_enugh_prompt));
			}
        	else
			{
        		b = true;
			}
        }
		return b;
	}
	
	/**
	 * 检查行驶证状态。
	 * @param car
	 * @param selectedViolations 当前选中的违章
	 */
	private boolean checkXingShiZheng(Car car, List<Violation> selectedViolations)
	{
		boolean b = false;
		// A null car passes, as does a car with a bound XingShiZheng. Otherwise a dialog shows,
		// worded by whether the selection carries points.
		if(car == null || car.isBindXingShiZheng())
		{
			b = true;
		}
		else
		{
			int sum = AppUtils.ViolationUtils.sumRealDegrees(selectedViolations);
			if(sum > 0)
				AlertDialogManager.showMessage(activity, MainApplication.getString2(R.string.activity_violation_kou_fen_need_xsz_prompt));
			else
				AlertDialogManager.showMessage(activity, MainApplication.getString2(R.string.activity_violation_need_xsz_prompt));
		}
		return b;
	}

	private void goToOrderConfirm(List<Violation> selectedViolations) {
		// An empty or null selection only shows a toast, so every pay path ends here safely when
		// nothing is selected.
		if(selectedViolations != null && selectedViolations.size() >= 1) {
			Intent intent = new Intent();
			intent.setClass(activity, OrderConfirmActivity.class);
			// The cast requires the list from filterSelectedViolations to be an ArrayList; any
			// other List type throws ClassCastException here.
			intent.putExtra("shouldPayViolations", (ArrayList<Violation>)selectedViolations);
			intent.putExtra("carId", carId);
			startActivity(intent);
		} else {
			ToastUtils.showToast(this, R.string.select_violations);
		}
	}
	
	/**
	 * 切换标签页
	 * @param targetTabType
	 */
	private void switchTab(TabType targetTabType)
	{
		// Refills the adapter from the master list rather than from what it currently shows, so
		// switching tabs never loses violations.
		List<Violation> tmpList = new ArrayList<Violation>();
		List<Violation> adapterList = adapter.getViolations();


		// The load*Tab method also sets currentTab, the header text, the header's presence and the
		// default empty view.
		updateTabColors(targetTabType);
		tmpList.clear();

		switch (targetTabType) {
		case ALL:
			{
				tmpList.addAll(loadAllTab());
                break;
			}

		case PREPARE_HANDLE:
			{
				tmpList.addAll(loadPrepareHandleTab());
                break;
			}

		case HANDLING:
			{
				tmpList.addAll(loadHandlingTab());
                break;
			}

		case HISTORY:
			{
				tmpList.addAll(loadHistoryTab());
                break;
			}
		}
		// Only the copy is sorted; the master list keeps its order.
		Collections.sort(tmpList, AppUtils.ViolationUtils.createComparator());

		adapterList.clear();
	    adapterList.addAll(tmpList);
		adapter.notifyDataSetChanged();
	}

	private List<Violation> loadHistoryTab() {
		// Tabs showing finished or in-progress violations hide the pay bar. The pending and all
		// tabs instead recompute it through updateSummary.
		hideBottomBar();
		currentTab = TabType.HISTORY;
		List<Violation> historyList = getHistoryViolations();
		if(historyList.size() > 0)
		{
			addHeadView();
		}
		else {
			removeHeadView();
		}
		
		// The header count is formatted from the filtered size, for example 3 history violations
		// gives the history format with 3.
		setHeadText(activity.getString(R.string.vg_violation_list_activity_head_view_history_format, historyList.size()));
		// After a failed or offline query, the error empty view set by updateViolations is left in
		// place.
		if(!queryFailed && !networkError)
		{
			showEmptyView(EMPTY_TYPE.NO_HISTORY_VIOLATIONS, MainApplication.getString2(R.string.activity_violation_list_no_history_violations));
		}
		return historyList;
	}

	private List<Violation> loadHandlingTab() {
		hideBottomBar();
		currentTab = TabType.HANDLING;
		List<Violation> handlingList = getHandlingViolations();
		if(handlingList.size() > 0)
		{
			addHeadView();
		}
		else {
			removeHeadView();
		}
		setHeadText(activity.getString(R.string.vg_violation_list_activity_head_view_handling_format, handlingList.size()));
		if(!queryFailed && !networkError)
		{
			showEmptyView(EMPTY_TYPE.NO_HANDLING_VIOLATIONS, MainApplication.getString2(R.string.activity_violation_list_no_handling_violations));
		}
		return handlingList;
	}

	private List<Violation> loadPrepareHandleTab() {
		updateSummary();
		currentTab = TabType.PREPARE_HANDLE;
		List<Violation> prepareHandleList = getPrepareHandleViolations();
		if(prepareHandleList.size() > 0)
		{
			addHeadView();
		}
		else {
			removeHeadView();
		}
		setHeadText(activity.getString(R.string.vg_violation_list_activity_head_view_dai_chu_li_format, prepareHandleList.size()));
		if(!queryFailed && !networkError)
		{
			showEmptyView(EMPTY_TYPE.NO_PREPARED_HANDLE_VIOLATIONS, MainApplication.getString2(R.string.activity_violation_list_no_prepare_handle_violations));
		}
		return prepareHandleList;
	}

	private List<Violation> loadAllTab() {
		currentTab = TabType.ALL;
		updateSummary();
		// The All tab's header still counts only pending violations, not the full list.
		List<Violation> prepareHandleList = getPrepareHandleViolations();
		setHeadText(activity.getString(R.string.vg_violation_list_activity_head_view_dai_chu_li_format, prepareHandleList.size()));
		if(prepareHandleList.size() > 0)
		{
			addHeadView();
		}
		else {
			removeHeadView();
		}
		if(!queryFailed && !networkError)
		{
			showEmptyView(EMPTY_TYPE.NO_ALL_VIOLATIONS, MainApplication.getString2(R.string.activity_violation_list_no_all_violations));
		}
		// Returns the master list itself; switchTab copies it into tmpList before sorting.
		return violations;
	}

	/**
	 * 过滤出违章列表中待处理的违章
	 */
	private List<Violation> getPrepareHandleViolations() {
		// Builds a new list each time, so callers may change it freely. The loop reaches the field
		// through the outer-class qualifier because the local name shadows it.
		List<Violation> violations = new ArrayList<Violation>(); 
		for (Violation violation : ViolationListActivity.this.violations) {
			if(Constants.ViolationStatus.WAIT_HANDLE.equals(violation.getViolationStatus()))
			{
				violations.add(violation);
			}
		}
		return violations;
	}
	private List<Violation> getHandlingViolations() {
		// Same filter as the pending one, matching the HANDLING status with equals.
		List<Violation> violations = new ArrayList<Violation>(); 
		for (Violation violation : ViolationListActivity.this.violations) {
			if(Constants.ViolationStatus.HANDLING.equals(violation.getViolationStatus()))
			{
				violations.add(violation);
			}
		}
		return violations;
	}
	private List<Violation> getHistoryViolations() {
		// Same filter, matching the HAS_HANGDLED status.
		List<Violation> violations = new ArrayList<Violation>(); 
		for (Violation violation : ViolationListActivity.this.violations) {
			if(Constants.ViolationStatus.HAS_HANGDLED.equals(violation.getViolationStatus()))
			{
				violations.add(violation);
			}
		}
		return violations;
	}

	private void setHeadText(String longText) {
		// The header text view exists only after addHeadView first inflates it; before that, the
		// text is dropped.
		if(headPrepareHandleText != null)
		{
			headPrepareHandleText.setText(longText);
		}
	}
	
	private void updateTabColors(TabType targetTabType) {
		// Colors are in 0xAARRGGBB form and are passed to one of the four highlight methods below.
		int hightlight = 0xFF2EB3FF;
		int normal = 0xFF6A6A6A;
		switch (targetTabType) {
		case ALL:
		    highlightAllTab(hightlight, normal);
			break;
		case PREPARE_HANDLE:
			highlightPrepareHandleTab(hightlight, normal);
			break;
		case HANDLING:
			highlightHandlingTab(hightlight, normal);
			break;
		case HISTORY:
			highlightHistoryTab(hightlight, normal);
			break;
		}
	}

	/**
	 * 高亮历史记录标签
	 * @param hightlight 高亮。色值以0xAARRGGBB的格式
	 * @param normal 非高亮色值
	 */
	private void highlightHistoryTab(int hightlight, int normal) {
		// Exactly one underline is visible and one tab text highlighted; the four highlight
		// methods differ only in which tab that is.
		allTabLine.setVisibility(View.GONE);
		prepareHandleTabLine.setVisibility(View.GONE);
		handlingTabLine.setVisibility(View.GONE);
		historyTabLine.setVisibility(View.VISIBLE);
		allTabText.setTextColor(normal);
		prepareHandleTabText.setTextColor(normal);
		handlingTabText.setTextColor(normal);
		historyTabText.setTextColor(hightlight);
	}

	/**
	 * 高亮处理中标签
	 * @param hightlight 高亮。色值以0xAARRGGBB的格式
	 * @param normal 非高亮色值
	 */
	private void highlightHandlingTab(int hightlight, int normal) {
		allTabLine.setVisibility(View.GONE);
		prepareHandleTabLine.setVisibility(View.GONE);
		handlingTabLine.setVisibility(View.VISIBLE);
		historyTabLine.setVisibility(View.GONE);
		allTabText.setTextColor(normal);
		prepareHandleTabText.setTextColor(normal);
		handlingTabText.setTextColor(hightlight);
		historyTabText.setTextColor(normal);
	}

	/**
	 * 高亮待处理标签
	 * @param hightlight 高亮。色值以0xAARRGGBB的格式
	 * @param normal 非高亮色值
	 */
	private void highlightPrepareHandleTab(int hightlight, int normal) {
		allTabLine.setVisibility(View.GONE);
		prepareHandleTabLine.setVisibility(View.VISIBLE);
		handlingTabLine.setVisibility(View.GONE);
		historyTabLine.setVisibility(View.GONE);
		allTabText.setTextColor(normal);
		prepareHandleTabText.setTextColor(hightlight);
		handlingTabText.setTextColor(normal);
		historyTabText.setTextColor(normal);
	}

	/**
	 * 高亮全部标签
	 * @param hightlight 高亮。色值以0xAARRGGBB的格式
	 * @param normal 非高亮色值
	 */
	private void highlightAllTab(int hightlight, int normal) {
		allTabLine.setVisibility(View.VISIBLE);
		prepareHandleTabLine.setVisibility(View.GONE);
		handlingTabLine.setVisibility(View.GONE);
		historyTabLine.setVisibility(View.GONE);
		allTabText.setTextColor(hightlight);
		prepareHandleTabText.setTextColor(normal);
		handlingTabText.setTextColor(normal);
		historyTabText.setTextColor(normal);
	}
	/**
	 * 提示不能通过验证对话框。通常在验证处理违章类型时出现
	 */
	private void showScoreZeroDialog() {
		// A two-button dialog whose choice is handled by ViolationListDeleteConfirmListener.
		AlertDialogManager.showSelectDialog(this, MainApplication.getString2(R.string.score_is_zero_note), MainApplication.getString2(R.string.hand_violation),
				 MainApplication.getString2(R.string.select_violation_again), new ViolationListDeleteConfirmListener(this));
	}

	private void restoreSelection(boolean keepSelection, List<String> lastSelectedViolationIds, List<Violation> violationList) {
		// With keepSelection, a violation is reselected only if its id was selected before, its
		// status is the WAIT_HANDLE constant and it can be processed. Without it, every waiting
		// violation is selected by default. Both paths end by refreshing the summary.
		if(keepSelection)
		{
			for (String lastSelectedViolationId : lastSelectedViolationIds) {
				for (int i = 0; i < violationList.size(); i++) {
					Violation violation = violationList.get(i);
					if(violation.getViolationStatus() == Constants.ViolationStatus.WAIT_HANDLE && violation.isCanProcess())
					{
						if(lastSelectedViolationId.equals(violation.getViolationId()))
						{
							violationList.get(i).setSelected(true);
						}
					}
				}
			}
		}
		else
			AppUtils.ViolationUtils.selectWaitHandleViolations(violationList);
		updateSummary();
	}
	
	/**
	 * 更新概要信息。
	 */
	public void updateSummary() {
		// Select-all shows as active when the selected count reaches the processable count. With 3
		// processable and 2 selected, it is inactive. With 0 processable and 0 selected, it is
		// active.
		List<Violation> selectedViolations = AppUtils.ViolationUtils.filterSelectedViolations(violations);
		List<Violation> processableViolations = AppUtils.ViolationUtils.getProcessableViolations(violations);
		if(selectedViolations.size() > 0)
		{
			showBottomBar();
		}
		else {
			hideBottomBar();
		}
		if(selectedViolations.size() >= processableViolations.size())
			selectAllButton.setSelected(true);
		else
			selectAllButton.setSelected(false);
		
		// Fine, count and points are summed over the selection in the master list, not only over
		// the visible tab.
		int fine = AppUtils.ViolationUtils.sumFines(selectedViolations);
		int chooseCount = selectedViolations.size();
		int koufen = AppUtils.ViolationUtils.sumRealDegrees(selectedViolations);
		totalFineText.setText(getString(R.string.activity_violation_list_total_fine_format, fine+""));
		chooseKoufenText.setText(getString(R.string.activity_violation_list_choose_koufen_format, chooseCount+"", koufen+""));
	}
	/**
	 * 显示底部的布局
	 */
	private void showBottomBar()
	{
		// The slide-in animation runs only on a real change from GONE, so repeated calls don't
		// restart it.
		if(bottomLayout.getVisibility() == View.GONE)
		{
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.up_from_bottom));
		}
	}
	/**
	 * 隐藏底部的布局
	 */
	private void hideBottomBar()
	{
		// Likewise, the slide-out runs only when the bar was visible.
		if(bottomLayout.getVisibility() == View.VISIBLE)
		{
			bottomLayout.setVisibility(View.GONE);
			bottomLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.disapear_from_bottom));
		}
	}
	
	
	
	/**
	 * 更新刷新时间标签
	 * @param ms 自从1970开始的毫秒数
	 */
	private void updateLastRefreshLabel(long ms)
	{
		// The millisecond time becomes a Timestamp, then a Calendar, then the
		// month/day/hour:minute pattern shown in the pull-down header.
		String label = "最后更新：" + DateUtils.formatCalendar(DateUtils.toCalendar(new Timestamp(ms)), "MM月dd日  HH:mm");
		pullRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	}
	
	/**
	 * The branch order matters: request 109 is handled before resultCode 1013, so 1013 finishes
	 * the screen for the other requests but not for 109. Each branch reloads the car from local
	 * storage and finishes if it is gone.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 109)//选择驾驶证返回
		{
			car = CarManager.getCarReturnNull(carId);//刷新car对象
			if (car == null)
			{
				if(!isFinishing())
					finish();
			}
			else
			{
				refreshJiaShiZhengStatus();
			}
		}
		else if(resultCode == 1013)
		{
			if(!isFinishing())
				finish();
		}
		else if(requestCode == 119)//查看完驾驶证返回
		{
			car = CarManager.getCarReturnNull(carId);//刷新car对象
			if (car == null)
			{
				if(!isFinishing())
					finish();
			}
			else
			{
				refreshJiaShiZhengStatus();
			}
		}
		else if(requestCode == 201)//上传行驶证返回
		{
			car = CarManager.getCarReturnNull(carId);//刷新car对象
			if (car == null)
			{
				if(!isFinishing())
					finish();
			}
			else
			{
				refreshXingShiZhengStatus();
			}
		}
		else if(requestCode == 102 || requestCode == 105 || requestCode == 200)
		{
			// The existing comment says resultCode 1004 means the car is gone; the check is handed
			// to UserManager with this activity and carId.
			if (resultCode == 1004) {//已经没有这辆车
				UserManager.checkCarIsExsit(activity, carId);
			} else {
				// This branch reloads the car but does not redraw the document rows.
				car = CarManager.getCarReturnNull(carId);//刷新car对象
				if (car == null && !isFinishing()) {
					finish();
				}
			}
		}
	}
	/**
	 * 显示加载中的刷新标签
	 */
	private void setLoadingLabel()
	{
		pullRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel("加载中，请稍后");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			b = true;
		}

		return b;
	}

	class LoadCarTask extends AsyncTask<Void, Void, Void>
	{
		private Car car;
		private boolean fetchFromNetwork;
		/**
		 * Runs on the UI thread. It disables the action views until the car is resolved, shows the
		 * loading label and tries the local car first; only a missing local car triggers the
		 * network lookup.
		 */
		protected void onPreExecute() 
		{
			//动作布局设置为不可点击
			editCarButton.setClickable(false);
			addJiaShiZhengIcon.setClickable(false);
			jiaShiZhengText.setClickable(false);
			addXingShiZhengIcon.setClickable(false);
			xingShiZhengText.setClickable(false);
			payButton.setClickable(false);
	
			pullRefreshList.g();
			setLoadingLabel();
			
			car = CarManager.getCarReturnNull(carId);
			if (car != null) 
			{
				fetchFromNetwork = false;
				carNumber = car.getCarnumber();
				carNumberText.setText(Car.getCarNumberForDisp(carNumber));
			}
			else
			{
				fetchFromNetwork = true;
			}
		}
		@Override
		protected Void doInBackground(Void... params) {
			if(fetchFromNetwork)
			{
				// If several cars match carId, the loop keeps the last one. A null or empty list
				// leaves car null, and onPostExecute finishes the screen.
				List<Car> myCars = CarNetManager.getCarList(true);
				if(myCars != null && myCars.size() > 0)
				{
					for (Car c : myCars) {
						if(carId.equals(c.getCarId()))
						{
							car = c;
						}
					}
				}
				else
					return null;
			}
			return null;
		}
		protected void onPostExecute(Void result) 
		{
			// A missing car finishes the screen with a toast; otherwise the action views become
			// clickable again.
			if((!headViewEnabled || car == null) && !isFinishing())
			{
				ToastUtils.makeToast("车辆不存在");
				finish();
				return;
			}
			else
			{
				//动作布局设置为可点击
				editCarButton.setClickable(true);
				addJiaShiZhengIcon.setClickable(true);
				jiaShiZhengText.setClickable(true);
				addXingShiZhengIcon.setClickable(true);
				xingShiZhengText.setClickable(true);
				payButton.setClickable(true);
			}
			// Publishes the resolved car to the activity field, which the pay checks and onClick
			// read from now on.
			ViolationListActivity.this.car = car;
			if(ViolationListActivity.this.car == null)
			{
				updateLastRefreshLabel(SPManager.getLastViolationRefreshTime());
				pullRefreshList.f();
				return;
			}
			//显示驾驶证，行驶证信息
			carNumber = ViolationListActivity.this.car.getCarnumber();
			carNumberText.setText(Car.getCarNumberForDisp(carNumber));
			refreshXingShiZhengStatus();
			refreshJiaShiZhengStatus();
			//开始加载最新违章信息
			if(loading)//违章信息正在加载中
			{
				// A load already running, for example one started by onResume when the dirty flag
				// was set, owns the list. This only ends the refresh animation after two seconds.
				new PullRefreshTask().execute();
			}
			else
			{
				if(isPush){//由push通知跳转到ViolationListActivity
					new LoadViolationsTask(false).execute(LoadViolationMode.MODE_FORCE);
				}else
					new LoadViolationsTask(false).execute(LoadViolationMode.MODE_AUTO);
			}
		}
	}

	/**
	 * 违章加载模式，自动加载和强制刷新
	 */
	enum LoadViolationMode
	{
		/**
		 * MODE_FORCE ignores the cached server update time, while MODE_AUTO sends it so the query
		 * can be incremental.
		 */
		MODE_AUTO, MODE_FORCE
	}

	/**
	 * 获取违章列表的异步任务。
	 * 执行结果是{@link ViolationResult}
	 */
	class LoadViolationsTask extends AsyncTask<LoadViolationMode, Integer, ViolationResult> {
		/**
		 * forceRefresh is set from the mode in doInBackground. userTriggered becomes
		 * updateViolations' keepSelection, so user reloads keep the selection and automatic ones
		 * reselect all pending violations.
		 */
		boolean forceRefresh = false;
		boolean userTriggered = false;
		public LoadViolationsTask(boolean userTriggered) {
			super();
			this.userTriggered = userTriggered;
		}

		/**
		 * Sets loading before the background work starts, on the UI thread, so checks made after
		 * execute() already see it.
		 */
		protected void onPreExecute() {
			loading = true;
			pullRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel("正在加载中，请稍后");
			if(!pullRefreshList.d())
				pullRefreshList.g();
		};

		@Override
		protected ViolationResult doInBackground(LoadViolationMode... params) {
			LoadViolationMode mode = params[0];
			if(LoadViolationMode.MODE_FORCE.equals(mode))
				forceRefresh = true;
			ViolationResult violationListResult = ViolationResultManager.getViolationListResultsByCarId(carId);
			ViolationResult vs = null;
			// A forced load, or one with no cached result, sends an empty update time; otherwise
			// the cached server update time is sent.
			if(forceRefresh || violationListResult == null)// 刷新
			{
				vs = ViolationNetManager.queryCarViolations(carId, carNumber, forceRefresh, "");
			}
			else //非刷新
			{
				vs = ViolationNetManager.queryCarViolations(carId, carNumber, forceRefresh, violationListResult.getUpdateTimeServer());
			}
			return vs;
		}

		/**
		 * The result must be non-null, since getCode is called on it directly.
		 */
		protected void onPostExecute(ViolationResult result) {
			if(!headViewEnabled)
				return;
			// Per the existing comment, "900" marks a network failure; any other code clears
			// networkError.
			if("900".equals(result.getCode()))//网络失败
			{
				networkError = true;
			}
			else
			{
				networkError = false;
			}
				
			// Only "1000" takes the network path. Any other code sets queryFailed and redraws from
			// the database cache with the server's text, or with the system-busy string when the
			// text is empty.
			if("1000".equals(result.getCode()))
			{
				queryFailed = false;
				List<Violation> syncViolations = result.getViolations();
				updateViolations(userTriggered, true, "", syncViolations);
			}
			else
			{
				queryFailed = true;
				String text = result.getText();
				if(TextUtils.isEmpty(text))
				{
					text = MainApplication.getString2(R.string.system_busy);
				}
				updateViolations(userTriggered, false, text, null);
			}
	
			updateLastRefreshLabel(SPManager.getLastViolationRefreshTime());
			pullRefreshList.f();

			// Cleared last, after the list, label and refresh state are updated, so a new load
			// cannot start mid-update.
			loading = false;
		}

	}
	/**
	 * 等待两秒后结束下拉刷新动画的异步任务。
	 */
	private class PullRefreshTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			// Sleeps 2000 ms off the UI thread; an interrupt is logged and the task still
			// completes.
			return waitBeforeRefresh(params);
		}
		@Override
		protected void onPostExecute(String[] result) {
			onRefreshDone(result);
		}
		
		protected String[] waitBeforeRefresh(Void... params) {
			try {
				TimeUnit.MILLISECONDS.sleep(2000);
			} catch (InterruptedException e) {
				LogUtil.error(TAG, e);
			}
			return null;
		}
		protected void onRefreshDone(String[] refreshedStrs)
		{
			// Runs on the UI thread after the sleep. The super call reaches AsyncTask's default
			// onPostExecute.
			pullRefreshList.f();
			super.onPostExecute(refreshedStrs);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The dirty flag is cleared before reloading, so each mark triggers one forced reload. If
		// a load is already running, the mark is consumed without a new one.
		if(SPManager.isViolationDirty())
		{
			SPManager.setViolationDirty(false);
			if (!loading) {
					new LoadViolationsTask(false).execute(LoadViolationMode.MODE_FORCE);
			}
		}
	}
}
