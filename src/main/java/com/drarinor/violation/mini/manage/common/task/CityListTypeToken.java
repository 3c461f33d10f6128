/*
 * Captures the generic type ArrayList<Province> so that Gson can rebuild the bundled city list for
 * LoadCityDataTask; owner only holds the creating task.
 */
package com.drarinor.violation.mini.manage.common.task;

import com.drarinor.violation.mini.manage.model.Province;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 解析城市列表的类型
 *
 */
class CityListTypeToken extends TypeToken<ArrayList<Province>> {
    final LoadCityDataTask owner;

    CityListTypeToken(LoadCityDataTask loadcitiesdatatask) {
        owner = loadcitiesdatatask;
    }
}
