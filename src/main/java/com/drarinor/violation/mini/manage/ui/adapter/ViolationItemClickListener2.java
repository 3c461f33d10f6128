/*
 * Handles taps in a car card's nested violation list. It marks the tapped violation read, saves it
 * through ViolationManager, and opens ViolationDetailActivity with the violation id and the car
 * id. The position indexes processableViolations, which must be the same list the nested adapter
 * displays. The full violations list is stored but not read here.
 */
package com.drarinor.violation.mini.manage.ui.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.drarinor.violation.mini.manage.model.manager.ViolationManager;
import com.drarinor.violation.mini.manage.ui.activity.ViolationDetailActivity;

import java.util.List;

class ViolationItemClickListener2 implements AdapterView.OnItemClickListener {
    final ViolationCarAdapter owner;
    private final List violations;
    private final List processableViolations;
    private final Car car;

    ViolationItemClickListener2(ViolationCarAdapter adapter, List violations, List processableViolations, Car car) {
        owner = adapter;
        this.violations = violations;
        this.processableViolations = processableViolations;
        this.car = car;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表中显示的是可处理的违章
        ((Violation) processableViolations.get(position)).setRead(true); // 标示为已读
        // The read flag is set on the shared object before saving, so the stored record includes
        // it and the adapter's data shows the change as well.
        ViolationManager.saveOrUpdateViolation((Violation) processableViolations.get(position));
        // 进入违章详情页面
        Intent intent = new Intent();
        intent.setClass(owner.context, ViolationDetailActivity.class);
        intent.putExtra("violationId", ((Violation) processableViolations.get(position)).getViolationId());
        intent.putExtra("carId", car.getCarId());
        owner.context.startActivity(intent);
    }
}
