// Stand-in for Realm's query builder, filtering the in-memory store by reflection on fields.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A query over the rows of one class. Filters are ANDed; results come in insertion order unless
 * sorted. Fields are read by name on the class or its superclasses.
 */
public class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<Field>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /** Keeps rows whose field equals the value. */
    public RealmQuery<E> equalTo(String field, String value) {
        return addFilter(field, value);
    }

    /** Keeps rows whose field equals the value. */
    public RealmQuery<E> equalTo(String field, Integer value) {
        return addFilter(field, value);
    }

    /** Keeps rows whose field equals the value. */
    public RealmQuery<E> equalTo(String field, Boolean value) {
        return addFilter(field, value);
    }

    /** Returns the first matching row, or null when none matches. */
    public E findFirst() {
        List<E> rows = matching();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Returns all matching rows in insertion order. */
    public RealmResults<E> findAll() {
        return new RealmResults<E>(matching());
    }

    /**
     * Returns all matching rows, stably sorted by the field's Comparable value; nulls come first
     * when ascending and last when descending.
     */
    public RealmResults<E> findAllSorted(String field, Sort sortOrder) {
        final Field sortField = Realm.findField(clazz, field);
        final boolean descending = sortOrder == Sort.DESCENDING;
        List<E> rows = matching();
        Collections.sort(rows, new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E a, E b) {
                Comparable x = (Comparable) Realm.readField(sortField, a);
                Comparable y = (Comparable) Realm.readField(sortField, b);
                int result;
                if (x == null || y == null) {
                    result = x == y ? 0 : (x == null ? -1 : 1);
                } else {
                    result = x.compareTo(y);
                }
                return descending ? -result : result;
            }
        });
        return new RealmResults<E>(rows);
    }

    private RealmQuery<E> addFilter(String field, Object value) {
        fields.add(Realm.findField(clazz, field));
        values.add(value);
        return this;
    }

    private List<E> matching() {
        List<E> result = new ArrayList<E>();
        for (E row : Realm.rows(clazz)) {
            boolean match = true;
            for (int i = 0; i < fields.size() && match; i++) {
                match = sameValue(Realm.readField(fields.get(i), row), values.get(i));
            }
            if (match) {
                result.add(row);
            }
        }
        return result;
    }

    private static boolean sameValue(Object stored, Object wanted) {
        if (stored == null || wanted == null) {
            return stored == wanted;
        }
        if (stored instanceof Number && wanted instanceof Number) {
            return ((Number) stored).longValue() == ((Number) wanted).longValue();
        }
        return stored.equals(wanted);
    }
}
