/*
 * Refreshes violation data on a background thread for every car that CarManager returns. For each
 * car it stores, keyed by plate number, whether the server answered with code "1000". The first
 * execute parameter is the event tag: doInBackground casts it, queryAllCars stores it, and
 * onPostExecute posts an event with that tag after the loop ends. In auto-refresh mode, a car that
 * already has a cached result sends its last server update time with the request. Otherwise an
 * empty time string is sent, which asks for a full refresh.
 */
package com.drarinor.violation.mini.manage.common.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.common.manager.EventBusManager;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.http.network.ViolationNetManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.MyEvent;
import com.drarinor.violation.mini.manage.model.ViolationResult;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.ViolationResultManager;

import java.util.List;

/**
 * 刷新用户下所有车辆的违章。
 */
public class AllCarsViolationTask extends AsyncTask {
    /**
     * TAG
     */
    public static final String TAG = "LoadAllCarsViolationListTask";


    /**
     * Empty by default and replaced by the first execute parameter. When it is still empty on the
     * UI thread, no completion event is posted.
     */
    private String eventTag = "";
    private boolean isAutoRefresh;


    /**
     * 刷新用户下所有车辆的违章。
     *
     * @param isAutoRefresh
     */
    public AllCarsViolationTask(boolean isAutoRefresh) {
        this.isAutoRefresh = isAutoRefresh;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Only params[0] is read, and it must be a String or null. Calling execute with no
        // arguments throws ArrayIndexOutOfBoundsException here.
        return queryAllCars((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        onAllCarsQueried((Boolean) result);
    }

    /**
     * 刷新用户下所有车辆的违章
     *
     * @param params
     * @return
     */
    protected Boolean queryAllCars(String... params) {
        boolean result;
        // Stored on the background thread and read later in onAllCarsQueried on the UI thread,
        // which runs after doInBackground returns.
        eventTag = params[0];
        // 遍历所有的车辆，并查询指定车辆的违章情况。
        List<Car> carList = CarManager.getCars();
        // A null or empty car list skips the loop, and the task still reports true.
        if (carList != null && carList.size() > 0) {
            for (Car car : carList) {
                boolean success = queryCarViolations(car, isAutoRefresh);//查询指定车辆的违章情况
                if (success) {
                    // The flag is written for every car, so a failed refresh overwrites an earlier
                    // true with false.
                    SPManager.setBooleanForKey(car.getCarnumber(), true);
                } else {
                    SPManager.setBooleanForKey(car.getCarnumber(), false);
                }
            }
        }
        // The overall result is true whatever happened to each car; per-car failures show only in
        // the stored flags.
        result = true;
        return result;
    }

    /**
     * 查询指定车的违章信息
     *
     * @param car
     * @param isAutoRefresh
     * @return
     */
    private boolean queryCarViolations(Car car, boolean isAutoRefresh) {
        String carId = car.getCarId();
        String carNum = car.getCarnumber();
        ViolationResult response;
        ViolationResult violationResult = ViolationResultManager.getViolationListResultsByCarId(carId);
        if (isAutoRefresh && violationResult != null) {
            //后台自动刷新时
            String updateTimeServer = violationResult.getUpdateTimeServer();
            //后台传入车辆上次违章查询的时间戳
            response = ViolationNetManager.queryCarViolations(carId, carNum, isAutoRefresh, updateTimeServer);
        } else {
            //当不是自动刷新  或者  已保存的数据为空  则每次进入全刷新
            response = ViolationNetManager.queryCarViolations(carId, carNum, isAutoRefresh, "");
        }
        // Only the code "1000" counts as success; any other code, or a null code, stores false for
        // this car.
        return "1000".equals(response.getCode());

    }

    /**
     * 刷新用户下所有车辆的违章.回调函数. 结果处理
     *
     * @param result
     */
    protected void onAllCarsQueried(Boolean result) {

        if (!TextUtils.isEmpty(eventTag)) {
            MyEvent event = new MyEvent();
            event.setMsgObj(result);
            event.setTagStr(eventTag);

            // The Boolean result travels as the event's message object, and the event tag
            // identifies who should receive it.
            EventBusManager.setEventRegistered(event, false);

        }
        super.onPostExecute(result);
    }
}
