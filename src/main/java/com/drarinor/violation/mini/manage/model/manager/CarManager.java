/*
 * Static create, read, update and delete helpers over the car table through the CarDao singleton,
 * plus a one-slot in-memory hand-off list. Reads fall back instead of throwing: getCars returns an
 * empty list, getCar returns a blank Car, and the other lookups return null. resetCars deletes
 * every stored car through deleteCar and then adds the given ones through addCar, all inside one
 * transaction. getCarNumbers and getCarCount are both built on getCars, so they share its
 * newest-first order.
 */
package com.drarinor.violation.mini.manage.model.manager;

import com.drarinor.violation.mini.manage.dao.CarDao;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class CarManager {
    private static final String TAG = "CarManager";
    /**
     * Static and shared by all callers; cacheCarList is the only code shown that reads or writes
     * it.
     */
    private static List<Car> listCacheCar = new ArrayList<>();

    /**
     * Returns create2's result, or -1 after logging a SQLException.
     */
    public static int addCar(Car vo) {
        int id = -1;
        try {
            id = CarDao.getInstance().create2(vo);
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when addCar by ormlite", e);
        }
        return id;
    }

    public static int updateCar(Car vo) {
        int id = -1;
        try {
            id = CarDao.getInstance().update2(vo);
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when updateCar by ormlite", e);
        }
        return id;
    }

    public static List<Car> getCars() {
        List<Car> userList = new ArrayList<Car>();
        try {
            // In ORMLite's orderBy, false means descending, so the newest insert_time comes first.
            // Any Exception is caught here, not only SQLException.
            userList = CarDao.getInstance().queryBuilder2(Car.class).orderBy("insert_time", false).query();
        } catch (Exception e) {
            LogUtil.error(TAG, "A Exception accur when getCars() by ormlite", e);
        }
        return (userList == null) ? new ArrayList<Car>() : userList;
    }

    /**
     * Never returns null. A missing car or a query error yields new Car(), so callers cannot tell
     * "not found" from "found" by a null check. Use getCarReturnNull when that difference matters.
     */
    public static Car getCar(String carid) {
        Car vo = null;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("car_id", carid);
        try {
            List<Car> vos = CarDao.getInstance().queryByFieldValues(params, Car.class);
            if (vos != null && vos.size() > 0) {
                vo = vos.get(0);
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when getCar(String carid) by ormlite", e);
        }

        return (vo == null) ? new Car() : vo;
    }

    public static Car getCarReturnNull(String carid) {
        Car vo = null;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("car_id", carid);
        try {
            List<Car> vos = CarDao.getInstance().queryByFieldValues(params, Car.class);
            if (vos != null && vos.size() > 0) {
                vo = vos.get(0);
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when getCarReturnNull(" + carid + ") by ormlite", e);
        }

        return vo;
    }

    /**
     * Takes the first row whose car_number matches and returns its car id. It returns null when
     * there is no match or the query fails.
     */
    public static String getCarIdByCarNumber(String carNumber) {
        Car vo = null;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("car_number", carNumber);
        List<Car> vos = null;
        try {
            vos = CarDao.getInstance().queryByFieldValues(params, Car.class);
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when getCarIdByCarNumber(String carNumber) by ormlite", e);
        }
        if (vos != null && vos.size() > 0) {
            vo = vos.get(0);
        }
        return (vo != null) ? vo.getCarId() : null;
    }

    public static int getCarCount() {
        // Loads every row just to count them.
        List<Car> cars = getCars();
        return (cars != null) ? cars.size() : 0;
    }

    /**
     * 删除指定ID的第一条车辆信息
     */
    public static void deleteCar(final String carid) {

        try {
            // The lookup and the delete run in one transaction. Only the first row with this
            // car_id is deleted, and a missing id does nothing.
            CarDao.getInstance().executeInTransaction(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    Car vo = null;

                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("car_id", carid);
                    List<Car> vos = CarDao.getInstance().queryByFieldValues(params, Car.class);
                    if (vos != null && vos.size() > 0) {
                        vo = vos.get(0);
                        if (vo != null) {
                            CarDao.getInstance().delete2(vo);
                        }
                    }
                    return null;
                }
            });
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when deleteCar(String carid) by ormlite", e);
        }

    }

    public static boolean resetCars(final List<Car> cars) {

        boolean result = false;
        try {
            // result stays false only if executeInTransaction throws SQLException. deleteCar and
            // addCar log and swallow their own SQLException, so the callable still returns true
            // when one of them failed.
            result = (Boolean) CarDao.getInstance().executeInTransaction(new Callable<Object>() {
                @Override
                public Boolean call() throws Exception {
                    List<Car> carList = getCars();
                    for (Car car : carList) {
                        deleteCar(car.getCarId());
                    }
                    for (Car car : cars) {
                        addCar(car);
                    }
                    return true;
                }
            });

        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when resetCars by ormlite", e);
        }
        return result;
    }

    /**
     * Example: stored cars "A1" then "B2" (newest first) give "A1|B2". With no cars the result is
     * "". The separator is left out after the last element.
     */
    public static String getCarNumbers() {
        String carNumbers = "";
        List<Car> cars = getCars();
        if (cars != null) {
            int size = cars.size();
            for (int i = 0; i < size; i++) {
                Car car = cars.get(i);
                if (i == size - 1) {
                    carNumbers += car.getCarnumber();
                } else {
                    carNumbers += car.getCarnumber() + "|";
                }
            }
        }
        return carNumbers;
    }

    /**
     * 通过"驾驶证号"获取一辆车
     */
    public static Car getCarByJSZId(String jszId) {
        List<Car> cars = null;
        Car car = null;

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("jia_shi_zheng_id", jszId);
        try {
            cars = CarDao.getInstance().queryByFieldValues(params, Car.class);
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when getCarByJSZId(String jszId) by ormlite", e);
        }
        if (cars != null && cars.size() > 0) {
            car = cars.get(0);
        }
        return car;
    }

    /**
     * 临时存储车辆信息
     */
    public static List<Car> cacheCarList(List<Car> carList, boolean isClear) {
        List<Car> existCarList = null;
        if (isClear) { //参数为true,  则用传入数据替换缓存,  返回Null
            listCacheCar.clear();
            listCacheCar.addAll(carList);
        } else { //参数为false,  则返回已缓存数据,  若无则返回空列表
            existCarList = new ArrayList<>();
            existCarList.addAll(listCacheCar);
            listCacheCar.clear();  //返回数据后清空原缓存数据
        }
        return existCarList;
    }

}
