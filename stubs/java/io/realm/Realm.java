// Stand-in for Realm's in-memory mode: one process-wide store of objects, kept by class and
// primary key, shared by every Realm instance and thread.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A handle on the process-wide in-memory store. Writes happen inside a write transaction, which is
 * serialized across threads by one global lock; reads need no transaction and see a snapshot.
 * Rows of a class keep insertion order; a row replaced by copyToRealmOrUpdate keeps its place.
 */
public final class Realm implements Closeable {

    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();

    /** Class -> (primary key -> stored object), guarded by its own monitor. */
    private static final Map<Class<?>, LinkedHashMap<Object, RealmModel>> STORE =
            new HashMap<Class<?>, LinkedHashMap<Object, RealmModel>>();

    private Realm() {
    }

    /** Returns a handle on the shared store. */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /** Starts a write transaction, waiting while another thread holds one. */
    public void beginTransaction() {
        if (WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        WRITE_LOCK.lock();
    }

    /** Ends the calling thread's write transaction. */
    public void commitTransaction() {
        if (!WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("Not in a write transaction.");
        }
        WRITE_LOCK.unlock();
    }

    /** Stores the object itself, replacing any row of its class with an equal primary key. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkInTransaction();
        Object key = readField(primaryKeyField(object.getClass()), object);
        synchronized (STORE) {
            LinkedHashMap<Object, RealmModel> rows = STORE.get(object.getClass());
            if (rows == null) {
                rows = new LinkedHashMap<Object, RealmModel>();
                STORE.put(object.getClass(), rows);
            }
            rows.put(key, object);
        }
        return object;
    }

    /** Starts a query over the stored rows of the given class. */
    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(clazz);
    }

    /** Removes every row of every class. */
    public void deleteAll() {
        checkInTransaction();
        synchronized (STORE) {
            STORE.clear();
        }
    }

    /** Does nothing: the data lives on for the process. */
    @Override
    public void close() {
    }

    /** Returns a snapshot of the rows of the class, in insertion order. */
    static <E extends RealmModel> List<E> rows(Class<E> clazz) {
        synchronized (STORE) {
            LinkedHashMap<Object, RealmModel> rows = STORE.get(clazz);
            List<E> copy = new ArrayList<E>();
            if (rows != null) {
                for (RealmModel row : rows.values()) {
                    copy.add(clazz.cast(row));
                }
            }
            return copy;
        }
    }

    /** Removes the row holding exactly this instance. */
    static void deleteRow(RealmModel object) {
        checkInTransaction();
        synchronized (STORE) {
            LinkedHashMap<Object, RealmModel> rows = STORE.get(object.getClass());
            if (rows != null) {
                for (Iterator<RealmModel> it = rows.values().iterator(); it.hasNext();) {
                    if (it.next() == object) {
                        it.remove();
                        return;
                    }
                }
            }
        }
        throw new IllegalStateException("This object is not stored in the Realm.");
    }

    /** Finds the declared field of that name on the class or a superclass, made accessible. */
    static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist on " + clazz.getName());
    }

    static Object readField(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException(
                "A RealmObject with no @PrimaryKey cannot be updated: " + clazz.getName());
    }

    private static void checkInTransaction() {
        if (!WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException(
                    "Changing Realm data can only be done from inside a transaction.");
        }
    }
}
