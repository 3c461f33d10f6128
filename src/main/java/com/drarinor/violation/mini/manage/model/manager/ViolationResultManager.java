/*
 * Keeps a ViolationResult row per car alongside the Violation rows that carry the same car_id,
 * working through ViolationResultDao and ViolationDao together. Reading loads a car's result and
 * attaches its violations to it. Resetting replaces a car's stored result and violations inside
 * one executeInTransaction callback, and copies each old violation's read flag onto the new
 * violation with the same id. Errors are logged and mapped to null or false.
 */
package com.drarinor.violation.mini.manage.model.manager;

import com.drarinor.violation.mini.manage.dao.ViolationDao;
import com.drarinor.violation.mini.manage.dao.ViolationResultDao;
import com.drarinor.violation.mini.manage.model.ViolationResult;
import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class ViolationResultManager {

    public static final String TAG = "ViolationListResultManager";

    public static ViolationResult getViolationListResultsByCarId(final String carId) {
        LogUtil.debug(TAG, "enter getViolationListResultsByCarId");
        ViolationResult result = null;
        try {
            // The transaction is opened on ViolationResultDao, yet both DAOs are queried inside
            // the callback.
            result = (ViolationResult)ViolationResultDao.getInstance().executeInTransaction(new Callable() {
                @Override
                public ViolationResult call() throws Exception {
                    ViolationResult result = null;
                    Map<String, Object> conditions = new HashMap<>();
                    // One conditions map serves both tables because each is filtered on the same
                    // car_id column.
                    conditions.put("car_id", carId);
                    List<ViolationResult> violationLists = ViolationResultDao.getInstance().queryByFieldValues(conditions, ViolationResult.class);

                    if (null != violationLists && violationLists.size() > 0) {
                        // If several result rows share the car id, only the first one returned is
                        // used.
                        result = violationLists.get(0);

                        List<Violation> violations = ViolationDao.getInstance().queryByFieldValues(conditions, Violation.class);
                        // An empty list replaces a null query result, so a found result never
                        // carries null violations.
                        result.setViolations(null == violations ? new ArrayList<Violation>() : violations);
                    }
                    return result;
                }
            });
        } catch (SQLException e) {
            LogUtil.error(TAG, "An error occur when getViolationListResultsByCarId from databse", e);
            // Null here covers both a failed query and a car with no stored result.
            result = null;
        }
        LogUtil.debug(TAG, "out getViolationListResultsByCarId");
        return result;
    }

    public static boolean resetViolationListResultByCarId(final String carId, final ViolationResult newVios) {
        boolean result = false;
        try {
            result = (boolean) ViolationResultDao.getInstance().executeInTransaction(new Callable() {
                @Override
                public Object call() throws Exception {
                    Map<String, Object> conditions = new HashMap<>();
                    conditions.put("car_id", carId);
                    // Both old lists are read before anything is deleted, and the old violations
                    // stay in memory for the read-flag copy below.
                    List<ViolationResult> violationLists = ViolationResultDao.getInstance().queryByFieldValues(conditions, ViolationResult.class);
                    List<Violation> violations = ViolationDao.getInstance().queryByFieldValues(conditions, Violation.class);

                    ViolationResult violationListResult =
                            (null != violationLists && violationLists.size() > 0) ? violationLists.get(0) : null;
                    // Old violations are deleted only when a result row exists for the car;
                    // otherwise they are left in the table.
                    if (null != violationListResult) {
                        if (null != violations) {
                            for (Violation violation : violations) {
                                ViolationDao.getInstance().delete2(violation);
                            }
                        }

                        // A negative count from deleting the old result ends the callback with
                        // false before anything new is written.
                        if (0 > ViolationResultDao.getInstance().delete2(violationListResult)) {
                            return false;
                        }
                    }

                    if (null != newVios) {
                        // The carId parameter overrides any id already on newVios. Each violation
                        // below is given the same id so that later car_id queries find it.
                        newVios.setCarId(carId);

                        boolean isRead = false;
                        newVios.setUpdateTime(Calendar.getInstance().getTimeInMillis());
                        List<Violation> violationList = newVios.getViolations();
                        if (null != violationList) {
                            for (Violation vio : violationList) {
                                // keep the read flag of violations that were already stored
                                if (null != violations) {
                                    // Example: if stored A has read=true and the new list holds A
                                    // and B, the new A gets read=true while B keeps the flag it
                                    // arrived with.
                                    for (Violation tmp : violations) {
                                        if (tmp.getViolationId().equals(vio.getViolationId())) {
                                            isRead = tmp.isRead();
                                            vio.setRead(isRead);
                                        }
                                    }
                                }
                                vio.setCarId(newVios.getCarId());
                                ViolationDao.getInstance().create2(vio);
                            }
                            // The result row is written after all of its violations.
                            ViolationResultDao.getInstance().create2(newVios);
                        } else {
                            // A new result with a null violation list writes nothing and reports
                            // false, although any old rows were already deleted in this callback.
                            return false;
                        }
                        return true;
                    }
                    // A null newVios leaves the car with its old data removed and still reports
                    // false.
                    return false;
                }
            });
        } catch (SQLException e) {
            LogUtil.error(TAG, "An error occur when resetViolationListResultByCarId from databse", e);
            result = false;
        }

        return result;
    }


    /**
     * Returns null when the car has no stored result or the read failed; otherwise it returns the
     * attached violations as a List.
     */
    public static List<Violation> getViolationListsByCarId(String carId) {
        ViolationResult result = getViolationListResultsByCarId(carId);
        return (null == result)
                ? null
                : castCollectionToList(result.getViolations());
    }

    /**
     * The cast checks only that the object is a List. Any other Collection throws
     * ClassCastException, which is logged and turned into null, and a null input returns null.
     */
    public static List<Violation> castCollectionToList(Collection<Violation> violationListCollection) {
        List<Violation> violationLists = null;
        try {
            violationLists = (List<Violation>)violationListCollection;
        } catch (Exception e) {
            LogUtil.error(TAG, "An error occur when cast Collection<ViolationList> to List<ViolationList>", e);
        }

        return violationLists;
    }

    public static List<ViolationResult> getViolationListResults() {
        List<ViolationResult> violationResultLists = new ArrayList<>();
        try {
            violationResultLists = ViolationResultDao.getInstance().queryAll(ViolationResult.class);
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception occur when query message", e);
        }
        return violationResultLists;
    }

    public static boolean addViolationListResults(List<ViolationResult> violationResultLists) {
        boolean result = true;

        // Each result is inserted on its own, outside any transaction. A failed insert is printed
        // and skipped while the rest still run, and the method returns false if any insert failed;
        // an empty list returns true.
        for (ViolationResult violationResultList : violationResultLists) {
            try {
                ViolationResultDao.getInstance().create2(violationResultList);
            } catch (SQLException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }
}
