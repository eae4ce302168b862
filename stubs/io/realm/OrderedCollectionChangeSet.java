// Stand-in for Realm Java's io.realm.OrderedCollectionChangeSet, handed to change listeners after a
// commit. The app reads nothing from it, so it carries nothing.
package io.realm;

public final class OrderedCollectionChangeSet {

    OrderedCollectionChangeSet() {
    }
}
