/*
 * Handles the handle-button tap on a car card. It records an analytics event and requires login,
 * then selects every processable violation of the car. If the selection carries penalty points, or
 * needs a driving licence or vehicle licence the car lacks, the user goes to
 * ViolationListActivity. Otherwise the selection goes to ViolationCarAdapter.startOrderConfirm.
 * The adapter's context is cast to Activity, so it must be one.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.storage.UmengConfig;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.ui.activity.ViolationListActivity;
import com.drarinor.violation.mini.manage.util.AppUtils.ViolationUtils;

import java.util.ArrayList;
import java.util.List;

class PayClickListener implements View.OnClickListener {
    final ViolationCarAdapter owner;

    private final Car car;
    /**
     * This is the car's full violation list, untyped. Every element must be a Violation or the
     * loop cast in onClick fails.
     */
    private final List violations;

    PayClickListener(ViolationCarAdapter adapter, Car car, List violations) {
        owner = adapter;
        this.car = car;
        this.violations = violations;
    }

    @Override
    public void onClick(View view) {
        UmengConfig.trackEventById(R.string.umeng_event_cha_ban_wei_zhang_go_to_pay);
        Activity activity = (Activity) owner.context;
        final String carId = car.getCarId();

        // When this returns false, nothing below runs for this tap.
        if (UserManager.checkIfLoginAndGoToLoginActivityIfNot(activity)) {
            JiaShiZheng jiaShiZheng = car.getJiaShiZheng();
            List<Violation> selectedViolations = new ArrayList<Violation>();
            for (Violation violation : (List<Violation>) violations) {
                if (violation.isCanProcess()) {
                    // setSelected changes the shared Violation objects, so the flag stays set in
                    // the adapter's data after the tap.
                    violation.setSelected(true);
                    selectedViolations.add(violation);
                }
            }
            selectedViolations = ViolationUtils.filterSelectedViolations(selectedViolations);
            boolean hashJiashizhengFine = ViolationUtils.hasNeedJiaShiZheng(selectedViolations);
            boolean hashXingshizhengFine = ViolationUtils.hasNeedXingShiZheng(selectedViolations);
            // The checks run in order and the first match leaves. Any points at all, for example 0
            // and 3 summing to 3, go to the list page before the licence checks are reached.
            int totalPoint = ViolationUtils.sumRealDegrees(selectedViolations);
            // 含扣分的违章，转到违章列表
            if (totalPoint > 0) {
                Intent intent = new Intent(owner.context, ViolationListActivity.class);
                intent.putExtra("carId", carId);
                owner.context.startActivity(intent);
                return;
            }
            // 异常点一：绑定驾驶证违章但为绑定驾驶证
            if (hashJiashizhengFine && jiaShiZheng == null) {
                Intent intent = new Intent(owner.context, ViolationListActivity.class);
                intent.putExtra("carId", carId);
                owner.context.startActivity(intent);
                return;
            }
            // 异常点二：绑定行驶证违章但为绑定行驶证
            if (hashXingshizhengFine && !car.isBindXingShiZheng()) {
                Intent intent = new Intent(owner.context, ViolationListActivity.class);
                intent.putExtra("carId", carId);
                owner.context.startActivity(intent);
                return;
            }
            // This is reached only with zero points and every required licence present.
            // startOrderConfirm still shows a toast and stops if the filtered selection is empty.
            owner.startOrderConfirm(selectedViolations, carId);
        }
    }
}
