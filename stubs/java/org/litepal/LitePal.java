// Stand-in for LitePal (org.litepal.LitePal), which no registry here serves. Own code written from
// the app's callers: the static queries over the SQLite store kept by LitePalStore.
package org.litepal;

import java.util.Arrays;
import java.util.List;

public final class LitePal {
    private LitePal() {
    }

    /**
     * conditions[0] is the SQL condition over the entity's field names with ? for each value, the
     * rest are the values, e.g. where("batchId=?", id).
     */
    public static FluentQuery where(String... conditions) {
        String clause = conditions == null || conditions.length == 0 ? null : conditions[0];
        String[] args = conditions == null || conditions.length <= 1 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
        return new FluentQuery(clause, args);
    }

    /** Every stored object of the class, in the order they were first saved. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return LitePalStore.find(modelClass, null, null);
    }
}
