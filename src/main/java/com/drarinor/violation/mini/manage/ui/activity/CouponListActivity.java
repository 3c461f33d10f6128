/*
 * Shows the user's coupons in three tabs, filtered by the state values "1", "2" and "3". It reads
 * from a local coupon store, which is refreshed from the server by a background task. onCreate
 * wires the views, builds an empty adapter, starts LoadCouponsTask and reads the coupon-redeem
 * setting. The task queries the server off the UI thread and passes the response to
 * handleResponse, which updates the store and the user's coupon tip, then calls showCouponList for
 * the current selectedState. showCouponList reads only the stored list, so a tab click refilters
 * without a network call. The shared netError flag decides whether an empty result shows a retry
 * view or a plain "no coupons" message.
 */
package com.drarinor.violation.mini.manage.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.BaseActivity;
import com.drarinor.violation.mini.manage.common.storage.UrlConfig;
import com.drarinor.violation.mini.manage.common.manager.CommonWebviewManager;
import com.drarinor.violation.mini.manage.common.manager.EventBusManager;
import com.drarinor.violation.mini.manage.common.task.AppSettingsTask;
import com.drarinor.violation.mini.manage.http.network.AppNetManager;
import com.drarinor.violation.mini.manage.http.network.CouponsNetManager;
import com.drarinor.violation.mini.manage.model.AppBaseSetting;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.MyEvent;
import com.drarinor.violation.mini.manage.model.User;
import com.drarinor.violation.mini.manage.model.entity.Coupon;
import com.drarinor.violation.mini.manage.model.manager.AppBaseSettingManager;
import com.drarinor.violation.mini.manage.model.manager.CouponManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.ui.adapter.CouponAdapter;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券列表页
 */
public class CouponListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag used only by the debug log written when the get-coupon entry is clicked.
     */
    private static final String LOG_TAG        = "CouponListActivity";
    private ListView            couponListView;
    private RelativeLayout      invalidLayout, usedLayout, validLayout, getCouponLayout;
    private TextView            invalidTab, usedTab, validTab;
    private View                invalidLine, usedLine, validLine;
    private View emptyView, loadingView;
    private CouponAdapter adapter;
    /**
     * Starts from the UrlConfig default; initData replaces it with the setting value whenever that
     * setting exists, even if the value is empty.
     */
    String couponUrl = UrlConfig.getCouponUrl();
    /**
     * Analytics event name sent on a get-coupon click; when empty, no event is sent.
     */
    private String umengEvent ="";
    /**
     * State code of the current tab, matched against Coupon.getState(); initData sets it to "1"
     * before the first load so the first result shows that state.
     */
    private String selectedState = "";
    /**
     * Cleared only in handleResponse after a success response with a non-null parsed list;
     * showCouponList reads it to choose the error view with a refresh button.
     */
    private boolean netError = false;

    /**
     * Order matters: the layout must be set before initViews looks up views, and initViews must
     * run before initData uses couponListView and loadingView.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTrackingInfo(this, getResources().getString(R.string.fragment_coupons));
        setContentView(R.layout.activity_coupon_list);
        initViews();
        initData();
    }

    @Override public void onClick(View view) {
        int id = view.getId();

        String status = "";
        ColorStateList colorSelected = MainApplication.getColorStateList2(R.color.activity_coupon_list_type_content);
        // Only the three tab cases keep this true; every other click sets it false so the tab
        // state and list stay untouched.
        boolean needLoad = true;
        switch (id) {
            case R.id.rl_coupon_valid:
                resetTabs();
                validTab.setTextColor(colorSelected);
                validLine.setVisibility(View.VISIBLE);
                // Each tab passes its state code to showCouponList, which both filters coupons by
                // it and picks the matching empty-list text.
                status = "1";
                break;
            case R.id.rl_coupon_used:
                resetTabs();
                usedTab.setTextColor(colorSelected);
                usedLine.setVisibility(View.VISIBLE);
                status = "2";
                break;
            case R.id.rl_coupon_invalid:
                resetTabs();
                invalidTab.setTextColor(colorSelected);
                invalidLine.setVisibility(View.VISIBLE);
                status = "3";
                break;
            // With no URL a network toast is shown; otherwise the optional analytics event is sent
            // and a web view opens with request code 202, which onActivityResult answers by
            // reloading.
            case R.id.rl_get_coupon:
                if (TextUtils.isEmpty(couponUrl)) {
                    ToastUtils.showToast(this, R.string.network_ungelivable);
                } else {
                    LogUtil.debug(LOG_TAG, "get_coupon:" + umengEvent + "/" + couponUrl);
                    if (!TextUtils.isEmpty(umengEvent)) {
                        MobclickAgent.onEvent(this, umengEvent);
                    }
                    CommonWebviewManager.openWebviewForResult(this, false, couponUrl,true, false, false, "", 202);
                }
                needLoad = false;
                break;
            case R.id.ib_back:
                finish();
                needLoad = false;
                break;
            case R.id.btn_emptyAction:
                // Refresh button shown by the error empty view; it reloads from the server while
                // selectedState keeps the same tab.
                new LoadCouponsTask().execute(this);
                needLoad = false;
                break;
            default:
                needLoad = false;
                break;
        }
        // A tab switch only refilters the stored list; it does not query the server.
        if (needLoad) {
            this.selectedState = status;
            showCouponList(status);
        }
    }

    private void initData() {
        List<Coupon> coupons = new ArrayList<>();
        // The adapter starts empty and is filled later by showCouponList through setCoupons.
        adapter = new CouponAdapter(this, coupons);
        couponListView.setAdapter(adapter);

        loadingView.setVisibility(View.VISIBLE);

        selectedState = "1";
        new LoadCouponsTask().execute(this);

        // 读取领券页地址及统计事件配置
        AppBaseSetting appBaseSetting = AppBaseSettingManager.getAppBaseSettingByName(AppNetManager.couponRedeemKey);
        // When no setting exists, couponUrl keeps its UrlConfig default.
        if (null != appBaseSetting) {
            couponUrl = appBaseSetting.getModelValue();
            umengEvent = appBaseSetting.getUmengEvent();
        }
        // Only when no usable URL is known is the app-settings task started, with a callback
        // holding this activity.
        if (TextUtils.isEmpty(couponUrl)) {
            CouponListSettingCallback callBack = new CouponListSettingCallback(this);
            AppSettingsTask task = new AppSettingsTask(callBack);
            task.execute("");
        }
    }



    /**
     * Caches every view the class later touches; the three tab layouts and the get-coupon layout
     * send clicks to onClick.
     */
    private void initViews() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(MainApplication.getString2(R.string.activity_coupon));

        this.couponListView = (ListView) findViewById(R.id.list_tips);
        this.invalidLayout = (RelativeLayout) findViewById(R.id.rl_coupon_invalid);
        this.invalidLayout.setOnClickListener(this);
        this.usedLayout = (RelativeLayout) findViewById(R.id.rl_coupon_used);
        this.usedLayout.setOnClickListener(this);

        this.validLayout = (RelativeLayout) findViewById(R.id.rl_coupon_valid);
        this.validLayout.setOnClickListener(this);

        this.getCouponLayout = (RelativeLayout) findViewById(R.id.rl_get_coupon);
        this.getCouponLayout.setOnClickListener(this);

        this.invalidTab = (TextView) findViewById(R.id.tv_coupon_invalid);
        this.usedTab = (TextView) findViewById(R.id.tv_coupon_used);
        this.validTab = (TextView) findViewById(R.id.tv_coupon_valid);

        this.invalidLine = findViewById(R.id.view_line_coupon_invalid);
        this.usedLine = findViewById(R.id.view_line_coupon_used);
        this.validLine = findViewById(R.id.view_line_coupon_valid);
        this.emptyView = findViewById(R.id.view_empty);
        this.loadingView = findViewById(R.id.view_loading);
    }


    /**
     * Runs on the UI thread from deliverResult. It hides the loading view first, then returns
     * early on a token timeout, leaving the list unchanged.
     */
    public void handleResponse(BaseResponse response) {
        String code = response.getCode();
        List<Coupon> newCoupons = new ArrayList<>();
        // The result counts as failed until a success code and a parsed coupon list prove
        // otherwise.
        this.netError = true;
        loadingView.setVisibility(View.GONE);
        if (UserManager.checkTokenTimeOut(this, response)) return;
        // Only code "1000" counts as success; any other code falls through to the failure path
        // below.
        if ("1000".equals(code)) {
            Map<String, Object> data = new HashMap<>();
            data = response.getData();
            String couponTip = (String) data.get("couponTip");
            newCoupons = CouponsNetManager.parseCouponResponse(data);
            User user = UserManager.getUser();
            Boolean isSaveUser = false;
            // Normalises a null stored tip to "" so the equals check below cannot fail on null.
            if (user.getCouponTip() == null) {
                user.setCouponTip("");
            }
            // The user is saved only when the server sends a tip that differs from the stored one.
            // For example, stored "" and server "x" saves; a null server tip changes nothing.
            if (couponTip != null) {
                if (!user.getCouponTip().equals(couponTip)) {
                    user.setCouponTip(couponTip);
                    isSaveUser = UserManager.saveUser(user);
                }
            }
            // After a successful save, an event tagged "100013" is posted through EventBusManager.
            if (isSaveUser) {
                MyEvent eventMsg = new MyEvent();
                eventMsg.setTagStr("100013");
                EventBusManager.setEventRegistered(eventMsg,false);
            }
            // A null parsed list leaves netError true, so the page falls back to whatever is
            // already stored.
            if (newCoupons != null) {
                CouponManager.updateCouponsFromServer(newCoupons);

                this.netError = false;
            }
        }
        // Shows a network toast on failure; the display below still uses stored coupons.
        if (this.netError) {
            // 网络请求失败，加载本地数据
            newCoupons = CouponManager.getCoupons();
            ToastUtils.showToast(this,MainApplication.getString2(R.string.network_ungelivable));
        }
        // Runs on both success and failure, redrawing the current tab from the store.
        showCouponList(selectedState);
    }

    /**
     * Clears all three tab indicators and colours so onClick can highlight exactly one.
     */
    private void resetTabs() {
        invalidLine.setVisibility(View.GONE);
        usedLine.setVisibility(View.GONE);
        validLine.setVisibility(View.GONE);

        ColorStateList colorNormal = MainApplication.getColorStateList2(R.color.activity_coupon_title_font);
        invalidTab.setTextColor(colorNormal);
        usedTab.setTextColor(colorNormal);
        validTab.setTextColor(colorNormal);
    }

    /**
     * Picks among four outcomes. An empty store shows either the error view (netError) or "no
     * coupons". Otherwise coupons are filtered by state, and an empty filter result shows either
     * the error view or a message for the tab. Example: stored states "1","1","2" with
     * selectedStatus "3" and no error gives an empty filter and the "no invalid coupons" text
     * without a button.
     */
    private void showCouponList(String selectedStatus) {
        List<Coupon> resultCoupons = new ArrayList<>();
        List<Coupon> coupons = CouponManager.getCoupons();
        // A null store is treated as empty.
        if (coupons == null) {
            coupons = new ArrayList<>();
        }
        // Every branch below sets the empty view again; it stays hidden only when filtered coupons
        // exist and the list is shown.
        emptyView.setVisibility(View.GONE);
        if (coupons.size() == 0) {
            if (this.netError) {
                // Gives the adapter the empty list so its contents match what the page shows.
                adapter.setCoupons(coupons);
                couponListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                TextView emptyText1 = (TextView) findViewById(R.id.tv_emptyText1);
                TextView emptyText2 = (TextView) findViewById(R.id.tv_emptyText2);
                Button emptyAction = (Button) findViewById(R.id.btn_emptyAction);
                ImageView imageView = (ImageView) findViewById(R.id.iv_emptyIcon);
                emptyText1.setText(MainApplication.getString2(R.string.net_error));
                emptyAction.setText(MainApplication.getString2(R.string.net_refresh));
                imageView.setImageResource(R.drawable.img_iv_vg_common_empty_view_net_work_error);
                emptyText1.setVisibility(View.VISIBLE);
                emptyText2.setVisibility(View.GONE);
                emptyAction.setVisibility(View.VISIBLE);
                // The refresh button routes to the btn_emptyAction case in onClick, which starts a
                // new load.
                emptyAction.setOnClickListener(this);
            } else {
                adapter.setCoupons(coupons);
                couponListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                TextView emptyText1 = (TextView) findViewById(R.id.tv_emptyText1);
                TextView emptyText2 = (TextView) findViewById(R.id.tv_emptyText2);
                Button emptyAction = (Button) findViewById(R.id.btn_emptyAction);
                // The plain empty case hides the refresh button.
                emptyAction.setVisibility(View.GONE);
                ImageView imageView = (ImageView) findViewById(R.id.iv_emptyIcon);
                emptyText1.setText(MainApplication.getString2(R.string.no_coupons));
                imageView.setImageResource(R.drawable.icon_activity_coupon_list_no_coupons);
                emptyText1.setVisibility(View.VISIBLE);
                emptyText2.setVisibility(View.GONE);
            }
        } else {
            for (Coupon coupon : coupons) {
                // Compares with equals on selectedStatus, so selectedStatus must not be null;
                // coupons with other states are skipped.
                if (selectedStatus.equals(coupon.getState())) {
                    resultCoupons.add(coupon);
                }
            }
            if (resultCoupons.size() == 0) {
                if (this.netError) {
                    adapter.setCoupons(resultCoupons);
                    couponListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    TextView emptyText1 = (TextView) findViewById(R.id.tv_emptyText1);
                    TextView emptyText2 = (TextView) findViewById(R.id.tv_emptyText2);
                    Button emptyAction = (Button) findViewById(R.id.btn_emptyAction);
                    ImageView imageView = (ImageView) findViewById(R.id.iv_emptyIcon);
                    emptyText1.setText(MainApplication.getString2(R.string.net_error));
                    emptyAction.setText(MainApplication.getString2(R.string.net_refresh));
                    imageView.setImageResource(R.drawable.img_iv_vg_common_empty_view_net_work_error);
                    emptyText1.setVisibility(View.VISIBLE);
                    emptyText2.setVisibility(View.GONE);
                    emptyAction.setVisibility(View.VISIBLE);
                    emptyAction.setOnClickListener(this);
                } else {
                    String text = "";
                    if ("1".equals(selectedStatus)) {
                        text = getResources().getString(R.string.no_not_used_coupons);
                    } else if ("2".equals(selectedStatus)) {
                        text = getResources().getString(R.string.no_used_coupons);
                    } else if ("3".equals(selectedStatus)) {
                        text = getResources().getString(R.string.no_invaled_coupons);
                    } else {
                        text = getResources().getString(R.string.no_coupons);
                    }
                    adapter.setCoupons(resultCoupons);
                    couponListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    TextView emptyText1 = (TextView) findViewById(R.id.tv_emptyText1);
                    TextView emptyText2 = (TextView) findViewById(R.id.tv_emptyText2);
                    Button emptyAction = (Button) findViewById(R.id.btn_emptyAction);
                    emptyAction.setVisibility(View.GONE);
                    ImageView imageView = (ImageView) findViewById(R.id.iv_emptyIcon);
                    emptyText1.setText(text);
                    imageView.setImageResource(R.drawable.icon_activity_coupon_list_no_coupons);
                    emptyText1.setVisibility(View.VISIBLE);
                    emptyText2.setVisibility(View.GONE);
                }
            } else {
                // Shows the list and gives it only the coupons of the selected state, then
                // refreshes the rows.
                couponListView.setVisibility(View.VISIBLE);
                adapter.setCoupons(resultCoupons);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Request code 200 reloads on result 1004 and closes the page on any other result. Request
     * 202, used by the get-coupon web view, always reloads.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (resultCode == 1004) {
                // Shows the loading view and hides the list and empty view until handleResponse
                // runs.
                loadingView.setVisibility(View.VISIBLE);
                couponListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                new LoadCouponsTask().execute(this);
            } else {
                finish();
            }
        } else if (requestCode == 202) {
            loadingView.setVisibility(View.VISIBLE);
            couponListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            new LoadCouponsTask().execute(this);
        }
    }


    /**
     * 异步任务：获取最新优惠券列表数据，同时更新新优惠券显示
     */
    class LoadCouponsTask extends AsyncTask<Context, Void, BaseResponse> {
        /**
         * Runs on a worker thread, so the blocking query and sleep stay off the UI thread.
         */
        @Override protected BaseResponse doInBackground(Context... params) {
            return fetchCoupons(params);
        }

        /**
         * Runs on the UI thread, which lets handleResponse update views.
         */
        @Override protected void onPostExecute(BaseResponse response) {
            deliverResult(response);
        }

        /**
         * 获取数据
         */
        protected BaseResponse fetchCoupons(Context... params) {
            long start = System.currentTimeMillis();
            User user = UserManager.getUser();
            // Fetches every coupon type for the user's device id; the tabs then filter by state
            // locally.
            BaseResponse response = CouponsNetManager.queryCoupons(user.getDeviceId(), CouponsNetManager.LoadCouponType.ALL);

            // 为保证进度框至少显示一秒
            if (System.currentTimeMillis() - start < 1000) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    LogUtil.debug("", e);
                }
            }

            return response;
        }

        /**
         * 处理请求结果
         */
        protected void deliverResult(BaseResponse baseResponse) {
            // Called from onPostExecute, so handleResponse runs on the UI thread.
            super.onPostExecute(baseResponse);
            handleResponse(baseResponse);
        }
    }

}
