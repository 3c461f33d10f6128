/*
 * Runs the account flows against the server and keeps the local user store in step with the
 * replies. Each call puts its fields into a map, sends it under a command name and treats only
 * code "1000" as success; the methods declared to throw raise NormalException with the server's
 * message and code otherwise. After a successful login, registration or password reset, the
 * returned account id and token are written through UserManager and a User is saved. Login and
 * autoLogin then fetch the profile with queryUserInfo, and mergeCarList sends the local cars and
 * hands the server's list to CarManager.resetCars.
 */
package com.drarinor.violation.mini.manage.http.network;

import android.app.Activity;
import android.text.TextUtils;

import com.drarinor.violation.mini.manage.base.test.NormalException;
import com.drarinor.violation.mini.manage.common.manager.EventBusManager;
import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.MyEvent;
import com.drarinor.violation.mini.manage.model.User;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;
import com.drarinor.violation.mini.manage.util.protocol.ProtocolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserNetManager extends BaseNetManager {
    private static final String         logTag          = "UserNetManager";

    /**
     * Private keys can only be read from this class; the public ones are visible to other classes
     * that build or read the same maps.
     */
    public static final String          nicknameKey     = "nickname";
    public static final String          phoneKey        = "phoneNumber";
    private static final String         passwordKey     = "password";
    private static final String         oldPasswordKey  = "oldPassword";
    private static final String         newPasswordKey  = "newPassword";
    public static final String          sexKey          = "sex";
    public static final String          birthdayKey     = "birthday";
    public static final String          cityKey         = "city";
    public static final String          commentKey      = "comment";
    public static final String          headImgUrlKey   = "headImgUrl";
    private static final String         bizFlagKey      = "bizFlag";
    private static final String         verifyCodeKey   = "verifyCode";
    public static final String          certificateStatusKey = "certificateStatus";
    public static final String          couponTipKey = "couponTip";

    /**
     * A null user sends no request and returns a freshly constructed BaseResponse, so callers must
     * not read success from it.
     */
    public static BaseResponse updateUserInfo(final User user) {
        if (user == null) {
            return new BaseResponse();
        }

        Map<String, Object> requestParams = new HashMap<>();
        Map<String, Object> parameter = new HashMap<>();
        // Each profile field is read from the user and sent together, so this call carries the
        // whole profile and not just the changed fields.
        parameter.put("accountId", user.getAccountId());
        parameter.put(nicknameKey, user.getName());
        parameter.put(phoneKey, user.getPhone());
        parameter.put(sexKey, user.getSex());
        parameter.put(birthdayKey, user.getBirthday());
        parameter.put(cityKey, user.getLocation());
        parameter.put(commentKey, user.getComment());
        parameter.put(headImgUrlKey, user.getImage());

        Map<String, Object> header = fillCommonParams(requestParams);
        header.put("command", "appgw.service.user.updateUserInfo");
        header.put("params", parameter);

        String responseString = ProtocolUtil.sendRequest(getServerUrl(), gson.toJson(header));
        BaseResponse response = ProtocolUtil.parseBaseResponse(responseString);
        return response;
    }

    /**
     * Returns a User built from the reply, or null when the code isn't "1000" or reading the data
     * fails; callers such as login and autoLogin check for null.
     */
    public static User queryUserInfo(final String accountId) {
        Map<String, Object> requestParams = new HashMap<>();
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("accountId", accountId);

        Map<String, Object> header = fillCommonParams(requestParams);
        header.put("command", "appgw.service.user.queryUserInfo");
        header.put("params", parameter);

        String responseString = ProtocolUtil.sendRequest(getServerUrl(), gson.toJson(header));
        BaseResponse response = ProtocolUtil.parseBaseResponse(responseString);
        User user = new User();
        // The code is compared with "1000" first, as login does, so a null code reads as a
        // failure.
        if ("1000".equals(response.getCode())) {
            try {
                // A null data map, or a value that isn't a String (say "sex" sent as a number),
                // throws here; the catch below turns that into a null result rather than a
                // half-filled user.
                Map<String, Object> data = response.getData();
                String name = "";
                // A key missing from the data leaves its field as an empty string, while a key
                // present with a null value gives null.
                if (data.containsKey("nickname")) {
                    name = (String) data.get("nickname");
                }
                String phone = "";
                if (data.containsKey("phoneNumber")) {
                    phone = (String) data.get("phoneNumber");
                }
                String sex = "";
                if (data.containsKey("sex")) {
                    sex = (String) data.get("sex");
                }
                String birthday = "";
                if (data.containsKey("birthday")) {
                    birthday = (String) data.get("birthday");
                }
                String city = "";
                if (data.containsKey("city")) {
                    city = (String) data.get("city");
                }
                String comment = "";
                if (data.containsKey("comment")) {
                    comment = (String) data.get("comment");
                }
                String headImgUrl = "";
                if (data.containsKey("headImgUrl")) {
                    headImgUrl = (String) data.get("headImgUrl");
                }
                String couponTip = "";
                if (data.containsKey(couponTipKey)) {
                    couponTip = (String) data.get(couponTipKey);
                }

                user.setBirthday(birthday);
                user.setComment(comment);
                // The account id comes from the argument and not from the reply.
                user.setAccountId(accountId);
                user.setImage(headImgUrl);
                user.setLocation(city);
                user.setName(name);
                user.setPhone(phone);
                user.setSex(sex);
                user.setCouponTip(couponTip);
            } catch (Exception e) {
                LogUtil.error(logTag, "An error occur when get data from base response in getUserInfo", e);
                user = null;
            }
        } else {
            user = null;
        }
        return user;
    }

    /**
     * Throws NormalException with the server's message and code on any code other than "1000";
     * otherwise it stores the new account id and token and returns the result of saving the user.
     */
    public static boolean login(String phone, String password) throws NormalException {
        Map<String, Object> pMap = new HashMap<>();
        pMap.put(phoneKey, phone);
        pMap.put(passwordKey, password);
        // The device id is read from the user stored before this login.
        pMap.put("deviceId", UserManager.getUser().getDeviceId());

        BaseResponse response = send(pMap, "appgw.service.account.login");
        if (!"1000".equals(response.getCode())) {
            throw new NormalException(response.getMsg(), response.getCode());
        } else {
            Map<String, Object> data = response.getData();
            // If the reply has no accountId, this stays empty and is still used for the profile
            // query and for the saved user.
            String accountId = "";
            if (data.containsKey("accountId")) {
                accountId = (String) data.get("accountId");
                String currentUserAccountId = UserManager.getUser().getAccountId();
                // When a different account id is stored, the local data is switched to guest mode
                // before the new id is saved; an empty stored id, or the same id logging in again,
                // skips the switch.
                if (!TextUtils.isEmpty(currentUserAccountId) && !currentUserAccountId.equals(accountId)) {
                    UserManager.switchToGuestEnvironment(false);
                }
                // 保存新的accountId
                UserManager.setAccountId(accountId);
            }
            String token = "";
            if (data.containsKey("token")) {
                token = (String) data.get("token");
                // 更新数据层保存的用户信息
                UserManager.setToken(token);
            }

            // A failed profile query doesn't fail the login: a bare User holding only the account
            // id and phone is saved instead.
            User user = queryUserInfo(accountId);
            if (user == null) {
                LogUtil.error("获取用户信息失败");
                user = new User();
            }

            // These two are set after the query, so the phone given at login replaces the one from
            // the profile.
            user.setAccountId(accountId);
            user.setPhone(phone);
            boolean result = UserManager.saveUser(user);
            return result;
        }
    }

    /**
     * Re-authenticates with the stored account id, token and device id. It returns true on code
     * "1000" even when the profile refresh fails, and throws NormalException on any other code.
     */
    public static boolean autoLogin() throws NormalException {
        Map<String, Object> pMap = new HashMap<>();
        pMap.put("accountId", UserManager.getUser().getAccountId());
        pMap.put("token", UserManager.getToken());
        pMap.put("deviceId", UserManager.getUser().getDeviceId());

        BaseResponse response = send(pMap, "appgw.service.account.autoLogin");
        if (!"1000".equals(response.getCode())) {
            throw new NormalException(response.getMsg(), response.getCode());
        } else {
            Map<String, Object> data = response.getData();
            String token = "";
            // The token is replaced only when the reply carries one; otherwise the stored token
            // stays.
            if (data.containsKey("token")) {
                token = (String) data.get("token");
                // 更新数据层保存的用户信息
                UserManager.setToken(token);
            }
            User originalUser = UserManager.getUser();
            User user = queryUserInfo(originalUser.getAccountId());
            if (user == null) {
                LogUtil.error("获取用户信息失败");
            } else {
                // Seven display fields are copied onto the stored user, so its account id, device
                // id and other local fields stay as they were; the coupon tip from the query isn't
                // copied, and the save result is ignored.
                originalUser.setName(user.getName());
                originalUser.setImage(user.getImage());
                originalUser.setPhone(user.getPhone());
                originalUser.setLocation(user.getLocation());
                originalUser.setSex(user.getSex());
                originalUser.setBirthday(user.getBirthday());
                originalUser.setComment(user.getComment());
                UserManager.saveUser(originalUser);
            }
            return true;
        }
    }

    /**
     * Returns true on code "1000" and throws NormalException otherwise; nothing is stored locally.
     */
    public static boolean requestSmsCode(String phone, boolean isForResetPassword)
            throws NormalException {
        Map<String, Object> pMap = new HashMap<>();
        pMap.put(phoneKey, phone);
        // true gives bizFlag "1" and false gives "2".
        pMap.put(bizFlagKey, isForResetPassword ? "1" : "2");

        BaseResponse response = send(pMap, "appgw.service.verifyCode.getSmsVerifyCode");
        if (!"1000".equals(response.getCode())) {
            throw new NormalException(response.getMsg(), response.getCode());
        } else {
            return true;
        }
    }

    /**
     * Sends the phone, password, verify code and the stored user's device id. On "1000" a new user
     * is saved and the result of saveUser is returned; other codes throw NormalException.
     */
    public static boolean register(String phone, String verifyCode, String password)
            throws NormalException {
        Map<String, Object> pMap = new HashMap<>();
        pMap.put(phoneKey, phone);
        pMap.put(passwordKey, password);
        pMap.put("deviceId", UserManager.getUser().getDeviceId());
        pMap.put(verifyCodeKey, verifyCode);

        BaseResponse response = send(pMap, "appgw.service.account.register");
        if (!"1000".equals(response.getCode())) {
            throw new NormalException(response.getMsg(), response.getCode());
        } else {
            Map<String, Object> data = response.getData();
            // A new User is saved holding only the phone and, if returned, the account id, so no
            // earlier profile fields carry over. Unlike login, there is no switch to guest mode
            // here, and the token is stored only when the reply has one.
            User user = new User();
            user.setPhone(phone);
            if (data.containsKey("accountId")) {
                user.setAccountId((String) data.get("accountId"));
            }
            if (data.containsKey("token")) {
                UserManager.setToken((String) data.get("token"));
            }

            boolean result = UserManager.saveUser(user);
            return result;
        }
    }

    /**
     * Throws NormalException on any code but "1000"; otherwise it updates the stored user and
     * token and returns the result of saveUser.
     */
    public static boolean resetPassword(String phone, String verifyCode, String password)
            throws NormalException {
        Map<String, Object> pMap = new HashMap<>();
        pMap.put(phoneKey, phone);
        pMap.put(passwordKey, password);
        pMap.put(verifyCodeKey, verifyCode);

        BaseResponse response = send(pMap, "appgw.service.account.resetPassword");
        if (!"1000".equals(response.getCode())) {
            throw new NormalException(response.getMsg(), response.getCode());
        } else {
            Map<String, Object> data = response.getData();
            User user = UserManager.getUser();
            // The returned id is compared with the stored one after ToastUtils.toTrimmedString.
            // For example, stored "A" and returned "B" drops the stored user for a new User with
            // id "B", the given phone and no other profile fields. A reply without accountId keeps
            // the stored user.
            if (data.containsKey("accountId")) {
                String accountId = (String) data.get("accountId");
                // 需要进行用户切换的操作
                if (!ToastUtils.toTrimmedString(accountId).equals(user.getAccountId())) {
                    // 更新数据层保存的用户信息
                    user = new User();
                    user.setAccountId(accountId);
                }
            }

            // The phone is set in both cases, so the saved user carries the phone the reset was
            // made for.
            user.setPhone(phone);
            if (data.containsKey("token")) {
                UserManager.setToken((String) data.get("token"));
            }

            boolean result = UserManager.saveUser(user);
            return result;
        }
    }

    /**
     * Sends the stored account id with the old and new passwords. On success only the token is
     * updated, when returned, and true is returned; other codes throw NormalException.
     */
    public static boolean changePassword(String oldPassword, String newPassword)
            throws NormalException {
        Map<String, Object> pMap = new HashMap<>();
        pMap.put("accountId", UserManager.getUser().getAccountId());
        pMap.put(oldPasswordKey, oldPassword);
        pMap.put(newPasswordKey, newPassword);

        BaseResponse response = send(pMap, "appgw.service.account.changePassword");
        if (!"1000".equals(response.getCode())) {
            throw new NormalException(response.getMsg(), response.getCode());
        } else {
            Map<String, Object> data = response.getData();
            if (data.containsKey("token")) {
                UserManager.setToken((String) data.get("token"));
            }

            return true;
        }
    }

    /**
     * Never throws; a non-"1000" code or failed call returns false. No local state is cleared
     * here. The request carries the given account and token, not the stored ones, which the
     * switch to guest mode may already have cleared.
     */
    public static boolean logout(String accountId, String token) {
        Map<String, Object> pMap = new HashMap<>();
        pMap.put("accountId", accountId);
        // The device id still comes from the stored user, while the account and token come from
        // the arguments.
        pMap.put("deviceId", UserManager.getUser().getDeviceId());

        // Unlike the other calls, the account and token are placed on the outer request under the
        // inherited KEY_ constants, and the account id is sent inside params as well.
        Map<String, Object> params = createCommandParams("appgw.service.account.logout");
        params.put(KEY_ACCOUNT_ID, accountId);
        params.put(KEY_TOKEN, token);
        params.put(KEY_PARAMS, pMap);
        BaseResponse response = ProtocolUtil.parseBaseResponse(ProtocolUtil.sendRequest(getServerUrl(), gson.toJson(params)));

        return "1000".equals(response.getCode());
    }

    /**
     * Sends every local car plus the stored account and device ids, then replaces the local car
     * list with the server's reply. A null cars list sends an empty carList. Throws
     * NormalException on any code but "1000"; otherwise returns true.
     */
    public static boolean mergeCarList(Activity activity, List<Car> cars) throws NormalException{

        List<Map<String,Object>> carMaps = new ArrayList<>();
        if(cars != null){
            for (Car car : cars) {
                Map<String, Object> pMap = new HashMap<>();
                // Each car becomes a map of ten fields; the owner is sent under "remark" and the
                // JiaShiZheng id under "drivingLicenseId".
                pMap.put("carId", car.getCarId());
                pMap .put("carType", car.getCartype());
                pMap.put("carNumber", car.getCarnumber());
                pMap.put("carCode", car.getCarcode());
                pMap.put("engineNumber", car.getEnginenumber());
                pMap.put("carModelId", car.getCarModel().getModelId());
                pMap.put("remark", car.getOwner());
                pMap.put("vehicleLicenseFirstImgURL", car.getVehicleLicenseFirstImgURL());
                pMap.put("vehicleLicenseSecondImgURL", car.getVehicleLicenseSecondImgURL());
                pMap.put("drivingLicenseId", car.getJiaShiZhengId());
                carMaps.add(pMap);
            }
        }

        Map<String, Object> pMap = new HashMap<>();
        pMap.put("accountId", UserManager.getUser().getAccountId());
        pMap.put("deviceId", UserManager.getUser().getDeviceId());

        pMap.put("carList", carMaps);

        BaseResponse response =  send(pMap, "appgw.service.car.mergeCarList");
        if (!"1000".equals(response.getCode())) {
            throw new NormalException(response.getMsg(), response.getCode());
        } else {
            List<Car> serverCars = new ArrayList<>();
            Map<String, Object> data = response.getData();
            // If the reply has no carList, maps is null and an empty list is passed to resetCars.
            List<Map<String, Object>> maps = (List<Map<String, Object>>) data.get("carList");
            if(maps != null && maps.size()>0){
                // The server's list is walked from its last entry to its first, so serverCars ends
                // up reversed: a reply of [A, B, C] becomes [C, B, A], each entry parsed by
                // CarNetManager.parseCar.
                for(int i =maps.size()-1;i >=0;i-- ){
                    Map<String, Object> map = maps.get(i);
                    Car car = CarNetManager.parseCar(map);
                    serverCars.add(car);
                }
            }

            // The local list is reset first, and only then is an event tagged "100001" passed to
            // setEventRegistered with false.
            CarManager.resetCars(serverCars);
            MyEvent event = new MyEvent();
            event.setTagStr("100001");
            EventBusManager.setEventRegistered(event, false);

        }
        return true;
    }
}
