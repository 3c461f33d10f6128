/*
 * Wraps the app gateway calls for version info, UI configuration, home page ads and services, car
 * plate conditions, city driving limits, push settings, the start image, settings and the
 * uninstall notice. Most methods build a params map, get an envelope from fillCommonParams, add a
 * command name and the params, serialize it with gson and send it through ProtocolUtil to the
 * server URL; syncUiConfig, fetchPushConfig and updatePushConfig go through the inherited send
 * helper instead. Responses are only parsed further when their code equals "1000". The sync paths
 * write their results into local managers and reuse stored update times as the updateTime of the
 * next request: car conditions through SPManager under addCarPrinceUpdateTime, UI settings through
 * the first stored model-31 entry, and home page data through the later of the newest stored ad
 * and service times.
 */
package com.drarinor.violation.mini.manage.http.network;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.base.test.NormalException;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.common.state.StateHolder;
import com.drarinor.violation.mini.manage.model.AppSettingModel;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.CarLimitComment;
import com.drarinor.violation.mini.manage.model.CarLimitContent;
import com.drarinor.violation.mini.manage.model.CarLimitResult;
import com.drarinor.violation.mini.manage.model.Condition;
import com.drarinor.violation.mini.manage.model.GetHotPointResult;
import com.drarinor.violation.mini.manage.model.HomePageAd;
import com.drarinor.violation.mini.manage.model.HomePageService;
import com.drarinor.violation.mini.manage.model.Province;
import com.drarinor.violation.mini.manage.model.entity.City;
import com.drarinor.violation.mini.manage.model.manager.AppSettingModelManager;
import com.drarinor.violation.mini.manage.model.manager.HomePageAdManager;
import com.drarinor.violation.mini.manage.model.manager.HomePageServiceManager;
import com.drarinor.violation.mini.manage.model.manager.ProvinceManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.DateUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.util.protocol.ProtocolUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App相关
 */
public class AppNetManager extends BaseNetManager {

    /**
     * Tag passed to LogUtil when a setting entry fails to parse.
     */
    public static final String logTag = "AppNetManager";

    /**
     * Request and response keys; updateTimeKey and updateFlagKey are read back from responses as
     * well as sent.
     */
    public static final String cityNameKey = "cityName";          // 城市名
    public static final String searchTypeKey = "searchType";      // 查询类型
    public static final String updateTimeKey = "updateTime";      // 更新时间
    public static final String updateFlagKey = "updateFlag";      // 更新标志
    public static final String longitudeKey = "longitude";        // 经度
    public static final String latitudeKey = "latitude";          // 纬度
    public static final String radiusKey = "radius";              // 半径
    public static final String topKey = "top";
    public static final String typeKey = "type";
    public static final String pointsKey = "points";
    public static final String idKey = "id";
    public static final String xKey = "X";
    public static final String yKey = "Y";
    public static final String locationKey = "Location";          // 地址
    public static final String locationNameKey = "LocationName";  // 地址名称
    public static final String illegalCountKey = "IllegalCount";  // 违章统计
    public static final String illegalCountDetailKey = "IllegalCountDetail";  //违章统计详情
    public static final String batchKey = "Batch";
    public static final String typeInfoKey = "TypeInfo";
    public static final String poiItemKey = "poiItem";

    /**
     * Status an entry of model 33 must carry to be kept by parseUiConfigs.
     */
    public static final String enabledValue = "1";

    public static String deviceTypeKey = "deviceType";//设备类型
    public static String androidPlatform = "Android";
    public static String couponRedeemKey = "couponRedeem";
    public static String modelValueKey = "modelValue";
    public static String umengEventKey = "umengEvent";
    public static String modelNameKey = "modelName";
    public static String settingListKey = "settingList";
    /**
     * Shared by fetchPushConfig and updatePushConfig, so the keys read back match the keys
     * written.
     */
    private static final String switchKey = "switch";
    private static final String detailSwitchKey = "detailSwitch";
    private static final String soundKey = "sound";
    private static final String shakeKey = "shake";

    private static final String limitContentKey = "limitContent";
    private static final String limitTailKey = "limitTail";

    /**
     * 获取最新的车牌签名信息
     *
     * @return
     */
    private static BaseResponse fetchCarConditions() {
        // deviceParam starts empty and goes to fillCommonParams, whose returned map becomes the
        // request envelope that command and params are added to.
        HashMap<String, Object> deviceParam = new HashMap<String, Object>();
        Map map = new HashMap();
        // Last time saved by parseCarConditions; empty on first run, so the request then carries
        // an empty updateTime.
        String timeStr = SPManager.getString(MainApplication.getInstance(), "addCarPrinceUpdateTime", "");
        map.put(updateTimeKey, timeStr);
        Map<String, Object> imap = fillCommonParams(deviceParam);
        imap.put("command", "appgw.service.car.queryCarConditionList");
        imap.put("params", map);
        String body = gson.toJson(imap);
        String ret = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), body);
        // No code check here; parseCarConditions decides by the code.
        BaseResponse baseResponse = ProtocolUtil.parseBaseResponse(ret);
        return baseResponse;
    }

    /**
     * 查询软件更新信息
     *
     * @return
     */
    public static Map<String, String> fetchAppNewVersion() {
        // Returned as an empty map, not null, when the code does not match.
        Map<String, String> res = new HashMap<String, String>();
        HashMap<String, Object> deviceParam = new HashMap<String, Object>();
        Map map = new HashMap();
        map.put(deviceTypeKey, androidPlatform);
        Map<String, Object> imap = fillCommonParams(deviceParam);
        imap.put("command", "appgw.service.appService.getAppNewVersionInfo");
        imap.put("params", map);
        String requestBody = gson.toJson(imap);

        String res_ = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), requestBody);
        // Gson reads into a raw HashMap, so nested objects arrive as maps and JSON numbers as
        // Double; the code only matches when it arrives as the JSON string "1000".
        Map res__ = gson.fromJson(res_, new HashMap<String, String>().getClass());
        if ("1000".equals(res__.get("code")))
            res = (Map) res__.get("data");

        return res;
    }

    // UI配置的模块id
    public static class ModelIds {
        /**
         * Each id is both the key of a settings array in the response data and the model id
         * stamped on every entry parsed from that array.
         */
        public static final String modelId30 = "30";

        public static final String modelId31 = "31";

        public static final String modelId32 = "32";

        public static final String modelId33 = "33";
    }

    /**
     * 获取ui配置
     *
     * @return
     */
    public static List<AppSettingModel> fetchUiConfigList() {
        HashMap<String, Object> deviceParam = new HashMap<String, Object>();
        Map map = new HashMap();
        // Search type "3" as a string, while syncUiConfig sends the integer 1 for the home page
        // data.
        map.put(searchTypeKey, "3");

        List<AppSettingModel> list = new ArrayList<AppSettingModel>();

        // parseUiConfigs stamps every stored entry with the same batch updateTime, so the first
        // stored model-31 entry carries the time of the last saved batch.
        List<AppSettingModel> list31 = AppSettingModelManager.getModelByModelId(ModelIds.modelId31);
        if (list31 != null && list31.size() > 0)
            list = list31;
        // With nothing stored for model 31 the time sent is empty.
        String modelTimeStr = (list != null && list.size() > 0) ? list.get(0).getUpdateTime() : "";
        map.put(updateTimeKey, modelTimeStr);
        Map<String, Object> imap = fillCommonParams(deviceParam);
        imap.put("command", "appgw.service.appService.getUIConfigList");
        imap.put("params", map);
        String body = gson.toJson(imap);
        String ret = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), body);

        // Parsing also stores a new batch, or falls back to the stored entries when there is no
        // update.
        return parseUiConfigs(ret);
    }

    /**
     * 更新首页广告、业务数据
     *
     * @throws NormalException
     */
    public static boolean syncUiConfig() throws NormalException {
        Map<String, Object> params = new HashMap<String, Object>();
        // updateTime is the later of the newest stored ad time and the newest stored service time.
        params.put(searchTypeKey, 1);
        params.put(updateTimeKey, getLatestUpdateTime());
        BaseResponse response = send(params, "appgw.service.appService.getUIConfigList");
        // Throws NormalException on any other code; returns true only when a new batch was stored.
        return syncHomePageData(response);
    }

    /**
     * 取最新的更新时间
     *
     * @return
     */
    private static String getLatestUpdateTime() {
        // Each manager's newest stored updateTime, as text in DATE_TIME_FORMAT.
        String lastUpdateTime_a = HomePageAdManager.getMaxUpdateTime();
        String lastUpdateTime_s = HomePageServiceManager.getMaxUpdateTime();
        Date date_a = DateUtils.parseDate(lastUpdateTime_a, DateUtils.DATE_TIME_FORMAT);
        Date date_s = DateUtils.parseDate(lastUpdateTime_s, DateUtils.DATE_TIME_FORMAT);
        // after is strict, so on equal dates the service date is taken, which formats to the same
        // text anyway.
        Date latestDate = date_a.after(date_s) ? date_a : date_s;
        return DateUtils.formatDate(latestDate, DateUtils.DATE_TIME_FORMAT);
    }

    /**
     * 查询城市限行信息
     *
     * @return
     */
    public static CarLimitResult queryCarLimit(String cityName) {
        // Returned with its fields unset when the code is not "1000".
        CarLimitResult carLimitResult = new CarLimitResult();
        HashMap<String, Object> deviceParam = new HashMap<String, Object>();
        Map map = new HashMap();
        map.put("cityName", cityName);
        // The current user's account and device ids are sent along with the city name.
        map.put("accountId", UserManager.getUser().getAccountId());
        map.put("deviceId", UserManager.getUser().getDeviceId());
        Map<String, Object> imap = fillCommonParams(deviceParam);
        imap.put("command", "appgw.service.car.queryCarLimitInfo");
        imap.put("params", map);
        String requestContent = gson.toJson(imap);

        String res_ = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), requestContent);
        // Parsed with gson into a raw map, so data, carList and limitContent are cast to maps and
        // lists below.
        Map res = gson.fromJson(res_, new HashMap<String, String>().getClass());
        if ("1000".equals(res.get("code"))) {
            List<CarLimitContent> carList = new ArrayList<CarLimitContent>();
            List<CarLimitComment> commList = new ArrayList<CarLimitComment>();
            List<Map<String, Object>> carLists = new ArrayList<Map<String, Object>>();
            // Each car entry keeps its number and limitTail; appending "" turns a missing key into
            // the text "null" and a number into its string form.
            carLists = (List<Map<String, Object>>) ((Map<String, Object>) res.get("data")).get("carList");
            for (Map<String, Object> item : carLists) {
                CarLimitContent carContent = new CarLimitContent();
                carContent.carNumber = item.get("carNumber") + "";
                carContent.limitTail = item.get("limitTail") + "";
                carList.add(carContent);
            }
            // clear empties the list taken from the parsed response before the variable is reused
            // for limitContent.
            carLists.clear();
            carLists = (List<Map<String, Object>>) ((Map<String, Object>) res.get("data")).get("limitContent");
            for (Map<String, Object> item : carLists) {
                CarLimitComment carComm = new CarLimitComment();
                carComm.title = item.get("title") + "";
                carComm.content = item.get("content") + "";
                commList.add(carComm);
            }
            carLists.clear();
            // The city name comes from the response data, not from the cityName argument.
            carLimitResult.cityName = ((Map<String, Object>) res.get("data")).get("city") + "";
            carLimitResult.limitContent = carList;
            carLimitResult.limitComment = commList;
            return carLimitResult;
        }

        return carLimitResult;
    }


    /**
     * Every field except umengEventId is read with getString, which throws on a missing key; the
     * catch then returns the entries built before the failing one, so if the third object lacks
     * placeholder the list holds the first two.
     */
    private static ArrayList<AppSettingModel> parseAppSettingModels(JSONArray models) {
        ArrayList<AppSettingModel> appSettingModels = new ArrayList<AppSettingModel>();
        try {
            for (int i = 0; i < models.length(); i++) {
                JSONObject obj = models.getJSONObject(i);
                AppSettingModel tmpModel = new AppSettingModel();
                String id = obj.getString("id");
                String icon = obj.getString("icon");
                String duration = obj.getString("duration");
                String title = obj.getString("title");
                String height = obj.getString("height");
                String desc = obj.getString("desc");
                String status = obj.getString("status");
                String width = obj.getString("width");
                String action = obj.getString("action");
                String type = obj.getString("type");
                String code = obj.getString("code");
                String url = obj.getString("url");
                // The server's updateTime is kept as modified; the batch updateTime is set later
                // by parseUiConfigs.
                String modified = obj.getString("updateTime");
                // umengEventId is the only optional field and defaults to empty.
                String umengEventId = obj.has("umengEventId") ? obj.getString("umengEventId") : "";
                String resourceName = obj.getString("resourceName");
                String resourceVersion = obj.getString("resourceVersion");
                String resourceUrl = obj.getString("resourceUrl");
                String placeholder = obj.getString("placeholder");
                tmpModel.setResourceName(resourceName);
                tmpModel.setResourceVersion(resourceVersion);
                tmpModel.setResourceUrl(resourceUrl);
                tmpModel.setExtendParameters(placeholder);

                String shortcutFlag = obj.getString("shortcutFlag");
                // Shortcut is true only for the text "1".
                tmpModel.setShortcut(shortcutFlag != null && "1".equals(shortcutFlag));

                tmpModel.setId(id);
                tmpModel.setIcon(icon);
                tmpModel.setDuration(duration);
                tmpModel.setTitle(title);
                tmpModel.setHeight(height);
                tmpModel.setDesc(desc);
                tmpModel.setStatus(status);
                tmpModel.setWidth(width);
                tmpModel.setAction(action);
                tmpModel.setType(type);
                tmpModel.setCode(code);
                tmpModel.setUrl(url);
                tmpModel.setModified(modified);
                tmpModel.setUmengEventId(umengEventId);
                appSettingModels.add(tmpModel);
            }
        } catch (Exception e) {
            LogUtil.error(logTag, "解析getAppSettingModels出错" + e);
        }
        return appSettingModels;
    }

    /**
     * 根据mid获取localversion
     * @param models
     * @param mid
     * @return
     */
    private static String findLocalVersion(List<AppSettingModel> models, String mid) {
        // Linear scan that takes the first entry with the same id; an id with no stored entry
        // yields an empty local version.
        String localVersion = "";
        for (AppSettingModel model : models) {
            if (mid.equals(model.getId())) {
                localVersion = model.getResourceLocalVersion();
                break;
            }
        }
        return localVersion;
    }

    /**
     * 解析热点
     *
     * @param baseResponse
     * @return
     */
    public static List<GetHotPointResult> parseHotPoints(BaseResponse baseResponse) {
        // Null when the code differs, so callers must tell null (other code) from an empty list
        // (no hotspots).
        List<GetHotPointResult> results = null;
        if ("1000".equals(baseResponse.getCode())) {
            results = new ArrayList<GetHotPointResult>();
            Map<String, Object> data = baseResponse.getData();
            // Each hotspot map becomes one GetHotPointResult, in the server's order.
            List<Map> hotspotList = (List<Map>) data.get("hotspotList");
            for (Map source : hotspotList) {
                // Every field goes through ToastUtils.toTrimmedString before being stored.
                String count = ToastUtils.toTrimmedString(source.get("count"));
                String latitude = ToastUtils.toTrimmedString(source.get("latitude"));
                String longitude = ToastUtils.toTrimmedString(source.get("longitude"));
                String location = ToastUtils.toTrimmedString(source.get("location"));
                String locationName = ToastUtils.toTrimmedString(source.get("locationName"));
                String reason = ToastUtils.toTrimmedString(source.get("reason"));
                GetHotPointResult target = new GetHotPointResult();
                target.setCount(count);
                target.setLatitude(latitude);
                target.setLongitude(longitude);
                target.setLocation(location);
                target.setLocationName(locationName);
                target.setReason(reason);
                results.add(target);
            }
        }
        return results;
    }

    /**
     * 解析全国所有的车牌签名信息
     *
     * @param res
     * @return
     */
    public static List<Province> parseCarConditions(BaseResponse res) {
        List<Province> carProvinceList = null;
        // Any failure, whether another code or an exception, ends with null.
        boolean isSuccess = true;

        try {
            if ("1000".equals(res.getCode())) {
                Object updateFlag = res.getData().get(updateFlagKey);
                // An updateFlag of "0" stamps the primary state with the current time and returns
                // null, so syncCarConditions then reports false even though nothing failed.
                if (updateFlag.equals("0")) {//没有更新
                    StateHolder.updatePrimary(true, new Date().getTime());
                    return null;
                }
                carProvinceList = new ArrayList<Province>();
                Map<String, Object> res_ = res.getData();
                // Each condition record is a province holding a Cities list.
                List<Map> carConditions = (List<Map>) res_.get("carConditions");
                for (Map record : carConditions) {
                    List<City> carCityList = new ArrayList<City>();
                    Province carProvince = new Province();
                    List<Map> cities = (List<Map>) record.get("Cities");
                    for (Map item : cities) {
                        City carCity = new City();
                        carCity.setCityID(item.get("CityID") + "");
                        carCity.setCityName(item.get("CityName") + "");
                        carCity.setName(item.get("name") + "");
                        // The length goes through Double then int, so both "17" and "17.0" end up
                        // as "17"; text that is not a number throws and the whole result becomes
                        // null.
                        int carCodeLen = (int) Double.parseDouble(item.get("CarCodeLen") + "");
                        int carEngineLen = (int) Double.parseDouble(item.get("CarEngineLen") + "");
                        carCity.setCarCodeLen(carCodeLen + "");
                        carCity.setCarEngineLen(carEngineLen + "");
                        // The remaining fields are kept as given, with a missing key becoming the
                        // text "null".
                        carCity.setCarOwnerLen(item.get("CarOwnerLen") + "");
                        carCity.setProxyEnable(item.get("ProxyEnable") + "");
                        carCity.setCarNumberPrefix(item.get("CarNumberPrefix") + "");

                        carCityList.add(carCity);
                    }

                    carProvince.setProvinceID(record.get("ProvinceID") + "");
                    carProvince.setProvinceName(record.get("ProvinceName") + "");
                    carProvince.setProvincePrefix(record.get("ProvincePrefix") + "");
                    carProvince.setCities(carCityList);

                    carProvinceList.add(carProvince);
                }

                // 保存更新时间到本地
                String timeStr = (String) res_.get(updateTimeKey);
                // The time is saved only after every record has parsed, so a failed parse keeps
                // the old time and the next fetch asks again from it; an empty time is not saved.
                if (!TextUtils.isEmpty(timeStr))
                    SPManager.putString(MainApplication.getInstance(), "addCarPrinceUpdateTime", timeStr);
            } else
                isSuccess = false;
        } catch (Exception e) {
            isSuccess = false;
            LogUtil.error(e.getMessage());
        }

        // Drops a partly built list when an exception was caught.
        if (!isSuccess)
            carProvinceList = null;

        return carProvinceList;
    }

    /**
     * 保存车牌签名信息
     *
     * @param provincesList
     * @return
     */
    public static boolean saveCarConditions(List<Province> provincesList) {
        boolean isSuccess = true;

        // Null or empty input stores nothing and returns false.
        if (provincesList != null && provincesList.size() > 0) {
            // Replaces the whole stored condition set, then stamps the primary state with the
            // current time, as the no-update branch of parseCarConditions does.
            ProvinceManager.resetCondiction(new Condition(provincesList));
            StateHolder.updatePrimary(true, new Date().getTime());
        } else
            isSuccess = false;

        return isSuccess;
    }

    /**
     * 更新车牌签名信息
     */
    public static boolean syncCarConditions() {
        // Fetch, parse and save in one blocking sequence; false on no update, another code, a
        // parse error or an empty list.
        List<Province> carProvinceList = parseCarConditions(fetchCarConditions());
        return saveCarConditions(carProvinceList);
    }

    /**
     * 获取setting ui
     *
     * @param str
     * @return
     */
    private static List<AppSettingModel> parseUiConfigs(String str) {
        // Stays null when the code is not the string "1000"; any exception also returns null.
        List<AppSettingModel> rs = null;
        try {
            ArrayList<AppSettingModel> models30 = new ArrayList<AppSettingModel>();
            ArrayList<AppSettingModel> models31 = new ArrayList<AppSettingModel>();
            ArrayList<AppSettingModel> models32 = new ArrayList<AppSettingModel>();
            ArrayList<AppSettingModel> models33 = new ArrayList<AppSettingModel>();
            // org.json get and getJSONArray throw on a missing key, which ends in the catch.
            JSONObject obj = new JSONObject(str);

            if ("1000".equals(obj.get("code")) && "" + obj.get("data") != null) {
                JSONObject data = (JSONObject) obj.get("data");
                String updateFlag = data.get(updateFlagKey) == null ? "" : data.get(updateFlagKey).toString().trim();
                String updateTime = data.get(updateTimeKey) == null ? "" : data.get(updateTimeKey).toString().trim();

                // Only "1" rebuilds from the response; any other flag returns the stored entries
                // instead.
                if ("1".equals(updateFlag)) {
                    JSONArray settings30 = data.getJSONArray(ModelIds.modelId30);
                    JSONArray settings31 = data.getJSONArray(ModelIds.modelId31);
                    JSONArray settings32 = data.getJSONArray(ModelIds.modelId32);
                    JSONArray settings33 = data.getJSONArray(ModelIds.modelId33);
                    models30 = parseAppSettingModels(settings30);
                    models31 = parseAppSettingModels(settings31);
                    models32 = parseAppSettingModels(settings32);
                    models33 = parseAppSettingModels(settings33);
                    // Groups are added in order 30, 31, 32, 33, which is also the order of the
                    // returned list.
                    rs = new ArrayList<AppSettingModel>();

                    List<AppSettingModel> list = new ArrayList<AppSettingModel>();

                    // For each new entry with a nonempty id, the resource local version of the
                    // stored entry with the same id is copied over, so a version already recorded
                    // locally survives the reset.
                    List<AppSettingModel> localModels30 = AppSettingModelManager.getModelByModelId(ModelIds.modelId30);
                    for (AppSettingModel item : models30) {
                        String mid = item.getId();
                        if (!"".equals(mid)) {
                            String localVersion = findLocalVersion(localModels30, mid);
                            item.setResourceLocalVersion(localVersion);
                        }
                        item.setModelId(ModelIds.modelId30);

                        rs.add(item);
                    }

                    List<AppSettingModel> localModels31 = AppSettingModelManager.getModelByModelId(ModelIds.modelId31);
                    for (AppSettingModel item : models31) {
                        String mid = item.getId();
                        if (!"".equals(mid)) {
                            String localVersion = findLocalVersion(localModels31, mid);
                            item.setResourceLocalVersion(localVersion);
                        }
                        item.setModelId(ModelIds.modelId31);

                        rs.add(item);
                    }

                    List<AppSettingModel> localModels32 = AppSettingModelManager.getModelByModelId(ModelIds.modelId32);
                    for (AppSettingModel item : models32) {
                        String mid = item.getId();
                        if (!"".equals(mid)) {
                            String localVersion = findLocalVersion(localModels32, mid);
                            item.setResourceLocalVersion(localVersion);
                        }
                        item.setModelId(ModelIds.modelId32);

                        rs.add(item);
                    }

                    List<AppSettingModel> localModels33 = AppSettingModelManager.getModelByModelId(ModelIds.modelId33);
                    for (AppSettingModel item : models33) {
                        // Model 33 is the only filtered group: entries whose status is not
                        // enabledValue are dropped before storing.
                        if (enabledValue.equals(item.getStatus())) {
                            String mid = item.getId();
                            if (!"".equals(mid)) {
                                String localVersion = findLocalVersion(localModels33, mid);
                                item.setResourceLocalVersion(localVersion);
                            }
                            item.setModelId(ModelIds.modelId33);

                            rs.add(item);
                        }
                    }

                    // Every entry gets the batch updateTime, which fetchUiConfigList later reads
                    // back from the first model-31 entry.
                    for (AppSettingModel tmp : rs) {
                        tmp.setUpdateTime(updateTime);
                    }

                    // Replaces the stored settings with the new batch.
                    AppSettingModelManager.resetAppSetting(rs);
                } else {
                    // No update: the stored entries of the four groups are returned in the same
                    // order, and storage is left untouched.
                    rs = new ArrayList<AppSettingModel>();
                    rs.addAll(AppSettingModelManager.getModelByModelId(ModelIds.modelId30));
                    rs.addAll(AppSettingModelManager.getModelByModelId(ModelIds.modelId31));
                    rs.addAll(AppSettingModelManager.getModelByModelId(ModelIds.modelId32));
                    rs.addAll(AppSettingModelManager.getModelByModelId(ModelIds.modelId33));
                }
            }
        } catch (Exception e) {
            LogUtil.error("", e);
            return null;
        }

        return rs;
    }

    /**
     * 更新首页数据库数据
     *
     * @throws NormalException
     */
    private static boolean syncHomePageData(BaseResponse response) throws NormalException {
        // Any code but "1000" throws with the server message and code before data is read.
        if (!response.getCode().equals("1000"))
            throw new NormalException(response.getMsg(), response.getCode());

        Map<String, Object> data = response.getData();
        try {
            // The flag is cast to String, so a value of another type throws and is wrapped in a
            // NormalException.
            boolean isNeedUpdate = "1".equals((String) data.get(updateFlagKey));
            if (isNeedUpdate) {
                // Group "10" holds the ads; each is built and keeps the resource local version of
                // the stored ad with the same id.
                List<Map> ads = (List<Map>) data.get("10");
                List<HomePageAd> adList = new ArrayList<HomePageAd>();
                if (ads != null && ads.size() > 0) {
                    List<HomePageAd> localAds = HomePageAdManager.getHomePageAds();
                    for (Map item : ads) {
                        HomePageAd ad = (HomePageAd) buildHomePageItem(item, "10");
                        String adId = ad.getId();
                        if (!"".equals(adId)) {
                            for (HomePageAd localAd : localAds) {
                                if (adId.equals(localAd.getId())) {
                                    String localVersion = localAd.getResourceLocalVersion();
                                    ad.setResourceLocalVersion(localVersion);
                                    break;
                                }
                            }
                        }
                        adList.add(ad);
                    }
                }
                // Called whenever the flag is "1", even with an empty list, so the stored ads
                // become exactly the new list.
                HomePageAdManager.resetHomePageAd(adList);

                // Group "11" holds the services and is handled the same way.
                List<Map> services = (List<Map>) data.get("11");
                List<HomePageService> serviceList = new ArrayList<HomePageService>();
                if (services != null && services.size() > 0) {
                    List<HomePageService> localServices = HomePageServiceManager.getHomePageServices();
                    for (Map item : services) {
                        HomePageService service = (HomePageService) buildHomePageItem(item, "11");
                        String srvId = service.getId();
                        if (!"".equals(srvId)) {
                            for (HomePageService localService : localServices) {
                                if (srvId.equals(localService.getId())) {
                                    String localVersion = localService.getResourceLocalVersion();
                                    service.setResourceLocalVersion(localVersion);
                                    break;
                                }
                            }
                        }
                        serviceList.add(service);
                    }
                }
                HomePageServiceManager.resetHomePageServices(serviceList);
            }
            // False when no update was needed; nothing is written in that case.
            return isNeedUpdate;
        } catch (Exception e) {
            // Any parse error, including a failed cast, is wrapped together with its cause.
            throw new NormalException("解释首页广告、业务数据出错", e);
        }
    }

    // "10" 生成首页广告，"11" 生成首页业务，其他返回 null
    private static Object buildHomePageItem(Map<String, String> m, String type) {

        // Values are read as strings; a missing key gives null, except umengEventId and
        // updateTime, which default to empty.
        String id = m.get("id");
        String icon = m.get("icon");
        String duration = m.get("duration");
        String title = m.get("title");
        String height = m.get("height");
        String desc = m.get("desc");
        String status = m.get("status");
        String width = m.get("width");
        String action = m.get("action");
        String typeStr = m.get("type");
        String code = m.get("code");
        String url = m.get("url");
        // modified comes from its own key here, unlike parseAppSettingModels, which maps
        // updateTime onto modified.
        String modified = m.get("modified");
        String umengEventId = "";
        if (m.containsKey("umengEventId"))
            umengEventId = m.get("umengEventId");
        String updateTime = "";
        if (m.containsKey("updateTime"))
            updateTime = m.get("updateTime");

        String resourceName = m.get("resourceName");
        String resourceVersion = m.get("resourceVersion");
        String resourceUrl = m.get("resourceUrl");
        String placeholder = m.get("placeholder");

        if ("10".equals(type)) {
            // Both types take the same 19 values in the same order.
            HomePageAd cls = new HomePageAd(id, icon, duration, title, height, desc,
                    status, width, action, typeStr, code, url, modified, umengEventId, resourceName, resourceVersion, resourceUrl, placeholder, updateTime);
            return cls;
        } else if ("11".equals(type)) {
            HomePageService cls = new HomePageService(id, icon, duration, title, height, desc,
                    status, width, action, typeStr, code, url, modified, umengEventId, resourceName, resourceVersion, resourceUrl, placeholder, updateTime);
            return cls;
        }

        // syncHomePageData only passes "10" or "11", so it never gets this null.
        return null;
    }

    /**
     * 启动页网络请求
     *
     * @return
     */
    public static BaseResponse fetchStartImage() {
        HashMap<String, Object> deviceParam = new HashMap<String, Object>();
        Map map = new HashMap();
        // Same literal as androidPlatform.
        map.put(deviceTypeKey, "Android");
        Map<String, Object> imap = fillCommonParams(deviceParam);
        imap.put("command", "appgw.service.appService.getAppStartImage");
        imap.put("params", map);
        String body = gson.toJson(imap);
        String ret = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), body);
        // Returned without a code check; the caller reads the code.
        BaseResponse baseResponse = ProtocolUtil.parseBaseResponse(ret);
        return baseResponse;
    }

    /**
     * 查询推送配置
     *
     * @return
     */
    public static Map<String, Boolean> fetchPushConfig() {
        // Four flags, under the keys push_status, push_show_detail, push_voice and push_vibration.
        Map<String, Boolean> map = new HashMap<String, Boolean>();

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("deviceId", UserManager.getUser().getDeviceId());
        BaseResponse response = send(param, "appgw.service.user.queryMessagePushConfig");
        boolean pushConfigStatus_switch = true,
                pushConfigStatus_detailSwitch = true,
                pushConfigStatus_sound = true,
                pushConfigStatus_shake = true;

        if ("1000".equals(response.getCode())) {
            Map<String, Object> data = response.getData();
            // A present key is true only when its value equals the string "1", and an absent key
            // defaults to true; data with switch "0" and no sound key gives push_status false and
            // push_voice true.
            pushConfigStatus_switch = data.containsKey(switchKey) ? "1".equals(data.get(switchKey)) : true;
            pushConfigStatus_sound = data.containsKey(soundKey) ? "1".equals(data.get(soundKey)) : true;
            pushConfigStatus_shake = data.containsKey(shakeKey) ? "1".equals(data.get(shakeKey)) : true;
            pushConfigStatus_detailSwitch = data.containsKey(detailSwitchKey) ? "1".equals(data.get(detailSwitchKey)) : true;

            map.put("push_status", pushConfigStatus_switch);
            map.put("push_show_detail", pushConfigStatus_detailSwitch);
            map.put("push_voice", pushConfigStatus_sound);
            map.put("push_vibration", pushConfigStatus_shake);
        } else {
            // Any other code yields all four flags true.
            map.put("push_status", true);
            map.put("push_show_detail", true);
            map.put("push_voice", true);
            map.put("push_vibration", true);
        }

        return map;
    }

    /**
     * 更新推送配置
     *
     * @param switch_       是否接受推送
     * @param detailSwitch_ 是否显示详情
     * @param sound_        是否允许声音
     * @param shake_        是否震动
     * @return
     * @throws NormalException
     */
    public static boolean updatePushConfig(boolean switch_, boolean detailSwitch_, boolean sound_, boolean shake_) throws NormalException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("deviceId", UserManager.getUser().getDeviceId());
        // Booleans are sent as "1" or "0", the same text fetchPushConfig reads back as true or
        // false.
        param.put(switchKey, switch_ ? "1" : "0");
        param.put(detailSwitchKey, detailSwitch_ ? "1" : "0");
        param.put(soundKey, sound_ ? "1" : "0");
        param.put(shakeKey, shake_ ? "1" : "0");

        BaseResponse response = send(param, "appgw.service.user.updateMessagePushConfig");
        String code = response.getCode();
        // Never returns false: any other code throws with the server message and code.
        if (!"1000".equals(code)) {
            throw new NormalException(response.getMsg(), code);
        } else
            return true;
    }

    /**
     * 查询应用设置
     *
     * @return
     */
    public static BaseResponse fetchSettings() {
        HashMap<String, Object> deviceParam = new HashMap<String, Object>();
        // No parameters; only the common envelope and the command are sent.
        HashMap<String, Object> map = new HashMap<String, Object>();
        Map<String, Object> imap = fillCommonParams(deviceParam);
        imap.put("command", "appgw.service.appService.getSettings");
        imap.put("params", map);
        String body = gson.toJson(imap);
        String ret = ProtocolUtil.sendRequest(BaseNetManager.getServerUrl(), body);
        BaseResponse baseResponse = ProtocolUtil.parseBaseResponse(ret);
        return baseResponse;
    }

    /**
     * 发起卸载通知
     *
     * @param accountId
     * @param deviceId
     * @param phoneNumber
     * @param channel
     * @return
     */
    public static String sendUninstallNotice(String accountId, String deviceId, String phoneNumber, String channel) {
        HashMap<String, Object> deviceParam = new HashMap<String, Object>();
        Map map = new HashMap();
        map.put("channel", channel);
        map.put("accountId", accountId);
        map.put("deviceId", deviceId);
        map.put("phoneNumber", phoneNumber);
        Map<String, Object> imap = fillCommonParams(deviceParam);
        imap.put("command", "appgw.service.appService.uninstallNotice");
        imap.put("params", map);
        String body = gson.toJson(imap);

        // The body goes through ProtocolUtil.buildRequest and that result is returned to the
        // caller; sendRequest is not called here.
        String ret = ProtocolUtil.buildRequest(body);

        return ret;
    }
}
