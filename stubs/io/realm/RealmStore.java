// No Realm counterpart: the in-memory store behind the io.realm stand-in, in place of Realm's
// database file. It holds the model objects themselves, one per class and primary key, in the
// order they were stored, and reaches their fields by reflection (a field's name is its JSON key).
// A transaction holds the store's lock and a snapshot of every stored object, from which a
// rollback restores them and a commit tells which classes changed.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<Field>> FIELD_LISTS = new ConcurrentHashMap<>();

    static synchronized RealmStore get(RealmConfiguration configuration) {
        return STORES.computeIfAbsent(configuration.path, path -> new RealmStore());
    }

    /** Held by a transaction, and briefly by every read. */
    final ReentrantLock lock = new ReentrantLock();
    /** Moves on at every change, so results know to work out their rows again. */
    long version;
    /** For each looper thread that opened a Realm on the store, the last version it took in. */
    private final Map<Looper, Long> taken = new ConcurrentHashMap<>();
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> savedTables;
    private Map<RealmObject, Object[]> savedObjects;
    private final List<Listener> listeners = new ArrayList<>();

    private static final class Listener {
        final Realm realm;
        final RealmResults<?> results;
        final Runnable notify;

        Listener(Realm realm, RealmResults<?> results, Runnable notify) {
            this.realm = realm;
            this.results = results;
            this.notify = notify;
        }
    }

    // ---- transactions

    void begin() {
        lock.lock();
        if (savedTables != null) {
            lock.unlock();
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        savedTables = new HashMap<>();
        savedObjects = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> table : tables.entrySet()) {
            savedTables.put(table.getKey(), new LinkedHashMap<>(table.getValue()));
            for (RealmObject object : table.getValue().values()) {
                savedObjects.put(object, save(object));
            }
        }
    }

    void commit() {
        checkInTransaction();
        Set<Class<?>> changed = new HashSet<>();
        Set<Class<?>> classes = new HashSet<>(tables.keySet());
        classes.addAll(savedTables.keySet());
        for (Class<?> clazz : classes) {
            List<RealmObject> before = new ArrayList<>(savedTables.getOrDefault(clazz, new LinkedHashMap<>()).values());
            List<RealmObject> after = new ArrayList<>(table(clazz).values());
            boolean same = before.equals(after);
            for (int i = 0; same && i < after.size(); i++) {
                same = Arrays.deepEquals(savedObjects.get(after.get(i)), save(after.get(i)));
            }
            if (!same) {
                changed.add(clazz);
            }
        }
        end();
        List<Listener> notified = new ArrayList<>();
        synchronized (listeners) {
            for (Listener listener : listeners) {
                if (changed.contains(listener.results.clazz)) {
                    notified.add(listener);
                }
            }
        }
        for (Listener listener : notified) {
            listener.notify.run();
        }
    }

    /** Puts back every stored object and every field as they were when the transaction began. */
    void cancel() {
        checkInTransaction();
        tables = savedTables;
        for (Map.Entry<RealmObject, Object[]> saved : savedObjects.entrySet()) {
            RealmObject object = saved.getKey();
            List<Field> fields = fields(object.getClass());
            for (int i = 0; i < fields.size(); i++) {
                Object value = saved.getValue()[i];
                if (value instanceof Object[]) {
                    RealmList<Object> list = (RealmList<Object>) ((Object[]) value)[0];
                    list.clear();
                    list.addAll(Arrays.asList((Object[]) ((Object[]) value)[1]));
                    value = list;
                }
                set(object, fields.get(i), value);
            }
            object.realm = (Realm) saved.getValue()[fields.size()];
            object.deletedAt = 0;
        }
        end();
    }

    /**
     * The committing thread takes in the new version at once; every other looper thread when its
     * looper runs the message posted here, before what the committing thread posts later.
     */
    private void end() {
        savedTables = null;
        savedObjects = null;
        long committed = ++version;
        Looper mine = Looper.myLooper();
        for (Looper looper : taken.keySet()) {
            Runnable takeIn = () -> taken.merge(looper, committed, Math::max);
            if (looper == mine) {
                takeIn.run();
            } else {
                new Handler(looper).post(takeIn);
            }
        }
        lock.unlock();
    }

    /** The object's field values, a list as {list, its elements}, then the object's Realm. */
    private static Object[] save(RealmObject object) {
        List<Field> fields = fields(object.getClass());
        Object[] values = new Object[fields.size() + 1];
        for (int i = 0; i < fields.size(); i++) {
            Object value = get(object, fields.get(i));
            values[i] = value instanceof RealmList ? new Object[]{value, ((RealmList<?>) value).toArray()} : value;
        }
        values[fields.size()] = object.realm;
        return values;
    }

    private void checkInTransaction() {
        if (savedTables == null || !lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    // ---- reads

    /** A Realm opened on a looper thread reads what its looper took in; see seen(). */
    void open() {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            taken.putIfAbsent(looper, version);
        }
    }

    /**
     * The version the calling thread reads: the latest in its own transaction or on a thread with
     * no looper, else the last its looper took in.
     */
    long seen() {
        lock.lock();
        try {
            Looper looper = Looper.myLooper();
            Long seen = savedTables != null || looper == null ? null : taken.get(looper);
            return seen == null ? version : seen;
        } finally {
            lock.unlock();
        }
    }

    /** The calling looper thread takes in the latest version now. */
    void refresh() {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            taken.computeIfPresent(looper, (key, seen) -> version);
        }
    }

    <E> List<E> all(Class<E> clazz) {
        lock.lock();
        try {
            List<E> all = new ArrayList<>();
            for (RealmObject object : table(clazz).values()) {
                all.add(clazz.cast(object));
            }
            return all;
        } finally {
            lock.unlock();
        }
    }

    private LinkedHashMap<Object, RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    // ---- writes

    <E extends RealmObject> E createOrUpdate(Realm realm, Class<E> clazz, JSONObject json) throws JSONException {
        checkInTransaction();
        Field primaryKey = primaryKey(clazz);
        String keyName = primaryKey.getName();
        Object key = json.isNull(keyName) ? null : value(realm, primaryKey.getType(), json, keyName);
        LinkedHashMap<Object, RealmObject> table = table(clazz);
        E object = clazz.cast(table.get(key));
        if (object == null) {
            if (!json.has(keyName)) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field '" + keyName + "'.");
            }
            try {
                object = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RealmException("Could not create " + clazz.getName(), e);
            }
            for (Field field : fields(clazz)) {
                if (field.getType() == RealmList.class) {
                    set(object, field, new RealmList<>(realm, elementClass(field)));
                }
            }
            set(object, primaryKey, key);
            object.realm = realm;
            table.put(key, object);
        }
        for (Field field : fields(clazz)) {
            String name = field.getName();
            if (field == primaryKey || !json.has(name)) {
                continue;
            }
            if (field.getType() == RealmList.class) {
                RealmList<Object> list = (RealmList<Object>) get(object, field);
                list.clear();
                if (!json.isNull(name)) {
                    JSONArray array = json.getJSONArray(name);
                    for (int i = 0; i < array.length(); i++) {
                        list.add(createOrUpdate(realm, (Class<? extends RealmObject>) elementClass(field), array.getJSONObject(i)));
                    }
                }
            } else {
                set(object, field, json.isNull(name) ? null : value(realm, field.getType(), json, name));
            }
        }
        version++;
        return object;
    }

    private Object value(Realm realm, Class<?> type, JSONObject json, String name) throws JSONException {
        if (type == Long.class) {
            return json.getLong(name);
        } else if (type == Integer.class) {
            return json.getInt(name);
        } else if (type == Float.class) {
            return (float) json.getDouble(name);
        } else if (type == Double.class) {
            return json.getDouble(name);
        } else if (type == String.class) {
            return json.getString(name);
        } else if (type == Boolean.class) {
            return json.getBoolean(name);
        } else if (type == Date.class) {
            Object value = json.get(name);
            return value instanceof String ? parseDate((String) value) : new Date(json.getLong(name));
        } else if (RealmObject.class.isAssignableFrom(type)) {
            return createOrUpdate(realm, (Class<? extends RealmObject>) type, json.getJSONObject(name));
        }
        throw new RealmException("Unsupported field type " + type.getName() + " of '" + name + "'");
    }

    /**
     * ISO-8601: a date alone is midnight in the default time zone; a time needs its zone (Z,
     * +hh:mm, +hhmm or +hh).
     */
    private static Date parseDate(String text) {
        try {
            if (text.indexOf('T') < 0) {
                return Date.from(LocalDate.parse(text).atStartOfDay(ZoneId.systemDefault()).toInstant());
            }
            String zoned = text.replaceFirst("([+-]\\d\\d)(\\d\\d)$", "$1:$2").replaceFirst("([+-]\\d\\d)$", "$1:00");
            return Date.from(OffsetDateTime.parse(zoned).toInstant());
        } catch (DateTimeParseException e) {
            throw new RealmException("Could not parse date '" + text + "'", e);
        }
    }

    /** Takes the object out of the store, out of every list holding it, and nulls every link to it. */
    void delete(RealmObject object) {
        checkInTransaction();
        table(object.getClass()).values().removeIf(stored -> stored == object);
        for (LinkedHashMap<Object, RealmObject> table : tables.values()) {
            for (RealmObject holder : table.values()) {
                for (Field field : fields(holder.getClass())) {
                    Object value = get(holder, field);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(element -> element == object);
                    } else if (value == object) {
                        set(holder, field, null);
                    }
                }
            }
        }
        object.deletedAt = ++version;
    }

    void deleteAll() {
        checkInTransaction();
        for (LinkedHashMap<Object, RealmObject> table : tables.values()) {
            for (RealmObject object : table.values()) {
                object.deletedAt = version + 1;
            }
        }
        tables = new HashMap<>();
        version++;
    }

    /**
     * Empties the store, waiting for a transaction on another thread to end; every thread sees it
     * at once.
     */
    void wipe() {
        lock.lock();
        try {
            tables = new HashMap<>();
            version++;
            taken.replaceAll((looper, seen) -> version);
        } finally {
            lock.unlock();
        }
    }

    // ---- change listeners

    /** The listener runs on the looper of the thread that adds it, after each commit that changes its class. */
    <E> void addListener(Realm realm, RealmResults<E> results, OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        Handler handler = new Handler(Looper.myLooper());
        // The listener gets a new change set, not one built from the rows that changed as in
        // Realm. It runs after any commit that changes the class, even if these results stay the
        // same.
        Runnable notify = () -> handler.post(() -> listener.onChange(results, new OrderedCollectionChangeSet()));
        synchronized (listeners) {
            listeners.add(new Listener(realm, results, notify));
        }
    }

    void removeListeners(Realm realm) {
        synchronized (listeners) {
            listeners.removeIf(listener -> listener.realm == realm);
        }
    }

    // ---- copies and fields

    /** A copy outside any store; links and list elements copied too, each object once. */
    static <E> E copy(E object, Map<Object, Object> copies) {
        if (object == null) {
            return null;
        }
        if (copies.containsKey(object)) {
            return (E) copies.get(object);
        }
        E copy;
        try {
            copy = (E) object.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not copy " + object.getClass().getName(), e);
        }
        copies.put(object, copy);
        for (Field field : fields(object.getClass())) {
            Object value = get(object, field);
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(copy(element, copies));
                }
                value = list;
            } else if (value instanceof RealmObject) {
                value = copy(value, copies);
            }
            set(copy, field, value);
        }
        return copy;
    }

    /** The value of a model's field by name; an unknown name is an IllegalArgumentException. */
    static Object read(Object object, String name) {
        Field field = fieldsByName(object.getClass()).get(name);
        if (field == null) {
            throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + object.getClass().getSimpleName());
        }
        return get(object, field);
    }

    private static List<Field> fields(Class<?> clazz) {
        return FIELD_LISTS.computeIfAbsent(clazz, c -> new ArrayList<>(fieldsByName(c).values()));
    }

    private static Map<String, Field> fieldsByName(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            Map<String, Field> fields = new LinkedHashMap<>();
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.put(field.getName(), field);
                }
            }
            return fields;
        });
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
    }

    private static Class<?> elementClass(Field listField) {
        return (Class<?>) ((ParameterizedType) listField.getGenericType()).getActualTypeArguments()[0];
    }

    private static Object get(Object object, Field field) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object object, Field field, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
