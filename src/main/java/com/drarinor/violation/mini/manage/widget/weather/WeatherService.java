/*
 * Resolves a city name to a forecast code through a table loaded once from a bundled text
 * resource, then fetches and parses that city's forecast. fetchWeatherInfo is the one network path
 * for forecasts; getWeatherSummary and getWeatherResult both call it and reshape its MWeatherInfo
 * into a display string or a WeatherResult. lookupCityByIp guesses a city by matching a lookup
 * response against the same table's names. Parse failures in fetchWeatherInfo and request failures
 * in lookupCityByIp are logged and yield null.
 */
package com.drarinor.violation.mini.manage.widget.weather;

import com.drarinor.violation.mini.manage.http.HttpClientManager;
import com.drarinor.violation.mini.manage.util.IoUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class WeatherService {
    /**
     * Base of the forecast address; fetchWeatherInfo appends the city code and .html.
     */
    public static final String FORECAST_URL = "http://data.weather.com.cn/forecast/";

    /** 天气码对应城市 */
    public static Map<String, WeatherCityCode> cityCodeMap;
    static {
        InputStream txt = null;
        BufferedReader input = null;
        try {
            // The map is created before the resource is opened, so if the resource is missing or
            // unreadable the exception is caught and cityCodeMap stays empty rather than null, and
            // every later lookup returns null.
            cityCodeMap = new HashMap<String, WeatherCityCode>();
            txt = WeatherService.class.getResourceAsStream("/res/raw/weather_city_code.txt");
            input = new BufferedReader(new InputStreamReader(txt, "UTF-8"));
            String line = null;
            while ((line = input.readLine()) != null) {
                // Each line is expected as code=name; a line with no '=' or with several is
                // skipped, and so is a line ending in '=', because split drops the trailing empty
                // part and leaves one element.
                String[] citys = line.split("=");
                if (citys.length == 2) {
                    WeatherCityCode code = new WeatherCityCode();
                    code.setCityCode(citys[0]);
                    code.setCityName(citys[1]);
                    // Keyed by name, not code, so a name repeated in the resource keeps the code
                    // from its last line.
                    cityCodeMap.put(code.getCityName(), code);
                }
            }
        } catch (Exception e) {
            LogUtil.debug("", e);
        } finally {
            IoUtils.closeQuietly(txt);
            IoUtils.closeQuietly(input);
        }
    }

    /**
     * 获取天气信息
     * @return MWeatherInfoResult
     */
    public static MWeatherInfoResult fetchWeatherInfo(String city) {
        if(city == null) {
            return null;
        }
        
        // The lookup needs the name exactly as written in the resource; any other spelling misses
        // and returns null.
        WeatherCityCode code = cityCodeMap.get(city);
        if(code == null) {
            LogUtil.debug("MWeatherManager.getWeather() city=" + city + ", cityCode=" + code);
            return null;
        }
        // For example, a code 101 gives FORECAST_URL followed by 101.html.
        String url = FORECAST_URL + code.getCityCode() + ".html";
        byte[] data = new HttpClientManager().fetchSignedResponse(url);

        if(data != null) {
            try {
                String result = new String(data, "UTF-8");
                // The body is decoded as UTF-8 and parsed as JSON; any decode or parse exception
                // is logged and falls through to return null.
                return new Gson().fromJson(result, MWeatherInfoResult.class);
            }catch(Exception e) {
                LogUtil.debug("", e);
            }
        }
        return null;
    }

    public static String getWeatherSummary(String city) {
        MWeatherInfoResult weatherInfoR = fetchWeatherInfo(city);
        // Returns the city name and first temperature separated by a space, or the fixed failure
        // text 获取气温失败 when the fetch yields null.
        if(weatherInfoR != null) {
            MWeatherInfo weatherinfo = weatherInfoR.getWeatherinfo();
            LogUtil.debug(weatherinfo.getCity()+":"+ weatherinfo.getWeather1()+", "+ weatherinfo.getTemp1());
            return weatherinfo.getCity() +" "+ weatherinfo.getTemp1();
        }
        return "获取气温失败";
    }

	/**
	 * Requests an IP-based location page and returns the first cityCodeMap name that appears
	 * anywhere in the response text, or null if the request fails or no name matches.
	 */
	private static String lookupCityByIp() {
		String result = null;
		HttpGet request = new HttpGet("http://int.dpool.sina.com.cn/iplookup/iplookup.php");  
		DefaultHttpClient client = new DefaultHttpClient();  
		try {
			HttpResponse response = client.execute(request);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				// The body is decoded with the charset the entity declares; if it declares none,
				// the String constructor throws on the null name, the exception is caught, and
				// result stays null.
				String charSet = EntityUtils.getContentCharSet(entity);
		        byte[] resp = EntityUtils.toByteArray(entity);
		        result = new String(resp, charSet);
	        }
		} catch (Exception ex) {
			LogUtil.error("", ex);
        } finally {
            // Shutting down in finally releases the connections whether execute succeeded or
            // threw; each call builds a fresh client.
            client.getConnectionManager().shutdown();
        }
		LogUtil.debug("result = " + result);
		if (result != null) {
			// HashMap iteration order is unspecified, so when several names occur in the text,
			// which one is returned is not fixed.
			for (String key : cityCodeMap.keySet()) {
				if (result.indexOf(key) != -1) {
					return key;
				}
			}
		} 
		return null;
	}

    public static WeatherResult getWeatherResult(String city) {
        MWeatherInfoResult weatherInfoR = fetchWeatherInfo(city);
        WeatherResult weatherResult = null;
        // Returns null when the fetch fails; otherwise the icon is derived from the same weather1
        // text stored as weatherType, so the two always describe one condition.
        if(weatherInfoR != null) {
            weatherResult = new WeatherResult();
            MWeatherInfo weatherinfo = weatherInfoR.getWeatherinfo();
            weatherResult.setWeatherText(weatherinfo.getCity() +" "+ weatherinfo.getTemp1());
			weatherResult.setWeatherImageResId(WeatherUtils.getWeatherIcon(weatherinfo.getWeather1()));
            weatherResult.setWeatherType(weatherinfo.getWeather1());
            weatherResult.setWash(weatherinfo.getIndex_xc() +"洗车");
        }
        return weatherResult;
    }
}
