/*
 * Shows one violation, found through the violationId extra, and offers a single action label that
 * either opens the violation's existing order or starts payment. onCreate binds the views and then
 * calls loadViolation; if no violation is found, the screen closes. Payment goes through
 * proceedToPay, which checks login and works out whether a JiaShiZheng, a XingShiZheng or both are
 * needed. It validates each with dialog prompts and only then opens OrderConfirmActivity with the
 * list and car id. Returning from request 105 or 200 with result 1004 re-runs payment. The
 * SPManager dirty flag closes the screen on resume.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.Constants;
import com.drarinor.violation.mini.manage.common.manager.AlertDialogManager;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.model.manager.ViolationManager;
import com.drarinor.violation.mini.manage.util.AppUtils.CastUtils;
import com.drarinor.violation.mini.manage.util.AppUtils.ViolationUtils;
import com.drarinor.violation.mini.manage.util.DateUtils;
import com.drarinor.violation.mini.manage.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** 违章详情 */
public class ViolationDetailActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageButton backButton;

    private LinearLayout violationDetailLayout;
   
	private LinearLayout canProgressLayout;
	
	private TextView reasonView;

	private TextView koufenView;

	private TextView fineView;

	private TextView timeView;

	private TextView codeView;

	private TextView statusView;

    private TextView goToProgressView;
    
    private TextView canProgressMsgView;

    private TextView addressView;

    private TextView titleView;

    private String violationId;

    /**
     * Comes from the carId extra. It is used to find the car for the license checks and is passed
     * on to order confirmation.
     */
    private String carId;

    private Violation violation;
    
    private String violationLocation;
    
    /**
     * Built only in bindViolation, and only when the violation can be processed and is waiting for
     * handling. It holds that one violation and is what the payment checks and
     * OrderConfirmActivity receive.
     */
    private List<Violation> violationList;

    private String cachedText;

    /**
     * An alias of this, used as the Context for dialogs, strings, animations and intents.
     */
    private BaseActivity activity = this;
    
    private ProgressDialog progressDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTrackingInfo(this, getResources().getString(R.string.activity_violations_detail));
        setContentView(R.layout.activity_violation_detail);
        initViews();
        loadViolation();
    }

    /**
     * Reads the violationId and carId extras and looks up the violation through ViolationManager.
     * A missing violation finishes the activity before any view is bound.
     */
    public void loadViolation() {
        titleView.setText(MainApplication.getString2(R.string.violation_detail_activity_title));

        Intent intent = getIntent();
        violationId = intent.getStringExtra("violationId");
        carId = intent.getStringExtra("carId");
        violation = ViolationManager.getViolationById(violationId);
        if (violation == null) {
            finish();
        } else {
            bindViolation(violation);
            violationLocation = violation.getViolationLocation();
        }
    }

    private void bindViolation(Violation violation) {
        reasonView.setText(violation.getReason());
        koufenView.setText(activity.getString(R.string.violation_detail_activity_koufen_format, violation.getDegree()));
        fineView.setText(activity.getString(R.string.violation_detail_activity_fine_format, violation.getFine()));
        timeView.setText(activity.getString(R.string.common_violation_time_format, DateUtils.formatToPattern(violation.getOccurTime(),"yyyy-MM-dd HH:mm")));
        codeView.setText(activity.getString(R.string.violation_detail_activity_code_format, violation.getViolationCode()));
		
        // An empty process message hides its whole row instead of showing a blank label.
        if (TextUtils.isEmpty(violation.getCanprocessMsg())) {
			canProgressLayout.setVisibility(View.GONE);
		} else {
	        canProgressMsgView.setText(violation.getCanprocessMsg());
	        canProgressLayout.setVisibility(View.VISIBLE);
		}

        statusView.setText(ViolationUtils.getStatusText(violation));
        addressView.setText(violation.getLocation());

        // Example: a processable violation in WAIT_HANDLE shows the progress label, and only this
        // case builds violationList. A violation that already has an order shows the order label
        // instead. Anything else hides the label.
        boolean needAutoProcess = violation.isCanProcess() && (violation.getViolationStatus() == Constants.ViolationStatus.WAIT_HANDLE);
        if (needAutoProcess) {
            goToProgressView.setVisibility(View.VISIBLE);
            goToProgressView.setText(MainApplication.getString2(R.string.violation_detail_activity_progress));
            violationList = new ArrayList<Violation>();
            // The list holds just this one violation, so the summed checks in proceedToPay work on
            // a single item.
            violationList.clear();
            violationList.add(violation);
        } else {
            if (violation.isGeneratedOrder()) {
                goToProgressView.setVisibility(View.VISIBLE);
                goToProgressView.setText(MainApplication.getString2(R.string.violation_detail_activity_order));
            } else {
                goToProgressView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A tap that comes too soon after the previous one is dropped before any action.
        if (ToastUtils.isRapidRepeat()){
            return;
        }
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_goToProgress:
                // A violation with an order opens that order. Otherwise payment needs a logged-in
                // user, and the login helper returns false when there isn't one.
                if (violation.isGeneratedOrder()){
                    openOrderDetail();
                } else {
                    if (UserManager.checkIfLoginAndGoToLoginActivityIfNot(activity)){
                        proceedToPay();
                    }
                }
                break;
            default:
                break;
        }
    }

    // 切换pop的显隐状态
    private void toggleDetailPanel() {
        if (violationDetailLayout.getVisibility() == View.VISIBLE) {
            violationDetailLayout.setVisibility(View.GONE);
            violationDetailLayout.startAnimation(AnimationUtils.loadAnimation(
                    activity, R.anim.disappear_top));
        } else {
            violationDetailLayout.setVisibility(View.VISIBLE);
            violationDetailLayout.startAnimation(AnimationUtils.loadAnimation(
                    activity, R.anim.appear_top));
        }
    }
    
    private void openOrderDetail() {
        Intent intent = new Intent();
        intent.setClass(activity, OrderDetailActivity.class);
        intent.putExtra("orderId", violation.getOrderId());
        startActivity(intent);
    }

    private void proceedToPay() {
        // The car and the JiaShiZheng may both be null. A missing car leaves jiaShiZheng null and
        // makes checkVehicleLicense pass.
        Car car = CarManager.getCar(carId);
        JiaShiZheng jiaShiZheng = null;
        if(car != null){
            jiaShiZheng = car.getJiaShiZheng();
        }
        if (!UserManager.checkIfLoginAndGoToLoginActivityIfNot(activity)){
            return;
        }
        // Both flags are computed over violationList, so this path depends on bindViolation having
        // built that list.
        boolean needJiaShiZheng = ViolationUtils.hasNeedJiaShiZheng(violationList);
        boolean needXingShiZheng = ViolationUtils.hasNeedXingShiZheng(violationList);
        // If both are needed and both are missing, one combined prompt is shown, worded by whether
        // the real degree parses above 0. Otherwise the two checks run in turn. The && stops at
        // the first failure, so at most one prompt appears.
        if (needJiaShiZheng && needXingShiZheng) {
            if (jiaShiZheng == null && car != null && !car.isBindXingShiZheng()){
                int degree = CastUtils.parseIntOrDefault(violation.getRealDegree(), 0);
                if (degree > 0){
                    AlertDialogManager.showMessage((Context) activity, MainApplication.getString2(R.string.violation_detail_activity_koufen_need_xsz_jsz_prompt));
                } else {
                    AlertDialogManager.showMessage((Context) activity, MainApplication.getString2(R.string.violation_detail_activity_need_xsz_jsz_prompt));
                }
            } else if (checkDrivingLicense(jiaShiZheng) && checkVehicleLicense(car)){
                openOrderConfirm(violationList);
            }
        } else if (needJiaShiZheng) {
            if  (checkDrivingLicense(jiaShiZheng)){
                openOrderConfirm(violationList);
            }
        } else if (needXingShiZheng) {
            if (checkVehicleLicense(car)){
                openOrderConfirm(violationList);
            }
        } else {
            // When neither license is required, payment goes straight to confirmation.
            openOrderConfirm(violationList);
        }
    }

    /**
     * Returns true only when a JiaShiZheng exists and its remaining score stays above the summed
     * real degrees. Example: needing 6 with 12 left passes, 6 with 6 left fails, 8 with 6 left
     * fails, and 0 with 0 left passes, because the equality case blocks only when points are
     * needed.
     */
    private boolean checkDrivingLicense(JiaShiZheng jiaShiZheng) {
        boolean valid = false;
        if (jiaShiZheng == null) {
            int degree = CastUtils.parseIntOrDefault(violation.getRealDegree(), 0);
            if (degree > 0){
                AlertDialogManager.showMessage((Context) activity, MainApplication.getString2(R.string.violation_detail_activity_koufen_need_jsz_prompt));
            } else {
                AlertDialogManager.showMessage((Context) activity, MainApplication.getString2(R.string.violation_detail_activity_need_jsz_prompt));
            }
        } else {
            int needDegree = ViolationUtils.sumRealDegrees(violationList);
            // A remaining score that can't be parsed counts as 0.
            int hasDegree = CastUtils.parseIntOrDefault(jiaShiZheng.getRemainScore(), 0);
            if (needDegree > hasDegree) {
                AlertDialogManager.showMessage((Context) activity, MainApplication.getString2(R.string.common_jsz_score_not_enugh_prompt));
            } else if ((hasDegree - needDegree) == 0 && needDegree > 0){
                AlertDialogManager.showMessage((Context) activity, MainApplication.getString2(R.string.common_jsz_score_not_enugh_prompt));
            } else{
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Passes when there is no car or the car has a bound XingShiZheng. Otherwise it shows a
     * prompt, worded by whether the real degree parses above 0, and fails.
     */
    private boolean checkVehicleLicense(Car car) {
        boolean valid = false;
        if (car == null){
            valid = true;
        } else {
            if (car.isBindXingShiZheng()) {
                valid = true;
            } else {
                int degree = CastUtils.parseIntOrDefault(violation.getRealDegree(), 0);
                if (degree > 0){
                    AlertDialogManager.showMessage((Context) activity, MainApplication.getString2(R.string.violation_detail_activity_koufen_need_xsz_prompt));
                } else {
                    AlertDialogManager.showMessage((Context) activity, MainApplication.getString2(R.string.violation_detail_activity_need_xsz_prompt));
                }
            }
        }

        return valid;
    }
    
    private void openOrderConfirm(List<Violation> shouldPayViolations){
        Intent intent = new Intent();
        intent.setClass(activity, OrderConfirmActivity.class);
        // The cast selects the Serializable putExtra overload, and it only succeeds because
        // violationList is built as an ArrayList.
        intent.putExtra("shouldPayViolations", (ArrayList<Violation>) shouldPayViolations);
        intent.putExtra("carId", carId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requests 105 and 200 returning result 1004 are handled. Payment re-runs only if the
        // car still exists; otherwise a toast is shown and the screen closes unless it is already
        // finishing.
        if ((requestCode == 105 ||
                requestCode == 200)
                && resultCode == 1004){
            boolean exists = UserManager.checkCarIsExsit(activity, carId);
            if (exists){
                proceedToPay();
            } else {
                ToastUtils.makeToast("车辆已删除");
                if( !isFinishing()){
                    finish();
                }
            }
        }
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.ib_back);
        violationDetailLayout = (LinearLayout) findViewById(R.id.ll_violationDetail);
        canProgressLayout = (LinearLayout) findViewById(R.id.ll_canProgress);
        reasonView = (TextView) findViewById(R.id.tv_reason);
        koufenView = (TextView) findViewById(R.id.tv_koufen);
        fineView = (TextView) findViewById(R.id.tv_fine);
        timeView = (TextView) findViewById(R.id.tv_time);
        codeView = (TextView) findViewById(R.id.tv_code);
        statusView = (TextView) findViewById(R.id.tv_violationStatus);
        goToProgressView = (TextView) findViewById(R.id.tv_goToProgress);
        canProgressMsgView = (TextView) findViewById(R.id.tv_canProgressMsg);
        addressView = (TextView) findViewById(R.id.tv_address);
        titleView = (TextView) findViewById(R.id.tv_title);

        // Only the back button and the action label get click handling, and onClick dispatches on
        // their ids.
        backButton.setOnClickListener(this);
        goToProgressView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any change flagged by SPManager closes this screen instead of redrawing it, since the
        // violation is bound only once, in onCreate.
        if (SPManager.isViolationDirty()) {
            finish();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
