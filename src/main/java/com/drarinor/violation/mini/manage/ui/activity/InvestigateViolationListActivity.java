/*
 * Shows every stored car with its violations, plus a summary line counting the violations that are
 * waiting to be handled and can be processed. The list is rebuilt from the car and violation
 * managers on every onResume, with cars sorted by plate number and each car's violations sorted
 * newest first. Cars that fail their own correctness check still get a row, but with no violations
 * and no share of the count. With no cars, an empty view with an add-car button is shown instead.
 * The first visit also opens a guide screen once.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.Constants;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.model.ViolationResult;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.ViolationResultManager;
import com.drarinor.violation.mini.manage.ui.adapter.ViolationCarAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InvestigateViolationListActivity extends BaseActivity implements View.OnClickListener {

    /** 显示违章的总情况*/
    private TextView totalSituationView;
    /** 显示违章的列表*/
    private ListView violationListView;
    /** view_empty*/
    private View emptyView ;
    /** 违章数据的adapter*/
    private ViolationCarAdapter violationAdapter;

    /**
     * 比较器-通过车的车牌号的字面值比较大小
     */
    private class CarNumberComparator implements Comparator {

        @Override
        public int compare(Object arg0, Object arg1) {
            return compareByCarNumber((Car) arg0, (Car) arg1);
        }

        /**
         * 车牌号以字面比较（A-Z）
         */
        public int compareByCarNumber(Car arg0, Car arg1) {
            // Plain string order by character code, so "A123" sorts before "B001", and "B10"
            // before "B9".
            return arg0.getCarnumber().compareTo(arg1.getCarnumber());
        }
    }

    /**
     * 比较器-通过违章的时间比较大小
     */
    private class OccurTimeComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            return compareByOccurTime((Violation) arg0, (Violation) arg1);
        }

        /**
         * 违章时间的比较（由大到小）
         */
        public int compareByOccurTime(Violation arg0, Violation arg1) {
            // Negating the result reverses the order, so the latest occurrence comes first; if
            // arg0 is earlier, compareTo is negative and the result positive, placing arg0 after
            // arg1.
            return -(arg0.getOccurTime().compareTo(arg1.getOccurTime()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTrackingInfo(this, getResources().getString(R.string.activity_query_violations));
        this.setContentView(R.layout.activity_investigate_violation_list);

        this.initViews();
        this.initAdapter();
        // 第一次进入时显示引导
        if (!SPManager.getBoolean(SPManager.firstEnterViolationList, false)) {
            // The flag is written before the guide starts, so the guide appears only on the first
            // visit even if the user leaves it at once.
            SPManager.putBoolean(SPManager.firstEnterViolationList, true);
            this.startActivity(new Intent(this, FirstEnterViolationListActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here picks up cars or violations changed on other screens when the user
        // returns.
        this.refreshViolationList();
    }

    private void initViews() {
        TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvTitle.setText(MainApplication.getString2(R.string.activity_investigate_violation_list_title));
        this.totalSituationView = (TextView) this.findViewById(R.id.tv_violation_total_situation);
        this.violationListView = (ListView) this.findViewById(R.id.lv_violation);
        this.emptyView = this.findViewById(R.id.view_empty);
    }

    private void initAdapter() {
        violationAdapter = new ViolationCarAdapter(this);
        // The adapter starts empty and is filled by refreshViolationList.
        this.violationListView.setAdapter(violationAdapter);
    }

    private void refreshViolationList() {
        List<ViolationCarAdapter.CarViolations> carViolationsList = new ArrayList<ViolationCarAdapter.CarViolations>();
        int totalViolationCount = 0;

        List<Car> cars = CarManager.getCars();
        if ((cars != null) && (cars.size() > 0)) {
            // Sorts the list returned by the manager in place.
            Collections.sort(cars, new CarNumberComparator());
        }
        if ((cars != null) && (cars.size() > 0)) {
            for (Car car : cars) {
                // A car with no stored result keeps the empty list created just below.
                ViolationResult violationListResult = ViolationResultManager.getViolationListResultsByCarId(car.getCarId());
                List<Violation> violationList = new ArrayList<Violation>();
                if (violationListResult != null) {
                    violationList = violationListResult.getViolations();
                    if (violationList.size() > 0) {
                        // Sorts the result's own violation list in place.
                        Collections.sort(violationList, new OccurTimeComparator());
                    }
                }
                // Only cars that pass this check show their violations and add to the total;
                // others get an empty row.
                if (car.isCarCorrect()) {
                    ViolationCarAdapter.CarViolations carViolations = new ViolationCarAdapter.CarViolations();
                    carViolations.setCar(car);
                    carViolations.setViolations(violationList);
                    carViolationsList.add(carViolations);

                    for (Violation violation : violationList) {
                        boolean isCanProcess = violation.isCanProcess();
                        // Counts a violation only if it is waiting to be handled and can also be
                        // processed; for example, three violations of which two are waiting and
                        // one of those can be processed add 1.
                        if (violation.getViolationStatus() == Constants.ViolationStatus.WAIT_HANDLE && isCanProcess) {
                            totalViolationCount++;
                        }

                    }
                } else {
                    ViolationCarAdapter.CarViolations carViolations = new ViolationCarAdapter.CarViolations();
                    carViolations.setCar(car);
                    carViolations.setViolations(new ArrayList<Violation>());
                    carViolationsList.add(carViolations);
                }

            }
        }
        //展示数据
        //1.违章信息
        this.totalSituationView.setVisibility(View.VISIBLE);
        this.violationListView.setVisibility(View.VISIBLE);
        // The adapter is always updated, even with an empty list, so no rows from the previous
        // refresh stay on screen.
        this.violationAdapter.setCarViolations(carViolationsList);
        this.violationAdapter.notifyDataSetChanged();

        //2.没有车辆显示
        if (carViolationsList.size() == 0) {
            // No cars at all: the list and the summary are hidden and the empty view is filled in
            // and shown.
            this.violationListView.setVisibility(View.GONE);
            this.totalSituationView.setVisibility(View.GONE);
            this.totalSituationView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);

            TextView emptyText1View = (TextView) this.findViewById(R.id.tv_emptyText1);
            TextView emptyText2View = (TextView) this.findViewById(R.id.tv_emptyText2);
            Button emptyActionButton = (Button) this.findViewById(R.id.btn_emptyAction);
            ImageView emptyIconView = (ImageView) this.findViewById(R.id.iv_emptyIcon);
            emptyText1View.setText(MainApplication.getString2(R.string.activity_investigate_violation_list_empty_text1));
            emptyText2View.setText(MainApplication.getString2(R.string.activity_investigate_violation_list_empty_text2));
            emptyActionButton.setText(MainApplication.getString2(R.string.activity_investigate_violation_list_empty_button));
            emptyIconView.setImageResource(R.drawable.bg_query_violation_car);
            emptyText1View.setVisibility(View.VISIBLE);
            emptyText2View.setVisibility(View.VISIBLE);
            emptyActionButton.setVisibility(View.VISIBLE);
            emptyIconView.setVisibility(View.VISIBLE);
            // The empty-view button opens the add-car screen through onClick below.
            emptyActionButton.setOnClickListener(this);
        } else {
            this.violationListView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            this.totalSituationView.setVisibility(View.VISIBLE);
            // A total of zero gets its own message instead of a formatted count.
            if (totalViolationCount == 0) {
                this.totalSituationView.setText(R.string.activity_investigate_violation_list_nothing_violation);
            } else {
                // The format string gets the count, for example 3 violations waiting to be
                // handled.
                this.totalSituationView.setText(this.getString(R.string.activity_investigate_violation_list_total_situation, totalViolationCount)
                );
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                this.finish();
                break;
            // Reached only from the empty view, whose button gets this listener when there are no
            // cars.
            case R.id.btn_emptyAction:
                Intent intent = new Intent(this, AddCarActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
