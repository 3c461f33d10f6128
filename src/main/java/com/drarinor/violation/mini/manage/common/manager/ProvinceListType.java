package com.drarinor.violation.mini.manage.common.manager;

import com.drarinor.violation.mini.manage.model.Province;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 反序列化用的省份列表类型
 * 
 */
class ProvinceListType extends TypeToken<ArrayList<Province>> {

}
