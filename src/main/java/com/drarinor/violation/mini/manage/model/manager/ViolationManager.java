/*
 * Static helpers that read and write Violation rows through the ViolationDao singleton. Rows are
 * selected by passing a map of column name to value, using car_number, car_id or violation_id.
 * Save-or-update and the two delete-by-car methods each run their lookup and their writes inside
 * one executeInTransaction callback. Database errors are logged through LogUtil and never
 * rethrown; callers get false, null or an empty list instead, and which one depends on the method.
 */
package com.drarinor.violation.mini.manage.model.manager;

import com.drarinor.violation.mini.manage.dao.ViolationDao;
import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ViolationManager {
    private static final String TAG = "ViolationListManager";

    /**
     * Updates the row with the same violationId if one exists, otherwise creates it. The lookup
     * and the write run inside one executeInTransaction call. Returns false only when an SQLException
     * escapes.
     */
    public static boolean saveOrUpdateViolation(final Violation violation) {
        boolean result = false;
        try {
            // The callback always returns true, so the unboxing cast never meets null. Only
            // SQLException is caught here, whereas the delete methods catch any Exception.
            result = (boolean)ViolationDao.getInstance().executeInTransaction(new Callable() {
                @Override
                public Object call() throws Exception {
                    // getViolationById catches its own SQLException and returns null, so a failed
                    // lookup falls through to create2.
                    if (null != getViolationById(violation.getViolationId())) {
                        ViolationDao.getInstance().update2(violation);
                    } else {
                        ViolationDao.getInstance().create2(violation);
                    }
                    return true;
                }
            });
        } catch (SQLException e) {
            LogUtil.error(TAG, "An error occur when saveOrUpdateViolation:" + violation, e);
            result = false;
        }
        return result;
    }

    /**
     * Returns null, not an empty list, when the query throws.
     */
    public static List<Violation> getViolationsByCarNumber(String carNumber) {
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("car_number", carNumber);
        List<Violation> violationLists = null;
        try {
            violationLists = ViolationDao.getInstance().queryByFieldValues(conditions, Violation.class);
        } catch (SQLException e) {
            LogUtil.error(TAG, "An error occur when get violations by car number from database", e);
        }

        return violationLists;
    }

    /**
     * Returns the first row whose violation_id matches. It returns null both when no row matches
     * and when the query fails, so callers cannot tell the two cases apart.
     */
    public static Violation getViolationById(String violationId) {
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("violation_id", violationId);
        try {
            List<Violation> violationLists = ViolationDao.getInstance().queryByFieldValues(conditions, Violation.class);
            if (null != violationLists && violationLists.size() > 0) {
                return violationLists.get(0);
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "An error occur when get violation by violationId from database", e);
        }

        return null;
    }

    /**
     * Works like getViolationsByCarNumber but filters on car_id, and also returns null when the
     * query fails.
     */
    public static List<Violation> getViolationsByCarId(String carId) {
        Map<String, Object> conditions = new HashMap<>();
        conditions.put("car_id", carId);
        List<Violation> violationLists = null;
        try {
            violationLists = ViolationDao.getInstance().queryByFieldValues(conditions, Violation.class);
        } catch (SQLException e) {
            LogUtil.error(TAG, "An error occur when get violations by car number from database", e);
        }

        return violationLists;
    }

    public static boolean deleteViolationsByCarNumber(final String carNumber) {
        boolean result = false;
        try {
            result = (boolean)ViolationDao.getInstance().executeInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // If the query failed, this list is null and the loop throws, which the catch
                    // of Exception below turns into false.
                    List<Violation> violationLists = ViolationManager.getViolationsByCarNumber(carNumber);
                    // Rows are deleted one by one with delete2; an empty list deletes nothing and
                    // still returns true.
                    for (Violation violation : violationLists) {
                        ViolationDao.getInstance().delete2(violation);
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            LogUtil.error(TAG, "An error occur when delete violations of a car from database", e);
            result = false;
        }
        return result;
    }

    public static boolean deleteViolationsByCarId(final String carId) {
        boolean result = false;
        try {
            result = (boolean)ViolationDao.getInstance().executeInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Same flow as deleteViolationsByCarNumber, keyed on car_id; a null list from
                    // a failed query also ends in false.
                    List<Violation> violationLists = ViolationManager.getViolationsByCarId(carId);
                    for (Violation violation : violationLists) {
                        ViolationDao.getInstance().delete2(violation);
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            LogUtil.error(TAG, "An error occur when delete violations of a car from database", e);
            result = false;
        }
        return result;
    }

    /**
     * Inserts the whole list with one createAll call and returns true unless that call throws
     * SQLException.
     */
    public static boolean addViolations(List<Violation> violationLists) {
        boolean result = true;
        try {
            ViolationDao.getInstance().createAll(violationLists);
        } catch (SQLException e) {
            result = false;
            LogUtil.error(TAG, "An error occur when add violations into database by use ormlite", e);
        }
        return result;
    }

    public static List<Violation> getViolations() {
        // Starts as an empty list, so a failed queryAll yields an empty list rather than the null
        // the per-car queries return.
        List<Violation> violationLists = new ArrayList<>();
        try {
            violationLists = ViolationDao.getInstance().queryAll(Violation.class);
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception occur when query message", e);
        }
        return violationLists;
    }

}
