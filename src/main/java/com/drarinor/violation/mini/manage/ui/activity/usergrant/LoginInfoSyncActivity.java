/*
 * Runs the screen shown right after login or signup, which merges the car list returned by
 * CarManager.getCars() (rcl, flagged local) with the one returned by CarManager.cacheCarList (cl).
 * mergeCars decides the path and fills both the cars field and the unchanged flag, so it must run
 * before startAutoSync reads them. When nothing conflicts and the count fits the limit,
 * startAutoSync either saves the merged list or sends it with REQUEST_SYNC, then starts a
 * countdown. Otherwise the login is suspended, the rows go to SyncCarAdapter for the user to
 * prune, and onClick restores the login and sends the remaining cars.
 */
package com.drarinor.violation.mini.manage.ui.activity.usergrant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.base.test.BaseTaskActivity;
import com.drarinor.violation.mini.manage.base.test.NormalException;
import com.drarinor.violation.mini.manage.common.storage.CarLimitConfig;
import com.drarinor.violation.mini.manage.common.manager.EventBusManager;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.http.network.UserNetManager;
import com.drarinor.violation.mini.manage.model.CarModel;
import com.drarinor.violation.mini.manage.model.MyEvent;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.CarModelSelectManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.ImageUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;

import net.tsz.afinal.FinalBitmap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录后信息同步
 */
public class LoginInfoSyncActivity extends BaseTaskActivity {
    private TextView tv_title;
    private ListView lv;
    private LinearLayout header;
    private LinearLayout footer;
    TextView tv_tip;
    private TextView tv_success;
    private Button btn_confirm;

    /**
     * Cars sent by REQUEST_SYNC. mergeCars may replace this reference with rcl or cl, or append to
     * it, and onClick clears and refills it from the rows the user kept.
     */
    private List<Car> cars = new ArrayList<Car>();
    /**
     * Row data shared by reference with SyncCarAdapter, so code refills this same list and calls
     * notifyDataSetChanged rather than assigning a new list.
     */
    List<Map<String, Object>> items;

    /**
     * True when mergeCars found no conflict and no excess cars; it selects the countdown branch on
     * success and decides whether a failed sync closes the page.
     */
    private boolean autoSync;
    private SyncCarAdapter adapter;

    // 图片Loader
    private FinalBitmap bl;

    public final static int REQUEST_SYNC = 10;

    /**
     * Token stashed while the login is suspended for manual merging; onClick puts it back before
     * syncing, and errors clear only the UserManager copy, so a retry still has it.
     */
    private String token = "";

    /**
     * Row map keys; the two flags are stored as the strings "1" and "0", and every check compares
     * against "1".
     */
    private static final String KEY_IS_LOCAL = "isLocal";
    private static final String KEY_CAR = "car";
    private static final String KEY_IS_CONFLICTING = "isConflicting";
    private static final String KEY_CAR_LOGO_URL = "carLogoUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String str = getResources().getString(R.string.activity_login_info_sync);
        setTrackingInfo(this, str);
        setContentView(R.layout.activity_logininfosync);
        findViewById(R.id.ib_back).setVisibility(View.GONE);

        // Shared image loader; onResume and onPause forward the lifecycle to it, and
        // CarViewHolder.bind uses it to load car logos.
        bl = MainApplication.getBitmapUtils();

        initViews();

        initData();
    }

    private void initViews() {
        // 标题
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv = (ListView) findViewById(R.id.lv);

        // ListView Header
        header = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.vg_logininfosync_header, null);

        // ListView Footer
        footer = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.vg_logininfosync_footer, null);

        // Header and footer are added before setAdapter in initData, since they wrap the list in
        // the adapter that ListView then uses.
        lv.addHeaderView(header);
        lv.addFooterView(footer);


        tv_success = (TextView) findViewById(R.id.tv_success);

        tv_tip = (TextView) findViewById(R.id.tv_tip);

        btn_confirm = (Button) findViewById(R.id.btn_confirm);
    }

    private void initData() {
        tv_title.setText(R.string.activity_login_info_sync);
        tv_tip.setText(getString(R.string.info_sync_status_tip, 3));

        if (items == null) {
            items = new ArrayList<Map<String, Object>>();
        }

        if (adapter == null) {
            adapter = new SyncCarAdapter(items);
        }

        lv.setAdapter(adapter);

        Intent i = getIntent();
        if (i.hasExtra("isSignup") && i.getBooleanExtra("isSignup", false)) {
            tv_success.setText(R.string.signup_success);
        }

        // mergeCars removes matched cars from the first list as it goes and may keep either list
        // as the cars field.
        List<Car> mergedCars = new ArrayList<Car>();
        mergedCars.addAll(CarManager.cacheCarList(null, false));
        //先本地和服务器合并
        autoSync = mergeCars(CarManager.getCars(), mergedCars);
        if (autoSync) {
            startAutoSync();
        } else {
            tv_tip.setText(getString(
                    R.string.info_sync_status_tip_conflict,
                    CarLimitConfig.getMaxCarCount()));

            // Conflict path: the token is saved and the login cleared so the user is not logged in
            // until the rows are fixed and confirmed.
            token = UserManager.getToken();

            // 登录状态修改为未登录
            saveLogin("", false);

            // The confirm button is made visible only on this path; the automatic path never sets
            // it here.
            btn_confirm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean handleBackKey(KeyEvent keyEvent) {
        // Reports every back key event as handled, and the back button is hidden in onCreate, so
        // the page can only be left through the sync flow.
        return true;
    }

    @Override
    protected Object runTask(int taskId, Object[] params) throws NormalException {
        Object result;

        switch (taskId) {
            case REQUEST_SYNC:
                // 请求同步
                result = UserNetManager.mergeCarList(this, cars);
                break;
            default:
                result = super.runTask(taskId, params);
                break;
        }

        return result;
    }

    @Override
    protected void onTaskSuccess(int taskId, Object result) throws NormalException {
        super.onTaskSuccess(taskId, result);

        switch (taskId) {
            case REQUEST_SYNC:
                // The task result is treated as a Boolean; a false result becomes a
                // NormalException carrying the failure message.
                boolean res = (Boolean) result;
                if (res) {
                    if (autoSync) {
                        startCountdown();
                    } else {
                        // Manual merge succeeded: result code 1003 goes back to the caller and the
                        // page closes without a countdown.
                        setResult(1003);
                        finish();
                    }
                } else {
                    throw new NormalException("自动合并失败，请稍后重试");
                }

                break;
            default:
                break;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The size check runs first, so with limit 5 and 6 rows the user is asked to
                // delete cars even if some rows also conflict.
                if (items.size() > CarLimitConfig.getMaxCarCount()) {
                    ToastUtils.makeToast("您最多只能添加" + CarLimitConfig.getMaxCarCount() + "辆车，请删除多余车辆后继续");
                    return;
                }

                cars.clear();

                boolean isConflicting = false;
                // Collects the Car from each row, but stops at the first row still marked
                // conflicting; both copies of a pair are marked, so the user must delete one of
                // them.
                for (Map<String, Object> item : items) {
                    if (null == item) {
                        continue;
                    }
                    if ("1".equals(item.get(KEY_IS_CONFLICTING))) {
                        isConflicting = true;
                        break;
                    } else {
                        cars.add((Car) item.get("car"));
                    }
                }

                if (isConflicting) {
                    ToastUtils.makeToast("请删除多余冲突车辆后继续");
                    return;
                }

                // 恢复登录状态
                saveLogin(token, true);

                // 完成信息同步 恢复状态
                startTask(REQUEST_SYNC);
                break;
            default:
                break;
        }
    }

    /**
     * Applies a login state in one step: the token, the in-memory isLogined flag and the persisted
     * is_auto_login preference. The state argument is unboxed when stored in the preference.
     */
    private void saveLogin(String token, Boolean state) {
        UserManager.setToken(token);
        UserManager.isLogined = state;
        SPManager.putBoolean(LoginInfoSyncActivity.this, "is_auto_login", state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bl.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bl.onPause();
    }

    /**
     * Set by mergeCars; stays true only when both lists held exactly the same cars, which lets
     * startAutoSync skip the network call.
     */
    private boolean unchanged = false;

    /**
     * 两个车辆列表自动合并
     * 返回true表示无冲突且车辆数未超过最大值
     */
    private boolean mergeCars(List<Car> rcl, List<Car> cl) {
        Map<String, Object> item;
        List<Object> tmpItems = new ArrayList<Object>();

        // Starts true and is set false on any conflict or when the result exceeds
        // CarLimitConfig.getMaxCarCount().
        boolean isc = true;

        unchanged = true;
        // cl is empty: rcl is taken as it is, unless it holds more cars than the limit, in which
        // case all its cars are shown as local rows for the user to prune.
        if (cl == null || cl.size() == 0) {
            if (rcl == null || rcl.size() < 0) {
            } else {
                unchanged = false;
            }
            if (rcl != null && rcl.size() > CarLimitConfig.getMaxCarCount()) {
                for (Car car : rcl) {
                    item = buildItem(car, true, false);
                    tmpItems.add(item);
                }
                showItems(tmpItems);
                isc = false;
            } else {
                cars = rcl;
            }
        } else {
            // Only cl has cars: the same limit test applies, and a cl within the limit becomes the
            // cars field and marks the merge as changed.
            if (rcl == null || rcl.size() == 0) {
                if (cl.size() > CarLimitConfig.getMaxCarCount()) {
                    for (Car car : cl) {
                        item = buildItem(car, true, false);
                        tmpItems.add(item);
                    }
                    showItems(tmpItems);
                    isc = false;
                } else {
                    if (cl != null && cl.size() > 0) {
                        unchanged = false;
                    }
                    cars = cl;
                }
            } else {
                // Both lists have cars: each cl car is matched to an rcl car by car number. Equal
                // pairs keep the cl copy once, differing pairs become a nested two-row conflict
                // list, and cl cars without a match are kept as they are.
                for (Car car : cl) {
                    Car rcar = findCarByNumber(rcl, car.getCarnumber());
                    if (rcar != null) {
                        if (car.isEquals(rcar)) {
                            // Matched cars are removed from rcl so the loop after this one sees
                            // only rcl cars with no counterpart in cl.
                            rcl.remove(rcar);
                            item = buildItem(car, false, false);
                            tmpItems.add(item);
                        } else {

                            if (unchanged) {
                                unchanged = false;
                            }
                            // 车辆信息不一致
                            List<Object> conflictItems = new ArrayList<Object>();
                            item = buildItem(car, false, true);
                            conflictItems.add(item);

                            item = buildItem(rcar, true, true);
                            conflictItems.add(item);

                            // 冲突车辆按时间排序
                            Collections.sort(conflictItems, new UpdateTimeComparator());

                            // The pair is added as one List element; showItems flattens it into
                            // two adjacent rows after the outer sort.
                            tmpItems.add(conflictItems);

                            rcl.remove(rcar);

                            isc = false;
                        }
                    } else {
                        item = buildItem(car, false, false);
                        tmpItems.add(item);
                    }
                }

                // 剩下未匹配的车辆
                for (Car rcar : rcl) {
                    // Any leftover rcl car means the lists differed. Example: cl = A, B and rcl =
                    // A (equal), C gives rows A, B, C (C local), unchanged false, isc true if the
                    // limit is at least 3.
                    if (unchanged) {
                        unchanged = false;
                    }
                    item = buildItem(rcar, true, false);
                    tmpItems.add(item);
                }

                // A conflict pair counts as one entry here, but isc is already false in that case,
                // so the count only decides merges with no conflicts.
                if (isc && CarLimitConfig.getMaxCarCount() < tmpItems.size()) {
                    isc = false;
                }

                // No conflict and within the limit: the cars are appended to the cars field and
                // nothing is shown yet; startAutoSync builds the rows later.
                if (isc) {
                    for (Object obj : tmpItems) {
                        cars.add((Car) ((Map) obj).get("car"));
                    }
                } else {
                    showItems(tmpItems);
                }
            }
        }

        return isc;
    }

    private void showItems(List<Object> tmpItems) {

        // The top-level entries are sorted first, so each conflict pair keeps its internal order,
        // sorted earlier in mergeCars.
        Collections.sort(tmpItems, new UpdateTimeComparator());

        // The shared list is refilled in place so that the adapter, which holds the same list,
        // sees the new rows.
        items.clear();
        for (Object obj : tmpItems) {
            if (obj instanceof List) {
                items.addAll((Collection<? extends Map<String, Object>>) obj);
            } else {
                items.add((Map<String, Object>) obj);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds one display row. Text fields are copied out for the views, and the Car itself is kept
     * under KEY_CAR so onClick can rebuild the cars list.
     */
    private Map<String, Object> buildItem(Car car, boolean isLocal, boolean isConflicting) {
        Map<String, Object> map = new HashMap<String, Object>();

        CarModel model = car.getCarModel();
        // A car without a model gets an empty logo URL, and bind then shows the default car image.
        String carLogoUrl = null == model ? "" : CarModelSelectManager.getCarBrand(model.getBrand()).getLogoUrl();
        map.put(KEY_CAR_LOGO_URL, carLogoUrl);
        map.put("car_number", car.getCarnumber());
        map.put("update_time", car.getUpdateTime());
        map.put(KEY_IS_CONFLICTING, isConflicting ? "1" : "0");

        map.put("car_code", car.getCarcode());
        map.put("engine_number", car.getEnginenumber());
        map.put("owner", car.getOwner());
        map.put(KEY_IS_LOCAL, isLocal ? "1" : "0");
        map.put(KEY_CAR, car);
        return map;
    }
    /**
     * Linear search returning the first car with the given number, or null when there is none;
     * mergeCars relies on null to mean the car has no match.
     */
    private Car findCarByNumber(List<Car> cars, String n) {
        for (Car car : cars) {
            if (car.getCarnumber().equals(n)) {
                return car;
            }
        }
        return null;
    }


    /**
     * Linear search over rows by their car_number value; returns the first match or null.
     */
    Map<String, Object> findItemByNumber(List<Map<String, Object>> items, String n) {
        for (Map<String, Object> item : items) {
            if (item.get("car_number").equals(n)) {
                return item;
            }
        }

        return null;
    }

    @Override
    protected void onTaskError(int taskId, Exception e) {
        // Error code 4001 ends the session with result 1016. Other task errors clear the login; on
        // the automatic path the page also closes, while on the manual path it stays open so
        // confirm can restore the stashed token and retry.
        if (null != e && e instanceof NormalException) {
            if ("4001".equals(((NormalException) e).getErrCode())) {
                ToastUtils.makeToast(R.string.user_info_time_out);
                setResult(1016);
                finish();
            } else {
                saveLogin("", false);

                // 登录异常
                if (autoSync) {
                    finish();
                }
                ToastUtils.makeToast(e.getMessage());
                LogUtil.error(getClass().getSimpleName(), e);
            }
        }
    }

    /**
     * Shows every car in the cars field as a local row with the checkbox hidden, then either syncs
     * or saves locally depending on unchanged.
     */
    private void startAutoSync() {
        tv_title.setText(R.string.activity_login_info_sync_auto);
        // showProgress is set in BaseTaskActivity and is not shown here.
        showProgress = false;

        items.clear();
        for (Car car : cars) {
            Map<String, Object> item = buildItem(car, true, false);
            items.add(item);
        }

        Collections.sort(items, new UpdateTimeComparator());

        adapter.hideCheckBox = true;
        adapter.notifyDataSetChanged();

        // 有修改时请求同步，否则直接保存
        if (!unchanged) {
            startTask(false, REQUEST_SYNC);
        } else {
            // Nothing changed, so the list is stored through CarManager and the event flag is set
            // without calling the server.
            CarManager.resetCars(cars);
            EventBusManager.setEventRegistered(new MyEvent("100001"), false);
            startCountdown();
        }
    }

    private void startCountdown() {
        // A three-second timer with one-second ticks; the timer class receives the activity.
        new SyncCountDownTimer(this, 3000L, 1000L).start();
    }

    /**
     * Inner class so it can reach lv, bl and the activity resources; it reads the same items list
     * the activity refills.
     */
    class SyncCarAdapter extends BaseAdapter {
        private List<Map<String, Object>> items;
        final LoginInfoSyncActivity activity = LoginInfoSyncActivity.this;
        boolean hideCheckBox = false;
        /**
         * Position of the row whose detail panel is open, or -1 for none; getView expands only
         * that row.
         */
        int selectedPosition = -1;

        public SyncCarAdapter(List<Map<String, Object>> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CarViewHolder holder;
            // Views are inflated and given a listener only once; recycled views reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(LoginInfoSyncActivity.this)
                        .inflate(R.layout.item_login_info_sync_adapter_car, null);
                holder = new CarViewHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);

                SyncListClickListener clickListener = new SyncListClickListener(this);
                holder.detailCheckBox.setOnClickListener(clickListener);
                holder.deleteButton.setOnClickListener(clickListener);
                convertView.setOnClickListener(clickListener);
            } else {
                holder = (CarViewHolder) convertView.getTag();
            }

            Map<String, Object> item = items.get(position);
            holder.bind(item);

            // The position is stored on the checkbox and the delete button on every bind because
            // recycled views move between rows and the shared listener reads it from the tag.
            holder.detailCheckBox.setTag(position);
            if (hideCheckBox) {
                holder.detailCheckBox.setVisibility(View.GONE);
            }

            holder.deleteButton.setTag(position);

            // The open row's detail panel plays the zoom-in animation; every other row plays the
            // zoom-out animation and is hidden.
            if (position == selectedPosition) {
                holder.detailCheckBox.setChecked(true);
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.detailLayout.setAnimation(AnimationUtils.loadAnimation(
                        LoginInfoSyncActivity.this, R.anim.unzoom_in));
            } else {
                holder.detailCheckBox.setChecked(false);
                holder.detailLayout.setAnimation(AnimationUtils.loadAnimation(
                        LoginInfoSyncActivity.this, R.anim.unzoom_out));
                holder.detailLayout.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            // After each data change the list scrolls to the open row so it stays visible.
            if (selectedPosition >= 0) {
                lv.smoothScrollToPosition(selectedPosition);
            }
        }

        class CarViewHolder {
            ImageView logoView;
            TextView numberView;
            TextView updateTimeView;

            Button deleteButton;

            LinearLayout deleteLayout;

            CheckBox detailCheckBox;
            LinearLayout detailLayout;

            TextView codeView;
            TextView engineView;
            TextView ownerView;

            public void bindViews(View v) {
                logoView = (ImageView) v.findViewById(R.id.iv_carLogo);
                numberView = (TextView) v.findViewById(R.id.tv_carnumber);
                updateTimeView = (TextView) v.findViewById(R.id.tv_update_time);

                detailLayout = (LinearLayout) v.findViewById(R.id.ll_car_detail);
                codeView = (TextView) v.findViewById(R.id.tv_car_code);
                engineView = (TextView) v.findViewById(R.id.tv_enginenumber);
                ownerView = (TextView) v.findViewById(R.id.tv_remark);

                detailCheckBox = (CheckBox) v.findViewById(R.id.cb_show_detail);
                deleteButton = (Button) v.findViewById(R.id.btn_delete);
                deleteLayout = (LinearLayout) v.findViewById(R.id.ll_delete);
            }

            public void bind(Map<String, Object> item) {
                // The same default car image is used both while the logo loads and when it fails.
                Bitmap bitmap = ImageUtils.getRawBitmap(R.drawable.img_common_carmodel_other);
                bl.display(logoView, (String) item.get(KEY_CAR_LOGO_URL), bitmap, bitmap);

                numberView.setText(Car.getCarNumberForDisp((String) item.get("car_number")));
                updateTimeView.setText(getString(R.string.info_sync_update_time, (String) item.get("update_time")));

                codeView.setText(formatField(codeView, (String) item.get("car_code")));
                engineView.setText(formatField(engineView, (String) item.get("engine_number")));
                ownerView.setText(formatField(ownerView, (String) item.get("owner")));

                // 冲突车辆标记为红色
                if ("1".equals(item.get(KEY_IS_CONFLICTING))) {
                    // A row flagged as conflicting shows its car number in red, every other row in
                    // black.
                    numberView.setTextColor(getResources().getColor(R.color.font_red));
                } else {
                    numberView.setTextColor(getResources().getColor(R.color.font_black));
                }
            }

            /**
             * Returns the hint string for empty text and colours the view to match; non-empty text
             * is shown in grey (RGB 106, 106, 106).
             */
            private String formatField(TextView view, String text) {
                if (TextUtils.isEmpty(text)) {
                    text = getString(R.string.uninput_hint);
                    view.setTextColor(getResources().getColor(R.color.uni_hint));
                } else {
                    view.setTextColor(Color.rgb(0x6a, 0x6a, 0x6a));
                }
                return text;
            }
        }
    }
}
