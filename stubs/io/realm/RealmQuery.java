// Stand-in for Realm Java's io.realm.RealmQuery, over the objects of a class, a RealmResults or a
// RealmList. Conditions are joined by AND; or() joins the conditions before it and after it by OR
// ((a AND b) OR (c AND d)); not() negates the next condition. A field name may be a dotted path
// through links and lists: a null link matches nothing, and a list matches when any element does.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.IntPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Supplier<List<E>> source;
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();
    private boolean negateNext;

    RealmQuery(Realm realm, Class<E> clazz, Supplier<List<E>> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
        groups.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        String part = casing == Case.INSENSITIVE ? value.toLowerCase(Locale.ROOT) : value;
        return add(fieldName, v -> v != null
                && (casing == Case.INSENSITIVE ? ((String) v).toLowerCase(Locale.ROOT) : (String) v).contains(part));
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return compareTo(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return compareTo(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return compareTo(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return compareTo(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return compareTo(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return compareTo(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return compareTo(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return compareTo(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> isNull(String fieldName) {
        return add(fieldName, v -> v == null);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(fieldName, v -> v != null);
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmResults<E> findAll() {
        Predicate<Object> matches = matcher();
        return new RealmResults<>(realm, clazz, () -> {
            List<E> found = new ArrayList<>();
            for (E object : source.get()) {
                if (matches.test(object)) {
                    found.add(object);
                }
            }
            return found;
        });
    }

    /** Null when nothing matches. */
    public E findFirst() {
        RealmResults<E> found = findAll();
        return found.isEmpty() ? null : found.get(0);
    }

    /** A null value matches null fields only. */
    private RealmQuery<E> equal(String fieldName, Object value) {
        return add(fieldName, v -> value == null ? v == null : v != null && compare(v, value) == 0);
    }

    /** Null fields never match. */
    private RealmQuery<E> compareTo(String fieldName, Object value, IntPredicate accept) {
        if (value == null) {
            throw new IllegalArgumentException("Date value in query criteria must not be null.");
        }
        return add(fieldName, v -> v != null && accept.test(compare(v, value)));
    }

    /**
     * A field name is checked only when rows are read, and never while the source is empty, unlike
     * Realm, which throws IllegalArgumentException as the condition is added.
     */
    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        Predicate<Object> condition = object -> {
            for (Object value : values(object, fieldName)) {
                if (test.test(value)) {
                    return true;
                }
            }
            return false;
        };
        groups.get(groups.size() - 1).add(negateNext ? condition.negate() : condition);
        negateNext = false;
        return this;
    }

    /** OR over the groups of the conditions joined by AND, fixed as they are now. */
    private Predicate<Object> matcher() {
        List<List<Predicate<Object>>> fixed = new ArrayList<>();
        for (List<Predicate<Object>> group : groups) {
            fixed.add(new ArrayList<>(group));
        }
        return object -> {
            for (List<Predicate<Object>> group : fixed) {
                boolean all = true;
                for (Predicate<Object> condition : group) {
                    all = all && condition.test(object);
                }
                if (all) {
                    return true;
                }
            }
            return false;
        };
    }

    /** The values a dotted path reaches from an object: none past a null link, one per list element. */
    static List<Object> values(Object object, String path) {
        List<Object> current = Collections.singletonList(object);
        for (String name : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object holder : current) {
                if (holder == null) {
                    continue;
                }
                Object value = RealmStore.read(holder, name);
                if (value instanceof RealmList) {
                    next.addAll((RealmList<?>) value);
                } else {
                    next.add(value);
                }
            }
            current = next;
        }
        return current;
    }

    /** Numbers by value (Long and Integer alike), else by their natural order. */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if ((a instanceof Long || a instanceof Integer) && (b instanceof Long || b instanceof Integer)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // A value whose type differs from the field's fails here as a ClassCastException when rows
        // are read, unlike Realm, which rejects the mismatch with IllegalArgumentException as the
        // condition is added.
        return ((Comparable<Object>) a).compareTo(b);
    }

    /** A sorted copy, stable; nulls first when ascending, last when descending. */
    static <T> List<T> sorted(List<T> rows, String fieldName, Sort sortOrder) {
        List<T> copy = new ArrayList<>(rows);
        copy.sort((a, b) -> {
            Object x = first(a, fieldName);
            Object y = first(b, fieldName);
            int c = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : compare(x, y));
            return sortOrder == Sort.ASCENDING ? c : -c;
        });
        return copy;
    }

    private static Object first(Object object, String path) {
        List<Object> found = values(object, path);
        return found.isEmpty() ? null : found.get(0);
    }
}
