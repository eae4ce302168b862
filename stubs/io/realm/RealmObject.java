// Stand-in for Realm Java's io.realm.RealmObject, the base class of the models. The in-memory
// io.realm stores the model objects themselves; a stored object knows the Realm that created it.
package io.realm;

public abstract class RealmObject {

    /** Null while the object is not in a store (made with new, copied out, or deleted). */
    Realm realm;

    /** Removes the object from its store, from every list holding it, and nulls every link to it. */
    public final void deleteFromRealm() {
        realm.store.delete(this);
    }

    public Realm getRealm() {
        return realm;
    }
}
