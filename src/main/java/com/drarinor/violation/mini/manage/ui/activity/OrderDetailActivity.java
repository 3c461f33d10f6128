/*
 * Shows the details of one order, whose id comes from the launching intent. onCreate binds the
 * views, sets the fixed content and starts LoadOrderTask. The task fetches the order over the
 * network on a background thread and stores its car, licence, violation and order records; if the
 * response code is not "1000", it reads the order back from the local store instead. On the UI
 * thread the result either fills the scroll view through bindOrderDetail, which then picks a
 * progress style in updateStatus, or shows an empty view with a retry button. The volatile loading
 * flag is set in onPreExecute and cleared in applyResult, and the create, retry and
 * returning-result paths check it so that a second load does not start while one is running.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.http.network.OrderNetManager;
import com.drarinor.violation.mini.manage.model.AppBaseSetting;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.entity.Order;
import com.drarinor.violation.mini.manage.model.entity.OrderCar;
import com.drarinor.violation.mini.manage.model.entity.OrderJiaShiZheng;
import com.drarinor.violation.mini.manage.model.entity.OrderViolation;
import com.drarinor.violation.mini.manage.model.manager.AppBaseSettingManager;
import com.drarinor.violation.mini.manage.model.manager.OrderCarManager;
import com.drarinor.violation.mini.manage.model.manager.OrderJiaShiZhengManager;
import com.drarinor.violation.mini.manage.model.manager.OrderManager;
import com.drarinor.violation.mini.manage.model.manager.OrderViolationManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.ui.adapter.OrderViolationListAdapter;
import com.drarinor.violation.mini.manage.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情的activity，展示了订单的详细信息，包括该订单的支付状态，
 * 当前进度，订单的相关金额，违章信息以及处理流程
 * 
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = OrderConfirmActivity.class.getSimpleName();

	private TextView titleView;
	private TextView backMyOrderView;
	private TextView emptyTextView1;
	private TextView emptyTextView2;
	private TextView orderExplainView;
	private TextView orderHandleTipView;
	private TextView orderTotalAmountView;
	private TextView actualPayView;
	private TextView discountView;
	private TextView emergencyPriceView; //加急费
	private TextView orderNumberView;	 //订单编号
	private TextView payTypeView;		 //支付方式
	private TextView payCodeView;		 //支付编号
	private TextView createTimeView;	 //创建时间
	private TextView payTimeView;		 //支付时间
	private TextView finishTimeView;	 //完成或取消时间
	
	/* 三个进度指示的文本视图 */
	private TextView payScheduleText;
	private TextView proxyScheduleText;
	private TextView finishScheduleText;
	
	private TextView orderPayStateText;
	private TextView orderPayPromptView;
	
	
	private Button emptyActionButton;	//页面为空时显示的按钮
	
	
	private ImageView payScheduleIcon;
	private ImageView proxyScheduleIcon;
	private ImageView finishScheduleIcon;
	private ImageView orderPayStateIcon;
	private ImageView payProxyIcon;
	private ImageView proxyFinishIcon;
	private ImageView emptyIcon;
	
	private LinearLayout orderExternLayout;
	private LinearLayout progressExplainLayout; //订单处理中时显示的处理说明
	private LinearLayout loadLayout;
	
	private ListView violationListView;
	private ScrollView scrollView;

	/**
	 * Kept so the inner task and helpers can pass this screen as a BaseActivity context.
	 */
	private BaseActivity activity = this;
	
	/**
	 * One list instance shared with the adapter; the task clears and refills it rather than
	 * replacing it, so the adapter built in initContent sees the new rows after
	 * notifyDataSetChanged.
	 */
	private List<OrderViolation> violationList = new ArrayList<OrderViolation>();
	private OrderViolationListAdapter violationAdapter;
	
	private View emptyView;
	/**
	 * Read from the "orderId" extra in initContent and used both as the network key and as the
	 * database fallback key.
	 */
	private String orderId;
	
	/**
	 * Set by doInBackground; it stays null only when neither the network nor the database produced
	 * the order, and applyResult turns that into the empty view.
	 */
	private Order order;
	private String carNumber;
	private OrderCar orderCar;
	private OrderJiaShiZheng orderJiaShiZheng;
	
	/**
	 * The amounts stay strings, copied from the order in bindOrderDetail and passed straight into
	 * the format resources.
	 */
	private  String orderAmount; // 总金额
	private  String payAmount;	// 实付金额
	private  String discountAmount;	//优惠金额
	
	/**
	 * Written on the UI thread in onPreExecute and applyResult; volatile so every reader sees the
	 * latest value.
	 */
	private volatile boolean loading = false;
	
	/**
	 * The order matters: setContentView must precede findViews, and initContent needs those views
	 * and must read orderId before the task is executed.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//设置跟踪的activity
		this.setTrackingInfo(this, getResources().getString(R.string.activity_order_detail));
		setContentView(R.layout.activity_order_detail);
		findViews();
		initContent();
		if(!loading){
			new LoadOrderTask().execute();
		}
	}

	private void initContent() {
		titleView.setText(MainApplication.getString2(R.string.order_detail));
		orderId = getIntent().getStringExtra("orderId");
		// Html.fromHtml renders the font tag, so the bracketed part of this text shows in its own
		// colour.
		String orderHandleExplain = "\u8ba2\u5355\u5904\u7406\u8bf4\u660e  <font color='#f9b566'>(\u8bf7\u4ed4\u7ec6\u9605\u8bfb)</font>";
		orderExplainView.setText(Html.fromHtml(orderHandleExplain));
		// The adapter is bound to the same violationList the task later refills.
		violationAdapter = new OrderViolationListAdapter(activity, violationListView, violationList);
		violationListView.setAdapter(violationAdapter);
		// Gives the top progress text the initial focus instead of another view on the screen.
		payScheduleText.setFocusable(true);
		payScheduleText.setFocusableInTouchMode(true);
		payScheduleText.requestFocus();
	}

	private void findViews() {
		emptyActionButton = (Button) findViewById(R.id.btn_emptyAction);
		payScheduleIcon = (ImageView) findViewById(R.id.iv_paySchedule);
		proxyScheduleIcon = (ImageView) findViewById(R.id.iv_proxySchedule);
		finishScheduleIcon = (ImageView) findViewById(R.id.iv_finishSchedule);
		orderPayStateIcon = (ImageView) findViewById(R.id.iv_orderPayState);
		payProxyIcon = (ImageView) findViewById(R.id.iv_payProxy);
		proxyFinishIcon = (ImageView) findViewById(R.id.iv_proxyFinish);
		emptyIcon = (ImageView) findViewById(R.id.iv_emptyIcon);
		
		orderExternLayout = (LinearLayout) findViewById(R.id.ll_orderExtern);
		progressExplainLayout = (LinearLayout) findViewById(R.id.ll_progrssOrderExplain);
		loadLayout = (LinearLayout) findViewById(R.id.ll_load);
		
		
		violationListView = (ListView) findViewById(R.id.lv_violations);
		scrollView = (ScrollView) findViewById(R.id.scv);
		
		payScheduleText = (TextView) findViewById(R.id.tv_paySchedule);
		proxyScheduleText = (TextView) findViewById(R.id.tv_proxySchedule);
		finishScheduleText = (TextView) findViewById(R.id.tv_finishSchedule);
		backMyOrderView = (TextView) findViewById(R.id.tv_backMyOrder);
		titleView = (TextView) findViewById(R.id.tv_title);
		orderPayStateText = (TextView) findViewById(R.id.tv_orderPayState);
		orderPayPromptView = (TextView) findViewById(R.id.tv_orderPayPrompt);
		orderExplainView = (TextView) findViewById(R.id.tv_orderExplain);
		orderHandleTipView = (TextView) findViewById(R.id.tv_orderHandleTip);
		
		orderTotalAmountView = (TextView) findViewById(R.id.tv_orderTotalAmount);
		actualPayView = (TextView) findViewById(R.id.tv_actualPay);
		discountView = (TextView) findViewById(R.id.tv_youhui);
		emergencyPriceView = (TextView) findViewById(R.id.tv_emergencyPrice);
		orderNumberView = (TextView) findViewById(R.id.tv_orderBianHao);
		payTypeView = (TextView) findViewById(R.id.tv_payType);
		payCodeView = (TextView) findViewById(R.id.tv_payCode);
		createTimeView = (TextView) findViewById(R.id.tv_createTime);
		payTimeView = (TextView) findViewById(R.id.tv_payTime);
		emptyTextView1 = (TextView) findViewById(R.id.tv_emptyText1);
		emptyTextView2 = (TextView) findViewById(R.id.tv_emptyText2);
		finishTimeView = (TextView) findViewById(R.id.tv_finishTime);
		
		emptyView = findViewById(R.id.include_emptyView);
		// Only the first empty text is set later, in applyResult, so the second stays hidden.
		emptyTextView2.setVisibility(View.GONE);
		// Only these two views get this listener, and onClick switches on their ids.
		backMyOrderView.setOnClickListener(this);
		emptyActionButton.setOnClickListener(this);
	}
	
	/**
	 * 绑定所有的订单信息
	 */
	protected void bindOrderDetail() {
		String status = this.order.getStatus();
		this.orderAmount = this.order.getOrderAmount();
		this.payAmount = this.order.getPayAmount();
		this.discountAmount = this.order.getDiscountAmount();
		// Appending "" turns the id into a string for the format argument, whatever its type.
		this.orderNumberView.setText(activity.getString(R.string.activity_order_detail_order_bian_hao_format,this.order.getOrderId() + ""));
		this.payTypeView.setText(activity.getString(R.string.activity_order_detail_order_pay_type_format, this.order.getPayType()));
		this.payCodeView.setText(activity.getString(R.string.activity_order_detail_order_pay_code_format, this.order.getPayNo()));
		this.createTimeView.setText(activity.getString(R.string.activity_order_detail_order_create_time_format, this.order.getInsertTime()));
		this.payTimeView.setText(activity.getString(R.string.activity_order_detail_order_pay_time_format, this.order.getPayTime()));
		
		// Status "4" uses the cancel-time label and "8" the finish-time label. Any other status
		// leaves the previous text, and showHandlingState hides this row for "2" and "7".
		if ("4".equals(this.order.getStatus())) {
			this.finishTimeView.setText(activity.getString(R.string.activity_order_detail_order_cancel_time_format, this.order.getUpdateTime()));
		} else if ("8".equals(this.order.getStatus())) {
			this.finishTimeView.setText(activity.getString(R.string.activity_order_detail_order_finish_time_format, this.order.getUpdateTime()));
		}

		orderTotalAmountView.setText(activity.getString(R.string.activity_order_detail_total_amount_format, orderAmount));
		actualPayView.setText(activity.getString(R.string.activity_order_detail_actual_pay_format, payAmount));
		discountView.setText(activity.getString(R.string.activity_order_detail_you_hui_format,  discountAmount));
		// The urgent-fee row is shown only for URGENT orders; otherwise it is hidden, so no stale
		// fee remains after a reload.
		if(OrderNetManager.UrgentFlag.URGENT == order.getUrgentFlag()){
			   emergencyPriceView.setVisibility(View.VISIBLE);
			   emergencyPriceView.setText(getString(R.string.activity_order_detail_emergeny_price_format, this.order.getUrgentFee()));
		}else{
			   emergencyPriceView.setVisibility(View.GONE);
		}
		
		this.updateStatus(status);
		
		
	}
	
	/**
	 * 根据订单状态显示不同样式的界面
	 */
	private void updateStatus(String status){
		if("2".equals(status) || "7".equals(status)){//处理中
			// The colours are packed ARGB ints: the first is for finished steps, the second for
			// the step not yet reached.
			this.showHandlingState(-13650946, -5526613);
		}else if("8".equals(status)){//成功
			this.showSuccessState(-13650946);
		}else if("4".equals(status)){//订单取消
				this.showCancelledState(-13650946, -1293485);
		}
	}

	/**
	 * 取消订单时的显示样式
	 * @param color
	 */
	private void showCancelledState(int color, int failColor) {
		this.payScheduleIcon.setImageResource(R.drawable.img_iv_common_schedule_finish);
		this.payProxyIcon.setBackgroundColor(color);
		this.proxyScheduleIcon.setImageResource(R.drawable.img_iv_common_schedule_finish);
		this.proxyFinishIcon.setBackgroundColor(failColor);
		this.finishScheduleIcon.setImageResource(R.drawable.img_iv_common_schedule_cancel);
		this.finishScheduleText.setText(MainApplication.getString2(R.string.activity_order_detail_order_cancel));
		this.finishScheduleText.setTextColor(failColor);
		this.orderPayStateIcon.setImageResource(R.drawable.img_iv_activity_order_confirm_wrong);
		this.orderPayStateText.setText(MainApplication.getString2(R.string.activity_order_detail_order_cancel));
		this.orderPayStateText.setTextColor(failColor);
		this.orderPayPromptView.setText(MainApplication.getString2(R.string.activity_order_detail_order_status_prompt_cancel));
		this.progressExplainLayout.setVisibility(View.GONE);
		if(TextUtils.isEmpty(this.order.getUpdateTime())){
			this.finishTimeView.setVisibility(View.GONE);
		}else{
			this.finishTimeView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 订单成功时的显示样式
	 * @param color
	 */
	private void showSuccessState(int color) {
		this.payScheduleIcon.setImageResource(R.drawable.img_iv_common_schedule_finish);
		this.payProxyIcon.setBackgroundColor(color);
		this.proxyScheduleIcon.setImageResource(R.drawable.img_iv_common_schedule_finish);
		this.proxyFinishIcon.setBackgroundColor(color);
		this.finishScheduleIcon.setImageResource(R.drawable.img_iv_activity_order_confirm_schedule_progressing);
		this.finishScheduleText.setText(MainApplication.getString2(R.string.activity_order_detail_order_success));
		this.finishScheduleText.setTextColor(color);
		this.orderPayStateIcon.setImageResource(R.drawable.img_iv_activity_order_confirm_right);
		this.orderPayStateText.setText(MainApplication.getString2(R.string.activity_order_detail_order_success));
		this.orderPayStateText.setTextColor(color);
		this.orderPayPromptView.setText(MainApplication.getString2(R.string.activity_order_detail_order_status_prompt_success));
		this.progressExplainLayout.setVisibility(View.GONE);
		if(TextUtils.isEmpty(this.order.getUpdateTime())){
			this.finishTimeView.setVisibility(View.GONE);
		}else{
			this.finishTimeView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 处理中 or 处理异常 时的显示样式
	 * @param color
	 */
	private void showHandlingState(int color, int handlingColor) {
		this.payScheduleIcon.setImageResource(R.drawable.img_iv_common_schedule_finish);
		this.payProxyIcon.setBackgroundColor(color);
		this.proxyScheduleIcon.setImageResource(R.drawable.img_iv_activity_order_confirm_schedule_progressing);
		this.proxyFinishIcon.setBackgroundColor(handlingColor);
		this.finishScheduleIcon.setImageResource(R.drawable.img_iv_common_schedule_future);
		this.finishScheduleText.setText(MainApplication.getString2(R.string.activity_order_detail_order_success));
		this.finishScheduleText.setTextColor(handlingColor);
		this.orderPayStateIcon.setImageResource(R.drawable.img_iv_activity_order_confirm_right);
		this.orderPayStateText.setText(MainApplication.getString2(R.string.activity_order_detail_pay_success));
		this.orderPayStateText.setTextColor(color);
		this.orderPayPromptView.setText(MainApplication.getString2(R.string.activity_order_detail_order_status_prompt_handling));
		this.progressExplainLayout.setVisibility(View.VISIBLE);
		// The tip text comes from the "orderHandleTip" app setting. If the setting is missing or
		// empty, the tip view keeps its existing text.
		AppBaseSetting appSetting = AppBaseSettingManager.getAppBaseSettingByName("orderHandleTip");
		if(appSetting != null){
			String content = appSetting.getModelValue();
			if(!TextUtils.isEmpty(content)){
				// Stored values hold a literal backslash followed by n. For example, "a\\nb"
				// becomes "a", a line break, then "b".
				String noticeStr = content.replace("\\n", "\n");
				this.orderHandleTipView.setText(noticeStr);
			}
		}
		this.finishTimeView.setVisibility(View.GONE);
	}

	public void onClick(View v) {
		// Taps that isRapidRepeat reports as too close together are dropped before dispatch.
		if(ToastUtils.isRapidRepeat()){
			return;
		}
		switch (v.getId()) {
		case R.id.tv_backMyOrder:
			goBack();
			break;
	    case R.id.btn_emptyAction:
		  // Retry starts a new load only if none is running.
		  if (!loading) {
				new LoadOrderTask().execute();
		  }
		  break;
		}
	}

	/**
	 * When the "from" extra equals "MyOrderActivity", finishing returns to the caller. Otherwise
	 * OrderListActivity is started first, so the user lands on the order list. The isFinishing
	 * checks skip finish when it was already called.
	 */
	private void goBack() {
		String flag = getIntent().getStringExtra("from");
		if("MyOrderActivity".equals(flag)){//说明是我的界面跳转过来的activity
			if(!isFinishing()){
				finish();
			}
		}else{
			Intent intent = new Intent();
			intent.setClass(activity, OrderListActivity.class);
			startActivity(intent);
			if(!isFinishing()){
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request codes 105 and 200 are handled: result 1004 goes to handleExchangeResult and
		// any other result closes this screen. Other request codes are ignored.
		boolean flag = requestCode == 105 || requestCode == 200;
		if(flag){
			if(resultCode == 1004){
				handleExchangeResult(data);
			}else{
				finish();
			}
		}
	}

	/**
	 * Null data does nothing. A true "isExchangeEnvironment" extra goes to the main screen;
	 * otherwise the order is reloaded unless a load is running.
	 */
	private void handleExchangeResult(Intent data) {
		if(data != null){
			boolean isExchangeEnvironment = data.getBooleanExtra("isExchangeEnvironment", false);
			if(isExchangeEnvironment){//切换了环境
				goToMain();
			}else if(!loading){//没有切换环境的情况，需要重新加载数据
				new LoadOrderTask().execute();
			}
		}
	}

	private void goToMain(){
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MainActivity in the
		// task, this one included, so no finish call is made here.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first back event (repeat count 0) is handled. It runs the back view's click
		// path, which is subject to the rapid-repeat guard, then finishes and consumes the event.
		// Other keys return false so they propagate.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backMyOrderView.performClick();
			finish();
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
	
	
	/**
	 * 加载订单详情的异步任务
	 */
	class LoadOrderTask extends AsyncTask<Void, Void, BaseResponse>
	{
		@Override
		protected void onPreExecute()
		{
			// Content is hidden behind the loading layout before any work. loading is set here on
			// the UI thread, so a second check made there right after execute already sees it.
			scrollView.setVisibility(View.GONE);
			loadLayout.setVisibility(View.VISIBLE);
			loading = true;
		}

		@Override
		protected BaseResponse doInBackground(Void... params)
		{
			BaseResponse response = null;
			response = OrderNetManager.getOrderDetail(orderId);
			// Only code "1000" takes the network path; any other code falls back to the local
			// store.
			if("1000".equals(response.getCode())){//请求成功了
				// If parsing yields null, nothing is stored, order stays null and applyResult
				// shows the empty view.
				order = OrderNetManager.getOrder(response);
				if(order != null){
					orderCar = order.getOrderCar();
					orderJiaShiZheng = order.getOrderJiaShiZheng();
					violationList.clear();
					violationList.addAll(order.getViolations());
					//保存该订单信息的各种表结构
					OrderCarManager.addOrUpdateOrderCar(orderCar);
					OrderJiaShiZhengManager.addOrUpdateOrderJiaShiZheng(orderJiaShiZheng);
					OrderViolationManager.resetOrderViolationListsByOrderId(orderId, violationList);
					OrderManager.addOrder(order);
				}
			}else{//请求出错了
				//查询数据库的操作
				order = OrderManager.getOrderByOrderId(orderId);
				if(order!=null){
					violationList.clear();
					violationList.addAll(order.getViolations());
				}
			}
			return response;
		}

		@Override
		protected void onPostExecute(BaseResponse result)
		{
			applyResult(result);
		}

		protected void applyResult(BaseResponse result)
		{
			loadLayout.setVisibility(View.GONE);
			// loading is cleared first so that the retry button or a returning result can start
			// another load.
			loading = false;
			
			// "4001" goes to the token check. For other non-"1000" codes a toast with the server
			// message appears only when a stored order is still being shown and the message is
			// non-empty.
			if("4001".equals(result.getCode())){ //重新登陆
				UserManager.checkToken(true, activity);
			}else if(!"1000".equals(result.getCode()) && order!=null && !TextUtils.isEmpty(result.getMsg())){
	    	   ToastUtils.showToast(activity, result.getMsg());
			}
			if(order != null){
				//如果到这里说明至少网络请求或者数据库中 有该订单的信息
				OrderCar car = order.getOrderCar();
				if(car != null){
					// A missing car gives an empty car number, which the adapter receives as its
					// query key.
					carNumber = car.getCarNumber();
				}else{
					carNumber = "";
				}
				violationAdapter.setQueryKey(carNumber);
				violationAdapter.notifyDataSetChanged();
				emptyView.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
				// The scroll view is made visible before bindOrderDetail fills and styles it.
				bindOrderDetail();
			}else{//到这里说明 网络请求及数据库查询 均出错，没有查询到该订单的详细信息
				emptyView.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
				emptyTextView1.setText(MainApplication.getString2(R.string.vg_common_empty_view_net_work_error));
				emptyIcon.setImageResource(R.drawable.img_iv_vg_common_empty_view_net_work_error);
				// The button is shown so onClick can restart the task.
				emptyActionButton.setVisibility(View.VISIBLE);
			}
			
		}
		
		
	}
	
}
