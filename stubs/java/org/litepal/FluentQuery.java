// Stand-in for LitePal (org.litepal.FluentQuery), which no registry here serves. Own code written
// from the app's callers: a condition built by LitePal.where, run against one entity class.
package org.litepal;

import java.util.List;

public class FluentQuery {
    private final String where;
    private final String[] args;

    FluentQuery(String where, String[] args) {
        this.where = where;
        this.args = args;
    }

    /** The stored objects of the class that meet the condition, in the order they were saved. */
    public <T> List<T> find(Class<T> modelClass) {
        return LitePalStore.find(modelClass, where, args);
    }
}
