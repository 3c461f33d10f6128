/*
 * Wraps the gateway's driving-licence commands. Each method fills a params map keyed by the
 * constants below, sends it under a command name and turns the reply into a BaseResponse, entities
 * or a boolean. Add, delete and update throw NormalException for any reply code other than "1000",
 * while bind and the two score queries return the parsed reply unchecked. After a confirmed delete
 * or update the local cache in JiaShiZhengManager is synced, by removing the entry or by saving
 * the entity parsed from the reply's data. parseDrivingLicenseList and parseDrivingLicense turn
 * reply maps into JiaShiZheng objects and default absent fields to empty strings.
 */
package com.drarinor.violation.mini.manage.http.network;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.base.test.NormalException;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZhengCar;
import com.drarinor.violation.mini.manage.model.manager.JiaShiZhengManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.protocol.ProtocolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 驾驶证查询相关操作
 */
public class JiaShiZhengNetManager extends BaseNetManager {
	
	/**
	 * Keys shared by outgoing params and incoming reply maps, so parseDrivingLicense reads a reply
	 * with the same names the requests write.
	 */
	public static final String carIdKey = "carId";
	public static final String accountIdKey = "accountId";
	public static final String driverNameKey = "driverName";
	public static final String drivingFileNumberKey = "drivingFileNumber"; // 档案编号
	public static final String drivingTelephoneKey = "drivingTelephone";
	public static final String drivingLicenseNoKey = "drivingLicenseNo";  // 驾驶证号
	public static final String drivingLicenseIdKey = "drivingLicenseId";
	public static final String drivingLicenseListKey = "drivingLicenseList";
	public static final String jiaShiZhengListKey = "drivingLicenseList";
	public static final String scoreKey = "score";
	public static final String remainScoreKey = "remainScore";
	public static final String deductionScoreKey = "deductionScore";
	public static final String isInfoCorrectKey = "isInfoCorrect";
	public static final String isTelephoneCorrectKey = "isTelephoneCorrect";
	public static final String carListKey = "carList";
	public static final String carCodeKey = "carCode";
	public static final String carNumberKey = "carNumber";
	public static final String checkTypeKey = "checkType";
	
    /**
     * Builds the request by hand instead of through send and returns the parsed response
     * without checking its code, so callers must test for "1000" themselves.
     */
    public static BaseResponse bindDrivingLicense(String carId, String drivingLicenseId){
        Map<String, Object> params = new HashMap<String, Object>();
        // Stays empty; it is passed to fillCommonParams only to get the base request map.
        HashMap<String, Object> requestBody = new HashMap<String, Object>();
        // The current user must be available, since its account id is read directly and sent with
        // the request.
        String accountId = UserManager.getUser().getAccountId();  
          
        params.put(carIdKey, carId);  
        params.put(drivingLicenseIdKey, drivingLicenseId);  
        params.put(accountIdKey, accountId);  
          
        // fillCommonParams returns the outer request map, and the command name and params must be
        // added to that returned map to go out in the JSON.
        Map<String, Object> request = fillCommonParams(requestBody);
        request.put("command", "appgw.service.car.bindDrivingLicenseInfo");  
        request.put("params", params);  
        String response = ProtocolUtil.sendRequest(getServerUrl(), gson.toJson(request));  
        return ProtocolUtil.parseBaseResponse(response); 
    }
    
    /**
     * 添加驾驶证信息
     */
	public static BaseResponse addDrivingLicense(JiaShiZheng jiaShiZheng, Car car) throws NormalException {
		Map<String, Object> params = new HashMap<String, Object>();
		String accountId = UserManager.getUser().getAccountId();
		
		params.put(accountIdKey, accountId);
		params.put(driverNameKey, jiaShiZheng.getDriverName());
		params.put(drivingLicenseNoKey, jiaShiZheng.getJiaShiZhengNum());
		params.put(drivingFileNumberKey, jiaShiZheng.getDangAnBianHao());
		params.put(drivingTelephoneKey, jiaShiZheng.getCellphone());
		// The car is attached only when both its number and code are non-empty; a null car, or one
		// missing either value, sends the licence fields alone.
		if (car != null) {
			String carNumber = car.getCarnumber();
			String carCode = car.getCarcode();
			if (!TextUtils.isEmpty(carNumber) && !TextUtils.isEmpty(carCode)) {
				params.put(carNumberKey, carNumber);
				params.put(carCodeKey, carCode);
			}
		}
		String command = "appgw.service.drivingLicense.addDrivingLicenseInfo";
		BaseResponse response = send(params, command);
		// Only "1000" counts as success; any other code becomes a NormalException carrying the
		// server's message and code.
		if (!"1000".equals(response.getCode())) {
			throw new NormalException(response.getMsg(), response.getCode());
		}
		return response;
	}
	/**
	 * 删除驾驶证信息
	 */
	public static boolean deleteDrivingLicense(JiaShiZheng jiaShiZheng) throws NormalException {
		Map<String, Object> params = new HashMap<String, Object>();
		// Only the licence id is sent, so the entity must already carry the id the server
		// assigned.
		params.put(drivingLicenseIdKey, jiaShiZheng.getJiaShiZhengId());
		String command = "appgw.service.drivingLicense.deleteDrivingLicenseInfo";
		BaseResponse response = send(params, command);
		if (!"1000".equals(response.getCode())) {
			LogUtil.error("", response.getMsg());
			throw new NormalException(response.getMsg(), response.getCode());
		}
		// The cache is touched only after the server confirms the delete; a negative count from
		// the local delete is reported as a sync error although the server side has already
		// succeeded.
		int count = JiaShiZhengManager.deleteJiaShiZheng(jiaShiZheng);
		if (count < 0) {
			throw new NormalException("删除驾照成功，但缓存同步出错");
		}
		return true;
	}
	/**
	 * 修改驾驶证信息，并将修改后的信息同步到缓存
	 */
	public static boolean updateDrivingLicense(JiaShiZheng jiaShiZheng, Car car) throws NormalException {
		Map<String, Object> params = new HashMap<String, Object>();
		String accountId = UserManager.getUser().getAccountId();
		params.put(accountIdKey, accountId);
		// Unlike add, update sends the licence id so the server knows which record to change; the
		// car rule is the same as in add.
		params.put(drivingLicenseIdKey, jiaShiZheng.getJiaShiZhengId());
		params.put(driverNameKey, jiaShiZheng.getDriverName());
		params.put(drivingLicenseNoKey, jiaShiZheng.getJiaShiZhengNum());
		params.put(drivingFileNumberKey, jiaShiZheng.getDangAnBianHao());
		params.put(drivingTelephoneKey, jiaShiZheng.getCellphone());
		if (car != null) {
			String carNumber = car.getCarnumber();
			String carCode = car.getCarcode();
			if (!TextUtils.isEmpty(carNumber) && !TextUtils.isEmpty(carCode)) {
				params.put(carNumberKey, carNumber);
				params.put(carCodeKey, carCode);
			}
		}
		String command = "appgw.service.drivingLicense.updateDrivingLicenseInfo";
		BaseResponse response = send(params, command);
		// On success the reply's data is parsed as one licence and written to the cache, so the
		// cache holds what the server returned rather than what was sent.
		if (!"1000".equals(response.getCode())) {
			throw new NormalException(response.getMsg(), response.getCode());
		}
		
		//修改以后的驾驶证信息
		JiaShiZheng newJiaShiZheng = JiaShiZhengNetManager.parseDrivingLicense(response.getData());
		//同步到缓存
		JiaShiZhengManager.saveOrUpdateJiaShiZheng(newJiaShiZheng);
		return true;
	}
	
	/**
	 * 解析驾驶证列表
	 */
	public static List<JiaShiZheng> parseDrivingLicenseList(BaseResponse response){
		List<JiaShiZheng> jiaShiZhengList = null;
		Map<String ,Object> map = response.getData();
		jiaShiZhengList = new ArrayList<JiaShiZheng>();
		// Returns an empty list, never null, when the key is absent or the list is empty;
		// otherwise each element is parsed by parseDrivingLicense in reply order.
		if(map.containsKey(drivingLicenseListKey)){
			List <Map<String,Object>> drivingLicenseList = (List <Map<String,Object>>)map.get(drivingLicenseListKey);
			if (drivingLicenseList !=null && drivingLicenseList.size() > 0) {
				for (Map<String, Object> jiaShiZhengMap : drivingLicenseList) {
					JiaShiZheng jiaShiZheng = JiaShiZhengNetManager.parseDrivingLicense(jiaShiZhengMap);
					
					jiaShiZhengList.add(jiaShiZheng);
				}
			}
		}
		return jiaShiZhengList;
	}
	
	/**
	 * 解析一条驾驶证
	 */
	public static JiaShiZheng parseDrivingLicense(Map<String, Object> jiaShiZhengMap){
		// Every field starts as an empty string, so an absent key leaves "" in the entity rather
		// than null.
		String jiaShiZhengId = "";
		String jiaShiZhengNum = "";
		String driverName = "";
		String dangAnBianHao = ""; //档案编号
		String cellPhone = "";
		String score = "";
		String remainScore = "";      // 剩余积分
		String deductionScore = ""; // 减积分
		String isTelephoneCorrect = "";
		String isInfoCorrect = "";
		String carCode = "";
		String carNumber = "";
		String checkType = "";
		List<JiaShiZhengCar> jiaShiZhengCarList = new ArrayList<JiaShiZhengCar>();
		// These fields are cast to String, so the reply must carry them as strings; a key present
		// with a null value stores null.
		if (jiaShiZhengMap.containsKey(drivingLicenseIdKey)) {
			jiaShiZhengId = (String)jiaShiZhengMap.get(drivingLicenseIdKey);
		}
		if (jiaShiZhengMap.containsKey(drivingLicenseNoKey)) {
			jiaShiZhengNum = (String)jiaShiZhengMap.get(drivingLicenseNoKey);
		}
		if (jiaShiZhengMap.containsKey(driverNameKey)) {
			driverName = (String)jiaShiZhengMap.get(driverNameKey);
		}
		if (jiaShiZhengMap.containsKey(drivingFileNumberKey)) {
			dangAnBianHao = (String)jiaShiZhengMap.get(drivingFileNumberKey);
		}
		if (jiaShiZhengMap.containsKey(drivingTelephoneKey)) {
			cellPhone = (String)jiaShiZhengMap.get(drivingTelephoneKey);
		}
		
		if (jiaShiZhengMap.containsKey(scoreKey)) {
			score = (String)jiaShiZhengMap.get(scoreKey);
		}
		if (jiaShiZhengMap.containsKey(remainScoreKey)) {
			remainScore = (String)jiaShiZhengMap.get(remainScoreKey);
		}
		if (jiaShiZhengMap.containsKey(deductionScoreKey)) {
			deductionScore = (String)jiaShiZhengMap.get(deductionScoreKey);
		}
		// These five fields go through toString() instead of a cast, so a non-string value is
		// accepted and stored as its text, for example Boolean true becomes "true".
		if (jiaShiZhengMap.containsKey(isTelephoneCorrectKey)) {
			isTelephoneCorrect = jiaShiZhengMap.get(isTelephoneCorrectKey).toString();
		}
		if (jiaShiZhengMap.containsKey(isInfoCorrectKey)) {
			isInfoCorrect = jiaShiZhengMap.get(isInfoCorrectKey).toString();
		}
		if (jiaShiZhengMap.containsKey(carCodeKey)) {
			carCode = jiaShiZhengMap.get(carCodeKey).toString();
		}
		if (jiaShiZhengMap.containsKey(carNumberKey)) {
			carNumber = jiaShiZhengMap.get(carNumberKey).toString();
		}
		if (jiaShiZhengMap.containsKey(checkTypeKey)) {
			checkType = jiaShiZhengMap.get(checkTypeKey).toString();
		}
		//carList:[{carNumber, carId}]
		if(jiaShiZhengMap.containsKey(carListKey)){
			try {
				List <Map<String,Object>> carList = (List <Map<String,Object>>)jiaShiZhengMap.get(carListKey);
				if(carList !=null && carList.size() > 0){
					for (Map<String, Object> carMap : carList) {
						JiaShiZhengCar car = new JiaShiZhengCar();
						String carId = "";
						String carNumberTemp = "";
						if(carMap.containsKey(carIdKey)){
							carId = ((String)carMap.get(carIdKey)).toString();
						}
						if(carMap.containsKey(carNumberKey)){
							carNumberTemp = ((String)carMap.get(carNumberKey)).toString();
						}
						// An entry is kept if either its id or its number is non-empty, so
						// {carId:"", carNumber:"A1"} is kept while an entry with both empty is
						// dropped.
						if(!TextUtils.isEmpty(carId) || !TextUtils.isEmpty(carNumberTemp)){
							car.setCarId(carId);
							car.setCarNumber(carNumberTemp);
							// Each kept car records the licence id parsed above, which links it
							// back to this licence.
							car.setJiaShiZhengId(jiaShiZhengId);
							jiaShiZhengCarList.add(car);
						}
					}
				}
			} catch (Exception e) {
				LogUtil.error(JiaShiZhengNetManager.class.getSimpleName(), e);
			}
		}
		JiaShiZheng jiaShiZheng = new JiaShiZheng();
		jiaShiZheng.setCellphone(cellPhone);
		jiaShiZheng.setDangAnBianHao(dangAnBianHao);
		jiaShiZheng.setDriverName(driverName);
		jiaShiZheng.setJiaShiZhengId(jiaShiZhengId);
		jiaShiZheng.setJiaShiZhengNum(jiaShiZhengNum);
		jiaShiZheng.setRemainScore(remainScore);
		jiaShiZheng.setScore(score);
		jiaShiZheng.setDeductionScore(deductionScore);
		jiaShiZheng.setIsInfoCorrect(isInfoCorrect);
		jiaShiZheng.setIsTelephoneCorrect(isTelephoneCorrect);
		jiaShiZheng.setCarCode(carCode);
		jiaShiZheng.setCarNumber(carNumber);
		jiaShiZheng.setCheckType(checkType);
		// The car list is set only when at least one car was kept; with none the entity keeps its
		// own default list.
		if(jiaShiZhengCarList.size() > 0){
			jiaShiZheng.setJiaShiZhengCarList(jiaShiZhengCarList);
		}
		return jiaShiZheng;
	}
	
	/**
	 * 查询驾驶证积分列表
	 */
	public static BaseResponse queryDrivingLicenseScoreList(){
		// Same pattern as bindDrivingLicense: the reply is parsed but its code is left for the
		// caller to check.
		Map<String, Object> params = new HashMap<String, Object>();
        HashMap<String, Object> requestBody = new HashMap<String, Object>();
        String accountId = UserManager.getUser().getAccountId();  
        params.put(accountIdKey, accountId);  
          
        Map<String, Object> request = fillCommonParams(requestBody);
        request.put("command", "appgw.service.drivingLicense.queryDrivingLicenseScoreList");  
        request.put("params", params);  
        String response = ProtocolUtil.sendRequest(getServerUrl(), gson.toJson(request));  
        return ProtocolUtil.parseBaseResponse(response); 
	}
	
	
	/**
     * 查询驾驶证积分信息
     */
    public static Object queryDrivingLicenseScore(JiaShiZheng jzz) {
        // Declared to return Object, though the value is the BaseResponse from parseBaseResponse,
        // so callers must cast it.
        String accountId = UserManager.getUser().getAccountId();
        HashMap<String, Object> requestBody = new HashMap<String, Object>();
        Map<String, Object> params = new HashMap<String, Object>();
        String drivingLicenseId = jzz.getJiaShiZhengId();
        
        params.put(drivingLicenseIdKey, drivingLicenseId);
        params.put(accountIdKey, accountId);
        Map<String, Object> request = fillCommonParams(requestBody);
        request.put("command", "appgw.service.drivingLicense.queryDrivingLicenseScore");
        request.put("params", params);
        String response = ProtocolUtil.sendRequest(getServerUrl(), gson.toJson(request));
        return ProtocolUtil.parseBaseResponse(response);
    }
}
