// Stand-in for Realm Java's io.realm.RealmObject, the base class of the models. The in-memory
// io.realm stores the model objects themselves; a stored object knows the Realm that created it.
package io.realm;

public abstract class RealmObject {

    /** Null while the object is not in a store (made with new, or copied out). */
    Realm realm;
    /** The store's version that deleted the object; 0 while it is stored. */
    long deletedAt;

    /** Removes the object from its store, from every list holding it, and nulls every link to it. */
    public final void deleteFromRealm() {
        realm.store.delete(this);
    }

    /** Null once the calling thread sees the object deleted. */
    public Realm getRealm() {
        return deletedAt != 0 && realm.store.seen() >= deletedAt ? null : realm;
    }
}
