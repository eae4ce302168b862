// Stand-in for Realm Java's io.realm.Realm. Realm's native library exists only for Android
// devices, so this io.realm keeps the data in memory: one RealmStore per configuration, shared by
// every Realm instance opened on it. Writes happen inside a transaction, which one thread at a time
// holds. A thread sees its own writes at once, and so does a thread with no looper; a looper thread
// takes in another thread's commit when its looper runs, or at refresh().
package io.realm;

import android.content.Context;

import io.realm.exceptions.RealmException;

import java.util.IdentityHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Realm {

    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;

    /**
     * Any thread may use an instance here; real Realm throws IllegalStateException on access from
     * another thread.
     */
    private Realm(RealmConfiguration configuration) {
        store = RealmStore.get(configuration);
        store.open();
    }

    /** Also sets a default configuration with no schema version and no migration. */
    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(defaultConfiguration);
    }

    /** Empties the configuration's store. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        // This wipes the store even while instances are open, whereas real Realm throws
        // IllegalStateException then.
        RealmStore.get(configuration).wipe();
        return true;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz, () -> store.all(clazz));
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Commits what the transaction wrote; if it throws, undoes it all and rethrows. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            store.cancel();
            throw e;
        }
        commitTransaction();
    }

    /** Waits while another thread holds a transaction. */
    public void beginTransaction() {
        store.begin();
    }

    public void commitTransaction() {
        store.commit();
    }

    /**
     * Updates in place the stored object with the JSON's primary key, or stores a new one; returns
     * the stored object.
     */
    public <E extends RealmObject> E createOrUpdateObjectFromJson(Class<E> clazz, JSONObject json) {
        try {
            return store.createOrUpdate(this, clazz, json);
        } catch (JSONException e) {
            throw new RealmException("Could not map JSON", e);
        }
    }

    public <E extends RealmObject> void createOrUpdateAllFromJson(Class<E> clazz, JSONArray json) {
        try {
            for (int i = 0; i < json.length(); i++) {
                store.createOrUpdate(this, clazz, json.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new RealmException("Could not map JSON", e);
        }
    }

    /** A copy outside the store, with everything it links to copied as well. */
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        return RealmStore.copy(realmObject, new IdentityHashMap<>());
    }

    public void deleteAll() {
        store.deleteAll();
    }

    /** Takes in the last commit at once. */
    public void refresh() {
        store.refresh();
    }

    /** Drops the change listeners added through this instance; its results stay readable. */
    public void close() {
        store.removeListeners(this);
    }
}
