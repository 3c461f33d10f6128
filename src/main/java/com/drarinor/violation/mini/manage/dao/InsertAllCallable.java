/*
 * Transaction body for BaseDao.createAll that inserts each entity in list order.
 */
package com.drarinor.violation.mini.manage.dao;

import java.util.List;
import java.util.concurrent.Callable;

class InsertAllCallable implements Callable<Object> {
    final BaseDao dao;
    private final List entities;

    InsertAllCallable(BaseDao dao, List entities) {
        this.dao = dao;
        this.entities = entities;
    }

    @Override
    public Object call() throws Exception {
        return insertAll();
    }

    public Boolean insertAll() throws Exception {
        // A null list inserts nothing and still returns true; create2 picks the Dao from each
        // entity's own class.
        if(entities != null){
            for (Object entity : entities) {
                dao.create2(entity);
            }
        }
        return true;
    }
}
