/*
 * Shows an order-confirmation screen for paying a car's traffic violations and submits the order.
 * The car id and violation list come from saved state or the launching intent. A background
 * UrgentLoadTask then asks the server which urgent-processing options and fee apply, and only
 * after it returns are the list, fines, service fee and total filled in. The total is recalculated
 * from shared amount fields whenever coupons come back from the coupon page. The pay button starts
 * an OrderSubmitTask with this activity and the chosen payType, and the results of requests 105 or
 * 200 can start it again.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.manager.AlertDialogManager;
import com.drarinor.violation.mini.manage.common.manager.NetworkStatusHelper;
import com.drarinor.violation.mini.manage.http.network.OrderNetManager;
import com.drarinor.violation.mini.manage.http.network.OrderNetManager.UrgentFlag;
import com.drarinor.violation.mini.manage.model.AppBaseSetting;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.UrgentResponse;
import com.drarinor.violation.mini.manage.model.UrgentResponse.UrgentStatus;
import com.drarinor.violation.mini.manage.model.UrgentViolationRequest;
import com.drarinor.violation.mini.manage.model.UrgentViolationResponse;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.drarinor.violation.mini.manage.model.manager.AppBaseSettingManager;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.pay.OrderSubmitTask;
import com.drarinor.violation.mini.manage.pay.PayManager.PayType;
import com.drarinor.violation.mini.manage.ui.adapter.ViolationListAdapter;
import com.drarinor.violation.mini.manage.util.AppUtils.ViolationUtils;
import com.drarinor.violation.mini.manage.widget.SwitchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单确认页面
 *
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "OrderConfirmActivity";
    /**
     * Alias of this activity, used for string formatting and passed to the managers and the
     * adapter.
     */
    BaseActivity context = this;
    private ScrollView scrollView;
    private Button payButton;
    private ImageButton alipayButton;
    private ImageButton weixinPayButton;
    private ImageButton backButton;
    private ImageButton emergencyHelpButton;
    private LinearLayout alipayLayout;
    private LinearLayout weixinPayLayout;
    private LinearLayout couponsLayout;
    private LinearLayout emergencyLayout;
    private LinearLayout bottomLayout;
    private LinearLayout loadLayout;
    private ListView violationList;
    private ViolationListAdapter violationAdapter;
    private TextView fineText;
    private TextView serviceMoneyText;
    private TextView couponsText;
    private TextView totalText;
    private TextView totalPayText;
    private TextView payScheduleText;
    private SwitchView emergencySwitch;
    TextView emergencyPriceText;
    
    
    /**
     * The four amounts are whole numbers that feed calculateTotal; fineAmount and serviceMoney are
     * set only in populateViews, so they stay 0 until the urgent request has finished.
     */
    private int fineAmount;
    private int serviceMoney;
    private int couponsAmount;
    private int totalAmount;
    
    
    /**
     * Default pay method; populateViews marks its button selected on first display.
     */
    private PayType payType = PayType.ALIPAY;
    
    public String carId;
    public String carNumber;
    
    /**
     * Stays null when neither saved state nor the intent carries "shouldPayViolations"; the pay
     * click checks for null or empty before submitting.
     */
    public List<Violation> violations;
    
    /**是否加急*/
    boolean canUrgent = false;
    /**
     * Filled from the server only when urgent handling is not allowed or no fee string came back.
     */
    String urgentErrorMsg = "";
    /**
     * calculateTotal adds urgentFee only while this equals URGENT; the default leaves the urgent
     * fee out of the total.
     */
    public UrgentFlag urgentFlag = UrgentFlag.NOT_URGENT;
    /**
     * Set from the server's fee string with the fraction dropped; remains 0 when urgent handling
     * is unavailable.
     */
    public int urgentFee = 0;
    /**
     * Filled with addAll after a parsed server response and never cleared in this class, so a
     * second load would append rather than replace.
     */
    public List<UrgentViolationResponse> urgentViolationResponses= new ArrayList<UrgentViolationResponse>();
   
    
    /**
     * 选择的代金券id列表
     */
    public String couponsIds;
    public String extraInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must precede bindViews, since every findViewById there needs the inflated
        // layout.
        super.onCreate(savedInstanceState);
        String title = getResources().getString(R.string.activity_order_confirm);
        setTrackingInfo(OrderConfirmActivity.this, title);
        setContentView(R.layout.activity_order_confirm);
        TextView tv = (TextView)findViewById(R.id.tv_title);
        tv.setText(title);
        
        bindViews();
        // loadArguments has to run before the task is built, because UrgentLoadTask copies
        // carNumber and violations in its constructor; populateViews is deferred until that task
        // completes.
        loadArguments(savedInstanceState);
        //最新的加急信息
        new UrgentLoadTask(carNumber, violations).execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the values from the launching intent, not the current fields, so a restore
        // rebuilds the same car and list; chosen coupons, pay type and urgent state are not saved.
        Intent intent = getIntent();
        outState.putString("carId", intent.getStringExtra("carId"));
        outState.putSerializable("shouldPayViolations", intent.getSerializableExtra("shouldPayViolations"));
        super.onSaveInstanceState(outState);
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 108 is the request code used by openCouponsPage; a null data means no selection came
        // back, so the previous coupon state is kept.
        if(requestCode == 108 && data != null) {
            handleCouponsResult(data);
        
        } else if(requestCode == 105 || requestCode == 200) {
            handleResultCode(resultCode);
        }
    }


    private void handleResultCode(int resultCode) {
        // Only result code 1004 resubmits the order with the current payType, and then only if the
        // car still exists for the user; every other result closes this screen.
        if(resultCode == 1004) {
            boolean hasCar = UserManager.checkCarIsExsit(context, carId);
            if(hasCar) {
                new OrderSubmitTask(this, payType).execute();
            }
        
        } else {
            finish();
        }
    }


    private void handleCouponsResult(Intent data) {
        couponsIds = data.getStringExtra("couponsIds");
        couponsAmount = data.getIntExtra("totalCouponsAmount" ,0);
        
        // Caps the discount at the service fee, so coupons can never reduce the fines: service 20
        // with coupons worth 30 gives couponsAmount 20.
        if (couponsAmount > serviceMoney){
            couponsAmount = serviceMoney;
        }
        calculateTotal();
        
        // A positive discount is shown in dark text with its amount; zero falls back to the grey
        // "use coupons" prompt.
        if(couponsAmount > 0) {
            couponsText.setText(context.getString(R.string.activity_order_confirm_has_select_coupons, new StringBuilder(couponsAmount + "").toString()));
            couponsText.setTextColor(0xFF1A1A1A);
        } else {
            couponsText.setText(MainApplication.getString2(R.string.activity_order_confirm_use_coupons));
            couponsText.setTextColor(0xFFABABAB);
        }
    }
    
    private void bindViews(){
        payButton = (Button) findViewById(R.id.btn_pay);
        alipayButton= (ImageButton)findViewById(R.id.ib_alipay);
        backButton= (ImageButton)findViewById(R.id.ib_back);
        weixinPayButton = (ImageButton)findViewById(R.id.ib_weixinPay);
        emergencyHelpButton = (ImageButton)findViewById(R.id.ib_emergencyHelp);
        alipayLayout = (LinearLayout)findViewById(R.id.ll_alipay);
        weixinPayLayout = (LinearLayout)findViewById(R.id.ll_weixinPay);
        couponsLayout = (LinearLayout)findViewById(R.id.ll_coupons);
        violationList =(ListView)findViewById(R.id.lv_violations);
        emergencyLayout = (LinearLayout) findViewById(R.id.ll_emergency);
        bottomLayout = (LinearLayout)findViewById(R.id.ll_bottom);
        loadLayout = (LinearLayout)findViewById(R.id.ll_load);
        scrollView = (ScrollView) findViewById(R.id.scv);
        emergencySwitch= (SwitchView) findViewById(R.id.swt_emergency);
        
        fineText = (TextView)findViewById(R.id.tv_fine);
        serviceMoneyText = (TextView)findViewById(R.id.tv_serviceMoney);
        couponsText = (TextView)findViewById(R.id.tv_coupons);
        totalText = (TextView)findViewById(R.id.tv_total);
        totalPayText = (TextView)findViewById(R.id.tv_totalPay);
        payScheduleText = (TextView)findViewById(R.id.tv_paySchedule);
        emergencyPriceText = (TextView)findViewById(R.id.tv_emergencyPrice);
        
        payButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        alipayButton.setOnClickListener(this);
        weixinPayButton.setOnClickListener(this);
        emergencyHelpButton.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        weixinPayLayout.setOnClickListener(this);
        couponsLayout.setOnClickListener(this);
        emergencySwitch.setOnStateChangedListener(new OrderConfirmSwitchListener(this));
    }
    
    
    /**
     * Runs once the urgent load finishes, when violations and the urgent fields are final.
     */
    private void populateViews() {
        violationAdapter = new ViolationListAdapter(context, violationList, violations);
        violationList.setAdapter(violationAdapter);
        violationAdapter.setQueryKey(carNumber);
        violationAdapter.notifyDataSetChanged();
        
        fineAmount = ViolationUtils.sumFines(violations);
        fineText.setText(context.getString(R.string.money_symbol_format, fineAmount));
        
        serviceMoney = ViolationUtils.sumCooperPoundage(violations);
        // The coupon row is hidden when there is no service fee, since the cap above would limit
        // any discount to 0.
        if(serviceMoney > 0) {
            couponsLayout.setVisibility(View.VISIBLE);
        } else {
            couponsLayout.setVisibility(View.GONE);
        }
        
        serviceMoneyText.setText(context.getString(R.string.money_symbol_format, serviceMoney));
        
        // Recalculates with any coupon amount already chosen and with the urgent flag as it
        // stands.
        calculateTotal();
        
        updatePayTypeSelection(payType);
        payScheduleText.setFocusable(true);
        payScheduleText.setFocusableInTouchMode(true);
        payScheduleText.requestFocus();
    }
    
    /**
     * Example: fines 200, service 30, urgent fee 50, coupons 20 gives 260 when urgentFlag is
     * URGENT and 210 otherwise; both total views show the same number.
     */
    final void calculateTotal() {
    	if (UrgentFlag.URGENT == urgentFlag){//加急
    		totalAmount = fineAmount + serviceMoney + urgentFee - couponsAmount ;
    	}else{
    		totalAmount = fineAmount + serviceMoney - couponsAmount;
    	}
        
        totalText.setText(context.getString(R.string.money_symbol_format, totalAmount));
        String totalPayTextStr = context.getString(R.string.activity_order_confirm_total_pay_money_format, totalAmount);
        totalPayText.setText(totalPayTextStr);
    }
    
    
    private void loadArguments(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Saved state takes priority over the intent, so a recreated activity uses the values
        // written in onSaveInstanceState.
        if(savedInstanceState != null) {
            carId = savedInstanceState.getString("carId");
            if(savedInstanceState.containsKey("shouldPayViolations")) {
                violations = (List<Violation>) savedInstanceState.getSerializable("shouldPayViolations");
            }
        
        } else {
            carId = intent.getStringExtra("carId");
            if(intent.hasExtra("shouldPayViolations")) {
                violations = (List<Violation>) intent.getSerializableExtra("shouldPayViolations");
            }
        }
        // carNumber stays null when CarManager has no car for this id, and that null is then
        // passed to the urgent request and the adapter.
        Car car = CarManager.getCar(carId);
        if(car != null) {
            carNumber = car.getCarnumber();
        }
    }


    @Override
    protected void onDestroy() {
        
        super.onDestroy();
    }


    /** 按钮点击 */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_coupons:
                openCouponsPage();
                break;
            case R.id.ib_emergencyHelp:{
            	// The help dialog shows the HTML stored in the "orderUrgentAddTip" setting, or an
            	// empty string when that setting is absent.
            	AppBaseSetting appBaseSetting = AppBaseSettingManager
            			.getAppBaseSettingByName("orderUrgentAddTip");
            	String html = appBaseSetting==null?"":appBaseSetting.getModelValue();
            	AlertDialogManager.showWebDialog(context, html) ;
            	break;
            }
            case R.id.ll_alipay:
            case R.id.ib_alipay:
                payType = PayType.ALIPAY;
                updatePayTypeSelection(payType);
                break;
            case R.id.ll_weixinPay:
            case R.id.ib_weixinPay:
                payType = PayType.WXPAY;
                updatePayTypeSelection(payType);
                break;
            case R.id.btn_pay:
                // Submission needs a logged-in user, an available network and at least one
                // violation; if either of the last two fails, the click does nothing.
                if(UserManager.checkIfLoginAndGoToLoginActivityIfNot(context)) {
                    boolean canSubmit = violations != null && violations.size() > 0;
                    
                    if(NetworkStatusHelper.isNetworkAvailable() && canSubmit) {
                        new OrderSubmitTask(this, payType).execute();
                    }
                    
                }
                break;
            case R.id.ib_back:
                finish();
                break;
        }
    }


    private void openCouponsPage() {
        Intent intent = new Intent();
        intent.setClass(context, SelectCouponsActivity.class);
        // Passes the current service fee, violation count and selected coupon ids to the coupon
        // page, whose result returns through onActivityResult with request code 108.
        intent.putExtra("serviceMoney", serviceMoney);
        intent.putExtra("violationCount", violations.size());
        intent.putExtra("couponsIds", couponsIds);
        startActivityForResult(intent , 108);
    }

    
    
    /**
     * 在选中的付款方式上加上背景色
     */
    private void updatePayTypeSelection(PayType type) {
        // The selected state marks the chosen method; the default branch leaves both buttons
        // unchanged.
        switch (type) {
            case ALIPAY :
                alipayButton.setSelected(true);
                weixinPayButton.setSelected(false);
                break;
            case WXPAY :
                alipayButton.setSelected(false);
                weixinPayButton.setSelected(true);
                break;
            default :
                break;
        }
    }
    
    
    /**
     * Created once in onCreate, it hides the content behind a loading layout, asks the server
     * about urgent handling for every violation, writes the urgent fields of the activity, then
     * reveals and fills the screen on the main thread.
     */
    class UrgentLoadTask extends AsyncTask<Void, Void, UrgentResponse> {

        
        /**
         * Values copied when the task is built; they shadow the activity fields of the same names.
         */
        private String carNumber;
        private List<Violation> violations;
        
        public UrgentLoadTask(String carNumber, List<Violation> violations) {
            super();
            this.carNumber = carNumber;
            this.violations = violations;
        }


        @Override
        protected void onPreExecute() {
            showLoading();
            super.onPreExecute();
            
        }


        private void showLoading() {
            scrollView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            loadLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected UrgentResponse doInBackground(Void... params) {
            // This empty response is what gets returned when the server call yields null or a code
            // other than "1000", so the post-execute steps still run with it.
            UrgentResponse res = new UrgentResponse();
            
            List<UrgentViolationRequest> uViolationRequests = new ArrayList<UrgentViolationRequest>();
            
            // A null list still sends a request, with an empty violation list.
            if(null != violations) {
                for (Violation violation: violations) {
                    UrgentViolationRequest request = new UrgentViolationRequest();
                    request.realDegree = violation.getRealDegree();
                    request.violationId = violation.getViolationId();
                    request.cityId = violation.getCityId();
                    request.violationCode = violation.getViolationCode();
                    request.backendId = violation.getBackendId();
                    uViolationRequests.add(request);
                }
            }
            
            
            
            BaseResponse remoteRes = OrderNetManager.submitUrgent(carNumber, uViolationRequests);
            if(remoteRes != null && "1000".equals(remoteRes.getCode())) {
                res = OrderNetManager.parseUrgentResponse(remoteRes.getData());
                canUrgent = res.canUrgent;
                String urtFee = res.urgentFee;
                // The else branch also runs when urgent handling is allowed but the fee string is
                // empty, leaving urgentFee at 0.
                if (canUrgent && !TextUtils.isEmpty(urtFee)){
                    // For example, "15.8" parses to 15.8 and the cast drops the fraction, leaving
                    // 15.
                    urgentFee = (int) Double.parseDouble(urtFee);//先按Double解析,再强转成int型
                //取后台的错误信息
                } else
                    urgentErrorMsg = res.urgentErrorMsg;    
             
               // These shared fields are written here on the background thread; the UI reads them
               // in onPostExecute, which runs after doInBackground returns.
               urgentViolationResponses.addAll(res.urgentViolationResponses);
            }
            return res;
        }

        
        @Override
        protected void onPostExecute(UrgentResponse result) {
            handleResult(result);
        }

        /**
         * The order matters: the content is made visible, the urgent row shows urgentFee, and only
         * then does populateViews compute the totals.
         */
        protected void handleResult(UrgentResponse result) {
            hideLoading();
            updateUrgentView(result);
            populateViews();
            super.onPostExecute(result);
        }

        private void updateUrgentView(UrgentResponse result) {
            // Calling equals on the constant means a null urgentStatus simply hides the urgent
            // row.
            if (UrgentStatus.SHOW.equals(result.urgentStatus)) {
                emergencyLayout.setVisibility(View.VISIBLE);
                emergencyPriceText.setText(context.getString(R.string.money_symbol_format, urgentFee));
            } else {
                emergencyLayout.setVisibility(View.GONE);
            }
        }

        private void hideLoading() {
            scrollView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            loadLayout.setVisibility(View.GONE);
        }
        
    } 
}
