/*
 * Caches news items, a read-state row per item and the news tags in local tables, and turns cached
 * news into maps for display. Every method that stores news also calls syncNewsState for each
 * item. That call creates the NewsState row if it is absent and prunes the oldest states, by
 * insertTime, once the table grows past MAX_NEWS_STATE_SIZE. News tagged "sy" are kept apart from
 * the rest, and resetHeadLineNews and resetOtherNews each replace only their own group. Failures
 * are logged and give empty lists, null or -1 rather than exceptions.
 */
package com.drarinor.violation.mini.manage.model.manager;

import android.text.TextUtils;

import com.drarinor.violation.mini.manage.common.manager.CommonWebviewManager;
import com.drarinor.violation.mini.manage.dao.NewsDao;
import com.drarinor.violation.mini.manage.dao.NewsStateDao;
import com.drarinor.violation.mini.manage.dao.NewsTagDao;
import com.drarinor.violation.mini.manage.http.network.NewsNetManager;
import com.drarinor.violation.mini.manage.model.News;
import com.drarinor.violation.mini.manage.model.NewsState;
import com.drarinor.violation.mini.manage.model.NewsTag;
import com.drarinor.violation.mini.manage.util.DateUtils;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.util.ToastUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class NewsManager {
    public static final String TAG = NewsManager.class.getSimpleName();

    /**
     * This is the row count of NewsState at which pruning starts. insertNewsStateInTransaction
     * prunes at this count, and delOldNewsStateIfNeed prunes only above it.
     */
    public static final long MAX_NEWS_STATE_SIZE = 300;
    /**
     * Pruning deletes subList(0, NEWS_STATE_CUT_STEP - 1), which is the 199 oldest states, so a
     * table of 301 rows drops to 102.
     */
    public static final int NEWS_STATE_CUT_STEP = 200;

    /**
     * In one transaction, deletes every cached news whose tags contain "sy", then writes each
     * element of list with createOrUpdate2, so stored items are overwritten. A null or empty list
     * leaves that group empty. Returns false on SQLException.
     */
    public static boolean resetHeadLineNews(final List<News> list) {
        boolean res = false;
        try {
            res = NewsDao.getInstance().executeInTransaction(new Callable<Boolean>() {

                @Override
                public Boolean call() throws Exception {
                    final List<News> tobeDeletedNewsList = getTargetTagNewsList("sy");
                    if (tobeDeletedNewsList.size() > 0) {
                        NewsDao.getInstance().deleteAll(tobeDeletedNewsList, News.class);
                    }

                    if (list != null && list.size() > 0) {
                        for (News news : list) {
                            NewsDao.getInstance().createOrUpdate2(news);
                            syncNewsState(news.getId());
                        }
                    }
                    return true;
                }
            });
        } catch (SQLException e) {
            LogUtil.error(TAG, "重置所有首页资讯缓存出错", e);
            res = false;
        }
        return res;
    }

    /**
     * Does the same for news without the "sy" tag, but inserts with createIfNotExists2 instead of
     * createOrUpdate2.
     */
    public static boolean resetOtherNews(final List<News> list) {
        boolean res = false;
        try {
            res = NewsDao.getInstance().executeInTransaction(new Callable<Boolean>() {

                @Override
                public Boolean call() throws Exception {
                    final List<News> tobeDeletedNewsList = getOtherNewsList();
                    if (tobeDeletedNewsList.size() > 0) {
                        NewsDao.getInstance().deleteAll(tobeDeletedNewsList, News.class);
                    }

                    if (list != null && list.size() > 0) {
                        for (News news : list) {
                            NewsDao.getInstance().createIfNotExists2(news);
                            syncNewsState(news.getId());
                        }
                    }
                    return true;
                }
            });
        } catch (SQLException e) {
            LogUtil.error(TAG, "重置所有非首页资讯缓存出错", e);
            res = false;
        }
        return res;
    }

    /**
     * Appends news inside a transaction without deleting anything, and each item gets a synced
     * state row. Returns true, or false on SQLException.
     */
    public static boolean insertNewsIfNotExists(final List<News> newsList) {

        boolean res = false;

        try {
            res = (Boolean) NewsDao.getInstance().executeInTransaction(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    if (newsList != null && newsList.size() > 0) {
                        for (News news : newsList) {
                            NewsDao.getInstance().createIfNotExists2(news);
                            syncNewsState(news.getId());
                        }
                    }

                    return Boolean.valueOf(true);
                }
            });
        } catch (SQLException e) {
            LogUtil.error(TAG, "追加资讯缓存出错", e);
            res = false;
        }
        return res;
    }

    /**
     * Returns the state row for id, or null when the query fails.
     */
    public static NewsState queryNewsStateById(String id) {

        NewsState newsState = null;
        try {
            newsState = NewsStateDao.getInstance().queryById(id, NewsState.class);
        } catch (SQLException e) {
            LogUtil.error(TAG, "根据id查资讯状态出错", e);
        }

        return newsState;
    }


    /**
     * Makes room before inserting. When the table already holds 300 or more rows, all states are
     * read oldest first by insertTime and the first 199 are deleted. Returns the create2 value, or
     * -1 on SQLException.
     */
    public static int insertNewsStateInTransaction(final NewsState state) {
        int res = -1;
        try {
            res = (Integer) NewsStateDao.getInstance().executeInTransaction(new Callable<Object>() {
                @Override
                public Object call() throws Exception {

                    if (NewsStateDao.getInstance().count(NewsState.class)
                            >= MAX_NEWS_STATE_SIZE) {
                        List<NewsState> query = NewsStateDao.getInstance().queryBuilder2(NewsState.class).orderBy("insertTime", true).query();
                        if (query != null && query.size() >= MAX_NEWS_STATE_SIZE) {

                            NewsStateDao.getInstance().deleteAll(query.subList(0, NEWS_STATE_CUT_STEP - 1), NewsState.class);
                        }
                    }
                    return NewsStateDao.getInstance().create2(state);
                }
            });

        } catch (SQLException e) {
            LogUtil.error(TAG, "插入资讯状态出错", e);
            res = -1;
        }
        return res;

    }

    /**
     * Prunes only when the count is strictly above 300, so a table of exactly 300 is left alone
     * and -1 is returned. Otherwise returns the deleteAll result for the 199 oldest rows. A result
     * of -1 also signals an SQLException.
     */
    public static int delOldNewsStateIfNeed() {
        int delNum = -1;
        try {
            if (NewsStateDao.getInstance().count(NewsState.class)
                    > MAX_NEWS_STATE_SIZE) {
                List<NewsState> query = NewsStateDao.getInstance().queryBuilder2(NewsState.class).orderBy("insertTime", true).query();
                if (query != null && query.size() > MAX_NEWS_STATE_SIZE) {
                    delNum = NewsStateDao.getInstance().deleteAll(query.subList(0, NEWS_STATE_CUT_STEP - 1), NewsState.class);
                }
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "删除旧资讯状态出错", e);
            delNum = -1;
        }
        return delNum;
    }

    /**
     * Returns the row from createIfNotExists2, or null on SQLException. Pruning then runs on every
     * call.
     */
    public static NewsState syncNewsState(String id) {
        NewsState newsState = null;
        try {
            newsState = NewsStateDao.getInstance().createIfNotExists2(new NewsState(id));
            delOldNewsStateIfNeed();
        } catch (SQLException e) {
            LogUtil.error(TAG, "根据id同步资讯状态出错", e);
        }

        return newsState;
    }

    /**
     * Sets the read flag on an existing state row and saves it, and an unknown id changes nothing.
     * The method always returns -1.
     */
    public static int updateNewsState(String id, boolean isRead) {
        try {

            if (NewsStateDao.getInstance().existsById(id, NewsState.class)) {
                NewsState tobeUpdated = queryNewsStateById(id);
                if (tobeUpdated != null)
                    tobeUpdated.setRead(isRead);
                NewsStateDao.getInstance().update2(tobeUpdated);
            }
        } catch (SQLException e) {
            LogUtil.error(TAG, "根据id和已读状态更新资讯状态出错", e);
        }
        return -1;
    }

    /**
     * Returns the cached tags minus the first one whose tag is "sy". A failed query gives an empty
     * list.
     */
    public static List<NewsTag> getNewsTags() {
        List<NewsTag> all = null;

        try {
            all = NewsTagDao.getInstance().queryAll(NewsTag.class);
        } catch (Exception e) {
            LogUtil.error(TAG, "获取所有资讯栏目标签缓存出错", e);
        }
        if (all == null) {
            all = new ArrayList<>();
        }

        // 去掉 头条 这个栏目
        for (NewsTag tag : all) {
            if ("sy".equals(tag.getTag())) {
                all.remove(tag);
                // Leaving the loop right after the remove stops the for-each from advancing over
                // the changed list, which could throw ConcurrentModificationException.
                break;
            }
        }
        return all;
    }

    /**
     * A null or empty list returns early, so an empty input keeps the stored tags.
     */
    public static void resetNewsTags(List<NewsTag> list) {

        if (list == null || list.size() == 0) {
            return;
        }

        try {
            NewsTagDao.getInstance().replaceAll(NewsTag.class, list);
        } catch (SQLException e) {
            LogUtil.error(TAG, "更新所有资讯栏目标签缓存出错", e);
        }
    }

    /**
     * Loads every cached news and filters in memory, keeping items whose getTags() contains tag. A
     * failed load returns an empty list.
     */
    public static List<News> getTargetTagNewsList(String tag) {
        List<News> result = new ArrayList<>();

        List<News> all = null;
        try {
            all = NewsDao.getInstance().queryAll(News.class);
        } catch (Exception e) {
            LogUtil.error(TAG, "获取所有资讯缓存出错", e);
        }

        if (all == null) {
            return result;
        }


        for (News news : all) {
            if (news.getTags().contains(tag)) {
                result.add(news);
            }
        }

        return result;
    }

    /**
     * This is the complement of getTargetTagNewsList("sy"), keeping items whose tags do not
     * contain "sy".
     */
    public static List<News> getOtherNewsList() {
        List<News> result = new ArrayList<>();
        List<News> all = null;
        try {
            all = NewsDao.getInstance().queryAll(News.class);
        } catch (Exception e) {
            LogUtil.error(TAG, "获取所有资讯缓存出错", e);
        }

        if (all == null) {
            return result;
        }


        for (News news : all) {

            if (!news.getTags().contains("sy")) {
                result.add(news);
            }
        }

        return result;
    }

    public static List<Map<String, Object>> getTargetTagNewsDatasForDisp(String tag) {
        List<News> newsList = getTargetTagNewsList(tag);
        return convertToDispInfo(newsList);
    }

    /**
     * Builds one map per news from genMapInfo and adds "isRead" from its state row, which is false
     * when no row is found. Each item costs one state query.
     */
    public static List<Map<String, Object>> convertToDispInfo(List<News> newsList) {
        List<Map<String, Object>> result = new ArrayList<>();

        for (News news : newsList) {
            Map<String, Object> map = news.genMapInfo();
            NewsState newsState = queryNewsStateById(news.getId());
            map.put("isRead", newsState == null ? false : newsState.isRead());
            result.add(map);
        }

        return result;
    }

    /**
     * Returns the latest parseable update time among "sy" news in DATE_TIME_FORMAT. With no such
     * news or no parseable time, the 1700-01-01 floor is returned in that format.
     */
    public static String getHeadLineNewsMaxUpdateTime() {
        Date maxParsedDate = DateUtils.parseDate("1700-01-01 00:00:00", DateUtils.DATE_TIME_FORMAT);
        List<News> headLineNewsList = getTargetTagNewsList("sy");
        for (News news : headLineNewsList) {
            maxParsedDate = findLater(maxParsedDate, news.getUpdateTime());
        }
        String res = DateUtils.formatDate(maxParsedDate, DateUtils.DATE_TIME_FORMAT);
        return res;
    }

    /**
     * Runs the same scan over getNewsTags, so a tag whose value is "sy" is never considered.
     */
    public static String getNewsTagMaxUpdateTime() {
        Date maxParsedDate = DateUtils.parseDate("1700-01-01 00:00:00", DateUtils.DATE_TIME_FORMAT);
        List<NewsTag> tags = getNewsTags();
        for (NewsTag tag : tags) {
            maxParsedDate = findLater(maxParsedDate, tag.getUpdateTime());
        }
        String res = DateUtils.formatDate(maxParsedDate, DateUtils.DATE_TIME_FORMAT);
        return res;
    }

    /**
     * Keeps maxDate when dateStr is empty, does not parse, or is not after it. For example, an
     * older maxDate with a later parsed dateStr returns the parsed date.
     */
    private static Date findLater(Date maxDate, String dateStr) {
        Date maxParsedDate = maxDate;
        if (TextUtils.isEmpty(dateStr)) {
            return maxParsedDate;
        }
        Date current = DateUtils.parseDate(dateStr, DateUtils.DATE_TIME_FORMAT);
        if (current != null && !TextUtils.isEmpty(current.toString()) && current.after(maxParsedDate)) {
            return current;
        } else {
            return maxParsedDate;
        }
    }

    /**
     * The summary is cut to 31 characters plus "…" only when it is longer than 32. A 40-character
     * summary becomes 32 characters, while one of exactly 32 is kept. The url gets device
     * parameters appended by NewsNetManager.
     */
    public static CommonWebviewManager.ShareableObj genShareableObj(Map<String, Object> news) {
        String desc = ToastUtils.toTrimmedString(news.get("summary"));
        String newDesc = desc.length() > 32 ? new StringBuilder(desc.substring(0, 31)).append("…").toString() : desc;
        return new CommonWebviewManager.ShareableObj((String) news.get("id"), (String) news.get("title"), NewsNetManager.appendFromDeviceParams((String) news.get("url")), (String) news.get("iconUrl"), newDesc, (String) news.get("tags"));
    }
}
