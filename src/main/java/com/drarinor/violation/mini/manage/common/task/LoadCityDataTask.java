/*
 * Keeps province and city data available, trying the cache first, then the server, then a bundled
 * raw resource. refreshCities treats the cache as current only when the primary state is enabled,
 * less than one day old, and ProvinceManager holds a non-empty province list. Otherwise it syncs
 * car conditions from the server; if that fails or throws and no provinces are held, it parses the
 * raw car_city JSON and saves it. onPostExecute calls the optional listener whatever the outcome.
 */
package com.drarinor.violation.mini.manage.common.task;

import android.content.Context;
import android.os.AsyncTask;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.R;
import com.drarinor.violation.mini.manage.common.manager.SPManager;
import com.drarinor.violation.mini.manage.common.state.PrimaryState;
import com.drarinor.violation.mini.manage.common.state.StateHolder;
import com.drarinor.violation.mini.manage.http.network.AppNetManager;
import com.drarinor.violation.mini.manage.model.Condition;
import com.drarinor.violation.mini.manage.model.Province;
import com.drarinor.violation.mini.manage.model.manager.ProvinceManager;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.SystemUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 更新城市信息.
 * <p>
 * 首先尝试从服务器获取，成功，则结束。
 * <p>
 * 不成功则从本地加载资源文件
 *
 */
public class LoadCityDataTask extends
        AsyncTask<Void, Object, Void> {

    public interface OnCitiesLoadedListener {
        void onCitiesLoaded();
    }

    /*
     * 缓存时效，超过该值就重新索求
     *
     * 1天
     */
    private long maxCacheAgeSeconds = 3600 * 24;
    private OnCitiesLoadedListener listener = null;
    Context context;

    public LoadCityDataTask(Context context, OnCitiesLoadedListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // ~ Allow this task to work, iff cached data is obsolete.
        // ~ Or fetch cities from server if we don't have the cached data.
        return refreshCities(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        notifyListener(result);
    }

    protected Void refreshCities(Void... params) {
        boolean citiesUpToDate = false;

        PrimaryState primaryState = StateHolder.getPrimary();
        boolean stateEnabled = primaryState.isEnabled();

        long storedTimestamp = primaryState.getTimestamp();
        Date now = new Date();

        // Age in whole seconds, compared with maxCacheAgeSeconds (86400); for example, a timestamp
        // 90000000 ms old gives 90000 s, which counts as stale.
        long age = (now.getTime() - storedTimestamp) / 1000;

        if (stateEnabled && age < maxCacheAgeSeconds) {
            Condition condition = ProvinceManager.getCondition();
            if (condition != null) {
                List<Province> provinceList = condition.getProvinces();
                if (provinceList != null && provinceList.size() > 0) {
                    citiesUpToDate = true;
                } else {
                    // An enabled, fresh state with an empty province list clears the stored
                    // add-car province update time and still goes on to the refresh below.
                    SPManager.putString(MainApplication.getInstance(), "addCarPrinceUpdateTime", "");

                }
            }
        }

        if (!citiesUpToDate) {
            boolean refreshed = false;
            // ~ Fetch cities from server
            try {
                refreshed = AppNetManager.syncCarConditions();
            } catch (Exception e) {

                LogUtil.error(e.getMessage());
            }
            // Raw data is loaded only when no non-empty province list exists, so stale data that
            // is still present survives a failed sync.
            if (!refreshed) {
                // ~ Load cities from raw file
                Condition condition = ProvinceManager.getCondition();
                if (condition != null) {
                    List<Province> provinceList = condition.getProvinces();
                    if (provinceList == null || provinceList.size() == 0) {
                        loadCitiesFromRaw();
                    }
                } else {
                    loadCitiesFromRaw();
                }
            }
        }

        return null;
    }

    /**
     * notify listener when loading finished
     */
    protected void notifyListener(Void voids) {
        // Called even when every load path failed, so the listener cannot assume that data is
        // present.
        if (listener != null) {
            listener.onCitiesLoaded();
        }
    }

    /**
     * 将获取的车辆品牌及城市信息进行存储
     */
    private void loadCitiesFromRaw() {
        // Decodes the bundled resource with the platform default charset, turns it into provinces
        // via CityListTypeToken, and stores them with AppNetManager.saveCarConditions.
        String citiesContent = new String(
                SystemUtils.readRawResource(context,
                        R.raw.car_city));
        //资源文件转换为List集合
        ArrayList<Province> cityList = new Gson().fromJson(citiesContent, new CityListTypeToken(LoadCityDataTask.this).getType());

        AppNetManager.saveCarConditions(cityList);
    }
}
