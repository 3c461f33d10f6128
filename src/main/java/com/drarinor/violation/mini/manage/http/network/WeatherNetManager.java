/*
 * Looks up a city's forecast: the city name is mapped to a code through
 * WeatherService.cityCodeMap, sent with the current time under the weather command, and a
 * successful reply's data is converted into a ForcastFResult. Null comes back for a city missing
 * from the map or for any reply code other than "1000".
 */
package com.drarinor.violation.mini.manage.http.network;

import com.drarinor.violation.mini.manage.widget.weather.WeatherCityCode;
import com.drarinor.violation.mini.manage.widget.weather.WeatherService;
import com.drarinor.violation.mini.manage.widget.weather.forcastf.ForcastFResult;
import com.drarinor.violation.mini.manage.util.protocol.ProtocolUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WeatherNetManager extends BaseNetManager{
	
	public static final String cityCodeKey = "cityCode";
	public static final String dateKey = "date";
	
	/**
	 * 查询城市天气
	 * @param city 城市
	 * @return
	 */
	public static ForcastFResult queryCityWeather(String city){
		HashMap<String, Object> params = new HashMap<String, Object>();
		HashMap<String, Object> requestBody = new HashMap<String, Object>();
		ForcastFResult result = null;
		// A city absent from the map sends no request and returns null.
		WeatherCityCode cityCode = WeatherService.cityCodeMap.get(city);
		if(cityCode != null){
			Date now = new Date();
			// The time goes out with minute precision as twelve digits, year through minute.
			SimpleDateFormat dateFormat=new SimpleDateFormat("yyyyMMddHHmm");
			String date= dateFormat.format(now); 
			String code = cityCode.getCityCode();
			params.put(cityCodeKey, code);
			params.put(dateKey, date);
			Map<String, Object> request = fillCommonParams(requestBody);
			request.put("command", "appgw.service.weather.getCityWeather");
			request.put("params", params);
			String resp = ProtocolUtil.sendRequest(getServerUrl(), gson.toJson(request)); 
			Map<String,Object> map = new HashMap<String, Object>();
			// The whole reply is read as a generic map; the data part is then written back to JSON
			// and parsed again so gson can fill the typed ForcastFResult.
			map = gson.fromJson(resp, map.getClass());
			String netCode = "code";
			
			if("1000".equals(map.get(netCode))){
				map = (Map<String, Object>) map.get("data");
				String info = gson.toJson(map);
				
				result = gson.fromJson(info, ForcastFResult.class);
			}
		}
		return result;
	}
	
	
}
