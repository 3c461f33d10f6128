/*
 * Static helpers over the app-setting-model table through the AppSettingModelDao singleton: bulk
 * replace, a filtered query by model id, delete-then-create, list all, and update-or-create keyed
 * by id. Each method catches SQLException, logs it and returns a fallback instead of throwing:
 * false, an empty list, null or -1, depending on the method.
 */
package com.drarinor.violation.mini.manage.model.manager;

import com.drarinor.violation.mini.manage.db.dao.AppSettingModelDao;
import com.drarinor.violation.mini.manage.model.AppSettingModel;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppSettingModelManager {

    public static final String TAG = "AppSettingModelManager";

    /**
     * Returns false only when replaceAll throws SQLException.
     */
    public static boolean resetAppSetting(List<AppSettingModel> asList) {
        boolean result = true;
        try {
            AppSettingModelDao.getInstance().replaceAll(AppSettingModel.class, asList);
        } catch (SQLException e) {
            result = false;
            LogUtil.error(TAG, "An error occur when store app setting into database by use resetTable", e);
        }
        return result;
    }

    /**
     * Matches "model_id" and also requires status "1", so rows with any other status never come
     * back. The result is never null: an error or a null query result yields an empty list.
     */
    public static List<AppSettingModel> getModelByModelId(String model) {
        List<AppSettingModel> appSettingModels = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("model_id", model);
        params.put("status", "1");
        try {
            appSettingModels = AppSettingModelDao.getInstance().queryByFieldValues(params, AppSettingModel.class);
        } catch (SQLException e) {
            LogUtil.error(TAG, "An error occur when get appsetting models from database", e);
        }
        return appSettingModels == null ? new ArrayList<AppSettingModel>() : appSettingModels;
    }
    
    /**
     * Removes every row that has vo's id, then inserts vo. It returns create2's result, or -1 when
     * any query, delete or create throws SQLException. The deletes and the create are separate DAO
     * calls, with no transaction opened here.
     */
    public static int setModel(AppSettingModel vo) {

        int id = -1;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("id", vo.getId());
            List<AppSettingModel> appSettingModels = AppSettingModelDao.getInstance().queryByFieldValues(params, AppSettingModel.class);
            // A null query result skips the delete loop and goes straight to the insert.
            if(appSettingModels != null){
                for (AppSettingModel appSettingModel : appSettingModels) {
                    AppSettingModelDao.getInstance().delete2(appSettingModel);
                }
            }
            
            return AppSettingModelDao.getInstance().create2(vo);
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when updateUser by ormlite", e);
        }
        return id;
    }
    
    /**
     * Unlike getModelByModelId, this returns null on SQLException, so callers must check for null.
     */
    public static List<AppSettingModel> getAllAppSetting() {

        List<AppSettingModel> appSettingModels = null;
        try {
            appSettingModels = AppSettingModelDao.getInstance().queryAll(AppSettingModel.class);
        } catch (SQLException e) {
            LogUtil.error(TAG, "An error occur when store app setting into database by use resetTable", e);
        }
        return appSettingModels;
    }
    
    /**
     * Takes the update branch when the query returns a non-empty list; create2 runs for a null
     * or empty result. Returns -1 on SQLException.
     */
    public static int updateModel(AppSettingModel vo) {
        int id = -1;
        try {
            Map<String, Object> params = new HashMap<>();
            // The rows found are used only to pick update2 or create2; their contents are not
            // read.
            params.put("id", vo.getId());
            List<AppSettingModel> appSettingModels = AppSettingModelDao.getInstance().queryByFieldValues(params, AppSettingModel.class);
            if(appSettingModels != null && !appSettingModels.isEmpty()){
                id = AppSettingModelDao.getInstance().update2(vo);
            }else{
                id = AppSettingModelDao.getInstance().create2(vo);
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "A Exception accur when updateUser by ormlite", e);
        }
        return id;
    }
}
