/*
 * Lists the user's coupons of type VIOLATION_LIMIT_COUPONS and, when the user leaves, returns the
 * selected ids and a capped total to the caller. onCreate builds the views, creates a
 * CouponListAdapter over the shared coupons list with violationCount and serviceMoney from the
 * intent, then starts CouponLoadTask. The task fetches through CouponsNetManager in the
 * background, refills that same list, and on the UI thread shows the list, a no-coupon state, a
 * network error with a retry button, or a token check. Ids passed in through the couponsIds extra
 * are marked selected again after each successful load.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.http.network.CouponsNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.entity.Coupon;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.ui.adapter.CouponListAdapter;
import com.drarinor.violation.mini.manage.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectCouponsActivity extends BaseActivity implements View.OnClickListener {
    private Button emptyActionButton;
    private ListView couponListView;
    private TextView emptyText1;
    private TextView emptyText2;
    private TextView titleText;
    private ImageButton backButton;
    private ImageView emptyIcon;

    private LinearLayout contentLayout;
    private LinearLayout loadingLayout;
    private View emptyView;

    private CouponListAdapter couponAdapter;

    private String accountId;

    /**
     * Lets the inner task and initData pass this activity to UserManager.checkToken and to the
     * adapter.
     */
    private BaseActivity self = this;

    /**
     * The task clears and refills this one instance, the same one handed to CouponListAdapter in
     * initData, instead of assigning a new list.
     */
    private List<Coupon> coupons = new ArrayList<>();

    //传进来的违章条数
    private int violationCount = 0;
    /**
     * Upper bound on the total coupon amount that saveSelection returns; it defaults to 0 when the
     * intent lacks the extra.
     */
    private int serviceMoney = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTrackingInfo(this, getResources().getString(R.string.activity_select_coupons));
        setContentView(R.layout.activity_select_coupons);
        initViews();
        initData();
        // The task starts after initData so the adapter exists by the time the result arrives.
        new CouponLoadTask().execute();
        super.onCreate(savedInstanceState);
    }

    private void initData() {
        accountId = UserManager.getUser().getAccountId();
        violationCount = getIntent().getIntExtra("violationCount", 0);
        serviceMoney = getIntent().getIntExtra("serviceMoney", 0);
        titleText.setText(MainApplication.getString2(R.string.activity_select_coupons_title));

        couponAdapter = new CouponListAdapter(self, coupons, violationCount, serviceMoney, couponListView);
        couponListView.setAdapter(couponAdapter);
    }

    private void initViews() {
        emptyActionButton = (Button) findViewById(R.id.btn_emptyAction);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        emptyView = findViewById(R.id.include_emptyView);
        emptyIcon = (ImageView) findViewById(R.id.iv_emptyIcon);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loadData);
        couponListView = (ListView) findViewById(R.id.lv_orders);
        emptyText1 = (TextView) findViewById(R.id.tv_emptyText1);
        emptyText2 = (TextView) findViewById(R.id.tv_emptyText2);
        // Only emptyText1 is filled by the empty states, so the second line stays hidden.
        emptyText2.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.tv_title);

        emptyActionButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_emptyAction:
                // Retry; the button is visible only in the network error state.
                new CouponLoadTask().execute();
                break;
            case R.id.ib_back:
                // The result must be set before finish so the caller receives it.
                saveSelection();
                finish();
                break;
            default:
                break;
        }
    }

    private void saveSelection() {
        List<Coupon> selecteds = AppUtils.CouponUtils.filterSelectedCoupons(couponAdapter.getCoupons());
        int sumAmount = AppUtils.CouponUtils.sumSelectedAmounts(selecteds);

        // Returned under the same "couponsIds" key that markSelectedCoupons reads, so passing it
        // back in restores the selection.
        String couponsIds = AppUtils.CouponUtils.joinCouponIds(selecteds);

        Intent intent = new Intent();
        intent.putExtra("couponsIds", couponsIds);
        // The total is capped at serviceMoney: with coupons of 30 and 25 and serviceMoney 50 the
        // caller gets 50, while with serviceMoney 60 it gets 55.
        if(sumAmount > serviceMoney){
            intent.putExtra("totalCouponsAmount", serviceMoney);
        }else{
            intent.putExtra("totalCouponsAmount", sumAmount);
        }
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 200, result code 1004 reloads the coupons; any other result code closes the
        // screen without calling saveSelection, so no RESULT_OK data is set on that path.
        if(requestCode == 200){
            if(resultCode == 1004){
                new CouponLoadTask().execute();
            }
            else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isProcessed = false;
        // Only the first back event counts, not its key repeats; every other key returns false
        // here and is not passed on to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            saveSelection();
            finish();
            isProcessed = true;
        }
        return isProcessed;
    }

    class CouponLoadTask extends AsyncTask<Void, String, BaseResponse> {

        @Override
        protected BaseResponse doInBackground(Void... voids) {
            return fetchCoupons(voids);
        }

        @Override
        protected void onPostExecute(BaseResponse baseResponse) {
            showResult(baseResponse);
        }

        @Override
        protected void onPreExecute() {
            // Loading shows alone while the fetch runs; showResult hides it and reveals the
            // matching view.
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            super.onPreExecute();
        }

        protected BaseResponse fetchCoupons(Void... voids) {
            BaseResponse response = CouponsNetManager.queryCoupons(accountId, CouponsNetManager.LoadCouponType.VIOLATION_LIMIT_COUPONS);
            // The list is cleared only on code "1000", so a failed fetch keeps the old items,
            // though the content stays hidden.
            if ("1000".equals(response.getCode())) {
                coupons.clear();
                List<Coupon> cs = CouponsNetManager.parseCouponResponse(response.getData());
                // A null parse is treated as no coupons, which leads to showNoCoupon.
                if (cs == null) {
                    cs = new ArrayList<>();
                }
                coupons.addAll(cs);
            }
            return response;
        }

        protected void showResult(BaseResponse response) {
            loadingLayout.setVisibility(View.GONE);
            if ("1000".equals(response.getCode())) {
                if (coupons.size() > 0) {
                    contentLayout.setVisibility(View.VISIBLE);
                    // 显示优惠券
                    markSelectedCoupons();
                    couponAdapter.notifyDataSetChanged();
                } else {
                    showNoCoupon();
                }
            } else if ("4001".equals(response.getCode())) {
                // On "4001" only the loading view is hidden; the content and empty views stay
                // hidden while UserManager.checkToken runs.
                UserManager.checkToken(true, self);
            } else {
                showNetworkError();
            }
            super.onPostExecute(response);
        }

        private void showNetworkError() {
            emptyView.setVisibility(View.VISIBLE);
            emptyActionButton.setVisibility(View.VISIBLE);
            emptyText1.setText(MainApplication.getString2(R.string.vg_common_empty_view_net_work_error));
            emptyIcon.setImageResource(R.drawable.img_iv_vg_common_empty_view_net_work_error);
        }

        private void showNoCoupon() {
            emptyView.setVisibility(View.VISIBLE);
            emptyActionButton.setVisibility(View.GONE);
            emptyText1.setText(MainApplication.getString2(R.string.vg_common_empty_view_no_coupon));
            emptyIcon.setImageResource(R.drawable.img_iv_vg_common_empty_view_no_coupon);
        }

        private void markSelectedCoupons() {
            Intent intent = getIntent();
            // Reads the intent that started this activity, so the same ids are marked again after
            // each reload, including a retry.
            if (intent.hasExtra("couponsIds")) {
                String couponsIds = intent.getStringExtra("couponsIds");
                if (!TextUtils.isEmpty(couponsIds)) {
                    // The ids come joined with ";" (AppUtils.CouponUtils.joinCouponIds).
                    List<String> selectedIds = Arrays.asList(couponsIds.split(";"));
                    // Each coupon whose id is in the passed list is set selected; none is ever
                    // cleared here, so selection state kept by a coupon object is not reset.
                    for (Coupon coupon : coupons) {
                        if (selectedIds.contains(coupon.getId())) {
                            coupon.setSelected(true);
                        }
                    }
                }
            }
        }
    }
}
