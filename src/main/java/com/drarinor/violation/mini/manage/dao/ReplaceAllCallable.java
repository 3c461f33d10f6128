/*
 * Transaction body for BaseDao.replaceAll, used by CarLimitDao.saveAll, that swaps a table's
 * contents for a new list.
 */
package com.drarinor.violation.mini.manage.dao;

import java.util.List;
import java.util.concurrent.Callable;

class ReplaceAllCallable implements Callable<Object> {
    final BaseDao dao;
    private final Class clazz;
    private final List entities;

    ReplaceAllCallable(BaseDao dao, Class clazz, List entities) {
        this.dao = dao;
        this.clazz = clazz;
        this.entities = entities;
    }

    @Override
    public Object call() throws Exception {
        return replaceAllRows();
    }

    public Boolean replaceAllRows() throws Exception {
        // Deletes run before inserts inside one transaction, so an exception from any insert rolls
        // back the deletes as well and the old rows remain.
        for(Object data : dao.queryAll(clazz)){
            dao.delete2(data);
        }

        for (Object entity : entities) {
            dao.create2(entity);
        }
        return true;
    }
}
