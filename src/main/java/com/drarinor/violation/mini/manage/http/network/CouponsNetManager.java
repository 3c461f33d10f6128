/*
 * Builds coupon requests for the current user and turns a coupon-list reply into Coupon objects.
 * queryCoupons and connect send a command name plus a params map through inherited helpers and
 * return or check the parsed BaseResponse. parseCouponResponse takes a map grouped under keys "2",
 * "1" and "3", converts each group with toCoupons and joins them into one list. Conversion
 * failures are logged and reported as null rather than thrown.
 */
package com.drarinor.violation.mini.manage.http.network;

import com.drarinor.violation.mini.manage.model.BaseResponse;
import com.drarinor.violation.mini.manage.model.entity.Coupon;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.protocol.ProtocolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponsNetManager extends BaseNetManager{

    private static final String TAG2 = "CouponsNetManager";
    public static final String COUPONS_KEY = "coupons";
    public static final String COUPON_KEY = "coupon";
    public static final String COUPON_ID_KEY = "couponId";
    public static final String INVALID_TIME_KEY = "invalidTime";
    public static final String ICON_URL_KEY = "iconUrl";
    public static final String COUPON_TITLE_KEY = "couponTitle";
    public static final String DESC_KEY = "desc";
    public static final String STATUS_KEY = "status";
    public static final String AMOUNT_KEY = "amount";
    public static final String COUPON_AMT_KEY = "couponAmt";
    public static final String COUPON_TYPE_KEY = "couponType";
    public static final String BIZ_FLAG_KEY = "bizFlag";
    public static final String OVERDUE_FLAG_KEY = "overdueFlag";

    /**
     * Selects the bizFlag sent by queryCoupons.
     */
    public enum LoadCouponType
    {
        ALL, VIOLATION_LIMIT_COUPONS
    }

    public static BaseResponse queryCoupons(String key, LoadCouponType loadCouponType)
    {
        HashMap<String, Object> reqparam = new HashMap<String, Object>();

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("accountId", UserManager.getUser().getAccountId());
        // VIOLATION_LIMIT_COUPONS sends "2"; ALL and any other value send "1".
        switch (loadCouponType)
        {
            case VIOLATION_LIMIT_COUPONS:
                param.put("bizFlag", "2");
                break;

            case ALL:
            default:
                param.put("bizFlag", "1");
                break;
        }

        // The common fields come first, then command and the nested params map holding accountId
        // and bizFlag; the whole map is serialized to a JSON request body.
        Map<String, Object> paramsMap = fillCommonParams(reqparam);
        paramsMap.put("command", "appgw.service.user.queryUserCouponList");
        paramsMap.put("params", param);

        // 读取返回值
        String is = ProtocolUtil.sendRequest(getServerUrl(),gson.toJson(paramsMap));
        BaseResponse baseResponse = ProtocolUtil.parseBaseResponse(is);
        return baseResponse;
    }

    /**
     * 解析优惠券列表信息结果
     */
    public static List<Coupon> parseCouponResponse(Map<String, Object> map)
    {
        List<Coupon> returnCoupons = new ArrayList<Coupon>();
        boolean isOk = true;
        try
        {
            List<Map<String, Object>> inuseList = null, invalidList = null, usedList = null;

            // An empty string for a group means the group has no entries.
            if ("".equals(map.get("2")))
            {
                invalidList = null;
            }
            else
            {
                // A missing key also gives null here, while a value that is neither "" nor a List
                // fails the cast and makes the whole method return null.
                invalidList = (List<Map<String, Object>>) map.get("2");
            }

            if ("".equals(map.get("1")))
            {
                inuseList = null;
            }
            else
            {
                inuseList = (List<Map<String, Object>>) map.get("1");
            }

            if ("".equals(map.get("3")))
            {
                usedList = null;
            }
            else
            {
                usedList = (List<Map<String, Object>>) map.get("3");
            }

            List<Coupon> invalidCoupons = new ArrayList<Coupon>();
            List<Coupon> inuseCoupons = new ArrayList<Coupon>();
            List<Coupon> usedCoupons = new ArrayList<Coupon>();
            // toCoupons returns null for a group it cannot convert, and the non-null checks below
            // then leave that group out while the others are kept.
            if (invalidList != null)
            {
                invalidCoupons = toCoupons(invalidList);
            }
            if (inuseList != null)
            {
                inuseCoupons = toCoupons(inuseList);
            }
            if (usedList != null)
            {
                usedCoupons = toCoupons(usedList);
            }

            // Groups are joined in the order "2", "1", "3": one entry under "2" and two under "1"
            // give three coupons, the first from "2".
            if (invalidCoupons != null && invalidCoupons.size() > 0)
            {
                returnCoupons.addAll(invalidCoupons);
            }

            if (inuseCoupons != null && inuseCoupons.size() > 0)
            {
                returnCoupons.addAll(inuseCoupons);
            }

            if (usedCoupons != null && usedCoupons.size() > 0)
            {
                returnCoupons.addAll(usedCoupons);
            }
        }
        catch (Exception e)
        {
            LogUtil.error(TAG2, e);
            isOk = false;
        }

        // null signals a parse failure, while an empty list means no coupons were returned.
        if (!isOk)
        {
            returnCoupons = null;
        }

        return returnCoupons;
    }

    /**
     * 装配优惠券列表实体对象
     */
    private static List<Coupon> toCoupons(List<Map<String, Object>> couponsMap)
    {
        // One bad entry, such as a null element or a value that is not a map, discards the whole
        // group by returning null.
        List<Coupon> backlist = new ArrayList<Coupon>();
        boolean isok = true;
        try
        {
            for (int i = 0; i < couponsMap.size(); i++)
            {
                Map<String, Object> map = couponsMap.get(i);
                Coupon ac = new Coupon();

                // Each field becomes its trimmed string form or "" when absent, so " A1 " yields
                // "A1" and a numeric 5.0 yields "5.0".
                String couponId = map.get(COUPON_ID_KEY) == null ? "" : map.get(COUPON_ID_KEY).toString().trim();
                String amount = map.get(AMOUNT_KEY) == null ? "" : map.get(AMOUNT_KEY).toString().trim();
                String invalidTime = map.get(INVALID_TIME_KEY) == null ? "" : map.get(INVALID_TIME_KEY).toString().trim();
                String iconUrl = map.get(ICON_URL_KEY) == null ? "" : map.get(ICON_URL_KEY).toString().trim();
                String couponTitle = map.get(COUPON_TITLE_KEY) == null ? "" : map.get(COUPON_TITLE_KEY).toString().trim();
                String desc = map.get(DESC_KEY) == null ? "" : map.get(DESC_KEY).toString().trim();
                String status = map.get(STATUS_KEY) == null ? "" : map.get(STATUS_KEY).toString().trim();
                String couponType = map.get(COUPON_TYPE_KEY) == null ? "" : map.get(COUPON_TYPE_KEY).toString().trim();
                // A value whose string form is "true" (String or Boolean) is true; a missing value
                // is false.
                boolean overdueFlag = "true".equals(String.valueOf(map.get(OVERDUE_FLAG_KEY)));

                ac.setId(couponId);
                ac.setAmount(amount);
                ac.setValidtime(invalidTime);
                ac.setIconurl(iconUrl);
                ac.setTitle(couponTitle);
                ac.setDes(desc);
                ac.setState(status);
                ac.setType(couponType);
                ac.setOverdueFlag(overdueFlag);
                backlist.add(ac);
            }
        }
        catch (Exception e)
        {
            isok = false;
            LogUtil.error(e.getMessage());
        }

        if (!isok)
        {
            backlist = null;
        }

        return backlist;
    }

    /**
     * 领取优惠券接口
     */
    public static boolean connect() {
        // 1、请求参数封装
        Map<String, Object> param = new HashMap<String, Object>();
        // accountId and deviceId come from the current user; bizType is fixed at "01".
        param.put("accountId", UserManager.getUser().getAccountId());
        param.put("bizType", "01");
        param.put("deviceId", UserManager.getUser().getDeviceId());

        // 2、发送请求
        BaseResponse baseResp = send(param,
                "appgw.service.user.distributeCoupon");
        // Only code "1000" counts as success; any other code logs the server message and returns
        // false.
        if ("1000".equals(baseResp.getCode())) {
            return true;
        } else {
            LogUtil.error(baseResp.getMsg());
        }
        return false;
    }
}
