// Stand-in for LitePal (org.litepal.crud.LitePalSupport), which no registry here serves. Own code
// written from the app's callers: the base of stored entities; save() inserts the object (or
// updates its row once saved), delete() removes the row of a saved object. An object that was
// never saved (or was deleted) has no row, so its delete() removes nothing and returns 0.
package org.litepal.crud;

import android.util.Log;

import org.litepal.LitePalStore;

public class LitePalSupport {
    /** Row id once saved or loaded, else 0. Transient: not a stored field, not in JSON. */
    private transient long baseObjId;

    /** Stores the object; false when the database refuses it. */
    public boolean save() {
        try {
            baseObjId = LitePalStore.save(this, baseObjId);
            return true;
        } catch (RuntimeException e) {
            Log.e("LitePal", "save failed: " + getClass().getName(), e);
            return false;
        }
    }

    /** Removes this object's row; returns how many rows were removed (0 when never saved). */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = LitePalStore.delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }

    /** Used by the store when it loads a row into an object. */
    public void assignBaseObjId(long id) {
        baseObjId = id;
    }
}
