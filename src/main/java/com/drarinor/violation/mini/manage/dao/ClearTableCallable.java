/*
 * Transaction body for BaseDao.clearTable that removes every row of one entity class.
 */
package com.drarinor.violation.mini.manage.dao;

import java.util.concurrent.Callable;

class ClearTableCallable implements Callable<Object> {
    final BaseDao dao;
    private final Class clazz;

    ClearTableCallable(BaseDao dao, Class clazz) {
        this.dao = dao;
        this.clazz = clazz;
    }

    @Override
    public Object call() throws Exception {
        return clearAll();
    }

    public Boolean clearAll() throws Exception {
        // Rows are loaded and deleted one at a time, so the cost grows with table size; an empty
        // table returns true at once.
        for(Object data : dao.queryAll(clazz)){
            dao.delete2(data);
        }
        return true;
    }
}
