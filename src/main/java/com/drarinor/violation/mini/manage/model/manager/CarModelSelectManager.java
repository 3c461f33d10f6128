/*
 * Static data-access helpers for two locally stored tables, car brands and car models, each
 * reached through its DAO singleton. The list and lookup methods log and absorb SQLException and
 * never hand back null. They return an empty list, a blank CarBrand, or the placeholder "other"
 * model instead. Write methods return -1 or false when the DAO throws SQLException. The reset
 * methods replace a whole table or, for one brand, delete and re-insert its models in one
 * transaction. Helper methods build the "other" placeholders, find the latest server timestamp
 * among brands or one brand's models, and group a brand's models by brand type for display.
 */
package com.drarinor.violation.mini.manage.model.manager;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.dao.CarBrandDao;
import com.drarinor.violation.mini.manage.dao.CarModelDao;
import com.drarinor.violation.mini.manage.model.CarBrand;
import com.drarinor.violation.mini.manage.model.CarModel;
import com.drarinor.violation.mini.manage.util.DateUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.widget.contactlist.ContactSortConstants;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

public class CarModelSelectManager {
    private static final String TAG = CarModelSelectManager.class.getSimpleName();

    // ##################################################################
    // ##  CarBrand
    // ##################################################################

    /**
     * <pre>
     * 增加车型品牌
     *
     * @param carBrand
     * @return -1 if operate is failed.
     */
    public static int addCarBrand(CarBrand carBrand) {
        // record keeps -1 only when create2 throws SQLException. Otherwise the DAO's value is
        // passed straight through, so -1 is the only failure signal here.
        int record = -1;
        try {
            record = CarBrandDao.getInstance().create2(carBrand);
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when addCarBrand by ormlite", e);
        }
        return record;
    }

    /**
     * 更新车型品牌
     *
     * @param carBrand
     * @return -1 if operate is failed.
     */
    public static int updateCarBrand(CarBrand carBrand) {
        int carBrands = -1;
        try {
            // As in addCarBrand, -1 means update2 threw SQLException. Any other value is whatever
            // update2 returned.
            carBrands = CarBrandDao.getInstance().update2(carBrand);
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when updateCarBrand by ormlite", e);
        }
        return carBrands;
    }

    /**
     * 返回车辆品牌列表
     *
     * @return
     */
    public static List<CarBrand> getCarBrands() {
        List<CarBrand> carBrands = null;
        // Unlike most lookups here, this catches any Exception, not just SQLException. A runtime
        // failure inside queryAll also ends as an empty list.
        try {
            carBrands = CarBrandDao.getInstance().queryAll(CarBrand.class);
        } catch (Exception e) {
            LogUtil.error(TAG, "A Exception accur when getCarBrands() by ormlite", e);
        }
        return carBrands == null ? new ArrayList<CarBrand>() : carBrands;
    }

    /**
     * 查询车辆品牌
     *
     * @param brand
     * @return
     */
    public static CarBrand getCarBrand(String brand) {
        CarBrand carBrand = null;
        // The lookup is an equality match on the "brand" column. If several rows match, only the
        // first returned one is used.
        Map<String, Object> fieldMap = new HashMap<String, Object>();
        fieldMap.put("brand", brand);

        try {
            List<CarBrand> carBrands = CarBrandDao.getInstance()
                    .queryByFieldValues(fieldMap, CarBrand.class);
            if (carBrands != null && carBrands.size() > 0) {
                carBrand = carBrands.get(0);
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when getCarBrand(String brand) by ormlite", e);
        }
        // On no match or a failed query a freshly constructed CarBrand is returned, not null.
        // Callers must inspect its fields to tell a miss from a hit.
        return carBrand == null ? new CarBrand() : carBrand;
    }

    /**
     * 根据车型品牌名称，移除该品牌
     *
     * @param brand
     */
    public static void deleteCarBrand(final String brand) {
        try {
            // getCarBrand runs inside this transaction, so its query and the delete2 call go
            // through the same executeInTransaction call.
            CarBrandDao.getInstance().executeInTransaction(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    CarBrandDao.getInstance().delete2(getCarBrand(brand));
                    return null;
                }
            });
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when deleteCarBrand(String brand) by ormlite", e);
        }
    }

    /**
     * 更新车辆品牌，清予所有品牌
     *
     * @param carBrands
     * @return
     */
    public static boolean resetCarBrands(List<CarBrand> carBrands) {
        // The result is false only when replaceAll throws SQLException. Any other exception is not
        // caught and reaches the caller.
        boolean result = true;
        try {
            CarBrandDao.getInstance().replaceAll(CarBrand.class, carBrands);
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when resetCarBrands by ormlite", e);
            result = false;
        }
        return result;
    }


    // #####################################################################
    // ##  CarModel
    // #####################################################################

    /**
     * 增加车辆型号
     *
     * @param carModel
     * @return -1 if operate is failed.
     */
    public static int addCarModel(CarModel carModel) {
        // Same contract as addCarBrand: -1 only when create2 throws SQLException.
        int model = -1;
        try {
            model = CarModelDao.getInstance().create2(carModel);
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when addCarModel by ormlite", e);
        }
        return model;
    }

    /**
     * 更新车辆型号
     *
     * @param carModel
     * @return -1 if operate is failed.
     */
    public static int updateCarModel(CarModel carModel) {
        // Same contract as updateCarBrand: -1 only when update2 throws SQLException.
        int model = -1;
        try {
            model = CarModelDao.getInstance().update2(carModel);
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when updateCarModel by ormlite", e);
        }
        return model;
    }

    /**
     * 获取所有的车型
     *
     * @return
     */
    public static List<CarModel> getAllCarModels() {
        List<CarModel> carModels = null;
        try {
            // Catches any Exception, like getCarBrands. A null result from the DAO is also turned
            // into an empty list below.
            carModels = CarModelDao.getInstance().queryAll(CarModel.class);

        } catch (Exception e) {
            LogUtil.error(TAG, "A Exception accur when getAllCarModels() by ormlite", e);
        }
        return carModels == null ? new ArrayList<CarModel>() : carModels;
    }

    /**
     * 获取指定车型品牌的所有型号记录
     *
     * @param brand
     * @return
     */
    public static List<CarModel> getCarModelsByBrand(String brand) {
        List<CarModel> carModels = null;
        try {
            // Equality match on the model's "brand" column. Unlike getCarBrand, every matching row
            // is returned.
            Map<String, Object> fieldMap = new HashMap<String, Object>();
            fieldMap.put("brand", brand);
            carModels = CarModelDao.getInstance().queryByFieldValues(fieldMap, CarModel.class);
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when getAllCarModelsByBrand() by ormlite", e);
        }
        return carModels == null ? new ArrayList<CarModel>() : carModels;
    }

    /**
     * 根据车辆型号ID获取车辆型号信息，找不到时返回代表其他的型号
     *
     * @param modelId
     * @return
     */
    public static CarModel getCarModelByModelId(String modelId) {
        List<CarModel> carModels = null;
        try {
            Map<String, Object> fieldMap = new HashMap<String, Object>();
            fieldMap.put("modelId", modelId);
            carModels = CarModelDao.getInstance().queryByFieldValues(fieldMap, CarModel.class);
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when getCarModelsByModelId() by ormlite", e);
        }
        // A missing ID or a failed query yields genOtherCarModel(), whose modelId is "-1". Callers
        // can detect the fallback by that ID rather than by null. With duplicate IDs the first
        // returned row wins.
        return (carModels != null && carModels.size() > 0) ? ((carModels.get(0))) : genOtherCarModel();
    }

    /**
     * 根据品牌，获取品牌下的对应型号，并且以分组的形式返回
     *
     * @param brand
     * @return
     */
    public static List<Map<String, Object>> getCarModelsByBrandGrouped(String brand) {
        // Grouping works on whatever the brand query returns. A failed query gives an empty list,
        // so the grouped result is empty too.
        List<CarModel> carModels = getCarModelsByBrand(brand);
        return groupCarModel(carModels);
    }

    /**
     * 清除所有车型数据，重新写入指定车型
     *
     * @param carModels
     * @return true if operate is successed.
     */
    public static boolean resetAllCarModels(List<CarModel> carModels) {
        // false only when replaceAll throws SQLException. Other exceptions propagate.
        boolean result = true;
        try {
            CarModelDao.getInstance().replaceAll(CarModel.class, carModels);
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when resetCarModels by ormlite", e);
            result = false;
        }
        return result;
    }

    /**
     * 重置指定品牌的车型
     *
     * @param currentBrand
     * @param carModels
     * @return
     */
    public static boolean resetCarBrandModels(final String currentBrand, final List<CarModel> carModels) {
        boolean result = true;
        try {
            // The deletes and the inserts are grouped in one executeInTransaction call. The
            // callable returns true whenever it completes, which makes the Boolean cast valid. The
            // new list is inserted as given and nothing checks that each model carries
            // currentBrand. A later reset of currentBrand removes only the models whose "brand"
            // column equals it.
            result = (Boolean) CarModelDao.getInstance().executeInTransaction(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    // 查询指定品牌的车型，并逐个删除
                    List<CarModel> storages = CarModelSelectManager.getCarModelsByBrand(currentBrand);
                    for (CarModel carModel : storages) {
                        CarModelDao.getInstance().delete2(carModel);
                    }
                    CarModelDao.getInstance().createAll(carModels);
                    return true;
                }
            });
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when resetCarBrandModels by ormlite", e);
            result = false;
        }
        return result;
    }

    // ##############################################################
    // ##  Helper Methods
    // ##############################################################

    /**
     * 构建一个代表其他的品牌
     *
     * @return
     */
    public static CarBrand genOtherCarBrand() {
        // brandId "-1" marks this entry as the placeholder. Both sortLetter and fullBrand take
        // ContactSortConstants.OTHER_SORT_LETTER, and logoUrl is blank.
        CarBrand carBrand = new CarBrand();
        carBrand.setBrandId("-1");
        carBrand.setBrand("其他");
        carBrand.setSortLetter(ContactSortConstants.OTHER_SORT_LETTER);
        carBrand.setLogoUrl("");
        carBrand.setHot(false);
        carBrand.setFullBrand(ContactSortConstants.OTHER_SORT_LETTER);
        return carBrand;
    }

    /**
     * 构建一个代表其他的型号
     *
     * @return
     */
    public static CarModel genOtherCarModel() {
        // modelId "-1" is the same sentinel that getCarModelByModelId returns when no row matches.
        CarModel carModel = new CarModel();
        carModel.setModelId("-1");
        carModel.setBrand("其他");
        carModel.setFullModel("其他", "");
        return carModel;
    }

    /**
     * 返回车型品牌的最大时间戳
     *
     * @return
     */
    public static String getBrandMaxTimeStampServerStr() {
        // The floor value seeds the running maximum. With no brands, or none with a parseable
        // timestamp, the method returns this floor re-formatted with DATE_TIME_FORMAT.
        String maxTime = "1700-01-01 00:00:00";
        Date brandNameDate;
        //品牌时间
        Date tempBrandDate;
        tempBrandDate = DateUtils.parseDate(maxTime, DateUtils.DATE_TIME_FORMAT);
        List<CarBrand> carBrands = getCarBrands();
        for (CarBrand carBrand : carBrands) {
            // Empty timestamps are skipped, and strings that parseDate returns null for are
            // skipped by the null check below. Neither can move the maximum.
            if (!TextUtils.isEmpty(carBrand.getTimeStampServer())) {
                brandNameDate = DateUtils.parseDate(carBrand.getTimeStampServer(), DateUtils.DATE_TIME_FORMAT);
                if (brandNameDate != null && !TextUtils.isEmpty(brandNameDate.toString())) {
                    // Strict after() keeps the first of two equal timestamps, which does not
                    // change the returned string. For brands stamped A and later B, in either
                    // order, the result is B formatted.
                    if (brandNameDate.after(tempBrandDate)) {
                        tempBrandDate = brandNameDate;
                    }
                }
            }
        }
        return DateUtils.formatDate(tempBrandDate, DateUtils.DATE_TIME_FORMAT);
    }

    /*
     * 根据提供的品牌，找到该品牌的所有车型的时间戳，并反回最大时间戳
     */
    public static String getModelMaxTimeStampServerStr(String brandName) {
        //型号时间
        String maxTime = "1700-01-01 00:00:00";
        Date tempModelDate;
        Date modelTimeDate;
        // Same floor-seeded maximum as getBrandMaxTimeStampServerStr. The search is limited to the
        // models of brandName.
        tempModelDate = DateUtils.parseDate(maxTime, DateUtils.DATE_TIME_FORMAT);

        // A failed or empty query gives an empty list, so the floor value is returned.
        final List<CarModel> carModels = CarModelSelectManager.getCarModelsByBrand(brandName);
        for (CarModel carModel : carModels) {
            // Models with empty or unparseable timestamps are ignored, exactly as for brands.
            if (!TextUtils.isEmpty(carModel.getTimeStampServer())) {
                modelTimeDate = DateUtils.parseDate(carModel.getTimeStampServer(), DateUtils.DATE_TIME_FORMAT);
                if (modelTimeDate != null && !TextUtils.isEmpty(modelTimeDate.toString())) {
                    if (modelTimeDate.after(tempModelDate)) {
                        tempModelDate = modelTimeDate;
                    }
                }
            }
        }
        return DateUtils.formatDate(tempModelDate, DateUtils.DATE_TIME_FORMAT);
    }

    /*
     * 车型分组
     */
    private static List<Map<String, Object>> groupCarModel(List<CarModel> carModels) {
        // Works in two passes. The first collects distinct group keys in first-seen order. The
        // second builds one map per key holding "brandType" and the matching "modelList". The key
        // is brandType, or brand when brandType is empty.
        final List<Map<String, Object>> groupdCarModels = new ArrayList<Map<String, Object>>();
        // Collect the distinct brandTypes, falling back to the brand when brandType is empty.
        List<String> brandTypes = new ArrayList<String>();
        for (CarModel carModel : carModels) {
            String brandType = carModel.getBrandType();
            if (TextUtils.isEmpty(brandType)) {
                brandType = carModel.getBrand();
            }

            // contains() is case-sensitive, but the matching below uses equalsIgnoreCase. Keys
            // "Audi" and "AUDI" therefore form two groups, and each group lists the models of both
            // spellings.
            if (!brandTypes.contains(brandType)) {
                brandTypes.add(brandType);
            }
        }

        // Group the model by brandType.
        for (String brandType : brandTypes) {
            // A TreeMap keeps the two keys in sorted order, "brandType" before "modelList".
            Map<String, Object> item = new TreeMap<String, Object>();
            item.put("brandType", brandType);
            List<CarModel> modelList = new ArrayList<CarModel>();
            for (CarModel carModel : carModels) {
                // The key is recomputed with the same brandType-or-brand fallback as the first
                // pass, so each model lands in the group it produced. Total work is groups ×
                // models comparisons.
                String brand = carModel.getBrandType();
                if (TextUtils.isEmpty(brand)) {
                    brand = carModel.getBrand();
                }
                if (brandType.equalsIgnoreCase(brand)) {
                    modelList.add(carModel);
                }
            }
            item.put("modelList", modelList);
            groupdCarModels.add(item);
        }
        return groupdCarModels;
    }
}
