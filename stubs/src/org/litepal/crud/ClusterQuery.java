/*
 * Part of the small stand-in for LitePal 1.x, which no registry serves: the query that
 * DataSupport.where(...) starts.
 */
package org.litepal.crud;

import java.util.List;

/**
 * A where clause with its values, an optional order, run by find.
 */
public class ClusterQuery {

    private final String[] mConditions;
    private String mOrderBy;

    ClusterQuery(String[] conditions) {
        mConditions = conditions;
    }

    /**
     * An ORDER BY clause, such as "update_time desc".
     */
    public ClusterQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, mConditions, mOrderBy);
    }
}
