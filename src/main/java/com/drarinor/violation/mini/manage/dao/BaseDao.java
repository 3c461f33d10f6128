/*
 * Generic ORMLite layer shared by the app's DAO singletons: each method fetches the ORMLite Dao
 * for an entity class from one static ViolationDbHelper and forwards a single call to it. Most
 * methods are synchronized on the DAO instance, so calls through one singleton run one at a time,
 * while different DAOs hold separate locks. The bulk operations wrap a row-by-row Callable in
 * executeInTransaction, so a clear, replace or insert either completes or is rolled back as a
 * whole.
 */
package com.drarinor.violation.mini.manage.dao;

import com.drarinor.violation.mini.manage.dao2.ViolationDbHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public abstract class BaseDao<T> {

    /**
     * Fetched once when BaseDao is loaded and shared by every subclass.
     */
    private static final ViolationDbHelper databaseHelper = ViolationDbHelper.getInstance();

    /**
     * Java locks are reentrant, so the callables can call this DAO's synchronized methods while
     * this lock is held.
     */
    public synchronized <ReturnType> ReturnType executeInTransaction(Callable<ReturnType> callable) throws SQLException {
        return TransactionManager.callInTransaction(databaseHelper.getConnectionSource(), callable);
    }

    public synchronized int create2(T data) throws SQLException {
        // Methods that take an entity look up the Dao from its runtime class; the others use the
        // class argument, which has to be the mapped entity class.
        return databaseHelper.getDao(data.getClass()).create(data);
    }

    public synchronized Dao.CreateOrUpdateStatus createOrUpdate2(T data) throws SQLException {
        return databaseHelper.getDao(data.getClass()).createOrUpdate(data);
    }

    public synchronized T createIfNotExists2(T data) throws SQLException {
        // createIfNotExists returns the stored row when the id already exists, and otherwise the
        // row it just inserted.
        return (T) databaseHelper.getDao(data.getClass()).createIfNotExists(data);
    }

    public synchronized int delete2(T t) throws SQLException {
        return databaseHelper.getDao(t.getClass()).delete(t);
    }

    public synchronized int deleteAll(Collection<T> collection, Class<T> _class) throws SQLException {
        return databaseHelper.getDao(_class).delete(collection);
    }

    public synchronized <ID> int deleteById2(ID id, Class<T> _class) throws SQLException {
        return databaseHelper.getDao(_class).deleteById(id);
    }

    public synchronized int update2(T data) throws SQLException {
        return databaseHelper.getDao(data.getClass()).update(data);
    }

    public synchronized List<T> query2(PreparedQuery<T> preparedQuery, Class<T> _class) throws SQLException {
        return databaseHelper.getDao(_class).query(preparedQuery);
    }

    public synchronized <ID> QueryBuilder<T, ID> queryBuilder2(Class<T> _class) throws SQLException {
        return databaseHelper.getDao(_class).queryBuilder();
    }

    public synchronized <ID> T queryById(ID id, Class<T> _class) throws SQLException {
        // Returns null when no row has this id.
        return (T) databaseHelper.getDao(_class).queryForId(id);
    }

    public synchronized List<T> queryByFieldValues(Map<String, Object> itemMap, Class<T> _class) throws SQLException {
        return databaseHelper.getDao(_class).queryForFieldValues(itemMap);
    }

    public synchronized List<T> queryAll(Class<T> _class) throws SQLException {
        return databaseHelper.getDao(_class).queryForAll();
    }

    /**
     * Not synchronized itself, since executeInTransaction takes the lock.
     */
    public void clearTable(Class<T> _class) throws SQLException {
        executeInTransaction(new ClearTableCallable(this, _class));
    }

    public void replaceAll(Class<T> _class, List<T> entities) throws SQLException {
        executeInTransaction(new ReplaceAllCallable(this, _class, entities));
    }

    public void createAll(List<T> entities) throws SQLException {
        executeInTransaction(new InsertAllCallable(this, entities));
    }

    public synchronized int recreateTable(Class c) throws SQLException {
        // Dropping with ignoreErrors set lets a missing table pass; the value returned comes from
        // createTable.
        TableUtils.dropTable(databaseHelper.getConnectionSource(), c, true);
        return TableUtils.createTable(databaseHelper.getConnectionSource(), c);
    }

    public synchronized <ID> boolean existsById(ID id, Class<T> _class) throws SQLException {
        return databaseHelper.getDao(_class).idExists(id);
    }

    public synchronized long count(Class<T> _class) throws SQLException {
        return databaseHelper.getDao(_class).countOf();
    }
}
