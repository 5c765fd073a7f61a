/*
 * Stand-in for Realm: io.realm.Realm. The served Realm needs an Android-only native library, so it
 * can't run on this JVM. This one keeps the rows in memory, one store per configuration name for
 * the whole process, one table per row class, one row per @PrimaryKey value (found by
 * reflection), in insertion order; an update keeps the row's place. Writes must happen inside
 * beginTransaction/commitTransaction, which take the store's write lock; cancelTransaction drops
 * the changes. Rows are copied field by field on the way in and on the way out, so callers never
 * share an object with the store.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> stores = new HashMap<>();
    private static final Map<Class<?>, List<Field>> fieldsByClass = new ConcurrentHashMap<>();

    private final Store store;
    private volatile boolean closed = false;

    private Realm(Store store) {
        this.store = store;
    }

    //region static
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = (context.getApplicationContext() != null) ? context.getApplicationContext() : context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
        Store store = stores.get(defaultConfiguration.realmFileName);
        if (store == null) {
            store = new Store();
            stores.put(defaultConfiguration.realmFileName, store);
        }
        // Each call gives a new instance with its own closed flag; Realm hands back one
        // reference-counted instance per thread, closed only once every getDefaultInstance has
        // been matched by close.
        return new Realm(store);
    }
    //endregion

    //region transactions
    public void beginTransaction() {
        checkIfValid();
        if (store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        synchronized (store) {
            Map<Class<?>, LinkedHashMap<Object, RealmModel>> copy = new HashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmModel>> entry : store.tables.entrySet()) {
                copy.put(entry.getKey(), new LinkedHashMap<>(entry.getValue()));
            }
            store.pending = copy;
        }
    }

    public void commitTransaction() {
        checkIfInTransaction();
        synchronized (store) {
            store.tables = store.pending;
            store.pending = null;
        }
        store.writeLock.unlock();
    }

    public void cancelTransaction() {
        checkIfInTransaction();
        synchronized (store) {
            store.pending = null;
        }
        store.writeLock.unlock();
    }

    //endregion

    //region writes
    public void insertOrUpdate(RealmModel object) {
        checkIfInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        RealmModel row = copyRow(object);
        synchronized (store) {
            LinkedHashMap<Object, RealmModel> table = store.pending.get(row.getClass());
            if (table == null) {
                table = new LinkedHashMap<>();
                store.pending.put(row.getClass(), table);
            }
            table.put(primaryKeyOf(row), row);
        }
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkIfInTransaction();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        for (RealmModel object : objects) {
            insertOrUpdate(object);
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkIfInTransaction();
        synchronized (store) {
            store.pending.remove(clazz);
        }
    }
    //endregion

    //region reads
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz, null);
    }
    //endregion

    public boolean isClosed() {
        return closed;
    }

    /**
     * A write transaction still open on this thread is cancelled.
     */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (store.writeLock.isHeldByCurrentThread()) {
            cancelTransaction();
        }
        closed = true;
    }

    //region package: used by RealmQuery and RealmResults
    /**
     * Copies of the rows of one class as this thread sees them: inside its own write transaction
     * the uncommitted rows, otherwise the committed ones.
     */
    <E extends RealmModel> List<E> readRows(Class<E> clazz) {
        checkIfValid();
        List<E> rows = new ArrayList<>();
        synchronized (store) {
            Map<Class<?>, LinkedHashMap<Object, RealmModel>> tables =
                    (store.pending != null && store.writeLock.isHeldByCurrentThread()) ? store.pending : store.tables;
            LinkedHashMap<Object, RealmModel> table = tables.get(clazz);
            if (table != null) {
                for (RealmModel row : table.values()) {
                    rows.add(clazz.cast(copyRow(row)));
                }
            }
        }
        return rows;
    }

    void deleteRows(Class<? extends RealmModel> clazz, Collection<? extends RealmModel> rows) {
        checkIfInTransaction();
        synchronized (store) {
            LinkedHashMap<Object, RealmModel> table = store.pending.get(clazz);
            if (table == null) {
                return;
            }
            for (RealmModel row : rows) {
                table.remove(primaryKeyOf(row));
            }
        }
    }

    static Object fieldValue(RealmModel row, String fieldName) {
        for (Field field : fieldsOf(row.getClass())) {
            if (field.getName().equals(fieldName)) {
                try {
                    return field.get(row);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + row.getClass().getSimpleName() + "'.");
    }

    static boolean hasField(Class<?> clazz, String fieldName) {
        for (Field field : fieldsOf(clazz)) {
            if (field.getName().equals(fieldName)) {
                return true;
            }
        }
        return false;
    }
    //endregion

    //region private
    private void checkIfValid() {
        // Only the closed flag is checked here; Realm also throws IllegalStateException when an
        // instance is used from a thread other than the one that opened it.
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkIfInTransaction() {
        checkIfValid();
        if (!store.writeLock.isHeldByCurrentThread() || store.pending == null) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /**
     * The value of the @PrimaryKey field; a class without one gets a fresh key per row, so every
     * insert adds a row.
     */
    private static Object primaryKeyOf(RealmModel row) {
        try {
            for (Field field : fieldsOf(row.getClass())) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field.get(row);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return new Object();
    }

    private static RealmModel copyRow(RealmModel source) {
        try {
            Constructor<? extends RealmModel> constructor = source.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            RealmModel copy = constructor.newInstance();
            for (Field field : fieldsOf(source.getClass())) {
                Object value = field.get(source);
                if (value == null && field.isAnnotationPresent(Required.class)) {
                    throw new IllegalArgumentException("Field '" + field.getName() + "' of '" + source.getClass().getSimpleName() + "' is @Required but null.");
                }
                field.set(copy, value);
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + source.getClass().getName() + ": it needs a no-argument constructor.", e);
        }
    }

    /**
     * The instance fields of the class and its superclasses below RealmObject.
     */
    private static List<Field> fieldsOf(Class<?> clazz) {
        List<Field> fields = fieldsByClass.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            fieldsByClass.put(clazz, fields);
        }
        return fields;
    }

    /**
     * One store per configuration name: the committed tables, and the copy a write transaction
     * works on until it is committed or cancelled.
     */
    private static final class Store {
        final ReentrantLock writeLock = new ReentrantLock();
        Map<Class<?>, LinkedHashMap<Object, RealmModel>> tables = new HashMap<>();
        Map<Class<?>, LinkedHashMap<Object, RealmModel>> pending = null;
    }
    //endregion
}
