package com.obreria.wuji.fresh;

import java.util.List;

/**
 * Base for queries that return rows of type T through the given helper. The setters return this so
 * calls can be chained.
 */
public abstract class FreshQuery<T> {
    /**
     * FreshQuery condition: the WHERE clause, then the ORDER BY column and its direction.
     */
    protected String condition;
    protected String orderColumn;
    protected String direction;

    /**
     * pageSize and skip start at 0, and this class has no setter for them.
     */
    protected int skip;
    protected int pageSize;

    public FreshQuery setOrderBy(String orderBy) {
        this.orderColumn = orderBy;
        return this;
    }

    public FreshQuery setDirection(String direction) {
        this.direction = direction;
        return this;
    }

    protected abstract List<T> queryAll(FreshDatabaseHelper helper);

    protected abstract T queryOne(FreshDatabaseHelper helper);

    protected abstract List<T> queryAllBy(String where, FreshDatabaseHelper helper);

    protected abstract T queryOneBy(String where, FreshDatabaseHelper helper);

    public FreshQuery setWhere(String where) {
        this.condition = where;
        return this;
    }
}
