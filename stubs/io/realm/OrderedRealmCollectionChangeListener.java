// Stand-in for Realm Java's io.realm.OrderedRealmCollectionChangeListener: called after each commit
// that touches the class of the results it was added to.
package io.realm;

public interface OrderedRealmCollectionChangeListener<T> {

    void onChange(T t, OrderedCollectionChangeSet changeSet);
}
