/*
 * Looks up a car by the id given to the constructor, first in the local CarManager cache. If the
 * car is missing, it reloads the car list from the server and looks again. The callback then
 * receives true with the car, or false with null. Execute parameters are ignored.
 */
package com.drarinor.violation.mini.manage.common.task;

import android.os.AsyncTask;

import com.drarinor.violation.mini.manage.http.network.CarNetManager;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.manager.CarManager;

/**
 * 加载用户添加的车。
 *
 */
public class CarLoadTask extends AsyncTask {

    private String carId = "";
    private CarCallback callback;

    @Override
    protected Object doInBackground(Object... params) {
        return loadCar();
    }

    @Override
    protected void onPostExecute(Object result) {
        onCarLoaded((Car) result);
    }

    /**
     * 加载用户添加的车。
     *
     * @param carId
     * @param callback
     */
    public CarLoadTask(String carId, CarCallback callback) {
        this.carId = carId;
        this.callback = callback;
    }

    /**
     * 加载用户添加的车。
     *
     * @param params
     * @return
     */
    protected Car loadCar(Void... params) {
        Car car = CarManager.getCarReturnNull(carId);
        if (car == null) {
            // The return value is not used; the second lookup relies on this call having refreshed
            // the cache.
            CarNetManager.getCarList(true);
            car = CarManager.getCarReturnNull(carId);
        }
        return car;
    }

    /**
     * 加载用户添加的车 结果处理
     *
     * @param result
     */
    protected void onCarLoaded(Car result) {
        super.onPostExecute(result);
        // The callback must be non-null, since it is called without a check in both branches.
        if (result == null) {
            callback.onCarResult(false, result);
        } else {
            callback.onCarResult(true, result);
        }
    }

    /**
     * 监听接口。
     *
     */
    public interface CarCallback {
        /**
         * 加载结果回调
         *
         * @param result
         * @param car
         */
        void onCarResult(boolean result, Car car);
    }
}
