/*
 * Opens the app's single SQLite database through ORMLite and decides how its tables are built. A
 * fresh install creates every table. A version change splits the tables into two groups. Cached
 * and reference tables are dropped and recreated empty. Five user tables (Message, Car, Violation,
 * ViolationResult, User) are read through their managers, rebuilt and then refilled. One lazily
 * created instance serves the app, and it caches one DAO per entity class so repeated lookups skip
 * ORMLite's DAO creation.
 */
package com.drarinor.violation.mini.manage.dao2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.drarinor.violation.mini.manage.MainApplication;
import com.drarinor.violation.mini.manage.model.AppBaseSetting;
import com.drarinor.violation.mini.manage.model.AppSettingModel;
import com.drarinor.violation.mini.manage.model.CarBrand;
import com.drarinor.violation.mini.manage.model.CarModel;
import com.drarinor.violation.mini.manage.model.CertificatePo;
import com.drarinor.violation.mini.manage.model.GetHotPointResult;
import com.drarinor.violation.mini.manage.model.HomePageAd;
import com.drarinor.violation.mini.manage.model.HomePageService;
import com.drarinor.violation.mini.manage.model.JiashizhengScore;
import com.drarinor.violation.mini.manage.model.News;
import com.drarinor.violation.mini.manage.model.NewsState;
import com.drarinor.violation.mini.manage.model.NewsTag;
import com.drarinor.violation.mini.manage.model.Province;
import com.drarinor.violation.mini.manage.model.User;
import com.drarinor.violation.mini.manage.model.ViolationResult;
import com.drarinor.violation.mini.manage.model.entity.Car;
import com.drarinor.violation.mini.manage.model.entity.CarLimit;
import com.drarinor.violation.mini.manage.model.entity.City;
import com.drarinor.violation.mini.manage.model.entity.Coupon;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZheng;
import com.drarinor.violation.mini.manage.model.entity.JiaShiZhengCar;
import com.drarinor.violation.mini.manage.model.entity.Message;
import com.drarinor.violation.mini.manage.model.entity.Order;
import com.drarinor.violation.mini.manage.model.entity.OrderCar;
import com.drarinor.violation.mini.manage.model.entity.OrderJiaShiZheng;
import com.drarinor.violation.mini.manage.model.entity.OrderViolation;
import com.drarinor.violation.mini.manage.model.entity.Violation;
import com.drarinor.violation.mini.manage.model.manager.CarManager;
import com.drarinor.violation.mini.manage.model.manager.MessageManager;
import com.drarinor.violation.mini.manage.model.manager.ProvinceManager;
import com.drarinor.violation.mini.manage.model.manager.UserManager;
import com.drarinor.violation.mini.manage.model.manager.ViolationManager;
import com.drarinor.violation.mini.manage.model.manager.ViolationResultManager;
import com.drarinor.violation.mini.manage.util.LogUtil;
import com.drarinor.violation.mini.manage.widget.draggrid.ChannelItem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ViolationDbHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = ViolationDbHelper.class.getSimpleName();

    public static final String DATABASE_NAME = "orm_violation_query.db";
    /**
     * Raising this number makes SQLite call onUpgrade on existing databases, which runs the
     * rebuild below.
     */
    public static final int DATABASE_VERSION = 34;
    /**
     * Set to true only after createTables or reInsertData has created the tables, and never set
     * back to false in this class.
     */
    public static boolean tablesCreated = false;

    /**
     * Takes its Context from MainApplication, so it must not run before the application object is
     * constructed.
     */
    public ViolationDbHelper() {
        super(MainApplication.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    public ViolationDbHelper(Context context, String databaseName,
            SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
                LogUtil.info(TAG,"onCreate ormlite database");
         // Any exception is logged and swallowed, so a failure leaves only the tables made before
         // it, and tablesCreated stays false.
         try {
             createTables(connectionSource);

         } catch(Exception e) {
             LogUtil.error(TAG,"onCreate ormlite database error:"+e.getMessage());
         }
    }
    
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
                LogUtil.info(TAG,"onUpgrade ormlite database");
        try {
            dropTables(connectionSource);
            createUpgradeTables(connectionSource);
            // Rebuild user tables and restore their rows
            reInsertData(connectionSource);

        } catch(Exception e) {
            LogUtil.error(TAG,"onUpgrade ormlite database error:"+e.getMessage());
        }
    }
    
    /**
     * Creates all 28 entity tables, including the five user tables that the upgrade path handles
     * on its own.
     */
    public void createTables(ConnectionSource connectionSource) throws SQLException {
        LogUtil.info(TAG,"createTables");
        TableUtils.createTable(connectionSource, City.class);
        TableUtils.createTable(connectionSource, Province.class);
        TableUtils.createTable(connectionSource, GetHotPointResult.class);
        TableUtils.createTable(connectionSource, AppSettingModel.class);
        TableUtils.createTable(connectionSource, Coupon.class);
        TableUtils.createTable(connectionSource, Violation.class);
        TableUtils.createTable(connectionSource, ViolationResult.class);
        TableUtils.createTable(connectionSource, CertificatePo.class);
        TableUtils.createTable(connectionSource, CarLimit.class);
        TableUtils.createTable(connectionSource, User.class);
        TableUtils.createTable(connectionSource, Car.class);
        TableUtils.createTable(connectionSource, Message.class);
        TableUtils.createTable(connectionSource, JiashizhengScore.class);
        TableUtils.createTable(connectionSource, ChannelItem.class);
        TableUtils.createTable(connectionSource, CarBrand.class);
        TableUtils.createTable(connectionSource, CarModel.class);
        TableUtils.createTable(connectionSource, HomePageAd.class);
        TableUtils.createTable(connectionSource, HomePageService.class);
        TableUtils.createTable(connectionSource, News.class);
        TableUtils.createTable(connectionSource, NewsTag.class);
        TableUtils.createTable(connectionSource, NewsState.class);
        TableUtils.createTable(connectionSource, JiaShiZheng.class);
        TableUtils.createTable(connectionSource, Order.class);
        TableUtils.createTable(connectionSource, OrderCar.class);
        TableUtils.createTable(connectionSource, OrderViolation.class);
        TableUtils.createTable(connectionSource, OrderJiaShiZheng.class);
        TableUtils.createTable(connectionSource, AppBaseSetting.class);
        TableUtils.createTable(connectionSource, JiaShiZhengCar.class);
        tablesCreated = true;
    }

    /**
     * Creates the same list as createTables minus Car, Message, Violation, ViolationResult and
     * User, which makes 23 tables. Those five are recreated by reInsertData instead.
     */
    public void createUpgradeTables(ConnectionSource connectionSource) throws SQLException {
        LogUtil.info(TAG,"createTablesUpgrade");
        TableUtils.createTable(connectionSource, City.class);
        TableUtils.createTable(connectionSource, Province.class);
        TableUtils.createTable(connectionSource, GetHotPointResult.class);
        TableUtils.createTable(connectionSource, AppSettingModel.class);
        TableUtils.createTable(connectionSource, Coupon.class);
        TableUtils.createTable(connectionSource, CertificatePo.class);
        TableUtils.createTable(connectionSource, CarLimit.class);
        TableUtils.createTable(connectionSource, JiashizhengScore.class);
        TableUtils.createTable(connectionSource, ChannelItem.class);
        TableUtils.createTable(connectionSource, CarBrand.class);
        TableUtils.createTable(connectionSource, CarModel.class);
        TableUtils.createTable(connectionSource, HomePageAd.class);
        TableUtils.createTable(connectionSource, HomePageService.class);
        TableUtils.createTable(connectionSource, News.class);
        TableUtils.createTable(connectionSource, NewsTag.class);
        TableUtils.createTable(connectionSource, NewsState.class);
        TableUtils.createTable(connectionSource, JiaShiZheng.class);
        TableUtils.createTable(connectionSource, Order.class);
        TableUtils.createTable(connectionSource, OrderCar.class);
        TableUtils.createTable(connectionSource, OrderViolation.class);
        TableUtils.createTable(connectionSource, OrderJiaShiZheng.class);
        TableUtils.createTable(connectionSource, AppBaseSetting.class);
        TableUtils.createTable(connectionSource, JiaShiZhengCar.class);
    }

    /**
     * Drops exactly the 23 tables that createUpgradeTables recreates. The true flag tells ORMLite
     * to ignore errors, such as a table that does not exist.
     */
    public void dropTables(ConnectionSource connectionSource) throws SQLException {
        LogUtil.info(TAG,"DropTables");
        TableUtils.dropTable(connectionSource, Province.class, true);
        // ProvinceManager is notified right after the Province table is dropped, before any table
        // is recreated.
        ProvinceManager.resetOnTableDroped();
        TableUtils.dropTable(connectionSource, City.class, true);
        TableUtils.dropTable(connectionSource, GetHotPointResult.class, true);
        TableUtils.dropTable(connectionSource, AppSettingModel.class, true);
        TableUtils.dropTable(connectionSource, Coupon.class, true);
        TableUtils.dropTable(connectionSource, CertificatePo.class, true);
        TableUtils.dropTable(connectionSource, CarLimit.class, true);
        TableUtils.dropTable(connectionSource, JiashizhengScore.class, true);
        TableUtils.dropTable(connectionSource, ChannelItem.class, true);
        TableUtils.dropTable(connectionSource, CarBrand.class, true);
        TableUtils.dropTable(connectionSource, CarModel.class, true);
        TableUtils.dropTable(connectionSource, HomePageAd.class, true);
        TableUtils.dropTable(connectionSource, HomePageService.class, true);
        TableUtils.dropTable(connectionSource, News.class, true);
        TableUtils.dropTable(connectionSource, NewsTag.class, true);
        TableUtils.dropTable(connectionSource, NewsState.class, true);
        TableUtils.dropTable(connectionSource, JiaShiZheng.class, true);
        TableUtils.dropTable(connectionSource, Order.class, true);
        TableUtils.dropTable(connectionSource, OrderCar.class, true);
        TableUtils.dropTable(connectionSource, OrderViolation.class, true);
        TableUtils.dropTable(connectionSource, OrderJiaShiZheng.class, true);
        TableUtils.dropTable(connectionSource, AppBaseSetting.class, true);
        TableUtils.dropTable(connectionSource, JiaShiZhengCar.class, true);
    }

    /**
     * Reads the saved rows while the old tables still exist, then drops the five user tables and
     * recreates them with the current schema, and finally writes the rows back. Messages are
     * restored without checking the result. If any of the other four writes returns false, those
     * four tables are dropped and recreated empty, while the restored messages stay.
     */
    public void reInsertData(ConnectionSource connectionSource) throws SQLException {
        LogUtil.info(TAG,"reInsertData");
        // These reads must come before the drops below, because after the drops the old rows exist
        // only in these in-memory objects.
        List<Car> cars = CarManager.getCars();
        List<Message> messages = MessageManager.getMessages();
        List<Violation> violations = ViolationManager.getViolations();
        List<ViolationResult> violationResults = ViolationResultManager.getViolationListResults();
        User user = UserManager.getUser();

        TableUtils.dropTable(connectionSource, Message.class, true);
        TableUtils.dropTable(connectionSource, Car.class, true);
        TableUtils.dropTable(connectionSource, Violation.class, true);
        TableUtils.dropTable(connectionSource, ViolationResult.class, true);
        TableUtils.dropTable(connectionSource, User.class, true);

        TableUtils.createTable(connectionSource, Message.class);
        TableUtils.createTable(connectionSource, Car.class);
        TableUtils.createTable(connectionSource, Violation.class);
        TableUtils.createTable(connectionSource, ViolationResult.class);
        TableUtils.createTable(connectionSource, User.class);
        tablesCreated = true;

        // The order is Message first, then Car, Violation, ViolationResult and User. Only the last
        // four results decide whether the tables are emptied.
        MessageManager.addMessages(messages);

        boolean carAdd = CarManager.resetCars(cars);
        boolean violationAdd = ViolationManager.addViolations(violations);
        boolean violationResultAdd = ViolationResultManager.addViolationListResults(violationResults);
        boolean userSave = UserManager.saveUser(user);

        // For example, if cars, violations and the user save but violation results return false,
        // all four of Car, Violation, ViolationResult and User end up empty, not just
        // ViolationResult.
        if (!carAdd || !violationAdd || !violationResultAdd || !userSave) {
            TableUtils.dropTable(connectionSource, Car.class, true);
            TableUtils.dropTable(connectionSource, Violation.class, true);
            TableUtils.dropTable(connectionSource, ViolationResult.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);

            TableUtils.createTable(connectionSource, Car.class);
            TableUtils.createTable(connectionSource, Violation.class);
            TableUtils.createTable(connectionSource, ViolationResult.class);
            TableUtils.createTable(connectionSource, User.class);
        }
    }

    /**
     * The shared helper is created on the first getInstance call.
     */
    private static ViolationDbHelper instance = null;

    /**
     * Checks for null both outside and inside the class lock, so concurrent first calls construct
     * only one helper.
     */
    public static  ViolationDbHelper getInstance() {
        if (instance == null) {
            synchronized (ViolationDbHelper.class) {
                if (instance == null) {
                    instance = new ViolationDbHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Maps an entity's simple class name to its DAO. getDao fills the map while holding its lock.
     */
    private Map<String, Dao> daoCache = new HashMap<String, Dao>();

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String daoClassName = clazz.getSimpleName();

        // DAOs are cached by entity class simple name
        if (daoCache.containsKey(daoClassName)) {
            dao = daoCache.get(daoClassName);
        }
        if (null == dao) {
            dao = super.getDao(clazz);
            daoCache.put(daoClassName, dao);
        }
        return dao;
    }

    @Override
    public void close() {
        super.close();
        if (daoCache != null) {
            for (Iterator<String> iterator = daoCache.keySet().iterator(); iterator.hasNext();) {
                String key = iterator.next();
                Dao dao = daoCache.get(key);
            }

        }
    }
}
