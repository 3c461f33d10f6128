/*
 * Fetches car brands and per-brand car models from the app service and turns the map-based
 * response data into CarBrand and CarModel objects. Each public query goes through
 * BaseNetManager.send, and a parser then requires code 1000 and reads updateFlag. A flag of "1"
 * means fresh data, which is converted and written into the CarModelSelectManager cache; any other
 * value returns the cached copy unchanged. buildCarModel converts every model entry and falls back
 * to cached brands for a missing logo, so logos are found there only once brands have been cached.
 */
package com.drarinor.violation.mini.manage.http.network;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.base.test.NormalException;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.CarBrand;
import com.drarinor.violation.mini.manage.model.CarModel;
import com.drarinor.violation.mini.manage.model.manager.CarModelSelectManager;
import com.drarinor.violation.mini.manage.util.DateUtils;
import com.drarinor.violation.mini.manage.widget.pinyin.PinyinConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CarModelFactory extends BaseNetManager {

    /**
     * updateTime is passed to the server as given, and the result is either the freshly parsed
     * list or the cached one, depending on the server's updateFlag.
     */
    public static List<CarBrand> queryCarBrands(String updateTime) throws NormalException {
        Map<String, Object> params = new HashMap<>();
        params.put("updateTime", updateTime);
        BaseResponse baseResponse = send(params, "appgw.service.car.queryCarBrandInfoList");
        return parseBrands(baseResponse);
    }

    /**
     * brandId identifies the brand in the request. brandKey is the cache key, the brand name set
     * on each model and the key for the logo lookup. The result holds one map per brand type
     * group.
     */
    public static List<Map<String, Object>> queryCarModels(String brandId, String brandKey, String updateTime) throws NormalException {
        Map<String, Object> params = new HashMap<>();
        params.put("brandId", brandId);
        params.put("updateTime", updateTime);
        BaseResponse baseResponse = send(params, "appgw.service.car.queryCarModelList");
        return parseModelsGrouped(brandKey, baseResponse, true);
    }

    private static List<CarBrand> parseBrands(BaseResponse baseResponse) throws NormalException {
        List<CarBrand> brandList;
        // This check sits outside the try block, so the server's own msg and code reach the caller
        // without being wrapped.
        if (!baseResponse.getCode().equals("1000")) {
            throw new NormalException(baseResponse.getMsg(), baseResponse.getCode());
        }
        Map<String, Object> innerData = baseResponse.getData();
        // Any cast or null failure below, such as a missing data map or carBrands holding
        // something other than a list, is rethrown as a NormalException carrying the cause.
        try {
            String updateFlag = (String) innerData.get("updateFlag");
            if ("1".equals(updateFlag)) {
                // carBrands is a list of groups whose brandList entries are the actual brands, so
                // the two loops flatten both levels into one list in server order.
                List<Map<String, Object>> carBrands = (List<Map<String, Object>>) innerData.get("carBrands");
                brandList = new ArrayList<>();
                if (carBrands != null && carBrands.size() > 0) {
                    for (Map<String, Object> carBrand : carBrands) {
                        List<Map<String, String>> brands = (List<Map<String, String>>) carBrand.get("brandList");
                        if (brands != null) {
                            for (Map<String, String> brandItem : brands) {
                                // An absent key becomes an empty string, but a key that is present
                                // with a null value still yields null.
                                String brandId = brandItem.containsKey("brandId") ? brandItem.get("brandId") : "";
                                String brand = brandItem.containsKey("brand") ? brandItem.get("brand") : "";
                                String brandCode = brandItem.containsKey("brandCode") ? brandItem.get("brandCode") : "";
                                String sortLetter = brandItem.containsKey("sortLetter") ? brandItem.get("sortLetter") : "";
                                String logoUrl = brandItem.containsKey("logoUrl") ? brandItem.get("logoUrl") : "";
                                String updateTime = brandItem.containsKey("updateTime") ? brandItem.get("updateTime") : "";
                                // Only the string "1" marks a brand as hot; any other value or a
                                // missing key leaves it false.
                                boolean isHot = false;
                                if (brandItem.containsKey("isHot")) {
                                    isHot = "1".equals(brandItem.get("isHot"));
                                }
                                CarBrand brandModel = new CarBrand();
                                brandModel.setBrandId(brandId);
                                brandModel.setBrand(brand);
                                brandModel.setBrandCode(brandCode);
                                brandModel.setSortLetter(sortLetter);
                                brandModel.setLogoUrl(logoUrl);
                                brandModel.setHot(isHot);
                                brandModel.setTimeStampServer(updateTime);
                                // The local timestamp records when this device parsed the entry
                                // and is kept separate from the server's updateTime.
                                brandModel.setTimeStampLocal(DateUtils.formatCalendar(Calendar.getInstance(), DateUtils.DATE_TIME_FORMAT));
                                brandModel.setFullBrand(PinyinConverter.getPinyin(brand));
                                brandList.add(brandModel);
                            }
                        }
                    }
                }
                // The generated other-brand entry is appended last even when the server sent no
                // brands, and the whole list then replaces the cached brands. A flag of "1" with
                // an empty list therefore leaves just that one entry cached.
                brandList.add(CarModelSelectManager.genOtherCarBrand());
                CarModelSelectManager.resetCarBrands(brandList);
            } else {
                // Any updateFlag other than "1", including a missing one, returns the cached
                // brands untouched.
                brandList = CarModelSelectManager.getCarBrands();
            }
        } catch (Exception e) {
            throw new NormalException("An error occur when get data from base response in queryBrandList", e);
        }
        return brandList;
    }

    /**
     * Reads a flat models list and ignores updateFlag. Null brand arguments make buildCarModel
     * take brand, brandCode, brandType and brandTypeCode from each item.
     */
    private static List<CarModel> parseModels(String brandKey, BaseResponse baseResponse, boolean needSave) throws NormalException {
        List<CarModel> modelList;
        if (!baseResponse.getCode().equals("1000")) {
            throw new NormalException(baseResponse.getMsg(), baseResponse.getCode());
        }
        Map<String, Object> innerData = baseResponse.getData();
        try {
            List<Map<String, String>> models = (List<Map<String, String>>) innerData.get("models");
            modelList = new ArrayList<>();
            if (models != null && models.size() > 0) {
                for (Map<String, String> modelItem : models) {
                    modelList.add(buildCarModel(null, null, null, null, null, modelItem));
                }
            }
            // With saving on, an empty brandKey replaces the whole model cache and a non-empty one
            // replaces only that brand's models; even an empty list overwrites.
            if (needSave) {
                if (TextUtils.isEmpty(brandKey)) {
                    CarModelSelectManager.resetAllCarModels(modelList);
                } else {
                    CarModelSelectManager.resetCarBrandModels(brandKey, modelList);
                }
            }
        } catch (Exception e) {
            throw new NormalException("An error occur when get data from base response in queryModelList", e);
        }
        return modelList;
    }

    private static List<Map<String, Object>> parseModelsGrouped(String brandKey, BaseResponse baseResponse, boolean needSave) throws NormalException {
        // Created before the code check and replaced by the cached grouping when updateFlag is not
        // "1".
        List<Map<String, Object>> groupedModelList = new ArrayList<>();
        if (!baseResponse.getCode().equals("1000")) {
            throw new NormalException(baseResponse.getMsg(), baseResponse.getCode());
        }
        Map<String, Object> innerData = baseResponse.getData();
        try {
            String updateFlag = (String) innerData.get("updateFlag");
            if ("1".equals(updateFlag)) {
                List<Map<String, Object>> carModels = (List<Map<String, Object>>) innerData.get("carModels");
                // 从已保存的品牌列表中获取brandLogo
                CarBrand carBrand = CarModelSelectManager.getCarBrand(brandKey);
                // Stays empty when the brand is not cached, which leaves buildCarModel to try each
                // item's logoUrl and then the brand list.
                String brandLogo = "";
                if (carBrand != null) {
                    brandLogo = carBrand.getLogoUrl();
                }
                List<CarModel> modelList = new ArrayList<>();
                if (carModels != null && carModels.size() > 0) {
                    for (Map<String, Object> carModel : carModels) {
                        List<CarModel> groupModelList = new ArrayList<>();
                        List<Map<String, String>> models = (List<Map<String, String>>) carModel.get("modelList");
                        // These group-level brand fields are passed into buildCarModel, where they
                        // take precedence over the same fields in each model item.
                        String brandCode = (String) carModel.get("brandCode");
                        String brandType = (String) carModel.get("brandType");
                        String brandTypeCode = (String) carModel.get("brandTypeCode");
                        if (models != null) {
                            for (Map<String, String> modelItem : models) {
                                groupModelList.add(buildCarModel(brandKey, brandLogo, brandCode, brandType, brandTypeCode, modelItem));
                            }
                        }
                        // A TreeMap keeps the keys in alphabetical order: brandType,
                        // brandTypeCode, modelList. A group without a modelList still appears,
                        // with an empty list.
                        Map<String, Object> groupData = new TreeMap<>();
                        groupData.put("brandType", brandType);
                        groupData.put("brandTypeCode", brandTypeCode);
                        groupData.put("modelList", groupModelList);
                        groupedModelList.add(groupData);
                        // Every group's models also go into one flat list, and that flat list is
                        // what gets cached under brandKey.
                        modelList.addAll(groupModelList);
                    }
                }
                if (needSave) {
                    CarModelSelectManager.resetCarBrandModels(brandKey, modelList);
                }
            } else {
                groupedModelList = CarModelSelectManager.getCarModelsByBrandGrouped(brandKey);
            }
        } catch (Exception e) {
            throw new NormalException("An error occur when get data from base response in queryModelList", e);
        }
        return groupedModelList;
    }

    /**
     * A null or empty item becomes the generated other-model entry. Otherwise each brand argument
     * is used when non-empty and falls back to the item's own value only when empty: brandType
     * "SUV" passed in overrides an item's "Sedan". Model fields come only from the item.
     */
    public static CarModel buildCarModel(String brand, String brandLogo, String brandCode, String brandType, String brandTypeCode, Map<String, String> carModelItem) {
        CarModel carModel;
        if (carModelItem == null || carModelItem.size() == 0) {
            carModel = CarModelSelectManager.genOtherCarModel();
        } else {
            String modelId = "";
            String model = "";
            String modelCode = "";
            String productID = "";
            String imgUrl = "";
            String updateTime = "";
            String field1 = "";
            if (TextUtils.isEmpty(brand) && carModelItem.containsKey("brand")) {
                brand = carModelItem.get("brand");
            }
            if (TextUtils.isEmpty(brandCode) && carModelItem.containsKey("brandCode")) {
                brandCode = carModelItem.get("brandCode");
            }
            if (TextUtils.isEmpty(brandType) && carModelItem.containsKey("brandType")) {
                brandType = carModelItem.get("brandType");
            }
            if (TextUtils.isEmpty(brandTypeCode) && carModelItem.containsKey("brandTypeCode")) {
                brandTypeCode = carModelItem.get("brandTypeCode");
            }
            if (carModelItem.containsKey("modelId")) {
                modelId = carModelItem.get("modelId");
            }
            if (carModelItem.containsKey("model")) {
                model = carModelItem.get("model");
            }
            if (carModelItem.containsKey("modelCode")) {
                modelCode = carModelItem.get("modelCode");
            }
            if (carModelItem.containsKey("productID")) {
                productID = carModelItem.get("productID");
            }
            if (carModelItem.containsKey("imgUrl")) {
                imgUrl = carModelItem.get("imgUrl");
            }
            if (carModelItem.containsKey("updateTime")) {
                updateTime = carModelItem.get("updateTime");
            }
            if (carModelItem.containsKey("field1")) {
                field1 = carModelItem.get("field1");
            }
            // The first source that yields a logo ends the search; if none does, the model keeps
            // whatever empty value is left.
            if (TextUtils.isEmpty(brandLogo)) {
                // 传入的brandLogo为空时，先从数据中的logoUrl获取
                if (carModelItem.containsKey("logoUrl")) {
                    brandLogo = carModelItem.get("logoUrl");
                }
                if (TextUtils.isEmpty(brandLogo)) {
                    // 仍为空时，从brand列表中获取
                    CarBrand carBrand = CarModelSelectManager.getCarBrand(brand);
                    if (carBrand != null) {
                        brandLogo = carBrand.getLogoUrl();
                    }
                }
            }
            carModel = new CarModel();
            carModel.setModelId(modelId);
            // Null brand values are stored as empty strings, which matches the empty-string
            // defaults used for the model fields above.
            carModel.setBrand(brand == null ? "" : brand);
            carModel.setBrandCode(brandCode == null ? "" : brandCode);
            carModel.setBrandType(brandType == null ? "" : brandType);
            carModel.setBrandTypeCode(brandTypeCode == null ? "" : brandTypeCode);
            carModel.setModel(model);
            carModel.setModelCode(modelCode);
            carModel.setProductID(productID);
            carModel.setImgUrl(imgUrl);
            carModel.setTimeStampServer(updateTime);
            carModel.setTimeStampLocal(DateUtils.formatCalendar(Calendar.getInstance(), DateUtils.DATE_TIME_FORMAT));
            carModel.setField1(field1);
            carModel.setLogoUrl(brandLogo);
            carModel.setFullModel(model, brandType);
        }
        return carModel;
    }
}
