// Part of the stand-in for LitePal (org.litepal), which no registry here serves. Own code written
// from the app's callers: a small object store on SQLite. Each class that extends LitePalSupport
// gets a table named after the class (lower case) with an "id" key and one column per instance
// field of a plain type (String, the integer types, boolean, float, double); other fields are not
// stored. Queries take their values as SQL parameters.
package org.litepal;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class LitePalStore {
    private static final String DB_NAME = "litepal.db";
    private static final String ID = "id";

    private static SQLiteDatabase sDb;
    private static final Set<Class<?>> sTables = new HashSet<>();

    private LitePalStore() {
    }

    /** Inserts the object, or updates its row when it was saved before; returns its row id. */
    public static synchronized long save(LitePalSupport object, long id) {
        Class<?> type = object.getClass();
        SQLiteDatabase db = tableFor(type);
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(type)) {
                put(values, field.getName(), field.get(object));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (id > 0 && db.update(table(type), values, ID + " = ?", new String[]{String.valueOf(id)}) > 0) {
            return id;
        }
        return db.insertOrThrow(table(type), null, values);
    }

    /** Deletes the row with the given id; returns how many rows went. */
    public static synchronized int delete(Class<?> type, long id) {
        return tableFor(type).delete(table(type), ID + " = ?", new String[]{String.valueOf(id)});
    }

    /** The rows matching where (null for all) with its ? filled from args, in id order. */
    public static synchronized <T> List<T> find(Class<T> type, String where, String[] args) {
        SQLiteDatabase db = tableFor(type);
        List<Field> fields = columns(type);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(table(type), null, where, args, null, null, ID);
        try {
            int idIndex = cursor.getColumnIndexOrThrow(ID);
            while (cursor.moveToNext()) {
                T object = newInstance(type);
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0) {
                        field.set(object, read(cursor, index, field.getType()));
                    }
                }
                ((LitePalSupport) object).assignBaseObjId(cursor.getLong(idIndex));
                result.add(object);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private static String table(Class<?> type) {
        return type.getSimpleName().toLowerCase(Locale.US);
    }

    private static SQLiteDatabase tableFor(Class<?> type) {
        if (sDb == null) {
            sDb = application().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        if (sTables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table(type))
                    .append("\" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
            }
            sDb.execSQL(sql.append(')').toString());
        }
        return sDb;
    }

    private static Application application() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Application app = (Application) activityThread.getMethod("currentApplication").invoke(null);
            if (app != null) {
                return app;
            }
        } catch (Exception e) {
            throw new IllegalStateException("LitePal: no running Application", e);
        }
        throw new IllegalStateException("LitePal: no running Application");
    }

    /** The stored fields: instance fields of plain types, from the class up to LitePalSupport. */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || sqlType(field.getType()) == null || ID.equalsIgnoreCase(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Boolean) {
            values.put(key, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else {
            values.put(key, ((Number) value).longValue());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> t) {
        boolean isNull = cursor.isNull(index);
        if (t == String.class) {
            return isNull ? null : cursor.getString(index);
        }
        if (isNull && !t.isPrimitive()) {
            return null;
        }
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        }
        if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        }
        if (t == short.class || t == Short.class) {
            return cursor.getShort(index);
        }
        if (t == byte.class || t == Byte.class) {
            return (byte) cursor.getInt(index);
        }
        if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }

    /**
     * Makes an object to fill from a row. The stored classes may have only constructors with
     * arguments; those get zero / false / null, and the fields are set afterwards.
     */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> type) {
        Constructor<?>[] constructors = type.getDeclaredConstructors();
        java.util.Arrays.sort(constructors, new java.util.Comparator<Constructor<?>>() {
            @Override
            public int compare(Constructor<?> a, Constructor<?> b) {
                return a.getParameterTypes().length - b.getParameterTypes().length;
            }
        });
        Exception last = null;
        for (Constructor<?> constructor : constructors) {
            Class<?>[] params = constructor.getParameterTypes();
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                args[i] = defaultValue(params[i]);
            }
            try {
                constructor.setAccessible(true);
                return (T) constructor.newInstance(args);
            } catch (Exception e) {
                last = e;
            }
        }
        throw new IllegalStateException("LitePal: cannot create " + type.getName(), last);
    }

    private static Object defaultValue(Class<?> t) {
        if (!t.isPrimitive()) {
            return null;
        }
        if (t == boolean.class) {
            return false;
        }
        if (t == char.class) {
            return '\0';
        }
        if (t == long.class) {
            return 0L;
        }
        if (t == float.class) {
            return 0f;
        }
        if (t == double.class) {
            return 0d;
        }
        if (t == byte.class) {
            return (byte) 0;
        }
        if (t == short.class) {
            return (short) 0;
        }
        return 0;
    }
}
