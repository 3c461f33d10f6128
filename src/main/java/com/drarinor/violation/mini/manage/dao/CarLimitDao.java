/*
 * Static lookups and a bulk save for CarLimit rows, built on a BaseDao singleton. Every static
 * method goes through instance, which the static initializer fills by calling getInstance. SQL
 * errors are logged under tag and swallowed: saveAll simply returns, list lookups return an empty
 * list and single lookups return null.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.model.entity.CarLimit;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarLimitDao extends BaseDao<CarLimit> {
    private static final String tag  = "CarLimitDao";
    /**
     * During class initialization getInstance still sees this field as null, so it creates the DAO
     * here.
     */
    private static BaseDao<CarLimit> instance = getInstance();

    public static BaseDao<CarLimit> getInstance() {
        if (instance == null) {
            synchronized (CarLimitDao.class) {
                if (instance == null) {
                    instance = new CarLimitDao();
                }
            }
        }
        return instance;
    }

    public static void saveAll(List<CarLimit> itemList) {
        try {
            // Existing rows are deleted and itemList inserted in one transaction, so if it fails
            // the old rows stay.
            instance.replaceAll(CarLimit.class, itemList);
        } catch (SQLException e) {
            LogUtil.error(tag, e);
        }
    }

    public static List<CarLimit> findByCity(String city) {
        List<CarLimit> resultList = new ArrayList<>();
        Map<String, Object> conditionMap = new HashMap<>();
        // Keys are column names matched by equality; for example, city X finds every row whose
        // limit_city is X.
        conditionMap.put("limit_city", city);
        try {
            resultList = instance.queryByFieldValues(conditionMap, CarLimit.class);
        } catch (SQLException e) {
            LogUtil.error(tag, e);
        }
        return resultList;
    }

    public static CarLimit findByCarNumber(String carNumber) {
        List<CarLimit> resultList = new ArrayList<>();
        Map<String, Object> conditionMap = new HashMap<>();
        conditionMap.put("car_number", carNumber);
        try {
            resultList = instance.queryByFieldValues(conditionMap, CarLimit.class);
        } catch (SQLException e) {
            LogUtil.error(tag, e);
        }
        // When several rows share a car number the first one returned wins; no match gives null.
        return resultList != null && resultList.size() > 0 ? resultList.get(0) : null;
    }

    public static CarLimit findFirstByCity(String city) {
        List<CarLimit> resultList = new ArrayList<>();
        Map<String, Object> conditionMap = new HashMap<>();
        conditionMap.put("limit_city", city);
        try {
            resultList = instance.queryByFieldValues(conditionMap, CarLimit.class);
        } catch (SQLException e) {
            LogUtil.error(tag, e);
        }
        // Same query as findByCity, but it keeps only the first row in the order the database
        // returns them, or null when none match.
        return resultList != null && resultList.size() > 0 ? resultList.get(0) : null;
    }
}
