/*
 * Static helpers keep a local database cache of home-page ads in step with HomePageAdDao. Callers
 * can swap the whole cache at once, read back only rows whose status is "1", or replace a single
 * ad by id. getMaxUpdateTime reads through getHomePageAds to find the newest update time among
 * those active rows. Database failures are caught and logged, so callers get false, -1, an empty
 * list or the fixed floor time instead of an exception.
 */
package com.drarinor.violation.mini.manage.model.manager;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.dao.HomePageAdDao;
import com.drarinor.violation.mini.manage.model.HomePageAd;
import com.drarinor.violation.mini.manage.util.DateUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageAdManager {

    public static final String TAG = HomePageAdManager.class.getSimpleName();
    /**
     * 重置本地缓存
     */
    public static boolean resetHomePageAd(List<HomePageAd> listAd) {
        // Stays true unless replaceAll throws SQLException; the whole new contents are handed to
        // the DAO in one call.
        boolean result = true;
        try {
            HomePageAdDao.getInstance().replaceAll(HomePageAd.class,listAd);
        } catch (SQLException e) {
            result = false;
            LogUtil.error(TAG,"重置所有首页广告缓存出错",e);
        }
        return result;
    }

    public static List<HomePageAd> getHomePageAds() {
        List<HomePageAd> mList = new ArrayList<HomePageAd>();
        Map<String, Object> map = new HashMap<String, Object>();
        // Filters to rows whose status field equals the string "1"; rows with other statuses never
        // reach callers.
        map.put("status", "1");
        try {
            mList = HomePageAdDao.getInstance().queryByFieldValues(map,HomePageAd.class);
        } catch (SQLException e) {
            LogUtil.error(TAG,"获取所有正常的首页广告缓存出错",e);
        }
        // Covers a null DAO result; after an SQLException, mList still holds the empty list
        // created above.
        if (mList == null) {
            return new ArrayList<HomePageAd>();
        }
        return mList;
    }

    /**
     * 更新指定的首页广告缓存
     */
    public static int setHomePageAd(HomePageAd ad){
        // Stays -1 if any query, delete or insert throws; otherwise it holds the value create2
        // returns.
        int nFlag = -1;
        try {
            // delete
            Map<String,Object> maps = new HashMap<>();
            // Every row sharing this id is deleted before the insert, so calling this twice with
            // the same ad does not leave two rows.
            maps.put("id",ad.getId());
            List<HomePageAd> list = HomePageAdDao.getInstance().queryByFieldValues(maps,HomePageAd.class);
            if (list != null) {
                for (HomePageAd homePageAd : list){
                    HomePageAdDao.getInstance().delete2(homePageAd);
                }
            }

            nFlag = HomePageAdDao.getInstance().create2(ad);
        } catch (SQLException e) {
            LogUtil.error(TAG,"更新指定首页广告缓存失败",e);
        }
        return nFlag;
    }

    public static String getMaxUpdateTime(){
        // Floor value that is formatted and returned when no active row has a parsable update
        // time; any real later timestamp replaces it.
        Date max = DateUtils.parseDate("1700-01-01 00:00:00",DateUtils.DATE_TIME_FORMAT);
        List<HomePageAd> mList = getHomePageAds();
        for (HomePageAd item : mList){
            String updateTime = item.getUpdateTime();
            if (TextUtils.isEmpty(updateTime)){
                continue;
            }
            Date itemDate = DateUtils.parseDate(updateTime,DateUtils.DATE_TIME_FORMAT);

            // Rows whose time does not parse to a Date are skipped; for example, rows stamped at
            // times A and B, with B later, leave max at B.
            if (itemDate != null && !TextUtils.isEmpty(itemDate.toString())){
                if (itemDate.after(max)) {
                    max = itemDate;
                }
            }
        }
        return DateUtils.formatDate(max,DateUtils.DATE_TIME_FORMAT);
    }
}
