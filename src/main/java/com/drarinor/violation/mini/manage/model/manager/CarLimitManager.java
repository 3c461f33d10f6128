/*
 * Caches per-car driving-restriction results for a city, decides whether the cache is stale, and
 * parses stored restriction strings into per-key maps. resetCarLimts turns a CarLimitResult into
 * CarLimit rows stamped with the query date and saves them through CarLimitDao.saveAll. needQuery
 * checks the date of the city's first stored row with dateCritical, then checks that every car
 * from CarManager has an entry. getDaliyLimts splits each row's limitResult of the form
 * "key#value|key#value" into a map keyed by car number.
 */
package com.drarinor.violation.mini.manage.model.manager;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.dao.CarLimitDao;
import com.drarinor.violation.mini.manage.model.CarLimitContent;
import com.drarinor.violation.mini.manage.model.CarLimitResult;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.CarLimit;
import com.drarinor.violation.mini.manage.util.AppUtils;
import com.drarinor.violation.mini.manage.util.DateUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarLimitManager {
    private final static String TAG = "CarLimitManager";

    public static void resetCarLimit(List<CarLimit> list){
        CarLimitDao.saveAll(list);
    }
    
    public static List<CarLimit> getLimtByCity(String city){
        return CarLimitDao.findByCity(city);
    }
    
    public static CarLimit getLimtByCarNumber(String carNumber){
        return CarLimitDao.findByCarNumber(carNumber);
    }
    
    /**
     * Returns true when there is no stored row for the city, when the stored query date is stale,
     * or when some car has no entry. The entry is looked up in map when map is given, and in the
     * table otherwise. It returns false only if at least one car exists and every car was found.
     * With no cars, isFind stays true and the result is true.
     */
    public static boolean needQuery(String city,Date currentDate,Map<String, Map<String, String>> map){
        CarLimit limit = CarLimitDao.findFirstByCity(city);
        if(limit != null){
            //当前日期不和限行结果日期在一个时间段,不进行缓存进行重新查询
            String today = DateUtils.formatDate(currentDate, DateUtils.DATE_FORMAT);
            // A threshold of 5 means the cache is reused only while today is at most 5 days after
            // the stored date within the same month.
            if(dateCritical(today, limit.getQueryDate(), 5)){
                return true;
            }
        }else{
            return true;
        }
        List<Car> cars = CarManager.getCars();
        boolean isFind = true;
        for (Car car : cars) {
            String carNumber = car.getCarnumber();
            if(map != null){
                Map<String, String> used = map.get(carNumber);
                if(used == null){
                    return true;
                }
                isFind = false;
            }else{
                //车牌号未找到
                if(getLimtByCarNumber(car.getCarnumber()) == null){
                    return true;
                }
                isFind = false;
            }
        }
        return isFind;
    }

    /**
     * Compares dates formatted so the last two characters are the day, e.g. "2000-01-09" against
     * "2000-01-02". It is true when the prefix before the day differs, as across a month boundary,
     * or when day1 is more than day days after day2: 9 - 2 = 7 > 5. An unparsable day counts as 0.
     */
    public static boolean dateCritical(String day1, String day2,int day) {
        // Both strings must be at least two characters long, or subSequence throws. If day1 is
        // earlier than day2 in the same prefix, the difference is negative and the result is
        // false.
        if (day1.subSequence(0, day1.length()-2).equals(day2.subSequence(0, day2.length()-2))) {
            int day1Last = AppUtils.CastUtils.parseIntOrDefault(day1.substring(day1.length()-2, day1.length()), 0);
            int day2Last = AppUtils.CastUtils.parseIntOrDefault(day2.substring(day2.length()-2, day2.length()), 0);
            return (day1Last - day2Last) > day;
        }
        return true;
    }
    
    /**
     * Builds one row per limitContent element. The city name and comment come from data and are
     * shared by every row; the car number and limit tail come from the element. The rows are saved
     * through resetCarLimit before the list is returned.
     */
    public static List<CarLimit> resetCarLimts(CarLimitResult data,String date){
        List<CarLimit> limits = new ArrayList<>();
        for (CarLimitContent element : data.limitContent) {
            CarLimit carlimit = new CarLimit();
            carlimit.setLimitCity(data.cityName);
            carlimit.setQueryDate(date);
            carlimit.setCarNumber(element.carNumber);
            carlimit.setLimitResult(element.limitTail);
            carlimit.setLimitComment(data.limitComment);
            limits.add(carlimit);
        }
        resetCarLimit(limits);
        return limits;
    }

    /**
     * Example: a row for car "A1" with limitResult "a#1|b#2" gives {"A1": {"a": "1", "b": "2"}}.
     * An empty limitResult stores an empty map, and null rows are logged and skipped. A later row
     * with the same car number replaces the earlier one.
     */
    public static Map<String, Map<String, String>> getDaliyLimts(List<CarLimit> limits){
        Map<String, Map<String, String>> dailyLimts = new HashMap<>();
        for (CarLimit carLimit : limits) {
            Map<String, String> daliyLimit = new HashMap<>();
            if(carLimit == null){
                LogUtil.error(TAG, "the limit info is null!");
                continue;
            }
            if (!TextUtils.isEmpty(carLimit.getLimitResult())) {
                String[] subTails = carLimit.getLimitResult().split("\\|");
                for (String subTail : subTails) {
                    // The split happens at the first '#', so a value may itself contain '#'. Every
                    // segment must contain '#'; otherwise indexOf returns -1 and substring throws.
                    daliyLimit.put(subTail.substring(0, subTail.indexOf("#")), subTail.substring(subTail.indexOf("#") + 1, subTail.length()));
                }
            }
            dailyLimts.put(carLimit.getCarNumber(), daliyLimit);
        }
        
        return dailyLimts;
    }
    
    /**
     * Returns null when no row is stored for the car. Otherwise it returns that car's parsed map,
     * which is empty when the stored result string is empty.
     */
    public static Map<String, String> getDaliyLimits(String carNumber) {
        CarLimit limit = getLimtByCarNumber(carNumber);
        if(limit != null){
            List<CarLimit> limits = new ArrayList<>();
            limits.add(limit);
            Map<String, String> map = getDaliyLimts(limits).get(carNumber);
            return map;
        }
        return null;
    }
}
